/*
 * Binds a mixed list of header and coin entries to RecyclerView rows, inflating a header layout or
 * a coin-chart layout by each entry's type. Coin rows show the symbol, the entry's share of the
 * whole as a percentage, a swatch in the entry's chart color and an icon. Two text fields switch
 * content on the public viewMode field: held value and amount in mode 0, last price and 24-hour
 * change in mode 1, and placeholders for any other mode. Header rows are inflated but not bound,
 * and a viewMode change shows only in rows bound after it.
 */
package com.nortevex.cryptoport.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/*
A custom adapter for piechart with custom layout for coin item list
 */
public class PiechartRecyclerViewAdapter extends RecyclerView.Adapter<PiechartRecyclerViewAdapter.ViewHolder> {



    /**
     * The caller's list is held by reference, so changes to it show once the adapter is notified.
     */
    private ArrayList<CViewItem> mValues = new ArrayList<>();

    protected Context context;

    /**
     * 0 shows value and amount, 1 shows price and 24-hour change, and any other value shows
     * placeholders.
     */
    public int viewMode;

    public PiechartRecyclerViewAdapter(ArrayList<CViewItem> items, Context context) {
        mValues = items;
        viewMode = 0;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = null;
        // Any type other than COIN gets the header layout, so unknown types are drawn as headers.
        if (viewType != CViewItem.COIN) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header, parent, false);
        }
        else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_coin_chart, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType (int position) {
        return mValues.get(position).type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CViewItem item = mValues.get(position);
        // The local currency is read again on every bind, so a changed setting appears as rows
        // rebind.
        String lcurrency = Converter.getUserLocalCurrency(context);
        getItemViewType(position);
        // Non-coin rows stop here, so their holder fields are never touched.
        if (item.type != CViewItem.COIN) return;
        holder.coinItem = item;
        holder.titleView.setText(Utils.fromHtml(item.symbol));
        // The percentage is stored as a fraction: 0.256 becomes "25.6%".
        String percent = "" + String.format("%1.1f%s",item.percentage*100, "%");
        holder.percentView.setText(percent);

        if (viewMode == 0) { // show (value+amount)
            String value = Converter.getCoinValueStr(item.values, lcurrency) + " " + lcurrency;
            holder.valueView.setText(value);

            String amount = Converter.getCoinValueWalletStr(item.amount, item.symbol) + " " + item.symbol;
            holder.amountView.setText(amount);

            // The amount color is reset from the theme attribute because a recycled row may still
            // carry green or red from mode 1.
            TypedValue typedValue = new TypedValue();
            int color;
            holder.itemView.getContext().getTheme().resolveAttribute(R.attr.colorTextPrice , typedValue, true);
            color = typedValue.data;
            holder.amountView.setTextColor(color);

        }
        else if (viewMode == 1) { // show (price+24hchange)
            // A missing price or the exact string "0" is shown as "-".
            if (item.lastprice==null || item.lastprice.equals("0")) {
                holder.valueView.setText("-");
            }
            else {
                holder.valueView.setText(item.lastprice);
            }
            // Zero change leaves the field empty; 3.14 shows as "+3.1" in green and -2.06 as
            // "-2.1" in red, where the minus sign comes from the number itself. String.format uses
            // the default locale, so the decimal separator can be a comma.
            if (item.percentChange24h!= 0) {
                holder.amountView.setVisibility(View.VISIBLE);
                if (item.percentChange24h > 0) {
                    holder.amountView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextGreen));
                    holder.amountView.setText("+" + String.format("%1.1f", item.percentChange24h));
                }
                else {
                    holder.amountView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextRed));
                    holder.amountView.setText(""+String.format("%1.1f",item.percentChange24h));
                }
            }
            else {
                holder.amountView.setText("");
            }
        }
        else {
            holder.valueView.setText("-");
            holder.amountView.setText("");
        }

        holder.colorView.setBackgroundColor(item.color);

        // The null check is on fullname, but the icon URL is built from the symbol, so "BTC" loads
        // "btc.png".
        if(item.fullname == null) {
            holder.coinIconView.setImageDrawable(ContextCompat.getDrawable(holder.mView.getContext(), R.drawable.ic_coin));
        }
        else {
            String cc = item.symbol.toLowerCase();
            String url = "https://raw.githubusercontent.com/cjdowner/cryptocurrency-icons/master/128/color/"+ cc + ".png";
            Picasso.with(holder.mView.getContext()).load(url).into(holder.coinIconView);
        }

    }

    /**
     * Looks up the row's views once per inflated view; for header rows binding returns before
     * these fields are used.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        TextView titleView;
        TextView amountView;
        TextView valueView;
        TextView percentView;
        ImageView coinIconView;
        ImageView colorView;
        /**
         * The entry last bound to this holder, set for coin rows only.
         */
        CViewItem coinItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleView = view.findViewById(R.id.tvTitle);
            amountView = view.findViewById(R.id.tvAmount);
            valueView = view.findViewById(R.id.tvValue);
            percentView = view.findViewById(R.id.tvPercent);
            coinIconView = view.findViewById(R.id.coin_icon);
            colorView = view.findViewById(R.id.iv_color);
        }

    }


}
