/*
 * Extends BaseResponse with a list of PointHistory entries that Gson reads from the JSON data
 * array; the list is null when the key is absent.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointHistoryResponse extends BaseResponse {
    @SerializedName("data")
    private List<PointHistory> pointHistoryList;

    public List<PointHistory> getPointHistoryList() {
        return pointHistoryList;
    }

    public void setPointHistoryList(List<PointHistory> pointHistoryList) {
        this.pointHistoryList = pointHistoryList;
    }
}
