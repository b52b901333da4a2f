/*
 * Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 * Only the view class is used (databinding/ContentGraphBinding, a layout no screen shows), so its data
 * is typed as plain ChartData; it draws nothing more than a plain View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;

public class BarChart extends BarLineChartBase<ChartData<?>> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
