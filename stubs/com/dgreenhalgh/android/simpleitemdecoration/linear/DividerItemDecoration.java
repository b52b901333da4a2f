/*
 * Stand-in for com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration of
 * SimpleItemDecoration (com.dgreenhalgh.android:simpleitemdecoration, served by no registry here).
 *
 * A RecyclerView.ItemDecoration for lists laid out in one line: it leaves room for its drawable after
 * every row but the last and draws the drawable there, across the list's width (its height for a
 * horizontal list). The divider's thickness is the drawable's intrinsic height (width when horizontal),
 * at least 1 px.
 */
package com.dgreenhalgh.android.simpleitemdecoration.linear;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
        if (mDivider == null || isLastItem(view, parent, state)) {
            return;
        }
        if (isHorizontal(parent)) {
            outRect.right = thickness(true);
        } else {
            outRect.bottom = thickness(false);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        int size = thickness(horizontal);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size);
            }
            mDivider.draw(canvas);
        }
    }

    private int thickness(boolean horizontal) {
        int size = horizontal ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
        return Math.max(size, 1);
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
    }

    private static boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        return position == RecyclerView.NO_POSITION || position >= count - 1;
    }
}
