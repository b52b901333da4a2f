/*
 * Stand-in for com.github.mikephil.charting.interfaces.datasets.IDataSet of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the entries of any data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);
}
