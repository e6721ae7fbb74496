/*
 * Checks the splash delay with Robolectric's paused main looper, whose clock moves only when the
 * test idles it. The splash starts MainScreen and finishes itself once 4000 ms have passed.
 * Leaving and coming back restarts that wait, and MainScreen is started only once.
 */
package com.dralatec.readaloud.multilangugae.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dralatec.readaloud.multilangugae.translate.activities.MainScreen;
import com.dralatec.readaloud.multilangugae.translate.activities.Splash;
import com.dralatec.readaloud.multilangugae.translate.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensMainScreenAfterFourSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing is started at 3900 ms; 100 ms more reaches 4000 ms and the start.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingAndComingBackWaitsAgainAndOpensMainScreenOnce() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // The pause and resume come 3000 ms in. If the old wait still ran, it would fire 1000 ms
        // later, so the 3900 ms after resume finding nothing shows the wait was restarted. The
        // second null shows a single start.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(MainScreen.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
