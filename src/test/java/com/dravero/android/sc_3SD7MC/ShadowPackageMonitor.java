/*
 * Gives the hidden PackageMonitor's register and unregister empty bodies under Robolectric. It
 * applies only where the test configuration lists it as a shadow, and each signature must match
 * the hidden method's for it to replace that method.
 */
package com.dravero.android.sc_3SD7MC;

import android.content.Context;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Robolectric does not support PackageMonitor.register, which ShareActionProvider.setShareIntent reaches
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor
{
    @Implementation
    protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) { }

    @Implementation
    protected void unregister() { }
}
