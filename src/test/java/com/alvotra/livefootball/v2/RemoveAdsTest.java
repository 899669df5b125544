/*
 * Tests the remove-ads purchase flow against BillingStore and the test server's purchase reports.
 * A bought or already-owned remove-ads purchase must be consumed, turn AppConfig's ads flag off,
 * report its DateEnd to the server, and still hold after AppConfig is reloaded from its file. A
 * failed query or purchase must show its error in an alert and leave ads on with nothing reported.
 * The Before method resets BillingStore first, so purchases recorded by one test never reach the
 * next.
 */
package com.alvotra.livefootball.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.joda.time.DateTime;

import com.alvotra.livefootball.FeedTestBase;
import com.alvotra.livefootball.util.StaticMethodNames;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.store.billing.BillingHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import store.BillingStore;

/**
 * v2's main screen stops at its licence check, so each test builds it (the check refuses), then
 * gives it the BillingHelper that onCreate would have made behind the check and drives its own
 * listeners and menu handler.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest extends FeedTestBase {
	/**
	 * The product id used in the purchase data built by hand in the payload test.
	 */
	static final String SKU = "com.alvotra.livefootball.remove_ads_30_days";

	private LiveFootballActivity activity;
	private BillingHelper helper;

	@Before
	public void openBehindLicence() throws Exception {
		BillingStore.reset();
		setUpBehindLicence();
		activity = Robolectric.buildActivity(LiveFootballActivity.class).create().get();
		helper = new BillingHelper(activity, StaticMethodNames.buffer);
		set(activity, "billingHelper", helper);
		set(activity, "configLoaded", true);
	}

	/** As onCreate does: set up, then query the inventory through the screen's listener. */
	private void startSetup() throws Exception {
		// A one-element array lets the lambda set the flag. waitFor only waits until setup has
		// called back; the inventory query it starts may still be running.
		final boolean[] done = {false};
		helper.startSetup(result -> {
			helper.queryInventoryAsync(activity.queryInventoryListener);
			done[0] = true;
		});
		waitFor(() -> done[0]);
	}

	private static void set(Object target, String name, Object value) throws Exception {
		// A null target means a static field of AppConfig; any other target means an instance
		// field of LiveFootballActivity. This is how set(null, "instance", null) drops the
		// AppConfig singleton.
		Field f = (target == null ? AppConfig.class : LiveFootballActivity.class).getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static boolean restartAdsEnabled() throws Exception {
		set(null, "instance", null);
		// Dropping the singleton and loading it again from the file has the same effect as an app
		// restart.
		AppConfig.load(RuntimeEnvironment.getApplication());
		return AppConfig.getInstance().getEnabled();
	}

	private static String shownError() {
		// Idling the looper lets the error dialog be shown before the latest alert is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void boughtRemoveAdsIsConsumedAndKeepsAdsOffAcrossARestart() throws Exception {
		startSetup();
		assertTrue(AppConfig.getInstance().getEnabled());
		BillingStore.approveNextPurchase();
		shadowOf(activity).clickMenuItem(1005);
		// The wait needs both results, because turning ads off and reporting to the server can
		// finish at different times.
		waitFor(() -> !AppConfig.getInstance().getEnabled() && server.getPurchaseReports().size() == 1);
		// An empty purchase list means the bought item was consumed.
		assertTrue(BillingStore.getPurchases().isEmpty());
		assertEquals(AppConfig.getInstance().getDateEnd().toString(), server.getPurchaseReports().get(0).get("DateEnd"));
		assertFalse(restartAdsEnabled());
	}

	@Test
	public void refusedQueryOrPurchaseShowsTheErrorAndLeavesAdsOn() throws Exception {
		// not set up yet: the query fails
		helper.queryInventoryAsync(activity.queryInventoryListener);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shownError().contains("Failed to query inventory"));
		startSetup();
		// unpaid: the store cancels
		shadowOf(activity).clickMenuItem(1005);
		assertTrue(shownError().contains("Error purchasing"));
		// a purchase whose payload is not the one sent
		shadowOf(activity).clickMenuItem(1005);
		Intent data = new Intent().putExtra(BillingStore.RESPONSE_CODE, 0).putExtra(BillingStore.PURCHASE_SKU, SKU)
				.putExtra(BillingStore.PURCHASE_PAYLOAD, "other").putExtra(BillingStore.PURCHASE_TOKEN, "t");
		// The result has response code 0 and the right SKU, but the payload does not match the one
		// sent, so verification rejects it.
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, data);
		assertTrue(shownError().contains("Authenticity verification failed"));
		assertTrue(AppConfig.getInstance().getEnabled());
		// None of the three failures turns ads off or reports anything to the server.
		assertTrue(server.getPurchaseReports().isEmpty());
	}

	@Test
	public void ownedPurchaseFoundAtSetupIsConsumed() throws Exception {
		// A purchase the store already holds must be found by the setup query and consumed with no
		// menu tap.
		BillingStore.recordPurchase(SKU, "earlier");
		startSetup();
		waitFor(() -> !AppConfig.getInstance().getEnabled() && server.getPurchaseReports().size() == 1);
		assertTrue(BillingStore.getPurchases().isEmpty());
	}

	@Test
	public void adsComeBackOnceThePeriodIsOver() throws Exception {
		AppConfig.getInstance().resetPeriod();
		// An end date of yesterday is saved to the file, so after a reload the period has run out
		// and ads are back on.
		AppConfig.getInstance().setDateEnd(new DateTime().plusDays(-1));
		AppConfig.getInstance().save();
		assertTrue(restartAdsEnabled());
	}
}
