/*
 * Stand-in for the Google Mobile Ads service, which is not served here: only what the app calls.
 */
package com.google.android.gms.ads;

/** Hears what a full screen ad does; the app overrides what it needs. */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
