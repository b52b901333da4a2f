/*
 * Finds the activity's RecyclerView in a view hierarchy and stores it on the activity's field,
 * then clears that field and the base class's bindings on unbind.
 */
package com.alvivik.scheduled_posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.base.BaseActivity_ViewBinding;

public class PastMediaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PastMediaActivity target;

  public PastMediaActivity_ViewBinding(PastMediaActivity target) {
    // Searches the window's whole decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public PastMediaActivity_ViewBinding(PastMediaActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PastMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
