/*
 * Shows a date picker dialog that opens on today and blocks dates after the current moment. The
 * chosen date goes back to the target fragment through its onActivityResult with RESULT_OK and the
 * year, month and day as extras.
 */
package com.sysarix.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sysarix.Constants;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = DatePickerFragment.class.getSimpleName();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        // Caps the picker at the current instant, so future days cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        return datePickerDialog;
    }

    /**
     * month is the DatePicker's zero-based value (January is 0) and is passed on unchanged. The
     * caller must set a target fragment before showing the dialog, because getTargetFragment() is
     * used directly.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Intent data = new Intent();
        data.putExtra(Constants.MONTH, month);
        data.putExtra(Constants.DAY, day);
        data.putExtra(Constants.YEAR, year);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
