package com.miveto.izmirulasim;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Timetable tab: today's departures of the line in both directions, read from ESHOT's timetable
 * page for the line, with the accessible trips marked.
 */
public class Eshot extends HatSekmesi {

    @Override
    int hataMesaji() {
        return R.string.sefer_saatleri_hata;
    }

    /**
     * The page's panels are weekday, Saturday and Sunday, each a pair of lists. parseSeferHtml
     * counts an empty pair before the second panel, so these are pairs 0, 2 and 3.
     */
    static int gunTipi(Calendar gun) {
        switch (gun.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                return 2;
            case Calendar.SUNDAY:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    ListAdapter sayfadanListe(Activity activity, String hatNo) throws Exception {
        String sayfa = GeneralHelper.SitedenVeriGetir("https://www.eshot.gov.tr/tr/UlasimSaatleri/288", "hatId=" + hatNo, activity, 15);
        ArrayList<String[]> satirlar = new ReaderXML().parseSeferHtml(sayfa, gunTipi(Calendar.getInstance()));
        if (satirlar.isEmpty()) {
            return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{activity.getString(R.string.sefer_bulunmamaktadir)});
        }
        ArrayList<JSONObject> seferler = new ArrayList<>();
        for (String[] satir : satirlar) {
            JSONObject sefer = new JSONObject();
            sefer.put("GIDIS_SAATI", satir[0]);
            sefer.put("DONUS_SAATI", satir[1]);
            sefer.put("GIDIS_ENGELLI_DESTEGI", "True".equals(satir[2]));
            sefer.put("DONUS_ENGELLI_DESTEGI", "True".equals(satir[3]));
            seferler.add(sefer);
        }
        return new AdaptorHareketSaatleri(activity, seferler, "GIDIS_SAATI", "DONUS_SAATI");
    }
}
