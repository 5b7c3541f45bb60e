/*
 * Builds rows for approaching buses from JSON objects, showing the line number, the line name and
 * the KalanDurakSayisi value, with sizes derived from WebViewActivityAkilli.genislik. Tapping a
 * row starts an activity by action string and passes the line as text. A listener on the row
 * itself handles the tap, because list items are disabled.
 */
package com.miveto.izmirulasim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaptorYaklasanOtobus extends BaseAdapter {
    public LayoutInflater inflater;
    public  ArrayList<JSONObject> otobusler;

    public Activity activity;

    public AdaptorYaklasanOtobus(Activity activity, ArrayList<JSONObject> otobusler) {
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.otobusler=otobusler;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return otobusler.size();
    }
    @Override
    public Object getItem(int position) {
        return otobusler.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so its sizes and click listener never belong to a
        // previous position.
        View satir = inflater.inflate(R.layout.satir, null);
        int genislik = WebViewActivityAkilli.genislik;
        LinearLayout lnrLayout = satir.findViewById(R.id.lnrLayout);
        // Padding, text size and margins use the width capped at 1024, while the three column
        // widths use the raw width: at 1440 px the text is 51 px (0.05*1024 = 51.2), but the name
        // column is 835 px (0.58*1440).
        lnrLayout.setPadding((int) (0.02*Math.min(genislik,1024)),(int) (0.03*Math.min(genislik,1024)),(int) (0.02*Math.min(genislik,1024)),(int) (0.03*Math.min(genislik,1024)));
        TextView hatNo = satir.findViewById(R.id.hatNo);
        TextView hatAdi = satir.findViewById(R.id.hatAdi);
        TextView kalanDk = satir.findViewById(R.id.kalanDk);
        hatNo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (Math.min(genislik,1024)*0.05));
        hatAdi.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (Math.min(genislik,1024)*0.05));
        kalanDk.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (Math.min(genislik,1024)*0.05));
        // The three columns take 12%, 58% and 20% of the width, 90% in all.
        hatNo.setWidth((int) (genislik*0.12));
        hatAdi.setWidth((int) (genislik*0.58));
        kalanDk.setWidth((int) (genislik*0.20));
        ((RelativeLayout.LayoutParams)hatAdi.getLayoutParams()).setMarginStart((int) (0.03*Math.min(genislik,1024)));
        ((RelativeLayout.LayoutParams)hatAdi.getLayoutParams()).setMarginEnd((int) (0.02*Math.min(genislik,1024)));
        try {
            // A missing key throws JSONException, which is rethrown unchecked so it propagates out
            // of getView.
            hatNo.setText(otobusler.get(position).getString("HatNumarasi"));
            hatAdi.setText(otobusler.get(position).getString("HatAdi"));
            kalanDk.setText(otobusler.get(position).getString("KalanDurakSayisi"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        satir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the text views at click time, so hat is the number and the
                // name joined by a spaced colon; fav is false, and parent_activity names the
                // calling screen.
                Intent intent2 = new Intent("android.intent.action.WEBVIEWACTIVITYESHOT");
                intent2.putExtra("hat",hatNo.getText()+" : "+hatAdi.getText());
                intent2.putExtra("fav",false);
                intent2.putExtra("parent_activity","WebViewActivityAkilli");
                activity.startActivity(intent2);
            }
        });
        return satir;
    }

    @Override
    public boolean isEnabled(int position) {
        // All rows are disabled for the list, so taps are handled only by the listener set on each
        // row above.
        return false;
    }
}
