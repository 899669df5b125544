/*
 * Base activity for the app's screens. It sets up the action bar and sends a screen view, and it
 * offers helpers for pager fragments, alerts and launching the clip players. It also runs the ad
 * flow. preloadAd picks one network from the AdsConfig flags in a fixed priority order.
 * startAdTimer resets the HighlightCache counters and schedules showAdIfDue. Each return from a
 * started activity schedules showAdIfDue again after a shuffled delay. The ad listeners then
 * update the refresh count and loading flag that the next check reads. The static SDK flag,
 * shuffled lists and their indexes are shared by every instance in the process.
 */
package com.alvotra.livefootball;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppAd.AdMode;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.alvotra.livefootball.v2.LiveFootballClipActivity;
import com.alvotra.livefootball.v2.cache.AdsConfig;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaseFragmentActivity extends SherlockFragmentActivity implements IUnityAdsListener {
	public static final int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * One flag guards both loadStartAppAd and initUnityAds, so whichever runs first in the process
	 * also makes the other skip its SDK init.
	 */
	protected static volatile boolean sdkInitialized = false;
	protected static volatile boolean adsReady = false;

	/**
	 * Attached by loadAdMobInterstitial. It shows the interstitial as soon as it loads, so the ad
	 * appears whenever the load completes.
	 */
	protected class AdMobListener extends AdListener {
		@Override
		public void onAdLoaded() {
			// runOnUiThread makes show run on the UI thread whichever thread delivers the
			// callback.
			BaseFragmentActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (adMobInterstitial != null && adMobInterstitial.isLoaded())
						adMobInterstitial.show();
				}
			});
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			// A closed ad counts as one view, so the next showAdIfDue sees the count past the
			// threshold.
			HighlightCache.setLoading(true);
			HighlightCache.incrementRefreshCount();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// On failure only the loading flag is set; the count is unchanged, so the next check
			// sees the same value.
			HighlightCache.setLoading(true);
		}
	}
	
	protected class StartAppDisplayListener implements AdDisplayListener {
		@Override
		public void adHidden(Ad ad) {
		}

		@Override
		public void adDisplayed(Ad ad) {
			HighlightCache.setLoading(true);
			HighlightCache.incrementRefreshCount();
			// Preloads the next StartApp ad in the next shuffled mode, so one is ready for the
			// following showStartAppAd.
			loadNextStartAppMode();
		}

		@Override
		public void adClicked(Ad ad) {
		}
	}

	/**
	 * Two pools of nine entries each: 7 FULLPAGE and 2 OVERLAY modes, and delays in milliseconds
	 * with three each of 1000, 2000 and 3000. Each list is walked by its index and reshuffled when
	 * the index wraps, so one cycle uses every entry once.
	 */
	static final List<AdMode> startAppModes = new LinkedList<AdMode>();
	static final List<Integer> startAppDelays = new LinkedList<Integer>();
	static {
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.FULLPAGE);
		startAppModes.add(AdMode.OVERLAY);
		startAppModes.add(AdMode.OVERLAY);
		startAppDelays.add(1000);
		startAppDelays.add(1000);
		startAppDelays.add(1000);
		startAppDelays.add(2000);
		startAppDelays.add(2000);
		startAppDelays.add(2000);
		startAppDelays.add(3000);
		startAppDelays.add(3000);
		startAppDelays.add(3000);
		Collections.shuffle(startAppModes);
		Collections.shuffle(startAppDelays);
	}
	/**
	 * Static, so the position in each pool carries over between activity instances.
	 */
	static int startAppModeIndex = 0;
	static int delayIndex = 0;
	
	//Ads
	protected StartAppAd startAppAd = null;
	protected MMAdView mmBanner = null;
	protected MMInterstitial mmInterstitial = null;
	/**
	 * When true, the next completed MMedia fetch displays itself. requestCompleted sets it to
	 * false, and nothing in this class sets it back, so this happens only once per activity.
	 */
	protected boolean mmPendingDisplay = true;
	/**
	 * Set by subclasses. loadAdMobBanner and loadStartAppAd add no banner while it is null.
	 */
	protected RelativeLayout adContainer;
	protected InterstitialAd adMobInterstitial;
	protected AdView adMobBanner;
	int pendingCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		setTitle(getString(R.string.app_title));
		// Analytics
		AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
		// Null for any id other than APP_TRACKER.
		final Tracker tracker = application.getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER);
        // The screen name is the concrete subclass's simple name. The hit is sent on a new thread,
        // so onCreate does not wait for it.
        if (tracker != null) {
	        // Set screen name.
	        tracker.setScreenName(getClass().getSimpleName());
	
	        // Send a screen view.
	        new Thread(new Runnable() {
				
				@Override
				public void run() {
					tracker.send(new HitBuilders.ScreenViewBuilder().build());					
				}
			}).start();
        }                
	}
	
	/**
	 * Commits a removal only when a fragment has that tag, and returns whether it found one.
	 * commit is asynchronous, so the fragment may still be attached right after this returns.
	 */
	public boolean removeFragmentByTag(String tag) {
		    FragmentManager fm = getSupportFragmentManager();
		    FragmentTransaction transaction = fm.beginTransaction();
		    Fragment f = fm.findFragmentByTag(tag);
		    if (f != null) {
		        transaction.remove(f);
			    transaction.commit();
			    return true;
		    }
		    return false;
	}
	
	@Override
	public void setTitle(CharSequence title) {
	    // Does not call super, so with no action bar the title is not shown anywhere.
	    if (getSupportActionBar() != null)
	    	getSupportActionBar().setTitle(title);
	}

	@Override
	public void setTitle(int title) {
	    setTitle(getString(title));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Below Honeycomb, a menu key release opens the options menu directly. Every other key,
		// and every newer version, goes to the default handling.
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
	         if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
	            openOptionsMenu();
	         } else   {
	            result = super.onKeyUp(keyCode, event);
	        }
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * getItem may return a fragment that is not attached. In that case the attached instance is
	 * looked up under the tag FragmentPagerAdapter gives its pages, for example
	 * "android:switcher:5:2" for view id 5 and item id 2. The result is null when there is no
	 * adapter or nothing has that tag. The cast fails for adapters of any other type.
	 */
	public Fragment getPagerFragment(ViewPager viewPager, int position) {
	    Fragment result = null;
	    FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
	    if (adapter != null) {
		    result = adapter.getItem(position);
		    if (result.getActivity() == null) {
			    result = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + adapter.getItemId(position));
		    }
	    }
	    return result;
	}
	
	public void showError(String message) {
		showAlert("Error: " + message);
	}
	
	public void showAlert(String message) {
		// A null listener means OK only dismisses the dialog.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("LIVEFOOTBALL", "Showing alert dialog: " + message);
		bld.create().show();
	}

	public void openFootballClip(String links) {
		Intent clipIntent = new Intent(this, FootballClipActivity.class);
		// The pipe is escaped because split takes a regex, so "a|b" becomes the array ["a", "b"].
		clipIntent.putExtra("____VIDEO_LINK", links.split("\\|"));
		// Both players use request code 1001, and onActivityResult does not check the code.
		startActivityForResult(clipIntent, 1001);
	}
	
	public void openLiveClip(String url) {
		Intent clipIntent = new Intent(this, LiveFootballClipActivity.class);
		clipIntent.putExtra("VIDEO_URL_PARAM", url);
		startActivityForResult(clipIntent, 1001);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each return advances delayIndex before the delay is read. On the ninth return it wraps
		// to 0 and the delays are reshuffled.
		HighlightCache.setLoading(false);
		delayIndex++;
		if (delayIndex == startAppDelays.size()) {
			delayIndex = 0;
			Collections.shuffle(startAppDelays);
		}
		// This Handler binds to the main looper, because onActivityResult runs there, so
		// showAdIfDue also runs on the UI thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showAdIfDue();
			}
		}, startAppDelays.get(delayIndex));
	}
	
	/**
	 * Let N be showAdsAfter and S be secondaryAds. Below N the ad is skipped and the count rises.
	 * At N an ad is shown. Past N an ad is shown every time when S is 0, otherwise only when
	 * (count-N) is a multiple of S. Example: with N=3 and S=2, counts 3, 5 and 7 show ads, while 4
	 * and 6 just increment. Here the count rises only when the ad is skipped; after a shown ad,
	 * the network listeners raise it.
	 */
	protected void showAdIfDue() {
		if (AppConfig.getInstance().getEnabled()){
			//Only treat Inter Scoller when enabled
			AdsConfig adsConfig = AdsConfig.getInstance();
			int viewCount = HighlightCache.getRefreshCount();
			if (viewCount < adsConfig.getShowAdsAfter()) {
				HighlightCache.incrementRefreshCount();
				HighlightCache.setLoading(true);
			} else if (viewCount == adsConfig.getShowAdsAfter()) {
				// Always show ad at exactly the configured count..
				showConfiguredAd(adsConfig);
			} else if (adsConfig.getSecondaryAds() == 0) {
				// If after Nth clip, no secondary ads, always show ad
				showConfiguredAd(adsConfig);
			} else if ((viewCount - adsConfig.getShowAdsAfter()) % adsConfig.getSecondaryAds() == 0) {
				// After Nth clip, show ads when reach the configured secondary ads
				showConfiguredAd(adsConfig);
			} else {
				// Countine load new
				HighlightCache.incrementRefreshCount();
				HighlightCache.setLoading(true);
			}
		} else {
			// Ad-free period: clips open without waiting for an ad
			HighlightCache.setLoading(true);
		}
	}
	
	/**
	 * Uses the first enabled network in this order: AdMob, StartApp, the Vungle flag (which drives
	 * Unity ads), Fb, MMedia. The Fb branch does nothing, so in that case neither the count nor
	 * the loading flag changes.
	 */
	protected void showConfiguredAd(AdsConfig adsConfig) {
		if (adsConfig.getAdmobEnabled()) {
			loadAdMobInterstitial();
		} else if (adsConfig.getStartAppEnabled()) {
			// Does nothing unless preloadAd already created startAppAd.
			showStartAppAd();
		} else if (adsConfig.getVungleEnabled()) {
			showUnityAd();
		} else if (adsConfig.getFbEnabled()) {

		} else if (adsConfig.getMMediaEnabled()) {
			showMMediaInterstitial();
		} else {
			// Countine load new
			HighlightCache.incrementRefreshCount();
			HighlightCache.setLoading(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Screens that v2's main screen did not set up (v1's) load the ads settings here
		AdsConfig.load(this);
		AppConfig.load(this);
		// The StartApp ad needs resume forwarded to it, and Unity ads must be told the current
		// activity.
		AdsConfig adsConfig = AdsConfig.getInstance();
		if (adsConfig.getStartAppEnabled()) {
			if (startAppAd != null)
				startAppAd.onResume();
		} else if (adsConfig.getVungleEnabled()) {
			UnityAds.changeActivity(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume, so the StartApp ad is paused only when the same flag enabled it.
		if (AdsConfig.getInstance().getStartAppEnabled() &&
			startAppAd != null)
			startAppAd.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Uses the same priority as showConfiguredAd, so the preloaded network is the one later shown,
	 * as long as the flags do not change in between.
	 */
	protected void preloadAd() {
		AdsConfig adsConfig = AdsConfig.getInstance();
		if (adsConfig.getAdmobEnabled()) {
			loadAdMobBanner();
		} else if (adsConfig.getStartAppEnabled()) {
			loadStartAppAd();
		} else if (adsConfig.getVungleEnabled()) {
			initUnityAds();
		} else if (adsConfig.getFbEnabled()) {
			
		} else	if (adsConfig.getMMediaEnabled()) {
			loadMMediaBanner();
		}
	}
	
	/**
	 * Resets the count to 0 and clears loading, then runs a one-off check after one second. With
	 * StartApp enabled it also starts a background loop.
	 */
	protected void startAdTimer() {
		HighlightCache.setLoading(false);
		HighlightCache.resetRefreshCount();
		// Try to show an ad after one second
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (HighlightCache.getRefreshCount() == 0) {
					showAdIfDue();
				}
			}
		}, 1000);
		//StartApp: retry every 3 seconds while the refresh count is still 0
		if (AdsConfig.getInstance().getStartAppEnabled()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(3000);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// When N is above 0, the first showAdIfDue raises the count to 1 and the
						// loop stops. When N is 0, it keeps retrying every three seconds until a
						// displayed ad raises the count. Each retry is posted to the UI thread.
						if (HighlightCache.getRefreshCount() == 0) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									showAdIfDue();
								}
							});
						} else {
							break;
						}
					}
				}
			}).start();
		}		
	}

	/**
	 * Static and raised for every MMedia banner, so ids differ across activity instances.
	 */
	protected static int nextViewId = 1999;
	
	/**
	 * Runs only once per activity, because startAppAd is non-null afterwards.
	 */
	protected void loadStartAppAd() {
		if (startAppAd == null) {
			if (!sdkInitialized) {
				sdkInitialized = true;
				StartAppSDK.init(this, 
						getString(R.string.lfb_startapp_devid),
						getString(R.string.lfb_startapp_appid),
						true);
			}
			if (adContainer != null) {
				Banner banner = new Banner(this);
				// The banner height is 50dp converted to pixels for the current density.
				int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						50, getResources().getDisplayMetrics());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						pixels);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				banner.setLayoutParams(lp);
				adContainer.addView(banner, lp);
			}
			// The first load is always FULLPAGE; later loads take shuffled modes through
			// loadNextStartAppMode.
			startAppAd = new StartAppAd(this);
			startAppAd.loadAd(AdMode.FULLPAGE);
		}
	}
	
	/**
	 * After index 8 the index wraps to 0 and the modes are reshuffled. loadAd is then posted to
	 * the UI thread.
	 */
	protected void loadNextStartAppMode() {
		startAppModeIndex++;
		if (startAppModeIndex >= startAppModes.size()) {
			startAppModeIndex = 0;
			Collections.shuffle(startAppModes);
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				startAppAd.loadAd(startAppModes.get(startAppModeIndex));
			}
		});
	}

	protected void showStartAppAd() {
		if (startAppAd != null) {
			startAppAd.showAd(new StartAppDisplayListener());
		}
	}
	
	/**
	 * Each call adds another full-width banner view to the container.
	 */
	protected void loadAdMobBanner() {
		if (adContainer != null) {
			adMobBanner = new com.google.android.gms.ads.AdView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adMobBanner.setLayoutParams(lp);
			adContainer.addView(adMobBanner);
			//Admob
			adMobBanner.setAdUnitId(getString(R.string.lfb_admob_banner_key));
			adMobBanner.setAdSize(AdSize.BANNER);
			//Build the request and load the banner
			adMobBanner.loadAd(new AdRequest.Builder().build());
		}		
	}
	
	/**
	 * The interstitial object is reused, but each call gets a new listener and a fresh request.
	 */
	protected void loadAdMobInterstitial() {
		if (adMobInterstitial == null) {
			adMobInterstitial = new InterstitialAd(this);
			adMobInterstitial.setAdUnitId(getString(R.string.lfb_admob_fullscreen_key));
		}
		adMobInterstitial.setAdListener(new AdMobListener());
		adMobInterstitial.loadAd(new AdRequest.Builder().build());
	}
	
	protected void initUnityAds() {
		if (!sdkInitialized) {
			sdkInitialized = true;
			// Passing this as the listener routes the Unity callbacks below to this activity.
			UnityAds.init(this, getString(R.string.lfb_unity_appid), this);
		}
	}
	
	public void showUnityAd() {
		// Once the retry count reaches totalClipPerSession, nothing happens, not even a change to
		// the loading flag.
		if (HighlightCache.getRetryCount() < AdsConfig.getInstance().getTotalClipPerSession()) {
			if (UnityAds.canShow() && UnityAds.canShowAds()) {
				UnityAds.show();
			} else {
				//Try again later
				HighlightCache.setLoading(true);
			}
		}
	}
	
	@Override
	public void onFetchCompleted() {		
	}

	@Override
	public void onFetchFailed() {
		// Turning the flag off makes later showConfiguredAd and preloadAd calls fall through to
		// the next network.
		AdsConfig.getInstance().setVungleEnabled(false);
		HighlightCache.setLoading(true);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		// Completed and skipped videos are counted the same way.
		HighlightCache.incrementRetryCount();
		HighlightCache.incrementRefreshCount();
		HighlightCache.setLoading(true);
	}

	@Override
	public void onVideoStarted() {		
	}
	//MMedia
	protected void loadMMediaBanner() {
		// These starting values are always overwritten by the size choice below.
		int adWidth = 728;
		int adHeight = 50;
		
		mmBanner = new MMAdView(this);
		mmBanner.setApid(getString(R.string.lfb_mmedia_bannerid));
		mmBanner.setId(nextViewId++);
		// Picks the widest size that fits: 728x90 from 728dp up, 480x60 from 480dp up, otherwise
		// 320x50. MMAdView gets the sizes in dp, while the layout gets pixels.
		if (isScreenWideEnough(728)) {
			adWidth = 728;
			adHeight = 90;
		} else if (isScreenWideEnough(480)) {
			adWidth = 480;
			adHeight = 60;
		} else {
			adWidth = 320;
			adHeight = 50;
		}
		mmBanner.setWidth(adWidth);
		mmBanner.setHeight(adHeight);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				adWidth, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				adHeight, getResources().getDisplayMetrics());
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adContainer.addView(mmBanner, lp);
		MMRequest request = new MMRequest();
		mmBanner.setMMRequest(request);
		mmBanner.getAd();
	}
	
	/**
	 * The first call creates the interstitial and fetches it, and requestCompleted may display it.
	 * Later calls display a cached ad, or else refetch and set the loading flag.
	 */
	protected void showMMediaInterstitial() {
		if ( mmInterstitial == null ) {
			mmInterstitial = new MMInterstitial(this);
			mmInterstitial.setMMRequest(new MMRequest());
			mmInterstitial.setApid(getString(R.string.lfb_mmedia_fullscreenid));
			mmInterstitial.setListener(mmListener);
			mmInterstitial.fetch();
        } else if ( mmInterstitial.isAdAvailable() ) {
				mmInterstitial.display();
        } else {
        	mmInterstitial.fetch();
        	HighlightCache.setLoading(true);
        }
	}

	protected RequestListener mmListener = new RequestListener() {
		
		@Override
		public void requestFailed(MMAd ad, MMException exception) {
		}
		
		@Override
		public void requestCompleted(MMAd ad) {
			if ( mmPendingDisplay && mmInterstitial != null ) {
				// Flipped to false so only this first completed fetch displays itself.
				mmPendingDisplay = !mmPendingDisplay;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (mmInterstitial != null)
							mmInterstitial.display();
					}
				});
			}
		}
		
		@Override
		public void onSingleTap(MMAd ad) {
		}
		
		@Override
		public void MMAdRequestIsCaching(MMAd ad) {
		}
		
		@Override
		public void MMAdOverlayLaunched(MMAd ad) {
		}
		
		@Override
		public void MMAdOverlayClosed(MMAd ad) {
			// Counts the closed ad and prefetches the next one for a later showMMediaInterstitial.
			HighlightCache.setLoading(true);
			HighlightCache.incrementRefreshCount();
			if (mmInterstitial != null)
				mmInterstitial.fetch();
		}
	};

	/**
	 * Compares the screen width in pixels with widthDp converted to pixels. Example: at density
	 * 2.0, 480dp is 960px, so a 1080px-wide screen returns true.
	 */
	protected boolean isScreenWideEnough(int widthDp) {
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			      widthDp, getResources().getDisplayMetrics());
		if (getResources().getDisplayMetrics().widthPixels >= width)
			return true;
		return false;
	}
}
