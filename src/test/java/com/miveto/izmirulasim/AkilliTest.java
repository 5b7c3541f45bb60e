/*
 * Robolectric tests for the smart stop screen and for the line screen, DurakActivityAkilli, that a
 * bus row opens. The helpers build each activity from its action intent, press its controls and
 * read the rows back as text through the adapters' own getView. Several steps hand bekle a
 * condition, because the lists fill only after the fetches answer. Expected names, lines and times
 * are those of the data served to the tests.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AkilliTest extends UygulamaTesti {

    /**
     * Searches from a freshly built screen. The call returns once some adapter is set, either the
     * bus adapter or the one-row message adapter.
     */
    static AppCompatActivity durakAra(String durakNo) throws InterruptedException {
        AppCompatActivity akilli = Robolectric.buildActivity(WebViewActivityAkilli.class, new Intent("android.intent.action.MAINACTIVITYAKILLI")).setup().get();
        ((EditText) akilli.findViewById(R.id.arama)).setText(durakNo);
        akilli.findViewById(R.id.btnAra).performClick();
        ListView liste = akilli.findViewById(R.id.listViewYaklasanOtobus);
        // Empty input sends no request, so no adapter would ever appear and the wait is skipped.
        if (!durakNo.isEmpty()) bekle(() -> liste.getAdapter() != null);
        return akilli;
    }

    /**
     * Joins each row's line number, line name and minutes left with " | ". This works only on
     * AdaptorYaklasanOtobus rows; the message row has none of these views and is read with
     * satirlar instead.
     */
    static List<String> otobusler(ListView liste) {
        String[] satirlar = new String[liste.getAdapter().getCount()];
        for (int i = 0; i < satirlar.length; i++) {
            View satir = liste.getAdapter().getView(i, null, liste);
            satirlar[i] = ((TextView) satir.findViewById(R.id.hatNo)).getText() + " | " + ((TextView) satir.findViewById(R.id.hatAdi)).getText()
                    + " | " + ((TextView) satir.findViewById(R.id.kalanDk)).getText();
        }
        return Arrays.asList(satirlar);
    }

    @Test
    public void stopSearchShowsStopLinesAndApproachingBuses() throws Exception {
        AppCompatActivity akilli = durakAra("10005");
        assertEquals("Konak", ((TextView) akilli.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Duraktan geçen hatlar: 169-550", ((TextView) akilli.findViewById(R.id.textView2)).getText().toString());
        ListView liste = akilli.findViewById(R.id.listViewYaklasanOtobus);
        assertEquals(Arrays.asList("169 | Narlıdere - Konak | 0", "550 | Üçkuyular - Halkapınar | 1", "169 | Narlıdere - Konak | 3"), otobusler(liste));

        // Tapping a bus opens its line.
        liste.getAdapter().getView(1, null, liste).performClick();
        // Row 1 is the 550 bus. Its intent must resolve to DurakActivityAkilli and carry the line
        // as "number : name" in the "hat" extra.
        Intent hat = shadowOf(akilli).getNextStartedActivity();
        assertEquals(DurakActivityAkilli.class.getName(), akilli.getPackageManager().resolveActivity(hat, 0).activityInfo.name);
        assertEquals("550 : Üçkuyular - Halkapınar", hat.getStringExtra("hat"));

        // The answer for stop 10007 is an empty array, which produces the single message row.
        assertEquals(Arrays.asList("Bu durağa yaklaşan otobüs bulunmamaktadır."), satirlar(durakAra("10007").findViewById(R.id.listViewYaklasanOtobus)));
        // Empty input is rejected with a toast before any request is made.
        durakAra("");
        assertEquals("Bu alan boş bırakılamaz.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the controller rather than the activity, so the rotation test can recreate the
     * screen. The fav extra is false, so the line starts out of favourites.
     */
    static ActivityController<DurakActivityAkilli> hatEkrani(String hat) {
        Intent intent = new Intent("android.intent.action.WEBVIEWACTIVITYESHOT").putExtra("hat", hat).putExtra("fav", false)
                .putExtra("parent_activity", "WebViewActivityAkilli");
        return Robolectric.buildActivity(DurakActivityAkilli.class, intent).setup();
    }

    static AppCompatActivity hatAc(String hat) {
        return hatEkrani(hat).get();
    }

    /** The tags of the tabs that show. */
    static List<String> gorunenSekmeler(AppCompatActivity activity) {
        // Runs the pending fragment transactions so that isVisible reflects the last tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> gorunen = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) gorunen.add(f.getTag());
        return gorunen;
    }

    /**
     * Tag "1" is the timetable, "2" the outbound stops and "3" the return stops. The wait covers
     * both the view and the adapter, since a list fills only after its fetch.
     */
    static ListView sekme(AppCompatActivity activity, String tag) throws InterruptedException {
        ListFragment sekme = (ListFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        bekle(() -> sekme.getView() != null && sekme.getListAdapter() != null);
        return sekme.getListView();
    }

    @Test
    public void lineScreenTitlesTimetableAndStopsOfBothDirections() throws Exception {
        AppCompatActivity hat = hatAc("550 : Üçkuyular - Halkapınar");
        assertEquals("Sefer bilgileri", hat.getSupportActionBar().getTitle().toString());
        assertEquals("550 : Üçkuyular - Halkapınar", hat.getSupportActionBar().getSubtitle().toString());
        Menu sekmeler = ((BottomNavigationView) hat.findViewById(R.id.nav_view)).getMenu();
        // From "550 : Üçkuyular - Halkapınar", item 1 is expected to be titled after the second
        // end of the name and item 2 after the first.
        assertEquals("Halkapınar yönü", sekmeler.getItem(1).getTitle().toString());
        assertEquals("Üçkuyular yönü", sekmeler.getItem(2).getTitle().toString());
        AlertDialog bilgi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bilgi notu", shadowOf(bilgi).getTitle().toString());

        // Today's timetable: line 550 runs every 15 minutes on weekdays, 20 on Saturdays, 30 on Sundays.
        int gun = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The expected first row is chosen by today's day of the week, so the test holds on any
        // day.
        String ilkSatir = gun == Calendar.SATURDAY ? "07:00 07:10" : gun == Calendar.SUNDAY ? "07:00 07:15" : "07:00 07:07";
        ListView saatler = sekme(hat, "1");
        assertEquals(ilkSatir, satirlar(saatler).get(0));
        View ilk = saatler.getAdapter().getView(0, null, saatler), ikinci = saatler.getAdapter().getView(1, null, saatler);
        // Only the first timetable row has the gidisImg drawable set; the second has none.
        assertNotNull(((ImageView) ilk.findViewById(R.id.gidisImg)).getDrawable());
        assertNull(((ImageView) ikinci.findViewById(R.id.gidisImg)).getDrawable());

        List<String> gidis = Arrays.asList("Üçkuyular", "Göztepe", "Konak", "Alsancak", "Halkapınar");
        assertEquals(gidis, satirlar(sekme(hat, "2")));
        // In this data the return direction lists the outbound stops in reverse.
        assertEquals(Arrays.asList("Halkapınar", "Alsancak", "Konak", "Göztepe", "Üçkuyular"), satirlar(sekme(hat, "3")));

        // Refresh rebuilds the tabs, which read their pages again.
        shadowOf(hat).clickMenuItem(R.id.action_guncelle);
        // After the refresh the rebuilt tab 2 must have loaded its stops again, not come up empty.
        assertEquals(gidis, satirlar(sekme(hat, "2")));
    }

    @Test
    public void rotatedLineScreenKeepsOneOfEachTabAndTheSelectedOne() throws Exception {
        // Selects the outbound stops tab before recreating, so the test can check that the
        // selection survives.
        ActivityController<DurakActivityAkilli> ekran = hatEkrani("550 : Üçkuyular - Halkapınar");
        ((BottomNavigationView) ekran.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.gidis_yonu_duraklari);
        DurakActivityAkilli yeni = ekran.recreate().get();
        // Three fragments means the recreated screen reused the restored tabs; adding a new set on
        // top would give six.
        assertEquals(3, yeni.getSupportFragmentManager().getFragments().size());
        // Only tag "2" shows, matching the item selected before the recreation.
        assertEquals(Arrays.asList("2"), gorunenSekmeler(yeni));
        BottomNavigationView sekmeler = yeni.findViewById(R.id.nav_view);
        assertEquals(R.id.gidis_yonu_duraklari, sekmeler.getSelectedItemId());
        sekmeler.setSelectedItemId(R.id.sefer_saatleri);
        // Switching back to the timetable hides tab 2 and shows only tag "1".
        assertEquals(Arrays.asList("1"), gorunenSekmeler(yeni));
    }

    @Test
    public void unknownLineHasNoTripsAndNoStops() throws Exception {
        // An unknown line gets one message row in place of trips, and each direction's stop fetch
        // fails with a toast. The toast arrives later, so the test waits for it.
        AppCompatActivity hat = hatAc("999 : Yok - Yok");
        assertEquals(Arrays.asList("Bugün sefer bulunmamaktadır."), satirlar(sekme(hat, "1")));
        bekle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("yönü durakları alınamadı."));
    }

    @Test
    public void favouriteAddedThenRemoved() throws Exception {
        // The favourite item toggles. The first press stores the line followed by "@#@#", and the
        // second press removes it.
        AppCompatActivity hat = hatAc("5 : Narlıdere - Üçkuyular");
        shadowOf(hat).clickMenuItem(R.id.action_favori_ekle);
        assertEquals("Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
        assertEquals("5 : Narlıdere - Üçkuyular@#@#", hat.getSharedPreferences("dosya", 0).getString("favoriler", ""));
        shadowOf(hat).clickMenuItem(R.id.action_favori_ekle);
        assertEquals("Favorilerden çıkarıldı.", ShadowToast.getTextOfLatestToast());
        // The default "x" shows that the key is still stored, now as an empty string, rather than
        // removed.
        assertEquals("", hat.getSharedPreferences("dosya", 0).getString("favoriler", "x"));
    }
}
