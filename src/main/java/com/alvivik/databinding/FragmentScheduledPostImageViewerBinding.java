/*
 * Binds the scheduled-post image viewer layout, whose root ScrollView is also exposed as content
 * and whose single required child is a PhotoView found by ID. inflate produces the view tree and
 * hands it to bind, which either returns the binding or throws a NullPointerException naming the
 * missing ID.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.alvivik.R;

public final class FragmentScheduledPostImageViewerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final PhotoView imageViewer;

  private FragmentScheduledPostImageViewerBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView content, @NonNull PhotoView imageViewer) {
    this.rootView = rootView;
    this.content = content;
    this.imageViewer = imageViewer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledPostImageViewerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledPostImageViewerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters. Attaching happens through addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scheduled_post_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledPostImageViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens before any lookup, so a wrong root type fails with
      // ClassCastException rather than with the missing-ID message.
      ScrollView content = (ScrollView) rootView;

      id = R.id.imageViewer;
      PhotoView imageViewer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewer == null) {
        break missingId;
      }

      return new FragmentScheduledPostImageViewerBinding((ScrollView) rootView, content,
          imageViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
