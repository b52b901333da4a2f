/*
 * setChecked is the single entry point for the checked flag, and toggle goes through it. It stores
 * the flag, pushes it to Checkable descendants and requests a drawable-state refresh, and
 * onCreateDrawableState then adds the checked state while the flag is set.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/** A LinearLayout row that a ListView in a choice mode can check: it carries the checked state in its drawable state
 *  (android:state_checked, for children with duplicateParentState) and passes it on to its Checkable children.
 **/
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * Single-state array merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean mChecked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // No-op when unchanged, so repeated setChecked calls from the list do not walk the
        // children or refresh drawables.
        if (mChecked != checked) {
            mChecked = checked;
            setCheckedRecursive(this, checked);
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the merge below has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Walks the tree depth first; a Checkable child receives the state and is not descended into,
     * even if it is a ViewGroup, while non-checkable groups are searched further.
     */
    private void setCheckedRecursive(ViewGroup parent, boolean checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setCheckedRecursive((ViewGroup) child, checked);
            }
        }
    }
}
