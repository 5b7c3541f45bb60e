package com.miveto.izmirulasim;

/** Stops tab of the way back, from the line's second end. */
public class Donus extends Gidis {

    @Override
    int yon() {
        return 2;
    }

    @Override
    int hataMesaji() {
        return R.string.donus_durak_hata;
    }
}
