/*
 * Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 * The bar chart of the content_graph layout, which StatisticsActivity inflates for each statistic and
 * gives a BarData: it keeps that data and draws nothing more than a plain View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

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
