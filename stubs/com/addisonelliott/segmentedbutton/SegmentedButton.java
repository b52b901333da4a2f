/*
 * Stand-in for com.addisonelliott.segmentedbutton.SegmentedButton of the SegmentedButton library
 * (com.addisonelliott:segmentedbutton, served by no registry here).
 *
 * One segment of a SegmentedButtonGroup: a clickable, centred TextView, so the usual android:text,
 * android:textColor (a selector with state_selected works), android:textSize, android:background etc.
 * apply. The group marks the chosen segment with setSelected(true); a click on a segment asks its
 * group to select it (any OnClickListener set on the segment still runs first).
 * The app attribute sb_selectedTextColor (color) is the text colour while the segment is selected.
 */
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.TextView;

public class SegmentedButton extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    // No initialisers: TextView's constructor already calls setTextColor, which fills mNormalTextColors.
    private ColorStateList mNormalTextColors;
    private Integer mSelectedTextColor;

    public SegmentedButton(Context context) {
        super(context);
        init(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SegmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (mNormalTextColors == null) {
            mNormalTextColors = getTextColors();
        }
        setClickable(true);
        setFocusable(true);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        readAppAttributes(context, attrs);
    }

    private void readAppAttributes(Context context, AttributeSet attrs) {
        TypedArray a = obtain(context, attrs, "sb_selectedTextColor");
        if (a != null) {
            if (a.hasValue(0)) mSelectedTextColor = a.getColor(0, 0);
            a.recycle();
        }
    }

    /**
     * The value of the app attribute called name in attrs, as a one-entry TypedArray (recycle it),
     * or null when the app's resources declare no such attribute.
     */
    static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0 || attrs == null) {
            return null;
        }
        return context.obtainStyledAttributes(attrs, new int[] { id });
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        mNormalTextColors = colors;
        applyTextColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyTextColor();
    }

    private void applyTextColor() {
        ColorStateList colors = isSelected() && mSelectedTextColor != null
                ? ColorStateList.valueOf(mSelectedTextColor)
                : mNormalTextColors;
        if (colors != null) {
            super.setTextColor(colors);
        }
    }

    /** Runs the segment's own click listener, then has its group select it. */
    @Override
    public boolean performClick() {
        super.performClick();
        ViewParent parent = getParent();
        if (parent instanceof SegmentedButtonGroup) {
            ((SegmentedButtonGroup) parent).onButtonClicked(this);
        }
        return true;
    }
}
