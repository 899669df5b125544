// Stands in for Joda-Time's DateTimeComparator under its shortened name a.a.a.c_2; hands on to org.joda.time.DateTimeComparator.
package a.a.a;

import java.util.Comparator;

import org.joda.time.DateTimeComparator;

public class c_2 implements Comparator<Object> {
	private static final c_2 INSTANCE = new c_2();

	/** The comparator of full instants (date and time). */
	public static c_2 a() {
		return INSTANCE;
	}

	@Override
	public int compare(Object x, Object y) {
		return DateTimeComparator.getInstance().compare(unwrap(x), unwrap(y));
	}

	private static Object unwrap(Object o) {
		return o instanceof b_2 ? ((b_2) o).getDateTime() : o;
	}
}
