/*
 * Backs a list of coin rows, each showing a name, an icon fetched by that name and an alternating
 * background, and narrows the list as the user types. The filter clears and refills the adapter's
 * own list, while originalItems keeps the full set taken at construction, so each new constraint
 * is matched against every coin rather than against the previous result. Matching runs in
 * performFiltering off the UI thread, and the result is applied in publishResults on the UI
 * thread, which rebuilds the adapter's contents.
 */
package com.nortevex.cryptoport.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.model.CViewItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/*
A custom adapter for list of coins
 */

public class CustomCoinItemAdapter extends ArrayAdapter<CViewItem> {
    /**
     * The same list object handed to the ArrayAdapter superclass, so clear() and add() during
     * filtering change it.
     */
    ArrayList<CViewItem> items;
    /**
     * Copy taken once in the constructor, so coins added to the passed list later are never found
     * by the filter.
     */
    ArrayList<CViewItem> originalItems;
    ArrayList<CViewItem> filteredItems;

    public CustomCoinItemAdapter(Context context, ArrayList<CViewItem> coinItems) {
        super(context, android.R.layout.simple_list_item_1, coinItems);
        items = coinItems;
        originalItems = new ArrayList<>(items);
        filteredItems = new ArrayList<>(items);
    }

    Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // A picked result becomes the coin's name as text, not the object's toString output.
            return ((CViewItem) resultValue).name;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                // A new list for each pass, so a pass running while an earlier one is published
                // does not change the list being shown.
                filteredItems = new ArrayList<>();
                for (CViewItem coin : originalItems) {
                    // Case-insensitive prefix match on the name, so "bit" and "BIT" both keep
                    // "Bitcoin", but "coin" does not.
                    if (coin.name.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredItems.add(coin);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            }
            else{
                // A null constraint yields results with count 0, which publishResults treats like
                // no matches and empties the list.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CViewItem> filterResultsData = (ArrayList<CViewItem>)results.values;
            // Zero matches also ends in the else branch, so a constraint with no hits shows an
            // empty list, not the full one.
            if (results != null && results.count > 0) {
                clear();
                for (CViewItem coin: filterResultsData) {
                    add(coin);
                    notifyDataSetChanged();
                }
            }
            else{
                clear();
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    // Override and setup custom template
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Get the data item for this position
        CViewItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_image_text, parent, false);
        }
        // Lookup view for data population
        TextView tvName = view.findViewById(R.id.tvCustomer);
        ImageView ivImage = view.findViewById(R.id.ivCustomerImage);

        if (tvName != null) {
            // Populate the data into the template view using the data object
            tvName.setText(item.name);
        }

        // A coin without a name gets the bundled placeholder icon, because the name is needed to
        // build the icon URL.
        if (item.name == null) {
            ivImage.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_coin));
        } else {
            // The lowercased name is used directly as the icon file name.
            String cc = item.name.toLowerCase();
            String url = "https://raw.githubusercontent.com/cjdowner/cryptocurrency-icons/master/128/color/" + cc + ".png";
            Picasso.with(parent.getContext()).load(url).into(ivImage);
        }

        // The row view carries the coin id as its tag, so the id can be read back from the view
        // alone.
        view.setTag(item.coinid);

        // Even positions (0, 2, 4) get light gray and odd positions get white, giving striped
        // rows.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSuperLightGray));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        }

        return view;
    }



}
