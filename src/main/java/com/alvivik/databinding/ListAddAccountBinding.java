/*
 * Builds a typed holder for the list_add_account layout that gives direct references to its
 * RelativeLayout root and three child views. A caller either inflates the layout through one of
 * the inflate overloads or passes a view it already has to bind. Every path ends in bind, which
 * looks up each child once and stops with an exception if one is absent. The fields are final, so
 * a holder always refers to the views it was built from.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class ListAddAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountType;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView textView;

  private ListAddAccountBinding(@NonNull RelativeLayout rootView, @NonNull TextView accountType,
      @NonNull CardView cardView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.accountType = accountType;
    this.cardView = cardView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAddAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout params that fit it, and attaching
    // is left to the next step. A true attachToParent therefore needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.list_add_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAddAccountBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so a break lets the code after the block name the
    // first child that was not found. For example, a layout without cardView reports cardView,
    // even though accountType was found.
    missingId: {
      id = R.id.accountType;
      TextView accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ListAddAccountBinding((RelativeLayout) rootView, accountType, cardView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
