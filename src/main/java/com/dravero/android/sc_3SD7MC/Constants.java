/*
 * Shared string constants: preference keys, the sender ID used to request a push token, and
 * backend addresses. PREF_GCM_REG_ID is the key under which RegistrationIntentService stores the
 * token in default preferences and from which PostActivity reads it back.
 */
package com.dravero.android.sc_3SD7MC;

public class Constants {

    public static String PREF_GCM_REG_ID = "PREF_GCM_REG_ID";
    public static String PREF_GCM_REG_ID2 = "PREF_GCM_REG_ID";
    public static String UID = "UID";
    public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static String WEB_SERVER_URL = "http://backend.example/push/app/reg.php";
    public static String WEB_SERVER_URL2 = "http://backend.example/push/app/reg2.php";
    public static final String SERVER_SUCCESS = "server_success";
}
