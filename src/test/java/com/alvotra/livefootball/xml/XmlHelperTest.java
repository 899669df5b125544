/*
 * Round-trips Announcement records through XmlHelper. writeList stores them in a file using the
 * Announcement writer, and readList reads them back using the element name and parser. A second
 * test reads from a stream and checks that a record the parser rejects is dropped while the
 * records around it are kept.
 */
package com.alvotra.livefootball.xml;

import static org.junit.Assert.assertEquals;

import com.alvotra.livefootball.v2.model.Announcement;
import com.alvotra.livefootball.xml.util.XmlHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlHelperTest {

	@Test
	public void recordRoundTripsThroughAFile() throws Exception {
		Announcement ann = new Announcement();
		ann.setTitle("Cup final");
		ann.setAction(1001);
		ann.setDateCreated("2024-05-20T10:00:00");
		List<Object> list = new LinkedList<Object>();
		list.add(ann);
		String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.dat").getPath();

		XmlHelper.writeList(list, Announcement.createWriter(), path);
		// readList collects one object for each Announcementv2 element. The name must match the
		// element the writer produces.
		List<Object> read = XmlHelper.readList("Announcementv2", Announcement.createParser(), path);

		assertEquals(1, read.size());
		Announcement back = (Announcement) read.get(0);
		assertEquals("Cup final", back.getTitle());
		assertEquals(1001, back.getAction());
		// The date string must come back exactly as it was set.
		assertEquals("2024-05-20T10:00:00", back.getDateCreated());
	}

	@Test
	public void recordsTheReaderRejectsAreSkipped() throws Exception {
		// a non-numeric Action makes the reader return null for the first record
		String xml = "<Items><Announcementv2><Action>x</Action><FromVersion>0</FromVersion><ToVersion>0</ToVersion></Announcementv2>"
				+ "<Announcementv2><Title>Kept</Title><Action>1002</Action><FromVersion>0</FromVersion><ToVersion>0</ToVersion></Announcementv2></Items>";
		// Both records carry the same FromVersion and ToVersion, so only the first record's Action
		// decides whether it is dropped.
		List<Object> read = XmlHelper.readList("Announcementv2", Announcement.createParser(),
				new ByteArrayInputStream(xml.getBytes("utf-8")));
		assertEquals(1, read.size());
		assertEquals("Kept", ((Announcement) read.get(0)).getTitle());
	}
}
