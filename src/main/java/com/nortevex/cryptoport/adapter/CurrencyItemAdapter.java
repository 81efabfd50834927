package com.nortevex.cryptoport.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/*
 A currency item adapter used to populate to the currencies spinner
*/

public class CurrencyItemAdapter extends ArrayAdapter<String> {
    /**
     * This is the same list the adapter was built with, so changes made through either reference
     * change what the spinner shows.
     */
    ArrayList<String> items;

    public CurrencyItemAdapter(Context context, ArrayList<String> coinItems) {
        // The layout passed here is not used for display, because both getView and getDropDownView
        // inflate custom_row_image_text themselves.
        super(context, android.R.layout.simple_list_item_1, coinItems);
        items = coinItems;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Get the data item for this position
        String item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            // Open dropdown rows use the same row layout as the closed spinner, so both look the
            // same.
            view = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_image_text, parent, false);
        }
        // Lookup view for data population
        TextView tvName = view.findViewById(R.id.tvCustomer);
        ImageView ivImage = view.findViewById(R.id.ivCustomerImage);

        if (tvName != null) {
            // Populate the data into the template view using the data object
            tvName.setText(item);
        }
        // Flag image is looked up by the first two letters of the currency code
        String cc = item.substring(0, 2).toLowerCase();
        // Each item needs at least two characters, or substring throws. For example, "USD" becomes
        // "us", so the image requested is us.png.
        String url = "http://flags.fmcdn.net/data/flags/h20/" + cc + ".png";
        Picasso.with(parent.getContext()).load(url).into(ivImage);

        // The colour is set in both branches because a recycled view keeps its old background.
        // Even rows are light gray and odd rows are white.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSuperLightGray));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        }

        return view;
    }

    // Override and setup custom template
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Get the data item for this position
        String item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_image_text, parent, false);
        }
        // Lookup view for data population
        TextView tvName = view.findViewById(R.id.tvCustomer);
        ImageView ivImage = view.findViewById(R.id.ivCustomerImage);

        if (tvName != null) {
            // Populate the data into the template view using the data object
            tvName.setText(item);
        }
        // Flag image is looked up by the first two letters of the currency code
        String cc = item.substring(0, 2).toLowerCase();
        // As in the dropdown, "EUR" becomes "eu". Items shorter than two characters throw here.
        String url = "http://flags.fmcdn.net/data/flags/h20/" + cc + ".png";
        Picasso.with(parent.getContext()).load(url).into(ivImage);

        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSuperLightGray));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        }

        return view;
    }



}
