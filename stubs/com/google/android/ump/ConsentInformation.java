/*
 * Stand-in for the Google User Messaging Platform (the consent service), which is not served here:
 * only what the app calls.
 */
package com.google.android.ump;

import android.app.Activity;

/** The user's consent state. Here no consent is needed, so ads may always be requested. */
public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * Succeeds at once and never calls onFailure; the real update can fail.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return true;
    }
}
