/*
 * Stand-in for the Google Mobile Ads service, which is not served here: only what the app calls.
 */
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError {
}
