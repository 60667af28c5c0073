/*
 * Request body for a bid, serialized by Gson under the snake_case names in the annotations. It has
 * setters only, since it is filled field by field and then handed to the serializer.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

/**
 * bid_list holds "number,points" pairs joined by commas, e.g. "128,20,5,50".
 * game_time is "open" or "close".
 */
public class AddBid {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("vendor_id")
    private String vendorId;
    @SerializedName("game_time")
    private String gameTime;
    @SerializedName("bid_list")
    private String bidList;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    public void setBidList(String bidList) {
        this.bidList = bidList;
    }
}
