// Stand-in for the Consent SDK's ConsentForm: loads at once (reporting it to the listener) and
// opens nothing when shown; it only notes the context of the form last shown.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    /** For tests only (nothing in the app reads it): the context of the form last shown. */
    public static volatile Context shownIn = null;

    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    /**
     * Never calls onConsentFormOpened or onConsentFormClosed, which the real form fires around the
     * user's choice, so code waiting for a close never continues.
     */
    public void show() {
        shownIn = context;
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}
