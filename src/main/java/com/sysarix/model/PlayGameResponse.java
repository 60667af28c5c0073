/*
 * Bid response whose data is one string, which JodiFragment stores as the new point balance on
 * status "1".
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class PlayGameResponse extends BaseResponse {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
