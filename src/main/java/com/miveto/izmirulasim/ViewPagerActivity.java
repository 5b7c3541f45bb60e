/*
 * Two-tab screen whose content depends on the starting intent's action. The İZBAN/metro/tram
 * action gives İZBAN and tram tabs; any other action, or none, gives taxi stands and car parks.
 * One flag chooses the title, the tab labels and the fragments, so the three stay in step.
 */
package com.miveto.izmirulasim;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Two-tab screen for the launcher's İZBAN/tram and taxi/parking buttons; the intent's action
 * picks the tabs.
 */
public class ViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // Any other action, or a null one, selects the taxi and parking tabs.
        boolean izban = "android.intent.action.IZBANMETROTRAMVAYACTIVITY".equals(getIntent().getAction());
        setTitle(izban ? R.string.izban_metro_tramvay : R.string.taksi_duraklar_ve_otoparklar);
        int[] basliklar = izban ? new int[]{R.string.izban, R.string.tramvay} : new int[]{R.string.taksi_duraklari, R.string.otoparklar};

        ViewPager pager = findViewById(R.id.pager);
        // With this behaviour only the shown tab reaches the resumed state; the other is kept but
        // held at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the left tab and matches index 0 of basliklar.
                if (izban) return position == 0 ? new Izban() : new Tramvay();
                return position == 0 ? new Taksi() : new Otopark();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position is 0 or 1, within basliklar's two entries, since getCount returns 2.
                return getString(basliklar[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }
}
