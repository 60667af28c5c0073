/*
 * Read-only Gson holder for one row of point history. Every field, points and date included, stays
 * the string it arrived as, so any arithmetic, date handling or status comparison is up to the
 * caller.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

/**
 * One redeem request. status "Pending" marks one that can still be cancelled by its point_id.
 */
public class PointHistory {
    @SerializedName("point_id")
    private String pointId;
    @SerializedName("points")
    private String points;
    @SerializedName("point_type")
    private String pointType;
    @SerializedName("point_date")
    private String pointDate;
    @SerializedName("status")
    private String status;

    public String getPointId() {
        return pointId;
    }

    public String getPoints() {
        return points;
    }

    public String getPointType() {
        return pointType;
    }

    public String getPointDate() {
        return pointDate;
    }

    public String getStatus() {
        return status;
    }
}
