// Stand-in for Google's instance ID client (not served by any registry): issues a push token for
// this install, made once at random and kept in the app's preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID
{
    private final SharedPreferences store;

    private InstanceID(Context context)
    {
        store = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context)
    {
        return new InstanceID(context);
    }

    /**
     * This stub ignores all three arguments and the network, whereas Google's client fetches a
     * token per sender and scope.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException
    {
        String token = store.getString("token", null);
        if (token == null)
        {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        return token;
    }
}
