/*
 * Loads stop records from a semicolon-separated asset file into ModelDurak objects.
 * readCsvFromAssets skips the header line, blank lines and rows with fewer than five columns, and
 * relies on parseInt and parseDouble, which turn malformed numbers into zero instead of failing.
 * Any exception stops reading, and the rows parsed so far are returned.
 */
package com.miveto.izmirulasim;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReaderCSV {


    /**
     * Returns a list that may be empty but is never null.
     */
    public static List<ModelDurak> readCsvFromAssets(Context context, String fileName) {
        List<ModelDurak> listDurak = new ArrayList<>();
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            String satir;
            // İlk satır başlık satırıdır, atlanır.
            boolean bilgiSatiriVar = true;
            while ((satir = br.readLine()) != null) {
                if (bilgiSatiriVar){
                    bilgiSatiriVar = false;
                    continue;
                }
                if (satir.trim().isEmpty()) {
                    continue;
                }
                // Sütunlar ";" ile ayrılır; en az beş sütun gerekir.
                String[] data = satir.split(";");
                if (data.length < 5) {
                    continue;
                }

                ModelDurak durak = new ModelDurak();
                // Columns are read in order: id, name, latitude, longitude, passing lines.
                durak.setDurakId(parseInt(data[0]));
                durak.setDurakAdi(data[1].trim());
                durak.setEnlem(parseDouble(data[2]));
                durak.setBoylam(parseDouble(data[3]));
                durak.setGecenHatlar(data[4].trim());
                listDurak.add(durak);
            }
            br.close();
        } catch (Exception e) {
            // A missing file or read error ends up here, and listDurak keeps the rows added before
            // it.
            Log.e(TAG, "CSV okuma hatası", e);
        }
        return listDurak;
    }

    /**
     * Input like "x12" gives 0, so a bad id looks the same as id 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A comma decimal such as "38,4" does not parse and becomes 0.0.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
    private static final String TAG = "ReaderCSV";
}
