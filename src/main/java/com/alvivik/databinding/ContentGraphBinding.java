/*
 * Binds the content_graph layout, which holds a BarChart from the MPAndroidChart library and a
 * TextView under a LinearLayout root. inflate builds the tree and passes it to bind, which takes
 * the root itself as contentGraph and looks up the two children by id before constructing the
 * binding.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressWarnings("unused")
@SuppressLint("UnknownNullness")
public final class ContentGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself under a second name, not a separate child.
   */
  @NonNull
  public final LinearLayout contentGraph;

  @NonNull
  public final BarChart contentGraphBarChart;

  @NonNull
  public final TextView contentGraphTextView;

  private ContentGraphBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentGraph,
      @NonNull BarChart contentGraphBarChart, @NonNull TextView contentGraphTextView) {
    this.rootView = rootView;
    this.contentGraph = contentGraph;
    this.contentGraphBarChart = contentGraphBarChart;
    this.contentGraphTextView = contentGraphTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGraphBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The root is cast rather than looked up, since findChildViewById searches only the views
      // below rootView; a root that is not a LinearLayout throws ClassCastException here, before
      // any child is checked.
      LinearLayout contentGraph = (LinearLayout) rootView;

      // Lookup order decides which id is reported when both views are absent: the bar chart is
      // checked first, so its id wins.
      id = R.id.content_graph_barChart;
      BarChart contentGraphBarChart = ViewBindings.findChildViewById(rootView, id);
      if (contentGraphBarChart == null) {
        break missingId;
      }

      id = R.id.content_graph_textView;
      TextView contentGraphTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentGraphTextView == null) {
        break missingId;
      }

      return new ContentGraphBinding((LinearLayout) rootView, contentGraph, contentGraphBarChart,
          contentGraphTextView);
    }
    // id is assigned before every break, so it is always set here; the failing name comes from the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
