/*
 * Starts the splash activity and waits until it starts the title screen and finishes. It then
 * builds the title from that intent and checks that its six buttons, ids 4096 to 4101, are shown.
 */
package com.obberel.game.samesamekoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensTitleScreenWithSixButtons() throws Exception {
		BaseLogo logo = Robolectric.buildActivity(BaseLogo.class).setup().get();
		Intent next = null;
		// A second of looper time, in steps the splash timer's 100 ms polls can follow; then its
		// thread gets a few more real seconds to post.
		for (int step = 0; step < 40 && next == null; step++) {
			if (step < 10)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(logo).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(SameSameKoon.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started the title.
		assertTrue(logo.isFinishing());

		SameSameKoon title = Robolectric.buildActivity(SameSameKoon.class, next).setup().get();
		for (int id = 4096; id <= 4101; id++) {
			assertTrue(title.findViewById(id).isShown());
		}
	}
}
