/*
 * Holds ad settings and a per-day view counter as one process-wide instance, stored in a file in
 * the app's files directory. load creates the instance once, stamps today's date, and if the file
 * exists restores it: gunzip, DES-decrypt with CryptoUtil.desKey, then parse the first
 * AdsConfiguration element through AdsConfigSerializer. save runs the same steps in reverse on the
 * singleton. copyFrom overwrites the settings from another object and saves. getInstance returns
 * null until load has run, and read failures are printed, leaving the defaults.
 */
package com.alvotra.livefootball.v2.cache;

import android.content.Context;

import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.util.FileUtils;
import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.xml.reader.ElementReader;
import com.alvotra.livefootball.xml.writer.ElementWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AdsConfig {

	/**
	 * Set by load to the current date in yyyyMMdd form; load compares it with the stored date to
	 * decide whether viewCount survives.
	 */
	private String today = null;
	/**
	 * Kept only within one day: load resets it to 0 when the stored date differs from today.
	 */
	private int viewCount = 0;
	private boolean admobEnabled = true;
	private boolean vungleEnabled = false;
	/**
	 * These defaults stay in effect when there is no file or reading it fails.
	 */
	private int totalClipPerDay = 1;
	private int totalClipPerSession = 1;
	private int showAdsAfter = 1;
	private boolean startAppEnabled = false;
	private boolean playClipWhenStart = true;
	private boolean forceSubscription = false;
	private boolean mobiCoreEnabled = false;
	private String fbBannerId;
	private String fbFullScreenId;
	private boolean fbEnabled = false;
	private boolean mMediaEnabled = false;
	private int secondaryAds;
	@SuppressWarnings("unused")
	private int reservedCount = 0;
	@SuppressWarnings("unused")
	private int reservedTotal = 0;	
	
	private static AdsConfig instance = null; 
	
	/**
	 * Private, so objects come only from load, which builds the singleton, and from the
	 * serializer, which builds temporary copies.
	 */
	private AdsConfig() {}
	
	public static AdsConfig getInstance() {
		return instance;
	}
	
	private String filesDir = null;
	private String filePath = null;
	
	/**
	 * Only the first call does anything; later calls, even with another Context, keep the existing
	 * instance and do not reread the file.
	 */
	public static void load(Context context) {
		if (instance == null) {
			instance = new AdsConfig();
			
			Date now = new Date();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			// today comes from the clock at load time, not at save time, so a process alive past
			// midnight keeps the earlier date.
			instance.today = f.format(now);

			instance.filesDir = context.getFilesDir().getAbsolutePath();
			instance.filePath = String.format("%s/%s", instance.filesDir, "adsconfigurationv2.dat");
			
			if (new File(instance.filePath).exists()) {
				try {
					// The read order is gunzip, decrypt, parse, and save writes with exactly the
					// reverse steps, so any change to one must be matched in the other.
					byte[] raw = FileUtils.readGzipFile(instance.filePath);
					String content = new String(raw, "utf-8");
					content = CryptoUtil.decryptDes(CryptoUtil.desKey, content);
					
					List<Object> list = XmlHelper.readList(
							"AdsConfiguration", 
							AdsConfig.getReader(), 
							new ByteArrayInputStream(content.getBytes("utf-8")));
					// Only the first element is used; an empty list leaves every default in place.
					if (list.size() > 0) {
						// Values are copied onto the existing instance instead of replacing it, so
						// the filePath and today set above are kept.
						AdsConfig stored = (AdsConfig)list.get(0);
						instance.setAdmobEnabled(stored.getAdmobEnabled());
						instance.setVungleEnabled(stored.getVungleEnabled());
						instance.setShowAdsAfter(stored.getShowAdsAfter());
						instance.setTotalClipPerDay(stored.getTotalClipPerDay());
						instance.setTotalClipPerSession(stored.getTotalClipPerSession());
						instance.setStartAppEnabled(stored.getStartAppEnabled());
						instance.setPlayClipWhenStart(stored.getPlayClipWhenStart());
						instance.setForceSubscription(stored.getForceSubscription());
						instance.setMobiCoreEnabled(stored.getMobiCoreEnabled());
						instance.setFbBannerId(stored.getFbBannerId());
						instance.setFbFullScreenId(stored.getFbFullScreenId());
						instance.setFbEnabled(stored.getFbEnabled());
						instance.setMMediaEnabled(stored.getMMediaEnabled());
						instance.setSecondaryAds(stored.getSecondaryAds());
						
						// instance.today is never null here. If the stored date equals it, the
						// stored count is kept; if it differs or is null, the count restarts at 0.
						if (!instance.getToday().equals(stored.getToday())) {
							instance.setViewCount(0);	
						} else {
							instance.setViewCount(stored.getViewCount());
						}
					}
				} catch (Exception ex) {
					// Any failure in reading, decrypting or parsing is only printed; the instance
					// keeps its defaults and the file is not touched.
					ex.printStackTrace();
				}				
			}
		}
	}
	
	/**
	 * Always writes the singleton, not the object it is called on, and does nothing before load
	 * has created it. The file is overwritten with the current today and viewCount.
	 */
	public void save() {
		if (instance != null) {	
			List<Object> list = new LinkedList<Object>();
			list.add(instance);	
			ByteArrayOutputStream ou = new ByteArrayOutputStream();
			try {
				XmlHelper.writeList(list, AdsConfig.getWriter(), ou);
				String content = new String(ou.toByteArray(), "utf-8");
				content = CryptoUtil.encryptDes(CryptoUtil.desKey, content);
				FileUtils.writeGzipFile(instance.filePath, content.getBytes("utf-8"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies into the singleton rather than into this, and copies neither today nor viewCount, so
	 * the daily counter survives an update. If load has not run, the NullPointerException is
	 * caught and printed and nothing is saved.
	 */
	public void copyFrom(AdsConfig b) {
		try {
			instance.setAdmobEnabled(b.getAdmobEnabled());
			instance.setVungleEnabled(b.getVungleEnabled());
			instance.setShowAdsAfter(b.getShowAdsAfter());
			instance.setTotalClipPerDay(b.getTotalClipPerDay());
			instance.setTotalClipPerSession(b.getTotalClipPerSession());
			instance.setStartAppEnabled(b.getStartAppEnabled());
			instance.setPlayClipWhenStart(b.getPlayClipWhenStart());
			instance.setForceSubscription(b.getForceSubscription());
			instance.setMobiCoreEnabled(b.getMobiCoreEnabled());
			instance.setFbBannerId(b.getFbBannerId());
			instance.setFbFullScreenId(b.getFbFullScreenId());
			instance.setFbEnabled(b.getFbEnabled());
			instance.setMMediaEnabled(b.getMMediaEnabled());
			instance.setSecondaryAds(b.getSecondaryAds());
			this.save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean getAdmobEnabled() {
		return admobEnabled;
	}

	public void setAdmobEnabled(boolean admobEnabled) {
		this.admobEnabled = admobEnabled;
	}

	public boolean getVungleEnabled() {
		return vungleEnabled;
	}

	public void setVungleEnabled(boolean vungleEnabled) {
		this.vungleEnabled = vungleEnabled;
	}

	public int getTotalClipPerDay() {
		return totalClipPerDay;
	}

	public void setTotalClipPerDay(int totalClipPerDay) {
		this.totalClipPerDay = totalClipPerDay;
	}
	
	public int getTotalClipPerSession() {
		return totalClipPerSession;
	}

	public void setTotalClipPerSession(int totalClipPerSession) {
		this.totalClipPerSession = totalClipPerSession;
	}

	public int getShowAdsAfter() {
		return showAdsAfter;
	}

	public void setShowAdsAfter(int showAdsAfter) {
		this.showAdsAfter = showAdsAfter;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}
	
	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	/**
	 * Each call returns a new serializer; the reader and writer are the same class, so element
	 * names stay in step.
	 */
	public static final ElementReader getReader() {
		return new AdsConfigSerializer();
	}
	
	public static final ElementWriter getWriter() {
		return new AdsConfigSerializer();
	}

	private static class AdsConfigSerializer implements ElementReader, ElementWriter {
		@Override
		public Object read(Element node) {
			// One unparsable number, for example an empty TotalClipPerDay making Integer.parseInt
			// throw, makes the whole result null. Boolean.parseBoolean never throws and gives
			// false for any text other than true in any case.
			AdsConfig item = null;
			try {
				item = new AdsConfig();
				item.setAdmobEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "IsAdmobEnable").trim()));
				item.setVungleEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "IsVungleEnable").trim()));
				item.setTotalClipPerDay(Integer.parseInt(XmlHelper.getText(node, "TotalClipPerDay").trim()));
				item.setTotalClipPerSession(Integer.parseInt(XmlHelper.getText(node, "TotalClipPerSession").trim()));
				item.setShowAdsAfter(Integer.parseInt(XmlHelper.getText(node, "ShowAdsAfter").trim()));
				item.setStartAppEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "IsStartAppEnable").trim()));
				item.setPlayClipWhenStart(Boolean.parseBoolean(XmlHelper.getText(node, "PlayClipWhenStart").trim()));
				item.setForceSubscription(Boolean.parseBoolean(XmlHelper.getText(node, "IsForceSubscription").trim()));
				item.setMobiCoreEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "IsMobiCoreEnable").trim()));
				item.setFbBannerId(XmlHelper.getText(node, "FBBannerID").trim());
				item.setFbFullScreenId(XmlHelper.getText(node, "FBFullScreenID").trim());
				item.setFbEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "IsFBEnable").trim()));
				item.setMMediaEnabled(Boolean.parseBoolean(XmlHelper.getText(node, "IsMMediaEnable").trim()));
				item.setSecondaryAds(Integer.parseInt(XmlHelper.getText(node, "SecondaryAds").trim()));

				String today = null;
				String viewCount = null;
				
				// ViewCount and Today are applied only when non-empty, so an empty element leaves
				// 0 and null, and load then resets the counter.
				viewCount = XmlHelper.getText(node, "ViewCount").trim();
				if (viewCount != null && viewCount.length() > 0) {
					item.setViewCount(Integer.parseInt(viewCount));	
				}
				
				today = XmlHelper.getText(node, "Today").trim();
				if (today != null && today.length() > 0) {
					item.setToday(today);	
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				item = null;
			}
			return item;
		}
		@Override
		public Element write(Document doc, Object value) {
			// The element order here differs from the order read uses, which does not matter
			// because read looks each element up by name.
			AdsConfig item = (AdsConfig)value;
			Element node = doc.createElement("AdsConfiguration");
			
			Element e = null;
			
			e = doc.createElement("IsAdmobEnable");
			e.appendChild(doc.createTextNode(String.valueOf(item.getAdmobEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("IsVungleEnable");
			e.appendChild(doc.createTextNode(String.valueOf(item.getVungleEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("TotalClipPerDay");
			e.appendChild(doc.createTextNode(String.valueOf(item.getTotalClipPerDay())));
			node.appendChild(e);
			
			e = doc.createElement("TotalClipPerSession");
			e.appendChild(doc.createTextNode(String.valueOf(item.getTotalClipPerSession())));
			node.appendChild(e);
			
			e = doc.createElement("ShowAdsAfter");
			e.appendChild(doc.createTextNode(String.valueOf(item.getShowAdsAfter())));
			node.appendChild(e);
			
			e = doc.createElement("Today");
			// String.valueOf writes the text "null" for a null today; that never equals a real
			// date, so the next load resets the counter.
			e.appendChild(doc.createTextNode(String.valueOf(item.getToday())));
			node.appendChild(e);
			
			e = doc.createElement("ViewCount");
			e.appendChild(doc.createTextNode(String.valueOf(item.getViewCount())));
			node.appendChild(e);

			e = doc.createElement("IsStartAppEnable");
			e.appendChild(doc.createTextNode(String.valueOf(item.getStartAppEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("PlayClipWhenStart");
			e.appendChild(doc.createTextNode(String.valueOf(item.getPlayClipWhenStart())));
			node.appendChild(e);
			
			e = doc.createElement("IsForceSubscription");
			e.appendChild(doc.createTextNode(String.valueOf(item.getForceSubscription())));
			node.appendChild(e);
			
			e = doc.createElement("IsMobiCoreEnable");
			e.appendChild(doc.createTextNode(String.valueOf(item.getMobiCoreEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("FBBannerID");
			e.appendChild(doc.createTextNode(item.getFbBannerId()));
			node.appendChild(e);
			
			e = doc.createElement("FBFullScreenID");
			e.appendChild(doc.createTextNode(item.getFbFullScreenId()));
			node.appendChild(e);
			
			e = doc.createElement("IsFBEnable");
			e.appendChild(doc.createTextNode(String.valueOf(item.getFbEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("IsMMediaEnable");
			e.appendChild(doc.createTextNode(String.valueOf(item.getMMediaEnabled())));
			node.appendChild(e);
			
			e = doc.createElement("SecondaryAds");
			e.appendChild(doc.createTextNode(String.valueOf(item.getSecondaryAds())));
			node.appendChild(e);
			
			return node;
		}
	}
	
	public boolean getStartAppEnabled() {
		return startAppEnabled;
	}

	public void setStartAppEnabled(boolean startAppEnabled) {
		this.startAppEnabled = startAppEnabled;
	}

	public boolean getPlayClipWhenStart() {
		return playClipWhenStart;
	}

	public void setPlayClipWhenStart(boolean playClipWhenStart) {
		this.playClipWhenStart = playClipWhenStart;
	}

	public boolean getForceSubscription() {
		return forceSubscription;
	}

	public void setForceSubscription(boolean forceSubscription) {
		this.forceSubscription = forceSubscription;
	}

	public boolean getMobiCoreEnabled() {
		return mobiCoreEnabled;
	}

	public void setMobiCoreEnabled(boolean mobiCoreEnabled) {
		this.mobiCoreEnabled = mobiCoreEnabled;
	}

	public String getFbBannerId() {
		return fbBannerId;
	}

	public void setFbBannerId(String fbBannerId) {
		this.fbBannerId = fbBannerId;
	}

	public String getFbFullScreenId() {
		return fbFullScreenId;
	}

	public void setFbFullScreenId(String fbFullScreenId) {
		this.fbFullScreenId = fbFullScreenId;
	}

	public boolean getFbEnabled() {
		return fbEnabled;
	}

	public void setFbEnabled(boolean fbEnabled) {
		this.fbEnabled = fbEnabled;
	}

	public boolean getMMediaEnabled() {
		return mMediaEnabled;
	}

	public void setMMediaEnabled(boolean mMediaEnabled) {
		this.mMediaEnabled = mMediaEnabled;
	}

	public int getSecondaryAds() {
		return secondaryAds;
	}

	public void setSecondaryAds(int secondaryAds) {
		this.secondaryAds = secondaryAds;
	}
}
