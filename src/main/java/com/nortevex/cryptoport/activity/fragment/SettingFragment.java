/*
 * Shows the local-currency setting as a spinner. The view starts on the currency read through
 * Converter, and each selection writes the chosen item's text to the "CoinPort" shared preferences
 * under "UserLocalCurrency". Android spinners usually report their initial selection once after
 * layout, so opening the screen can store the same value again.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.util.Utils;

public class SettingFragment extends Fragment {
    Spinner currencySpinner;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_setting, container, false);

        currencySpinner = view.findViewById(R.id.spnLocalCurrency);
        final String userCurrency = Converter.getUserLocalCurrency(getContext());
        currencySpinner.setSelection(Utils.getIndex(currencySpinner, userCurrency));
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences prefs = getContext().getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("UserLocalCurrency", currencySpinner.getSelectedItem().toString());
                // commit writes synchronously and returns only once the preference is stored.
                editor.commit();



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }
}
