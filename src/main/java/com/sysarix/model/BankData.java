/*
 * Gson holder for a user's bank details; the annotations map each field to its snake_case JSON
 * key, e.g. acNo to ac_no.
 */
package com.sysarix.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sent by bank_details_update and returned as the data object of get_bank_details.
 */
public class BankData {
    /**
     * userId has a setter but no getter, so it is supplied when sending rather than read back from
     * a response.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("branch")
    private String branch;
    /**
     * The IFSC code is kept as a string and passed through without change.
     */
    @SerializedName("ifsc")
    private String ifsc;
    @SerializedName("ac_no")
    private String acNo;
    @SerializedName("ac_name")
    private String acName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }
}
