/*
 * Gson-mapped holder for five string values read from the data object of ChuttaValueResponse. The
 * JSON keys are capitalised and some contain spaces, so each SerializedName must match the
 * server's key exactly, case and spaces included; a key that doesn't match leaves its field null.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class Chutta {
    @SerializedName("Chutta")
    private String chutta;
    /**
     * A key containing a space can't be a Java name, so the annotation is the only link between
     * this field and the JSON.
     */
    @SerializedName("Single Patta")
    private String singlePatta;
    @SerializedName("Double Patta")
    private String doublePatta;
    @SerializedName("Tripal Patta")
    private String tripalPatta;
    @SerializedName("Jodi")
    private String jodi;

    public String getChutta() {
        return chutta;
    }

    public void setChutta(String chutta) {
        this.chutta = chutta;
    }

    public String getSinglePatta() {
        return singlePatta;
    }

    public void setSinglePatta(String singlePatta) {
        this.singlePatta = singlePatta;
    }

    public String getDoublePatta() {
        return doublePatta;
    }

    public void setDoublePatta(String doublePatta) {
        this.doublePatta = doublePatta;
    }

    public String getTripalPatta() {
        return tripalPatta;
    }

    public void setTripalPatta(String tripalPatta) {
        this.tripalPatta = tripalPatta;
    }

    public String getJodi() {
        return jodi;
    }

    public void setJodi(String jodi) {
        this.jodi = jodi;
    }
}
