// Stands in for Joda-Time's DateTime under its shortened name a.a.a.b_2; hands on to org.joda.time.DateTime.
package a.a.a;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class b_2 {
	private final DateTime value;

	/** The current moment. */
	public b_2() {
		this(new DateTime());
	}

	public b_2(DateTime value) {
		this.value = value;
	}

	/** Parses the ISO text that toString() gives, into the default time zone. */
	public static b_2 a(String text) {
		return new b_2(new DateTime(text));
	}

	/** Parses text with a formatter from a.a.a.e.a_2. */
	public static b_2 a(String text, a.a.a.e.b formatter) {
		return new b_2(formatter.getFormatter().parseDateTime(text));
	}

	/** This moment plus the given number of days. */
	public b_2 a(int days) {
		return new b_2(value.plusDays(days));
	}

	/** This date with its time of day replaced by the given one. */
	public b_2 a(q time) {
		return new b_2(value.withTime(time.getLocalTime()));
	}

	/** The local date and time, for printing with a formatter. */
	public LocalDateTime u_() {
		return value.toLocalDateTime();
	}

	public DateTime getDateTime() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof b_2 && ((b_2) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	/** ISO 8601 text, read back by a(String). */
	@Override
	public String toString() {
		return value.toString();
	}
}
