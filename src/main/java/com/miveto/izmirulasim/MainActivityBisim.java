/*
 * Shows a web map page in a WebView, with a modal progress dialog up while each page loads. The
 * page is loaded in onCreate, from the refresh menu item, and in onResume when the last load
 * started more than two minutes earlier. loadDate ties these together: onPageStarted resets it on
 * every page start. Links starting with the maps prefix checked in the client are handed to an
 * external app instead of the WebView.
 */
package com.miveto.izmirulasim;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class MainActivityBisim extends AppCompatActivity {
    WebView webView;
    ProgressDialog progressDialog;
    /**
     * Set to creation time, so the onResume that follows onCreate sees an age near zero and does
     * not load the page a second time.
     */
    Date loadDate = new Date();
    String INTER_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Refresh only reloads when a connection is detected; otherwise it shows a toast, and the
        // item counts as handled either way.
        if (id == R.id.action_guncelle) //Kulanıcının yenile butonuna tıklamasıyla haritayı yeniden yükle
        {
            if (GeneralHelper.InternetVarMi(MainActivityBisim.this)) {
                webView.loadUrl("https://abone.bisim.com.tr/harita.aspx");
            }
            else Toast.makeText(this, getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();

            return true;
        }
        //Gizlilik politikamızı web sitemizde yayınladık
        else if (id == R.id.action_privacy){
            // Opens the privacy policy page in an external browser.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/privacy/privacy_policy.html"));
            startActivity(browserIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the refresh and privacy items handled above.
        getMenuInflater().inflate(R.menu.ana_ekran_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_webview);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.mipmap.ic_launcher);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Created before the WebView client is attached, because the client's callbacks show and
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.yukleniyor));
        progressDialog.setTitle(getString(R.string.lutfen_bekleyin));

        if (!GeneralHelper.InternetVarMi(MainActivityBisim.this)) {
            Toast.makeText(this, getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();
            // finish only schedules the close; the setup below still runs in this call.
            this.finish();
        }

        webView = findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, content access and DOM storage are switched on for the map page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl("https://abone.bisim.com.tr/harita.aspx");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Google Maps bağlantıları harici uygulamada açılır
                if (url.startsWith("https://maps.google")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isFinishing check keeps the dialog from being shown on a screen that is
                // closing.
                if (!isFinishing() && !progressDialog.isShowing()) progressDialog.show();
                // Every page start, redirects included, restarts the two-minute window checked in
                // onResume.
                loadDate = new Date();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!isFinishing() && progressDialog.isShowing()) progressDialog.dismiss();

                // A load error closes the dialog and shows a short error toast; the WebView keeps
                // whatever it last displayed.
                Toast.makeText(MainActivityBisim.this, getString(R.string.hata_olustu), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onRestart() {
        Log.e("asd", "RESTART");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("asd", "Resume");
        // Harita 2 dakikadan uzun süre önce yüklendiyse yenilenir
        if (new Date().getTime() - loadDate.getTime() > 2*60*1000 ){
            if (GeneralHelper.InternetVarMi(MainActivityBisim.this)) {
                webView.loadUrl("https://abone.bisim.com.tr/harita.aspx");
            }
            else Toast.makeText(this, getString(R.string.internet_aktif_degil), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog up; it goes with the screen.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }
}
