/*
 * Shows a commuter-rail timetable between two stations. istasyonGetir loads the station list,
 * taking it from SharedPreferences when it is under five days old or the device is offline, and
 * otherwise from the city open API. istasyonListele then fills both spinners and restores the
 * saved positions. The spinner listeners and the swap button keep the kalkis and varis fields
 * equal to the spinner positions. The show button saves those positions, maps them to station IDs
 * and calls seferGetir, which caches each station pair's timetable for a day and shows it through
 * seferListele. Banner and interstitial ads are set up only after MobileAds initialisation and
 * only when Giris allows them.
 */
package com.miveto.izmirulasim;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityIzban extends AppCompatActivity {

    String INTER_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    InterstitialAd interstitial;
    AdRequest adRequest;
    AdView adView;

    /**
     * istasyonAdlari and istasyonIdleri are parallel lists: index i in both describes the same
     * station. That index is also the spinner position, which is how a selected position becomes a
     * station ID for the API.
     */
    ArrayList<String> istasyonAdlari = new ArrayList<String>();
    ArrayList<Integer> istasyonIdleri = new ArrayList<Integer>();
    ArrayList<String[]> istasyonTablo = new ArrayList<String[]>();
    ArrayList<String[]> seferSaatleri = new ArrayList<String[]>();

    /**
     * Both fetch paths share this one dialog. Each path dismisses it only when it is showing and
     * the activity is not finishing, so a late response after the screen closes does not touch a
     * dead window.
     */
    ProgressDialog progressDialog;

    Spinner spnKalkis, spnVaris;
    Button btnGoster,btnTers;
    ListView listview;

    /**
     * Preferences file "dosya2" holds the raw JSON responses, the time each was fetched, and the
     * last chosen spinner positions.
     */
    SharedPreferences dosya;
    int genislik;
    /**
     * These are spinner positions, not station IDs. They are read from preferences in onCreate,
     * then updated by the spinner listeners and swapped by btnTers.
     */
    int kalkis,varis;

    InterstitialAdLoadCallback interstitialLoadCallback;
    WebView webView;

    /**
     * Shows the dialog, then decides between cache and network. The cached list is used when the
     * device is offline or the last fetch is under five days old, and only if a cached string
     * exists. With an empty cache it always falls through to the network request, even when
     * offline.
     */
    public void istasyonGetir(){
        try{
            if(!progressDialog.isShowing()) progressDialog.show();

            long updateDate = dosya.getLong("istasyonListesiIzbanUpdateDate",0);
            long currentDate = new Date().getTime();
            String istasyonListesi = dosya.getString("istasyonListesiIzban","");
            // The five-day window is 86400000*5 = 432,000,000 ms, which still fits in an int. A
            // fetch three days ago is 259,200,000 ms old, below the limit, so the cache wins.
            if(!GeneralHelper.InternetVarMi(this) || currentDate-updateDate<86400000*5){//son 5 gün içerisinde aldıysa ya da cihaz internete bağlı değilse
                if(!istasyonListesi.isEmpty()) {//daha önce alınmış bir dizi mevcutsa onu kullanacak.
                    if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                    istasyonListele(istasyonListesi);
                    return;
                }
            }

            RequestQueue queue = GeneralHelper.istekKuyrugu(this);
            String url = "https://openapi.izmir.bel.tr/api/izban/istasyonlar";


            // On success the response is parsed and shown first, then stored with currentDate.
            // currentDate was captured before the request was sent, so the cache age counts from
            // request time.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if(MainActivityIzban.this==null)return;
                            if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                            istasyonListele(response);
                            dosya.edit().putString("istasyonListesiIzban",response).apply();
                            dosya.edit().putLong("istasyonListesiIzbanUpdateDate",currentDate).apply();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, a stale cached list captured before the request is still
                    // preferred. Only when none exists is the error sent to Crashlytics and a
                    // toast shown.
                    if(MainActivityIzban.this==null)return;
                    if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                    if(!istasyonListesi.isEmpty()) istasyonListele(istasyonListesi);
                    else{
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Toast.makeText(MainActivityIzban.this,getString(R.string.hata_olustu),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Each attempt gets a 10-second timeout. retry rethrows the error straight away, so
            // Volley gives up after the first failure; the count of 3 is only what the policy
            // reports.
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
        }catch (Exception e){
            // Any exception while preparing the request closes the dialog and shows the generic
            // error toast instead of propagating.
            if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(this,getString(R.string.hata_olustu),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds both parallel lists from a JSON array of station objects. An empty array only shows
     * a toast and returns, so the spinners keep whatever adapters they had before.
     */
    private void istasyonListele(String response){
        try{
            istasyonAdlari.clear();
            istasyonIdleri.clear();
            JSONArray dizi = new JSONArray(response);
            if(dizi.length()==0) {//istasyon dizisi boşsa
                Toast.makeText(this,getString(R.string.hata_olustu),Toast.LENGTH_SHORT).show();
                return;
            }
            // Stations are ordered by the IstasyonSirasi field before listing, so positions follow
            // that ordering rather than the raw response order.
            dizi = GeneralHelper.sortJsonArray(dizi,"IstasyonSirasi",true,true);
            for(int i=0;i<dizi.length();i++){
                JSONObject obj = dizi.getJSONObject(i);
                int istasyonId = obj.getInt("IstasyonId");
                String istasyonAdi = obj.getString("IstasyonAdi");

                istasyonIdleri.add(istasyonId);
                istasyonAdlari.add(istasyonAdi);
            }

            // Both spinners show the same names list, each through its own adapter.
            spnKalkis.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1,istasyonAdlari));
            spnVaris.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1,istasyonAdlari));


            // Saved positions are restored only after the adapters exist, and only when in range.
            // A saved position 12 with 10 stations leaves that spinner at its default.
            if(spnKalkis.getCount()>kalkis) spnKalkis.setSelection(kalkis);//seçim, liste doldurulduktan sonra yapılıyor
            if(spnVaris.getCount()>varis) spnVaris.setSelection(varis);

        }catch (JSONException e){
            Toast.makeText(this,getString(R.string.hata_olustu),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Here the parameters shadow the fields and hold station IDs, not positions. The suffix
     * becomes part of both the cache keys and the URL, so each station pair is cached separately.
     */
    public void seferGetir(int kalkis, int varis){
        try{
            if(!progressDialog.isShowing()) progressDialog.show();


            // For IDs 3 and 7 the suffix is "/3/7", which gives keys such as
            // "seferListesiIzban/3/7" and a URL ending in "/3/7".
            String ekler = "/"+kalkis+"/"+varis;
            long updateDate = dosya.getLong("seferListesiIzbanUpdateDate"+ekler,0);
            long currentDate = new Date().getTime();

            String seferListesi = dosya.getString("seferListesiIzban"+ekler,"");


            // Timetables expire after 86400000 ms, which is 24 hours. The offline and empty-cache
            // rules are the same as for the station list.
            if(!GeneralHelper.InternetVarMi(this) || currentDate-updateDate<86400000){//son 24 saat içerisinde aldıysa ya da cihaz internete bağlı değilse
                if(!seferListesi.isEmpty()) {//daha önce alınmış bir dizi mevcutsa onu kullanacak.
                    if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                    seferListele(seferListesi);
                    return;
                }
            }


            String url = "https://openapi.izmir.bel.tr/api/izban/sefersaatleri"+ekler;



            RequestQueue queue = GeneralHelper.istekKuyrugu(this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if(MainActivityIzban.this==null)return;

                            if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                            seferListele(response);

                            // The response is stored under the pair-specific keys, with the time
                            // captured before the request.
                            dosya.edit().putString("seferListesiIzban"+ekler,response).apply();
                            dosya.edit().putLong("seferListesiIzbanUpdateDate"+ekler,currentDate).apply();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(MainActivityIzban.this==null)return;
                    if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
                    // A stale timetable for this pair is preferred over an error. With none, the
                    // failure goes to Crashlytics and the timetable error toast is shown.
                    if(!seferListesi.isEmpty()) seferListele(seferListesi);
                    else{
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Toast.makeText(MainActivityIzban.this, getString(R.string.sefer_saatleri_hata),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            queue.add(stringRequest);
        }catch (Exception e){
            // Unlike istasyonGetir, this path rethrows after the toast. When called from the show
            // button, the RuntimeException is caught by that button's handler and printed.
            if(!MainActivityIzban.this.isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(this, getString(R.string.sefer_saatleri_hata),Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns the API rows into the shape AdaptorHareketSaatleri expects. An empty array shows a
     * single row saying there is no direct service between the stations.
     */
    private void seferListele(String response) {
        try{
            JSONArray dizi = new JSONArray(response);
            if(dizi.length()==0) {//sefer dizisi boşsa
                listview.setAdapter(new ArrayAdapter(MainActivityIzban.this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.bu_istasyonlar_aras_direkt_sefer_bulunmamaktad_r)}));
                return;
            }

            ArrayList<JSONObject> seferDizi = new ArrayList<JSONObject>();

            for(int i=0;i<dizi.length();i++){
                JSONObject obj = dizi.getJSONObject(i);

                // Only the two times are kept, and HareketSaati is renamed. For example,
                // {"HareketSaati":"07:15","VarisSaati":"07:42"} becomes
                // {"KalkisSaati":"07:15","VarisSaati":"07:42"}.
                JSONObject saatObj = new JSONObject();
                saatObj.put("KalkisSaati",obj.getString("HareketSaati"));
                saatObj.put("VarisSaati",obj.getString("VarisSaati"));
                seferDizi.add(saatObj);

            }

            // The adapter is told which keys hold the departure and arrival times, so it must
            // match the names written above.
            listview.setAdapter(new AdaptorHareketSaatleri(this,seferDizi,"KalkisSaati","VarisSaati"));

        }catch (JSONException e){
            Toast.makeText(this,getString(R.string.sefer_saatleri_hata),Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_izban);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setIcon(R.mipmap.ic_launcher);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // genislik is the screen width in pixels and drives the layout below. At 1080 px the
        // header margin is 21 px, each half is 540 px and the title text is 64 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        genislik = metrics.widthPixels;


        //reklam test için
        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Initialisation is asynchronous, so the ad setup below runs later than the rest of
        // onCreate. Ads are set up only when Giris says ads are on and no reward has been earned,
        // with that reward status read from Giris's preferences file first.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                //Inter
                Giris.setRewardStatus(getSharedPreferences(Giris.dosyaAdi,MODE_PRIVATE));

                //reklam gösterilecekse ve ödül kazanılmamışsa
                if(Giris.reklamGoster && !Giris.rewardEarned){
                    adRequest = new AdRequest.Builder().build();

                    // The callback keeps the loaded ad in the interstitial field. Once the ad is
                    // shown the field is cleared, so the same ad cannot be shown twice, and a
                    // failed load leaves it null.
                    interstitialLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The interstitialAd reference will be null until
                            // an ad is loaded.
                            interstitial = interstitialAd;
                            Log.i("Interstitial", "onAdLoaded");

                            interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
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
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitial = null;
                                    Log.d("Interstitial", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            Log.i("Interstitial", loadAdError.getMessage());
                            interstitial = null;
                        }
                    };






                    //banner

                    adView = new AdView(getApplicationContext());

                    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");


                    // The banner is added to the bannerContainer view from the layout. It is sized
                    // by GeneralHelper.getAdSize before loading and brought to the front so other
                    // views do not cover it.
                    RelativeLayout bannerContainer = findViewById(R.id.bannerContainer);

                    bannerContainer.addView(adView);

                    adView.setAdSize(GeneralHelper.getAdSize(MainActivityIzban.this));
                    adView.loadAd(adRequest);
                    adView.bringToFront();

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            super.onAdClicked();
                        }
                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            super.onAdClosed();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);
                        }
                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            super.onAdOpened();
                        }
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                        }
                        @Override
                        public void onAdImpression() {
                            // Code to be executed when an impression is recorded
                            // for an ad.
                            super.onAdImpression();

                        }
                    });
                }

            }
        });


        // The dialog, spinners, preferences and list view must all be assigned before
        // istasyonGetir runs below, because it and istasyonListele use every one of them.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.yukleniyor));
        progressDialog.setTitle(getString(R.string.lutfen_bekleyin));

        spnKalkis = findViewById(R.id.spinnerHat);
        spnVaris = findViewById(R.id.spinner2);
        btnGoster = findViewById(R.id.button1);
        btnTers = findViewById(R.id.buttonTers);


        dosya = this.getSharedPreferences("dosya2",MODE_PRIVATE);
        // Both positions default to 0 when nothing is saved. istasyonListele applies them once the
        // station list arrives.
        kalkis = dosya.getInt("kalkis",0);
        varis = dosya.getInt("varis",0);



        RelativeLayout sol = findViewById(R.id.sol);
        RelativeLayout sag = findViewById(R.id.sag);

        RelativeLayout baslik = findViewById(R.id.baslik);
        baslik.setBackgroundColor(Color.parseColor("#ff8800"));
        RelativeLayout.LayoutParams baslikParams = (RelativeLayout.LayoutParams) baslik.getLayoutParams();
        // The header's top margin is 2% of the screen width.
        baslikParams.topMargin = (int) (genislik*0.02);

        // The two header halves each take exactly half the screen width.
        sag.getLayoutParams().width = (int) (genislik*0.5);
        sol.getLayoutParams().width = (int) (genislik*0.5);

        TextView gidis = findViewById(R.id.gidis);
        TextView gelis = findViewById(R.id.gelis);
        gidis.setTextSize(COMPLEX_UNIT_PX, (int) (genislik*0.06));
        gelis.setTextSize(COMPLEX_UNIT_PX,(int) (genislik*0.06));


        listview = findViewById(R.id.listViewSeferler);

        //listeyi getir
        //ayrıca kaydedilmiş kalkis varis haritası dosyada varsa onu seçili hale getir
        istasyonGetir();



        // The positions are saved with commit before any check, so even a rejected choice is
        // remembered. Equal positions, for example both 4, only show a toast, and nothing is
        // fetched.
        btnGoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    dosya.edit().putInt("kalkis",kalkis).commit();
                    dosya.edit().putInt("varis",varis).commit();

                    if (kalkis == varis) {
                        Toast.makeText(MainActivityIzban.this,getString(R.string.kalk_ve_var_istasyonlar_ayn),Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // If no station list has loaded, getSelectedItem returns null and the
                    // resulting exception ends in the catch below.
                    gidis.setText(spnKalkis.getSelectedItem().toString());
                    gelis.setText(spnVaris.getSelectedItem().toString());

                    // Positions are turned into station IDs through istasyonIdleri before
                    // seferGetir builds the URL.
                    seferGetir(istasyonIdleri.get(spnKalkis.getSelectedItemPosition()),istasyonIdleri.get(spnVaris.getSelectedItemPosition()));


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Exchanges the two positions and reselects both spinners. The selection listeners then
        // fire and write the same values back, and the range checks skip positions beyond the
        // loaded list.
        btnTers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int t;
                t = varis;
                varis = kalkis;
                kalkis = t;

                if(spnKalkis.getCount()>kalkis) spnKalkis.setSelection(kalkis);
                if(spnVaris.getCount()>varis) spnVaris.setSelection(varis);


            }
        });

        // Keeps kalkis equal to the departure spinner's position. This also fires when
        // istasyonListele or btnTers set the selection in code.
        spnKalkis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kalkis = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Keeps varis equal to the arrival spinner's position in the same way.
        spnVaris.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                varis = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




    }



    @Override
    protected void onDestroy() {
        // The banner, and a dialog still up for a running request, go with the screen.
        if (adView != null) adView.destroy();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }
}
