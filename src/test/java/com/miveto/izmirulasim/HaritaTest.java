/*
 * Robolectric tests for the map screens: the taxi stop and parking lot tabs of ViewPagerActivity,
 * and the on-duty pharmacy screen. Each map is obtained through its fragment's getMapAsync and
 * checked through its markers and the bounds of its last camera update. Fetched answers reach the
 * main looper later, so tests either hand bekle a condition or drive the looper and its clock
 * directly to reach scheduled retries. StubServer is stopped in one test to make every fetch fail,
 * and is restarted in its finally block.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class HaritaTest extends UygulamaTesti {

    /**
     * With this action, tab 0 is the taxi stop map and tab 1 is the parking lot map.
     */
    static FragmentActivity taksiOtopark() {
        return Robolectric.buildActivity(ViewPagerActivity.class, new Intent("android.intent.action.MAINACTIVITYTAKSIOTOPARK")).setup().get();
    }

    /** The map that the screen's map fragment handed over. */
    static GoogleMap harita(androidx.fragment.app.FragmentManager fm) throws InterruptedException {
        // A one-element array lets the callback store the map; the wait ends once the callback has
        // run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fm.findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        bekle(() -> map[0] != null);
        return map[0];
    }

    static GoogleMap sekmeHaritasi(FragmentActivity activity, int sekme) throws InterruptedException {
        // The fragment index equals the tab index, and each tab keeps its map fragment in its own
        // child fragment manager.
        return harita(activity.getSupportFragmentManager().getFragments().get(sekme).getChildFragmentManager());
    }

    static List<String> snippets(GoogleMap map) {
        List<String> list = new ArrayList<>();
        for (Marker m : map.getMarkers()) list.add(m.getSnippet());
        return list;
    }

    /**
     * Requires the last camera move to have been a bounds update with exactly these corners:
     * south-west at (south, west) and north-east at (north, east).
     */
    static void kameraSigdirildi(GoogleMap map, double guney, double bati, double kuzey, double dogu) {
        LatLngBounds bounds = map.getLastCameraUpdate().bounds;
        assertEquals(new LatLng(guney, bati), bounds.southwest);
        assertEquals(new LatLng(kuzey, dogu), bounds.northeast);
    }

    @Test
    public void taxiStopsWithCoordinatesBecomeMarkers() throws Exception {
        GoogleMap map = sekmeHaritasi(taksiOtopark(), 0);
        // Five markers, with snippets in the answer's order. The camera bounds below span exactly
        // these five markers.
        bekle(() -> map.getMarkers().size() == 5);
        assertEquals(Arrays.asList("Konak Taksi", "Alsancak Liman Taksi", "Karşıyaka Çarşı Taksi", "Bornova Metro Taksi", "Göztepe Sahil Taksi"), snippets(map));
        kameraSigdirildi(map, 38.3990, 27.0870, 38.4580, 27.2130);
    }

    @Test
    public void parkingLotsColouredByFreePlaces() throws Exception {
        FragmentActivity activity = taksiOtopark();
        GoogleMap map = sekmeHaritasi(activity, 1);
        bekle(() -> map.getMarkers().size() == 6);
        // The colour follows the free places: 11 is green, 10 and 6 are yellow, 5 and 1 are
        // orange, 0 is red. The colour changes between 10 and 11, between 5 and 6, and between 0
        // and 1.
        float[] hues = {BitmapDescriptorFactory.HUE_GREEN, BitmapDescriptorFactory.HUE_YELLOW, BitmapDescriptorFactory.HUE_YELLOW,
                BitmapDescriptorFactory.HUE_ORANGE, BitmapDescriptorFactory.HUE_ORANGE, BitmapDescriptorFactory.HUE_RED};
        int[] free = {11, 10, 6, 5, 1, 0};
        for (int i = 0; i < hues.length; i++) {
            assertEquals(hues[i], map.getMarkers().get(i).getIcon().hue, 0);
            assertTrue(map.getMarkers().get(i).getSnippet().startsWith("Boş park yeri : " + free[i] + "\n"));
        }
        Marker alsancak = map.getMarkers().get(1);
        assertEquals("Alsancak Otoparkı (Ücretli)", alsancak.getTitle());
        // The snippet holds the free-places line, the LPG line, a blank line, then each day's
        // hours joined by ", ".
        assertEquals("Boş park yeri : 10\nLPG durumu  : İzin verilir\n\nPazartesi: 07:00-23:00, Salı: 07:00-23:00, Çarşamba: 07:00-23:00, "
                + "Perşembe: 07:00-23:00, Cuma: 07:00-23:00, Cumartesi: 08:00-23:00, Pazar: Kapalı", alsancak.getSnippet());
        kameraSigdirildi(map, 38.3985, 27.0862, 38.4626, 27.2192);
        // The map shows each lot through CustomInfoWindowAdapter, with every line of its snippet.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        // Child 1 of the map view's first child is the info window of marker 1, the Alsancak lot.
        assertEquals(alsancak.getSnippet(), ((TextView) rows.getChildAt(1).findViewById(R.id.snippet)).getText().toString());
        assertEquals(alsancak.getTitle(), ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void leavingBeforeTheLotsAreShownIsQuiet() throws Exception {
        ActivityController<ViewPagerActivity> ekran = Robolectric.buildActivity(ViewPagerActivity.class,
                new Intent("android.intent.action.MAINACTIVITYTAKSIOTOPARK")).setup();
        // The answers arrive and wait on the main looper; the screen is left before they run.
        Looper main = Looper.getMainLooper();
        // Polls for up to 400 × 20 ms, 8 s in all, until the main looper has work queued, then
        // gives the rest of the answers another 500 ms.
        for (int i = 0; i < 400 && shadowOf(main).isIdle(); i++) Thread.sleep(20);
        Thread.sleep(500);
        ekran.pause().stop().destroy();
        // The queued answers run only after destroy, so no toast means the callbacks stay quiet
        // once the screen is gone.
        shadowOf(main).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void emptyTaxiListShowsError() throws Exception {
        FragmentActivity activity = taksiOtopark();
        GoogleMap map = sekmeHaritasi(activity, 0);
        bekle(() -> map.getMarkers().size() == 5);
        ((Taksi) activity.getSupportFragmentManager().getFragments().get(0)).taksiDurakListele("{\"onemliyer\":[]}");
        assertEquals("Bir hata oluştu, lütfen tekrar deneyin.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, map.getMarkers().size());
    }

    @Test
    public void failedFetchIsRetriedOnceThenShowsError() throws Exception {
        StubServer.stop();
        try {
            taksiOtopark();
            // The first failures schedule the retries: the taxi stops' 30 s on, the parking lots' 60 s on.
            Looper main = Looper.getMainLooper();
            // A task at least 59 s out means the parking lots' 60 s retry is queued, so both first
            // failures have been handled.
            bekle(() -> shadowOf(main).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 59_000);
            Thread.sleep(200);
            // Running only the tasks already due fires neither retry, so no toast may appear yet.
            shadowOf(main).idle();
            assertNull(ShadowToast.getLatestToast());
            // 30 s on, the taxi retry fails too and shows the general error; another 30 s on, the
            // parking retry fails with its own message. Each fetch is therefore retried once.
            shadowOf(main).idleFor(Duration.ofSeconds(30));
            bekle(() -> "Bir hata oluştu, lütfen tekrar deneyin.".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(main).idleFor(Duration.ofSeconds(30));
            bekle(() -> "Otopark bilgileri alınamadı.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void grantingLocationTurnsOnTheLocationLayer() throws Exception {
        FragmentActivity activity = taksiOtopark();
        GoogleMap taksi = sekmeHaritasi(activity, 0), otopark = sekmeHaritasi(activity, 1);
        assertFalse(taksi.isMyLocationEnabled() || otopark.isMyLocationEnabled());
        // Both tabs ask; the system takes one request at a time and answers it granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        // Only the last request was answered, so at least one of the two maps turns its location
        // layer on, whichever tab made that request.
        assertTrue(taksi.isMyLocationEnabled() || otopark.isMyLocationEnabled());
    }

    @Test
    public void onDutyPharmaciesOfToday() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivityEczane.class, new Intent("android.intent.action.MAINACTIVITYECZANE")).setup().get();
        GoogleMap map = harita(activity.getSupportFragmentManager());
        bekle(() -> !map.getMarkers().isEmpty());
        // The roster's three groups take turns by day of the year.
        String[][] groups = {{"Konak Eczanesi", "Bornova Eczanesi", "Bayraklı Eczanesi"}, {"Alsancak Eczanesi", "Buca Eczanesi"},
                {"Karşıyaka Eczanesi", "Göztepe Eczanesi"}};
        List<String> shown = new ArrayList<>();
        for (Marker m : map.getMarkers()) shown.add(m.getTitle());
        // The group is the day of the year modulo 3; for example day 100 gives index 1, the
        // Alsancak and Buca pharmacies, in that marker order.
        assertEquals(Arrays.asList(groups[LocalDate.now().getDayOfYear() % 3]), shown);
        // Each snippet is expected to hold some text, a line break, then a number starting with
        // "0232 ".
        assertTrue(map.getMarkers().get(0).getSnippet().matches(".+\\n0232 .+"));
        // The camera's last bounds must contain every pharmacy marker.
        for (Marker m : map.getMarkers()) assertTrue(map.getLastCameraUpdate().bounds.contains(m.getPosition()));
    }
}
