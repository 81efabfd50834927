// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: the colour key the
// PieChart stand-in draws, a coloured square and a label per slice. Only the placement the app asks
// for exists (horizontal rows, centred, at the bottom), so the three placement setters have nothing
// to change.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    /** When false the pie is shrunk so the legend sits below it instead of over it. */
    public boolean drawInside = false;
    /** In dp: space between entries of a row, between rows, and below the last row. */
    public float xEntrySpace = 6f;
    public float yEntrySpace = 0f;
    public float yOffset = 3f;
    public int textColor = 0xFF000000;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setXEntrySpace(float value) {
        xEntrySpace = value;
    }

    public void setYEntrySpace(float value) {
        yEntrySpace = value;
    }

    public void setYOffset(float value) {
        yOffset = value;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
