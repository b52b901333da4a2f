/*
 * Binds the list item layout's icon and title text views to typed fields. It follows the same
 * inflate-then-bind path: inflate loads the layout without attaching it, adds it to the parent
 * only on request, and bind builds the binding only when both children are present.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class SlidedatetimepickerSlideDateTimePickerListItemBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so this layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView title;

  private SlidedatetimepickerSlideDateTimePickerListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidedatetimepickerSlideDateTimePickerListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidedatetimepickerSlideDateTimePickerListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated item as the returned view. When attachToParent is true it is added
    // to a parent that must be non-null.
    View root = inflater.inflate(R.layout.slidedatetimepicker_slide_date_time_picker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidedatetimepickerSlideDateTimePickerListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If icon is missing, the block exits with id still equal to R.id.icon and title is never
    // looked up, so the error names icon.
    missingId: {
      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SlidedatetimepickerSlideDateTimePickerListItemBinding((FrameLayout) rootView, icon,
          title);
    }
    // Turns the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
