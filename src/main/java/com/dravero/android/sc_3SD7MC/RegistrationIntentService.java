/*
 * IntentService that obtains a push token and stores it for PostActivity to send. On each intent
 * it asks InstanceID for a token for GCM_SENDER_ID and saves it in default preferences under
 * PREF_GCM_REG_ID. It also saves a fixed second value in "prefs2" under PREF_GCM_REG_ID2. The work
 * runs on the IntentService worker thread, so the blocking getToken call is allowed. If any step
 * throws, the exception is only logged.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService
{

    private static final String TAG = "RegServicePush";

    SharedPreferences prefs2 = null ;


    public RegistrationIntentService()
    {
        // The name passed to super names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        // Must be assigned before saveRegistrationId runs, since that method writes through this
        // field.
        prefs2 = getSharedPreferences("prefs2", MODE_PRIVATE);

        try
        {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This call blocks on the network. If it throws, neither saveToken nor
            // saveRegistrationId runs, and both previously stored values stay as they were.
            String token = instanceID.getToken( Constants.GCM_SENDER_ID, "GCM", null);

            // A fixed literal, not derived from the token, stored as the second registration value
            // that PostActivity sends as regid2.
            String registrationId = "er";

            saveToken( token );

            saveRegistrationId( registrationId );

        }
        catch (Exception e)
        {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    private void saveToken(String token)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Same key that PostActivity reads from default preferences when building the regid field.
        prefs.edit().putString( Constants.PREF_GCM_REG_ID, token ).apply();
    }

    private void saveRegistrationId(String registrationId)
    {
        SharedPreferences.Editor editor = prefs2.edit();
        editor.putString("PREF_GCM_REG_ID2", registrationId);
        editor.apply();
    }

}
