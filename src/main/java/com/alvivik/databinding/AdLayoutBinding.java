/*
 * Binds the ad_layout resource, whose root is itself the ad container frame, so no child lookups
 * are needed and the binding cannot fail for a missing view.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressLint("UnknownNullness")
public final class AdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root: bind assigns both fields from one cast of rootView.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  private AdLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adViewContainer) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLayoutBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message rootView even though the
    // parameter is annotated non-null, since the annotation does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout adViewContainer = (FrameLayout) rootView;

    return new AdLayoutBinding((FrameLayout) rootView, adViewContainer);
  }
}
