/*
 * Gson maps the JSON key point_id to pointId, kept as a string.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class CancelPoints {
    @SerializedName("point_id")
    private String pointId;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }
}
