/*
 * Lets the user choose a departure and an arrival station from two spinners and lists the trip
 * times between them. onCreateView builds the views and restores the last spinner positions from
 * preferences. It then calls istasyonGetir, which either fetches the station list from the city's
 * open API or reuses a cached copy; istasyonListele then fills the spinners and two parallel name
 * and id lists. The show button turns the chosen positions into station ids and calls seferGetir.
 * That method fetches or reuses the cached times for that station pair and hands them to
 * seferListele, which fills the list view. Cached responses, their timestamps and the saved
 * positions all live in one SharedPreferences file.
 */
package com.miveto.izmirulasim;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Izban extends Fragment {
    /**
     * The positions in both spinners index istasyonAdlari and istasyonIdleri, so a position maps
     * to a station only while those lists keep the order they were last filled in.
     */
    Spinner spnKalkis, spnVaris;
    ListView listview;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    Button btnGoster, btnTers;
    AdView adView ;
    /**
     * Screen width in pixels, read in onCreateView and used to size the header, the two halves and
     * the text proportionally.
     */
    int genislik;
    /**
     * Spinner positions, not station ids; the item listeners keep them updated, and the show
     * button stores them under "kalkis" and "varis" for the next launch.
     */
    int kalkis, varis;
    /**
     * Preferences file that holds the cached station list, the cached trips per station pair with
     * their save times, and the two saved positions.
     */
    SharedPreferences dosya;
    InterstitialAd interstitial;
    AdRequest adRequest;
    InterstitialAdLoadCallback interstitialLoadCallback;
    String INTER_ID = "ca-app-pub-0000000000000000/0000000000";
    String BANNER_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Parallel lists: entry i of the names and entry i of the ids describe the same station, in
     * the sorted order produced by istasyonListele.
     */
    ArrayList<String> istasyonAdlari;
    ArrayList<Integer> istasyonIdleri;
    ArrayList<String[]> istasyonTablo;
    ArrayList<String[]> seferSaatleri;

    /**
     * The lists are created here rather than in onCreateView, so istasyonListele can clear them
     * and the click handler can read them even before any station data has arrived.
     */
    public Izban() {
        // Required empty public constructor
        istasyonAdlari = new ArrayList<>();
        istasyonIdleri = new ArrayList<>();
        istasyonTablo = new ArrayList<>();
        seferSaatleri = new ArrayList<>();
    }

    /**
     * API'den istasyon listesini çeker.
     */
    public void istasyonGetir() {
        try {
            FragmentActivity activity = getActivity();
            // Checking first keeps a second call from stacking another show on a dialog that is
            // already up.
            if (!progressDialog.isShowing()) progressDialog.show();

            // İnternet yoksa veya son 5 günde güncellenmişse kayıtlı listeyi kullan
            long lastUpdate = dosya.getLong("istasyonListesiIzbanUpdateDate", 0);
            long currentDate = new Date().getTime();
            String istasyonListesi = dosya.getString("istasyonListesiIzban", "");
            // 432000000 ms is 5 × 24 × 3600 × 1000, i.e. five days; the network is used when
            // online and the cache is at least that old, or whenever no cached list exists at all,
            // even offline, in which case the request's error path runs.
            if ((GeneralHelper.InternetVarMi(activity) && currentDate - lastUpdate >= 432000000) || istasyonListesi.isEmpty()) {
                RequestQueue queue = GeneralHelper.istekKuyrugu(activity);
                String url = "https://openapi.izmir.bel.tr/api/izban/istasyonlar";
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Volley calls back after the request finishes, when the fragment
                                // may already be detached, so the callback stops if there is no
                                // activity.
                                FragmentActivity activity = getActivity();
                                if (activity == null) return;
                                if (!activity.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                                istasyonListele(response);

                                // Sonraki seferde kullanmak için kaydet
                                dosya.edit().putString("istasyonListesiIzban", response).apply();
                                // The stored time is currentDate captured before the request was
                                // sent, not the time the reply arrived.
                                dosya.edit().putLong("istasyonListesiIzbanUpdateDate", currentDate).apply();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) return;
                        if (!activity.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();

                        // Eğer eski bir liste varsa, hata olsa bile onu kullan
                        if (!istasyonListesi.isEmpty()) {
                            istasyonListele(istasyonListesi);
                            return;
                        }

                        FirebaseCrashlytics.getInstance().recordException(error);
                        Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                    }
                });

                // Each attempt waits up to 10 seconds; retry rethrows the error at once, so the
                // request ends at its first timeout or failure and goes to the error listener.
                stringRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 10000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 3;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });
                queue.add(stringRequest);
            } else {
                // Cache path: no request is made, so the dialog is dismissed here and the stored
                // JSON is parsed directly.
                if (!activity.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                istasyonListele(istasyonListesi);
            }
        }
        catch (Exception e) {
            FragmentActivity activity = getActivity();
            if (!activity.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * API'den gelen istasyonları işler. İstasyonların adını ve id'sini çıkartır,
     * adlar seçim yapılacak spinner'lara eklenir.
     * @param response istasyonların json olarak yazıldığı girdi.
     */
    private void istasyonListele(String response) {
        FragmentActivity activity = getActivity();
        try {
            // Both lists are cleared first so that parsing again, for example a stale cache after
            // a failed refresh, does not append duplicate stations.
            istasyonAdlari.clear();
            istasyonIdleri.clear();

            JSONArray jsonArray = new JSONArray(response);
            // An empty array only shows the error toast; the lists stay empty and the spinners
            // keep whatever adapters they had.
            if (jsonArray.length() == 0) {
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
                return;
            }

            // İstasyonlar istasyon sırasına göre sıralanır
            jsonArray = GeneralHelper.sortJsonArray(jsonArray, "IstasyonSirasi", true, true);
            // Sıralanmış listedeki istasyonların id ve adları listelere yazılır. Adlar spinner'lara eklenir.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.getInt("IstasyonId");
                String mIstasyonAdi = jsonObject.getString("IstasyonAdi");

                istasyonIdleri.add(id);
                istasyonAdlari.add(mIstasyonAdi);
            }
            // Both spinners are built over the same name list, so a position means the same
            // station in either spinner.
            spnKalkis.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, istasyonAdlari));
            spnVaris.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, istasyonAdlari));

            // Saved positions are restored only when in range; for example, a saved 30 with 25
            // stations leaves the spinner on its default first item.
            if (spnKalkis.getCount() > kalkis) spnKalkis.setSelection(kalkis);
            if (spnVaris.getCount() > varis) spnVaris.setSelection(varis);
        }
        catch (JSONException e) {
            Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Verilen kalkış ve varış istasyonlarına göre seferleri belediyeden alır.
     * @param mKalkis Kalkış istasyon numarası
     * @param mVaris Varış istasyon numarası
     */
    public void seferGetir(int mKalkis, int mVaris) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            // İnternet yoksa veya son bir günde güncellenmişse kayıtlı sefer listesi kullanılır
            String queryString = "/" + mKalkis + "/" + mVaris;
            long lastUpdate = dosya.getLong("seferListesiIzbanUpdateDate" + queryString, 0);
            long currentDate = new Date().getTime();
            String seferListesi = dosya.getString("seferListesiIzban" + queryString, "");

            // 86400000 ms is one day; as with stations, an empty cache forces a request even
            // without a detected connection.
            if ((GeneralHelper.InternetVarMi(activity) && currentDate - lastUpdate >= 86400000) || seferListesi.isEmpty()) {
                RequestQueue queue = GeneralHelper.istekKuyrugu(activity);
                // No retry policy is set here, so this request uses Volley's default.
                String url = "https://openapi.izmir.bel.tr/api/izban/sefersaatleri" + queryString;

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                FragmentActivity activity = getActivity();
                                if (activity == null) return;
                                progressBar.setVisibility(View.INVISIBLE);
                                seferListele(response);

                                // Sonraki seferde kullanmak için kaydet
                                dosya.edit().putString("seferListesiIzban" + queryString, response).apply();
                                dosya.edit().putLong("seferListesiIzbanUpdateDate" + queryString, currentDate).apply();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) return;
                        progressBar.setVisibility(View.INVISIBLE);

                        // Eğer eski bir liste varsa, hata olsa bile onu kullan
                        if (!seferListesi.isEmpty()) {
                            seferListele(seferListesi);
                            return;
                        }

                        FirebaseCrashlytics.getInstance().recordException(error);
                        Toast.makeText(activity, getString(R.string.sefer_saatleri_hata), Toast.LENGTH_SHORT).show();
                    }
                });

                queue.add(stringRequest);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                seferListele(seferListesi);
            }
        } catch (Exception e) {
            // After hiding the bar and showing a toast the exception is rethrown; the show
            // button's own catch receives it and only prints the stack trace.
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, getString(R.string.sefer_saatleri_hata), Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
    }

    /**
     * API'den gelen seferleri bir adapter'e dönüştürür.
     * @param response seferlerin json olarak yazıldığı girdi.
     */
    private void seferListele(String response) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        try {
            JSONArray jsonArray = new JSONArray(response);
            // An empty array means no direct trips between the pair, shown as a single-row list
            // with that message.
            if (jsonArray.length() == 0) {
                listview.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{getString(R.string.bu_istasyonlar_aras_direkt_sefer_bulunmamaktad_r)}));
                return;
            }

            // Each entry is copied into a new object that renames HareketSaati to KalkisSaati; the
            // two key names passed to AdaptorHareketSaatleri below must match the keys written
            // here.
            ArrayList<JSONObject> seferListesi = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject sefer = new JSONObject();
                sefer.put("KalkisSaati", jsonObject.getString("HareketSaati"));
                sefer.put("VarisSaati", jsonObject.getString("VarisSaati"));
                seferListesi.add(sefer);
            }
            listview.setAdapter(new AdaptorHareketSaatleri(activity, seferListesi, "KalkisSaati", "VarisSaati"));
        }
        catch (JSONException e) {
            // A malformed reply or a missing field ends here; the list view keeps its previous
            // adapter.
            Toast.makeText(activity, getString(R.string.sefer_saatleri_hata), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        //Gizlilik politikamızı web sitemizde yayınladık
        if (id == R.id.action_privacy){
            // Opens the privacy policy page in an external browser and marks the item handled.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/privacy/privacy_policy.html"));
            startActivity(browserIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_izban, container, false);
        FragmentActivity myActivity = getActivity();
        // With no host activity there is nothing to build, so no view is returned.
        if (myActivity == null) return null;

        genislik = getResources().getDisplayMetrics().widthPixels;

        // Initialization finishes asynchronously. In the callback the reward status is refreshed
        // from the shared preferences file first. Only when ads are enabled and no reward was
        // earned does it build the ad request and a load callback that keeps the loaded
        // interstitial, clears it once shown or on a failed load, and logs each event.
        MobileAds.initialize(myActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // Ödüllü reklamı izlediyse, reklamları gösterme
                Giris.setRewardStatus(myActivity.getSharedPreferences(Giris.dosyaAdi, Context.MODE_PRIVATE));
                if (Giris.reklamGoster && !Giris.rewardEarned) {
                    adRequest = new AdRequest.Builder().build();

                    interstitialLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitial = ad;
                            Log.i("Interstitial", "onAdLoaded");

                            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("Interstitial", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("Interstitial", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // The reference is cleared so the ad is not shown a second time.
                                    interstitial = null;
                                    Log.d("Interstitial", "The ad was shown.");
                                }
                            });
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i("Interstitial", loadAdError.getMessage());
                            interstitial = null;
                        }
                    };
                }
            }
        });

        // The dialog, the preferences file, the spinners and the list view must all exist before
        // istasyonGetir runs below, because it and its parse step use every one of them.
        progressDialog = new ProgressDialog(myActivity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.yukleniyor));
        progressDialog.setTitle(getString(R.string.lutfen_bekleyin));

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.bringToFront();

        spnKalkis = view.findViewById(R.id.spinner1);
        spnVaris = view.findViewById(R.id.spinner2);
        btnGoster = view.findViewById(R.id.button1);
        btnTers = view.findViewById(R.id.buttonTers);

        dosya = myActivity.getSharedPreferences("dosya2", Context.MODE_PRIVATE);
        // Missing saved positions default to 0, the first station in sorted order.
        kalkis = dosya.getInt("kalkis", 0);
        varis = dosya.getInt("varis", 0);

        RelativeLayout sol = view.findViewById(R.id.sol);
        RelativeLayout sag = view.findViewById(R.id.sag);
        RelativeLayout baslik = view.findViewById(R.id.baslik);
        final TextView gidis = view.findViewById(R.id.gidis);
        final TextView gelis = view.findViewById(R.id.gelis);
        baslik.setBackgroundColor(Color.parseColor("#ff8800"));
        ((RelativeLayout.LayoutParams) baslik.getLayoutParams()).topMargin = (int) (genislik * 0.02);
        sag.getLayoutParams().width = (int) (genislik * 0.5);
        sol.getLayoutParams().width = (int) (genislik * 0.5);
        gidis.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (genislik * 0.06));
        gelis.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (genislik * 0.06));

        listview = view.findViewById(R.id.listViewSeferler);

        istasyonGetir();

        btnGoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The positions are saved before the equality check, so even a rejected
                    // same-station choice is remembered.
                    dosya.edit().putInt("kalkis", kalkis).apply();
                    dosya.edit().putInt("varis", varis).apply();

                    // Equal positions mean the same station in both spinners, since both share one
                    // name list.
                    if (kalkis == varis) {
                        Toast.makeText(myActivity,getString(R.string.kalk_ve_var_istasyonlar_ayn), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    gidis.setText(spnKalkis.getSelectedItem().toString());
                    gelis.setText(spnVaris.getSelectedItem().toString());
                    // Positions are turned into API station ids through istasyonIdleri. With no
                    // stations loaded, getSelectedItem returns null, and the resulting exception
                    // is caught below and only printed.
                    seferGetir(istasyonIdleri.get(spnKalkis.getSelectedItemPosition()), istasyonIdleri.get(spnVaris.getSelectedItemPosition()));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnTers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the two positions and moves the spinners to match; no trips are fetched
                // until the show button is pressed again.
                int temp = varis;
                varis = kalkis;
                kalkis = temp;
                if (spnKalkis.getCount() > kalkis) spnKalkis.setSelection(kalkis);
                if (spnVaris.getCount() > varis) spnVaris.setSelection(varis);
            }
        });

        spnKalkis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both listeners keep kalkis and varis in step with what the user picks, so the
                // swap and the show button read current positions.
                kalkis = position;
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        spnVaris.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                varis = position;
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        return view;
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the default start behaviour.
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // A dialog still up for a running request goes with the view; onCreateView makes a new one.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroyView();
    }
}
