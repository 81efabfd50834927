// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a View (inflated from
// layout XML) that draws its PieData as a ring of coloured slices with a hole, the centre text, the
// slice labels (inside, or outside on a two-part line), the values if asked, and a legend below.
// A tap on a slice highlights it (the slice sticks out) and reports it to the
// OnChartValueSelectedListener with Highlight x = slice index and y = slice value; a tap anywhere
// else clears the highlight and reports onNothingSelected. The pie does not turn by touch, so the
// rotation and drag settings are accepted and have no effect.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub extends View, whereas MPAndroidChart's PieChart is a ViewGroup through its Chart base
 * class. Only the (Context, AttributeSet) constructor exists here, while the library also offers
 * one taking just a Context.
 */
public class PieChart extends View {

    /** Legend sizes in dp: label text, coloured square, and the space between the two. */
    private static final float LEGEND_TEXT_SIZE = 11f;
    private static final float LEGEND_FORM_SIZE = 8f;
    private static final float LEGEND_FORM_SPACE = 4f;
    private static final float CENTER_TEXT_SIZE = 12f;

    /**
     * The description is kept for callers to configure but is never drawn in this stub, while
     * MPAndroidChart draws an enabled description's text in a corner of the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;

    private boolean usePercentValues = false;
    /** In dp, added to the padding. */
    private float extraLeft, extraTop, extraRight, extraBottom;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    /** Percent of the pie's radius. */
    private float holeRadiusPercent = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private float rotationAngle = 270f;
    private boolean highlightPerTap = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    /** In dp. */
    private float entryLabelTextSize = 13f;
    /** Index of the highlighted slice, -1 for none. */
    private int highlighted = -1;

    /** Geometry of the last drawing, which taps are matched against. */
    private float centerX, centerY, radius, holeRadius;
    private float downX, downY;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint legendPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1f));
        legendPaint.setTextSize(dp(LEGEND_TEXT_SIZE));
        centerPaint.setTextSize(dp(CENTER_TEXT_SIZE));
        centerPaint.setColor(Color.BLACK);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /**
     * MPAndroidChart uses this coefficient to keep the pie turning after a fling; this stub
     * ignores it.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * In MPAndroidChart this flag lets a one-finger drag spin the pie, and it is on by default;
     * this stub drops it.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float dp) {
        entryLabelTextSize = dp;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Highlights the slice of the first highlight's x; null clears the highlight. Tells no listener. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? -1 : Math.round(highlights[0].getX());
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        radius = 0f;
        if (data == null) {
            return;
        }
        PieDataSet set = data.dataSet;
        List<PieEntry> entries = set.entries;
        float total = 0f;
        int slices = 0;
        for (PieEntry e : entries) {
            total += e.getY();
            if (e.getY() > 0) slices++;
        }

        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        float legendHeight = drawLegend(canvas, set, left, right, bottom);
        if (!legend.drawInside) {
            bottom -= legendHeight;
        }

        labelPaint.setColor(entryLabelColor);
        labelPaint.setTextSize(dp(entryLabelTextSize));
        valuePaint.setColor(data.valueTextColor);
        valuePaint.setTextSize(dp(data.valueTextSize));
        valuePaint.setTypeface(data.valueTypeface);
        boolean labelOutside = set.xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean valueOutside = set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;

        // Room for labels outside the pie: the widest one beside the line, the line ends above and below.
        float r = Math.min(right - left, bottom - top) / 2f - dp(set.selectionShift);
        float outsideWidth = 0f;
        float outsideHeight = 0f;
        for (PieEntry e : entries) {
            if (e.getY() <= 0) continue;
            if (drawEntryLabels && labelOutside && e.getLabel() != null) {
                outsideWidth = Math.max(outsideWidth, labelPaint.measureText(e.getLabel()));
                outsideHeight = Math.max(outsideHeight, lineHeight(labelPaint));
            }
            if (data.drawValues && valueOutside) {
                outsideWidth = Math.max(outsideWidth, valuePaint.measureText(valueText(e, total)));
                outsideHeight = Math.max(outsideHeight,
                        lineHeight(valuePaint) + (drawEntryLabels && labelOutside ? lineHeight(labelPaint) : 0f));
            }
        }
        if (outsideHeight > 0f) {
            float reach = 1f + set.valueLinePart1Length;
            r = Math.min(r, Math.min(((right - left) / 2f - outsideWidth - dp(4f)) / (reach + set.valueLinePart2Length),
                    ((bottom - top) / 2f - outsideHeight) / reach));
        }
        if (r <= 0f || total <= 0f) {
            return;
        }
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = r;
        holeRadius = drawHole ? r * holeRadiusPercent / 100f : 0f;

        float space = slices > 1 ? dp(set.sliceSpace) : 0f;
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            if (entries.get(i).getY() > 0) {
                float outer = i == highlighted ? r + dp(set.selectionShift) : r;
                slicePaint.setColor(set.getColor(i));
                canvas.drawPath(slicePath(outer, angle, sweep, space), slicePaint);
            }
            angle += sweep;
        }
        if (drawHole && Color.alpha(holeColor) > 0) {
            slicePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, slicePaint);
        }

        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getY() / total * 360f;
            if (e.getY() > 0) {
                drawSliceTexts(canvas, set, i, angle + sweep / 2f,
                        drawEntryLabels ? e.getLabel() : null,
                        data.drawValues ? valueText(e, total) : null, labelOutside, valueOutside);
            }
            angle += sweep;
        }

        if (drawCenterText && centerText != null && centerText.length() > 0) {
            // The text is wrapped to the square that fits in the hole, or in the pie without one.
            int width = (int) ((drawHole ? holeRadius : r) * 1.41f);
            if (width > 0) {
                StaticLayout layout = new StaticLayout(centerText, centerPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                canvas.save();
                canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
                layout.draw(canvas);
                canvas.restore();
            }
        }
    }

    private String valueText(PieEntry e, float total) {
        float value = usePercentValues ? e.getY() / total * 100f : e.getY();
        return data.valueFormatter != null ? data.valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    private static float lineHeight(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    /** A ring segment (or a wedge without a hole), narrowed by the slice gap on both sides. */
    private Path slicePath(float outer, float start, float sweep, float space) {
        Path path = new Path();
        if (sweep >= 360f) {
            path.addCircle(centerX, centerY, outer, Path.Direction.CW);
            if (holeRadius > 0f) {
                path.addCircle(centerX, centerY, holeRadius, Path.Direction.CCW);
            }
            path.setFillType(Path.FillType.EVEN_ODD);
            return path;
        }
        float outerGap = (float) Math.toDegrees(space / outer);
        path.arcTo(new RectF(centerX - outer, centerY - outer, centerX + outer, centerY + outer),
                start + outerGap / 2f, Math.max(sweep - outerGap, 0f), true);
        if (holeRadius > 0f) {
            float innerGap = Math.min((float) Math.toDegrees(space / holeRadius), sweep);
            path.arcTo(new RectF(centerX - holeRadius, centerY - holeRadius, centerX + holeRadius, centerY + holeRadius),
                    start + sweep - innerGap / 2f, -(sweep - innerGap));
        } else {
            path.lineTo(centerX, centerY);
        }
        path.close();
        return path;
    }

    /**
     * Draws a slice's label and value at the slice's middle angle, each inside the ring or outside
     * beside the value line; when both go to the same place the label is the upper line.
     */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, int index, float midAngle,
                                String label, String value, boolean labelOutside, boolean valueOutside) {
        double rad = Math.toRadians(midAngle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        boolean stacked = label != null && value != null && labelOutside == valueOutside;
        float labelShift = stacked ? -lineHeight(labelPaint) / 2f : 0f;
        float valueShift = stacked ? lineHeight(valuePaint) / 2f : 0f;

        float insideRadius = (radius + holeRadius) / 2f;
        float insideX = centerX + cos * insideRadius;
        float insideY = centerY + sin * insideRadius;

        float outsideX = 0f;
        float outsideY = 0f;
        if ((label != null && labelOutside) || (value != null && valueOutside)) {
            float startR = radius * set.valueLinePart1OffsetPercentage / 100f;
            float bendR = radius * (1f + set.valueLinePart1Length);
            float bendX = centerX + cos * bendR;
            float bendY = centerY + sin * bendR;
            float endX = bendX + (cos >= 0 ? 1 : -1) * radius * set.valueLinePart2Length;
            linePaint.setColor(set.getColor(index));
            Path line = new Path();
            line.moveTo(centerX + cos * startR, centerY + sin * startR);
            line.lineTo(bendX, bendY);
            line.lineTo(endX, bendY);
            canvas.drawPath(line, linePaint);
            outsideX = endX + (cos >= 0 ? 1 : -1) * dp(4f);
            outsideY = bendY;
        }
        Paint.Align outsideAlign = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
        if (label != null) {
            drawCentredText(canvas, label, labelPaint, labelOutside ? outsideX : insideX,
                    (labelOutside ? outsideY : insideY) + labelShift, labelOutside ? outsideAlign : Paint.Align.CENTER);
        }
        if (value != null) {
            drawCentredText(canvas, value, valuePaint, valueOutside ? outsideX : insideX,
                    (valueOutside ? outsideY : insideY) + valueShift, valueOutside ? outsideAlign : Paint.Align.CENTER);
        }
    }

    /** Draws one line of text whose vertical middle is at y. */
    private static void drawCentredText(Canvas canvas, String text, TextPaint paint, float x, float y, Paint.Align align) {
        paint.setTextAlign(align);
        canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    /**
     * Lays the legend out in centred rows above the bottom edge (the last row yOffset above it) and
     * draws it; returns the height it takes, 0 when there is nothing to list.
     */
    private float drawLegend(Canvas canvas, PieDataSet set, float left, float right, float bottom) {
        List<PieEntry> entries = set.entries;
        if (entries.isEmpty()) {
            return 0f;
        }
        legendPaint.setColor(legend.textColor);
        legendPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(LEGEND_FORM_SIZE);
        float formSpace = dp(LEGEND_FORM_SPACE);
        float entrySpace = dp(legend.xEntrySpace);
        float maxWidth = right - left;

        List<List<Integer>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float rowWidth = 0f;
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            float width = form + formSpace + (label != null ? legendPaint.measureText(label) : 0f);
            if (!row.isEmpty() && rowWidth + entrySpace + width > maxWidth) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                rowWidth = 0f;
            }
            rowWidth += (row.isEmpty() ? 0f : entrySpace) + width;
            row.add(i);
        }
        rows.add(row);
        rowWidths.add(rowWidth);

        float lineHeight = lineHeight(legendPaint);
        float rowSpace = dp(legend.yEntrySpace);
        float height = rows.size() * lineHeight + (rows.size() - 1) * rowSpace + dp(legend.yOffset);
        float y = bottom - height;
        for (int r = 0; r < rows.size(); r++) {
            float x = left + (maxWidth - rowWidths.get(r)) / 2f;
            float middle = y + lineHeight / 2f;
            for (int i : rows.get(r)) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawRect(x, middle - form / 2f, x + form, middle + form / 2f, slicePaint);
                x += form + formSpace;
                String label = entries.get(i).getLabel();
                if (label != null) {
                    canvas.drawText(label, x, middle - (legendPaint.descent() + legendPaint.ascent()) / 2f, legendPaint);
                    x += legendPaint.measureText(label);
                }
                x += entrySpace;
            }
            y += lineHeight + rowSpace;
        }
        return height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - downX, event.getY() - downY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Here a tap on the slice that is already highlighted selects it and reports
                    // it again. MPAndroidChart's touch listener treats such a repeat tap as
                    // clearing the highlight and calls onNothingSelected.
                    select(sliceAt(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        highlighted = index;
        invalidate();
        if (listener == null) {
            return;
        }
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            PieEntry e = data.dataSet.entries.get(index);
            listener.onValueSelected(e, new Highlight(index, e.getY()));
        }
    }

    /** The slice under a point of the ring as last drawn, or -1 (outside the pie, in the hole, or no data). */
    private int sliceAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if (radius <= 0f || distance > radius || distance < holeRadius) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        List<PieEntry> entries = data.dataSet.entries;
        float total = 0f;
        for (PieEntry e : entries) total += e.getY();
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getY() <= 0) continue;
            end += entries.get(i).getY() / total * 360f;
            if (angle < end) return i;
        }
        return -1;
    }
}
