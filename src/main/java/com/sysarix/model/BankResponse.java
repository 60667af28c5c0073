/*
 * Adds the bank details object, read from the response's data key, to status and message.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class BankResponse extends BaseResponse {
    @SerializedName("data")
    private BankData bankData;

    public BankData getBankData() {
        return bankData;
    }
}
