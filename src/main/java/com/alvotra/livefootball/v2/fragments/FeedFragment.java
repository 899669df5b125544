/*
 * Serves as the base fragment for the feed tabs: create maps a FeedType to its subclass.
 * Subclasses that support search or refresh override the empty onQueryChanged and onRefresh hooks.
 * The message helpers need the fragment attached to a BaseFragmentActivity.
 */
package com.alvotra.livefootball.v2.fragments;

import android.support.v4.app.Fragment;

import com.alvotra.livefootball.BaseFragmentActivity;

public class FeedFragment extends Fragment {
	
	public enum FeedType {
		FRAGMENT_TYPE_HIGHLIGHTS,
		FRAGMENT_TYPE_NEWS,
		FRAGMENT_TYPE_GOAL,
		FRAGMENT_TYPE_RELATE,
		FRAGMENT_TYPE_SCHEDULE,
		FRAGMENT_TYPE_FUNNY,
		FRAGMENT_TYPE_RECENT
	}

	public static final FeedFragment create(FeedType feedType) {
		switch (feedType) {
		case FRAGMENT_TYPE_HIGHLIGHTS:
			return new HighlightsFragment();
		case FRAGMENT_TYPE_NEWS:
			return new SearchNewsFragment();
		case FRAGMENT_TYPE_GOAL:
			return new GoalSearchFragment();
		case FRAGMENT_TYPE_RELATE:
			return new SearchRelatesFragment();
		case FRAGMENT_TYPE_SCHEDULE:
			return new ScheduleFragment();
		case FRAGMENT_TYPE_FUNNY:
			return new FunnySearchFragment();
		// FRAGMENT_TYPE_RECENT has no case of its own, so it gets a plain FeedFragment.
		default:
			return new FeedFragment();
		}
	}

	public void onQueryChanged(String query) {
		
	}

	public void onRefresh() {

	}

	public void showMessage(String message) {
		((BaseFragmentActivity) getActivity()).showAlert(message);
	}

	public void showError(String message) {
		((BaseFragmentActivity) getActivity()).showError(message);
	}
}
