// Stands in for Joda-Time's LocalTime under its shortened name a.a.a.q; hands on to org.joda.time.LocalTime.
package a.a.a;

import org.joda.time.LocalTime;

public class q {
	private final LocalTime value;

	public q(LocalTime value) {
		this.value = value;
	}

	/** Parses an ISO time such as "20:45" or "20:45:00". */
	public static q a(String text) {
		return new q(LocalTime.parse(text));
	}

	public LocalTime getLocalTime() {
		return value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
