/*
 * Gson model holding one HTML string read from the html key.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

public class Tnc {
    @SerializedName("html")
    private String html;

    public String getHtml() {
        return html;
    }
}
