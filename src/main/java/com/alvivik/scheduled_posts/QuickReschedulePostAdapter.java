/*
 * Feeds a ListView with the quick-reschedule day labels. Count, item and row view all read the
 * same label list by position, and each row's title is set from the label at that position.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvivik.databinding.ListItemQuickRescheduleBinding;

import java.util.List;

// The days offered by quick reschedule; the ListView's item click picks one
class QuickReschedulePostAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as given rather than copied. getCount and getView read it live, so a change to the
     * caller's list shows only once the ListView asks again.
     */
    private List<String> mLabels;

    QuickReschedulePostAdapter(Context context, List<String> labels) {
        this.mContext = context;
        this.mLabels = labels;
    }

    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public String getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound instead of inflated again. Inflating with attachToRoot false
        // leaves it to the ListView to add the returned root.
        ListItemQuickRescheduleBinding binding = convertView == null
                ? ListItemQuickRescheduleBinding.inflate(LayoutInflater.from(mContext), parent, false)
                : ListItemQuickRescheduleBinding.bind(convertView);
        binding.title.setText(mLabels.get(position));
        return binding.getRoot();
    }
}
