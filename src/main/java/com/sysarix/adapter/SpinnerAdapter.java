/*
 * Shows vendors in a spinner by their names. Both the closed spinner view and each drop-down row
 * are built by getCustomView.
 */
package com.sysarix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysarix.R;
import com.sysarix.model.GetVendors;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<GetVendors> {

    private Context activity;
    private List<GetVendors> data;
    GetVendors tempValue = null;
    private Resources resources;
    LayoutInflater inflater;

    public SpinnerAdapter(Context activitySpinner, int textViewResourceId, List<GetVendors> objects, Resources resLocal) {
        super(activitySpinner, textViewResourceId, objects);
        activity = activitySpinner;
        data = objects;
        resources = resLocal;
        // The inflater comes from the context's layout inflater service and is reused for every
        // row.
        inflater = (LayoutInflater) activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * A new spinner_text row is inflated on each call and convertView is not reused; the label
     * gets the vendor name at position, and tempValue keeps the last vendor shown.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinner_text, parent, false);

        TextView label = row.findViewById(R.id.spinnerGame);

        tempValue = data.get(position);

        label.setText(tempValue.getVendorName());
        return row;
    }

}
