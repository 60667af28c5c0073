package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every response: status is "1" on success, "0" otherwise, and message is the
 * server's text for the user.
 */
public class BaseResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
