/*
 * Binds notifications to list rows: an icon chosen by type, title, message, a relative time and an
 * unread marker. The list is held by reference and replaced wholesale through updateData, which
 * also tells the list to redraw. Timestamps are parsed as UTC with one formatter created in the
 * constructor and reused for every row.
 */
package com.alvivik.notifications;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.res.ResourcesCompat;

import com.alvivik.R;
import com.alvivik.databinding.ListItemNotificationsBinding;
import com.alvivik.model.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class NotificationsAdapter extends BaseAdapter {

  private List<Notification> mNotifications;
  private LayoutInflater mLayoutInflater;
  private SimpleDateFormat notificationDateFormatter;

  NotificationsAdapter(LayoutInflater layoutInflater, List<Notification> notifications) {
    mLayoutInflater = layoutInflater;
    mNotifications = notifications;
    // Stamps are read in this fixed layout as UTC, whatever the device's time zone.
    notificationDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    notificationDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public void updateData(List<Notification> notifications) {
    mNotifications = notifications;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mNotifications.size();
  }

  @Override
  public Object getItem(int i) {
    return mNotifications.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are just positions in the current list.
    return i;
  }

  private void setupWithNotification(ListItemNotificationsBinding binding, Notification notification, Context context) {
    binding.icon.setTypeface(ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_light_300));
    // Type 0 gets the user-circle glyph; every other type gets the calendar glyph.
    binding.icon.setText(context.getResources().getString(notification.Type == 0 ? R.string.fa_user_circle : R.string.fa_calendar_alt));
    binding.title.setText(notification.Title);
    binding.message.setText(notification.Message);

    try {
      // Shown relative to now, with minutes as the finest unit.
      binding.timeAgo.setText(DateUtils.getRelativeTimeSpanString(notificationDateFormatter.parse(notification.Adddate).getTime(),
              System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    } catch (ParseException e) {
      // A stamp that fails to parse is shown as its raw text.
      binding.timeAgo.setText(notification.Adddate);
    }

    // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
    // between read and unread.
    binding.statusView.setVisibility(notification.IsRead ? View.INVISIBLE : View.VISIBLE);
  }

  public View getView(int i, View view, ViewGroup viewGroup) {
    ListItemNotificationsBinding binding;

    // Inflates only when no recycled row is given; otherwise reuses the binding kept in the row's
    // tag.
    if (view == null) {
      binding = ListItemNotificationsBinding.inflate(mLayoutInflater, viewGroup, false);
      binding.getRoot().setTag(binding);
    } else {
      binding = (ListItemNotificationsBinding) view.getTag();
    }

    setupWithNotification(binding, mNotifications.get(i), viewGroup.getContext());

    return binding.getRoot();
  }
}
