/*
 * Stand-in for androidx.percentlayout.widget.PercentLayoutHelper of AndroidX Percent Layout
 * (androidx.percentlayout:percentlayout, served by no registry here).
 *
 * Sizes the children of a percent layout before it measures them: a width or height given as a
 * fraction of the parent, and an aspect ratio (width / height) that gives one side from the other,
 * then puts the children's own sizes back after the measure. What the app uses: PercentLayoutInfo
 * with its public aspectRatio, reached through PercentFrameLayout.LayoutParams.getPercentLayoutInfo().
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    /** Layout params of a percent layout's child. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * The percent settings of one child. A negative value means "not set".
     * widthPercent / heightPercent are fractions of the parent's inner size (1 = 100%);
     * aspectRatio is width / height.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float aspectRatio = -1f;

        private boolean mSaved;
        private int mSavedWidth;
        private int mSavedHeight;

        public PercentLayoutInfo() {
        }

        /** Sets the child's size in params from the parent's inner width and height (-1 when unknown). */
        void apply(ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {
            mSaved = true;
            mSavedWidth = params.width;
            mSavedHeight = params.height;

            int w = params.width;
            int h = params.height;
            if (widthPercent >= 0 && parentWidth >= 0) {
                w = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent >= 0 && parentHeight >= 0) {
                h = Math.round(parentHeight * heightPercent);
            }
            if (aspectRatio > 0) {
                int hMargins = 0;
                int vMargins = 0;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    hMargins = m.leftMargin + m.rightMargin;
                    vMargins = m.topMargin + m.bottomMargin;
                }
                int knownW = resolve(w, parentWidth, hMargins);
                int knownH = resolve(h, parentHeight, vMargins);
                boolean widthGiven = widthPercent >= 0 || (heightPercent < 0 && knownW > 0);
                if (widthGiven && knownW >= 0) {
                    w = knownW;
                    h = Math.round(knownW / aspectRatio);
                } else if (knownH >= 0) {
                    h = knownH;
                    w = Math.round(knownH * aspectRatio);
                }
            }
            params.width = w;
            params.height = h;
        }

        /** Puts back the size the child had before apply. */
        void restore(ViewGroup.LayoutParams params) {
            if (mSaved) {
                params.width = mSavedWidth;
                params.height = mSavedHeight;
                mSaved = false;
            }
        }

        /** A size in pixels, MATCH_PARENT resolved against the parent, or -1 when it is not known. */
        private static int resolve(int size, int parentSize, int margins) {
            if (size > 0) {
                return size;
            }
            if (size == ViewGroup.LayoutParams.MATCH_PARENT && parentSize >= 0) {
                return Math.max(0, parentSize - margins);
            }
            return -1;
        }

        @Override
        public String toString() {
            return "PercentLayoutInfo width: " + widthPercent + " height: " + heightPercent
                    + " aspectRatio: " + aspectRatio;
        }
    }

    private final ViewGroup mHost;

    public PercentLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    /** Sizes the host's children from their percent settings; call before measuring them. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = innerSize(widthMeasureSpec, mHost.getPaddingLeft() + mHost.getPaddingRight());
        int parentHeight = innerSize(heightMeasureSpec, mHost.getPaddingTop() + mHost.getPaddingBottom());
        for (int i = 0; i < mHost.getChildCount(); i++) {
            View child = mHost.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.apply(params, parentWidth, parentHeight);
                }
            }
        }
    }

    /** Gives the children back the sizes they had before adjustChildren. */
    public void restoreOriginalParams() {
        for (int i = 0; i < mHost.getChildCount(); i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restore(params);
                }
            }
        }
    }

    private static int innerSize(int measureSpec, int padding) {
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return -1;
        }
        return Math.max(0, View.MeasureSpec.getSize(measureSpec) - padding);
    }

    /**
     * Reads layout_widthPercent, layout_heightPercent and layout_aspectRatio (fractions, e.g. "100%")
     * from a child's XML attributes, for those of these attrs that the app's resources declare.
     */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        if (attrs == null) {
            return info;
        }
        info.widthPercent = readFraction(context, attrs, "layout_widthPercent", info.widthPercent);
        info.heightPercent = readFraction(context, attrs, "layout_heightPercent", info.heightPercent);
        info.aspectRatio = readFraction(context, attrs, "layout_aspectRatio", info.aspectRatio);
        return info;
    }

    private static float readFraction(Context context, AttributeSet attrs, String name, float fallback) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { id });
        try {
            return a.hasValue(0) ? a.getFraction(0, 1, 1, fallback) : fallback;
        } finally {
            a.recycle();
        }
    }
}
