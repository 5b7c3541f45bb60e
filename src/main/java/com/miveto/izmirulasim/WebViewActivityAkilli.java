/*
 * Loads the bundled stops list once when the screen is created, then answers each search press
 * from it. The stop's name and lines come from that list, while the approaching buses come from a
 * GET request queued through GeneralHelper.istekKuyrugu, which answers on otobusListele. Errors
 * from the request or from parsing only raise a toast, so the list keeps whatever it showed
 * before.
 */
package com.miveto.izmirulasim;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.List;

/**
 * Smart stop: a stop number in, its name and lines from the bundled stops list, and the buses
 * approaching it from the open API. A bus row opens its line in DurakActivityAkilli.
 */
public class WebViewActivityAkilli extends AppCompatActivity {

    /** Screen width in pixels. AdaptorYaklasanOtobus sizes its rows from it. */
    public static int genislik;

    /**
     * Filled once in onCreate and then scanned in full on every search.
     */
    List<ModelDurak> duraklar;
    EditText arama;
    TextView durakAdi, gecenHatlar;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_akilli);
        // Set before any AdaptorYaklasanOtobus is built, since its rows are sized from this value.
        genislik = getResources().getDisplayMetrics().widthPixels;

        arama = findViewById(R.id.arama);
        durakAdi = findViewById(R.id.textView1);
        gecenHatlar = findViewById(R.id.textView2);
        listview = findViewById(R.id.listViewYaklasanOtobus);
        duraklar = ReaderCSV.readCsvFromAssets(this, "duraklar.csv");
        findViewById(R.id.btnAra).setOnClickListener(v -> durakSorgula());
    }

    void durakSorgula() {
        // Trimmed so that " 10005 " still matches. Input that is only spaces counts as empty, so
        // it gets the toast and no request is sent.
        String durakNo = arama.getText().toString().trim();
        if (durakNo.isEmpty()) {
            Toast.makeText(this, getString(R.string.bu_alan_bos_birakilamaz), Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared first so that a number missing from the list leaves both labels blank instead of
        // showing the previous stop.
        durakAdi.setText("");
        gecenHatlar.setText("");
        // The loop never breaks, so if two entries share an id the last one's name and lines are
        // shown.
        for (ModelDurak durak : duraklar) {
            if (String.valueOf(durak.getDurakId()).equals(durakNo)) {
                durakAdi.setText(durak.getDurakAdi());
                gecenHatlar.setText(getString(R.string.duraktan_gecen_hatlar) + ": " + durak.getGecenHatlar());
            }
        }
        // The request goes out even when the number is not in the local list; the stop number is
        // appended to the path as typed.
        GeneralHelper.istekKuyrugu(this).add(new StringRequest(Request.Method.GET, "https://openapi.izmir.bel.tr/api/iztek/duragayaklasanotobusler/" + durakNo,
                this::otobusListele, error -> {
            // On failure only the report and the toast happen; the labels just set and the old bus
            // list stay as they are.
            FirebaseCrashlytics.getInstance().recordException(error);
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }));
    }

    private void otobusListele(String response) {
        try {
            // The answer must be a JSON array at the top level; any other shape throws
            // JSONException and falls through to the toast.
            JSONArray dizi = new JSONArray(response);
            if (dizi.length() == 0) {
                // An empty answer still replaces the adapter, with one message row, so buses from
                // an earlier stop do not linger.
                listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.bu_duraga_yaklasan_otobus)}));
                return;
            }
            ArrayList<JSONObject> otobusler = new ArrayList<>();
            // Rows keep the order of the answer. An element that is not an object throws here, and
            // the previous adapter stays.
            for (int i = 0; i < dizi.length(); i++) otobusler.add(dizi.getJSONObject(i));
            listview.setAdapter(new AdaptorYaklasanOtobus(this, otobusler));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }
}
