package com.miveto.izmirulasim;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Card balance: a card number in, the balance, the last spending and the last top-up from the
 * card service, shown by Adaptor as label and value rows.
 */
public class MainActivityKentkart extends AppCompatActivity {

    /** Screen width in pixels. Adaptor sizes its text from it. */
    public static int genislik;

    EditText edtKartNo;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_kentkart);
        genislik = getResources().getDisplayMetrics().widthPixels;
        edtKartNo = findViewById(R.id.edtKartNo);
        gridView = findViewById(R.id.gridView1);
        findViewById(R.id.btnSorgula).setOnClickListener(v -> bakiyeSorgula());
    }

    void bakiyeSorgula() {
        String kartNo = edtKartNo.getText().toString().trim();
        if (kartNo.isEmpty()) {
            Toast.makeText(this, getString(R.string.bu_alan_bo_b_rak_lamaz), Toast.LENGTH_SHORT).show();
            return;
        }
        // A card number is the 11 digits printed on the card.
        if (!kartNo.matches("\\d{11}")) {
            Toast.makeText(this, getString(R.string.hatal_kart_no_giri_i), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            String cevap;
            try {
                cevap = GeneralHelper.SitedenVeriGetir("https://www.bizizmir.com/KentKart/BakiyeSorgula", "kartNo=" + kartNo, this, 15);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                cevap = null;
            }
            String sonuc = cevap;
            runOnUiThread(() -> bakiyeGoster(sonuc));
        }).start();
    }

    private void bakiyeGoster(String cevap) {
        try {
            if (cevap == null) throw new JSONException("no answer");
            JSONObject kart = new JSONObject(cevap);
            if (!kart.getBoolean("Bulundu")) {
                Toast.makeText(this, getString(R.string.bulunamadi), Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> tablo = new ArrayList<>();
            tablo.add(getString(R.string.kalan_bakiye));
            tablo.add(tutar(kart.getDouble("Bakiye")));
            hareketEkle(tablo, R.string.son_harcama, kart.optJSONObject("SonHarcama"));
            hareketEkle(tablo, R.string.son_y_kleme, kart.optJSONObject("SonYukleme"));
            gridView.setAdapter(new Adaptor(this, tablo));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }

    /** A label row, then the amount and date of the card movement, or "-" when there is none. */
    private void hareketEkle(ArrayList<String> tablo, int baslik, JSONObject hareket) throws JSONException {
        tablo.add(getString(baslik));
        tablo.add(hareket == null ? "-" : tutar(hareket.getDouble("Tutar")) + "  " + hareket.getString("Tarih"));
    }

    private static String tutar(double tl) {
        return String.format(new Locale("tr"), "%.2f TL", tl);
    }
}
