/*
 * Stand-in for androidx.percentlayout.widget.PercentFrameLayout of AndroidX Percent Layout
 * (androidx.percentlayout:percentlayout, served by no registry here).
 *
 * A FrameLayout whose children's LayoutParams carry a PercentLayoutInfo: before measuring, a child's
 * aspect ratio sets its size from its width (see PercentLayoutHelper), e.g. a child with width
 * match_parent and aspectRatio 1.5 gets height = width / 1.5.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    private final PercentLayoutHelper mHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            mHelper.restoreOriginalParams();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** FrameLayout params with the child's PercentLayoutInfo. */
    public static class LayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /** Never null: a child without percent settings gets an empty info it can fill in. */
        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            if (mPercentLayoutInfo == null) {
                mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return mPercentLayoutInfo;
        }
    }
}
