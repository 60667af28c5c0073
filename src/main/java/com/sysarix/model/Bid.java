/*
 * Holds one key/value pair from JSON; Gson maps "key" to bidNumber and "value" to bidValue, and
 * both stay strings.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class Bid {
    @SerializedName("key")
    private String bidNumber;
    @SerializedName("value")
    private String bidValue;


    public String getBidNumber() {
        return bidNumber;
    }

    public void setBidNumber(String bidNumber) {
        this.bidNumber = bidNumber;
    }

    public String getBidValue() {
        return bidValue;
    }

    public void setBidValue(String bidValue) {
        this.bidValue = bidValue;
    }
}
