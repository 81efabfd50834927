/*
 * Builds a pie chart and a matching list from DataManager's pie-chart data. refreshView fills
 * pieItems in place, gives each item a colour from a combined palette and makes one slice per item
 * in list order, then tells the adapter to redraw. The chart and the list read the same item list.
 * The mode button flips the adapter's viewMode between 0 and 1 and rebinds the rows.
 */
package com.nortevex.cryptoport.activity.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.fragment.OverviewFragment;
import com.nortevex.cryptoport.adapter.PiechartRecyclerViewAdapter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CViewItem;

import java.util.ArrayList;

/**
 * Pie of the merged holdings with one slice per coin, above the list of the same coins. Each row
 * carries its slice colour; the button switches the list between value/amount and price/24h.
 */
public class PiechartFragment extends Fragment {

    /**
     * Filled in place by DataManager and shared with the adapter, so it must stay the same list
     * object.
     */
    ArrayList<CViewItem> pieItems = new ArrayList<>();
    PiechartRecyclerViewAdapter adapter;
    PieChart pieChart;
    Button btnViewMode;

    public PiechartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_piechart, container, false);

        pieChart = view.findViewById(R.id.pie_chart);
        // Slices are shown as their share of the total, so the scale of the entry values does not
        // change the percentages.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);

        adapter = new PiechartRecyclerViewAdapter(pieItems, getContext());
        RecyclerView rvCoins = view.findViewById(R.id.rvPieItems);
        rvCoins.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoins.setAdapter(adapter);

        btnViewMode = view.findViewById(R.id.btnViewMode);
        btnViewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.viewMode = adapter.viewMode == 0 ? 1 : 0;
                // The label names the mode that the next click switches to.
                btnViewMode.setText(adapter.viewMode == 0 ? "Show price / 24h" : "Show value / amount");
                adapter.notifyDataSetChanged();
            }
        });

        refreshView();
        return view;
    }

    private void refreshView() {
        DataManager.getInstance().getCViewItemPieChartData(getContext(), pieItems, DataManager.getCurrencyViewState(getContext()));

        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : OverviewFragment.MATERIAL_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);

        // The chart colours slices in list order and starts over after the last colour, so
        // row i gets colour i modulo the palette size.
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < pieItems.size(); i++) {
            CViewItem item = pieItems.get(i);
            item.color = colors.get(i % colors.size());
            // The percentage is scaled by 1000 and truncated, so 12.3456 gives 12345. With percent
            // values on, the scale cancels out, and only the digits beyond the third decimal are
            // lost.
            entries.add(new PieEntry((int) (item.percentage * 1000), item.symbol, null));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // The same palette in the same order as assigned to the items above, so each row's colour
        // matches its slice.
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        pieChart.invalidate();

        // The list is notified after the colours are set, so the rows show them.
        adapter.notifyDataSetChanged();
    }
}
