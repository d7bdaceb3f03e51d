/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dravero.android.sc_3SD7MC;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dravero.android.sc_3SD7MC.permission.C2D_MESSAGE";
    }
}
