/*
 * Sets up Google Mobile Ads banner, interstitial and rewarded video ads for one Android activity,
 * and gives the game calls to show, hide, pause, resume and destroy them. The constructor runs
 * initAds, which creates each ad, picks the live or test unit id from ChuGame.isDebug, attaches
 * listeners and starts the first loads. The listeners request a new interstitial or rewarded video
 * after each one closes, and they set ChuGame static flags when ads open, close or reward. Every
 * request adds the "npa"="1" extra when AndroidLauncher.consentStatus is NON_PERSONALIZED or
 * UNKNOWN. View changes are posted through runOnUiThread, so the public show and hide methods can
 * be called from the game thread.
 */
package com.brimero.mychu2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdManager {
	
	ConnectionHelper network = ConnectionHelper.getInstance();
	/**
	 * settings.hideAds makes showBannerAd and showInterstitialAd return without showing anything.
	 */
	GamePreferences settings = GamePreferences.getInstance();
			
	Activity activity;
	private AdView bannerAd = null;
	private InterstitialAd interstitialAd = null;
	private RewardedVideoAd rewardedAd = null;
	/**
	 * Set to true by the rewarded listener when a video loads and back to false when it closes.
	 */
	boolean rewardedLoaded = false;
	/**
	 * showRewardedAd resets this to 0, and its posted runnable only acts while the value is still
	 * 0.
	 */
	int rewardedAttempt = 0;
	/**
	 * Written by the runnable that checkRewardedReady posts and read by the runnable that
	 * showRewardedAd posts, both on the UI thread.
	 */
	private boolean rewardedReady;
	private boolean rewardedShowable = false;
	
	
	public AdManager(Activity activ) {
		activity = activ;		
		initAds();
	}

	public void initAds() {		
	
		// The SDK is initialized before any ad object is created from this activity.
		MobileAds.initialize(activity,activity.getString(R.string.admob_app_id));
		
		bannerAd = new AdView(activity);
		// The banner stays hidden until showBannerAd makes it visible, even after showBanner has
		// attached and loaded it.
		bannerAd.setVisibility(View.INVISIBLE);
		
		bannerAd.setAdUnitId((!ChuGame.isDebug) ? activity.getString(R.string.admob_banner_id) : activity.getString(R.string.admob_banner_id_test));
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId((!ChuGame.isDebug) ? activity.getString(R.string.admob_interstitial_id) : activity.getString(R.string.admob_interstitial_id_test));
		
		// After an interstitial closes a new one is requested, so the next showInterstitialAd call
		// can find one loaded.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				loadInterstitial();				
				ChuGame.isTutorialShown = true;
			}

			public void onAdOpened() {
				hideBannerAd();
			}
		});
		
		loadInterstitial();
		
		rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
		
		rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

	        public void onRewardedVideoAdLoaded() {
	        	rewardedLoaded = true;
	        }

	        public void onRewardedVideoAdOpened() {
	        	ChuGame.isRated = false;	
	        	ChuGame.isFirstRun = true;
	        	hideBannerAd();
	        }

	        public void onRewardedVideoStarted() {
	        	showToast("ADMOB REWARDED ", Toast.LENGTH_SHORT);
	        }

	        // The flag is cleared and the next video is requested right away, so a later
	        // showRewardedAd can find one ready.
	        public void onRewardedVideoAdClosed() {
	        	rewardedLoaded = false;
	        	loadRewarded();
	        	ChuGame.isRated = true;	        	
	        }

	        public void onRewarded(RewardItem reward) {
	        	ChuGame.isNetworkChecked = true;
	        }

	        public void onRewardedVideoAdLeftApplication() {
	        }

	        // A failed load only shows a toast and is not retried here; the next showRewardedAd
	        // call requests a video again when none is ready.
	        public void onRewardedVideoAdFailedToLoad(int errorCode) {
	        	showToast("ADMOB REWARDED Ad Failed to load " + String.valueOf(errorCode), Toast.LENGTH_SHORT);
	        }
	      });

		
		loadRewarded();
	}

	/**
	 * Attaches the banner to the top-right corner of the given layout, loads it and makes that
	 * layout the activity's content view. The banner must not already have a parent, because
	 * RelativeLayout.addView throws for a view that is already attached.
	 */
	public void showBanner(RelativeLayout layout) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(bannerAd, params);
		AdRequest request;
		// Non-personalized ads are requested both when the user chose them and when consent is
		// still unknown.
		if (AndroidLauncher.consentStatus == ConsentStatus.NON_PERSONALIZED ||
				AndroidLauncher.consentStatus == ConsentStatus.UNKNOWN) {			
	        //request non-personalized ads
	        Bundle extras = new Bundle();
	        extras.putString("npa", "1");
	        request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
	    } else {
	        request = new AdRequest.Builder().build();
	    }
		bannerAd.loadAd(request);
		activity.setContentView(layout);
	}

	private void loadInterstitial() {
		// Returns early so that a pending or already loaded interstitial is not requested again.
		if (interstitialAd.isLoading() || interstitialAd.isLoaded())
			return;

		AdRequest request;
		if (AndroidLauncher.consentStatus == ConsentStatus.NON_PERSONALIZED ||
				AndroidLauncher.consentStatus == ConsentStatus.UNKNOWN) {			
		     Bundle extras = new Bundle();
		     extras.putString("npa", "1");
		     request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		 } else {
		     request = new AdRequest.Builder().build();
		 }
			
		interstitialAd.loadAd(request);
	}
	
	private void loadRewarded() {		
		
		AdRequest request;
		if (AndroidLauncher.consentStatus == ConsentStatus.NON_PERSONALIZED ||
				AndroidLauncher.consentStatus == ConsentStatus.UNKNOWN) {			
		     Bundle extras = new Bundle();
		     extras.putString("npa", "1");
		     request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		 } else {
		     request = new AdRequest.Builder().build();
		 }
							
		// The rewarded unit id is passed together with each request, and ChuGame.isDebug chooses
		// between the live and test ids.
		rewardedAd.loadAd((!ChuGame.isDebug) ? activity.getString(R.string.rewarded_video_adunit_id) : activity.getString(R.string.rewarded_video_adunit_id_test),
				request);
	}
	
	private boolean isInterstitialLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}
	
	/**
	 * Calls show without checking isLoaded itself; showInterstitialAd checks isInterstitialLoaded
	 * before calling it.
	 */
	private void showInterstitial() {
		if (interstitialAd != null) {
			interstitialAd.show();		
			showToast("admob Interst", Toast.LENGTH_SHORT);
		}
	}

	public void pauseAds() {
		if (bannerAd != null)
			bannerAd.pause();
		rewardedAd.pause(activity);		
	}

	public void onStop() {
	}
	
	public void resumeRewarded(){
		rewardedAd.resume(activity);
	}

	public void resumeBanner() {
		if (bannerAd != null)
			bannerAd.resume();
	}

	public void destroyAds() {
		if (bannerAd != null)
			bannerAd.destroy();
		rewardedAd.destroy(activity);
	}

	public void showBannerAd() {
		if (bannerAd == null || settings.hideAds)
			return;
		
		try {
		// Enabled state and visibility are changed on the UI thread, because view changes made
		// from the game thread are not allowed.
		activity.runOnUiThread(new Runnable()
		{
		    @Override
		    public void run()
		    {
		    	bannerAd.setEnabled(true);
		   		bannerAd.setBackgroundColor(Color.BLACK);
		   		bannerAd.setVisibility(View.VISIBLE);
		    }
		});
		  } catch (Exception ex) {
			  ; }
			
		showToast("showAdmobBanner", Toast.LENGTH_SHORT);
	}

	public void hideBannerAd() {
		
		if (bannerAd == null)		
			return;
		
		try {
		activity.runOnUiThread(new Runnable()
		{
		    @Override
		    public void run()
		    {		    	
		    	bannerAd.setEnabled(false);
		    	bannerAd.setVisibility(View.GONE);
		    }
		});
		  } catch (Exception ex) {
			  ; }
		showToast("hideAdmobBanner", Toast.LENGTH_SHORT);
	}
	

	
	public void showInterstitialAd() {

		if(settings.hideAds)
			return;

		// maxStep is set to 0 before the runnable is posted. If other code changes it before the
		// runnable runs on the UI thread, this interstitial is skipped.
		ChuGame.maxStep = 0;		
		try {
		activity.runOnUiThread(new Runnable()
		{
		    @Override
		    public void run()
		    {
		    	if((ChuGame.maxStep == 0)){
		    	
			   		if (isInterstitialLoaded()) {
			   			hideBannerAd();
						showInterstitial();									
					}
					// Requests a new interstitial only when none is loading or loaded; after one
					// has been shown, onAdClosed also requests a new one.
					loadInterstitial();
		    	}
		    }
		});
		  } catch (Exception ex) {
			  ; }		
	}
	
	public void showRewardedAd(){		
		rewardedAttempt = 0;	
		// The readiness check posts its own runnable first. Because runOnUiThread keeps the order
		// of posts from one thread, and runs at once on the UI thread, the show runnable below
		// reads the newly set rewardedReady.
		checkRewardedReady();
		try {
			activity.runOnUiThread(new Runnable()
			{
			    @Override
			    public void run()
			    {
			    	if((rewardedAttempt == 0)){
			    		GameUtils.getInstance().log("REWARDED admob ");			    		
			   			if (rewardedReady) {
			   				hideBannerAd();
			   				rewardedAd.show();			   			
						} else {
							// No video is ready, so a new one is requested for a later call.
							loadRewarded();
						}
			    	}
			    }
			});
			  } catch (Exception ex) {
				  ; }
				
		 
	}
	
	/**
	 * Refreshes both flags on the UI thread and returns rewardedShowable. When called off the UI
	 * thread the refresh is only queued, so the returned value comes from the last check that has
	 * already run.
	 */
	public boolean checkRewardedReady(){
		try {
			activity.runOnUiThread(new Runnable()
			{
			    @Override
			    public void run()
			    {			    	
			    	// Both flags are reset first, so any ad that is missing or not loaded reads as
			    	// not ready.
			    	rewardedShowable = false;
			    	rewardedReady  = false;
			    	if (rewardedAd != null && rewardedAd.isLoaded()) {		   				
			   				rewardedShowable = true;
			   				rewardedReady = true;
			   			}
			    }
			});
			  } catch (Exception ex) {
				  ; }		
			return rewardedShowable;	
	}
			
	private void showToast(final CharSequence text, final int duration) {
		// Toasts appear only once ChuGame.isInitialized is true; before that the call does
		// nothing.
		if (ChuGame.isInitialized) {
			try {
			activity.runOnUiThread(new Runnable()
			{
			    @Override
			    public void run()
			    {			    	
			    	Toast.makeText(activity, text, duration).show();
			    }
			});
			  } catch (Exception ex) {
				  ; }
		}
	}

}
