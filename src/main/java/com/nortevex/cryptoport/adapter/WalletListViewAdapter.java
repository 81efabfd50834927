/*
 * Feeds a pinned-section list of portfolio rows: coin holdings, wallet headers, a total row, an
 * add-coin row and blank spacers, with each row's kind read from the item's type field. getView
 * inflates a layout for each kind once, caches its child views in a ViewHolder kept as the view's
 * tag, and then fills text, colours, icons and a width-scaled background gauge from the CViewItem
 * on every call. Wallet header rows stay pinned while scrolling. Their collapse icon toggles the
 * wallet in DataManager and asks MainActivity to refresh. Coin profit is shown either as a
 * coloured percentage or as an amount plus a percentage, depending on the profitStyle given to the
 * constructor.
 */
package com.nortevex.cryptoport.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;
import com.squareup.picasso.Picasso;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

public class WalletListViewAdapter extends ArrayAdapter<CViewItem> implements PinnedSectionListView.PinnedSectionListAdapter{
    /**
     * The constructor always overwrites this default. getView tests only for PROFIT_STYLE_PERCENT,
     * so any other value takes the amount-and-percent branch.
     */
    int profitStyle = PROFIT_STYLE_PERCENT;
    public static int PROFIT_STYLE_NORMAL= 0;
    public static int PROFIT_STYLE_PERCENT= 1;

    private CViewItem[] sections;
    /**
     * The layout id passed to super is not what builds rows here, because getView inflates its own
     * layout for each row type.
     */
    public WalletListViewAdapter(Context context, ArrayList<CViewItem> values,int profitStyle) {
        super(context, R.layout.item_coin_new, values);
        this.profitStyle = profitStyle;
    }
    /**
     * This is the width of the whole physical display from system resources, not the list's width.
     * It scales the coin gauge in getView.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, and every value getItemViewType returns must
        // be below this count. That means each CViewItem type constant used in the list must lie
        // in 0..5.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is the item's own type. ListView only passes getView a convertView inflated
        // for the same type, which is why the cached holder fields can be reused without checking.
        CViewItem item = getItem(position);
        return item.type;
    }
    /**
     * Holds the child views of one inflated row. Fields a row type never looks up stay null; an
     * ADD_COIN holder, for example, only gets title and coin_icon. item_gauge is the layered
     * background whose layer 1 is resized as the holding gauge.
     */
    public static class ViewHolder {
        public LinearLayout layoutCoinitem;
        public TextView percentChanged;
        public TextView lastPrice;
        public LinearLayout layoutCoinSymbol;
        public TextView tvAmount;
        public LinearLayout layoutCost;
        public TextView tvCost;
        public TextView tvProfit;
        View profitGaugeView;
        public TextView tvTotalCurrency;
        public TextView tvProfitPercent;
        public TextView  balance;
        public TextView  title;
        public ImageView coin_icon;
        public LayerDrawable item_gauge;
        public ImageView icCollapseButton;
        public TextView tvPriceHeader;
        public TextView tvValueHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CViewItem row ;
        int rowType;
        View rowView = convertView;
        ViewHolder holder = null;
        // Any exception thrown in this block is caught below and dropped. rowView is then returned
        // in whatever state it had reached.
        try {
             row = getItem(position);
             rowType = getItemViewType(position);

            // On the reuse path, the holder comes back from the tag set when the view was first
            // inflated, so findViewById is not repeated.
            if (rowView != null) {
                holder = (ViewHolder) rowView.getTag();
            } else {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                if (rowType == CViewItem.COIN) {
                    //COIN ITEM
                    rowView = inflater.inflate(R.layout.item_coin_new, parent, false);

                    // The background is chosen by app theme. It is cast to LayerDrawable because
                    // layer 1 is resized later, so both resources must be layer lists.
                    if( UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK ){
                        holder.item_gauge = (LayerDrawable) ResourcesCompat.getDrawable(rowView.getResources(), R.drawable.coinitem_bg_dark, null);
                    }else{
                        holder.item_gauge = (LayerDrawable) ResourcesCompat.getDrawable(rowView.getResources(), R.drawable.coinitem_bg, null);
                    }

                    holder.layoutCoinitem = rowView.findViewById(R.id.layoutCoinitem);
                    // This is set once at inflation. On API 23 and up, each bind replaces it with
                    // a freshly fetched, resized drawable.
                    holder.layoutCoinitem.setBackground(holder.item_gauge);

                    holder.percentChanged = rowView.findViewById(R.id.tvPercentChanged);
                    holder.lastPrice = rowView.findViewById(R.id.tvLastPrice);
                    holder.layoutCoinSymbol = rowView.findViewById(R.id.layoutCoinSymbol);
                    holder.tvAmount = rowView.findViewById(R.id.tvAmount);
                    holder.tvProfit = rowView.findViewById(R.id.tvProfit);
                    holder.profitGaugeView = rowView.findViewById(R.id.viewCoinProfitGuage);
                    holder.tvProfitPercent = rowView.findViewById(R.id.tvProfitPercent);

                } else if (rowType == CViewItem.EXCHANGE) {
                    rowView = inflater.inflate(R.layout.item_wallet, parent, false);

                    //WALLET HEADER
                    holder.layoutCost = rowView.findViewById(R.id.layoutCost);
                    holder.tvCost = rowView.findViewById(R.id.tvCost);
                    holder.tvProfit = rowView.findViewById(R.id.tvProfit);
                    holder.percentChanged = rowView.findViewById(R.id.tvPercentChanged);

                    holder.tvPriceHeader = rowView.findViewById(R.id.tv_headerPrice);
                    holder.tvValueHeader = rowView.findViewById(R.id.tv_headerValue);

                    holder.icCollapseButton = rowView.findViewById(R.id.ic_collapse_status);

                    // The listener is attached once per inflated header view. It reads the wallet
                    // id from the button's tag at click time, and each bind rewrites that tag, so
                    // a recycled header toggles the wallet it currently shows. The cast requires
                    // the adapter's context to be a MainActivity.
                    holder.icCollapseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DataManager.getInstance().toggleWalletCollapse((int) view.getTag());
                            ((MainActivity) getContext()).refreshWallet();
                        }
                    });

                } else if (rowType == CViewItem.TOTAL) {
                    rowView = inflater.inflate(R.layout.item_total, parent, false);
                    //TOTAL
                    holder.layoutCost = rowView.findViewById(R.id.layoutCost);
                    holder.tvCost = rowView.findViewById(R.id.tvCost);
                    holder.tvProfit = rowView.findViewById(R.id.tvProfit);
                    holder.percentChanged = rowView.findViewById(R.id.tvPercentChanged);
                    holder.tvTotalCurrency = rowView.findViewById(R.id.tvTotalCurrency);
                } else if (rowType == CViewItem.ADD_COIN) {
                    //ADD COIN BUTTON
                    rowView = inflater.inflate(R.layout.item_add_coin, parent, false);

                } else if (rowType == CViewItem.BLANK) {
                    //BLANK
                    rowView = inflater.inflate(R.layout.item_blank, parent, false);
                }
                // ADD_COIN and BLANK layouts have no balance view. Every type except BLANK gets a
                // title and an icon.
                if( rowType != CViewItem.ADD_COIN && rowType != CViewItem.BLANK){
                    holder.balance = rowView.findViewById(R.id.tvBalance);
                }
                if( rowType != CViewItem.BLANK){
                    holder.title = rowView.findViewById(R.id.tvTitle);
                    holder.coin_icon = rowView.findViewById(R.id.coin_icon);
                }
            }
            rowView.setTag(holder);

            // Only COIN, EXCHANGE and TOTAL rows are bound with data. ADD_COIN and BLANK rows show
            // their layout as inflated.
            if( rowType != CViewItem.ADD_COIN && rowType != CViewItem.BLANK){

                // Balance is set from row.total as HTML for all three bound types. EXCHANGE and
                // TOTAL rows overwrite it further down with plain text.
                Utils.setTextFromHtml(holder.balance ,row.total);
                //COIN ITEM
                if (rowType == CViewItem.COIN) {

                    holder.title.setText(row.symbol);

                    holder.tvAmount.setText(Converter.getCoinValueWalletStr(row.amount,row.symbol));

                    int deviceWidth =  getScreenWidth() ;
                    // row.percentage is used as a fraction of screen width. For example, 0.25 on a
                    // 1080-pixel display gives a 270-pixel gauge.
                    int myWidth= (int) (row.percentage * deviceWidth);

                    // LayerDrawable.setLayerWidth exists only from API 23. On older devices the
                    // gauge keeps the drawable set at inflation, with its default width.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if( UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK ){
                            holder.item_gauge = (LayerDrawable) ResourcesCompat.getDrawable(rowView.getResources(), R.drawable.coinitem_bg_dark, null);
                        }else{
                            holder.item_gauge = (LayerDrawable) ResourcesCompat.getDrawable(rowView.getResources(), R.drawable.coinitem_bg, null);
                        }

                        // Layer index 1 of the background resource is the gauge layer. It is
                        // resized and then reapplied as the row background.
                        holder.item_gauge.setLayerWidth(1, myWidth);
                        holder.layoutCoinitem.setBackground(holder.item_gauge);

                    }

                    //Last Price
                    if (row.lastprice == null || row.lastprice.equals("0")) {
                        holder.lastPrice.setVisibility(View.GONE);
                    } else {
                        holder.lastPrice.setVisibility(View.VISIBLE);
                        holder.lastPrice.setText(row.lastprice);
                    }

                    // A zero change hides the view. A positive change is green with a plus sign,
                    // and a negative one is red. %1.1f rounds to one decimal, so 3.456 becomes
                    // "+3.5", using the device locale's decimal separator.
                    if( row.percentChange24h!=0){
                        holder.percentChanged.setVisibility(View.VISIBLE);
                        if (row.percentChange24h > 0) {
                            holder.percentChanged.setTextColor(ContextCompat.getColor(rowView.getContext(), R.color.colorTextGreen));
                            holder.percentChanged.setText("+" + String.format("%1.1f", row.percentChange24h));
                        } else {
                            holder.percentChanged.setTextColor(ContextCompat.getColor(rowView.getContext(), R.color.colorTextRed));
                            holder.percentChanged.setText("" + String.format("%1.1f", row.percentChange24h));
                        }
                    }else{
                        holder.percentChanged.setVisibility(View.GONE);
                    }

                    // Without a fullname, a bundled placeholder icon is used. Otherwise Picasso
                    // loads a remote PNG named after the lowercased symbol into this recycled
                    // ImageView.
                    if( row.fullname == null){
                        holder.coin_icon.setImageDrawable(ContextCompat.getDrawable(rowView.getContext(),R.drawable.ic_coin));

                    }else{

                        String imgUrl = "https://raw.githubusercontent.com/cjdowner/cryptocurrency-icons/master/128/color/" + row.symbol.toLowerCase() + ".png";
                        Picasso.with(parent.getContext()).load(imgUrl).into(holder.coin_icon);
                    }

                    // The grayscale filter is applied only under the dark theme.
                    if( UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK ){
                        Utils.setGrayScale( holder.coin_icon);
                    }


                    // In both branches below the profit gauge's width is set to 0.
                    ViewGroup.LayoutParams params = holder.profitGaugeView.getLayoutParams();

                    //Set for view if costcurrency is available
                    if( row.costCurrency != null){



                        String profitAmountStr = Converter.getCoinValueWalletStr(row.profit,row.costCurrency);
                        if (row.profit > 0) {
                            profitAmountStr = "+" + profitAmountStr;
                        }
                        // Color.parseColor needs a colour string such as "#RRGGBB", so
                        // Utils.getStatusColor must return one. The same string colours the
                        // percent text below.
                        holder.profitGaugeView.setBackgroundColor(Color.parseColor(Utils.getStatusColor(getContext(),row.profit)));

                        // Profit as a percentage of cost. For example, profit 50 on cost 200 gives
                        // 25.0, shown as "+25.0". A cost of zero (none held) gives 0.0.
                        double profitPercent = row.cost != 0 ? row.profit * 100 / row.cost : 0;
                        String profitPercentStr = String.format("%1.1f", profitPercent);

                        // The plus sign is added only when the percentage is strictly positive, so
                        // zero shows as "0.0".
                        if (profitPercent > 0) {
                            profitPercentStr = "+" + profitPercentStr;
                        }

                        // In percent style, tvProfit shows only the coloured percentage and
                        // tvProfitPercent is hidden. Otherwise tvProfit shows the amount through
                        // Utils, and tvProfitPercent shows the percentage.
                        if( profitStyle == PROFIT_STYLE_PERCENT){

                            holder.tvProfitPercent.setVisibility(View.GONE);
                            holder.tvProfit.setText(Utils.fromHtml("<font color='" + Utils.getStatusColor(getContext(),row.profit) +"'>"+profitPercentStr+"</font>"));

                        }else{
                            Utils.drawTextChanged(getContext(), holder.tvProfit,row.profit,row.costCurrency);
                            Utils.drawTextPercentChanged(getContext(), holder.tvProfitPercent,profitPercent);
                            holder.tvProfitPercent.setVisibility(View.VISIBLE);
                        }
                        params.width = 0;
                        holder.profitGaugeView.setLayoutParams(params);
                        holder.profitGaugeView.setVisibility(View.VISIBLE);
                        holder.tvProfit.setVisibility(View.VISIBLE);
                    }else{
                        // Without a cost currency the profit views are hidden. INVISIBLE keeps
                        // tvProfit's space in the layout, while tvProfitPercent is GONE.
                        holder.tvProfitPercent.setVisibility(View.GONE);
                        holder.tvProfit.setVisibility(View.INVISIBLE);
                        holder.profitGaugeView.setVisibility(View.INVISIBLE);
                        params.width = 0;
                        holder.profitGaugeView.setLayoutParams(params);
                    }
                }

                //WALLET HEADER or TOTAL
               if( rowType == CViewItem.EXCHANGE || rowType == CViewItem.TOTAL){
                   // wallet header
                   if( rowType == CViewItem.EXCHANGE) {

                       // The collapse click listener reads this tag as the wallet id to toggle.
                       holder.icCollapseButton.setTag(row.id);

                       // The labels are built from headerCurrency. For example, "USD" gives "Price
                       // USD/ Ch%" and "Value USD/ PL%".
                       holder.tvPriceHeader.setText("Price " + row.headerCurrency+  "/ Ch%");
                       holder.tvValueHeader.setText("Value " + row.headerCurrency+  "/ PL%");

                       // The icon follows the wallet type. A type not listed here leaves whatever
                       // icon the view already showed.
                       if( row.walletType == Wallet.TYPE_EXCHANGE_API ){
                           holder.coin_icon.setImageDrawable(ContextCompat.getDrawable(rowView.getContext(),R.drawable.ic_account_balance_white_24dp));

                       }else if( row.walletType == Wallet.TYPE_MANUAL_INPUT){
                           holder.coin_icon.setImageDrawable(ContextCompat.getDrawable(rowView.getContext(),R.drawable.ic_pan_tool_white_24dp));
                       } else if( row.walletType == Wallet.TYPE_MINING_WALLET){
                           holder.coin_icon.setImageDrawable(ContextCompat.getDrawable(rowView.getContext(),R.drawable.ic_mining));
                       } else if( row.walletType == Wallet.TYPE_PRIVATE_WALLET){
                           holder.coin_icon.setImageDrawable(ContextCompat.getDrawable(rowView.getContext(),R.drawable.ic_person_white_24dp));
                       }

                       // A down arrow shows a collapsed wallet and an up arrow an expanded one.
                       if( !row.isExpand){
                           holder.icCollapseButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_keyboard_arrow_down_black_24dp));
                       }else{
                           holder.icCollapseButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_keyboard_arrow_up_black_24dp));
                       }
                   }

                   holder.title.setText(row.name);

                   // The cost, profit and percent block is shown only when cost is positive. A
                   // zero or negative cost hides the block.
                   if( row.cost > 0){
                       holder.layoutCost.setVisibility(View.VISIBLE);

                       //check if profit
                       String color = "#F44336";
                       String amountProfitStr = Converter.getCoinValueWalletStr(row.profit,row.costCurrency);
                       holder.tvCost.setText(Converter.getCoinValueWalletStr(row.cost,row.costCurrency) + " "+ row.costCurrency);

                       if (row.profit > 0) {
                           color = "#4CAF50";
                           amountProfitStr = "+" + amountProfitStr;
                       }

                       // Unlike coin rows, this uses the precomputed row.profitPercent. Zero falls
                       // to the red branch and shows "0.0" without a plus.
                       if (row.profitPercent > 0) {
                           holder.percentChanged.setTextColor(ContextCompat.getColor(rowView.getContext(), R.color.colorTextGreen));
                           holder.percentChanged.setText("+" + String.format("%1.1f", row.profitPercent));
                       } else {
                           holder.percentChanged.setTextColor(ContextCompat.getColor(rowView.getContext(), R.color.colorTextRed));
                           holder.percentChanged.setText("" + String.format("%1.1f", row.profitPercent));
                       }

                       String profitStr = "<font color='" + color + "'>" + amountProfitStr + "</font> "+ row.costCurrency;
                       Utils.setTextFromHtml(holder.tvProfit,profitStr);
                       // drawTextChanged is applied to tvProfit right after the HTML text is set
                       // on the same view.
                       Utils.drawTextChanged(getContext(),holder.tvProfit,row.profit,row.costCurrency);

                       holder.percentChanged.setVisibility(View.VISIBLE);
                   }else{
                       if( rowType == CViewItem.EXCHANGE){
                           holder.layoutCost.setVisibility(View.GONE);
                       }else{
                           holder.layoutCost.setVisibility(View.GONE);
                       }
                   }

                   if( rowType == CViewItem.TOTAL){
                       // TOTAL rows split total at spaces into amount and currency. For example,
                       // "1,234.56 USD" gives "1,234.56" and "USD". A total with no space throws
                       // here and ends binding through the catch.
                       holder.balance.setText(row.total.split(" ")[0]);
                       holder.tvTotalCurrency.setText(row.total.split(" ")[1]);
                   }else{
                       holder.balance.setText(row.total);
                   }
               }
            }


        }
        catch( Exception ex ){
        }
        return rowView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only wallet header rows stay pinned at the top while the list scrolls.
        return viewType == CViewItem.EXCHANGE;
    }
}
