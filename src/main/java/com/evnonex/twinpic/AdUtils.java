/*
 * Holds fixed AdMob identifiers, one app ID and two ad unit IDs, as public static constants that
 * other code reads directly.
 */
package com.evnonex.twinpic;

public class AdUtils {
    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_AD_UNIT_ID_DIALOG = "ca-app-pub-0000000000000000/0000000001";
}
