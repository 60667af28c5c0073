/*
 * Extends BaseResponse with the PlayHistory entries Gson reads from the JSON data array; the list
 * is null if the key is missing.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserHistoryResponse extends BaseResponse{
    @SerializedName("data")
    private List<PlayHistory> playHistoryList;

    public List<PlayHistory> getPlayHistoryList() {
        return playHistoryList;
    }

    public void setPlayHistoryList(List<PlayHistory> playHistoryList) {
        this.playHistoryList = playHistoryList;
    }
}
