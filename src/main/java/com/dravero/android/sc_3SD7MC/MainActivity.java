/*
 * Shows nothing itself on each launch. It starts RegistrationIntentService, picks the next screen
 * from the firstrun flag, and then finishes so that Back does not return to it.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

// The launcher: starts the push registration, then opens the form on first run, else the updates
public class MainActivity extends Activity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        startService(new Intent(this, RegistrationIntentService.class));

        SharedPreferences prefs = getSharedPreferences("com.dravero.android.sc_3SD7MC", MODE_PRIVATE);

        // firstrun defaults to true, so a new install opens the form. BackendTest shows that the
        // flag turns false once the form post succeeds.
        if (prefs.getBoolean("firstrun", true))
        {
            startActivity(new Intent(this, PostActivity.class));
        }
        else
        {
            startActivity(new Intent(this, updates.class));
        }
        finish();
    }
}
