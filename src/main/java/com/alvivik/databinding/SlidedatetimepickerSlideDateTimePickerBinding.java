/*
 * Binds the views of the slide date-time picker layout to typed fields. Either inflate method
 * loads the layout resource and passes the root to bind. bind looks up each required child by ID
 * and builds the binding only when all eight children are found. Every field is final and set once
 * in the private constructor, so a binding keeps the view objects it was created with.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;
import com.alvivik.compose.slidedatetimepicker.CustomViewPager;
import com.alvivik.compose.slidedatetimepicker.SlidingTabLayout;

public final class SlidedatetimepickerSlideDateTimePickerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root it receives to LinearLayout, so
   * the layout's top element must be a LinearLayout or a ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View buttonHorizontalDivider;

  @NonNull
  public final View buttonVerticalDivider;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final CustomViewPager viewPager;

  private SlidedatetimepickerSlideDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull View buttonHorizontalDivider, @NonNull View buttonVerticalDivider,
      @NonNull Button cancelButton, @NonNull LinearLayout emptyView, @NonNull ListView listView,
      @NonNull Button okButton, @NonNull SlidingTabLayout slidingTabLayout,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.buttonHorizontalDivider = buttonHorizontalDivider;
    this.buttonVerticalDivider = buttonVerticalDivider;
    this.cancelButton = cancelButton;
    this.emptyView = emptyView;
    this.listView = listView;
    this.okButton = okButton;
    this.slidingTabLayout = slidingTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidedatetimepickerSlideDateTimePickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and layout params that depend on a parent
    // are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidedatetimepickerSlideDateTimePickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so it returns the inflated view
    // itself rather than the parent, and that view is what bind expects as the root. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.slidedatetimepicker_slide_date_time_picker, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable marking, or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidedatetimepickerSlideDateTimePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes its ID into id before searching. On the first child that is not found, the
    // break leaves this block with id naming exactly that view, and the later lookups are skipped.
    missingId: {
      id = R.id.buttonHorizontalDivider;
      View buttonHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.buttonVerticalDivider;
      View buttonVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonVerticalDivider == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires a LinearLayout root even
      // when bind is called directly rather than through inflate.
      return new SlidedatetimepickerSlideDateTimePickerBinding((LinearLayout) rootView,
          buttonHorizontalDivider, buttonVerticalDivider, cancelButton, emptyView, listView,
          okButton, slidingTabLayout, viewPager);
    }
    // Reached only through a break. getResourceName turns the numeric ID into text of the form
    // package:id/okButton, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
