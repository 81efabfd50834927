// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData: the data a PieChart
// shows (one data set) and how its values are written on the chart.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

    public final PieDataSet dataSet;
    public PercentFormatter valueFormatter;
    /** In dp. */
    public float valueTextSize = 13f;
    public int valueTextColor = 0xFF000000;
    public Typeface valueTypeface;
    public boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextSize(float dp) {
        valueTextSize = dp;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
