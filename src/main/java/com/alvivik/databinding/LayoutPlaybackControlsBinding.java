/*
 * Binds the playback-controls layout: a FrameLayout root with pause and play TextViews and a
 * thumbnail ImageView. inflate creates the tree, and bind requires all three children, checking
 * exo_pause, exo_play and thumbnail in that order. It throws a NullPointerException with the
 * resource name of the first missing ID.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class LayoutPlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView exoPause;

  @NonNull
  public final TextView exoPlay;

  @NonNull
  public final ImageView thumbnail;

  private LayoutPlaybackControlsBinding(@NonNull FrameLayout rootView, @NonNull TextView exoPause,
      @NonNull TextView exoPlay, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // needs to cast to FrameLayout. Attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.layout_playback_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exo_pause;
      // The exo_pause and exo_play fields are typed TextView, so views with those IDs must be
      // TextViews or subclasses, or the assignment's cast fails.
      TextView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      TextView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after all three
      // children were found.
      return new LayoutPlaybackControlsBinding((FrameLayout) rootView, exoPause, exoPlay,
          thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
