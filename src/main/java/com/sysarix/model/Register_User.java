/*
 * Gson request body for registration, filled only through setters: user name, password, email,
 * date of birth and phone, each sent under the snake_case key in its SerializedName. The class has
 * no getters, so Gson reads the fields directly by reflection.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class Register_User {
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("user_pass")
    private String userPass;
    @SerializedName("user_email")
    private String userEmail;
    @SerializedName("dob")
    private String dob;
    @SerializedName("user_phone")
    private String userPhone;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
