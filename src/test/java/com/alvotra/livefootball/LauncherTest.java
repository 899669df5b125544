/*
 * Checks that the package's launch intent resolves to v2's LiveFootballActivity, and that starting
 * it stops at the licence check.
 */
package com.alvotra.livefootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherStartsAndItsLicenceCheckRefuses() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvotra.livefootball");
		assertNotNull(launch);
		// Compared by class name, because the launch intent carries only a component.
		assertEquals(com.alvotra.livefootball.v2.LiveFootballActivity.class.getName(), launch.getComponent().getClassName());
		com.alvotra.livefootball.v2.LiveFootballActivity activity = Robolectric
				.buildActivity(com.alvotra.livefootball.v2.LiveFootballActivity.class, launch).setup().get();
		// the check stops before the screen's set-up: no content, the refusal's message shown
		assertNull(activity.findViewById(R.id.pager));
		// Only that some message was shown is checked, not its text.
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
