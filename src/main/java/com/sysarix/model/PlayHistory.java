/*
 * One play-history entry made of six strings, listed under data in UserHistoryResponse. No field
 * has SerializedName, so under Gson's default naming each JSON key must equal the field name. That
 * is why fields and accessors keep snake_case; renaming a field leaves it null without any error.
 */
package com.sysarix.model;

public class PlayHistory {

    /**
     * Points are kept as a string, so they must be parsed before any arithmetic.
     */
    private String bid_points;

    private String biding_status;

    private String vendor_time;

    private String bid_no;

    private String play_date;

    private String vendor_name;

    public String getBid_points ()
    {
        return bid_points;
    }

    public void setBid_points (String bid_points)
    {
        this.bid_points = bid_points;
    }

    public String getBiding_status ()
    {
        return biding_status;
    }

    public void setBiding_status (String biding_status)
    {
        this.biding_status = biding_status;
    }

    public String getVendor_time ()
    {
        return vendor_time;
    }

    public void setVendor_time (String vendor_time)
    {
        this.vendor_time = vendor_time;
    }

    public String getBid_no ()
    {
        return bid_no;
    }

    public void setBid_no (String bid_no)
    {
        this.bid_no = bid_no;
    }

    public String getPlay_date ()
    {
        return play_date;
    }

    public void setPlay_date (String play_date)
    {
        this.play_date = play_date;
    }

    public String getVendor_name ()
    {
        return vendor_name;
    }

    public void setVendor_name (String vendor_name)
    {
        this.vendor_name = vendor_name;
    }

    /**
     * Builds a single-line label listing all six fields, printing null for any the JSON omitted.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [bid_points = "+bid_points+", biding_status = "+biding_status+", vendor_time = "+vendor_time+", bid_no = "+bid_no+", play_date = "+play_date+", vendor_name = "+vendor_name+"]";
    }
}
