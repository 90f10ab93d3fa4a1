/*
 * Drives the Google consent SDK for ads at startup. The constructor stores whether the request
 * location is in the EEA or unknown in ChuGame.isPremium. It then asks for a consent status update
 * for the publisher id held in the string resources. When the returned status, copied into
 * AndroidLauncher.consentStatus, is UNKNOWN, loadConsentForm builds the form on the UI thread and
 * loads it. The shared formListener shows the form once it finishes loading. Every diagnostic goes
 * through showToast, which stays silent until the game reports itself initialized.
 */
package com.brimero.mychu2;

import android.app.Activity;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {
	/**
	 * Used for resources, UI-thread posting, finishing checks and as the form's context.
	 */
	private Activity activity;

	/**
	 * Stays null until loadConsentForm builds a form; the loaded callback shows whatever form this
	 * holds at that moment.
	 */
	private ConsentForm consentForm = null;
	private ConsentFormListener formListener;

	public ConsentManager(Activity act){
        this.activity = act;
        // The same ConsentInformation singleton is fetched again below for the update request.
        ChuGame.isPremium = ConsentInformation.getInstance(act).isRequestLocationInEeaOrUnknown();
		showToast("userIsLocatedInEuropeUnion " + ChuGame.isPremium, 1);
		ConsentInformation consentInfo = ConsentInformation.getInstance(act);
        consentInfo.requestConsentInfoUpdate(new String[]{act.getString(R.string.admob_publisher_is)},
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        showToast("consentStatus " + consentStatus, 0);
						AndroidLauncher.consentStatus = consentStatus;
                        // Only an UNKNOWN status brings up the form; a stored PERSONALIZED or
                        // NON_PERSONALIZED answer leaves the user alone.
                        if (AndroidLauncher.consentStatus == ConsentStatus.UNKNOWN) {
                            loadConsentForm();
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        showToast("consent status failed to update !!!" + errorDescription, 1);
                    }
                });


        formListener = new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Showing a dialog over a finishing activity can throw, so the form is skipped in
                // that case.
                if (!activity.isFinishing()) {
                    try {
                        consentForm.show();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                showToast("ERROR onConsentFormError..." + errorDescription, 1);
            }
        };
    }

    /**
     * Needs formListener to be assigned, which the constructor does, so the form's callbacks reach
     * the show logic above.
     */
    public void loadConsentForm(){

        try {
            // The form is built and loaded on the UI thread because the update callback that calls
            // this may arrive elsewhere.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("http://app-privacy.example/p/privacy.html");
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        showToast("ERROR geting privacy page url...", 0);
                    }
                    if (privacyUrl != null) {
                        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                                .withListener(formListener)
                                .withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption()
                                .build();
                        consentForm.load();
                    }
                }
            });
        }catch(Exception e){
            showToast("Error! " + e.toString(), 1);
        }
    }

	/**
	 * Duration follows Toast's constants: 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
	 */
	public void showToast(final CharSequence text, final int duration){
		// Before the game is initialized, the message is dropped rather than queued.
		if(ChuGame.isInitialized){
			try {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, text, duration).show();
					}
				});
			}catch (Exception ex){}
		}
	}
}
