/*
 * Shows a screen for the entry passed as the "hat" intent extra, with three fragments switched by
 * a bottom navigation bar and an options menu for favorites, refresh and a privacy page. onCreate
 * reads the extra, opens the "dosya" preferences and sets up the fragments and tab titles.
 * onCreateOptionsMenu then sets fav from the "fav" extra, and onOptionsItemSelected relies on that
 * value and on dosya when it toggles the entry in the "favoriler" preference. Which fragment is
 * showing is tracked in active, which the tab listener, the refresh action and state restoration
 * all read.
 */
package com.miveto.izmirulasim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class DurakActivityAkilli extends AppCompatActivity {

    String hat, hatNo;
    AdRequest adRequest;
    InterstitialAd interstitial;
    InterstitialAdLoadCallback interstitialLoadCallback;
    AdView adView;
    SharedPreferences dosya;
    Boolean fav;

    Fragment fragmentEshot = new Eshot();
    Fragment fragmentDonus = new Donus();
    Fragment fragmentGidis = new Gidis();
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Tracks the fragment currently shown, so each switch hides exactly this one before showing
     * the next.
     */
    Fragment active = fragmentEshot;

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        switch (item.getItemId()) {
            case R.id.action_favori_ekle: {
                if (fav) {
                    item.setTitle(getString(R.string.favori_ekle));
                    item.setIcon(R.drawable.ic_star_border_white_24dp);
                    fav = false;
                    // Favorites are kept as one string with each entry followed by "@#@#". Removal
                    // rebuilds it and drops every copy of hat as well as empty pieces; for example
                    // "A@#@#B@#@#" with hat "A" splits to ["A","B"] and becomes "B@#@#".
                    String uzunFav = dosya.getString("favoriler", "");
                    String[] parcala = uzunFav.split("@#@#");
                    String yeniFav = "";
                    for (int b = 0; b < parcala.length; b++) {
                        if (!(parcala[b].equals(hat))) {
                            if (!(parcala[b].equals("")))
                                yeniFav = yeniFav + parcala[b] + "@#@#";
                        }
                    }
                    // commit writes synchronously, so the new list is stored before the toast
                    // appears.
                    dosya.edit().putString("favoriler", yeniFav).commit();
                    Toast.makeText(this, getString(R.string.favorilerdem_cikarildi), Toast.LENGTH_SHORT).show();
                } else {
                    item.setTitle(getString(R.string.favorilerdem_cikar));
                    item.setIcon(R.drawable.ic_star_white_24dp);
                    fav = true;
                    // Appends without checking for an existing copy, so repeated adds can store
                    // duplicates, and the removal branch above then drops all of them.
                    dosya.edit().putString("favoriler", dosya.getString("favoriler", "") + hat + "@#@#").commit();
                    Toast.makeText(this, getString(R.string.favorilere_eklendi), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.action_guncelle: {
                if (GeneralHelper.InternetVarMi(DurakActivityAkilli.this)) {
                    // Detaching and then reattaching each fragment makes it build its view again,
                    // which reloads its content. The later commits run in the order they were
                    // queued.
                    fm.beginTransaction().detach(fragmentDonus).detach(fragmentGidis).detach(fragmentEshot).commit();
                    fm.beginTransaction().attach(fragmentDonus).attach(fragmentGidis).attach(fragmentEshot).commit();
                    // The reattach leaves visibility unreliable, so all three are hidden and only
                    // active is shown again, keeping the selected tab in place.
                    fm.beginTransaction().hide(fragmentDonus).hide(fragmentGidis).hide(fragmentEshot).commit();
                    fm.beginTransaction().show(active).commit();
                } else {
                    Toast.makeText(this, getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.action_privacy: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-developer.example/privacy/privacy_policy.html")));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Sets fav here, before any menu item can be selected, so the unboxing in
        // onOptionsItemSelected has a value. The menu layout is expected to have the favorite
        // toggle at index 1.
        fav = getIntent().getExtras().getBoolean("fav");
        if(fav) {
            menu.getItem(1).setTitle(getString(R.string.favorilerdem_cikar));
            menu.getItem(1).setIcon(R.drawable.ic_star_white_24dp);
        }
        // Index 0 of the shared menu layout is hidden on this screen.
        menu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_durak_akilli);

        BottomNavigationView navView = findViewById(R.id.nav_view);

        dosya = getSharedPreferences("dosya", MODE_PRIVATE);
        hat = getIntent().getExtras().getString("hat");
        // hatNo takes the text before the first space of hat.
        hatNo = hat.split(" ")[0];

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.ic_launcher);
        actionBar.setTitle(R.string.sefer_bilgileri);
        actionBar.setSubtitle(hat);

        // The tab titles come from the part of hat after ":", split on "-". With hat "5: X Y - Z
        // W", the part after "-" trims to "Z W", and its first word "Z" becomes tab 1's prefix,
        // while "X" becomes tab 2's. hat must contain ":" and then "-", or indexing [1] throws.
        navView.getMenu().getItem(1).setTitle(hat.split(":")[1].split("-")[1].trim().split(" ")[0] + getString(R.string.yonu));
        navView.getMenu().getItem(2).setTitle(hat.split(":")[1].split("-")[0].trim().split(" ")[0] + getString(R.string.yonu));

        // All three fragments are added once and then switched with hide and show, so each keeps
        // its state between tabs. Eshot starts visible to match the initial value of active. A
        // recreated screen takes back the three that the fragment manager restored, with the
        // shown one as active, since the bottom bar restores its selected tab too.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.nav_host_fragment_activity_main, fragmentDonus, "3").hide(fragmentDonus).commit();
            fm.beginTransaction().add(R.id.nav_host_fragment_activity_main, fragmentGidis, "2").hide(fragmentGidis).commit();
            fm.beginTransaction().add(R.id.nav_host_fragment_activity_main,fragmentEshot, "1").commit();
        } else {
            fragmentDonus = fm.findFragmentByTag("3");
            fragmentGidis = fm.findFragmentByTag("2");
            fragmentEshot = fm.findFragmentByTag("1");
            // Gidis is checked first, then Donus, and Eshot is the fallback when both are hidden.
            active = !fragmentGidis.isHidden() ? fragmentGidis : !fragmentDonus.isHidden() ? fragmentDonus : fragmentEshot;
        }
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sefer_saatleri:
                        // Each case hides the current fragment and shows the chosen one in a
                        // single transaction, then updates active so the next switch hides the
                        // right fragment.
                        fm.beginTransaction().hide(active).show(fragmentEshot).commit();
                        active = fragmentEshot;
                        return true;
                    case R.id.gidis_yonu_duraklari:
                        fm.beginTransaction().hide(active).show(fragmentGidis).commit();
                        active = fragmentGidis;
                        // The notice shows on every visit to this tab until the second button
                        // stores false. The first button only closes the dialog, so the notice
                        // comes back next time.
                        if (dosya.getBoolean("yeni_ozellik_durak_harita_goster", true)) {
                            AlertDialog dialog = new AlertDialog.Builder(DurakActivityAkilli.this).create();
                            dialog.setTitle(getString(R.string.yeni_ozellik));
                            dialog.setMessage(getString(R.string.yeni_ozellik_durak_harita_aciklama));
                            dialog.setButton(getString(R.string.kapat), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.setButton2(getString(R.string.bir_daha_gosterme), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dosya.edit().putBoolean("yeni_ozellik_durak_harita_goster", false).apply();
                                }
                            });
                            dialog.show();
                        }
                        return true;
                    case R.id.donus_yonu_duraklari:
                        fm.beginTransaction().hide(active).show(fragmentDonus).commit();
                        active = fragmentDonus;
                        return true;
                }
                // Returning false for an unknown item leaves the bar's selection unchanged.
                return false;
            }
        });

        // Runs on every creation, including a recreation after rotation, until the user picks the
        // second button, which turns the flag off for later visits.
        if (dosya.getBoolean("bilgi_notu_akilli_goster", true)) {
            AlertDialog dialog = new AlertDialog.Builder(DurakActivityAkilli.this).create();
            dialog.setTitle(getString(R.string.bilgi_notu));
            dialog.setMessage(getString(R.string.durak_listesini_goruntulemek_icin));
            dialog.setButton(getString(R.string.kapat), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.setButton2(getString(R.string.bir_daha_gosterme), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dosya.edit().putBoolean("bilgi_notu_akilli_goster", false).apply();
                }
            });
            dialog.show();
        }
    }
}
