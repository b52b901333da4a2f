/*
 * Binds the scheduled-posts layout, a RelativeLayout root holding a TabLayout and a ViewPager,
 * into a binding whose fields are fixed at construction. The two inflate overloads funnel into
 * bind, which checks tabs and then viewPager and stops at the first one missing. The root is held
 * both as the private rootView returned by getRoot() and as the public fragmentScheduledPosts.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvivik.R;

public final class FragmentScheduledPostsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragmentScheduledPosts;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private FragmentScheduledPostsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentScheduledPosts, @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.fragmentScheduledPosts = fragmentScheduledPosts;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // parent. The addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_scheduled_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledPostsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RelativeLayout fragmentScheduledPosts = (RelativeLayout) rootView;

      // If tabs is missing, id still holds R.id.tabs at the break, so the thrown message names
      // tabs and viewPager is never looked up.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentScheduledPostsBinding((RelativeLayout) rootView, fragmentScheduledPosts,
          tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
