/*
 * Stand-in for the Google User Messaging Platform (the consent service), which is not served here:
 * only what the app calls.
 */
package com.google.android.ump;

/** What the consent request says of the user; the stand-in needs none of it. */
public class ConsentRequestParameters {

    public static class Builder {
        /**
         * The flag is dropped here.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
