/*
 * Starts the app through the launch intent the package manager gives for the package. It lets 4 s
 * pass on the main looper, builds the activity the launcher then started, and prints that
 * activity's class and a walk of its view tree.
 */
package com.dralatec.readaloud.multilangugae.translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's launcher activity,
 * its 4 s let pass, then the activity it opened; prints the activity in front and what it shows.
 * Not part of the test run: `mvn -q test -Dtest=StartApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // If the launcher has started nothing within those 4 s, next is null and activityClass
        // fails on it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity front = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity in front: " + front.getClass().getName());
        print(front.getWindow().getDecorView());
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(View view) {
        // An invisible view returns before the recursion, so none of its children are printed
        // either.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text is printed plain, a hint of an empty text field in parentheses, and any other
        // content description in brackets. Each view prints at most one of these.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  (" + ((TextView) view).getHint() + ")");
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
