/*
 * Gson holder for the redeem bounds; it has getters only, so its values come solely from the
 * min_limit and max_limit keys of a response.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

/**
 * Both limits arrive as integer strings.
 */
public class RedeemLimit {
    @SerializedName("min_limit")
    private String minLimit;
    @SerializedName("max_limit")
    private String maxLimit;

    public String getMinLimit() {
        return minLimit;
    }

    public String getMaxLimit() {
        return maxLimit;
    }
}
