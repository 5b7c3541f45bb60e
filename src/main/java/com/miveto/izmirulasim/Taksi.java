/*
 * Shows taxi stands from the city's open-data service as markers on a Google map. onCreateView
 * stores the preferences and progress bar and requests the map asynchronously. onMapReady sets up
 * the map and location listeners, then starts taksiDuragiGetirOkHttp, so mMap is already set when
 * taksiDurakListele adds markers. taksiDurakListele parses the JSON body, adds one marker per
 * stand, and fits the camera to all stands unless a location fix has already arrived. A Volley
 * variant, taksiDuragiGetir, and an AsyncTask variant, TaksiTask, feed the same parser; TaksiTask
 * also caches each response in SharedPreferences and falls back to that cache when a fetch comes
 * back empty.
 */
package com.miveto.izmirulasim;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Taksi extends Fragment implements OnMapReadyCallback {
    AdView adView;
    /**
     * Matched in onRequestPermissionsResult; results carrying any other request code go to the
     * superclass.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    AdRequest adRequest;
    /**
     * Latest location fix, null until the first change callback. While it stays null,
     * taksiDurakListele fits the camera to the stands.
     */
    Location myLocation;
    /**
     * Preferences named "dosya", used by TaksiTask to cache response bodies and their fetch times.
     */
    SharedPreferences dosya;

    ProgressBar progressBar;

    /**
     * Null until onMapReady runs; taksiDurakListele dereferences it without a check.
     */
    private GoogleMap mMap;

    private boolean permissionDenied = false;

    /**
     * Downloads params[0] with params[1] on a background thread and returns the pair {body,
     * param}. An empty body marks a failed fetch, so onPostExecute can fall back to the cached
     * copy.
     */
    private class TaksiTask extends AsyncTask<String, String, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected String[] doInBackground(String... params) {
            String site = params[0];
            String param = params[1];
            try {
                String sayfaKaynagi = GeneralHelper.SitedenVeriGetirOkHttp(site, param, getActivity(), 15);
                return new String[]{sayfaKaynagi, param};
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // Returning "" instead of null keeps the isEmpty() check in onPostExecute from
                // throwing.
                return new String[]{"", param};
            }
        }

        @Override
        protected void onPostExecute(String[] strings) {
            FragmentActivity activity = getActivity();
            // Stops here when the fragment is detached, because getString and the views are
            // unusable then.
            if (activity == null) {
                return;
            }
            progressBar.setVisibility(View.INVISIBLE);
            try {
                String param = strings[1];
                // The cache key is "taksiDuraklari" plus the param, e.g. param "" gives
                // "taksiDuraklari".
                String oldData = dosya.getString("taksiDuraklari" + param, "");
                // Fresh data is drawn first, then stored with the current time in epoch
                // milliseconds under "taksiDuraklariUpdateDate" plus param.
                if (!strings[0].isEmpty()) {
                    taksiDurakListele(strings[0]);
                    Date guncelTarih = new Date();
                    long tarih = guncelTarih.getTime();
                    dosya.edit().putString("taksiDuraklari" + param, strings[0]).apply();
                    dosya.edit().putLong("taksiDuraklariUpdateDate" + param, tarih).apply();
                } else {
                    // With no fresh data and no cache, the throw routes to the catch, which shows
                    // the error toast.
                    if (oldData.isEmpty()) {
                        throw new Exception(getString(R.string.hata_olustu));
                    } else {
                        taksiDurakListele(oldData);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // Logs the raw body next to the exception for diagnosis.
                FirebaseCrashlytics.getInstance().log(strings[0]);
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the stands with OkHttp, enqueued through FirebasePerfOkHttpClient so Firebase
     * Performance records the call. Callbacks run on OkHttp worker threads, so all view and map
     * work is posted to mainHandler. At most two requests are made: the first failure schedules
     * one retry and the second failure gives up.
     */
    public void taksiDuragiGetirOkHttp() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                progressBar.setVisibility(View.VISIBLE);
                final String url = "https://openapi.izmir.bel.tr/api/ibb/cbs/taksiduraklari";

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30_000, TimeUnit.MILLISECONDS)
                        .readTimeout(30_000, TimeUnit.MILLISECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();

                // Counts failed attempts across the callback paths and across retries. It is
                // atomic because callbacks arrive on worker threads.
                final AtomicInteger attempt = new AtomicInteger(0);
                final Handler mainHandler = new Handler(Looper.getMainLooper());

                // Define the callback object in a variable so we can post it again for retries.
                final Callback callback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        FragmentActivity safeActivity = getActivity();
                        // If the fragment is gone, the response is closed and nothing else runs.
                        if (safeActivity == null) {
                            if (response.body() != null)
                                response.close();
                            return;
                        }

                        // The body is read here on the worker thread because string() does I/O and
                        // can be consumed only once; res is reused for the error message.
                        String res = (response.body() != null) ? response.body().string() : null;

                        if (response.isSuccessful()) {
                            // Marker updates touch the GoogleMap, so they must run on the main
                            // thread.
                            mainHandler.post(() -> {
                                taksiDurakListele(res);
                                progressBar.setVisibility(View.INVISIBLE);
                            });
                            return;
                        }

                        // http status code not successful (e.g., 4xx/5xx)
                        int tries = attempt.incrementAndGet();
                        if (tries <= 1) {
                            // close response body to be safe
                            if (response.body() != null)
                                response.close();
                            // Math.pow(1.0, n) is 1 for any n, so the delay is 30,000 ms; for
                            // tries = 1 that is 30,000 × 1.0^0 = 30,000.
                            long delay = (long) (30_000 * Math.pow(1.0, tries - 1));
                            // Inside this lambda, this is the enclosing Callback, so the retry
                            // reuses the same callback and attempt counter.
                            mainHandler.postDelayed(() -> FirebasePerfOkHttpClient.enqueue(client.newCall(request), this), delay);
                        } else {
                            // give up and report with body for diagnostics
                            final Exception error = new IOException("HTTP " + response.code() + " body: " + res);
                            mainHandler.post(() -> {
                                // The fragment may detach between posting and running, so this is
                                // re-checked before touching views.
                                if (getActivity() == null) return;
                                progressBar.setVisibility(View.INVISIBLE);
                                FirebaseCrashlytics.getInstance().recordException(error);
                                Toast.makeText(safeActivity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure while the fragment is detached returns without
                        // hiding the progress bar.
                        FragmentActivity safeActivity = getActivity();
                        if (safeActivity == null) {
                            return;
                        }

                        // Shares the counter with onResponse, so a network failure followed by an
                        // HTTP error also counts as two and ends the retries.
                        int tries = attempt.incrementAndGet();
                        if (tries <= 1) {
                            long delay = (long) (30_000 * Math.pow(1.0, tries - 1));
                            mainHandler.postDelayed(() -> FirebasePerfOkHttpClient.enqueue(client.newCall(request), this), delay);
                        } else {
                            mainHandler.post(() -> {
                                if (getActivity() == null) return;
                                progressBar.setVisibility(View.INVISIBLE);
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Toast.makeText(safeActivity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                };

                FirebasePerfOkHttpClient.enqueue(client.newCall(request), callback);

            }
        } catch (Exception e) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("cevap", e.toString());
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Volley version of the same fetch. Volley delivers the listeners on the main thread, so they
     * update views directly.
     */
    public void taksiDuragiGetir() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                progressBar.setVisibility(View.VISIBLE);
                RequestQueue queue = GeneralHelper.istekKuyrugu(activity);
                final String url = "https://openapi.izmir.bel.tr/api/ibb/cbs/taksiduraklari";
                StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        taksiDurakListele(response);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                    }
                });
                // Sets a 30-second initial timeout and keeps Volley's default retry count and
                // backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        30_000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(request);
            }
        } catch (Exception e) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("cevap", e.toString());
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses a JSON object whose "onemliyer" array holds the stands. ENLEM and BOYLAM become each
     * marker's latitude and longitude, and ADI its snippet. It must run on the main thread after
     * mMap is set.
     */
    void taksiDurakListele(String cevap) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(cevap);
            JSONArray jsonDetay = jsonObj.getJSONArray("onemliyer");
            // An empty array shows the error toast and leaves the map unchanged.
            if (jsonDetay.length() == 0) {
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<LatLng> kordinatlar = new ArrayList<>();
            for (int i = 0; i < jsonDetay.length(); i++) {
                JSONObject nesne = jsonDetay.getJSONObject(i);
                // getString throws JSONException when ADI is missing. That ends the loop, and
                // markers already added stay on the map.
                String adi = nesne.getString("ADI");
                // Stands with a null coordinate are skipped and left out of the camera bounds.
                if (nesne.isNull("ENLEM") || nesne.isNull("BOYLAM")) {
                    continue;
                }

                LatLng konum = new LatLng(nesne.getDouble("ENLEM"), nesne.getDouble("BOYLAM"));
                kordinatlar.add(konum);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(konum);
                markerOptions.snippet(adi);
                mMap.addMarker(markerOptions);
            }
            // The camera is only fitted to the stands, with 100 px padding, if no location fix has
            // arrived yet; otherwise the user's position keeps the camera.
            if (myLocation == null) {
                LatLngBounds latLngBounds = GeneralHelper.getBoundsFromLatLngList(kordinatlar);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_map, parent, false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // With no activity, no view is returned and the map is never requested.
            return null;
        }
        dosya = activity.getSharedPreferences("dosya", Context.MODE_PRIVATE);
        progressBar = view.findViewById(R.id.progressBar);
        // Keeps the progress bar drawn above the map.
        progressBar.bringToFront();


        // The map is a child fragment from fragment_map; getMapAsync calls onMapReady later on the
        // main thread.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return view;
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Assigned before the fetch starts, so taksiDurakListele always finds a map.
        mMap = googleMap;
        GeneralHelper.enableMyLocation(activity, mMap, this);
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(activity));
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                GeneralHelper.enableLoc(activity);
                // Returning false lets the map's default behaviour, centring on the user, proceed.
                return false;
            }
        });
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Only the first non-null fix animates the camera to zoom 16; later fixes just
                // update myLocation.
                if (myLocation == null && location != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 16));
                }
                myLocation = location;
            }
        });
        // Started from here rather than onCreateView so that markers are added only after mMap
        // exists.
        taksiDuragiGetirOkHttp();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Either fine or coarse location is enough to turn on the my-location layer.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtils
                .isPermissionGranted(permissions, grantResults,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Permission was granted. Enable my location layer.
            GeneralHelper.enableMyLocation(getActivity(), mMap, this);
        } else {
            permissionDenied = true;
        }
    }




}
