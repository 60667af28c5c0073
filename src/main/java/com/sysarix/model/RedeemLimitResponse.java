/*
 * Extends BaseResponse with one RedeemLimit object that Gson reads from the JSON data key.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class RedeemLimitResponse extends BaseResponse {
    @SerializedName("data")
    private RedeemLimit redeemLimit;

    public RedeemLimit getRedeemLimit() {
        return redeemLimit;
    }

    public void setRedeemLimit(RedeemLimit redeemLimit) {
        this.redeemLimit = redeemLimit;
    }
}
