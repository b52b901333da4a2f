/*
 * Builds an icon drawable from a text glyph by choosing a font resource for the given weight,
 * setting the glyph text from a string resource, and tinting it with a color resource.
 */
package com.alvivik.helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alvivik.R;

public class FontAwesomeDrawableBuilder {
    public TextDrawable buildIcon(Context context, int textId, Enums.FontAwesomeFontWeight fontWeight, int colorId) {
        TextDrawable drawable = new TextDrawable(context);
        switch (fontWeight) {
            case Solid:
                drawable.setTypeface(ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_solid_900));
                break;
            case Light6:
                drawable.setTypeface(ResourcesCompat.getFont(context, R.font.font_awesome_6_pro_light_300));
                break;
            case Brand:
                drawable.setTypeface(ResourcesCompat.getFont(context, R.font.font_awesome_5_brands_regular_400));
                break;
            // Light and any weight not listed above fall back to the version 5 light font; a null
            // fontWeight throws NullPointerException at the switch.
            case Light:
            default:
                drawable.setTypeface(ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_light_300));
                break;
        }
        drawable.setText(context.getResources().getText(textId));
        // SRC_IN keeps the glyph's shape and paints it entirely in the resolved color.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN));
        return drawable;
    }
}
