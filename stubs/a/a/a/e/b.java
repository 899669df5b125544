// Stands in for Joda-Time's DateTimeFormatter under its shortened name a.a.a.e.b; hands on to org.joda.time.format.DateTimeFormatter.
package a.a.a.e;

import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormatter;

public class b {
	private final DateTimeFormatter formatter;

	public b(DateTimeFormatter formatter) {
		this.formatter = formatter;
	}

	/** Prints a local date-time (from a.a.a.b_2.u_()). */
	public String a(ReadablePartial partial) {
		return formatter.print(partial);
	}

	public DateTimeFormatter getFormatter() {
		return formatter;
	}
}
