/*
 * Main screen: it runs verifyLicense first and does nothing more if that fails. Otherwise it loads
 * device, ad and app configuration, then builds a tabbed pager of feed fragments, a search drawer
 * and an action-bar search. When AppConfig reports enabled, it sets up in-app billing and fetches
 * the ad configuration asynchronously, and builds the views only after that fetch succeeds;
 * otherwise it builds them at once. Billing runs through shared listeners: setup queries the
 * inventory, an owned or newly bought remove-ads item is consumed, and a successful consume resets
 * the app period and posts a report. Each billing callback checks billingHelper for null because
 * onDestroy disposes it and clears the field.
 */
package com.alvotra.livefootball.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.xml.util.XmlHelper;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.util.HttpUtil;
import com.alvotra.livefootball.util.IntCollector;
import com.alvotra.livefootball.util.StaticMethodNames;
import com.alvotra.livefootball.v2.cache.AdsConfig;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.cache.DeviceInfo;
import com.alvotra.livefootball.v2.cache.HighlightCache;
import com.alvotra.livefootball.v2.fragments.FeedFragment;
import com.alvotra.livefootball.v2.fragments.SearchFragment;
import com.alvotra.livefootball.v2.util.ImageLoaderHelper;
import com.alvotra.livefootball.v2.model.Announcement;
import com.alvotra.livefootball.v2.store.billing.BillingHelper;
import com.alvotra.livefootball.v2.store.billing.BillingResult;
import com.alvotra.livefootball.v2.store.billing.Inventory;
import com.alvotra.livefootball.v2.store.billing.Purchase;
import com.viewpagerindicator.TabPageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LiveFootballActivity extends BaseFragmentActivity implements SearchView.OnQueryTextListener {
	protected ViewPager viewPager;
	protected ActionBarDrawerToggle drawerToggle;
	protected DrawerLayout drawerLayout;
	protected SearchView searchView;
	protected MenuItem searchMenuItem;
	protected TabPageIndicator tabIndicator;
	protected ViewGroup drawerGallery;
	protected SearchFragment drawerFragment;
	protected PageAdapter pagerAdapter;
	/**
	 * Stays false until setupViews has run, so the menu and drawer it creates exist. Until then,
	 * onPrepareOptionsMenu and onOptionsItemSelected do nothing.
	 */
	private boolean configLoaded = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// verifyLicense sets CryptoUtil.desKey before any of the calls below run. When it returns
		// false, no content view is set and none of the caches are initialised.
		if (verifyLicense()) {
			DeviceInfo.init(this);
			AdsConfig.load(this);
			AppConfig.load(this);
			ImageLoaderHelper.getImageLoader(this);

			HighlightCache.loadHighlights();

			if (AppConfig.getInstance().getEnabled()) {
				billingHelper = new BillingHelper(this, StaticMethodNames.buffer);
				billingHelper.enableDebugLogging(true);

				// Setup is asynchronous, and the inventory is queried only when it succeeds. The
				// null check covers the helper having been disposed by onDestroy before this
				// callback arrives.
				billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
					@Override
					public void onSetupFinished(BillingResult result) {
						if (!result.isSuccess()) {
							showError("Problem setting up in-app billing: " + result);
						} else {
							
							if(billingHelper != null){								
								billingHelper.queryInventoryAsync(queryInventoryListener);
							}
						}
					}
				});
				// The ad configuration request runs alongside billing setup, and the screen is
				// built only when it succeeds.
				ZippedRequestTask task = new ZippedRequestTask();
				task.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.adsConfigUrl));
				task.setRootName("AdsConfiguration");
				task.setParser(AdsConfig.getReader());
				task.setListener(new OnWorkCompleted() {
					@Override
					public void onWorkCompleted(SearchResult result) {
						// A success with at least one item copies the first item into the shared
						// AdsConfig instance. Any other outcome, including an empty item list,
						// shows a network error and closes the activity.
						if (result != null && result.getStatus() == ResultStatus.Success && result.getItems().size() > 0) {
							AdsConfig.getInstance().copyFrom((AdsConfig)result.getItems().get(0));
							result.getItems().clear();
							setupViews();
							// The flag is set after setupViews and before the menu is invalidated,
							// so the rebuilt menu already sees it as true.
							configLoaded = true;
							supportInvalidateOptionsMenu();
						} else {
							Toast.makeText(getApplicationContext(), R.string.lfb_network_error, Toast.LENGTH_LONG).show();
							finish();
						}
					}
				});
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a single
				// thread. The thread pool executor is therefore requested explicitly so this task
				// can run alongside others.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			} else {
				configLoaded = true;
				setupViews();
			}
		}
	}

	/**
	 * Must run after AppConfig is loaded, because it reads AppConfig to decide about ads.
	 * adContainer, preloadAd and startAdTimer are inherited from BaseFragmentActivity.
	 */
	private void setupViews() {
		setContentView(R.layout.v2_activity_livefootball);
		adContainer = (RelativeLayout)findViewById(R.id.admobBottomBanner);
		tabIndicator = (TabPageIndicator)findViewById(R.id.tabs);
		viewPager = (ViewPager)findViewById(R.id.pager);
		pagerAdapter = new PageAdapter(getSupportFragmentManager());
		if(AppConfig.getInstance().getEnabled()){					
			preloadAd();
			startAdTimer();
		} else {
			// No ads to wait for in the ad-free period
			HighlightCache.setLoading(true);
		}
		// The adapter has to be on the pager before the indicator is bound to it, because
		// TabPageIndicator.setViewPager rejects a pager without an adapter.
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		// The page listener goes on the indicator rather than the pager, because the indicator
		// takes over the pager's own listener and forwards the events.
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int pageIndex) {
				// The feed is refreshed and the activity retitled with the tab title only when a
				// fragment is returned for the selected page.
				FeedFragment fragment = (FeedFragment)getPagerFragment(viewPager, pageIndex);
				if (fragment != null) {
					fragment.onRefresh();
					LiveFootballActivity.this.setTitle(pagerAdapter.getPageTitle(pageIndex));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		this.setupDrawer();
		// The first page never gets an onPageSelected call, so it is refreshed here. The 500 ms
		// delay gives the pager time to create its fragment.
		tabIndicator.postDelayed(new Runnable() {
			@Override
			public void run() {
				FeedFragment fragment = (FeedFragment)getPagerFragment(viewPager, 0);
				if (fragment != null) {
					fragment.onRefresh();
				}
			}
		}, 500);

		// The announcement check starts only once the views exist, and it caches in the app's
		// private files directory.
		loadAnnouncement(getFilesDir().getAbsolutePath());
	}

	/**
	 * The menu is rebuilt from scratch on every prepare, with a new SearchView each time, and
	 * stays empty until configLoaded. Item id 1005 is the remove-ads action that
	 * onOptionsItemSelected matches, and it is offered only while AppConfig reports enabled.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (configLoaded) {
			menu.clear();
			this.searchView = new SearchView(this);
			this.searchView.setQueryHint(getString(R.string.lfb_searchhint));
			this.searchView.setOnQueryTextListener(this);
			this.searchMenuItem = menu.add(R.string.lfb_btn_search);
			// COLLAPSE_ACTION_VIEW lets the item expand into the search field and lets
			// onQueryTextSubmit collapse it back to its icon.
			this.searchMenuItem.setIcon(R.drawable.ic_action_search).setActionView(this.searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppConfig.getInstance().getEnabled()){				
				menu.add(0, 1005, 0, R.string.lfb_action_remove_ads).setIcon(R.drawable.ic_remove_ads).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (configLoaded) {
			switch(menuItem.getItemId()) {
			// A new random payload goes into the static purchasePayload before the flow starts,
			// and isPurchaseValid later compares the returned purchase against it. 10001 is the
			// request code that comes back in onActivityResult, which passes it on to
			// billingHelper.
			case 1005:
				if(billingHelper != null){				
					purchasePayload = UUID.randomUUID().toString();
					billingHelper.launchPurchaseFlow(this, "com.alvotra.livefootball.remove_ads_30_days", 10001, purchaseListener, purchasePayload);
				}
				break;
			// The home button toggles the drawer on the start edge.
			case android.R.id.home:
				if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
					this.drawerLayout.closeDrawer(Gravity.START);
				}
				else {
					this.drawerLayout.openDrawer(Gravity.START);
				}
				break;
			}
		}

		return true;
	}

	
	/**
	 * Binds the drawer toggle to the layout and adds a new SearchFragment to the drawer gallery.
	 * syncState is posted so it runs after layout and the toggle icon matches the drawer's actual
	 * state.
	 */
	private void setupDrawer() {
		this.drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		this.drawerLayout.setDrawerListener(this.drawerToggle);
		this.drawerGallery = (ViewGroup)findViewById(R.id.drawer_gallery);
		this.drawerFragment = new SearchFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.drawer_gallery, this.drawerFragment);
		transaction.commit();
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
	}

	private String decodeUtf8(byte[] data) throws Exception {
		return new String(data, "utf-8");
	}

	/**
	 * Reads the whole raw resource into memory in 4 KB chunks, stopping when read returns 0 or -1.
	 * Exceptions propagate to verifyLicense, which catches them.
	 */
	private byte[] readRawResource(int resourceId) throws Exception {
		InputStream rs = getResources().openRawResource(resourceId);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int nBytesRead;
		while ((nBytesRead = rs.read(buf)) > 0) {
			outStream.write(buf, 0, nBytesRead);
		}
		rs.close();
		outStream.flush();
		outStream.close();
		return outStream.toByteArray();
	}

	/**
	 * The keyboard is hidden and the search item collapsed before the query is checked, so both
	 * happen even for a blank query. A non-blank query is cleared from the field and handed to the
	 * feed on the current page, and true is returned. A blank one shows a toast and returns false.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
		this.searchMenuItem.collapseActionView();
		boolean result = false;
		if (query != null && query.trim().length() > 0) {
			result = true;
			if (this.searchMenuItem != null) {
				this.searchView.setQuery("", false);
			}

			FeedFragment fragment = (FeedFragment)this.getPagerFragment(this.viewPager, this.viewPager.getCurrentItem());
			if (fragment != null) {
				fragment.onQueryChanged(query);
			}
		} else {
			Toast.makeText(this, R.string.lfb_searchquery_empty_error, Toast.LENGTH_LONG).show();
		}

		return result;
	}

	/**
	 * Returning false leaves typing to the default behaviour, since only submits are acted on.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	/**
	 * Five fixed tabs. The position indexes pageInfos for both the fragment type and the title, so
	 * the order of the adds below is the tab order.
	 */
	public class PageAdapter extends FragmentPagerAdapter {
		class PageInfo {
			public FeedFragment.FeedType fragmentType;
			public String title;

			public PageInfo(FeedFragment.FeedType type, String title) {
				this.fragmentType = type;
				this.title = title;
			}
		}

		private List<PageInfo> pageInfos = new LinkedList<PageInfo>();

		public PageAdapter(FragmentManager fm) {
			super(fm);
			this.pageInfos.add(new PageInfo(FeedFragment.FeedType.FRAGMENT_TYPE_HIGHLIGHTS, "HIGHLIGHTS"));
			this.pageInfos.add(new PageInfo(FeedFragment.FeedType.FRAGMENT_TYPE_NEWS, "NEWS"));
			this.pageInfos.add(new PageInfo(FeedFragment.FeedType.FRAGMENT_TYPE_RELATE, "RELATES"));
			this.pageInfos.add(new PageInfo(FeedFragment.FeedType.FRAGMENT_TYPE_SCHEDULE, "SCHEDULES"));
			this.pageInfos.add(new PageInfo(FeedFragment.FeedType.FRAGMENT_TYPE_FUNNY, "FUNNY"));
		}

		/**
		 * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
		 * position yet, so each page's FeedFragment is created once and then kept.
		 */
		@Override
		public Fragment getItem(int position) {
			return FeedFragment.create(this.pageInfos.get(position).fragmentType);
		}

		@Override
		public int getCount() {
			return this.pageInfos.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.pageInfos.get(position).title;
		}
	}

	/**
	 * If a cached announcement exists, its DateCreated is sent as a request parameter; with no
	 * cache, params stays null. The response replaces the cache file and is shown as an activity.
	 */
	@SuppressLint("NewApi")
	protected void loadAnnouncement(String filePath) {
		String cachedPath = String.format("%s/%s", filePath, "anouncementv2.dat");
		List<NameValuePair> params = null;

		try {
			File f = new File(cachedPath);
			if (f.exists()) {
				List<Object> cached = XmlHelper.readList("Announcementv2", Announcement.createParser(), cachedPath);
				if (cached.size() > 0) {
					params = new LinkedList<NameValuePair>();
					Announcement ann = (Announcement)cached.get(0);
					params.add(new BasicNameValuePair("DateCreated", ann.getDateCreated()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ZippedRequestTask task = new ZippedRequestTask();
		task.setRootName("Announcementv2");
		task.setParser(Announcement.createParser());
		task.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.announcementUrl));
		task.params = params;
		task.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				// A successful, non-empty response overwrites the cache file, then the first item
				// is shown. A failed cache write does not stop it from being shown.
				if (result != null && result.getStatus() == ResultStatus.Success && result.getItems().size() > 0) {
					try {
						XmlHelper.writeList(result.getItems(), Announcement.createWriter(), cachedPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (result.getItems().size() > 0)
						showAnnouncement((Announcement)result.getItems().get(0));
				}
			}

			// Copies the announcement into extras. The four Extras* values are added only when not
			// null, while the other fields are always put.
			private void showAnnouncement(Announcement announcement) {
				Intent intent = new Intent(LiveFootballActivity.this, AnnouncementActivity.class);

				intent.putExtra("Action", announcement.getAction());
				intent.putExtra("Detail", announcement.getDetail());
				intent.putExtra("IsHtmlContent", announcement.isHtmlContent());
				intent.putExtra("Title", announcement.getTitle());
				intent.putExtra("Uri", announcement.getUri());
				intent.putExtra("Verb", announcement.getVerb());

				intent.putExtra("ExtrasAction", announcement.getExtrasAction());
				if (announcement.getExtrasParams() != null)
					intent.putExtra("ExtrasParams", announcement.getExtrasParams());
				if (announcement.getExtrasTag() != null)
					intent.putExtra("ExtrasTag", announcement.getExtrasTag());
				if (announcement.getExtrasUri() != null)
					intent.putExtra("ExtrasUri", announcement.getExtrasUri());
				if (announcement.getExtrasVerb() != null)
					intent.putExtra("ExtrasVerb", announcement.getExtrasVerb());

				LiveFootballActivity.this.startActivity(intent);
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Disposing and clearing the helper makes any billing callback still pending return at its
	 * null check. The process is then killed, so static state such as purchasePayload and the
	 * config singletons does not carry into the next launch.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.billingHelper != null) {
			this.billingHelper.dispose();
			this.billingHelper = null;
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LIVEFOOTBALL", "onActivityResult("+requestCode+","+resultCode+","+data);
		// Pass on the activity result to the helper for handling
		if (this.billingHelper != null && !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	// Loads the native library and builds the key from characters of the license resource.
	protected boolean verifyLicense() {
		boolean result = false;
		try {
			// The library name is read from the android.app.lib_name meta-data of this
			// application.
			System.loadLibrary(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name"));
			if (IntCollector.findStaticBooleanMethodName() != null) {
				CAdapter.requestC(0, HttpUtil.toResourcePath(IntCollector.class), IntCollector.findStaticBooleanMethodName());
				byte[] licenseContent = readRawResource(getResources().getIdentifier("lisence", "drawable", getPackageName()));
				String licenseString = decodeUtf8(licenseContent);
				StringBuilder key = new StringBuilder();
				// Each index in IntCollector.collectedCodes picks one character of the resource
				// text, and characters that cannot be part of a Java identifier are skipped. For
				// example, with text "a-b" and indices 0, 1, 2 the key is "ab".
				for (int idx : IntCollector.collectedCodes) {
					if (Character.isJavaIdentifierPart(licenseString.charAt(idx))) {
						key.append(licenseString.charAt(idx));
					}
				}
				CryptoUtil.desKey = key.toString();
				// true is returned only when both method-name lookups succeed and neither requestC
				// call throws.
				if (StaticMethodNames.findStaticBooleanMethodName() != null) {
					CAdapter.requestC(1, HttpUtil.toResourcePath(StaticMethodNames.class), StaticMethodNames.findStaticBooleanMethodName());
					result = true;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing resource or an index past the end of the text, shows
			// the exception message and leaves result false, which makes onCreate skip all setup.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return result;
	}

	// Verifies the developer payload of a purchase.
	boolean isPurchaseValid(Purchase purchase) {
		// The payload is static and set when this process starts a purchase, so a purchase
		// returned with purchasePayload still null compares false.
		return purchase.getDeveloperPayload().equals(purchasePayload);
	}

	// Called when consumption is complete
	BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, BillingResult result) {
			// Runs both for purchases made in this session and for inventory found at startup.
			Log.d("LIVEFOOTBALL", "Consumption finished. Purchase: " + purchase + ", result: " + result);
			
			if (billingHelper != null) {				
				if (result.isSuccess()) {
					Log.d("LIVEFOOTBALL", "Consumption successful. Provisioning.");
					// The period is reset before the menu is rebuilt on the UI thread, so the menu
					// reflects the new AppConfig state.
					AppConfig.getInstance().resetPeriod();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							supportInvalidateOptionsMenu();
						}
					});
					
					// The report is sent on a new thread because postForm returns the response
					// bytes synchronously. It carries the SDK level, device MAC address, new
					// period start and end, and app version.
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<NameValuePair> params = new LinkedList<NameValuePair>();
							AppConfig appConfig = AppConfig.getInstance();
							DeviceInfo deviceInfo = DeviceInfo.getInstance();
							params.add(new BasicNameValuePair("AndroidSDK", String.valueOf(Build.VERSION.SDK_INT)));
							params.add(new BasicNameValuePair("DeviceID", deviceInfo.getMacAddress()));
							params.add(new BasicNameValuePair("DateStart", appConfig.getDateStart().toString()));
							params.add(new BasicNameValuePair("DateEnd", appConfig.getDateEnd().toString()));
							params.add(new BasicNameValuePair("AppVersionCode", getString(R.string.lfb_app_version_code)));
							params.add(new BasicNameValuePair("AppVersionName", getString(R.string.lfb_app_version_name)));
							
							byte[] data = HttpUtil.postForm(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.purchaseReportUrl), params);
							try {
								// The response is only printed, and nothing else uses it.
								System.out.println("RESULT: " + new String(data, "utf-8"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					showError("Error while consuming: " + result);
				}
				Log.d("LIVEFOOTBALL", "End consumption flow.");
				
			}
		}
	};

	private boolean resumed = false;
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}
	
	/**
	 * Static, so a payload set by one instance of the activity is the one every instance checks
	 * within the process.
	 */
	private static String purchasePayload = null;
	private BillingHelper billingHelper; 
	

	/**
	 * Runs after billing setup succeeds. A remove-ads purchase still in the inventory is consumed,
	 * which provisions it through consumeListener on this start.
	 */
	BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
			Log.d("LIVEFOOTBALL", "Query inventory finished.");
			
			// Have we been disposed of in the meantime? If so, quit.
			if(billingHelper != null){
				// Is it a failure?
				if (result.isFailure()) {
					showError("Failed to query inventory: " + result);
					return;
				}

				Log.d("LIVEFOOTBALL", "Query inventory was successful.");

				if (inventory.getPurchase("com.alvotra.livefootball.remove_ads_30_days") != null) {
					billingHelper.consumeAsync(inventory.getPurchase("com.alvotra.livefootball.remove_ads_30_days"), consumeListener);
				}
			}
			
		}
	};

	// Callback for when a purchase is finished
	BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
		// Checks run in order: billing failure, payload match, then SKU. Only the remove-ads SKU
		// is consumed, and consuming it at once lets it be bought again later.
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			Log.d("LIVEFOOTBALL", "Purchase finished: " + result + ", purchase: " + purchase);

			if(billingHelper != null){
				// if we were disposed of in the meantime, quit.
				if (result.isFailure()) {
					showError("Error purchasing: " + result);
					return;
				}
				if (!isPurchaseValid(purchase)) {
					showError("Error purchasing. Authenticity verification failed.");
					return;
				}

				Log.d("LIVEFOOTBALL", "Purchase successful.");

				if (purchase.getSku().equals("com.alvotra.livefootball.remove_ads_30_days")) {
					// Ad removal was bought, so consume it.
					Log.d("LIVEFOOTBALL", "Purchase is gas. Starting gas consumption.");
					billingHelper.consumeAsync(purchase, consumeListener);
				} 
				
			}
		}
	};


}
