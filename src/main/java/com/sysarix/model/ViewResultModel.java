/*
 * One row of the results list: ViewResultsFragment receives these inside ViewResultResponse and
 * hands them to ViewResultAdapterSecond. The fields carry no SerializedName, so under Gson's
 * default naming each snake_case field name is also its JSON key, and renaming one silently leaves
 * it null. toString lists all six values.
 */
package com.sysarix.model;

public class ViewResultModel {

    /**
     * open, close, open_chutta and close_chutta are four independent strings; any the server omits
     * stay null.
     */
    private String open;

    private String open_chutta;

    private String result_date;

    private String vendor_name;

    private String close_chutta;

    private String close;

    public String getOpen ()
    {
        return open;
    }

    public void setOpen (String open)
    {
        this.open = open;
    }

    public String getOpen_chutta ()
    {
        return open_chutta;
    }

    public void setOpen_chutta (String open_chutta)
    {
        this.open_chutta = open_chutta;
    }

    public String getResult_date ()
    {
        return result_date;
    }

    public void setResult_date (String result_date)
    {
        this.result_date = result_date;
    }

    public String getVendor_name ()
    {
        return vendor_name;
    }

    public void setVendor_name (String vendor_name)
    {
        this.vendor_name = vendor_name;
    }

    public String getClose_chutta ()
    {
        return close_chutta;
    }

    public void setClose_chutta (String close_chutta)
    {
        this.close_chutta = close_chutta;
    }

    public String getClose ()
    {
        return close;
    }

    public void setClose (String close)
    {
        this.close = close;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [open = "+open+", open_chutta = "+open_chutta+", result_date = "+result_date+", vendor_name = "+vendor_name+", close_chutta = "+close_chutta+", close = "+close+"]";
    }
}
