/*
 * Lists ferry times between two piers. onCreate asks the ferry API for the piers through the
 * shared Volley queue. iskeleListele fills both spinners with the same names and keeps the ids in
 * iskeleIdleri in the same order, so a spinner position is also an index into that list. The show
 * button sends a second request with the two selected ids, and seferListele shows the trips
 * through AdaptorHareketSaatleri, or a no-trips line. The swap button only exchanges the
 * selections; the list changes on the next press of the show button.
 */
package com.miveto.izmirulasim;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Ferry trip times: the piers from the open API in two spinners; Göster lists the day's ferries
 * from one to the other and Ters swaps them.
 */
public class MainActivityVapur extends AppCompatActivity {

    /**
     * Base of both requests: API + "iskeleler" for the piers and API + "iskelesefer/{from}/{to}"
     * for the trips.
     */
    static final String API = "https://openapi.izmir.bel.tr/api/izdeniz/";

    /**
     * Pier ids in the spinners' order; index i belongs to the name at spinner position i.
     */
    ArrayList<Integer> iskeleIdleri = new ArrayList<>();
    Spinner spnKalkis, spnVaris;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vapur);
        spnKalkis = findViewById(R.id.spinner1);
        spnVaris = findViewById(R.id.spinner2);
        listview = findViewById(R.id.listViewSeferler);
        TextView gidis = findViewById(R.id.gidis);
        TextView gelis = findViewById(R.id.gelis);

        GeneralHelper.istekKuyrugu(this).add(new StringRequest(Request.Method.GET, API + "iskeleler", this::iskeleListele, error -> {
            FirebaseCrashlytics.getInstance().recordException(error);
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }));

        findViewById(R.id.button1).setOnClickListener(v -> {
            // Before the piers have loaded, neither spinner has a selection and both report the
            // same position, so the same-pier check below also stops the request then.
            int kalkis = spnKalkis.getSelectedItemPosition();
            int varis = spnVaris.getSelectedItemPosition();
            if (kalkis == varis) {
                Toast.makeText(this, getString(R.string.kalk_ve_var_iskeleleri_ayn), Toast.LENGTH_SHORT).show();
                return;
            }
            // The headers are set at press time, before the trips answer arrives.
            gidis.setText(spnKalkis.getSelectedItem().toString());
            gelis.setText(spnVaris.getSelectedItem().toString());
            // Positions map to ids through iskeleIdleri; for example positions 0 and 3 give
            // iskelesefer/ followed by the ids at indices 0 and 3.
            GeneralHelper.istekKuyrugu(this).add(new StringRequest(Request.Method.GET, API + "iskelesefer/" + iskeleIdleri.get(kalkis) + "/" + iskeleIdleri.get(varis),
                    this::seferListele, error -> {
                FirebaseCrashlytics.getInstance().recordException(error);
                Toast.makeText(this, getString(R.string.sefer_saatleri_hata), Toast.LENGTH_SHORT).show();
            }));
        });

        findViewById(R.id.buttonTers).setOnClickListener(v -> {
            // The departure position is saved before it is overwritten, so the two selections
            // trade places.
            int kalkis = spnKalkis.getSelectedItemPosition();
            spnKalkis.setSelection(spnVaris.getSelectedItemPosition());
            spnVaris.setSelection(kalkis);
        });
    }

    private void iskeleListele(String response) {
        try {
            JSONArray dizi = new JSONArray(response);
            ArrayList<String> iskeleAdlari = new ArrayList<>();
            for (int i = 0; i < dizi.length(); i++) {
                // Id and name are added in the same step so the two lists stay aligned with the
                // spinner positions.
                iskeleIdleri.add(dizi.getJSONObject(i).getInt("IskeleId"));
                iskeleAdlari.add(dizi.getJSONObject(i).getString("IskeleAdi"));
            }
            spnKalkis.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, iskeleAdlari));
            spnVaris.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, iskeleAdlari));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }

    private void seferListele(String response) {
        try {
            JSONArray dizi = new JSONArray(response);
            // An empty answer shows one line saying there are no trips between these piers,
            // instead of an empty list.
            if (dizi.length() == 0) {
                listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.bu_iskeleler_aras_sefer_bulunmamaktad_r)}));
                return;
            }
            ArrayList<JSONObject> seferler = new ArrayList<>();
            for (int i = 0; i < dizi.length(); i++) seferler.add(dizi.getJSONObject(i));
            // Each trip object supplies KalkisSaati and VarisSaati as the two time columns.
            listview.setAdapter(new AdaptorHareketSaatleri(this, seferler, "KalkisSaati", "VarisSaati"));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.sefer_saatleri_hata), Toast.LENGTH_SHORT).show();
        }
    }
}
