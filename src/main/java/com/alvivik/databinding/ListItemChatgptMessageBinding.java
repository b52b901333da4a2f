/*
 * Binds the list_item_chatgpt_message layout, a FrameLayout root holding a button, a LinearLayout
 * and three text views, into one object with a public field per child. The inflate overloads
 * create the view tree and pass its root to bind. bind finds the five children in turn, builds the
 * holder only when all five are present, and otherwise throws with the name of the first ID it
 * could not find.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class ListItemChatgptMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout copyButtonLinearLayout;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageType;

  private ListItemChatgptMessageBinding(@NonNull FrameLayout rootView,
      @NonNull Button applyButton, @NonNull LinearLayout copyButtonLinearLayout,
      @NonNull TextView icon, @NonNull TextView message, @NonNull TextView messageType) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.copyButtonLinearLayout = copyButtonLinearLayout;
    this.icon = icon;
    this.message = message;
    this.messageType = messageType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatgptMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the root's own layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatgptMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here. The explicit addView that follows is what attaches
    // the root, which is why attachToParent with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_chatgpt_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatgptMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID into id before searching, and a null result jumps past the return to
    // the error path. For example, a missing message view leaves id equal to R.id.message, and
    // messageType is never looked up.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.copyButtonLinearLayout;
      LinearLayout copyButtonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      // icon is looked up as a TextView, so the layout must give that ID to a TextView or a
      // subclass.
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageType;
      TextView messageType = ViewBindings.findChildViewById(rootView, id);
      if (messageType == null) {
        break missingId;
      }

      // Requires a FrameLayout root; a layout whose root is of another type makes this cast throw.
      return new ListItemChatgptMessageBinding((FrameLayout) rootView, applyButton,
          copyButtonLinearLayout, icon, message, messageType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
