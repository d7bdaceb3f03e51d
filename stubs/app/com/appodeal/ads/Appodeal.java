// Stand-in for the Appodeal ad service (an ad service is not rebuilt): shows no ad.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal
{
    public static void showWithPriceFloor(Activity activity, int adTypes)
    {
    }
}
