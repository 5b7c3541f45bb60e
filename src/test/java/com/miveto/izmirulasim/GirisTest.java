package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class GirisTest extends UygulamaTesti {

    @Test
    public void launcherOpensGirisWithSixButtons() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.miveto.izmirulasim");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(Giris.class.getName(), found.get(0).activityInfo.name);
        Giris giris = Robolectric.buildActivity(Giris.class, launcher).setup().get();
        bekle(() -> Giris.reklamGoster);
        int[] ids = {R.id.btnKentkart, R.id.btnAkilli, R.id.btnIzban, R.id.btnVapur, R.id.btnTaksi, R.id.btnEczane};
        String[] words = {"Kentkart", "Akıllı Durak", "İzban - Metro - Tramvay", "Vapur", "Taksi - Otopark", "Eczane"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((Button) giris.findViewById(ids[i])).getText().toString());
        }
    }
}
