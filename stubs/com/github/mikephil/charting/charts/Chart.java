/*
 * Stand-in for com.github.mikephil.charting.charts.Chart of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 *
 * A plain View that keeps the data the app gives a chart and hands out its description, legend and
 * x axis for the app to set up. It draws nothing beyond what a View draws, and no tap selects a value,
 * so the value-selected listener is never called.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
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

    /** Nothing is ever selected here, so the listener is not kept. */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    /** Nothing is ever selected here, so there is no selection to set or clear. */
    public void highlightValue(Highlight h) {
    }
}
