/*
 * Keeps a single StaticLayout of the text and uses its width and height as the intrinsic size.
 * measureContent rebuilds that layout whenever the text, size or typeface changes. The paint
 * colour comes from a ColorStateList resolved against the drawable state and scaled by the
 * drawable alpha. Every colour, alpha and state change goes through updateTextColor. draw centres
 * the layout inside the bounds.
 */
package com.alvivik.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/** A Drawable that draws a line of text (here a Font Awesome glyph), sized by its text, with a typeface,
 *  text size and text colour (or a colour filter) as on a TextView.
 **/
public class TextDrawable extends Drawable {
    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final float DEFAULT_TEXT_SIZE_SP = 20;

    private final Resources mResources;
    private final TextPaint mTextPaint;
    private CharSequence mText = "";
    private StaticLayout mTextLayout;
    private ColorStateList mTextColors = ColorStateList.valueOf(DEFAULT_COLOR);
    /**
     * Drawable alpha from 0 to 255, kept apart from the colour's own alpha so the two multiply
     * rather than one replacing the other.
     */
    private int mAlpha = 255;

    public TextDrawable(Context context) {
        mResources = context.getResources();
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.density = mResources.getDisplayMetrics().density;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, mResources.getDisplayMetrics()));
        // The default 20sp size is set on the paint before the first measureContent, so the
        // initial layout and intrinsic size already use it.
        updateTextColor(getState());
        measureContent();
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        measureContent();
    }

    public void setTextSize(int unit, float size) {
        float pixelSize = TypedValue.applyDimension(unit, size, mResources.getDisplayMetrics());
        // The layout is rebuilt only on a real pixel change; for example,
        // setTextSize(COMPLEX_UNIT_SP, 20) on a new drawable does nothing.
        if (pixelSize != mTextPaint.getTextSize()) {
            mTextPaint.setTextSize(pixelSize);
            measureContent();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (mTextPaint.getTypeface() != typeface) {
            mTextPaint.setTypeface(typeface);
            measureContent();
        }
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList colors) {
        mTextColors = colors == null ? ColorStateList.valueOf(DEFAULT_COLOR) : colors;
        updateTextColor(getState());
        invalidateSelf();
    }

    private void measureContent() {
        // The single-line desired width, rounded up, is used as the layout width so the text never
        // wraps. Empty text gives 0.
        int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mTextPaint));
        mTextLayout = StaticLayout.Builder.obtain(mText, 0, mText.length(), mTextPaint, Math.max(width, 0))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build();
        invalidateSelf();
    }

    private boolean updateTextColor(int[] state) {
        int color = mTextColors.getColorForState(state, DEFAULT_COLOR);
        // Example: a colour with alpha 128 and mAlpha 128 gives 128 * 128 / 255 = 64 with integer
        // division. With mAlpha 255 it stays 128.
        int alpha = Color.alpha(color) * mAlpha / 255;
        // It returns true only when the paint actually changed, which onStateChange passes on as
        // the signal that a redraw is needed.
        if (mTextPaint.getColor() != color || mTextPaint.getAlpha() != alpha) {
            mTextPaint.setColor(color);
            mTextPaint.setAlpha(alpha);
            return true;
        }
        return false;
    }

    @Override
    public boolean isStateful() {
        // State changes reach onStateChange only when the colour list is stateful.
        return mTextColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTextColor(state);
    }

    @Override
    public int getIntrinsicWidth() {
        return mTextLayout.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mTextLayout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final int count = canvas.save();
        // The offset centres the layout. Example: bounds from left 0 and 100 wide with a 40-wide
        // layout shift x by 30.
        canvas.translate(bounds.left + (bounds.width() - mTextLayout.getWidth()) / 2f,
                bounds.top + (bounds.height() - mTextLayout.getHeight()) / 2f);
        mTextLayout.draw(canvas);
        // Restoring the saved count keeps this translation from leaking into whatever draws on the
        // canvas next.
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            updateTextColor(getState());
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mTextPaint.getColorFilter() != colorFilter) {
            mTextPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        // Translucent, because only the glyph's pixels are painted and the rest of the bounds stay
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
