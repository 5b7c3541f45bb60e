/*
 * Shows a tram timetable page in a WebView. onCreateView inflates the view, warns when there is no
 * connection, sets the zoom, and installs a WebViewClient that shows and hides the progress bar.
 * Each onResume starts a SeferTask, which downloads a fixed schedule page in the background. The
 * task turns that page into HTML through ReaderXML.parseTramvayHtml and loads the result into the
 * WebView. Failures are recorded to Crashlytics and reported with a toast.
 */
package com.miveto.izmirulasim;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Tramvay extends Fragment {

    String INTER_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    WebView webView;
    AdView adView;
    AdRequest adRequest;
    ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_webview, parent, false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        progressBar = v.findViewById(R.id.progressBar);
        progressBar.bringToFront();

        if(!GeneralHelper.InternetVarMi(activity)) {
            // Only a warning; the view is still built and loading still goes ahead.
            Toast.makeText(getContext(),getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();
        }

        webView = v.findViewById(R.id.webView1);
        int measuredWidth = getResources().getDisplayMetrics().widthPixels;
        // setInitialScale takes a percentage, so a 1080 px wide screen gives (int)(1080 × 0.16) =
        // 172, i.e. 172%.
        int initialScale = (int) (measuredWidth*0.16);
        webView.setInitialScale(initialScale);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.INVISIBLE);
                // Hides the spinner and shows the error toast when the WebView fails to load.
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created on every resume because an AsyncTask runs only once. This reloads
        // the timetable each time the fragment returns to the foreground.
        SeferTask task = new SeferTask();
        task.execute("https://www.tramizmir.com/tr/SeferPlani/83","");
    }

    private class SeferTask extends AsyncTask<String, String, String []> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            if(!activity.isFinishing())
                progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();

            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            if(!activity.isFinishing())
                progressBar.setVisibility(View.INVISIBLE);

        }
        @Override
        protected String [] doInBackground(String... params) {
            FragmentActivity activity = getActivity();
            if(activity == null)
                return null;

            String site = params[0];
            String param = params[1];
            try {
                // Runs off the main thread; the downloaded page source is returned together with
                // the param.
                String sayfaKaynagi = GeneralHelper.SitedenVeriGetir(site,param,requireContext(),null);
                return new String[] { sayfaKaynagi, param };
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // An empty string marks failure, which onPostExecute reports with a toast.
                return new String[] { "", param };
            }
        }
        @Override
        protected void onPostExecute(String [] strings) {
            FragmentActivity activity = getActivity();
            if(activity == null)
                return;

            // The spinner is hidden before parsing, so it also stays hidden on error.
            if(!activity.isFinishing())
                progressBar.setVisibility(View.INVISIBLE);
            try{
                if(!strings[0].isEmpty()) {
                    ReaderXML readerXml = new ReaderXML();
                    String html = readerXml.parseTramvayHtml(strings[0]);
                    // An empty parse result is treated as an error and goes to the catch below.
                    if(html.isEmpty())
                        throw new RuntimeException("tram is empty");
                    // Loads the generated HTML without a base URL.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
                else{
                    Toast.makeText(activity,getString(R.string.hata_olustu),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                // Skips reporting and the toast while the activity is finishing.
                if(activity.isFinishing())
                    return;

                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("error",e.toString());
                Toast.makeText(activity, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
