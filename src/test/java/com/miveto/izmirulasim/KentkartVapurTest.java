/*
 * Robolectric tests for the Kentkart balance screen and the ferry timetable screen, both run
 * against the StubServer. bakiye clears the result grid and the toasts, types a card number and
 * presses the query button. It then waits until the grid fills or a toast appears and returns the
 * grid cells as text, so a refused number gives an empty list. The ferry tests reuse
 * IzbanTest.goster, passing spinner1 as the departure spinner.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class KentkartVapurTest extends UygulamaTesti {

    /**
     * The grid is flat: cells alternate label and value, so one card yields six strings, three
     * labels each followed by its amount.
     */
    static List<String> bakiye(Activity kentkart, String kartNo) throws InterruptedException {
        GridView tablo = kentkart.findViewById(R.id.gridView1);
        tablo.setAdapter(null);
        ShadowToast.reset();
        ((EditText) kentkart.findViewById(R.id.edtKartNo)).setText(kartNo);
        kentkart.findViewById(R.id.btnSorgula).performClick();
        bekle(() -> tablo.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return satirlar(tablo);
    }

    @Test
    public void cardBalanceRows() throws Exception {
        Activity kentkart = Robolectric.buildActivity(MainActivityKentkart.class, new Intent("android.intent.action.MAINACTIVITYKENTKART")).setup().get();
        // The spending and top-up cells join the amount and the time with two spaces.
        assertEquals(Arrays.asList("Kalan bakiye", "102,75 TL", "Son harcama", "12,25 TL  2026-12-11 08:00", "Son yükleme", "50,00 TL  2026-12-10 09:05"),
                bakiye(kentkart, "12345678901"));
        GridView tablo = kentkart.findViewById(R.id.gridView1);
        View[] satir = new View[3];
        // Builds the first three cells' views from the adapter to check styling the text
        // comparison cannot see.
        for (int i = 0; i < 3; i++) satir[i] = tablo.getAdapter().getView(i, null, tablo);
        int koyu = kentkart.getResources().getColor(R.color.colorPrimaryDark);
        // Among the cells checked, the first has the colorPrimaryDark background and bold text,
        // while the third has another background and the second normal text.
        assertEquals(koyu, ((ColorDrawable) satir[0].getBackground()).getColor());
        assertNotEquals(koyu, ((ColorDrawable) satir[2].getBackground()).getColor());
        assertEquals(Typeface.BOLD, ((TextView) satir[0].findViewById(R.id.textView1)).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, ((TextView) satir[1].findViewById(R.id.textView1)).getTypeface().getStyle());

        // A second card in the same activity must replace the first card's values, not append to
        // them.
        assertEquals(Arrays.asList("Kalan bakiye", "18,00 TL", "Son harcama", "22,00 TL  2026-11-21 13:30", "Son yükleme", "40,00 TL  2026-11-20 12:00"),
                bakiye(kentkart, "10987654321"));
    }

    @Test
    public void cardNumberChecksAndUnknownCard() throws Exception {
        Activity kentkart = Robolectric.buildActivity(MainActivityKentkart.class).setup().get();
        // An empty number is refused with the empty-field toast.
        bakiye(kentkart, "");
        assertEquals("Bu alan boş bırakılamaz.", ShadowToast.getTextOfLatestToast());
        // Ten digits give the wrong-number toast, while the accepted numbers in these tests have
        // eleven digits.
        bakiye(kentkart, "1234567890");
        assertEquals("Hatalı kart no girişi.", ShadowToast.getTextOfLatestToast());
        // A well-formed number the server does not know ends with the card-not-found toast.
        bakiye(kentkart, "11111111111");
        assertEquals("Kart bulunamadı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ferryTimesBetweenTwoPiersAndBack() throws Exception {
        Activity vapur = Robolectric.buildActivity(MainActivityVapur.class, new Intent("android.intent.action.MAINACTIVITYVAPUR")).setup().get();
        // Waits for all six piers, since the list loads asynchronously and the selections index
        // into it.
        bekle(() -> ((Spinner) vapur.findViewById(R.id.spinner1)).getCount() == 6);
        assertEquals(Arrays.asList("07:00 07:20", "08:30 08:50", "12:00 12:20"), IzbanTest.goster(vapur, 0, 1, R.id.spinner1));
        // Index 0 is Konak, and the gidis view shows the departure pier by name.
        assertEquals("Konak", ((TextView) vapur.findViewById(R.id.gidis)).getText().toString());
        vapur.findViewById(R.id.buttonTers).performClick();
        ListView liste = vapur.findViewById(R.id.listViewSeferler);
        vapur.findViewById(R.id.button1).performClick();
        // As in the IZBAN reverse search, the list is not cleared, so the wait watches for the
        // first row to change to 07:50.
        bekle(() -> satirlar(liste).get(0).equals("07:50 08:10"));
        assertEquals(Arrays.asList("07:50 08:10", "09:00 09:20", "12:55 13:15"), satirlar(liste));
    }

    @Test
    public void samePierAndNoTrip() throws Exception {
        Activity vapur = Robolectric.buildActivity(MainActivityVapur.class).setup().get();
        bekle(() -> ((Spinner) vapur.findViewById(R.id.spinner1)).getCount() == 6);
        // Index 2 for both ends is refused with the same-pier toast.
        IzbanTest.goster(vapur, 2, 2, R.id.spinner1);
        assertEquals("Kalkış ve varış iskeleleri aynı.", ShadowToast.getTextOfLatestToast());
        // Piers 5 to 3 give a single message row instead of times.
        assertEquals(Arrays.asList("Bu iskeleler arası sefer bulunmamaktadır."), IzbanTest.goster(vapur, 5, 3, R.id.spinner1));
    }
}
