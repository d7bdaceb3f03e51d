/*
 * Checks under Robolectric which service and screens the launcher and the form's menu open, and
 * what the about screen and the share item hold.
 */
package com.dravero.android.sc_3SD7MC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the intent through the package manager, so an action-only intent maps to the
     * activity that declares it. An intent that no activity handles gives null here.
     */
    private String opened(Activity activity)
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void firstRunStartsRegistrationAndOpensForm()
    {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PostActivity.class.getName(), opened(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterRegistrationOpensUpdates()
    {
        // This is the same file and key that MainActivity reads, and false sends it to updates.
        app.getSharedPreferences("com.dravero.android.sc_3SD7MC", 0).edit().putBoolean("firstrun", false).commit();

        assertEquals(updates.class.getName(), opened(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void eachMenuItemOpensAScreenOfTheApp()
    {
        // Makes starting an activity that is not declared in the manifest throw, so every menu
        // target must be declared.
        shadowOf(app).checkActivities(true);
        PostActivity form = Robolectric.buildActivity(PostActivity.class).setup().get();

        // Items and screens pair by index, and the app_name item leads back to MainActivity.
        int[] items = {R.id.operator, R.id.app_name, R.id.about, R.id.updates};
        Class<?>[] screens = {ChatActivity.class, MainActivity.class, AboutActivity.class, updates.class};
        for (int i = 0; i < items.length; i++)
        {
            assertTrue(shadowOf(form).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), opened(form));
        }
    }

    @Test
    public void aboutShowsItsText()
    {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals(app.getString(R.string.about_text), ((TextView) about.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void shareItemCarriesTheStoreLink()
    {
        PostActivity form = Robolectric.buildActivity(PostActivity.class).setup().get();

        // setShareIntent keeps the intent in the chooser model under the default share history
        // file, so it is read back from there.
        Intent share = ActivityChooserModel.get(form, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }
}
