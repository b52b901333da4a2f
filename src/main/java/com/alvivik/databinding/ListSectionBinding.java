/*
 * Binds a list section header whose whole layout is a single TextView, so rootView and the section
 * field refer to the same view. bind does no id lookup; it only rejects a null view and casts.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvivik.R;

public final class ListSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView section;

  private ListSectionBinding(@NonNull TextView rootView, @NonNull TextView section) {
    this.rootView = rootView;
    this.section = section;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionBinding bind(@NonNull View rootView) {
    // The explicit null check is needed because casting null succeeds in Java, which would
    // otherwise leave both fields null instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView section = (TextView) rootView;

    return new ListSectionBinding((TextView) rootView, section);
  }
}
