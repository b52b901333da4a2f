/*
 * Shows when a managed account's posts get the most engagement, as two line charts. After the
 * layout is bound, the account passed in the intent is sent to the web manager. On success,
 * suggestions are grouped by their day field (1 to 7). The daily chart plots each day's mean rank,
 * and each day gets a 24-hour list of summed ranks stored in hourlyChartData. The hourly chart
 * first shows the day with the highest mean, and then switches whenever a point on the daily chart
 * is tapped.
 */
package com.alvivik.managed_accounts.post_time_suggestion;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IGetPostTimeSuggestionsForAccountRequestCompletionHandler;
import com.alvivik.model.ManagedAccount;
import com.alvivik.model.PostTimeSuggestion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Charts must be configured by setupCharts before data is loaded, because the daily chart's
 * selection listener reads hourlyChartData, which setupChartsWithPostTimeSuggestions fills.
 */
public class PostTimeSuggestionActivity extends BaseActivity {

    @BindView(R.id.dailyPostTimeSuggestionLineChart)
    LineChart mDailySuggestionChart;

    @BindView(R.id.hourlyPostTimeSuggestionLineChart)
    LineChart mHourlySuggestionChart;

    /**
     * Holds one 24-entry list per day, appended in day order 1 to 7, so that index day minus 1
     * finds that day's hourly values.
     */
    ArrayList<ArrayList<Entry>> hourlyChartData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbarTitle(R.layout.activity_post_time_suggestion, null);
        // Binding must come before the fetch, since the callbacks use both chart fields.
        ButterKnife.bind(this);
        fetchObjectsWithHUD(true);
    }

    @Override
    public void fetchObjectsWithHUD(boolean showHUD) {
        // The progress dialog is only shown when showHUD is true, but both callbacks dismiss it
        // either way.
        super.fetchObjectsWithHUD(showHUD);

        if (showHUD)
            showProgressDialog();

        // Precondition: the launching intent carries extras holding a ManagedAccount under the key
        // "ManagedAccount".
        ManagedAccount account = (ManagedAccount) getIntent().getExtras().get("ManagedAccount");
        mWebManager.getPostTimeSuggestionsForAccountWithCompletionHandler(account, new IGetPostTimeSuggestionsForAccountRequestCompletionHandler() {
            @Override
            public void onSuccess(List<PostTimeSuggestion> postTimeSuggestions) {
                // An empty result leaves both charts unconfigured and without data, and tells the
                // user the data is still being prepared.
                if (postTimeSuggestions.size() == 0) {
                    showNoDataAvailableDialog();
                } else {
                    setupCharts();
                    setupChartsWithPostTimeSuggestions(postTimeSuggestions);
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                // On failure the charts keep whatever they showed before, and a loading-issue
                // snackbar is shown.
                dismissProgressDialog();
                SnackBarManager.showLoadingIssue(PostTimeSuggestionActivity.this);
            }
        });
    }

    /**
     * Replaces the hourly chart's data with a single red filled line for the given entries. The
     * line is plotted against the right axis, because the left axis is disabled. The invalidate
     * call forces a redraw.
     */
    private void setHourlyChartData(List<Entry> entryArray) {
        LineDataSet dataSet = new LineDataSet(entryArray, "Hourly Post Engagement");
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2);
        dataSet.setCircleRadius(4);
        dataSet.setFillAlpha(179); // highest = 255
        dataSet.setFillColor(ResourcesCompat.getColor(getResources(), R.color.systemRed, null));
        dataSet.setCircleColor(ResourcesCompat.getColor(getResources(), R.color.systemRed, null));
        dataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.systemRed, null));
        dataSet.setDrawFilled(true);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> dataSetArray = new ArrayList<>();
        dataSetArray.add(dataSet);

        LineData chartData = new LineData(dataSetArray);
        mHourlySuggestionChart.setData(chartData);
        mHourlySuggestionChart.invalidate();
    }

    private void setupCharts() {

        mDailySuggestionChart.getDescription().setEnabled(false);
        mDailySuggestionChart.setDoubleTapToZoomEnabled(false);
        mDailySuggestionChart.getLegend().setEnabled(true);
        mDailySuggestionChart.getAxisLeft().setEnabled(false);

        mDailySuggestionChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Daily x values run from 1 to 7, so subtracting 1 gives the list index; for
                // example, tapping Wed (x = 3) shows hourlyChartData.get(2), which holds day 3's
                // hours.
                setHourlyChartData(PostTimeSuggestionActivity.this.hourlyChartData.get(((int) e.getX()) - 1));
            }

            @Override
            public void onNothingSelected() {}
        });

        XAxis xAxis = mDailySuggestionChart.getXAxis();
        xAxis.setGranularity(1);
        xAxis.setLabelCount(7);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // IndexAxisValueFormatter labels x by array index, so the empty first slot makes x = 1
        // read "Mon" and x = 7 read "Sun".
        String[] labels = {"", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat", "Sun"};
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis rightYAxis = mDailySuggestionChart.getAxisRight();
        rightYAxis.setAxisMinimum(0);
        rightYAxis.setLabelCount(6);
        rightYAxis.setDrawLabels(false);

        mHourlySuggestionChart.getDescription().setEnabled(false);
        mHourlySuggestionChart.setDoubleTapToZoomEnabled(false);
        mHourlySuggestionChart.getLegend().setEnabled(true);
        mHourlySuggestionChart.getAxisLeft().setEnabled(false);

        XAxis hourlyX = mHourlySuggestionChart.getXAxis();
        // Granularity 4 keeps the labelled hours at least four apart, even though all 24 labels
        // are supplied.
        hourlyX.setGranularity(4);
        hourlyX.setLabelCount(24);
        hourlyX.setPosition(XAxis.XAxisPosition.BOTTOM);
        hourlyX.setSpaceMin(0.1f);

        ArrayList<String> hoursLabels = new ArrayList<>();
        for (int i=0; i<24; i++) {
            // Hourly x values 0 to 23 are UTC hours, so each label is that UTC hour shown as local
            // clock time.
            hoursLabels.add(hourUTCToLocalTimeZone(String.valueOf(i)));
        }

        hourlyX.setValueFormatter(new IndexAxisValueFormatter(hoursLabels));

        YAxis hourlyYAxis = mHourlySuggestionChart.getAxisRight();
        hourlyYAxis.setAxisMinimum(0);
        hourlyYAxis.setLabelCount(6);
        hourlyYAxis.setDrawLabels(false);
    }

    private void setupChartsWithPostTimeSuggestions(List<PostTimeSuggestion> postTimeSuggestions) {

        ArrayList<PostTimeSuggestion> week1 = new ArrayList<>();
        ArrayList<PostTimeSuggestion> week2 = new ArrayList<>();
        ArrayList<PostTimeSuggestion> week3 = new ArrayList<>();
        ArrayList<PostTimeSuggestion> week4 = new ArrayList<>();
        ArrayList<PostTimeSuggestion> week5 = new ArrayList<>();
        ArrayList<PostTimeSuggestion> week6 = new ArrayList<>();
        ArrayList<PostTimeSuggestion> week7 = new ArrayList<>();

        for (PostTimeSuggestion postTimeSuggestion : postTimeSuggestions) {
            // Suggestions whose day value is outside 1 to 7 fall to the default branch and are
            // left out of both charts.
            switch (postTimeSuggestion.week) {
                case 1:
                    week1.add(postTimeSuggestion);
                    break;
                case 2:
                    week2.add(postTimeSuggestion);
                    break;
                case 3:
                    week3.add(postTimeSuggestion);
                    break;
                case 4:
                    week4.add(postTimeSuggestion);
                    break;
                case 5:
                    week5.add(postTimeSuggestion);
                    break;
                case 6:
                    week6.add(postTimeSuggestion);
                    break;
                case 7:
                    week7.add(postTimeSuggestion);
                    break;
                default:
                    break;
            }
        }

        // Each day's point is its mean rank; a day with no suggestions plots as 0.
        float week1Average = averageTotalFromData(week1);
        float week2Average = averageTotalFromData(week2);
        float week3Average = averageTotalFromData(week3);
        float week4Average = averageTotalFromData(week4);
        float week5Average = averageTotalFromData(week5);
        float week6Average = averageTotalFromData(week6);
        float week7Average = averageTotalFromData(week7);

        ArrayList<Entry> entryArray = new ArrayList<>();
        entryArray.add(new Entry(1, week1Average));
        entryArray.add(new Entry(2, week2Average));
        entryArray.add(new Entry(3, week3Average));
        entryArray.add(new Entry(4, week4Average));
        entryArray.add(new Entry(5, week5Average));
        entryArray.add(new Entry(6, week6Average));
        entryArray.add(new Entry(7, week7Average));

        LineDataSet dataSet = new LineDataSet(entryArray, "Daily Post Engagement");
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2);
        dataSet.setCircleRadius(4);
        dataSet.setFillAlpha(179); // highest = 255
        dataSet.setFillColor(ResourcesCompat.getColor(getResources(), R.color.systemBlue, null));
        dataSet.setCircleColor(ResourcesCompat.getColor(getResources(), R.color.systemBlue, null));
        dataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.systemBlue, null));
        dataSet.setDrawFilled(true);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> dataSetArray = new ArrayList<>();
        dataSetArray.add(dataSet);

        LineData chartData = new LineData(dataSetArray);
        mDailySuggestionChart.setData(chartData);
        mDailySuggestionChart.invalidate();

        // Fill up hourly charts here
        setupHourlyChartDataUsingData(week1);
        // Call order matters: these calls append to hourlyChartData, so calling them for days 1 to
        // 7 in sequence makes each list's index match its day minus 1.
        setupHourlyChartDataUsingData(week2);
        setupHourlyChartDataUsingData(week3);
        setupHourlyChartDataUsingData(week4);
        setupHourlyChartDataUsingData(week5);
        setupHourlyChartDataUsingData(week6);
        setupHourlyChartDataUsingData(week7);

        ArrayList<Float> arrayListToCheckMax = new ArrayList<>();
        arrayListToCheckMax.add(week1Average);
        arrayListToCheckMax.add(week2Average);
        arrayListToCheckMax.add(week3Average);
        arrayListToCheckMax.add(week4Average);
        arrayListToCheckMax.add(week5Average);
        arrayListToCheckMax.add(week6Average);
        arrayListToCheckMax.add(week7Average);

        // Scans for the largest daily average, starting from -1.
        float max = -1;
        for (float f : arrayListToCheckMax) {
            if (f > max) {
                max = f;
            }
        }

        // indexOf returns the first match, so ties go to the earliest day; for example, averages
        // 2, 5, 5, 1, 0, 0, 0 give index 1, and day 2's hours are shown.
        int positionOfMax = arrayListToCheckMax.indexOf(max);
        setHourlyChartData(this.hourlyChartData.get(positionOfMax));
        // Clears any highlight on the daily chart, so that no day looks selected even though the
        // best day's hours are shown.
        mDailySuggestionChart.highlightValue(null);
    }

    /**
     * Builds the 24 hourly points for one day and appends them to hourlyChartData.
     */
    private void setupHourlyChartDataUsingData(List<PostTimeSuggestion> dataArray) {
        ArrayList<Entry> entryArray = new ArrayList<>();

        // Initialize 24 hours
        for (int i=0; i<24; i++)
            entryArray.add(new Entry(i, 0));

        // Load data to array
        for (PostTimeSuggestion postTimeSuggestion : dataArray) {

            // The hour value must be within 0 to 23; anything else makes get throw
            // IndexOutOfBoundsException. Several suggestions for the same hour add up; for
            // example, ranks 3 and 4 at hour 9 give y = 7.
            float oldValue = entryArray.get(postTimeSuggestion.hour).getY();

            entryArray.set(postTimeSuggestion.hour, new Entry(postTimeSuggestion.hour, oldValue + postTimeSuggestion.rank.floatValue()));
        }

        this.hourlyChartData.add(entryArray);
    }

    private void showNoDataAvailableDialog() {
        new AlertDialog.Builder(this)
                .setTitle("No post data available")
                .setMessage("We are still crunching your data, please check back shortly.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Turns a UTC hour string into a local label such as "3 PM". Parsing with pattern H in UTC
     * gives that hour on 1 January 1970, and formatting in the default zone applies the offset for
     * that instant. For example, take "13", a zone at +2h today and +1h in 1970. The shift gives
     * 14:00 UTC, which is formatted at +1h as "3 PM"; the AM/PM text follows the default locale.
     */
    private String hourUTCToLocalTimeZone(String pHourUTC) {
        SimpleDateFormat formatter = new SimpleDateFormat("H", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = formatter.parse(pHourUTC);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("h a", Locale.getDefault());

            TimeZone timeZone = TimeZone.getDefault();
            // The parsed hour lies on 1 January 1970: shift it by how the zone's offset today differs from then
            long milliseconds = date.getTime() + timeZone.getOffset(System.currentTimeMillis()) - timeZone.getOffset(date.getTime());
            Date resultDate = new Date(milliseconds);

            dateFormatter.setTimeZone(TimeZone.getDefault());

            return dateFormatter.format(resultDate);

        } catch (ParseException e) {
            // A string that cannot be parsed gets an empty label instead of an exception.
            return "";
        }
    }

    /**
     * Returns the mean rank of the given suggestions.
     */
    private float averageTotalFromData(List<PostTimeSuggestion> data) {

        float total = 0;

        for (PostTimeSuggestion postTimeSuggestion : data) {
            total += postTimeSuggestion.rank;
        }

        // An empty list returns 0 instead of 0/0, which would be NaN and could not be plotted.
        return data.isEmpty() ? 0 : total/data.size();
    }
}
