/*
 * Stand-in for the Google Mobile Ads service, which is not served here: only what the app calls.
 */
package com.google.android.gms.ads.initialization;

/** The state of the ad service once it has started. */
public interface InitializationStatus {
}
