/*
 * Binds the image-quality popup, a LinearLayout root around one ListView, so popup code can reach
 * the list as a field. inflate creates the view tree and delegates to bind. bind resolves the
 * ListView by id and returns the binding, or throws NullPointerException with the missing resource
 * name.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class PopupSelectImageQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView selectImageQualityPopupListView;

  private PopupSelectImageQualityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView selectImageQualityPopupListView) {
    this.rootView = rootView;
    this.selectImageQualityPopupListView = selectImageQualityPopupListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSelectImageQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSelectImageQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. Attaching then happens
    // through addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.popup_select_image_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSelectImageQualityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before the lookup so the throw after the block can name this resource if it is
      // absent.
      id = R.id.selectImageQualityPopupListView;
      ListView selectImageQualityPopupListView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageQualityPopupListView == null) {
        break missingId;
      }

      return new PopupSelectImageQualityBinding((LinearLayout) rootView,
          selectImageQualityPopupListView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
