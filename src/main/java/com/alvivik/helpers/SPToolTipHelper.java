/*
 * Builds a dark, rounded bubble TextView in code, shows it in a PopupWindow dropped below the
 * anchor, and records the tip's enum name on the User so later calls skip it. The User's map of
 * viewed names, keyed by SPToolTipType.name(), is the only state this class reads and writes.
 */
package com.alvivik.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;

/** Shows each tool tip once per user: a small bubble under the view it explains, closed by a tap. User.resetToolTips()
 *  shows them again.
 **/
public class SPToolTipHelper {

    public enum SPToolTipType {
        AddAccountButtonNotice
    }

    public void showToolTip(Activity activity, View anchor, SPToolTipType toolTipType, User user) {
        // A popup needs a live window, so it returns early while the anchor is not yet attached
        // (null window token) or the activity is finishing.
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null || user == null) {
            return;
        }

        Map<String, Boolean> toolTipsViewed = user.getToolTipsViewed();
        // A null map, a missing key or a false value all mean the tip has not been seen yet.
        if (toolTipsViewed != null && Boolean.TRUE.equals(toolTipsViewed.get(toolTipType.name()))) {
            return;
        }

        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(8 * density);

        TextView textView = new TextView(activity);
        textView.setText(textFor(toolTipType));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackground(background);

        // With focusable true and setOutsideTouchable true, a touch outside the bubble also closes
        // it, not only the tap handled below.
        final PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor);

        // The tip is marked as viewed when it is shown, not when it is closed, so it stays gone
        // however the user dismisses it.
        user.addToolTipViewed(toolTipType.name());
    }

    private String textFor(SPToolTipType toolTipType) {
        switch (toolTipType) {
            case AddAccountButtonNotice:
            // Any constant without its own case falls through to this text.
            default:
                return "Tap here to add your social accounts";
        }
    }
}
