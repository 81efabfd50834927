// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description: the chart's
// description label. The app switches it off and never gives it a text, so the PieChart stand-in
// draws no description either way.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
