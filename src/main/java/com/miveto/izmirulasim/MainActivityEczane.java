/*
 * Shows today's on-duty pharmacies on a map. Once the map is ready, a GET to the pharmacy API goes
 * through the app's shared Volley queue. eczaneListele then turns the JSON array into markers
 * whose info windows, drawn by CustomInfoWindowAdapter, show the name over the address and phone
 * on two lines. The camera is then fitted to all markers. A network error, an empty answer or a
 * malformed record each end in an error toast, and the progress bar is hidden in each of these
 * cases.
 */
package com.miveto.izmirulasim;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Today's on-duty pharmacies from the open API as markers on the map, with name, address and
 * phone; the camera is fitted to them.
 */
public class MainActivityEczane extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Set in onMapReady; eczaneListele uses it only afterwards, since the request is sent from
     * there.
     */
    GoogleMap mMap;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);
        progressBar = findViewById(R.id.progressBar);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Lets the two-line snippet (address, then phone) show in full in the info window.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
        progressBar.setVisibility(View.VISIBLE);
        // Volley delivers both callbacks on the main thread, so the views are touched directly in
        // them.
        GeneralHelper.istekKuyrugu(this).add(new StringRequest(Request.Method.GET, "https://openapi.izmir.bel.tr/api/ibb/nobetcieczaneler",
                this::eczaneListele, error -> {
            progressBar.setVisibility(View.INVISIBLE);
            FirebaseCrashlytics.getInstance().recordException(error);
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }));
    }

    private void eczaneListele(String response) {
        progressBar.setVisibility(View.INVISIBLE);
        try {
            JSONArray dizi = new JSONArray(response);
            // An empty array goes to the same catch as a malformed one; it also keeps
            // LatLngBounds.Builder from being built with no points, which it rejects.
            if (dizi.length() == 0) throw new JSONException("no pharmacy on duty");
            ArrayList<LatLng> konumlar = new ArrayList<>();
            for (int i = 0; i < dizi.length(); i++) {
                JSONObject eczane = dizi.getJSONObject(i);
                // Each record needs LokasyonX, LokasyonY, Adi, Adres and Telefon; a missing key
                // throws and ends the loop, keeping the markers already added.
                LatLng konum = new LatLng(eczane.getDouble("LokasyonX"), eczane.getDouble("LokasyonY"));
                konumlar.add(konum);
                mMap.addMarker(new MarkerOptions().position(konum).title(eczane.getString("Adi"))
                        .snippet(eczane.getString("Adres") + "\n" + eczane.getString("Telefon")));
            }
            // 100 is the padding in pixels between the markers' box and the map edge; with a
            // single pharmacy the box is one point.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(GeneralHelper.getBoundsFromLatLngList(konumlar), 100));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }
}
