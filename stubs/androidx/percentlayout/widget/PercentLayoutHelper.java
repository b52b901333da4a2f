/*
 * Stand-in for androidx.percentlayout.widget.PercentLayoutHelper of AndroidX Percent Layout
 * (androidx.percentlayout:percentlayout, served by no registry here).
 *
 * Sizes the children of a percent layout before it measures them: an aspect ratio (width / height)
 * gives one side from the other, then the children's own sizes are put back after the measure. What
 * the app uses: PercentLayoutInfo with its public aspectRatio, reached through
 * PercentFrameLayout.LayoutParams.getPercentLayoutInfo().
 */
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    /** Layout params of a percent layout's child. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** The percent settings of one child: aspectRatio is width / height, negative when not set. */
    public static class PercentLayoutInfo {
        /**
         * Only aspectRatio is kept in this stub; the AndroidX PercentLayoutInfo also has
         * widthPercent, heightPercent and margin percentages, which this stub lacks.
         */
        public float aspectRatio = -1f;

        private boolean mSaved;
        private int mSavedWidth;
        private int mSavedHeight;

        /** Sets the child's size in params from the parent's inner width and height (-1 when unknown). */
        void apply(ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {
            mSaved = true;
            mSavedWidth = params.width;
            mSavedHeight = params.height;
            if (aspectRatio <= 0) {
                return;
            }
            int hMargins = 0;
            int vMargins = 0;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                hMargins = m.leftMargin + m.rightMargin;
                vMargins = m.topMargin + m.bottomMargin;
            }
            int knownW = resolve(params.width, parentWidth, hMargins);
            int knownH = resolve(params.height, parentHeight, vMargins);
            if (knownW > 0) {
                params.width = knownW;
                params.height = Math.round(knownW / aspectRatio);
            } else if (knownH >= 0) {
                params.height = knownH;
                params.width = Math.round(knownH * aspectRatio);
            }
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
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().apply(params, parentWidth, parentHeight);
            }
        }
    }

    /** Gives the children back the sizes they had before adjustChildren. */
    public void restoreOriginalParams() {
        for (int i = 0; i < mHost.getChildCount(); i++) {
            ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().restore(params);
            }
        }
    }

    private static int innerSize(int measureSpec, int padding) {
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return -1;
        }
        return Math.max(0, View.MeasureSpec.getSize(measureSpec) - padding);
    }
}
