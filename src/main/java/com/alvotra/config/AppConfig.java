/*
 * Keeps one process-wide settings object loaded from a properties file in the app's private files
 * directory. On first run it creates that file with default values. init must run with a Context
 * before getInstance returns anything but null, and later init calls change nothing. Setters
 * change only memory, while save rewrites the whole file from the current fields.
 * isUpdateAvailable and isNewerVersion compare dotted version strings.
 */
package com.alvotra.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	/**
	 * Stays null until the first init call.
	 */
	private static AppConfig instance;
	
	private String configFile;
	private String filesDir;
	
	private boolean adsEnabled;
	
	private boolean firstTime;
	private String appVersion;
	private String serverAppVersion;
	
	public static AppConfig getInstance() {
		return instance;
	}
	
	public static void init(Context context) {
		if (instance == null) {
			instance = new AppConfig();
			instance.filesDir = context.getFilesDir().getAbsolutePath();
			instance.configFile = String.format("%s/config.properties", instance.filesDir);
	        Properties props = new Properties();
			File config = new File(instance.configFile);
			try {
				if (config.exists()) {
					FileInputStream in = new FileInputStream(config);
					props.load(in);
					in.close();
					// The key names read here must match the ones written by buildConfigText, or
					// the value falls back to its default on every start.
					String value = props.getProperty("is_first_times");
					if (value != null) {
						// parseBoolean returns true only for "true" in any letter case; any other
						// text gives false.
						instance.firstTime = Boolean.parseBoolean(value);
					} else {
						instance.firstTime = true;
					}
					value = props.getProperty("app_version");
					if (value != null) {
						instance.setAppVersion(value);
					} else {
						instance.setAppVersion("1.14.4.1");
					}
					value = props.getProperty("is_ads_enable");
					if (value != null) {
						instance.setAdsEnabled(Boolean.parseBoolean(value));
					} else {
						instance.setAdsEnabled(false);
					}
					value = props.getProperty("server_app_version");
					if (value != null) {
						instance.setServerAppVersion(value);
					} else {
						instance.setServerAppVersion("1.14.4.1");
					}
				} else {
					instance.firstTime = true;
					instance.setAppVersion("1.14.4.1");
					instance.setServerAppVersion("1.14.4.1");
					instance.setAdsEnabled(false);
					// Writing the defaults now means the next start takes the exists branch and
					// reads them back.
					instance.save();
				}
			} catch(Exception ex) {
		    	ex.printStackTrace();
		    	// Any read or write failure reaches the caller as an unchecked exception that
		    	// carries only the original message.
		    	throw new RuntimeException(ex.getMessage());
			}
		}
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getServerAppVersion() {
		return serverAppVersion;
	}

	public void setServerAppVersion(String serverAppVersion) {
		this.serverAppVersion = serverAppVersion;
	}
	
	public boolean isUpdateAvailable() {
		return !serverAppVersion.equals(appVersion);
	}
	
	private String buildConfigText() {
		// Four key=value pairs joined by CRLF with no trailing newline, which Properties.load
		// reads back; booleans print as "true" or "false".
		String text = String.format("%s=%s\r\n%s=%s\r\n%s=%s\r\n%s=%s", 
			      "is_ads_enable", adsEnabled,
			      "is_first_times", firstTime,
			      "app_version", appVersion,
			      "server_app_version", serverAppVersion);
		return text;
	}
	
	/**
	 * Truncates and rewrites the whole file, so every field is persisted together. configFile is
	 * set only by init, so init must run first.
	 */
	public void save() throws RuntimeException {
		try {
			FileOutputStream out = new FileOutputStream(new File(configFile));
			String txt = buildConfigText();
			out.write(txt.getBytes("utf-8"));
			out.flush();
			out.close();
		} catch(Exception ex) {
	    	throw new RuntimeException(ex.getMessage());
		}
	}
	
	public boolean isNewerVersion(String current, String other){
		String[] parts = current.split("\\.");
		String[] parts2 = other.split("\\.");
		// "1.2" against "1.2.1" returns false here before any number is compared.
		if (parts2.length != parts.length){
			return false;
		}
		for (int i=0; i<parts.length; i++){
			try{
				int no1 = Integer.parseInt(parts[i]);
				int no2 = Integer.parseInt(parts2[i]);
				if (no2 > no1){
					return true;
				} else if (no2 < no1){
					return false;
				}
			} catch (Exception ne){
				return false;
			}
		}
		return false;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
	}

	public String getFilesDir() {
		return filesDir;
	}

}
