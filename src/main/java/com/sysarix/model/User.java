/*
 * Login request body: AppTestSupport.loginAs sets both fields and passes the object to
 * RestInterface.login, which sends them as user_name and user_pass.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_pass")
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
