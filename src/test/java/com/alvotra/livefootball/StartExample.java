/*
 * Prints what each screen shows when the app runs against the local feed server; it asserts
 * nothing. The v2 launcher is started from the package's launch intent and prints its title and
 * latest message. v1's main screen is then built directly, and the run waits until its grid has
 * rows and a dialog has appeared. Every grid row and the dialog's title and message are then
 * written to standard output.
 */
package com.alvotra.livefootball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's example run (not a test; the test command leaves it out): the app under
 * Robolectric against the local feed server, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends FeedTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("== feed server at " + server.getBaseUrl());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvotra.livefootball");
		// Any toast this start raises is read on the next line, so the message printed belongs to
		// the launcher.
		Activity launcher = Robolectric.buildActivity(com.alvotra.livefootball.v2.LiveFootballActivity.class, launch).setup().get();
		System.out.println("== launcher: " + launcher.getClass().getName());
		System.out.println("title: " + launcher.getActionBar().getTitle());
		System.out.println("message: " + ShadowToast.getTextOfLatestToast());

		// v1 is built directly and not through the launch intent, which resolves to v2.
		final Activity v1 = Robolectric.buildActivity(LiveFootballActivity.class).setup().get();
		final GridView grid = (GridView) v1.findViewById(R.id.gridMatch);
		// Both the rows and the dialog arrive from background loads; waitFor fails after ten
		// seconds if either is missing.
		waitFor(() -> grid.getAdapter().getCount() > 0 && ShadowDialog.getLatestDialog() != null);
		System.out.println("== v1 main screen: " + v1.getClass().getName());
		System.out.println("title: " + v1.getActionBar().getTitle());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so rows can be read
			// without laying out the grid.
			View row = grid.getAdapter().getView(i, null, grid);
			System.out.println("row " + (i + 1) + ": " + text(row, R.id.lbCompetitionName) + " | "
					+ text(row, R.id.lbHomeTeam) + " " + text(row, R.id.lbScore) + " " + text(row, R.id.lbAwayTeam));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The cast assumes the latest dialog is an AlertDialog; any other kind throws
		// ClassCastException.
		System.out.println("dialog: " + shadowOf((android.app.AlertDialog) dialog).getTitle() + " - "
				+ shadowOf((android.app.AlertDialog) dialog).getMessage());
	}

	private static String text(View row, int id) {
		// A missing id gives a NullPointerException, and a view that is not a TextView gives a
		// ClassCastException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
