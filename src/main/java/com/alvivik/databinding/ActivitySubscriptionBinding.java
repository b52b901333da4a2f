/*
 * Wraps the view tree of the activity_subscription layout so callers get typed, non-null
 * references to its ten named children instead of repeated id lookups. Either inflate overload
 * builds the tree and hands its root to bind, which is the only path to the private constructor.
 * bind looks up each child by id in a fixed order and throws before any object exists if one is
 * absent. The resulting object holds final references and keeps no other state.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
public final class ActivitySubscriptionBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to RelativeLayout, so a
   * layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once by the constructor to a view found under the
   * root, so callers may use them without null checks.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button managedSubscriptionStatus;

  @NonNull
  public final TextView oneSubscriptionTextView;

  @NonNull
  public final LinearLayout outerLinerLayout;

  @NonNull
  public final Button premiumMonthlyButton;

  @NonNull
  public final Button premiumYearlyButton;

  @NonNull
  public final Button removeAdsYearly;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CoordinatorLayout snackBarView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that every instance comes from bind, after all ten lookups have succeeded.
   */
  private ActivitySubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logo,
      @NonNull Button managedSubscriptionStatus, @NonNull TextView oneSubscriptionTextView,
      @NonNull LinearLayout outerLinerLayout, @NonNull Button premiumMonthlyButton,
      @NonNull Button premiumYearlyButton, @NonNull Button removeAdsYearly,
      @NonNull ScrollView scrollView, @NonNull CoordinatorLayout snackBarView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.logo = logo;
    this.managedSubscriptionStatus = managedSubscriptionStatus;
    this.oneSubscriptionTextView = oneSubscriptionTextView;
    this.outerLinerLayout = outerLinerLayout;
    this.premiumMonthlyButton = premiumMonthlyButton;
    this.premiumYearlyButton = premiumYearlyButton;
    this.removeAdsYearly = removeAdsYearly;
    this.scrollView = scrollView;
    this.snackBarView = snackBarView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout parameters suited to it while the root stays
   * detached; when attachToParent is true the root is then added with addView, so parent must not
   * be null in that case.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the RelativeLayout root of this layout; each child is found with
   * ViewBindings.findChildViewById, which searches the views beneath rootView.
   */
  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id always holds the last id tried, so after a break it names the view that was not found;
    // for example, if logo and managedSubscriptionStatus exist but oneSubscriptionTextView does
    // not, id is R.id.oneSubscriptionTextView when the block exits.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.managedSubscriptionStatus;
      Button managedSubscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (managedSubscriptionStatus == null) {
        break missingId;
      }

      id = R.id.oneSubscriptionTextView;
      TextView oneSubscriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (oneSubscriptionTextView == null) {
        break missingId;
      }

      id = R.id.outerLinerLayout;
      LinearLayout outerLinerLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerLinerLayout == null) {
        break missingId;
      }

      id = R.id.premiumMonthlyButton;
      Button premiumMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumMonthlyButton == null) {
        break missingId;
      }

      id = R.id.premiumYearlyButton;
      Button premiumYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumYearlyButton == null) {
        break missingId;
      }

      id = R.id.removeAdsYearly;
      Button removeAdsYearly = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsYearly == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      return new ActivitySubscriptionBinding((RelativeLayout) rootView, logo,
          managedSubscriptionStatus, oneSubscriptionTextView, outerLinerLayout,
          premiumMonthlyButton, premiumYearlyButton, removeAdsYearly, scrollView, snackBarView,
          toolbar);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry, so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
