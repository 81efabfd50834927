/*
 * Backs a screen for choosing favourite coins. Each coin row shows rank, name, market cap and 24h
 * change beside a checkbox, and every other row type shows a fixed header. Checking a box writes
 * the favourite flag to DataManager and to the item in the shared list, and tapping anywhere on
 * the row toggles the box. onCreateViewHolder inflates the coin layout for COIN and the header
 * layout for anything else.
 */
package com.nortevex.cryptoport.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CViewItem;

import java.util.ArrayList;

public class WatchListEditRecyclerViewAdapter extends RecyclerView.Adapter<WatchListEditRecyclerViewAdapter.ViewHolder> {

    /**
     * This is the caller's list, not a copy. isFaverite is updated on its items in place.
     */
    private final ArrayList<CViewItem> mValues;

    public WatchListEditRecyclerViewAdapter(ArrayList<CViewItem> items) {
        mValues = items;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mValues.get(position).type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CViewItem item = mValues.get(position);
        int type = getItemViewType(position);

        if( type == CViewItem.COIN){
            holder.item = item;

            // tvRank is null when the inflated layout has no rank view.
            if( holder.tvRank != null) {
                holder.tvRank.setText( "" + item.rank);
            }

            holder.cbTitle.setText( item.name);
            // marketcap is placed unchanged between "$" and "M". For example, 1234 gives "$1234M".
            holder.tvBalance.setText(  "$" + item.marketcap + "M");

            // 24h percent change
            if( item.percentChange24h > 0 ){
                holder.tvPercentChanged.setTextColor(ContextCompat.getColor(holder.mView.getContext(), R.color.colorTextGreen));
                holder.tvPercentChanged.setText( "+" +String.format("%1.1f", item.percentChange24h)  );
            }else{
                holder.tvPercentChanged.setTextColor(ContextCompat.getColor(holder.mView.getContext(), R.color.colorTextRed));
                holder.tvPercentChanged.setText( ""+String.format("%1.1f", item.percentChange24h)  );
            }

            // The tag is set before setChecked. A listener left from an earlier bind on this
            // recycled holder then reads this position, and only rewrites the flag the item
            // already has.
            holder.cbTitle.setTag( position);
            holder.cbTitle.setChecked(item.isFaverite);

            // The name is compared to "BTC" ignoring case. That box is disabled, so it keeps the
            // state isFaverite gives it.
            if (item.name.toUpperCase().equals("BTC")) {
                holder.cbTitle.setEnabled(false);
            }else{
                holder.cbTitle.setEnabled(true);
            }

            holder.cbTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The item is found through the checkbox tag. A null coinid stores nothing and
                    // leaves isFaverite unchanged, even though the box shows the new state.
                    int idx = (int) compoundButton.getTag();
                    String coinid = mValues.get(idx).coinid;
                    if( coinid != null){
                        DataManager.getInstance().setCoinFaverite( coinid, b);
                        mValues.get(idx).isFaverite = b;
                    }
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row toggles an enabled box, which runs the change
                    // listener above.
                    if (holder.cbTitle.isEnabled())
                        holder.cbTitle.setChecked( !holder.cbTitle.isChecked());
                }
            });

        }else{
            // header row
            holder.tvTitle.setText("# Coin");
            holder.tvBalance.setText("Market Cap");
            holder.tvPercentChanged.setText("Price Ch%");
        }

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          // Layouts will be different for each ViewType, based on getItemViewType.
        View v = null;

        // Any type other than COIN gets the header layout.
        switch (viewType) {
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);

                break;
            case CViewItem.COIN:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_edit, parent, false);
                break;
        }

        return new ViewHolder(v);
    }

    /**
     * All ids are looked up in every layout, and views missing from a layout stay null. tvTitle is
     * used only by header rows and cbTitle only by coin rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView tvTitle;
        CheckBox cbTitle;
        TextView tvBalance;
        TextView tvPercentChanged;
        TextView tvRank;
        CViewItem item;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tvRank = view.findViewById(R.id.tvRank);

            tvTitle = view.findViewById(R.id.tvTitle);
            cbTitle = view.findViewById(R.id.cb_title);
            tvBalance = view.findViewById(R.id.tvBalance);
            tvPercentChanged = view.findViewById(R.id.tvPercentChanged);
        }
    }

}
