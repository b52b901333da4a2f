/*
 * Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineDataSet of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): a data set drawn as a line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
