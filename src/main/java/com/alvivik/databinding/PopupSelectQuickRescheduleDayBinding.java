/*
 * Binds the quick-reschedule day popup, a LinearLayout root holding a ListView and a title
 * TextView. inflate builds the layout and calls bind, which resolves both children by id and wraps
 * them with the root. bind fails on the first missing child.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class PopupSelectQuickRescheduleDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list view and the title are each found by id from the root, so their nesting inside the
   * layout does not matter to bind.
   */
  @NonNull
  public final ListView selectQuickReschedulePopupListView;

  @NonNull
  public final TextView titleTextView;

  private PopupSelectQuickRescheduleDayBinding(@NonNull LinearLayout rootView,
      @NonNull ListView selectQuickReschedulePopupListView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.selectQuickReschedulePopupListView = selectQuickReschedulePopupListView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSelectQuickRescheduleDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSelectQuickRescheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind to cast. attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.popup_select_quick_reschedule_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSelectQuickRescheduleDayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The list is checked first, so if neither view exists the message names
      // selectQuickReschedulePopupListView rather than titleTextView.
      id = R.id.selectQuickReschedulePopupListView;
      ListView selectQuickReschedulePopupListView = ViewBindings.findChildViewById(rootView, id);
      if (selectQuickReschedulePopupListView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new PopupSelectQuickRescheduleDayBinding((LinearLayout) rootView,
          selectQuickReschedulePopupListView, titleTextView);
    }
    // The id is turned into a resource name only on this failure path, so successful binds never
    // call the Resources lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
