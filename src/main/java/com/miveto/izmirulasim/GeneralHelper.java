package com.miveto.izmirulasim;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: connectivity, page downloads, text extraction, JSON sorting, ad
 * sizing, map bounds and location permission.
 */
public class GeneralHelper {

    private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";

    private static RequestQueue kuyruk;

    /** The app's one Volley queue, so its worker threads are started once, not for each request. */
    public static RequestQueue istekKuyrugu(Context context) {
        if (kuyruk == null) kuyruk = Volley.newRequestQueue(context.getApplicationContext());
        return kuyruk;
    }

    /** True when there is an active, connected network. */
    public static boolean InternetVarMi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the page body. A non-empty param is POSTed as a form body, otherwise the page is
     * fetched with GET. A null timeout keeps the connection's default.
     */
    public static String SitedenVeriGetir(String site, String param, Context context, Integer timeoutSeconds) throws Exception {
        HttpURLConnection baglanti = (HttpURLConnection) new URL(site).openConnection();
        try {
            if (timeoutSeconds != null) {
                baglanti.setConnectTimeout(timeoutSeconds * 1000);
                baglanti.setReadTimeout(timeoutSeconds * 1000);
            }
            if (param != null && !param.isEmpty()) {
                baglanti.setRequestMethod("POST");
                baglanti.setDoOutput(true);
                baglanti.setRequestProperty("Content-Type", FORM);
                try (OutputStream out = baglanti.getOutputStream()) {
                    out.write(param.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = baglanti.getInputStream()) {
                ByteArrayOutputStream sayfa = new ByteArrayOutputStream();
                byte[] tampon = new byte[8192];
                for (int n; (n = in.read(tampon)) > 0; ) sayfa.write(tampon, 0, n);
                return sayfa.toString("UTF-8");
            }
        } finally {
            baglanti.disconnect();
        }
    }

    /** The same as SitedenVeriGetir, through OkHttp. An unsuccessful answer throws. */
    public static String SitedenVeriGetirOkHttp(String site, String param, Context context, int timeoutSeconds) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Request.Builder istek = new Request.Builder().url(site);
        if (param != null && !param.isEmpty()) {
            istek.post(RequestBody.create(param, MediaType.get(FORM)));
        }
        try (Response cevap = client.newCall(istek.build()).execute()) {
            if (!cevap.isSuccessful()) throw new Exception("HTTP " + cevap.code());
            return cevap.body().string();
        }
    }

    /**
     * Every non-overlapping piece of text that runs from a match of startRegex to the nearest
     * following match of endRegex, across lines, both delimiters included.
     */
    public static List<String> getTagValues(String text, String startRegex, String endRegex) {
        List<String> degerler = new ArrayList<>();
        Matcher m = Pattern.compile("(?:" + startRegex + ").*?(?:" + endRegex + ")", Pattern.DOTALL).matcher(text);
        while (m.find()) degerler.add(m.group());
        return degerler;
    }

    /** A new array with the objects sorted on key, as numbers or as text. */
    public static JSONArray sortJsonArray(JSONArray dizi, String key, boolean ascending, boolean numeric) throws JSONException {
        List<JSONObject> liste = new ArrayList<>();
        for (int i = 0; i < dizi.length(); i++) liste.add(dizi.getJSONObject(i));
        Collections.sort(liste, (a, b) -> {
            int sonuc = numeric ? Double.compare(a.optDouble(key), b.optDouble(key)) : a.optString(key).compareTo(b.optString(key));
            return ascending ? sonuc : -sonuc;
        });
        return new JSONArray(liste);
    }

    /** The anchored adaptive banner size for the screen width in dp. */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    public static LatLngBounds getBoundsFromLatLngList(List<LatLng> konumlar) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng konum : konumlar) builder.include(konum);
        return builder.build();
    }

    /**
     * Turns on the my-location layer when a location permission is granted; otherwise asks for
     * both through the fragment with request code 1, whose onRequestPermissionsResult comes back
     * here.
     */
    public static void enableMyLocation(Activity activity, GoogleMap map, Fragment fragment) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /** Sends the user to the location settings when no location provider is on. */
    public static void enableLoc(Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
