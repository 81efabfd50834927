// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet: the slices of a pie
// with their colours and the settings for gaps, the highlight and labels drawn outside the slices.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieDataSet {

    /** Where a slice's label (X) or value (Y) is drawn: in the slice, or outside on a two-part line. */
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public final List<PieEntry> entries;
    /** Slice colours in entry order; they start over when there are more slices than colours. */
    public List<Integer> colors = Collections.singletonList(0xFF33B5E5);
    /** In dp: the gap between slices, and how far a highlighted slice sticks out. */
    public float sliceSpace = 0f;
    public float selectionShift = 12f;
    /**
     * The line to an outside label starts at this percent of the radius, runs outwards for part 1
     * (a fraction of the radius), then sideways for part 2 (also a fraction of the radius).
     */
    public float valueLinePart1OffsetPercentage = 75f;
    public float valueLinePart1Length = 0.3f;
    public float valueLinePart2Length = 0.4f;
    public ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    public ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    /** The label names the data set in the library's legend; a pie's legend lists slices, so it is unused. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setSliceSpace(float dp) {
        sliceSpace = dp;
    }

    public void setSelectionShift(float dp) {
        selectionShift = dp;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    public void setValueLinePart1Length(float fraction) {
        valueLinePart1Length = fraction;
    }

    public void setValueLinePart2Length(float fraction) {
        valueLinePart2Length = fraction;
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }
}
