/*
 * Shows car parks on a Google Map as coloured markers, built from a JSON list downloaded from a
 * fixed open-data URL. onCreateView inflates the layout and asks the child SupportMapFragment for
 * its map. onMapReady stores the map, sets up the location layer, controls and listeners, and then
 * starts the OkHttp fetch. Each fetch parses the array into markers on the main thread. Two fields
 * are shared: mMap must be set before any response arrives, and myLocation decides whether the
 * camera fits the car parks or follows the user. otoparkGetir is a Volley-based variant of the
 * same fetch, and onMapReady starts only the OkHttp one.
 */
package com.miveto.izmirulasim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otopark extends Fragment implements OnMapReadyCallback {
    /**
     * Matched in onRequestPermissionsResult, which forwards results with any other code to the
     * superclass.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Assigned in onMapReady before the fetch is started, because both response handlers add
     * markers to it and move its camera.
     */
    private GoogleMap mMap;
    /**
     * Last location reported by the map's location listener, and null until the first fix. The
     * response handlers fit the camera to the car parks only while it is null. The listener
     * animates to the user only on the first non-null value, so whichever arrives first decides
     * the initial view.
     */
    Location myLocation;
    /**
     * Looked up in onCreateView. Shown when a fetch starts and hidden again on each exit path of
     * the handlers.
     */
    ProgressBar progressBar;
    private boolean permissionDenied = false;
    AdView adView;
    AdRequest adRequest;

    /**
     * Does the same parsing and drawing as otoparkGetirOkHttp, but Volley delivers both listeners
     * on the main thread, so no Handler is needed, and retries come from the request's RetryPolicy
     * instead of a manual counter.
     */
    public void otoparkGetir() {
        // Güvenlik: Boş fragment kontrolü (Null-safety)
        // getActivity() null dönebilir (fragment detach olmuş olabilir, callback geç dönmüş olabilir).
        try {
            FragmentActivity myActivity = getActivity();
            if (myActivity == null) {
                return;
            }
            // İnternet kontrolü: Kullanıcıyı bilgilendirmek için küçük geri bildirim
            if (!GeneralHelper.InternetVarMi(myActivity)) {
                // No return follows here, so the request is still queued when offline and its
                // failure arrives through the error listener below.
                Toast.makeText(myActivity, getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();
            }
            // UI durumu: İşlem başladı, loading göstereceğiz
            progressBar.setVisibility(View.VISIBLE);
            // Uygulamanın tek Volley RequestQueue'su
            RequestQueue queue = GeneralHelper.istekKuyrugu(myActivity);
            // String şeklindeki Get isteğini oluşturma
            // StringRequest: Response type burada String (JSON string).
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://openapi.izmir.bel.tr/api/ibb/izum/otoparklar",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // En önemli null-safety noktası:
                            // Bu callback bazen ekran kapandıktan / fragment detach olduktan sonra da çağrılabiliyor.
                            // Bu durumda getActivity() null döner ve getString, activity-context ister.
                            // Bu yüzden callback içinde ÖNCE getActivity() null mı diye kontrol etmelisin.
                            FragmentActivity myActivity = getActivity();
                            if (myActivity == null)
                            {
                                // Artık bu fragment için UI işlemi yapamayız. Çıkıyoruz.
                                return;
                            }
                            try {
                                // JSON parse
                                JSONArray jsonArray = new JSONArray(response);
                                // Eğer sonuç boşsa Toast gösterip işlemi bitir
                                // Loading takılı kalmasın diye progressBar burada da gizleniyor.
                                if (jsonArray.length() == 0) {
                                    // An empty array counts as an error: nothing is drawn and the
                                    // camera is left where it is.
                                    Toast.makeText(myActivity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                // Kamerayı oturtmak için otopark konumlarını topla
                                ArrayList<LatLng> markerlar;
                                markerlar = new ArrayList<>();
                                // Her otopark için markerı ekliyoruz
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The getJSONObject, getString, getInt and getBoolean calls
                                    // throw JSONException when a key is missing or has the wrong
                                    // type. That ends the whole loop in the catch below, and
                                    // markers already added for earlier entries stay on the map.
                                    JSONObject otopark = jsonArray.getJSONObject(i);
                                    JSONObject openingHours = otopark.getJSONObject("openingHours");
                                    String name = otopark.getString("name");
                                    JSONObject occupancy = otopark.getJSONObject("occupancy");
                                    JSONObject total = occupancy.getJSONObject("total");
                                    int free = total.getInt("free");

                                    boolean isPaid = otopark.getBoolean("isPaid");
                                    JSONObject accessibility = otopark.getJSONObject("accessibility");
                                    boolean lpgAllowed = accessibility.getBoolean("lpgAllowed");

                                    String title;
                                    String info;

                                    // isNull is also true for an absent key. The entry is skipped
                                    // only after its other fields were read, so a bad field still
                                    // fails the response even for an entry that would have been
                                    // skipped.
                                    if (otopark.isNull("lng") || otopark.isNull("lat"))
                                        continue;
                                    LatLng position = new LatLng(otopark.getDouble("lat"), otopark.getDouble("lng"));
                                    // Only plotted positions are collected, so the camera bounds
                                    // cover exactly the markers that were drawn.
                                    markerlar.add(position);

                                    // For a paid car park named "A", the title is "A (" + the
                                    // ucretli text + ")".
                                    title = name + " (" +
                                            ((isPaid) ? getString(R.string.ucretli) : getString(R.string.ucretsiz)) + ")";
                                    // The snippet holds the free-space line, the LPG line and a
                                    // blank line, then all seven days from Monday to Sunday on one
                                    // comma-separated line. It is shown through the
                                    // CustomInfoWindowAdapter set in onMapReady.
                                    info = getString(R.string.bos_park_yeri) + " : " + free + "\n";
                                    info += getString(R.string.lpg_durumu) + "  : " +
                                            (lpgAllowed ? getString(R.string.izin_verilir) : getString(R.string.izin_verilmez)) + "\n\n";
                                    info += getString(R.string.pazartesi) + ": " + openingHours.getString("monday") + ", ";
                                    info += getString(R.string.sali) + ": " + openingHours.getString("tuesday") + ", ";
                                    info += getString(R.string.carsamba) + ": " + openingHours.getString("wednesday") + ", ";
                                    info += getString(R.string.persembe) + ": " + openingHours.getString("thursday") + ", ";
                                    info += getString(R.string.cuma) + ": " + openingHours.getString("friday") + ", ";
                                    info += getString(R.string.cumartesi) + ": " + openingHours.getString("saturday") + ", ";
                                    info += getString(R.string.pazar) + ": " + openingHours.getString("sunday");
                                    MarkerOptions markerOp = new MarkerOptions();
                                    markerOp.position(position);
                                    markerOp.title(title);
                                    markerOp.snippet(info);
                                    // Boş yere göre 4 seviye renklendirme
                                    if (free > 10)
                                        markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)); // iyi
                                    else if (free > 5)
                                        markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)); // idare eder
                                    else if (free > 0)
                                        markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)); // az yer var
                                    else
                                        markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)); // dolu

                                    // This method only adds markers and never removes earlier
                                    // ones.
                                    mMap.addMarker(markerOp);
                                }
                                // Haritayı tüm markerları kapsayacak şekilde kaydırma
                                if (myLocation == null) // Henüz konum alınmadıysa
                                {
                                    // Builds bounds over all collected positions with 100 px
                                    // padding, and moveCamera jumps there without animation. This
                                    // step is skipped once a location fix has already centred the
                                    // camera on the user.
                                    LatLngBounds bounds = GeneralHelper.getBoundsFromLatLngList(markerlar);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                                }
                            } catch (JSONException e) {
                                // JSON bozuk / beklenmedik format gelirse
                                // Firebase'e hata gönderiyoruz ve kullanıcıya toast gösteriyoruz.
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Toast.makeText(myActivity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                            }
                            // Reached after success and after a parse error. The empty-array
                            // branch returned earlier and hid the bar itself.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    },
                    // Burada da en başta getActivity() null kontrolü şart.
                    // null ise başka UI işlemi yapmadan çık.
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            FragmentActivity myActivity = getActivity();
                            if (myActivity == null)
                            {
                                // Artık bu fragment için UI işlemi yapamayız. Çıkıyoruz.
                                return;
                            }

                            progressBar.setVisibility(View.INVISIBLE);
                            // otopark_hata is used for request failures, while hata_olustu covers
                            // parse errors and empty results.
                            Toast.makeText(myActivity, getString(R.string.otopark_hata), Toast.LENGTH_SHORT).show();
                            // Hata ciddi kabul edilebilir, Crashlytics'e bas (logla)
                            FirebaseCrashlytics.getInstance().recordException(error);
                        }
                    });

            // Timeout: 60 sn, 1 tekrar deneme
            int socketTimeout = 60000;  // 60 seconds
            // With DefaultRetryPolicy, a multiplier of 1 grows the timeout by its own value on
            // retry, so the second attempt gets 60000 + 60000 × 1 = 120000 ms.
            int maxNumRetries = 1;    // Sadece 1 defa tekrar denesin.
            int backoffMultiplier = 1;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, maxNumRetries, backoffMultiplier);
            stringRequest.setRetryPolicy(policy);

            // İsteği kuyruğa ekleme
            queue.add(stringRequest);

        } catch (Exception e) {
            // Catches only exceptions thrown while building or queuing the request. The listeners
            // run later and handle their own errors.
            FragmentActivity myActivity = getActivity();
            if (myActivity != null) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(myActivity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * OkHttp calls back on a background thread, so every view, map and Toast action is posted to
     * mainHandler. Retries are done by hand through the shared attempt counter.
     */
    public void otoparkGetirOkHttp() {

        try {
            FragmentActivity myActivity = getActivity();
            if (myActivity == null)
                return;
            if (!GeneralHelper.InternetVarMi(myActivity)) {
                Toast.makeText(myActivity, getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();
                // Here the method stops when offline, so no request is made and the progress bar
                // is not shown.
                return;
            }
            progressBar.setVisibility(View.VISIBLE);

            // A new client is built on each call, with 60 s connect and read timeouts.
            final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).build();

            // The request is reused for the retry. Each attempt still gets a fresh Call from
            // client.newCall, because an OkHttp Call can be executed only once.
            final Request request = new Request.Builder().url("https://openapi.izmir.bel.tr/api/ibb/izum/otoparklar").get().build();

            // Counts failures from both onFailure and non-2xx responses, so together they allow
            // one retry in total, not one each. It is atomic because OkHttp callbacks run on
            // worker threads.
            final AtomicInteger attempt = new AtomicInteger(0);
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Callback callback = new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    FragmentActivity act = getActivity();
                    // If the fragment is detached, the failure is dropped and no retry is
                    // scheduled.
                    if (act == null) return;

                    // The first failure gives a = 1 and schedules a retry. The second gives a = 2
                    // and reports the error.
                    int a = attempt.incrementAndGet();
                    if (a <= 1) {
                        // Math.pow(1.0, a - 1) is 1 for any a, so for a = 1 the delay is 60000 × 1
                        // = 60000 ms, a fixed 60 s wait.
                        long delayMs = (long) (60000 * Math.pow(1.0, a - 1)); // backoff 1x
                        mainHandler.postDelayed(() -> {
                            // Here this is the anonymous Callback, so the retry goes through the
                            // same handler and the same attempt counter.
                            FirebasePerfOkHttpClient.enqueue(client.newCall(request), this);
                        }, delayMs);
                    } else {
                        mainHandler.post(() -> {
                            // Checked again inside the runnable, because the fragment may detach
                            // between the post and its run.
                            if (getActivity() == null) return;
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(act, getString(R.string.otopark_hata), Toast.LENGTH_SHORT).show();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        });
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                    FragmentActivity act = getActivity();
                    if (act == null) {
                        // Closing releases the connection, because the body is not read on this
                        // path.
                        response.close();
                        return;
                    }

                    // The body is read here on the background thread, before posting, because
                    // string() blocks on the network and consumes the body, which can be read only
                    // once.
                    final String body = (response.body() != null) ? response.body().string() : null;

                    // isSuccessful is true only for 2xx codes. Any other code follows the same
                    // one-retry rule as a transport failure.
                    if (!response.isSuccessful()) {
                        int a = attempt.incrementAndGet();
                        if (a <= 1) {
                            long delayMs = (long) (60000 * Math.pow(1.0, a - 1));
                            mainHandler.postDelayed(() -> {
                                FirebasePerfOkHttpClient.enqueue(client.newCall(request), this);
                            }, delayMs);
                        } else {
                            // For example, a 503 with body "x" is recorded as "HTTP 503 body: x".
                            final Exception ex = new IOException("HTTP " + response.code() + " body: " + body);
                            mainHandler.post(() -> {
                                if (getActivity() == null) return;
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(act, getString(R.string.otopark_hata), Toast.LENGTH_SHORT).show();
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            });
                        }
                        // The body of a non-2xx response is never parsed as car parks.
                        return;
                    }

                    // OkHttp delivers callbacks on a background thread. All map, view and Toast
                    // work is posted to the main looper, and dropped if the screen was left
                    // before it runs, as getString needs the fragment attached.
                    mainHandler.post(() -> {
                        if (getActivity() == null) return;
                        try {
                            // A body that is not a JSON array throws JSONException and goes to the
                            // catch, so nothing is drawn.
                            JSONArray jsonArray = new JSONArray(body);
                            if (jsonArray.length() == 0) {
                                Toast.makeText(act, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.INVISIBLE);
                                return;
                            }

                            ArrayList<LatLng> markerlar = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject otopark = jsonArray.getJSONObject(i);
                                JSONObject openingHours = otopark.getJSONObject("openingHours");

                                String name = otopark.getString("name");
                                JSONObject occupancy = otopark.getJSONObject("occupancy");
                                JSONObject total = occupancy.getJSONObject("total");
                                int free = total.getInt("free");

                                boolean isPaid = otopark.getBoolean("isPaid");
                                JSONObject accessibility = otopark.getJSONObject("accessibility");
                                boolean lpgAllowed = accessibility.getBoolean("lpgAllowed");

                                // Same rule as the Volley path: the entry is skipped after its
                                // other fields were already read.
                                if (otopark.isNull("lng") || otopark.isNull("lat")) continue;

                                LatLng position = new LatLng(otopark.getDouble("lat"), otopark.getDouble("lng"));
                                markerlar.add(position);

                                String title = name + " (" + (isPaid ? getString(R.string.ucretli) : getString(R.string.ucretsiz)) + ")";
                                String info = getString(R.string.bos_park_yeri) + " : " + free + "\n"
                                        + getString(R.string.lpg_durumu) + "  : " + (lpgAllowed ? getString(R.string.izin_verilir) : getString(R.string.izin_verilmez)) + "\n\n"
                                        + getString(R.string.pazartesi) + ": " + openingHours.getString("monday") + ", "
                                        + getString(R.string.sali) + ": " + openingHours.getString("tuesday") + ", "
                                        + getString(R.string.carsamba) + ": " + openingHours.getString("wednesday") + ", "
                                        + getString(R.string.persembe) + ": " + openingHours.getString("thursday") + ", "
                                        + getString(R.string.cuma) + ": " + openingHours.getString("friday") + ", "
                                        + getString(R.string.cumartesi) + ": " + openingHours.getString("saturday") + ", "
                                        + getString(R.string.pazar) + ": " + openingHours.getString("sunday");

                                MarkerOptions markerOp = new MarkerOptions();
                                markerOp.position(position);
                                markerOp.title(title);
                                markerOp.snippet(info);

                                // The comparisons are strict, so 11 or more free spaces is green,
                                // 6–10 yellow, 1–5 orange, and 0 or less red. For example, free =
                                // 10 fails > 10 and passes > 5, so the marker is yellow.
                                if (free > 10) markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                                else if (free > 5) markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                                else if (free > 0) markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                                else markerOp.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

                                mMap.addMarker(markerOp);
                            }

                            // Fits all drawn car parks with 100 px padding, but only if no
                            // location fix has moved the camera yet.
                            if (myLocation == null) {
                                LatLngBounds bounds = GeneralHelper.getBoundsFromLatLngList(markerlar);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                            }

                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Toast.makeText(act, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                        }

                        // Hidden after success or a parse error. The empty-array branch hides it
                        // before returning.
                        progressBar.setVisibility(View.INVISIBLE);
                    });
                }
            };

            // Goes through FirebasePerfOkHttpClient so that Performance Monitoring records the
            // call. Retries pass the same callback back in.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), callback);

        } catch (Exception e) {
            // Catches only exceptions thrown synchronously while setting up the call, not anything
            // raised later in the callbacks.
            FragmentActivity act = getActivity();
            if (act != null) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(act, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before the activity check, so a detached fragment still inflates
        // it but then returns null.
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        if (getActivity() == null)
            return null;

        progressBar = view.findViewById(R.id.progressBar);
        // Keeps the spinner drawn above the map within their shared parent.
        progressBar.bringToFront();

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The layout must contain a SupportMapFragment with id map. onMapReady runs later on the
        // main thread once the map exists.
        mapFragment.getMapAsync(this);

        return view;
    }

    @SuppressLint("PotentialBehaviorOverride")
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Fragment yaşam döngüsü güvenliği
        // Fragment ekrandan kalkmış/detach olmuş olabilir.
        // Bu durumda getActivity() null döner ve UI işlemleri yapmak NullPointerException'a sebep olur.
        FragmentActivity myActivity = getActivity();
        // If the fragment is detached, mMap stays null and no fetch is started.
        if (myActivity == null) {
            return; // UI yoksa map işlemleri yapılmaz
        }
        // Map instance'ını sakla
        // Sonradan otoparkGetirOkHttp() gibi metotlar haritaya marker basabilsin diye alanımıza atıyoruz.
        mMap = googleMap;
        // Konum izni / My Location layer
        GeneralHelper.enableMyLocation(myActivity, mMap, this);
        // Marker tıklanınca çıkan bilgi penceresini özelleştiriyoruz.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(myActivity));
        // UI kontrolleri (kullanıcı deneyimi)
        // Harita hazır hale gelince:
        // - compass / zoom / my-location butonu gibi kontrolleri açıyoruz.
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // The button is enabled here, but it appears only once the my-location layer is on.
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // My Location butonu tıklanınca konum servisi kontrolü
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Runs on every tap of the button. Returning false lets the map still perform its
                // default action of moving the camera to the user.
                GeneralHelper.enableLoc(myActivity);
                return false;
            }
        });
        // İlk konum geldiği anda kamerayı isabetli şekilde oturt
        // onMyLocationChange 1. kez null gelebilir veya kullanıcı konumu değiştikçe tekrar tetiklenebilir.
        // Sadece İLK geçerli konumda çalışsın diye myLocation==null kontrolü var.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // The first non-null fix animates to zoom level 12. Later fixes only update
                // myLocation. A null location leaves myLocation null, so the next real fix still
                // animates.
                if (myLocation == null && location != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
                }
                // Konumu sakla. Kameranın otoparklara mı konuma mı oturtulacağına bununla karar veriliyor.
                myLocation = location;
            }
        });
        // Otoparkları internetten çek ve haritaya bas
        otoparkGetirOkHttp();
    }


    /**
     * Handles the result of the request for location permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes belong to other requests and go to the superclass.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Either fine or coarse location is enough, and the layer is enabled if at least one of
        // them was granted.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtils
                .isPermissionGranted(permissions, grantResults,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            GeneralHelper.enableMyLocation(getActivity(), mMap, this);
        } else {
            // Permission was denied.
            permissionDenied = true;
        }
    }
}
