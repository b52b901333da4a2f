/*
 * Stand-in for com.github.mikephil.charting.charts.Chart of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 *
 * A plain View that keeps what the app gives a chart: its data, description, legend, x axis, the
 * value-selected listener and the selected value. It draws nothing beyond what a View draws.
 * Selecting: highlightValue(...) as in the library; a tap selects the entry nearest to it along x
 * (the view's content width spans the data's x range) and tells the listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight[] mIndicesToHighlight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the data the chart shows; any selected value is cleared. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** True when there is no data or no entry in it. */
    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** The selected values, or null when nothing is selected. */
    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0;
    }

    /** Selects the value h points at (null clears the selection) without telling the listener. */
    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    /** Selects the entry at x in the data set dataSetIndex, and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || mData.getDataSetByIndex(dataSetIndex) == null) {
            highlightValue(null, callListener);
            return;
        }
        Entry e = mData.getDataSetByIndex(dataSetIndex).getEntryForXValue(x);
        highlightValue(new Highlight(x, e != null ? e.getY() : Float.NaN, dataSetIndex), callListener);
    }

    /**
     * Selects the value h points at; null, or a value that is not in the data, clears the selection.
     * With callListener the listener hears onValueSelected or onNothingSelected.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = null;
        if (h != null && mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set != null) {
                e = set.getEntryForXValue(h.getX());
            }
        }
        mIndicesToHighlight = e == null ? null : new Highlight[] { h };
        invalidate();

        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(event.getX());
            performClick();
        }
        return true;
    }

    private void selectNearest(float touchX) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float fraction = right > left ? (touchX - left) / (right - left) : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float xMin = mData.getXMin();
        float xValue = xMin + fraction * (mData.getXMax() - xMin);

        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best != null) {
            highlightValue(new Highlight(best.getX(), best.getY(), bestSet), true);
        }
    }
}
