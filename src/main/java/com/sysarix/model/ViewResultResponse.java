/*
 * Extends BaseResponse with the result rows from the JSON data array; ViewResultsFragment builds
 * its adapter only when this list is non-null and non-empty.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewResultResponse extends BaseResponse{

    @SerializedName("data")
    private List<ViewResultModel> viewResultModelList;

    public List<ViewResultModel> getViewResultModelList() {
        return viewResultModelList;
    }

    public void setViewResultModelList(List<ViewResultModel> viewResultModelList) {
        this.viewResultModelList = viewResultModelList;
    }
}
