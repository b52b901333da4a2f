/*
 * View binding for the email-verification layout. inflate builds the tree from
 * R.layout.activity_email_verification and hands its root to bind. bind looks up eight required
 * children and returns one object holding the root RelativeLayout and those views. Every field is
 * final and set only by the private constructor, so a binding exists only when all eight views
 * were found. Callers either inflate a new tree or bind one that is already inflated.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
public final class ActivityEmailVerificationBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextView emailVerificationDescription;

  @NonNull
  public final TextView emailVerificationTitle;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final CoordinatorLayout snackBarView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText validationCodeEditText;

  private ActivityEmailVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button continueButton, @NonNull ImageView emailIcon,
      @NonNull TextView emailVerificationDescription, @NonNull TextView emailVerificationTitle,
      @NonNull Button resendButton, @NonNull CoordinatorLayout snackBarView,
      @NonNull Toolbar toolbar, @NonNull EditText validationCodeEditText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.emailIcon = emailIcon;
    this.emailVerificationDescription = emailVerificationDescription;
    this.emailVerificationTitle = emailVerificationTitle;
    this.resendButton = resendButton;
    this.snackBarView = snackBarView;
    this.toolbar = toolbar;
    this.validationCodeEditText = validationCodeEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied, and the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand, so the root view itself can be passed to
    // bind. A true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailVerificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup breaks out of the labelled block on a null. id still holds the last id tried,
    // which the code after the block turns into a resource name.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.emailVerificationDescription;
      TextView emailVerificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationDescription == null) {
        break missingId;
      }

      id = R.id.emailVerificationTitle;
      TextView emailVerificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationTitle == null) {
        break missingId;
      }

      id = R.id.resendButton;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityEmailVerificationBinding((RelativeLayout) rootView, continueButton,
          emailIcon, emailVerificationDescription, emailVerificationTitle, resendButton,
          snackBarView, toolbar, validationCodeEditText);
    }
    // Example: with resendButton absent, id is R.id.resendButton, and the name has the form
    // package:id/resendButton, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
