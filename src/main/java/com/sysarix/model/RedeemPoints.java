/*
 * Request body for a redeem: user id, points and payment method, all strings under the annotated
 * keys, filled through setters before sending.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class RedeemPoints {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("points")
    private String points;
    @SerializedName("payment_method")
    private String paymentMethod;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
