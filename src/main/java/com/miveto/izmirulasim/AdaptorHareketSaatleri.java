/*
 * Shows timetable rows with an outbound and a return time side by side, reading both from JSON
 * objects under the two keys given to the constructor. The first key chooses the mode: GIDIS_SAATI
 * rows show the times with a wheelchair icon where the matching support flag is true, while
 * KalkisSaati rows highlight the first departure later than the current clock time. That highlight
 * is remembered in renkKalkis across getView calls. Because rows are recycled, each branch sets or
 * resets its styles for every row.
 */
package com.miveto.izmirulasim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaptorHareketSaatleri extends BaseAdapter {
    public LayoutInflater inflater;
    public  ArrayList<JSONObject> seferler;
    public int width;
    public String parametre1,parametre2;


    public AdaptorHareketSaatleri(Activity activity, ArrayList<JSONObject> seferler,String parametre1,String parametre2) {
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.seferler=seferler;
        // The screen width in pixels is captured once here and used for all column and text
        // sizing.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        this.parametre1 = parametre1;
        this.parametre2 = parametre2;
    }
    @Override
    public int getCount() {
        return seferler.size();
    }
    @Override
    public Object getItem(int position) {
        return seferler.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View satir;
        // Recycles convertView when the list offers one, which is why the branches below clear or
        // overwrite text, icons and colours left by an earlier row.
        if (convertView == null) {
            satir = inflater.inflate(R.layout.satir2, null);
        }
        else satir= convertView;
        RelativeLayout sol = satir.findViewById(R.id.sol);
        RelativeLayout sag = satir.findViewById(R.id.sag);
        // Each column takes half the screen width and the text takes 6% of it: at 1080 px that
        // gives 540 px columns and 64 px text, after the int cast of 64.8.
        sag.getLayoutParams().width = (int) (width*0.5);
        sol.getLayoutParams().width = (int) (width*0.5);
        TextView gidisText = satir.findViewById(R.id.gidis);
        TextView gelisText = satir.findViewById(R.id.gelis);
        ImageView gidisImg = satir.findViewById(R.id.gidisImg);
        ImageView gelisImg = satir.findViewById(R.id.gelisImg);

        gidisText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width*0.06));
        gelisText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (width*0.06));

        try {
            // getString throws JSONException when a key is absent; the exception is rethrown
            // unchecked below, so it propagates out of getView.
            String gidis = seferler.get(position).getString(parametre1);
            String donus = seferler.get(position).getString(parametre2);
            if(parametre1.equals("GIDIS_SAATI")){
                gelisText.setText("");
                gidisText.setText("");
                gidisImg.setImageDrawable(null);
                gelisImg.setImageDrawable(null);
                // An empty string means there is no trip in that column, so the column stays blank
                // with no icon.
                if(!gidis.equals("")){
                    gidisText.setText(gidis);
                    if(seferler.get(position).getBoolean("GIDIS_ENGELLI_DESTEGI")){
                        gidisImg.setImageResource(R.drawable.baseline_wheelchair_pickup_24);
                    }
                    else gidisImg.setImageDrawable(null);
                }
                if(!donus.equals("")){
                    gelisText.setText(donus);
                    if(seferler.get(position).getBoolean("DONUS_ENGELLI_DESTEGI")){
                        gelisImg.setImageResource(R.drawable.baseline_wheelchair_pickup_24);
                    }
                    else gelisImg.setImageDrawable(null);
                }
            }
            else if(parametre1.equals("KalkisSaati")){
                // Only the first two colon-separated fields are kept, so 07:30:00 is shown as
                // 07:30; a time without a colon throws ArrayIndexOutOfBoundsException.
                String gidisSaat= gidis.split(":")[0];
                String gidisDk = gidis.split(":")[1];
                String gelisSaat = donus.split(":")[0];
                String gelisDk = donus.split(":")[1];
                gidisText.setText(gidisSaat+":"+gidisDk);
                gelisText.setText(gelisSaat+":"+gelisDk);
                String simdiki_saat= new SimpleDateFormat("HH:mm", new Locale("tr")).format(new Date());
                // The current time and the departure are both turned into minutes since midnight:
                // 14:05 gives 845, and a 14:20 departure gives 860.
                int saat_dk = Integer.parseInt(simdiki_saat.split(":")[0])*60 +Integer.parseInt(simdiki_saat.split(":")[1]);
                int gidis_dk = Integer.parseInt(gidisSaat)*60 + Integer.parseInt(gidisDk);
                // Highlight the first departure after the current time and remember it
                if((renkKalkis==gidis_dk)||(renkKalkis==-1&&saat_dk<gidis_dk)){
                    gidisText.setTextColor(Color.parseColor("#ff8800"));
                    gelisText.setTextColor(Color.parseColor("#ff8800"));
                    gidisText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    gelisText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    renkKalkis = gidis_dk;
                }
                else {
                    // A throwaway TextView supplies the default text colours, undoing any orange
                    // left on a recycled row.
                    gidisText.setTextColor(new TextView(inflater.getContext()).getTextColors());
                    gelisText.setTextColor(new TextView(inflater.getContext()).getTextColors());
                    gidisText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    gelisText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return satir;
    }
    /**
     * Holds the departure minutes of the highlighted row, or -1 while none has been chosen;
     * nothing in this class sets it back to -1.
     */
    public int renkKalkis=-1;

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes all rows non-selectable, so the list reports no
        // item clicks.
        return false;
    }
}
