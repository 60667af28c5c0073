/*
 * Request body carrying only the email, sent under the key user_email.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class ForgotPass {
    @SerializedName("user_email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
