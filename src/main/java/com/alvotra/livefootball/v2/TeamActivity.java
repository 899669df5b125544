/*
 * Shows one team's screen: two swipeable tabs built from extras in the launching intent, a left
 * navigation drawer holding a search fragment, and an optional bottom ad. onCreate reads KEY_ARG
 * and NAME_ARG, inflates the layout, links the tab indicator to the pager, builds the drawer, then
 * refreshes the first tab after a short delay. createFragment hands the key to the first tab and
 * the team name to the second, so both extras must be read before the pager asks for fragments.
 * Selecting a tab refreshes its fragment, and the home button opens or closes the drawer.
 */
package com.alvotra.livefootball.v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.fragments.FeedFragment;
import com.alvotra.livefootball.v2.fragments.LeagueFragment;
import com.alvotra.livefootball.v2.fragments.SearchFragment;
import com.alvotra.livefootball.v2.fragments.TeamFragment;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.viewpagerindicator.TabPageIndicator;

public class TeamActivity extends BaseFragmentActivity {

	protected ViewPager pager;
	protected TeamPagerAdapter pagerAdapter;	
	protected TabPageIndicator tabIndicator;
	
	protected String keyArg;
	protected String teamName;

	protected DrawerLayout drawerLayout;
	protected ActionBarDrawerToggle drawerToggle;
	protected ViewGroup drawerGallery;
	protected SearchFragment galleryFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// read extras
		Intent intent = getIntent();
		if (intent != null) {
			// Each extra is optional; a missing one leaves its field null, and that null is what
			// createFragment later passes to TeamFragment or LeagueFragment.
			if (intent.getStringExtra("KEY_ARG") != null) {
				keyArg = intent.getStringExtra("KEY_ARG");
			}
			if (intent.getStringExtra("NAME_ARG") != null) {
				teamName = intent.getStringExtra("NAME_ARG");
			}			
		}		
		// Without a name setTitle is not called, so the title stays whatever the activity already
		// had.
		if (teamName != null) {
			setTitle(teamName);
		}		

		// add content view
		setContentView(R.layout.v2_activity_livefootball);
		// adContainer is declared in BaseFragmentActivity; it is looked up only after
		// setContentView, because findViewById needs the inflated layout.
		adContainer = (RelativeLayout)findViewById(R.id.admobBottomBanner);
		
		// tab indicator
		tabIndicator = (TabPageIndicator) findViewById(R.id.tabs);
		// pager
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager());
		

		// AppConfig.getInstance returns null until AppConfig.load has run, so that load must
		// happen before this activity is created or this line throws.
		if (AppConfig.getInstance().getEnabled()) {
			preloadAd();
		}
				
		// init pager
		pager.setAdapter(pagerAdapter);
		// The change listener goes on the indicator rather than the pager, because the indicator
		// registers itself as the pager's listener and forwards the events.
		tabIndicator.setViewPager(pager);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentItem) {
				// The cast needs every tab fragment to be a FeedFragment; a null result means the
				// pager has not created that page yet, so nothing is refreshed.
				FeedFragment f = (FeedFragment)getPagerFragment(pager, currentItem);
				if (f != null) {
					f.onRefresh();	
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// drawer
		setupDrawer();
		
		// The first page is already selected when the pager is set up, so onPageSelected does not
		// fire for it; this delayed call refreshes tab 0 instead. If its fragment still does not
		// exist after 500 ms, no refresh happens.
		tabIndicator.postDelayed(new Runnable() {
			@Override
			public void run() {
				FeedFragment f = (FeedFragment)getPagerFragment(pager, 0);
				if (f != null) {
					f.onRefresh();	
				}
			}
		}, 500);
	}

	//
	// Drawer management
	//	
	private void setupDrawer() {
		// drawer		
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		// The drawer uses the START edge here, and onOptionsItemSelected opens and closes the same
		// edge.
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		drawerToggle = new ActionBarDrawerToggle(
				this, 						// Host activity
				drawerLayout, 				// DrawerLayout object
				R.drawable.ic_drawer, 		// drawer icon
				R.string.navigation_drawer_open, 		// "open drawer" description
				R.string.navigation_drawer_close 		// "close drawer" description
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);        
			}        
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};	
		// Registering the toggle as listener keeps the home icon in step with the drawer as it
		// slides.
		drawerLayout.setDrawerListener(drawerToggle);
				
		drawerGallery = (ViewGroup)findViewById(R.id.drawer_gallery);						
		galleryFragment = new SearchFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.drawer_gallery, galleryFragment);
		fragmentTransaction.commit();
		
		// sync state after views are loaded
		drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});			
	}

	//
	// pager management
	//
	class TeamPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The array length sets the page count, so adding a title adds a page; createFragment
		 * gives every position other than 0 a LeagueFragment.
		 */
		private final String[] tabTitles = { "HIGHLIGHTS", "NEXT MATCHES" };
		public TeamPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
			return createFragment(position);
		}
		@Override
		public int getCount() {
			return tabTitles.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}
	protected Fragment createFragment(int position) {
		// Position 0 gets TeamFragment(keyArg); position 1, the only other one, gets
		// LeagueFragment(teamName).
		return (position == 0) ? new TeamFragment(keyArg) : new LeagueFragment(teamName);
	}
	
	//
	// Drawer menu
	//
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		{
			// The home button opens a closed drawer and closes an open one.
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
	        } else {
	        	drawerLayout.openDrawer(Gravity.START);
	        }			
			break;
		}
		}

		// True is returned for every item, handled or not, so no other handler receives any menu
		// selection.
		return true;
	}	

}
