// Stand-in for MPAndroidChart's bar chart (a small local chart library replaces it): draws one bar per entry at its
// x slot, heights scaled to the largest y, with the x axis labels under the bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.TreeSet;

/**
 * Most setters only store their value: animation, zoom, scaling, value count, shadows, grid
 * background, description, legend and both y axes never reach onDraw, which draws at once with no
 * animation.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean scaleEnabled = true;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private int animateYMillis;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    public Description getDescription() {
        return description;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void animateY(int durationMillis) {
        animateYMillis = durationMillis;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Unlike MPAndroidChart, x labels always sit below the bars whatever position the x axis
     * holds, and no y labels, axis lines or grid lines are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data MPAndroidChart draws its no-data text; here the view stays blank.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        TreeSet<Float> xs = new TreeSet<>();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                xs.add(e.getX());
            }
        }
        if (xs.isEmpty()) {
            return;
        }
        boolean labels = xAxis.isEnabled();
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float labelHeight = labels ? textPaint.getTextSize() * 1.5f : 0f;
        float bottom = getHeight() - getPaddingBottom() - labelHeight;
        int slots = Math.round(maxX - minX) + 1;
        float slotWidth = (right - left) / slots;
        float halfBar = slotWidth * data.getBarWidth() / 2f;

        if (maxY > 0f) {
            for (BarDataSet set : data.getDataSets()) {
                barPaint.setColor(set.getColor());
                for (BarEntry e : set.getEntries()) {
                    // Zero and negative values are skipped, where MPAndroidChart would draw
                    // negative bars below a zero line.
                    if (e.getY() <= 0f) {
                        continue;
                    }
                    float cx = left + (Math.round(e.getX() - minX) + 0.5f) * slotWidth;
                    float barTop = bottom - (bottom - top) * (e.getY() / maxY);
                    canvas.drawRect(cx - halfBar, barTop, cx + halfBar, bottom, barPaint);
                }
            }
        }

        if (labels) {
            textPaint.setColor(xAxis.getTextColor());
            IAxisValueFormatter formatter = xAxis.getValueFormatter();
            float baseline = bottom + textPaint.getTextSize() * 1.2f;
            for (float x : xs) {
                String text = formatter != null ? formatter.getFormattedValue(x, xAxis)
                        : (x == (int) x ? String.valueOf((int) x) : String.valueOf(x));
                float cx = left + (Math.round(x - minX) + 0.5f) * slotWidth;
                canvas.drawText(text == null ? "" : text, cx, baseline, textPaint);
            }
        }
    }
}
