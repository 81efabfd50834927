// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry: one slice, a value and
// the label the PieChart stand-in draws beside it and in the legend.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    /** The third argument (an icon or extra data in the library) is always null in the app and is not used. */
    public PieEntry(float value, String label, Object data) {
        super(value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
