/*
 * Extends the common status and message with data read as an array of number strings.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class CommonPannaResponse extends BaseResponse {
    @SerializedName("data")
    private String[] numbers;

    public String[] getNumbers() {
        return numbers;
    }
}
