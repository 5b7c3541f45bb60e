/*
 * Adapts a list of strings into rows inflated from the hucre layout, sizing text from the screen
 * width stored in MainActivityKentkart.genislik and styling each row by its position. A fresh row
 * is inflated on every call, so a background or bold style set for one position never carries over
 * to another.
 */
package com.miveto.izmirulasim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adaptor extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<String> tablo;
    public Activity activity;
    public Adaptor(Activity activity, ArrayList<String> tablo) {
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tablo=tablo;
        this.activity=activity;
    }
    @Override
    public int getCount() {
        return tablo.size();
    }
    @Override
    public Object getItem(int position) {
        return tablo.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View satir = inflater.inflate(R.layout.hucre, null);
        TextView text = satir.findViewById(R.id.textView1);
        // The width band picks the base size: with genislik 400 the text is 0.06*400 = 24 px, at
        // 300 it is 15 px, and at 720 it is 50.4 px.
        if(MainActivityKentkart.genislik<360)text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.05*MainActivityKentkart.genislik));
        else if(MainActivityKentkart.genislik<480)text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.06*MainActivityKentkart.genislik));

        else text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.07*MainActivityKentkart.genislik));

        // Positions 0,1 then 4,5 and so on get the dark background, and even positions are bold;
        // every position after the first two drops back to 5% of the width, e.g. 20 px at 400.
        if(position%4 == 0 || position%4 ==1)  satir.setBackgroundResource(R.color.colorPrimaryDark);
        if(position%2==0)text.setTypeface(null, Typeface.BOLD);
        if(position>1)text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.05*MainActivityKentkart.genislik));
        text.setText(tablo.get(position));
        return satir;
    }
}
