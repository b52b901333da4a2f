/*
 * Fetches account statistics as a JSON array and adds one bar chart per entry to a vertical
 * layout, in array order. onCreate issues the request; on success each object goes through
 * addGraph, which turns its parallel labels and values arrays into indexed bars with text labels
 * on the x axis.
 */
package com.alvivik.more.statistics

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ContentGraphBinding
import com.alvivik.helpers.Enums
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.IStatisticsRequestCompletionHandler
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StatisticsActivity : BaseActivity() {

    private lateinit var graphs: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        graphs = findViewById(R.id.statisticsLinearLayout)

        showProgressDialog()
        mWebManager.accountStatistics(object : IStatisticsRequestCompletionHandler {
            override fun onSuccess(statistics: JSONArray) {
                // The dialog is dismissed before parsing, so a parse error still leaves no dialog
                // open.
                dismissProgressDialog()
                try {
                    // A JSONException stops the loop: charts already added stay, later ones are
                    // skipped, and the loading-issue snackbar is shown.
                    for (i in 0 until statistics.length()) {
                        addGraph(statistics.getJSONObject(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    SnackBarManager.showLoadingIssue(this@StatisticsActivity)
                }
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@StatisticsActivity)
            }
        })
    }

    /** One statistic, {title, labels[], values[]}, as a titled bar chart. */
    private fun addGraph(statistic: JSONObject) {
        val labels = statistic.getJSONArray("labels")
        val values = statistic.getJSONArray("values")
        val entries = ArrayList<BarEntry>()
        val labelList = ArrayList<String>()
        // Loop length comes from values; a labels array shorter than values throws JSONException,
        // which the caller catches. Example: values [3, 5] with labels [a, b] give bars at x 0 and
        // 1 with heights 3 and 5, labelled a and b.
        for (i in 0 until values.length()) {
            entries.add(BarEntry(i.toFloat(), values.getDouble(i).toFloat()))
            labelList.add(labels.getString(i))
        }

        // Inflated unattached and added only at the end, so a missing title throws before any
        // half-built chart reaches the layout.
        val graph = ContentGraphBinding.inflate(layoutInflater, graphs, false)
        graph.contentGraphTextView.text = statistic.getString("title")

        val chart = graph.contentGraphBarChart
        chart.getDescription().setEnabled(false)
        chart.getLegend().setEnabled(false)
        chart.getAxisRight().setEnabled(false)
        // The left axis starts at zero; the right axis is hidden.
        chart.getAxisLeft().setAxisMinimum(0f)
        val xAxis = chart.getXAxis()
        // Granularity 1 keeps axis labels on whole indices, matching the bar positions the index
        // formatter maps to labels.
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(labelList.size)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setValueFormatter(IndexAxisValueFormatter(labelList))
        chart.setData(BarData(BarDataSet(entries, statistic.getString("title"))))
        chart.invalidate()

        graphs.addView(graph.root)
    }
}
