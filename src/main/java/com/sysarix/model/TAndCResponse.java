/*
 * Extends BaseResponse with one Tnc object read by Gson from the data key.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class TAndCResponse extends BaseResponse {
    @SerializedName("data")
    private Tnc data;

    public Tnc getData() {
        return data;
    }

    public void setData(Tnc data) {
        this.data = data;
    }
}
