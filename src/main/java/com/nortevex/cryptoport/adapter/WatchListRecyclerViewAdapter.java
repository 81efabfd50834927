/*
 * Backs the price watch list. Coin rows show symbol, last price, 24h change with an arrow, an
 * optional market cap and volume block, and a remote icon, while other row types use the header
 * layout. Row backgrounds alternate between two theme colours by position parity. Tapping a coin
 * row logs a selection through StatisticManager and opens CoinDataActivity with the row's item as
 * the "COIN_DATA" extra. isShowMarketCap is read on each bind, so rows must be rebound after it
 * changes.
 */
package com.nortevex.cryptoport.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.CoinDataActivity;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WatchListRecyclerViewAdapter extends RecyclerView.Adapter<WatchListRecyclerViewAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, which the adapter then
     * reads directly.
     */
    private ArrayList<CViewItem> mValues = new ArrayList<CViewItem>();
    public boolean isShowMarketCap = false;
    /**
     * This context is used for theme lookups and for startActivity. Since no new-task flag is set,
     * it is expected to be an Activity.
     */
    protected Context context;

    public WatchListRecyclerViewAdapter(ArrayList<CViewItem> items , Context context) {
        mValues = items;
        this.context = context;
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
            // The symbol is passed through fromHtml, so any markup in it is rendered.
            holder.tvTitle.setText( Utils.fromHtml( item.symbol));
            holder.tvBalance.setText( item.lastprice );

            // The block is shown or hidden on every bind so a recycled row never keeps the
            // previous state.
            if( isShowMarketCap == true){
                holder.tvMarketCap.setText( item.marketcap );
                holder.tvVolume.setText( item.volume );
                holder.layoutMarketCap.setVisibility(View.VISIBLE);
            }else{
                holder.layoutMarketCap.setVisibility(View.GONE);
            }

            // 24h percent change
            if( item.percentChange24h > 0 ){
                holder.tvPercentChanged.setTextColor(ContextCompat.getColor(holder.mView.getContext(), R.color.colorTextGreen));
                holder.tvPercentChanged.setText( "+" +String.format("%1.1f", item.percentChange24h)  + "\u25B2");
            }else{
                holder.tvPercentChanged.setTextColor(ContextCompat.getColor(holder.mView.getContext(), R.color.colorTextRed));
                holder.tvPercentChanged.setText( String.format("%1.1f", item.percentChange24h)  + "\u25BC");
            }

            // Without a fullname, a bundled placeholder icon is used. Otherwise Picasso loads a
            // remote PNG named after the lowercased symbol.
            if( item.fullname == null){
                holder.coinIcon.setImageDrawable(ContextCompat.getDrawable(holder.mView.getContext(),R.drawable.ic_coin));
            }else {
                String imgUrl = "https://raw.githubusercontent.com/cjdowner/cryptocurrency-icons/master/128/color/" + item.symbol.toLowerCase() + ".png";
                Picasso.with(holder.mView.getContext()).load(imgUrl).into(holder.coinIcon);
            }

        }

        // This runs for every row type, not only coin rows.
        if( UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK ){
            Utils.setGrayScale( holder.coinIcon);
        }

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.context.getTheme();
        // Even positions, including a header at position 0, resolve colorSuperLightGray, and odd
        // positions resolve colorWhite. typedValue.data is used as a colour, so both attributes
        // must resolve to plain colour values.
        if( position % 2 == 0){
            theme.resolveAttribute(R.attr.colorSuperLightGray, typedValue, true);
            int color = typedValue.data;
            holder.mView.setBackgroundColor(color);
        }else{
            theme.resolveAttribute(R.attr.colorWhite, typedValue, true);
            int color = typedValue.data;
            holder.mView.setBackgroundColor(color);
        }

        // holder.item is read at click time, so the detail screen opens the item from the latest
        // bind. Header rows have no item and get no listener.
        if( type == CViewItem.COIN)
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is logged first and then the detail screen starts. putExtra needs
                // CViewItem to be Serializable or Parcelable.
                StatisticManager.setFirebaseSelectedItem( context,"selected_menu","CoinData");


                Intent intent = new Intent( context, CoinDataActivity.class);
                intent.putExtra( "COIN_DATA" , holder.item);
                context.startActivity(intent);
            }
        });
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
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_price, parent, false);
                break;
        }

        return new ViewHolder(v);
    }

    /**
     * All ids are looked up in every layout, and views missing from a layout stay null. Header
     * rows get no text here, only a background colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView tvTitle;
        TextView tvBalance;
        TextView tvPercentChanged;
        TextView tvMarketCap;
        TextView tvVolume;
        ImageView coinIcon;
        LinearLayout layoutMarketCap;

        CViewItem item;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            tvBalance = view.findViewById(R.id.tvBalance);
            tvPercentChanged = view.findViewById(R.id.tvPercentChanged);
            tvMarketCap = view.findViewById(R.id.tvMarketCap);
            tvVolume = view.findViewById(R.id.tvVolume);
            coinIcon = view.findViewById(R.id.coin_icon);
            layoutMarketCap = view.findViewById(R.id.layoutMarketCap);
        }
    }

}
