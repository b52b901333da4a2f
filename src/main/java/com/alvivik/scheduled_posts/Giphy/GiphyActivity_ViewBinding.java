/*
 * Binds the Giphy activity's recycler view, search box and error text view from a source view into
 * the activity's fields, on top of the base activity binding. The constructor runs the base
 * binding before its own lookups, and unbind clears its own fields before calling the base unbind.
 * The one-argument constructor uses the window's decor view as the source.
 */
package com.alvivik.scheduled_posts.Giphy;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.alvivik.R;
import com.alvivik.base.BaseActivity_ViewBinding;

public class GiphyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GiphyActivity target;

    public GiphyActivity_ViewBinding(GiphyActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout can
        // be found under it.
        this(target, target.getWindow().getDecorView());
    }

    public GiphyActivity_ViewBinding(GiphyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchBox'", SearchView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GiphyActivity target = this.target;
        // Because the target reference is cleared below, a second unbind call lands here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchBox = null;
        target.errorTextView = null;

        super.unbind();
    }
}
