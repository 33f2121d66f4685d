/*
 * Stand-in for the Google Mobile Ads service, which is not served here: only what the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ad service; here there is nothing to start. */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
