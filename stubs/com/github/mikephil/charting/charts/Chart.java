/*
 * Stand-in for com.github.mikephil.charting.charts.Chart of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 *
 * A plain View that keeps the data the app gives a chart and hands out its description, legend and
 * x axis for the app to set up. It draws nothing beyond what a View draws. A tap selects the entry
 * whose x is nearest to it, the view's content width spanning the data's x range, and tells the
 * value-selected listener.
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

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || mData == null || mSelectionListener == null) {
            return true;
        }
        List<Entry> entries = new ArrayList<>();
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        IDataSet<? extends Entry> dataSet;
        for (int i = 0; (dataSet = mData.getDataSetByIndex(i)) != null; i++) {
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                entries.add(entry);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
            }
        }
        if (entries.isEmpty()) {
            return true;
        }
        int contentWidth = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float x = xMin + (event.getX() - getPaddingLeft()) / contentWidth * (xMax - xMin);
        Entry nearest = entries.get(0);
        for (Entry entry : entries) {
            if (Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = entry;
            }
        }
        mSelectionListener.onValueSelected(nearest, new Highlight());
        return true;
    }

    /** Nothing is drawn here, so there is no selection to set or clear. */
    public void highlightValue(Highlight h) {
    }
}
