// Stands in for Google Analytics' Logger (an interface there); keeps the log level, logs nothing.
package com.google.android.gms.analytics;

public class Logger {
	private int level;

	/** Sets the log level. */
	public void setLogLevel(int level) {
		this.level = level;
	}

	public int getLogLevel() {
		return level;
	}

	public static class LogLevel {
		public static final int VERBOSE = 0;
	}
}
