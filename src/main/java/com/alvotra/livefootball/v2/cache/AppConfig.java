/*
 * Keeps an on/off switch, a web zoom percentage and a start and end date as one process-wide
 * instance, stored in appconfigurationv2.dat in the app's files directory. load creates it once,
 * restores it from the file by gunzip, DES-decrypt and XML parse, re-enables it if it is off and
 * its end date has passed, then always saves. resetPeriod turns it off for 30 days. getInstance
 * returns null until load has run; TeamActivity reads getEnabled to decide whether to preload an
 * ad.
 */
package com.alvotra.livefootball.v2.cache;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import android.content.Context;

import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.util.FileUtils;
import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.writer.ElementWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppConfig {
	
	private boolean enabled = true;
	/**
	 * Both dates default to construction time, which is what a first run without a file saves.
	 */
	private DateTime dateEnd = new DateTime();
	
	private DateTime dateStart = new DateTime();
	
	private int webZoom = 100;
	
	public int getWebZoom() {
		return webZoom;
	}

	public void setWebZoom(int webZoom) {
		this.webZoom = webZoom;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public DateTime getDateStart() {
		return dateStart;
	}

	public void setDateStart(DateTime dateStart) {
		this.dateStart = dateStart;
	}

	public DateTime getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(DateTime dateEnd) {
		this.dateEnd = dateEnd;
	}
	
	/**
	 * Example: called now, start becomes now, end becomes now plus 30 days, and enabled becomes
	 * false. The flag is checked again only in load, which acts once per process, so it stays off
	 * for the rest of the process even after the end date.
	 */
	public void resetPeriod() {
		dateStart = new DateTime();
		dateEnd = dateStart.plusDays(30);
		this.setEnabled(false);
		this.save();
	}

	//
	// static Members
	//
	private static AppConfig instance = null; 
	
	private AppConfig() {}
	
	public static final AppConfig getInstance() {
		return instance;
	}
	
	private String filesDir = null;
	/**
	 * Set only by load; save writes to this path, so an object not built by load has no file of
	 * its own.
	 */
	private String filePath = null;
	
	public static final void load(Context context) {
		if (instance == null) {
			instance = new AppConfig();
			
			
			instance.filesDir = context.getFilesDir().getAbsolutePath();
			instance.filePath = String.format("%s/%s", instance.filesDir, "appconfigurationv2.dat");
			
			if (new File(instance.filePath).exists()) {
				try {
					byte[] raw = FileUtils.readGzipFile(instance.filePath);
					String content = new String(raw, "utf-8");
					content = CryptoUtil.decryptDes(CryptoUtil.desKey, content);
					
					List<Object> list = XmlHelper.readList(
							"AppConfiguration", 
							AppConfig.getReader(), 
							new ByteArrayInputStream(content.getBytes("utf-8")));
					if (list.size() > 0) {
						// Copied onto the existing instance so that filePath is kept; if reading
						// fails, the defaults from construction stay.
						AppConfig stored = (AppConfig)list.get(0);
						instance.setWebZoom(stored.getWebZoom());
						instance.setEnabled(stored.getEnabled());
						instance.setDateStart(stored.getDateStart());
						instance.setDateEnd(stored.getDateEnd());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			}
			
			// Se o banner não está liberado, vamos testar DATE END
			if (!instance.getEnabled()) {
				// se periodo venceu libera novamente
				DateTime now = new DateTime();
				// compare of end against now is 0 or less when the end is at or before now. An end
				// 30 days after a reset gives a positive result until that day, so the flag stays
				// off until then.
				if (DateTimeComparator.getInstance().compare(instance.getDateEnd(), now) <= 0) {
					instance.setEnabled(true);
				} 
			}
			
			// Salva arquivo SEMPRE
			instance.save();
		}
	}

	/**
	 * Writes the singleton rather than this, and does nothing before load has created it; errors
	 * are printed and the old file may remain.
	 */
	public void save() {
		if (instance != null) {	
			List<Object> list = new LinkedList<Object>();
			list.add(instance);	
			ByteArrayOutputStream ou = new ByteArrayOutputStream();
			try {
				XmlHelper.writeList(list, AppConfig.getWriter(), ou);
				String content = new String(ou.toByteArray(), "utf-8");
				content = CryptoUtil.encryptDes(CryptoUtil.desKey, content);
				FileUtils.writeGzipFile(instance.filePath, content.getBytes("utf-8"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static final ElementReader getReader() {
		return new AppConfigSerializer();
	}
	
	public static final ElementWriter getWriter() {
		return new AppConfigSerializer();
	}

	static class AppConfigSerializer implements ElementReader, ElementWriter {
		@Override
		public Object read(Element node) {
			AppConfig item = null;
			try {
				item = new AppConfig();
				// Any missing or unparsable field makes the result null. The dates are parsed by
				// the DateTime string constructor from the ISO text that write produces with
				// toString, so the two must keep matching formats.
				item.setWebZoom(Integer.parseInt(XmlHelper.getText(node, "WebZoom").trim()));
				item.setEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "Enabled").trim()));
				item.setDateStart(new DateTime(XmlHelper.getText(node, "DateStart").trim()));
				item.setDateEnd(new DateTime(XmlHelper.getText(node, "DateEnd").trim()));
			} catch (Exception ex) {
				ex.printStackTrace();
				item = null;
			}
			return item;
		}
		@Override
		public Element write(Document doc, Object value) {
			AppConfig item = (AppConfig)value;
			Element node = doc.createElement("AppConfiguration");
			Element e = null;
			
			e = doc.createElement("WebZoom");
			e.appendChild(doc.createTextNode(String.valueOf(item.getWebZoom())));
			node.appendChild(e);
			
			e = doc.createElement("Enabled");
			e.appendChild(doc.createTextNode(String.valueOf(item.getEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("DateStart");
			// DateTime.toString gives ISO 8601 text with the zone offset, which the DateTime
			// constructor in read parses back.
			e.appendChild(doc.createTextNode(item.getDateStart().toString()));
			node.appendChild(e);
			
			e = doc.createElement("DateEnd");
			e.appendChild(doc.createTextNode(item.getDateEnd().toString()));
			node.appendChild(e);
			return node;
		}
	}
}
