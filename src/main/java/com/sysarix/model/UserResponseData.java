/*
 * Gson model of the user data inside a login reply, read only through getters.
 * AppTestSupport.loginAs copies these values into shared preferences and Constants the way a
 * successful login does, and runs totalPoints through Integer.parseInt, so a non-numeric value
 * there throws.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data object of the login response. total_points is an integer string; user_gender is
 * "male" or "female".
 */
public class UserResponseData {
    /**
     * Returned by loginAs and stored under the preference key held in Constants.USER_ID.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("name")
    private String name;
    @SerializedName("user_email")
    private String email;
    @SerializedName("user_phone")
    private String phone;
    @SerializedName("user_gender")
    private String gender;
    @SerializedName("total_points")
    private String totalPoints;
    /**
     * Read by loginAs into both the callUsMobile preference and Constants.CALL_US_MOBILE.
     */
    @SerializedName("website_number")
    private String website_number;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getWebsite_number() {
        return website_number;
    }
}
