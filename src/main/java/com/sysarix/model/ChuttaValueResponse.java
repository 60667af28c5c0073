/*
 * Adds to BaseResponse one Chutta object that Gson fills from the JSON data key; it is null if
 * that key is absent.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class ChuttaValueResponse extends BaseResponse {
    @SerializedName("data")
    private  Chutta chutta;

    public  Chutta getChutta() {
        return chutta;
    }

    public void setChutta( Chutta chutta) {
        this.chutta = chutta;
    }
}
