// Stands in for Joda-Time's DateTimeFormat under its shortened name a.a.a.e.a_2; hands on to org.joda.time.format.DateTimeFormat.
package a.a.a.e;

import org.joda.time.format.DateTimeFormat;

public class a_2 {
	/** A formatter for the given pattern. */
	public static b a(String pattern) {
		return new b(DateTimeFormat.forPattern(pattern));
	}
}
