/*
 * Attaches a daily and an hourly line chart to the activity's fields by id, after the parent
 * binding has done its own setup. On unbind it clears both before handing over to the parent.
 */
package com.alvivik.managed_accounts.post_time_suggestion;

import android.view.View;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.alvivik.R;
import com.alvivik.base.BaseActivity_ViewBinding;

public class PostTimeSuggestionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PostTimeSuggestionActivity target;

  public PostTimeSuggestionActivity_ViewBinding(PostTimeSuggestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for both charts; the one-argument constructor passes the window's
   * decor view.
   */
  public PostTimeSuggestionActivity_ViewBinding(PostTimeSuggestionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mDailySuggestionChart = Utils.findRequiredViewAsType(source, R.id.dailyPostTimeSuggestionLineChart, "field 'mDailySuggestionChart'", LineChart.class);
    target.mHourlySuggestionChart = Utils.findRequiredViewAsType(source, R.id.hourlyPostTimeSuggestionLineChart, "field 'mHourlySuggestionChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    PostTimeSuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind hits the check above and throws.
    this.target = null;

    target.mDailySuggestionChart = null;
    target.mHourlySuggestionChart = null;

    super.unbind();
  }
}
