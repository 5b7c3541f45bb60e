/*
 * Base class for the screen tests: it runs them under Robolectric and starts the StubServer once
 * before a test class and stops it after. Its helpers let a test wait for answers that arrive on
 * network threads, read the rows a list or grid shows as plain strings, and cut the device's
 * connectivity. bekle is what the other helpers and tests rely on after every asynchronous action.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the tests in Robolectric with the stand-in server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {

    @BeforeClass
    public static void sunucuyuBaslat() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void sunucuyuDurdur() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // At most 400 rounds of 20 ms, about eight seconds; each round runs the callbacks other
        // threads have posted to the main looper, then sleeps so their requests can finish.
        for (int i = 0; i < 400 && !kosul.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check, so a condition still false after the time limit fails the test
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kosul.getAsBoolean());
    }

    /** What each row of a list shows: its text, or for a two-sided row both sides. */
    static List<String> satirlar(AdapterView<?> liste) {
        List<String> satirlar = new ArrayList<>();
        Adapter adapter = liste.getAdapter();
        // A null adapter gives an empty list, which is how refused searches read.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View satir = adapter.getView(i, null, liste);
            TextView gidis = satir.findViewById(R.id.gidis);
            // A row with a gidis view joins departure and arrival with one space, e.g. "06:09
            // 06:32"; any other row reads as a single text.
            satirlar.add(gidis == null ? yazi(satir) : gidis.getText() + " " + ((TextView) satir.findViewById(R.id.gelis)).getText());
        }
        return satirlar;
    }

    static String yazi(View view) {
        // The view is either a TextView itself or a layout whose textView1 holds the text.
        return ((TextView) (view instanceof TextView ? view : view.findViewById(R.id.textView1))).getText().toString();
    }

    static void cevrimdisi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without active network info, the app's connectivity check finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
