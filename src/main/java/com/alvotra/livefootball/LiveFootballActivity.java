/*
 * Shows football highlights in a one-column grid. Each page is fetched by a background
 * HighlightsTask, and its completion listener puts the rows into HighlightAdapter. onCreate first
 * updates the versions and ads flag held in the AppConfig singleton, starts background tasks for
 * the announcement, server version and ads setting, then builds the drawer and grid, loads the
 * first page and, when ads are enabled, loads a banner and an interstitial. The options menu and
 * the drawer's SearchFragment, through the SearchListener callbacks, choose which list is loaded.
 * loadTask, loadingMore, isLatestList and highQualityOnly are shared by the menu handlers, the
 * scroll listener and the task listeners.
 */
package com.alvotra.livefootball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvotra.announcement.AnnouncementDialog;
import com.alvotra.data.AnnouncementItem;
import com.alvotra.config.AppConfig;
import com.alvotra.livefootball.model.Highlight;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.task.AdsSettingTask;
import com.alvotra.livefootball.task.AnnouncementTask;
import com.alvotra.livefootball.task.AppVersionTask;
import com.alvotra.livefootball.task.HighlightsTask;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.util.ScreenInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class LiveFootballActivity extends BaseFragmentActivity
		implements
			SearchListener {

	/**
	 * The highlights load started last. A new load cancels it if it is still running and replaces
	 * it.
	 */
	private HighlightsTask loadTask;
	private GridView gridView;
	/**
	 * Computed once in setupGrid from the screen size. getView gives each row's content panel a
	 * height of contentHeight.
	 */
	private int columnWidth = 0;
	private int contentHeight = 0;
	/**
	 * True for the startup list and menu items 1001 and 1002. Scroll paging runs only while it is
	 * true.
	 */
	private boolean isLatestList = true;
	/**
	 * Passed as the second argument of loadMatches on each next-page request, so paging keeps the
	 * filter chosen by menu item 1002.
	 */
	private boolean highQualityOnly = false;
	/**
	 * Set by the scroll listener when it asks for the next page, and read by it to avoid asking
	 * again.
	 */
	private boolean loadingMore = false;
	private HighlightAdapter adapter;
	/**
	 * Initialised in onCreate and used by HighlightAdapter.getView to fill thumbnails and logos.
	 */
	public ImageLoader imageLoader;
	/**
	 * Null unless ads were enabled in onCreate or it was created later in onActivityResult.
	 */
	private InterstitialAd interstitialAd;
	private DrawerLayout drawerLayout;
	private ViewGroup drawerGallery;
	private AdView	adView;

	private ActionBarDrawerToggle drawerToggle;
	private SearchFragment galleryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before AppConfig.getInstance is used below.
		AppConfig.init(this);

		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {

		}

		AppConfig appConfig = AppConfig.getInstance();
		// The stored version is replaced only when the installed one is known, differs from it,
		// and isNewerVersion(stored, installed) holds.
		if (version.length() > 0
				&& !appConfig.getAppVersion().equals(version)
				&& appConfig.isNewerVersion(appConfig.getAppVersion(), version)) {

			appConfig.setAppVersion(version);
			appConfig.save();
		}

		// If the server version is not newer than the installed one, the stored server version is
		// set to the installed one and no dialog is shown.
		if (appConfig.isUpdateAvailable()) {
			if (!appConfig.isNewerVersion(version, appConfig.getServerAppVersion()))
			{
				appConfig.setServerAppVersion(version);
			}
			else
			{
				// offer the newer version published on the server
				AnnouncementItem item = new AnnouncementItem();
				// The server version is formatted into the update message.
				item.setMessage(String.format(getString(R.string.message_update_app),
								appConfig.getServerAppVersion()));

				item.setDate(null);
				item.setTitle(getString(R.string.title_update_app));
				item.setUri(getString(R.string.app_uri));
				item.setId(1001);
				item.setActionText(getString(R.string.verb_update_app));

				final Bundle args = new Bundle();
				args.putSerializable("BUNDLE_DATA_SERIALIZED", item);
				final AnnouncementDialog dialog = new AnnouncementDialog();
				dialog.setArguments(args);
				dialog.showDialog(getSupportFragmentManager());
			}
		}
		// These start background work and return at once, so their results may arrive after the
		// rest of onCreate has run.
		showPromoDialog();
		checkRemoteConfig();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

		// The same cache limit is given both to the LruMemoryCache and to memoryCacheSize. The
		// default options cache images in memory and on disc.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(options)
			.memoryCache(new LruMemoryCache(20971520))
			.memoryCacheSize(20971520).build();

		imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton is initialised here, before the adapter calls displayImage.
		imageLoader.init(config);

		getSupportActionBar().setTitle(getString(R.string.lfb_latest_highlights));
		// The layout must be set before findViewById, setupDrawer and setupGrid.
		setContentView(R.layout.activity_livefootball);
		gridView = (GridView) findViewById(R.id.gridMatch);

		setupDrawer();
		setupGrid();
		
		// A null matchRel asks for the first page, so the listener empties the adapter before
		// adding rows.
		loadHighlights(null);

		// ads
		if ( appConfig.isAdsEnabled() ) {
			
			// The banner is created in code and added to the layout's container. Its unit id and
			// size are set before loadAd.
			adContainer = (RelativeLayout) findViewById(R.id.admobBottomBanner);
	        this.adView = new AdView(this);
	        FrameLayout.LayoutParams adViewLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	                FrameLayout.LayoutParams.MATCH_PARENT);
	        this.adView.setLayoutParams(adViewLayout);
	        adContainer.addView(this.adView);
			this.adView.setAdUnitId(getString(R.string.lfb_admob_banner_key));
	        this.adView.setAdSize(AdSize.BANNER);
	        AdRequest adBannerRequest = new AdRequest.Builder().build(); 
	        this.adView.loadAd(adBannerRequest);
			
	        this.interstitialAd = new InterstitialAd(this);
	        this.interstitialAd.setAdUnitId(getString(R.string.lfb_admob_fullscreen_key));
	        // When the interstitial loads, it is checked again and shown 3000 ms later.
	        this.interstitialAd.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	                if ((LiveFootballActivity.this.interstitialAd != null) && (LiveFootballActivity.this.interstitialAd.isLoaded())) {
	                    new Handler().postDelayed(new Runnable() {
	                        public void run() {
	                            LiveFootballActivity.this.interstitialAd.show();
	                        }
	                    }, 3000L);
	                }
	            }
	        });
	        AdRequest adRequest = new AdRequest.Builder().build();
	        this.interstitialAd.loadAd(adRequest);
		}

		// The result is only saved to AppConfig. The ads decision for this run was already taken
		// above, so a change shows in onActivityResult or the next onCreate.
		fetchAdsSetting();
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written first, so the drawer opens by itself only while the preference is
        // absent or false.
        if (!sp.getBoolean("navigation_drawer_learned", false)) {
            sp.edit().putBoolean("navigation_drawer_learned", true).commit();

            // Posted on the drawer layout with a 500 ms delay so the drawer opens after the layout
            // exists.
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }, 500);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1001 to 1004 are matched in onOptionsItemSelected. Only the reload item may appear
		// in the action bar.
		menu.add(0, 1001, 0, R.string.lfb_reload_latest_highlights)
			.setIcon(R.drawable.ic_action_refresh)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.add(0, 1002, 0, R.string.lfb_high_quality_clip).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 1003, 0, R.string.lfb_popular_team).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 1004, 0, R.string.lfb_popular_competition).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			// Clears both filters and reloads the first page of the latest list.
			case 1001 :
				isLatestList = true;
				highQualityOnly = false;
				getSupportActionBar().setTitle(getString(R.string.lfb_latest_highlights));
				loadHighlights(null);
				break;
			// Keeps isLatestList true, so scroll paging continues and passes highQualityOnly on
			// each next-page load.
			case 1002 :
				isLatestList = true;
				highQualityOnly = true;
				getSupportActionBar().setTitle(getString(R.string.lfb_latest_highlights_high_quality_clip));
				loadMatches(null, true, false, false);
				break;
			// Items 1003 and 1004 turn paging off. highQualityOnly is left as it was, but the
			// scroll listener ignores it while isLatestList is false.
			case 1003 :
				isLatestList = false;
				getSupportActionBar().setTitle(getString(R.string.lfb_latest_highlights_popular_team));
				loadMatches(null, false, true, false);
				break;
			case 1004 :
				isLatestList = false;
				getSupportActionBar().setTitle(getString(R.string.lfb_latest_highlights_popular_competition));
				loadMatches(null, false, false, true);
				break;
			// Toggles the drawer, then still passes the item to the superclass, whose answer is
			// returned.
			case android.R.id.home :
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
		            drawerLayout.closeDrawer(Gravity.START);
		        } else {
		            drawerLayout.openDrawer(Gravity.START);
		        }
				handled = super.onOptionsItemSelected(item);
				break;
			default :
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void setupDrawer()
	{
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// Both overrides only call the superclass. The toggle is registered as the drawer's
		// listener.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

		drawerGallery = (ViewGroup) findViewById(R.id.drawer_gallery);

		// The fragment sits in the drawer and reports its choices back through onTeamSelected and
		// onCompetitionSelected.
		galleryFragment = new SearchFragment();
		galleryFragment.setListener(this);

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.add(R.id.drawer_gallery, galleryFragment);
		trans.commit();

		// syncState is posted so it runs after the drawer layout has been laid out.
		drawerLayout.post(new Runnable() {
			
			@Override
			public void run() {
				drawerToggle.syncState();
				
			}
		});
	}

	private void setupGrid() {
		int numColumns = 1;
		// Ten dp on each side in pixels. For example, densityDpi 320 gives 2 × (320 / 160 × 10) =
		// 40.
		final float padding = 2 * dpToPx(10);
		ScreenInfo screenInfo = ScreenInfo.getInstance(this);

		// the column fits the shorter side of the screen
		int sw = screenInfo.getWidth();
		int sh = screenInfo.getHeight();
		if (sw > sh) {
			sw = sh;
		}
		// For a 720×1280 screen with 40 px padding: column 720 − 40 = 680, content height 408 and
		// vertical spacing 20.
		columnWidth = sw - (int) padding;
		contentHeight = (int) (columnWidth * 0.6f);

		gridView.setNumColumns(numColumns);
		gridView.setColumnWidth(columnWidth);
		gridView.setVerticalSpacing(((int)padding) / 2);
		adapter = new HighlightAdapter(this);
		gridView.setAdapter(adapter);
		
		// Every adapter item is cast to Highlight, and its clip link is opened on tap.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				Highlight content = (Highlight) adapter.getItem(position);
				openFootballClip(content.getClipLink());
			}
		});
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page when the end of the list comes into view
				if (!loadingMore && isLatestList && adapter.getCount() > 0) {
					// This fires when the last visible row is within one row of the end. For
					// example, first 5 and visible 4 with total 10 gives 10 >= 10, so the next
					// page loads. loadingMore blocks repeat requests. It is cleared when a load
					// succeeds with rows, when a fresh list arrives and when a load fails.
					if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
						loadingMore = true;
						// The matchRel of the last row tells the next load where to continue.
						Highlight content = (Highlight) adapter
								.getItem(adapter.getCount() - 1);
						loadMatches(content.getMatchRel(), highQualityOnly, false, false);
					}
				}
			}
		});
	}

	/**
	 * densityDpi / 160 is the scale factor, so 1 dp is 1 px at 160 dpi.
	 */
	float dpToPx(float dp) {
		return (getResources().getDisplayMetrics().densityDpi / 160f) * dp;
	}

	private void loadHighlights(String matchRel) {
		loadMatches(matchRel, false, false, false);
	}

	/**
	 * Shared by startup, the menu and scroll paging. If popularTeam and popularCompetition are
	 * both true, only the team flag is set.
	 */
	@SuppressLint("NewApi")
	private void loadMatches(String matchRel, boolean last24Hours,
			boolean popularTeam, boolean popularCompetition) {

		// Only a RUNNING task is cancelled. A task in any other state is simply replaced.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		loadTask = new HighlightsTask();
		loadTask.setLast24Hours(last24Hours);
		if (matchRel != null) {
			loadTask.setMatchRel(matchRel);
		}

		if (popularTeam) {
			loadTask.setPopularTeam(popularTeam);
		}
		else if ( popularCompetition ) {
			loadTask.setPopularCompetition(popularCompetition);
		}

		// The listener checks this local task, not the loadTask field, which a later load may
		// already have replaced.
		final HighlightsTask highlightsTask = loadTask;
		loadTask.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result != null && result.getStatus() == ResultStatus.Success) {

					// No matchRel means a fresh list: old rows are removed and paging is
					// unblocked.
					if (highlightsTask.getMatchRel() == null) {
						adapter.clearItems();
						loadingMore = false;
					}

					adapter.addItems(result.getItems());
					// An empty page is the end of the list: loadingMore stays set, so the relayout
					// that addItems causes does not ask for the same page again.
					if (loadingMore && result.getItems().size() > 0) {
						loadingMore = false;
					}
					// The result's list is emptied after its rows are copied into the adapter.
					result.getItems().clear();
				}
				else {
					// A failure unblocks paging, so the next scroll retries the same page.
					loadingMore = false;
					Toast.makeText(LiveFootballActivity.this, getString(R.string.lfb_asynload_error), Toast.LENGTH_LONG).show();
				}
			}
		});

		// From Honeycomb on, the thread-pool executor lets this run beside the tasks started in
		// onCreate instead of waiting in the default serial queue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	/**
	 * Stops paging and empties the grid at once, then loads the team's highlights. Unlike
	 * loadMatches, its listener never changes loadingMore.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onTeamSelected(String teamId, String teamName) {
		isLatestList = false;
		drawerLayout.closeDrawer(drawerGallery);
		adapter.clearItems();
		getSupportActionBar().setTitle(teamName);

		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		loadTask = new HighlightsTask();
		loadTask.setTeamId(teamId);

		final HighlightsTask highlightsTask = loadTask;
		loadTask.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result != null && result.getStatus() == ResultStatus.Success) {

					if (highlightsTask.getMatchRel() == null) {
						adapter.clearItems();
					}

					adapter.addItems(result.getItems());
					result.getItems().clear();
				}
				else {
					Toast.makeText(LiveFootballActivity.this, getString(R.string.lfb_asynload_error), Toast.LENGTH_LONG).show();
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCompetitionSelected(String competitionId, String competitionName) {
		// Works like onTeamSelected, but filters by competition id.
		isLatestList = false;
		drawerLayout.closeDrawer(drawerGallery);
		adapter.clearItems();
		getSupportActionBar().setTitle(competitionName);

		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		loadTask = new HighlightsTask();
		loadTask.setCompetitionId(competitionId);

		final HighlightsTask highlightsTask = loadTask;
		loadTask.setListener(new OnWorkCompleted() {
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result != null && result.getStatus() == ResultStatus.Success) {

					if (highlightsTask.getMatchRel() == null) {
						adapter.clearItems();
					}

					adapter.addItems(result.getItems());
					result.getItems().clear();
				}
				else {
					Toast.makeText(LiveFootballActivity.this, getString(R.string.lfb_asynload_error), Toast.LENGTH_LONG).show();
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	/**
	 * Keeps the rows in a LinkedList. getItem walks the list to the position.
	 */
	class HighlightAdapter extends BaseAdapter {

		/**
		 * Held weakly, and read only when a row is inflated.
		 */
		private WeakReference<Context> contextRef;
		public List<Object> items = new LinkedList<Object>();

		public HighlightAdapter(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Every id is 0. The click handler looks rows up by position instead.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// A row is inflated only when no recycled view is given. Its views are found once and
			// stored in the ViewHolder tag.
			if (view == null) {
				if (contextRef != null && contextRef.get() != null) {
					Context context = contextRef.get();
					LayoutInflater vi = LayoutInflater.from(context);
					view = vi.inflate(R.layout.livefootball_item, null);
					ViewHolder holder = new ViewHolder();
					holder.thumbImage = (ImageView) view
							.findViewById(R.id.imgThumb);
					holder.competitionLogo = (ImageView) view
							.findViewById(R.id.imgCompetitionLogo);
					holder.homeTeamLogo = (ImageView) view
							.findViewById(R.id.imgHomeTeamLogo);
					holder.awayTeamLogo = (ImageView) view
							.findViewById(R.id.imgAwayTeamLogo);
					holder.homeTeamLabel = (TextView) view
							.findViewById(R.id.lbHomeTeam);
					holder.scoreLabel = (TextView) view.findViewById(R.id.lbScore);
					holder.awayTeamLabel = (TextView) view
							.findViewById(R.id.lbAwayTeam);
					holder.competitionLabel = (TextView) view
							.findViewById(R.id.lbCompetitionName);

					holder.contentPanel = (RelativeLayout) view
							.findViewById(R.id.pnlContent);
					// Every row's content panel gets the fixed height computed in setupGrid.
					holder.contentPanel.getLayoutParams().height = contentHeight;

					view.setTag(holder);
				}
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			Highlight content = (Highlight) items.get(position);

			holder.scoreLabel.setText(content.getScore());
			holder.homeTeamLabel.setText(content.getHomeTeam());
			holder.awayTeamLabel.setText(content.getAwayTeam());
			holder.competitionLabel.setText(content.getCompetitionName());
			// The placeholder is set first, so a recycled row does not show the old thumbnail. An
			// empty URL keeps the placeholder.
			holder.thumbImage.setImageDrawable(getResources().getDrawable(
					R.drawable.nothumb));

			if (content.getThumbnailUrl().length() > 0) {
				imageLoader.displayImage(content.getThumbnailUrl(), holder.thumbImage);
			}

			// Each logo is blanked and its tag cleared on every bind, so a recycled row starts
			// without the previous row's logo.
			holder.competitionLogo.setImageDrawable(CryptoUtil.transparentDrawable);
			holder.competitionLogo.setTag("");
			imageLoader.displayImage(content.getCompetitionLogoUrl(), holder.competitionLogo);

			holder.homeTeamLogo.setImageDrawable(CryptoUtil.transparentDrawable);
			holder.homeTeamLogo.setTag("");
			imageLoader.displayImage(content.getHomeTeamLogoUrl(), holder.homeTeamLogo);

			holder.awayTeamLogo.setImageDrawable(CryptoUtil.transparentDrawable);
			holder.awayTeamLogo.setTag("");

			imageLoader.displayImage(content.getAwayTeamLogoUrl(), holder.awayTeamLogo);

			return view;
		}

		/**
		 * Notifies at once, so the grid empties before a new load finishes.
		 */
		public void clearItems() {
			items.clear();
			notifyDataSetChanged();
		}

		/**
		 * Adds every row, then notifies the grid a single time.
		 */
		public void addItems(List<Object> adds) {
			for (Object item : adds) {
				items.add(item);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the row's views so getView does not look them up on each bind.
	 */
	class ViewHolder {
		public ImageView thumbImage;
		public ImageView competitionLogo;
		public ImageView homeTeamLogo;
		public ImageView awayTeamLogo;
		public TextView homeTeamLabel;
		public TextView scoreLabel;
		public TextView awayTeamLabel;
		public TextView competitionLabel;
		public RelativeLayout contentPanel;
	}

	/**
	 * Ends the whole process after the activity is destroyed, which also stops its running tasks
	 * and drops singleton state.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Process.killProcess(Process.myPid());
	}
	
	/**
	 * On each return from another activity while ads are enabled, an interstitial is shown 3000 ms
	 * after it is ready.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!AppConfig.getInstance().isAdsEnabled()) {
			return;
		}
		
		// The field is null when ads were disabled during onCreate. It is then created on the
		// first return from another activity after ads are enabled.
		if (this.interstitialAd == null) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString(R.string.lfb_admob_fullscreen_key));
        }
		
        // If no ad is loaded, the show-on-load listener is set again and a new request is made.
        // Otherwise the loaded ad is shown after the delay.
        if (!this.interstitialAd.isLoaded()) {
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if ((LiveFootballActivity.this.interstitialAd != null) && (LiveFootballActivity.this.interstitialAd.isLoaded())) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                LiveFootballActivity.this.interstitialAd.show();
                            }
                        }, 3000L);
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
        } else {
            new Handler().postDelayed(new Runnable()
            {
                public void run() {
                    LiveFootballActivity.this.interstitialAd.show();
                }
            }, 3000L);
        }
	}
	
	/**
	 * Stores the version reported by the server, saving only when it changed. The update check in
	 * a later onCreate reads it.
	 */
	@SuppressLint("NewApi")
	private void checkRemoteConfig() {

		final AppVersionTask task = new AppVersionTask();
		task.setListener(new OnWorkCompleted() {
			
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result != null && result.getStatus() == ResultStatus.Success) {
					String version = (String) result.getTag();
					AppConfig appConfig = AppConfig.getInstance();
					if (!appConfig.getServerAppVersion().equals(version)) {
						appConfig.setServerAppVersion(version);
						appConfig.save();
					}
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * The result tag holds a Boolean, which is unboxed. AppConfig is saved only when the flag
	 * changes.
	 */
	@SuppressLint("NewApi")
	private void fetchAdsSetting() {

		final AdsSettingTask task = new AdsSettingTask();
		task.setListener(new OnWorkCompleted() {
			
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result != null && result.getStatus() == ResultStatus.Success) {
					AppConfig appConfig = AppConfig.getInstance();
					boolean enableAds = (Boolean)result.getTag();
					
					if (appConfig.isAdsEnabled() != enableAds) {
						appConfig.setAdsEnabled(enableAds);
						appConfig.save();
					}
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Fetches announcements and shows the first one in an AnnouncementDialog. The check at the
	 * existing comment runs first.
	 */
	@SuppressLint("NewApi")
	private void showPromoDialog() {

		AnnouncementTask adTask = new AnnouncementTask();
		adTask.setListener(new OnWorkCompleted() {
			
			@Override
			public void onWorkCompleted(SearchResult result) {
				if (result.getStatus() == ResultStatus.Success && result.getItems().size() > 0) {
					
					// show the promotion only if it is not already on screen
					if ( getSupportFragmentManager().findFragmentByTag(String.valueOf(1333)) == null ) {
						// Only the first announcement is shown. Any other items are ignored.
						AnnouncementItem item = (AnnouncementItem)result.getItems().get(0);
						final Bundle args = new Bundle();
						args.putSerializable("BUNDLE_DATA_SERIALIZED", item);
						final AnnouncementDialog dialog = new AnnouncementDialog();
						dialog.setArguments(args);
						dialog.showDialog(getSupportFragmentManager());
					}
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			adTask.execute();
		}
	}
}
