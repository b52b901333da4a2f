/*
 * Binds the empty_item layout, whose whole tree is a single ImageView, so the binding only exposes
 * that view as its root and has no child fields.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressLint("UnknownNullness")
public final class EmptyItemBinding implements ViewBinding {
  /**
   * Typed as ImageView, so getRoot returns it without a cast at the call site.
   */
  @NonNull
  private final ImageView rootView;

  private EmptyItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookups happen; the only failures are a null rootView, reported as NullPointerException,
   * and a view that is not an ImageView, which fails the cast with ClassCastException.
   */
  @NonNull
  public static EmptyItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyItemBinding((ImageView) rootView);
  }
}
