/*
 * Extends BaseResponse with the list of GetVendors entries that Gson reads from the JSON data
 * array; the list is null if the key is missing.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVendorsResponse extends BaseResponse
{
    @SerializedName("data")
    private List<GetVendors> vendors;

    public List<GetVendors> getVendors() {
        return vendors;
    }

    public void setVendors(List<GetVendors> vendors) {
        this.vendors = vendors;
    }
}
