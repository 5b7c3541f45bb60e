/*
 * Runs the launcher screen of a city transport app: it sizes six menu buttons to the screen, opens
 * a sub-screen for each through an implicit intent action, and manages banner and interstitial
 * ads, subscriptions that remove ads, consent, remote ad unit IDs, update prompts and review
 * requests. onCreate first opens the shared preferences file and the billing source, because the
 * ad callbacks and loadAd read both later. Once consent allows ads, initializeMobileAdsSdk builds
 * the static ad request, the callbacks and the banner, and enables ads only when neither
 * subscription is owned. After that, onResume and returns from sub-screens go through loadAd and
 * showAdOrReview. The static fields are shared across activity instances and hold the ad objects,
 * timestamps and flags that decide when an interstitial may appear.
 */
package com.miveto.izmirulasim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.model.ReviewErrorCode;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Launcher activity; its static fields outlive any one instance, so a recreated activity reuses
 * the ad objects and flags set by an earlier one.
 */
public class Giris extends AppCompatActivity {

    /**
     * Six menu buttons; onCreate resizes each from the screen width and binds it to one sub-screen
     * intent action.
     */
    Button btnKentkart;
    Button btnAkilli;
    Button btnIzban;
    Button btnVapur;
    Button btnTaksi;
    Button btnEczane;
    /**
     * Screen width in pixels, read once in onCreate; button height, text size and left padding are
     * all derived from it.
     */
    int genislik;
    /**
     * Screen height in pixels, used only for the small vertical margins between buttons.
     */
    int yukseklik;

    /**
     * True for the whole life of this instance when the stored ilk_giris flag was still true at
     * startup; while it holds, returning from a sub-screen triggers no ad or review.
     */
    boolean ilkGiris = true;

    /**
     * Preferences file opened in onCreate; the static ad callbacks and setRewardStatus write to it
     * and read from it, so it must be assigned before ads initialize.
     */
    static SharedPreferences dosya;



    /**
     * Built only when the ads SDK finishes initializing; loadAd checks it for null, so any load
     * attempt before then does nothing.
     */
    public static AdRequest adRequest;
    /**
     * Time the current interstitial was loaded; showAdOrReview treats an interstitial older than
     * one hour as stale, and loadAd reloads after one hour.
     */
    static Date interLoadTime;
    /**
     * Time of the last interstitial shown, saved to preferences and restored in onCreate, so the
     * two-minute gap between interstitials holds across restarts.
     */
    static Date interLastShowTime;
    public static RewardedAdLoadCallback rewardedAdLoadCallback;
    public static RewardedAd rewardedAd;

    /**
     * Interstitial that is loaded and not yet used; it is set to null after it is dismissed, fails
     * to show, or fails to load.
     */
    public static InterstitialAd interstitial;
    public static InterstitialAdLoadCallback interstitialLoadCallback;
    /**
     * Interstitial ad unit ID, read each time a load starts, so a later remote config value
     * applies to the next load.
     */
    public static String INTER_ID="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static AdView adView;
    public static RelativeLayout bannerContainer;
    /**
     * Banner ad unit ID; it is read only once, when the AdView is created, so a remote value that
     * arrives after SDK initialization does not change the existing banner.
     */
    public static String BANNER_ID="YOUR_BANNER_AD_UNIT_ID";

    /**
     * Name of the preferences file that onCreate opens.
     */
    public static String dosyaAdi = "dosya4";

    /**
     * True while a reward earned in the last two hours is recorded in preferences; it blocks
     * interstitial loads and banner attachment.
     */
    public static boolean rewardEarned = false;
    /**
     * Set to true only by the SDK callback, and only when neither subscription is owned; loadAd
     * and the reload paths require it.
     */
    public static boolean reklamGoster = false;
    /**
     * Set when showAdOrReview finds no usable interstitial; the next button tap then calls
     * showAdOrReview right after launching the sub-screen. It is cleared when an interstitial
     * shows or is dismissed.
     */
    static boolean showAdImmediately = false;
    /**
     * Billing source created in onCreate before consent is requested; the SDK callback and the
     * options menu query it.
     */
    static BillingDataSource billingDataSource;

    /**
     * Consent state from the user messaging platform; canRequestAds decides whether the ads SDK is
     * initialized.
     */
    public static ConsentInformation consentInformation;

    static final String[] INAPP_SKUS = {};
    /**
     * Both subscription products; owning either one keeps reklamGoster false, which stops all
     * interstitial and banner display.
     */
    static final String[] SUBSCRIPTION_SKUS = {"remove_ads", "remove_ads_yearly"};
    static final String[] AUTO_CONSUME_SKUS = {};

    /**
     * Guard that lets initializeMobileAdsSdk run its body only once per process.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Starts the ads SDK once and, when initialization completes, builds the shared request, the
     * rewarded and interstitial load callbacks, and the banner. It then enables ads and starts the
     * first interstitial load and banner display only when neither subscription is purchased and
     * no recent reward is recorded. The context must be the launcher activity, because the banner
     * container is looked up in its layout.
     */
    public static void initializeMobileAdsSdk(Activity context) {
            // getAndSet returns the earlier value, so every call after the first returns here,
            // even one made from a new activity instance.
            if (isMobileAdsInitializeCalled.getAndSet(true)) {
                return;
            }

            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.e("mobileads","onInitializationComplete");

                    AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

                    // One request object is shared by the banner, the interstitial loads and the
                    // reloads in the dismiss and fail callbacks.
                    adRequest = new AdRequest.Builder().build();
                    // Keeps a loaded rewarded ad in the static field and clears it on load
                    // failure, dismissal or show failure, so a non-null value always means an ad
                    // is ready to show.
                    rewardedAdLoadCallback=new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            // Handle the error.
                            Log.e("Rewarded", adError.toString());
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            // The full-screen callback is attached here, on each new ad, because
                            // each loaded ad needs its own callback.
                            rewardedAd = ad;
                            Log.e("Rewarded", "Ad was loaded.");

                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    Log.e("Rewarded", "Ad was clicked.");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    Log.e("Rewarded", "Ad dismissed fullscreen content.");
                                    rewardedAd = null;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    // Called when ad fails to show.
                                    Log.e("Rewarded", "Ad failed to show fullscreen content.");
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    Log.e("Rewarded", "Ad recorded an impression.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.e("Rewarded", "Ad showed fullscreen content.");
                                }
                            });
                        }
                    };

                    // Stores each loaded interstitial with its load time; after it is dismissed or
                    // fails to show, the next one is loaded only while ads are enabled and no
                    // reward is active.
                    interstitialLoadCallback=new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitial = interstitialAd;
                            // The load time starts the one-hour freshness window that
                            // showAdOrReview and loadAd check.
                            interLoadTime = new Date();
                            Log.e("Interstitial", "onAdLoaded");
                            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    Log.e("Interstitial", "Ad was clicked.");
                                }

                                @Override
                                public void onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    Log.e("Interstitial", "Ad recorded an impression.");
                                }


                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    Log.e("Interstitial", "The ad was dismissed.");
                                    // The used ad is dropped before the reload so that
                                    // showAdOrReview never shows it a second time.
                                    interstitial = null;
                                    // Clearing showAdImmediately here prevents the next button tap
                                    // from showing the newly loaded ad right away.
                                    if(reklamGoster && (!rewardEarned)) {
                                        showAdImmediately = false;
                                        InterstitialAd.load(context, INTER_ID, adRequest, interstitialLoadCallback);
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    Log.e("Interstitial", "The ad failed to show.");
                                    // After a failed show the ad is dropped and, under the same
                                    // conditions, a replacement is loaded.
                                    interstitial = null;
                                    if(reklamGoster && (!rewardEarned)) {
                                        InterstitialAd.load(context, INTER_ID, adRequest, interstitialLoadCallback);
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.e("Interstitial", "The ad was shown.");
                                    // reklam gosterim tarihini kaydediyoruz
                                    interLastShowTime = new Date();
                                    // The show time is saved both in memory and in preferences, so
                                    // the next interstitial has to wait at least two minutes, even
                                    // after a restart.
                                    showAdImmediately = false;
                                    dosya.edit().putLong("interLastShowTime", interLastShowTime.getTime()).apply();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.e("Interstitial", loadAdError.getMessage());
                            // A failed load leaves interstitial null, so showAdOrReview falls
                            // through to loadAd; loadAd reloads only once interLoadTime is more
                            // than an hour old or still null.
                            interstitial = null;
                        }
                    };

                    // The banner is built from the application context, so moving it between
                    // activity instances does not tie it to any one screen.
                    adView = new AdView(context.getApplicationContext());
                    adView.setAdUnitId(BANNER_ID);
                    bannerContainer=context.findViewById(R.id.bannerContainer);

                    // The banner size comes from GeneralHelper using this activity.
                    adView.setAdSize(GeneralHelper.getAdSize(context));
                    adView.loadAd(adRequest);
                    adView.bringToFront();
                    adView.setAdListener(new AdListener(){

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            Log.e("banner", adError.getMessage());
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("banner", "onAdLoaded");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });

                    // Uygulamanin Aboneligi varsa reklamlari gosterme
                    if (Boolean.FALSE.equals(billingDataSource.isPurchased("remove_ads")) && Boolean.FALSE.equals(billingDataSource.isPurchased("remove_ads_yearly"))) {

                        // Ads are enabled only when isPurchased returns exactly Boolean.FALSE for
                        // both subscriptions; a null result for either one leaves ads disabled.
                        reklamGoster = true;

                        // A reward earned in the last two hours, as set by the most recent
                        // setRewardStatus call, blocks both the first interstitial load and the
                        // banner.
                        if(!rewardEarned) {
                            Log.e("onInitComplete", "reklamlar gösteriliyor");
                        // A load starts only when no interstitial is held, so a ready ad is not
                        // replaced.
                        if (interstitial == null) {

                                InterstitialAd.load(context, INTER_ID, adRequest, interstitialLoadCallback);
                        }

                        // The container is emptied first so that the banner appears there only
                        // once.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(adView);
                        bannerContainer.refreshDrawableState();
                        }
                    }
                }
            });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Offers both subscriptions, each button labelled with its price, and refuses to buy
            // one while the other is still owned.
            case R.id.action_rewarded:

                final AlertDialog.Builder builder = new AlertDialog.Builder(Giris.this);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setTitle(getString(R.string.reklamlar_kald_r));
                alertDialog.setMessage(getString(R.string.reklam_yonetimi_popup_mesaj));
                alertDialog.setButton(getString(R.string.aylik_abonelik)+" - " +billingDataSource.getSkuPrice("remove_ads"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                // Abonelik satin almaya gonderir
                                    if(Boolean.TRUE.equals(billingDataSource.isPurchased("remove_ads_yearly"))){
                                        // The yearly plan is still active, so a toast is shown and
                                        // the monthly purchase flow is not started.
                                        Toast.makeText(Giris.this, getString(R.string.y_ll_k_aboneli_iniz_devam_etmektedir), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Starts the monthly purchase flow.
                                        billingDataSource.launchBillingFlow(Giris.this, "remove_ads");
                                    }
                            }
                        });
                // The second button mirrors the first for the yearly plan.
                alertDialog.setButton2(getString(R.string.yillik_abonelik) +" - " +billingDataSource.getSkuPrice("remove_ads_yearly"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                // Abonelik satin almaya gonderir
                                    if(Boolean.TRUE.equals(billingDataSource.isPurchased("remove_ads"))){
                                        // The monthly plan is still active, so a toast is shown
                                        // and the yearly purchase flow is not started.
                                        Toast.makeText(Giris.this, getString(R.string.ayl_k_aboneli_iniz_devam_etmektedir), Toast.LENGTH_SHORT).show();
                                    } else {
                                        billingDataSource.launchBillingFlow(Giris.this, "remove_ads_yearly");
                                    }
                                }
                        });
                alertDialog.show();
                return true;
            // Opens the privacy policy page in whatever app handles the view intent.
            case R.id.action_privacy:
                String url = "https://app-maker.example/privacy/privacy_policy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets up, in order: preferences, billing, remote ad unit IDs, consent followed by ads, button
     * sizing, first-launch records, sub-screen launching, and the update check. Preferences and
     * billing come before consent because the consent callback can start the ads SDK, which reads
     * both.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);
        // Get a reference to the ActionBar
        ActionBar actionBar = getSupportActionBar();

        if ( actionBar != null ) {
            actionBar.setIcon(R.mipmap.ic_launcher);
            actionBar.setDisplayShowHomeEnabled(true);
        }


        // The same file holds first-launch flags, ad timing, the reward time and prompt opt-outs.
        dosya = getSharedPreferences(dosyaAdi, MODE_PRIVATE);

        // A missing key gives 0, the epoch, so on first run the two-minute gap check in
        // showAdOrReview always passes.
        interLastShowTime = new Date(dosya.getLong("interLastShowTime", 0));
        // Setup your InAppBillingDataSource and the custom play billing library.
        billingDataSource =
                BillingDataSource.getInstance(
                        this,
                        INAPP_SKUS,
                        SUBSCRIPTION_SKUS,
                        AUTO_CONSUME_SKUS);

        //firebase init
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote values are fetched at most once an hour; in between, the cached values are used.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        //load ad unit ids from remote config
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("RemoteConfig", "Config params updated: " + updated);
                        } else {
                            Log.d("RemoteConfig", "Config params failed to update");
                        }
                        // The defaults are restored before the remote values are applied, so an
                        // empty remote string never overrides a default.
                        INTER_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                        BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

                        // Only a non-empty remote value replaces an ID. Interstitial loads that
                        // start after this use the new INTER_ID, but a banner created earlier
                        // keeps its old ID.
                        String banner_id_remote = mFirebaseRemoteConfig.getString("BANNER_AD_ID");
                        String inter_key_remote = mFirebaseRemoteConfig.getString("INTERSTITIAL_AD_KEY");

                        if(!banner_id_remote.isEmpty() ){
                            BANNER_ID = banner_id_remote;
                        }

                        if(!inter_key_remote.isEmpty() ){
                            INTER_ID = inter_key_remote;
                        }

                    }
                });


        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Consent is refreshed on every launch; the consent form appears only when the platform
        // requires it.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The ads SDK is initialized inside the form callback, so it starts only after
                    // any needed form has been handled.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // Consent gathering failed.
                                if(loadAndShowError != null){
                                    Log.w("Consent", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if(consentInformation.canRequestAds()) {
                                    // This runs even after a form error, as long as consent stored
                                    // earlier still allows ads.
                                    initializeMobileAdsSdk(this);
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("Consent", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        //Widget Size Settings
        genislik = getResources().getDisplayMetrics().widthPixels;
        yukseklik = getResources().getDisplayMetrics().heightPixels;

        // Each button takes the full screen width. With a width of 1080 px, the height is
        // (int)(1080/3.67) = 294, the text is 54 px, the left padding is 360 and the right padding
        // is 20.
        btnKentkart = findViewById(R.id.btnKentkart);
        btnKentkart.getLayoutParams().width=genislik;
        btnKentkart.getLayoutParams().height= (int) (genislik/3.67);
        btnKentkart.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(genislik*0.050));
        // The left padding of one third of the width pushes the label to the right, clear of the
        // left part of the button.
        btnKentkart.setPadding(genislik/3,0,20,0);

        ((RelativeLayout.LayoutParams)btnKentkart.getLayoutParams()).topMargin= (int) (yukseklik*0.005);

        // The next five buttons repeat the same sizing. With a height of 2340 px, each top margin
        // is (int)(2340*0.005) = 11.
        btnAkilli = findViewById(R.id.btnAkilli);
        btnAkilli.getLayoutParams().width=genislik;
        btnAkilli.getLayoutParams().height= (int) (genislik/3.67);
        btnAkilli.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(genislik*0.05));
        btnAkilli.setPadding(genislik/3,0,20,0);
        ((RelativeLayout.LayoutParams)btnAkilli.getLayoutParams()).topMargin= (int) (yukseklik*0.005);



        btnIzban = findViewById(R.id.btnIzban);
        btnIzban.getLayoutParams().width=genislik;
        btnIzban.getLayoutParams().height= (int) (genislik/3.67);
        btnIzban.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(genislik*0.05));
        btnIzban.setPadding(genislik/3,0,20,0);
        ((RelativeLayout.LayoutParams)btnIzban.getLayoutParams()).topMargin= (int) (yukseklik*0.005);


        btnVapur = findViewById(R.id.btnVapur);
        btnVapur.getLayoutParams().width=genislik;
        btnVapur.getLayoutParams().height= (int) (genislik/3.67);
        btnVapur.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(genislik*0.05));
        btnVapur.setPadding(genislik/3,0,20,0);
        ((RelativeLayout.LayoutParams)btnVapur.getLayoutParams()).topMargin= (int) (yukseklik*0.005);

        btnTaksi = findViewById(R.id.btnTaksi);
        btnTaksi.getLayoutParams().width=genislik;
        btnTaksi.getLayoutParams().height= (int) (genislik/3.67);
        btnTaksi.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(genislik*0.05));
        btnTaksi.setPadding(genislik/3,0,20,0);
        ((RelativeLayout.LayoutParams)btnTaksi.getLayoutParams()).topMargin= (int) (yukseklik*0.005);

        // The last button also gets a bottom margin equal to its top margin, to keep a gap below
        // the list.
        btnEczane = findViewById(R.id.btnEczane);
        btnEczane.getLayoutParams().width=genislik;
        btnEczane.getLayoutParams().height= (int) (genislik/3.67);
        btnEczane.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(genislik*0.05));
        btnEczane.setPadding(genislik/3,0,20,0);
        ((RelativeLayout.LayoutParams)btnEczane.getLayoutParams()).topMargin= (int) (yukseklik*0.005);
        ((RelativeLayout.LayoutParams)btnEczane.getLayoutParams()).bottomMargin= (int) (yukseklik*0.005);


        // ilk girisi kontrol ediyoruz
        ilkGiris = dosya.getBoolean("ilk_giris", true);
        // The stored flag is cleared for later launches, but the field keeps true for this
        // instance, so no ads or reviews follow returns during the first session.
        if (ilkGiris) {
            dosya.edit().putBoolean("ilk_giris", false).apply();
        }

        // The first-launch time is written only once; showAdOrReview compares against it to wait
        // seven days before asking for a review.
        if (dosya.getLong("ilk_giris_datetime", 0) == 0) {
            dosya.edit().putLong("ilk_giris_datetime", new Date().getTime()).apply();
        }

        // Sub-screens are started through implicit intent actions; returning from them may show an ad or review
        ActivityResultLauncher<Intent> myActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only a canceled result, which is what a sub-screen returns when left
                        // without setting a result, leads to an ad or review attempt.
                        if (result.getResultCode() == Activity.RESULT_CANCELED) {
                            if(!ilkGiris) {
                                showAdOrReview();
                            }
                        }
                    }
                });

        // Each button launches its sub-screen through the shared launcher. When the last attempt
        // found no ready ad, showAdOrReview is called again right away instead of waiting for the
        // return.
        btnVapur.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {   //VAPUR

                // The action string has to match an intent filter declared for the target
                // activity, or the launch fails.
                Intent start= new Intent("android.intent.action.MAINACTIVITYVAPUR");
                myActivityResultLauncher.launch(start);
                if(showAdImmediately){
                    showAdOrReview();
                }

            }
        });
        btnEczane.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {   //ECZANE

                Intent start= new Intent("android.intent.action.MAINACTIVITYECZANE");
                myActivityResultLauncher.launch(start);
                if(showAdImmediately){
                    showAdOrReview();
                }

            }
        });
        btnTaksi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {   //OTOPARK-TAKSI

                Intent start= new Intent("android.intent.action.MAINACTIVITYTAKSIOTOPARK");
                myActivityResultLauncher.launch(start);
                if(showAdImmediately){
                    showAdOrReview();
                }

            }
        });
        btnIzban.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {   //METRO-LIMAN-IZBAN-TRAMVAY
                Intent start= new Intent("android.intent.action.IZBANMETROTRAMVAYACTIVITY");
                myActivityResultLauncher.launch(start);
                if(showAdImmediately){
                    showAdOrReview();
                }

            }
        });
        btnKentkart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent start= new Intent("android.intent.action.MAINACTIVITYKENTKART");
                myActivityResultLauncher.launch(start);
                if(showAdImmediately){
                    showAdOrReview();
                }

            }
        });
        btnAkilli.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent start= new Intent("android.intent.action.MAINACTIVITYAKILLI");
                myActivityResultLauncher.launch(start);
                if(showAdImmediately){
                    showAdOrReview();
                }

            }
        });


        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());


        // Returns a task with the app update info.
          Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask
                .addOnSuccessListener(appUpdateInfo -> {
                    // The dialog appears only when the available version code is greater than 656
                    // and the user has not opted out for that exact version code.
                    if (appUpdateInfo.availableVersionCode() > 656 && dosya.getBoolean("guncelleme_goster_"+appUpdateInfo.availableVersionCode(), true)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(Giris.this);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle(getString(R.string.guncelleme));
                        alertDialog.setMessage(getString(R.string.uygulamanin_yeni_bir_s_r_m_yay_nlanm_t_r_daha_iyi_bir_deneyim_i_in_g_ncelleme_yap_n_z));
                        alertDialog.setButton(getString(R.string.g_ncelle),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int whichButton) {
                                        // Guncelle
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + getPackageName())));
                                    }
                                });
                        alertDialog.setButton2(getString(R.string.kapat),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int whichButton) {
                                        // sadece kapat / gosterme
                                    }
                                });
                        // The opt-out key includes the version code, so a newer version prompts
                        // again.
                        alertDialog.setButton3(getString(R.string.bir_daha_gosterme),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int whichButton) {
                                        // bir daha gosterme
                                        dosya.edit().putBoolean("guncelleme_goster_"+appUpdateInfo.availableVersionCode(), false).apply();
                                    }
                                });

                        // Showing a dialog on an activity that is finishing would fail, so the
                        // dialog is skipped then.
                        if(!isFinishing()){
                            alertDialog.show();
                        }
                    }
        });

    }

    /**
     * Shows a fresh interstitial when one is ready. Otherwise it starts a load and, after the
     * first session and seven days past first launch, asks for a Play in-app review.
     */
    void showAdOrReview(){
        // An ad counts as ready only within one hour of loading. When one is ready, the method
        // returns here whether or not it was shown, so no review is requested on that call.
        if(interstitial!=null && (new Date().getTime() - interLoadTime.getTime()) < 60*60*1000){
            //show ads
            if(interLastShowTime == null || ((new Date().getTime() - interLastShowTime.getTime()) > 2*60*1000)) {
                // Shown only if more than two minutes have passed since the last show. For
                // example, if the last show was 90 s ago, 90,000 < 120,000 and nothing is shown.
                interstitial.show(Giris.this);

                // Each time an interstitial is shown, a dialog offering the subscriptions follows,
                // until the user chooses never to see it again.
                if (dosya.getBoolean("abonelik_oner", true)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Giris.this);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setTitle(getString(R.string.reklamlar_kald_r));
                    alertDialog.setMessage(getString(R.string.abonelik_oner_popup_mesaj));
                    alertDialog.setButton(getString(R.string.kapat),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int whichButton) {
                                    // sadece kapat / gosterme
                                }
                            });
                    alertDialog.setButton2(getString(R.string.bir_daha_gosterme),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int whichButton) {
                                    // bir daha gosterme
                                    dosya.edit().putBoolean("abonelik_oner", false).apply();
                                }
                            });

                    alertDialog.show();
                }
            }
            Log.e("Interstitial", "not null");
            return;
        }

        //load ads
        showAdImmediately = true;
        // Marks that the next button tap should try again right away, then asks loadAd for a new
        // interstitial.
        loadAd();


        // rate the app
        if (!ilkGiris && (new Date().getTime() - dosya.getLong("ilk_giris_datetime", new Date().getTime())) > 7*24*60*60*1000) {
            // Requested only when not in the first session and more than 604,800,000 ms (seven
            // days) after first launch. A missing timestamp defaults to now, which gives a
            // difference of 0 and so no review.
            ReviewManager manager = ReviewManagerFactory.create(Giris.this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(Giris.this, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    });
                } else {
                    // There was some problem, log or handle the error code.
                    @ReviewErrorCode int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
                }
            });
        }

    }

    /**
     * Refreshes the reward flag and, when the SDK is ready, ads are enabled and no reward is
     * active, loads an interstitial if needed and attaches the banner to this screen.
     */
    void loadAd(){

        // The reward flag is refreshed first, so a reward that ended over two hours ago unblocks
        // ads here.
        setRewardStatus(dosya);

        if((adRequest!=null) && (!rewardEarned) && reklamGoster) {
            //load ads
            if (interLoadTime == null || ((new Date().getTime() - interLoadTime.getTime()) > 60 * 60 * 1000)) {
                // Loads only when no interstitial has ever loaded or the last one loaded over an
                // hour ago; in between, repeated calls do not start extra loads.
                InterstitialAd.load(Giris.this, INTER_ID, adRequest, interstitialLoadCallback);
            }

            // The banner is re-attached on every eligible call, for example on each onResume, and
            // moves from an earlier screen's container to this one's, so a recreated launcher
            // shows it too. Made with the application context, it holds no old screen either.
            bannerContainer.removeAllViews();
            // Looked up again because the static container may belong to an older activity
            // instance.
            bannerContainer = findViewById(R.id.bannerContainer);
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);
            bannerContainer.refreshDrawableState();
        }
    }

    /**
     * Sets rewardEarned to whether a reward was recorded less than two hours ago. With no record,
     * earnedTime is 0 and the flag is false; a reward recorded 30 minutes ago gives 1,800,000 <
     * 7,200,000, so the flag is true.
     */
    public static void setRewardStatus(SharedPreferences dosya){
        long earnedTime = dosya.getLong("earnedRewardDateTime", 0);
        if (new Date().getTime() - earnedTime < 2 * 60 * 60 * 1000) {
            //Reklamlari Gosterme
            rewardEarned = true;
        } else {
            rewardEarned = false;
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Each return to this screen runs the same checks, so the banner comes back and loads
        // resume once a reward or its block ends.
        loadAd();
    }
}
