/*
 * Collects device facts once, at startup: a tablet flag from a resource, an identifier built from
 * the Wi-Fi hardware address, the screen size in portrait terms, a content width and the action
 * bar height. init must run before getInstance, which returns null until then, and each init call
 * replaces the instance. To read the address, init switches Wi-Fi on if it is off and sleeps on
 * the calling thread while waiting for it. readMacAddress hex-encodes the address and then runs it
 * through encrypt, which Base64-encodes the result.
 */
package com.alvotra.livefootball.v2.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.alvotra.livefootball.R;

import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DeviceInfo {

	private static DeviceInfo instance;
	
	private boolean isTablet = false;
	/**
	 * An empty string when no address was found or encrypt returned null; stays null if anything
	 * in the Wi-Fi block threw.
	 */
	private String macAddress;
	
	/**
	 * Always the shorter screen side, and screenHeight the longer, whatever the current
	 * orientation.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private int contentWidth;	
	private int actionBarHeight;
	
	private DeviceInfo() {}
	
	public static void init(Context context) {
		instance = new DeviceInfo();
		
		instance.isTablet = context.getResources().getBoolean(R.bool.isTablet); 
		
		try {
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			
			if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
				wifiManager.setWifiEnabled(true);
			}
			
			// Waits at most five seconds, as Wi-Fi may not come on at all.
			for (int i = 0; i < 5 && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED; i++) {
				Thread.sleep(1000);
			}
			
			String mac = readMacAddress();
			// Base64.DEFAULT ends its output with a line break, which trim removes here.
			instance.macAddress = (mac != null) ? mac.trim() : null;
			if (instance.macAddress == null) {
				instance.macAddress = "";	
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// screen dimension
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);		
		int width = dm.widthPixels;
		int height = dm.heightPixels;		
		// Example: a 1920×1080 landscape reading stores screenWidth 1080 and screenHeight 1920.
		if (width < height) {
			instance.screenWidth = width;
			instance.screenHeight = height;			
		} else {
			instance.screenWidth = height;
			instance.screenHeight = width;			
		}
		// A phone with screenWidth 1080 gets 810, and a tablet with the same width gets 540; the
		// int cast drops any fraction.
		if (instance.isTablet()) {
			instance.contentWidth = (int)(instance.screenWidth * 0.50f);
		} else {
			instance.contentWidth = (int)(instance.screenWidth * 0.75f);
		}

        TypedValue tv = new TypedValue();
        // If the theme has no actionBarSize attribute, actionBarHeight stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        	instance.actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, dm);
        }
	}
	
	public static DeviceInfo getInstance() {
		return instance;
	}	
	
	public boolean isTablet() {
		return isTablet;
	}
	
	public String getMacAddress() {
		return macAddress;
	}
	
	public int getContentWidth() {
		return contentWidth;
	}
	
	public int getActionBarHeight() {
		return actionBarHeight;
	}

	//
	// usefull static methods
	//
    public static String readMacAddress() throws Exception {
    	String macAddress = null;
		byte[] mac = null;
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces.hasMoreElements()) {
			NetworkInterface interfaceObject = interfaces.nextElement();
			// Only an interface named wlan0, or one with an empty name, is read.
			if ((interfaceObject.getName().equals("")) || (interfaceObject.getName().equals("wlan0"))) {
				mac = interfaceObject.getHardwareAddress();
			}
			// stop at the first matching interface that has a hardware address
			if (mac != null) {
				macAddress = toHex(mac);
				// An identifier made from the address, not the raw address: hex digits, then
				// encrypt, then Base64.
				macAddress = encrypt(macAddress);
				break;
			}
		}
		return macAddress;
    }
    
    @SuppressLint("TrulyRandom") 
    private static String encrypt(String obj) {
		String rvalue = null;
        try {
    		DESKeySpec keySpec = new DESKeySpec("".getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
        	Cipher cipher = Cipher.getInstance("DES");
        	cipher.init(Cipher.ENCRYPT_MODE, key);
			
        	byte[] raw = cipher.doFinal(obj.getBytes("utf-8"));
    		rvalue = Base64.encodeToString(raw, Base64.DEFAULT);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
		return rvalue;	
    }
    
    /**
     * Each byte becomes two uppercase hex digits with no separators; for example bytes 0x0A and
     * 0xFF give "0AFF".
     */
    private static String toHex(byte[] bytes) {
    	StringBuilder sb = new StringBuilder();
		for (int i=0; i<bytes.length; i++) {
			// Masking turns a negative byte such as -1 into 255 before hex conversion.
			int b = bytes[i] & 0xFF;
			if (b < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(b).toUpperCase());
		}
		 
		return sb.toString();
    }
	
    
}
