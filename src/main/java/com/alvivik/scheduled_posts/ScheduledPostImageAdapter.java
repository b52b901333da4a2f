/*
 * Supplies a RecyclerView with one image cell per media URL. The count is the size of the URL
 * list, and cells are inflated from the scheduled-post image layout and keep their ImageView.
 * Binding hands the URL at the cell's position to Glide, which loads it centre-cropped with
 * rounded corners.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.alvivik.R;
import com.alvivik.base.GlideApp;

import java.util.ArrayList;

// The image strip of a post row: one rounded image per media URL of the post
class ScheduledPostImageAdapter extends RecyclerView.Adapter<ScheduledPostImageAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mMediaURLs;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so rebinding a recycled cell does not search the view
            // tree again.
            image = view.findViewById(R.id.scheduledPostImage);
        }
    }

    /**
     * The list is held by reference, so getItemCount follows later changes to it, but the caller
     * has to notify the adapter for the cells to update.
     */
    ScheduledPostImageAdapter(Context context, ArrayList<String> mediaURLs) {
        this.mContext = context;
        this.mMediaURLs = mediaURLs;
    }

    @Override
    public int getItemCount() {
        return mMediaURLs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_scheduled_post_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // bitmap. The radius of 25 is in pixels of that bitmap.
        GlideApp.with(mContext)
                .load(mMediaURLs.get(position))
                .transform(new CenterCrop(), new RoundedCorners(25))
                .into(holder.image);
    }
}
