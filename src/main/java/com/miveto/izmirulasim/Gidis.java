package com.miveto.izmirulasim;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Stops tab: the line's stops in one direction, in order, read from ESHOT's route page. This tab
 * is the outbound direction, from the line's first end; Donus is the way back.
 */
public class Gidis extends HatSekmesi {

    int yon() {
        return 1;
    }

    @Override
    int hataMesaji() {
        return R.string.gidis_durak_hata;
    }

    @Override
    ListAdapter sayfadanListe(Activity activity, String hatNo) throws Exception {
        String sayfa = GeneralHelper.SitedenVeriGetir("https://www.eshot.gov.tr/tr/HatGuzergahi/" + hatNo + "/" + yon(), "", activity, 15);
        ArrayList<String> durakAdlari = new ArrayList<>();
        for (String[] durak : new ReaderXML().parseDurakHtml(sayfa)) {
            durakAdlari.add(durak[1]);
        }
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, durakAdlari);
    }
}
