package com.miveto.izmirulasim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

/**
 * The app's start (README), not part of the test run: opens the activity that the manifest names
 * as the launcher, with the stand-in server up, and where Robolectric draws for real (native
 * graphics, x86) writes the screen to target/giris.png.
 */
public class Baslat extends UygulamaTesti {

    @Test
    public void baslat() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.miveto.izmirulasim");
        Class<? extends Activity> ekran = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(ekran, launcher).setup().get();
        bekle(() -> Giris.reklamGoster);
        System.out.println("Açıldı: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View ekranGoruntusu = activity.getWindow().getDecorView();
            Bitmap resim = Bitmap.createBitmap(ekranGoruntusu.getWidth(), ekranGoruntusu.getHeight(), Bitmap.Config.ARGB_8888);
            ekranGoruntusu.draw(new Canvas(resim));
            try (FileOutputStream out = new FileOutputStream("target/giris.png")) {
                resim.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Ekran: target/giris.png");
        }
    }
}
