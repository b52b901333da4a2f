/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here):
 * a chart View that keeps its LineData, hands out its axes for the app to set up, and draws nothing
 * more than a plain View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
