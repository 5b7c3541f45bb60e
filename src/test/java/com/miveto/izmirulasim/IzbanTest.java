/*
 * Robolectric tests that drive the IZBAN, tram-tab and Bisim screens against the local StubServer
 * and check what the user would see: the spinner contents, the list rows, toasts, WebView loads
 * and started intents. izbanAc opens the IZBAN screen and waits for its station list. goster then
 * picks a station pair, clears the previous result and presses the search button. It waits for
 * either a filled list or a toast, so one helper serves both successful and refused searches. The
 * tram and Volley checks reuse goster on the tabbed screen, and the offline test reuses it once
 * connectivity is gone.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class IzbanTest extends UygulamaTesti {

    /**
     * Expected station order in both spinners; tests pick by index into it, so goster(activity, 1,
     * 4, …) means Menemen to Alsancak and (0, 10) means Aliağa to Selçuk.
     */
    static final List<String> ISTASYONLAR = Arrays.asList("Aliağa", "Menemen", "Çiğli", "Karşıyaka", "Alsancak",
            "Hilal", "Şirinyer", "Gaziemir", "Cumaovası", "Tepeköy", "Selçuk");

    static Activity izbanAc() throws InterruptedException {
        // setup() runs the activity through create, start and resume, but the station list arrives
        // from the network on another thread, so the wait holds until spinnerHat has items that
        // later setSelection calls can index.
        Activity activity = Robolectric.buildActivity(MainActivityIzban.class, new Intent("android.intent.action.MAINACTIVITYIZBAN")).setup().get();
        bekle(() -> ((Spinner) activity.findViewById(R.id.spinnerHat)).getCount() > 0);
        return activity;
    }

    /** Picks the two stations and presses Göster; returns the rows the list then shows. */
    static List<String> goster(Activity activity, int kalkis, int varis, int spinnerKalkis) throws InterruptedException {
        ((Spinner) activity.findViewById(spinnerKalkis)).setSelection(kalkis);
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(varis);
        // Runs queued main-thread work so both selections have taken effect before the button is
        // pressed.
        shadowOf(activity.getMainLooper()).idle();
        ListView liste = activity.findViewById(R.id.listViewSeferler);
        // Clearing the adapter and the toasts lets the wait below end only on this search's own
        // answer, not on rows or a toast left from the previous call.
        liste.setAdapter(null);
        ShadowToast.reset();
        activity.findViewById(R.id.button1).performClick();
        // A refused search ends with a toast and a null adapter, so satirlar returns an empty
        // list; callers then read the toast instead.
        bekle(() -> liste.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return satirlar(liste);
    }

    /**
     * Reads the items' toString values in spinner order, so the comparison with ISTASYONLAR also
     * checks the order.
     */
    static List<String> istasyonlar(Spinner spinner) {
        String[] adlar = new String[spinner.getCount()];
        for (int i = 0; i < adlar.length; i++) adlar[i] = spinner.getItemAtPosition(i).toString();
        return Arrays.asList(adlar);
    }

    /**
     * Counts live Volley NetworkDispatcher threads in the whole JVM; a second request queue would
     * start its own dispatchers and raise the count.
     */
    static long volleyIsParcaciklari() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void stationsInOrderAndTripsBothWays() throws Exception {
        Activity activity = izbanAc();
        assertEquals(ISTASYONLAR, istasyonlar(activity.findViewById(R.id.spinnerHat)));
        assertEquals(ISTASYONLAR, istasyonlar(activity.findViewById(R.id.spinner2)));

        // Each row is "departure arrival", so Menemen to Alsancak yields four trips, the first
        // leaving 06:09 and arriving 06:32.
        assertEquals(Arrays.asList("06:09 06:32", "07:39 08:02", "09:09 09:32", "18:09 18:32"), goster(activity, 1, 4, R.id.spinnerHat));
        // buttonTers swaps the direction and button1 searches again without goster, so the adapter
        // is not cleared; the wait instead watches for the first row to become the reverse trip's
        // 06:35.
        activity.findViewById(R.id.buttonTers).performClick();
        activity.findViewById(R.id.button1).performClick();
        ListView liste = activity.findViewById(R.id.listViewSeferler);
        bekle(() -> satirlar(liste).get(0).equals("06:35 06:58"));
        assertEquals(Arrays.asList("06:35 06:58", "08:20 08:43", "12:20 12:43", "19:30 19:53"), satirlar(liste));
    }

    @Test
    public void sameStationAndNoDirectTrip() throws Exception {
        Activity activity = izbanAc();
        // Index 3 for both ends is Karşıyaka to Karşıyaka, refused with a toast before any
        // request.
        goster(activity, 3, 3, R.id.spinnerHat);
        assertEquals("Kalkış ve varış istasyonları aynı.", ShadowToast.getTextOfLatestToast());
        // Aliağa to Selçuk yields a single row that carries the no-direct-trip message in place of
        // times.
        assertEquals(Arrays.asList("Bu istasyonlar arası direkt sefer bulunmamaktadır."), goster(activity, 0, 10, R.id.spinnerHat));
    }

    @Test
    public void offlineUsesTheCacheAndErrorsShowWithNothingCached() throws Exception {
        // Runs once online so this pair's times and the station list are stored before the network
        // is taken away.
        goster(izbanAc(), 1, 4, R.id.spinnerHat);
        // The finally block restarts the server because the remaining tests in the class still
        // need it; the class-level teardown stops it again.
        StubServer.stop();
        try {
            cevrimdisi();
            Activity activity = izbanAc();
            assertEquals(ISTASYONLAR, istasyonlar(activity.findViewById(R.id.spinnerHat)));
            assertEquals("06:09 06:32", goster(activity, 1, 4, R.id.spinnerHat).get(0));
            // A pair never fetched has nothing cached, so the failed request shows the error.
            assertTrue(goster(activity, 2, 5, R.id.spinnerHat).isEmpty());
            assertEquals("Sefer saatleri alınamadı.", ShadowToast.getTextOfLatestToast());

            // With the dosya2 preferences cleared, a fresh IZBAN screen has no stored station list
            // to fall back on while offline, and the assertion below expects the generic error
            // toast.
            activity.getSharedPreferences("dosya2", 0).edit().clear().commit();
            Robolectric.buildActivity(MainActivityIzban.class).setup();
            bekle(() -> "Bir hata oluştu, lütfen tekrar deneyin.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void izbanAndTramTabs() throws Exception {
        // The tabbed screen names its departure spinner spinner1 rather than spinnerHat, so that
        // id is passed to goster.
        Activity activity = Robolectric.buildActivity(ViewPagerActivity.class, new Intent("android.intent.action.IZBANMETROTRAMVAYACTIVITY")).setup().get();
        bekle(() -> ((Spinner) activity.findViewById(R.id.spinner1)).getCount() > 0);
        assertEquals(ISTASYONLAR, istasyonlar(activity.findViewById(R.id.spinner1)));
        assertEquals(Arrays.asList("06:09 06:32", "07:39 08:02", "09:09 09:32", "18:09 18:32"), goster(activity, 1, 4, R.id.spinner1));
        // More pairs go through the same request queue and start no more worker threads.
        long isParcaciklari = volleyIsParcaciklari();
        goster(activity, 2, 5, R.id.spinner1);
        goster(activity, 3, 6, R.id.spinner1);
        assertEquals(isParcaciklari, volleyIsParcaciklari());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Takes the second fragment the manager holds as the tram tab; this relies on the pager
        // having created it after setCurrentItem(1).
        Tramvay tramvay = (Tramvay) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(1);
        // The tram page is loaded as HTML data with a base URL, so the check waits for that call
        // and then inspects the HTML string.
        bekle(() -> shadowOf(tramvay.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(tramvay.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Fahrettin Altay - Halkapınar"));
        assertTrue(html.contains("<p>06:00</p>") && html.contains("<p>23:30</p>"));
        // The column class is the rewritten col-xs-4 produced by parseTramvayHtml, not the page's
        // col-xs-12.
        assertTrue(html.contains("col-md-4 col-sm-4 col-xs-4"));
    }

    @Test
    public void bisimMapPageRefreshPrivacyAndOffline() throws Exception {
        // Keeps the ActivityController so the screen can later be paused, stopped and destroyed
        // while its loading dialog shows.
        ActivityController<MainActivityBisim> ekran = Robolectric.buildActivity(MainActivityBisim.class, new Intent("android.intent.action.MAINACTIVITYBISIM")).setup();
        Activity bisim = ekran.get();
        WebView web = bisim.findViewById(R.id.webView1);
        assertEquals("https://abone.bisim.com.tr/harita.aspx", shadowOf(web).getLastLoadedUrl());
        assertFalse(bisim.isFinishing());
        // Navigating away first shows that the refresh menu item reloads the map page rather than
        // the current one.
        web.loadUrl("https://abone.bisim.com.tr/istasyon.aspx");
        shadowOf(bisim).clickMenuItem(R.id.action_guncelle);
        assertEquals("https://abone.bisim.com.tr/harita.aspx", shadowOf(web).getLastLoadedUrl());
        shadowOf(bisim).clickMenuItem(R.id.action_privacy);
        Intent page = shadowOf(bisim).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("http://developer.example/privacy/privacy_policy.html"), page.getData());
        // Leaving while a page loads closes the loading dialog with the screen.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://abone.bisim.com.tr/harita.aspx", null);
        Dialog yukleniyor = ShadowDialog.getLatestDialog();
        assertTrue(yukleniyor.isShowing());
        ekran.pause().stop().destroy();
        assertFalse(yukleniyor.isShowing());

        // Offline, the new Bisim screen shows the no-connection toast and finishes at once.
        cevrimdisi();
        bisim = Robolectric.buildActivity(MainActivityBisim.class).setup().get();
        assertEquals("İnternet bağlantınız aktif değil.", ShadowToast.getTextOfLatestToast());
        assertTrue(bisim.isFinishing());
    }
}
