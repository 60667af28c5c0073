/*
 * Pairs a vendor id with a play time, both strings. Gson maps the play_time key to the field named
 * vendorTime, so the JSON key and the Java name differ.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class VendorTimeCheck {
    @SerializedName("vendor_id")
    private String vendorId;
    @SerializedName("play_time")
    private String vendorTime;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorTime() {
        return vendorTime;
    }

    public void setVendorTime(String vendorTime) {
        this.vendorTime = vendorTime;
    }
}
