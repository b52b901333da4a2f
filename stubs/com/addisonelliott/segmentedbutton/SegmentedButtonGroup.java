/*
 * Stand-in for com.addisonelliott.segmentedbutton.SegmentedButtonGroup of the SegmentedButton library
 * (com.addisonelliott:segmentedbutton, served by no registry here).
 *
 * A segmented control: a LinearLayout (horizontal unless set otherwise) holding SegmentedButton
 * children, exactly one of them selected. The position is the selected segment's index among the
 * SegmentedButton children (0 at first). Clicking a segment selects it, and the OnPositionChangedListener
 * hears the new position at once; the drawn selection marker then slides there.
 * Drawing: a rounded marker in the theme's colorAccent behind the selected segment, and an optional
 * rounded border.
 * App attributes: sbg_borderColor (color), sbg_radius, sbg_borderWidth (dimension).
 */
package com.addisonelliott.segmentedbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SegmentedButtonGroup extends LinearLayout {

    /** Told the new position each time the selected segment changes. */
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    /**
     * Always starts at 0 in this stub, which reads no sbg_position attribute; the library takes
     * the starting segment from it.
     */
    private int mPosition = 0;
    private float mMarkerPosition = 0f;
    private OnPositionChangedListener mListener;
    private ValueAnimator mAnimator;

    private final int mSelectedBackgroundColor;
    private float mRadius = 0f;
    private float mBorderWidth = 0f;
    private int mBorderColor = Color.BLACK;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // The marker always takes the theme's colorAccent in this stub; the library takes its
        // color from the sbg_selectedBackground attribute.
        mSelectedBackgroundColor = themeAccent(context);
        readAppAttributes(context, attrs);
    }

    private static int themeAccent(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF2196F3;
    }

    private void readAppAttributes(Context context, AttributeSet attrs) {
        TypedArray a = SegmentedButton.obtain(context, attrs, "sbg_radius");
        if (a != null) {
            if (a.hasValue(0)) mRadius = a.getDimension(0, 0f);
            a.recycle();
        }
        a = SegmentedButton.obtain(context, attrs, "sbg_borderWidth");
        if (a != null) {
            if (a.hasValue(0)) mBorderWidth = a.getDimension(0, 0f);
            a.recycle();
        }
        a = SegmentedButton.obtain(context, attrs, "sbg_borderColor");
        if (a != null) {
            if (a.hasValue(0)) mBorderColor = a.getColor(0, mBorderColor);
            a.recycle();
        }
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mListener = listener;
    }

    /** The index of the selected segment. */
    public int getPosition() {
        return mPosition;
    }

    /** The SegmentedButton children, in order; a segment's index here is its position. */
    private List<SegmentedButton> getButtons() {
        List<SegmentedButton> buttons = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SegmentedButton) {
                buttons.add((SegmentedButton) child);
            }
        }
        return buttons;
    }

    /** Called by a SegmentedButton child when it is clicked: selects it, and the listener hears the new position. */
    void onButtonClicked(SegmentedButton button) {
        int index = getButtons().indexOf(button);
        if (index >= 0 && index != mPosition) {
            mPosition = index;
            updateSelection();
            moveMarker(isLaidOut());
            if (mListener != null) {
                mListener.onPositionChanged(index);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof SegmentedButton) {
            updateSelection();
        }
    }

    private void updateSelection() {
        List<SegmentedButton> buttons = getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSelected(i == mPosition);
        }
        invalidate();
    }

    private void moveMarker(boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate) {
            mMarkerPosition = mPosition;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mMarkerPosition, mPosition);
        // Fixed in this stub; the library reads the slide's duration from the
        // sbg_selectionAnimationDuration attribute.
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMarkerPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBorderWidth / 2f;

        List<SegmentedButton> buttons = getButtons();
        if (!buttons.isEmpty()) {
            float pos = Math.max(0f, Math.min(mMarkerPosition, buttons.size() - 1));
            int from = (int) Math.floor(pos);
            int to = Math.min(from + 1, buttons.size() - 1);
            float t = pos - from;
            View a = buttons.get(from);
            View b = buttons.get(to);
            mRect.set(lerp(a.getLeft(), b.getLeft(), t), lerp(a.getTop(), b.getTop(), t),
                    lerp(a.getRight(), b.getRight(), t), lerp(a.getBottom(), b.getBottom(), t));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mSelectedBackgroundColor);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }

        if (mBorderWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
