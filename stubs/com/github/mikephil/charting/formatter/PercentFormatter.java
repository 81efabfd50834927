// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter: writes a
// chart value that is already a percentage with one decimal and a percent sign, e.g. 25.3 -> "25.3 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
