package com.sysarix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Language choice inside HomeActivity, with the entries of LoginFragment's spinner. A choice sets
 * MY_LANGUAGE and starts HomeActivity afresh, whose onCreate labels the drawer and the dashboard
 * in that language.
 */
public class SelectLanguageFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_language, container, false);
        String prompt = getString(Constants.MY_LANGUAGE.equals(Constants.TELUGU) ? R.string.select_language_tel : R.string.select_language);
        ((HomeActivity) getActivity()).toolbar_title_txt.setText(prompt);

        List<String> categories = new ArrayList<String>();
        categories.add(prompt);
        categories.add(Constants.ENGLISH);
        categories.add(Constants.TELUGU);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = view.findViewById(R.id.spinner);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the prompt, which the spinner reports once when the adapter is set.
        if (position > 0) {
            Constants.MY_LANGUAGE = parent.getItemAtPosition(position).toString();
            startActivity(new Intent(getActivity(), HomeActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
