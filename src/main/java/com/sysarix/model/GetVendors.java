/*
 * One vendor entry with an id, a name, open and close times, open days and off dates, all kept as
 * strings. Gson maps each snake_case JSON key to its camelCase field through SerializedName.
 * GetVendorsResponse carries a list of these.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class GetVendors {
    @SerializedName("vendor_id")
    private String vendorId;
    @SerializedName("vendor_name")
    private String vendorName;
    /**
     * Times are stored as raw strings with no format check, so callers must parse them before
     * comparing against a clock.
     */
    @SerializedName("vendor_open_time")
    private String vendorOpenTime;
    @SerializedName("vendor_close_time")
    private String vendorCloseTime;
    /**
     * Open days and off dates arrive as single strings, not lists; any splitting into separate
     * days is up to the reader.
     */
    @SerializedName("vendor_open_days")
    private String vendorOpenDays;
    @SerializedName("vendor_off_dates")
    private String vendorOffDates;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorOpenTime() {
        return vendorOpenTime;
    }

    public void setVendorOpenTime(String vendorOpenTime) {
        this.vendorOpenTime = vendorOpenTime;
    }

    public String getVendorCloseTime() {
        return vendorCloseTime;
    }

    public void setVendorCloseTime(String vendorCloseTime) {
        this.vendorCloseTime = vendorCloseTime;
    }

    public String getVendorOpenDays() {
        return vendorOpenDays;
    }

    public void setVendorOpenDays(String vendorOpenDays) {
        this.vendorOpenDays = vendorOpenDays;
    }

    public String getVendorOffDates() {
        return vendorOffDates;
    }

    public void setVendorOffDates(String vendorOffDates) {
        this.vendorOffDates = vendorOffDates;
    }
}
