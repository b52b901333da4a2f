/*
 * Binds the activity_two_factor_setup layout: inflate builds the view tree from that resource and
 * passes its root to bind, which finds eight required children by id and only then calls the
 * private constructor. Each lookup must succeed in the listed order, and the first failure ends
 * the search and raises a NullPointerException that names the missing id. The binding keeps only
 * final references to the root and those children.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressWarnings("unused")
@SuppressLint("UnknownNullness")
public final class ActivityTwoFactorSetupBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to RelativeLayout, so a root of another type throws
   * ClassCastException, but only after all eight children were found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView setupCode;

  @NonNull
  public final TextView setupTwoFactorStep1;

  @NonNull
  public final TextView setupTwoFactorStep2;

  @NonNull
  public final TextView setupTwoFactorStep3;

  @NonNull
  public final CoordinatorLayout snackBarView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Like the other public fields, final and guaranteed non-null because bind refuses to construct
   * the binding without it.
   */
  @NonNull
  public final EditText validationCodeEditText;

  private ActivityTwoFactorSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull Button continueButton, @NonNull TextView setupCode,
      @NonNull TextView setupTwoFactorStep1, @NonNull TextView setupTwoFactorStep2,
      @NonNull TextView setupTwoFactorStep3, @NonNull CoordinatorLayout snackBarView,
      @NonNull Toolbar toolbar, @NonNull EditText validationCodeEditText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.setupCode = setupCode;
    this.setupTwoFactorStep1 = setupTwoFactorStep1;
    this.setupTwoFactorStep2 = setupTwoFactorStep2;
    this.setupTwoFactorStep3 = setupTwoFactorStep3;
    this.snackBarView = snackBarView;
    this.toolbar = toolbar;
    this.validationCodeEditText = validationCodeEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static ActivityTwoFactorSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFactorSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than parent; attaching is done by hand below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_two_factor_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be non-null and already inflated from this layout; ids are resolved to names
   * through rootView's resources only when a view is missing.
   */
  @NonNull
  public static ActivityTwoFactorSetupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Every break jumps past the return to the error lines below with id still set to the failing
    // lookup; for example, if setupCode is absent, continueButton's id has already been
    // overwritten by R.id.setupCode before the break, so setupCode is reported.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.setupCode;
      TextView setupCode = ViewBindings.findChildViewById(rootView, id);
      if (setupCode == null) {
        break missingId;
      }

      id = R.id.setupTwoFactorStep1;
      TextView setupTwoFactorStep1 = ViewBindings.findChildViewById(rootView, id);
      if (setupTwoFactorStep1 == null) {
        break missingId;
      }

      id = R.id.setupTwoFactorStep2;
      TextView setupTwoFactorStep2 = ViewBindings.findChildViewById(rootView, id);
      if (setupTwoFactorStep2 == null) {
        break missingId;
      }

      id = R.id.setupTwoFactorStep3;
      TextView setupTwoFactorStep3 = ViewBindings.findChildViewById(rootView, id);
      if (setupTwoFactorStep3 == null) {
        break missingId;
      }

      id = R.id.snackBarView;
      CoordinatorLayout snackBarView = ViewBindings.findChildViewById(rootView, id);
      if (snackBarView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.validationCodeEditText;
      EditText validationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeEditText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order above.
      return new ActivityTwoFactorSetupBinding((RelativeLayout) rootView, continueButton, setupCode,
          setupTwoFactorStep1, setupTwoFactorStep2, setupTwoFactorStep3, snackBarView, toolbar,
          validationCodeEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
