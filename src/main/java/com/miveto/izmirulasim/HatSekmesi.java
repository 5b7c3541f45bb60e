package com.miveto.izmirulasim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * A tab of DurakActivityAkilli: it reads a page of ESHOT's site for the activity's line in the
 * background and lists what the page holds. Each time the view is rebuilt (the refresh item
 * detaches and attaches the tabs) the page is read again.
 */
public abstract class HatSekmesi extends ListFragment {

    /** Shown when the page cannot be read. */
    abstract int hataMesaji();

    /** Reads the page for the line off the main thread and returns the list to show. */
    abstract ListAdapter sayfadanListe(Activity activity, String hatNo) throws Exception;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        String hatNo = ((DurakActivityAkilli) activity).hatNo;
        new Thread(() -> {
            ListAdapter liste;
            try {
                liste = sayfadanListe(activity, hatNo);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                liste = null;
            }
            ListAdapter sonuc = liste;
            activity.runOnUiThread(() -> {
                // The tab may have been detached while the page was being read.
                if (!isAdded() || getView() == null) return;
                if (sonuc != null) {
                    setListAdapter(sonuc);
                } else {
                    setListShown(true);
                    Toast.makeText(activity, getString(hataMesaji()), Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
