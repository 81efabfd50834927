/*
 * Shows the portfolio overview page: a header with the total value, the 1h and 24h changes and
 * cost and profit, a list of holdings, and a donut pie chart of each holding's share. Each redraw
 * goes through refreshView. It reads the total from the hosting MainActivity's first item, gets
 * the list rows from DataManager for the current currency view state, folds small shares into an
 * "Other" slice and feeds the chart. onCreateView must run first, because it binds the header
 * views into holder, builds the list adapter and configures the chart that refreshView then fills.
 * Tapping a slice puts its symbol and share in the chart's center, and pull-to-refresh asks the
 * host activity to reload data.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.CoinDataActivity;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.activity.chart.PieChartActivity;
import com.nortevex.cryptoport.adapter.WalletListViewAdapter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CViewItem;
import com.nortevex.cryptoport.util.Utils;

import java.util.ArrayList;

public class OverviewFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, OnChartValueSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Ten colors placed first in the slice palette built by setData, so the first ten slices use
     * them in this order before the library's template colors.
     */
    public static final int[] MATERIAL_COLORS = {
            ColorTemplate.rgb("#FDBF5C"),
            ColorTemplate.rgb("#EF6076"),
            ColorTemplate.rgb("#04BDA6"),
            ColorTemplate.rgb("#00B0D2"),
            ColorTemplate.rgb("#455376"),
            ColorTemplate.rgb("#5FBD6C"),
            ColorTemplate.rgb("#915F96"),
            ColorTemplate.rgb("#F8DB59"),
            ColorTemplate.rgb("#AD5451"),
            ColorTemplate.rgb("#283150")
    };
    private String mParam1;
    private String mParam2;

    private WalletsFragment.OnFragmentInteractionListener mListener;
    /**
     * Reuses the wallet adapter's ViewHolder type to keep the header's views. onCreateView fills
     * it and renderTotal writes into it, so renderTotal cannot run before the view is created.
     */
    WalletListViewAdapter.ViewHolder holder = new WalletListViewAdapter.ViewHolder();

    /**
     * The slice list last shown in the chart, in the same order as the pie entries;
     * onValueSelected maps a highlighted slice index back to an item through it.
     */
    ArrayList<CViewItem> pieItems;
    /**
     * Colors handed to the pie data set, which picks a slice's color by the slice index and wraps
     * around to the start of this list.
     */
    ArrayList<Integer> sliceColors = new ArrayList<>();
    private PieChart mChart;

    ListView walletListView;
    ArrayList<CViewItem> walletItems;
    WalletListViewAdapter walletAdapter;
    SwipeRefreshLayout swipeContainer;

    protected Typeface chartTypeface;
    TextView changed1hText;
    TextView changed24hText;
    TextView percentChanged24hText;
    TextView percentChanged1hText;
    /**
     * Builds the chart's center label: the whole text is enlarged 1.5 times, centered, and tinted
     * with the color resolved from the theme attribute colorTextPrice. It calls getContext(), so
     * it only works while the fragment is attached.
     */
    private SpannableString generateCenterSpannableText(String centerText) {

        SpannableString s = new SpannableString(centerText);
        s.setSpan(new RelativeSizeSpan(1.5f), 0, centerText.length(), 0);
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true follows references to a final value, so data
        // holds the color integer when the attribute resolves to a color.
        getContext().getTheme().resolveAttribute(R.attr.colorTextPrice, typedValue, true);
        int color = typedValue.data;


        s.setSpan(new AlignmentSpan() {
            @Override
            public Layout.Alignment getAlignment() {
                return Layout.Alignment.ALIGN_CENTER;
            }
        }, 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        return s;
    }

    /**
     * Configures the chart once per created view: percentage values, a transparent hole at 70
     * percent of the radius that shows center text, touch rotation, and tap highlighting with this
     * fragment as listener. It also places a horizontal legend centered under the chart in the
     * theme's colorTextDarkGray. No data is set here; setData supplies it.
     */
    private void loadPieChart(View v) {

        mChart = v.findViewById(R.id.pie_chart);

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // This call replaces the offsets set a few lines above, so the chart ends up with 20 on
        // the left and right and none on top and bottom.
        mChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.TRANSPARENT);

        mChart.setHoleRadius(70f);

        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);


        mChart.setOnChartValueSelectedListener(this);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorTextDarkGray, typedValue, true);
        int color = typedValue.data;
        // entry label styling
        mChart.setDrawEntryLabels(false);
        // Entry labels start off here; setData turns them on or off again each time data is set,
        // depending on how many items it gets.
        mChart.setEntryLabelColor(color);

        l.setTextColor(color);

        mChart.setEntryLabelTextSize(12f);

    }

    /**
     * Builds the chart's slice list. Items whose share is above 0.025 keep their own slice, and
     * the rest are summed into one trailing "Other" item, which is added even when that sum is 0.
     * For example, shares 0.5, 0.47, 0.02 and 0.01 give three slices: 0.5, 0.47 and Other at 0.03.
     * The new list is also stored in pieItems, and it holds the source item objects themselves.
     */
    private ArrayList<CViewItem> migrateCViewItem(ArrayList<CViewItem> sourceItems) {
        ArrayList<CViewItem> items = new ArrayList<>();
        pieItems = items;
        double otherPercentage = 0.0;
        for (CViewItem t : sourceItems
                ) {
            t.percentage = t.percentage;
            if (t.percentage > 0.025) {
                items.add(t);
            } else {
                otherPercentage += t.percentage;
            }
        }
        // The "Other" item is built with type COIN so that setData, which charts only COIN items,
        // includes it.
        CViewItem other = new CViewItem(CViewItem.COIN, 1, "Other", "");
        other.symbol = "Other";
        other.percentage = otherPercentage;
        items.add(other);

        return items;
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from it.
     */
    public static OverviewFragment newInstance() {
        OverviewFragment fragment = new OverviewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public OverviewFragment() {
        // Required empty public constructor
    }


    /**
     * Fills the header from the total item. item.total must hold the amount and the currency
     * separated by a space. The first part goes to the balance view, and the second labels the 1h
     * and 24h change amounts. A positive cost shows the cost block with profit and profit
     * percentage in the cost currency. Otherwise the block is hidden and its texts are reset to a
     * dash.
     */
    private void renderTotal(CViewItem item) {

        holder.title.setText(item.name);
        holder.balance.setText(item.total.split(" ")[0]);
        String priceCurrency = item.total.split(" ")[1];
        holder.tvTotalCurrency.setText(priceCurrency);

        Utils.drawTextPercentChanged(getContext(),
                percentChanged1hText, item.percentChange1h);

        Utils.drawTextPercentChanged(getContext(),
                percentChanged24hText, item.percentChange24h);

        Utils.drawTextChanged(getContext(),
                changed1hText, item.change1h, priceCurrency);

        Utils.drawTextChanged(getContext(),
                changed24hText, item.change24h, priceCurrency);

        if (item.cost > 0) {

            holder.layoutCost.setVisibility(View.VISIBLE);
            String profitValueStr = "";
            String profitCurrencyStr = "";

            // BTC amounts keep six decimals, and other currencies are rounded to whole units, both
            // with grouping. In an English locale a cost of 0.5 BTC shows as "0.500000 BTC", and
            // 1234.6 in another currency shows as "1,235" followed by that currency.
            if (item.costCurrency.equals("BTC")) {
                profitValueStr = String.format("%1$,.6f", item.cost);
                holder.tvCost.setText(profitValueStr + " " + item.costCurrency);

                profitValueStr = String.format("%1$,.6f ", item.profit);

            } else {
                profitValueStr = String.format("%1$,.0f", item.cost);
                holder.tvCost.setText(profitValueStr + " " + item.costCurrency);

                profitValueStr = String.format("%1$,.0f ", item.profit);

            }
            String color = "#F44336";
            if (item.profit > 0) {
                color = "#4CAF50";
                profitValueStr = "+" + profitValueStr;
            }

            if (item.profitPercent > 0) {


            }

            Utils.drawTextPercentChanged(getContext(), holder.percentChanged, item.profitPercent);

            // The profit amount is labelled with the cost currency, the unit in which cost and
            // profit are both measured.
            Utils.drawTextChanged(getContext(), holder.tvProfit, item.profit, item.costCurrency);


            profitCurrencyStr = item.costCurrency;
            String profitStr = "<font color='" + color + "'>" + profitValueStr + "</font> " + profitCurrencyStr;

            holder.percentChanged.setVisibility(View.VISIBLE);

        } else {
            holder.percentChanged.setText("");
            holder.tvProfit.setText("-");
            holder.tvCost.setText("-");
            holder.layoutCost.setVisibility(View.GONE);
        }

    }

    /**
     * Turns the slice list into pie entries and redraws the chart; it does nothing until
     * loadPieChart has set mChart. Only COIN items become entries. Each is valued at its share
     * times 1000, truncated to an integer, so a share of 0.4567 becomes 456. The chart's
     * percentage mode rescales these, and onValueSelected divides by 10 to print a percent. Slice
     * labels are drawn only when fewer than ten items are passed, and value texts are turned off.
     */
    private void setData(ArrayList<CViewItem> items) {
        if (mChart != null) {
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            for (CViewItem item : items) {
                if (item.type == CViewItem.COIN) {
                    int percent = (int) (item.percentage * 1000);
                    entries.add(new PieEntry(percent, item.symbol, null));

                }
            }
            if (items.size() < 10) {
                mChart.setDrawEntryLabels(true);
            } else {
                mChart.setDrawEntryLabels(false);
            }
            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

// add a lot of colors
            for (int c : MATERIAL_COLORS) sliceColors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS) sliceColors.add(c);
            for (int c : ColorTemplate.MATERIAL_COLORS) sliceColors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS) sliceColors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS) sliceColors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS) sliceColors.add(c);
            sliceColors.add(ColorTemplate.getHoloBlue());

            // Slice colors come from this list by slice index, so the order of the palette loops
            // above decides which color each slice gets.
            dataSet.setColors(sliceColors);
            dataSet.setValueLinePart1OffsetPercentage(80.f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(12f);
            data.setValueTextColor(Color.BLACK);
            data.setValueTypeface(chartTypeface);
            data.setDrawValues(false);

            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            // Forces a redraw so the new data shows at once.
            mChart.invalidate();
        }
    }

    private void updateLayout() {

    }

    /**
     * Advances the currency view state stored by DataManager, then redraws so the header, list and
     * chart use the new state.
     */
    public void nextCurrencyViewMode() {
        DataManager.getNextCurrencyViewState(getContext());

        refreshView();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WalletsFragment's listener interface, not the one nested in this
        // class; any other host throws a RuntimeException as soon as it attaches.
        if (context instanceof WalletsFragment.OnFragmentInteractionListener) {
            mListener = (WalletsFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the header views into holder first, since refreshView at the end of this method
        // writes into them through renderTotal.
        View rowView = inflater.inflate(R.layout.fragment_overview, container, false);

        holder.layoutCost = rowView.findViewById(R.id.layoutCost);
        holder.tvCost = rowView.findViewById(R.id.tvCost);
        holder.tvProfit = rowView.findViewById(R.id.tvProfit);
        holder.percentChanged = rowView.findViewById(R.id.tvPercentChanged);

        holder.tvTotalCurrency = rowView.findViewById(R.id.tvTotalCurrency);

        holder.title = rowView.findViewById(R.id.tvTitle);

        holder.coin_icon = rowView.findViewById(R.id.coin_icon);

        holder.balance = rowView.findViewById(R.id.tvBalance);

        percentChanged24hText = rowView.findViewById(R.id.tvPercentChanged24h);
        percentChanged1hText = rowView.findViewById(R.id.tvPercentChanged1h);

        changed1hText = rowView.findViewById(R.id.tvChanged1h);
        changed24hText = rowView.findViewById(R.id.tvChanged24h);


        walletListView = rowView.findViewById(R.id.mainport_listview);

        ImageButton chartInfoButton = rowView.findViewById(R.id.btnChartInfo);
        chartInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pieChartIntent = new Intent(getContext(), PieChartActivity.class);
                getContext().startActivity(pieChartIntent);
            }
        });

        // The click handler below reads walletItems when the click happens, so it sees whatever
        // list refreshView last stored in the field.
        walletItems = new ArrayList<>();

        int style = WalletListViewAdapter.PROFIT_STYLE_NORMAL;
        walletAdapter = new WalletListViewAdapter(getContext(), walletItems, style);
        walletListView.setAdapter(walletAdapter);

        walletListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                Intent intent = new Intent(getContext(), CoinDataActivity.class);
                // Opens the coin detail screen with the clicked row's item passed under the
                // "COIN_DATA" extra.
                intent.putExtra("COIN_DATA", walletItems.get(position));
                getContext().startActivity(intent);

            }
        });

        walletListView.setFocusable(false);

        swipeContainer = rowView.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);

        // The chart must be configured before refreshView runs, because setData skips all its work
        // while mChart is null.
        loadPieChart(rowView);

        refreshView();

        Log.d("onCreate", "Success");
        return rowView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Asks the host to reload data and hides the refresh spinner straight away, without
        // waiting for the reload to finish.
        mListener.refreshData();

        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try {
            // For a pie chart the highlight's x value is the slice index, which is looked up in
            // pieItems. Its y value is the stored value, share times 1000, so dividing by 10 gives
            // the percent: 456 becomes 45.6%. Any exception, such as an index outside pieItems, is
            // ignored and leaves the center text as it was.
            int itemIndex = Math.round(h.getX());
            mChart.setCenterText(generateCenterSpannableText(pieItems.get(itemIndex).symbol + "\n" + (h.getY() / 10) + "%"));
        } catch (Exception exception) {

        }
    }

    public void refreshView() {

        // Requires the host activity to be MainActivity, with the portfolio total as the first
        // item of mCViewItems; the cast or get(0) throws otherwise.
        CViewItem itemTotal = ((MainActivity) getContext()).mCViewItems.get(0);

        renderTotal(itemTotal);
        int currencyViewState = DataManager.getCurrencyViewState(getContext());
        // The list returned for the current currency view state replaces walletItems before the
        // adapter is notified.
        walletItems = DataManager.getInstance().getCViewItemPieChartData(getContext(), walletItems, currencyViewState);
        walletAdapter.notifyDataSetChanged();
        Utils.setListViewHeightBasedOnChildren(walletListView);

        updateLayout();

        // The chart is built from the same rows as the list, with small shares merged into
        // "Other".
        pieItems = migrateCViewItem(walletItems);
        setData(pieItems);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 2000);
        }
    }

    /**
     * Lets this fragment pass interactions and refresh requests to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void refreshData();
    }

}
