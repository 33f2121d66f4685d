/*
 * Stand-in for the Google User Messaging Platform (the consent service), which is not served here:
 * only what the app calls.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** Gives the consent state and shows the consent form when one is required; here none is. */
public class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
