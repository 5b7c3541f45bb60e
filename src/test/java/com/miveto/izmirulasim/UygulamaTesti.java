package com.miveto.izmirulasim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        for (int i = 0; i < 400 && !kosul.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kosul.getAsBoolean());
    }
}
