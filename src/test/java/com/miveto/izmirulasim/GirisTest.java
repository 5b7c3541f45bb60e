/*
 * Robolectric tests for the Giris launcher: its six buttons and their screens, the options menu,
 * banner and interstitial ads, the reward window, the update dialog, the remove-ads purchase
 * dialog and the privacy page. Giris holds its ad state in static fields that outlive one
 * activity, and all tests share one JVM, so yeniSurec resets those fields before each test. Tests
 * seed and read Giris's preferences through dosya4 to control first-session, last-shown and reward
 * times. Ad loading finishes after setup, so the checks hand bekle a condition rather than
 * asserting at once.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GirisTest extends UygulamaTesti {

    /**
     * Scoped to this package, so resolving it finds only this app's launcher. Each use copies it
     * with new Intent, so the shared constant is never changed.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.miveto.izmirulasim");

    /** Giris keeps its ad state in static fields; each test starts as a new process would. */
    @Before
    public void yeniSurec() throws Exception {
        // The field is private and so is reached by reflection. Clearing it makes the next Giris
        // run the ads setup again, as on a cold start.
        Field f = Giris.class.getDeclaredField("isMobileAdsInitializeCalled");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(null)).set(false);
        Giris.reklamGoster = false;
        Giris.rewardEarned = false;
        Giris.showAdImmediately = false;
        Giris.adRequest = null;
        Giris.interstitial = null;
        Giris.interLoadTime = null;
        // Version 0 is below the threshold the update test probes, so no other test sees the
        // update dialog.
        AppUpdateManager.setPublishedVersionCode(0);
    }

    /**
     * The same file that Giris reads, found by the name Giris.dosyaAdi, so keys written here are
     * the ones Giris sees.
     */
    static SharedPreferences dosya4() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Giris.dosyaAdi, Context.MODE_PRIVATE);
    }

    /**
     * Also ends when a reward is active. In that case no interstitial is ever loaded, so waiting
     * only for one would never finish.
     */
    static Giris girisAc() throws InterruptedException {
        Giris giris = Robolectric.buildActivity(Giris.class, new Intent(LAUNCHER)).setup().get();
        bekle(() -> Giris.interstitial != null || Giris.rewardEarned);
        return giris;
    }

    @Test
    public void launcherOpensGirisWithSixButtonsAndAds() throws Exception {
        // The first match is checked, so Giris must be the manifest's first launcher entry for
        // this package.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(LAUNCHER, 0);
        assertEquals(Giris.class.getName(), found.get(0).activityInfo.name);
        ActivityController<Giris> ekran = Robolectric.buildActivity(Giris.class, new Intent(LAUNCHER)).setup();
        Giris giris = ekran.get();
        bekle(() -> Giris.interstitial != null);
        // The button ids and the expected labels are matched by index.
        int[] ids = {R.id.btnKentkart, R.id.btnAkilli, R.id.btnIzban, R.id.btnVapur, R.id.btnTaksi, R.id.btnEczane};
        String[] words = {"Kentkart", "Akıllı Durak", "İzban - Metro - Tramvay", "Vapur", "Taksi - Otopark", "Eczane"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((Button) giris.findViewById(ids[i])).getText().toString());
        }
        // A PopupMenu's empty Menu is filled through onCreateOptionsMenu so that item titles can
        // be read without an action bar.
        Menu menu = new PopupMenu(giris, giris.findViewById(R.id.btnKentkart)).getMenu();
        giris.onCreateOptionsMenu(menu);
        assertEquals("Reklamları kaldır", menu.getItem(0).getTitle().toString());
        assertEquals("Gizlilik politikası", menu.getItem(1).getTitle().toString());
        // Both subscriptions read unpaid, so the banner and an interstitial were loaded.
        assertTrue(Giris.reklamGoster);
        // One child in the container is the banner view itself.
        assertEquals(1, ((RelativeLayout) giris.findViewById(R.id.bannerContainer)).getChildCount());

        // Rotated, the launcher is built anew: the banner moves to the new screen.
        Giris yeni = ekran.recreate().get();
        // After recreation the banner sits in the new screen's container and the old container is
        // empty, so the banner is moved, not copied.
        assertEquals(1, ((RelativeLayout) yeni.findViewById(R.id.bannerContainer)).getChildCount());
        assertEquals(0, ((RelativeLayout) giris.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        Giris giris = girisAc();
        int[] ids = {R.id.btnKentkart, R.id.btnAkilli, R.id.btnIzban, R.id.btnVapur, R.id.btnTaksi, R.id.btnEczane};
        // Two buttons open ViewPagerActivity; only the intent action tells the two apart, as the
        // tab checks below show.
        Class<?>[] screens = {MainActivityKentkart.class, WebViewActivityAkilli.class, ViewPagerActivity.class,
                MainActivityVapur.class, ViewPagerActivity.class, MainActivityEczane.class};
        String[] titles = {"Kentkart Bakiye", "Akıllı Durak", "İzban - Metro - Tramvay", "Vapur Seferleri",
                "Taksi Durakları ve Otoparklar", "Nöbetçi Eczaneler"};
        for (int i = 0; i < ids.length; i++) {
            giris.findViewById(ids[i]).performClick();
            // The buttons start their screens for a result. Each intent is copied and used to
            // build the real screen so that its title can be checked.
            Intent started = shadowOf(giris).getNextStartedActivityForResult().intent;
            ResolveInfo screen = giris.getPackageManager().resolveActivity(started, 0);
            assertEquals(screens[i].getName(), screen.activityInfo.name);
            Activity opened = Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class), new Intent(started)).setup().get();
            assertEquals(titles[i], opened.getTitle().toString());
        }
        // The same activity shows different tabs depending on the action of the intent that opens
        // it.
        Activity tram = Robolectric.buildActivity(ViewPagerActivity.class, new Intent("android.intent.action.IZBANMETROTRAMVAYACTIVITY")).setup().get();
        TabLayout tabs = tram.findViewById(R.id.tabLayout);
        assertEquals("İzban", tabs.getTabAt(0).getText().toString());
        assertEquals("Tramvay", tabs.getTabAt(1).getText().toString());
        tabs = Robolectric.buildActivity(ViewPagerActivity.class, new Intent("android.intent.action.MAINACTIVITYTAKSIOTOPARK")).setup().get().findViewById(R.id.tabLayout);
        assertEquals("Taksi Durakları", tabs.getTabAt(0).getText().toString());
        assertEquals("Otoparklar", tabs.getTabAt(1).getText().toString());
    }

    /** Comes back from the Vapur screen as a user would, by pressing back. */
    static void ekrandanDon(Giris giris) {
        // Opening a screen and then delivering RESULT_CANCELED for that request mimics pressing
        // back, the return path where the ad tests expect an interstitial.
        giris.findViewById(R.id.btnVapur).performClick();
        shadowOf(giris).receiveResult(shadowOf(giris).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void returningShowsInterstitialWithRemoveAdsPromptThenKeepsTwoMinuteGap() throws Exception {
        // Marks this as a later session; with the default value, firstSessionReturnShowsNoAd shows
        // that no ad appears.
        dosya4().edit().putBoolean("ilk_giris", false).commit();
        Giris giris = girisAc();
        ekrandanDon(giris);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reklamları kaldır", shadowOf(prompt).getTitle().toString());
        // The show time is stored in milliseconds and must fall within 10 seconds of now.
        long shown = dosya4().getLong("interLastShowTime", 0);
        assertTrue(new Date().getTime() - shown < 10_000);
        prompt.dismiss();

        // Within two minutes of the last one, no interstitial and no prompt.
        bekle(() -> Giris.interstitial != null);
        ekrandanDon(giris);
        // The latest dialog is still the first prompt and the stored time is unchanged, so nothing
        // was shown.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(shown, dosya4().getLong("interLastShowTime", 0));

        // Three minutes later the next return shows one again; "don't show again" ends the prompt.
        Giris.interLastShowTime = new Date(shown - 3 * 60 * 1000);
        ekrandanDon(giris);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, second);
        // The negative button is the "don't show again" choice. It clears abonelik_oner later, so
        // the test waits for that.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        bekle(() -> !dosya4().getBoolean("abonelik_oner", true));
    }

    @Test
    public void adOlderThanAnHourIsReplacedAndShownOnTheNextTap() throws Exception {
        dosya4().edit().putBoolean("ilk_giris", false).commit();
        Giris giris = girisAc();
        // A load time 61 minutes ago is past the one-hour limit, so this ad must not be shown.
        Giris.interLoadTime = new Date(new Date().getTime() - 61 * 60 * 1000);
        ekrandanDon(giris);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A new ad counts as loaded once interLoadTime is within 10 seconds of now.
        bekle(() -> new Date().getTime() - Giris.interLoadTime.getTime() < 10_000);
        giris.findViewById(R.id.btnKentkart).performClick();
        // The next button tap shows the fresh ad, and with it the remove-ads prompt.
        assertEquals("Reklamları kaldır", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void firstSessionReturnShowsNoAd() throws Exception {
        Giris giris = girisAc();
        ekrandanDon(giris);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first session shows no ad, so interLastShowTime is never written and reads as the
        // default 0.
        assertEquals(0, dosya4().getLong("interLastShowTime", 0));
    }

    @Test
    public void rewardWithinTwoHoursStopsAds() throws Exception {
        // A reward earned one hour ago falls inside the two-hour window.
        dosya4().edit().putLong("earnedRewardDateTime", new Date().getTime() - 60 * 60 * 1000).commit();
        Giris giris = girisAc();
        // Waits until the ad request has been set up before checking that no interstitial or
        // banner was loaded.
        bekle(() -> Giris.adRequest != null);
        assertTrue(Giris.rewardEarned);
        assertNull(Giris.interstitial);
        assertEquals(0, ((RelativeLayout) giris.findViewById(R.id.bannerContainer)).getChildCount());

        // Once the two hours are over, the next resume loads the ads again.
        dosya4().edit().putLong("earnedRewardDateTime", new Date().getTime() - 3 * 60 * 60 * 1000).commit();
        Robolectric.buildActivity(Giris.class, new Intent(LAUNCHER)).setup();
        assertFalse(Giris.rewardEarned);
        bekle(() -> Giris.interstitial != null);
    }

    @Test
    public void updateDialogAboveVersion656WithPerVersionOptOut() throws Exception {
        // Published code 656 shows no dialog and 657 does, so the dialog appears only when the
        // published code is above 656.
        AppUpdateManager.setPublishedVersionCode(656);
        girisAc();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppUpdateManager.setPublishedVersionCode(657);
        girisAc();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Güncelleme", shadowOf(update).getTitle().toString());
        // The neutral button opts out for this version only. Reopening at 657 leaves the same
        // dialog as the latest, while 658 brings a new one.
        update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        girisAc();
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());

        AppUpdateManager.setPublishedVersionCode(658);
        girisAc();
        assertNotSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void removeAdsDialogPricesBothSubscriptionsAndBuysNothing() throws Exception {
        Giris giris = girisAc();
        shadowOf(giris).clickMenuItem(R.id.action_rewarded);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button carries the monthly price and the negative button the yearly price.
        assertEquals("Aylık abonelik - ₺19,99", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Yıllık abonelik - ₺149,99", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compared with Boolean.FALSE, so a null answer would fail too. Tapping buy starts no
        // purchase here.
        assertEquals(Boolean.FALSE, Giris.billingDataSource.isPurchased("remove_ads"));

        // A purchase that the store reports is taken only once its signature verifies.
        BillingClient.deliverPurchaseForTest(new Purchase("{\"productId\":\"remove_ads_yearly\"}", "c2lnbmF0dXJl"));
        // The purchase's signature does not verify, so the yearly product must stay unpurchased.
        assertEquals(Boolean.FALSE, Giris.billingDataSource.isPurchased("remove_ads_yearly"));
    }

    @Test
    public void privacyOpensThePolicyPage() throws Exception {
        Giris giris = girisAc();
        shadowOf(giris).clickMenuItem(R.id.action_privacy);
        // The privacy item opens the policy page with an ACTION_VIEW intent.
        Intent page = shadowOf(giris).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://app-maker.example/privacy/privacy_policy.html"), page.getData());
    }
}
