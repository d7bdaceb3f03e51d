/*
 * Builds MainActivity from a launcher intent, takes the activity it started, builds that one from
 * the same intent, and prints its class name. With fresh preferences that activity is the form.
 */
package com.dravero.android.sc_3SD7MC;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start command (not part of the test run): launches the app as a launcher does and prints the screen it opens
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws ClassNotFoundException
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();

        // The started intent names its class, so the class is loaded by name. If MainActivity had
        // started nothing, next would be null here.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing: " + screen.getClass().getSimpleName());
    }
}
