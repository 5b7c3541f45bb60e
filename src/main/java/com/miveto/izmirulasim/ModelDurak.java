package com.miveto.izmirulasim;

/**
 * One bus stop of the stops CSV: its number, name, position and the lines that pass it.
 */
public class ModelDurak {
    private int durakId;
    private String durakAdi;
    private double enlem;
    private double boylam;
    private String gecenHatlar;

    public int getDurakId() {
        return durakId;
    }

    public void setDurakId(int durakId) {
        this.durakId = durakId;
    }

    public String getDurakAdi() {
        return durakAdi;
    }

    public void setDurakAdi(String durakAdi) {
        this.durakAdi = durakAdi;
    }

    public void setEnlem(double enlem) {
        this.enlem = enlem;
    }

    public void setBoylam(double boylam) {
        this.boylam = boylam;
    }

    public String getGecenHatlar() {
        return gecenHatlar;
    }

    public void setGecenHatlar(String gecenHatlar) {
        this.gecenHatlar = gecenHatlar;
    }
}
