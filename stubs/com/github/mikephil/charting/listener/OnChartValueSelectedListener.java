// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener:
// told by the PieChart stand-in when a tap selects a slice, or selects nothing.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
