/*
 * Binds a list of media URLs to square grid cells, loading each one with Glide behind a shared
 * spinner placeholder. A video URL is displayed through an image URL derived from it, with a play
 * overlay on top. A tap passes the original URL back to PastMediaActivity, so the Context must be
 * that activity.
 */
package com.alvivik.scheduled_posts;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.alvivik.R;
import com.alvivik.base.GlideApp;

import java.util.ArrayList;

public class PastMediaRecyclerViewAdapter extends RecyclerView.Adapter<PastMediaRecyclerViewAdapter.ViewHolder>{

    /**
     * Public so that PastMediaActivity can swap in a new list and then notify; the constructor
     * replaces this initial empty list.
     */
    public ArrayList<String> mPastMediaItems = new ArrayList<>();

    private Context mContext;
    private CircularProgressDrawable mCircularProgressDrawable;

    public PastMediaRecyclerViewAdapter(Context context, ArrayList<String> mediaItems, CircularProgressDrawable circularProgressDrawable){
        mPastMediaItems = mediaItems;
        mContext=context;
        mCircularProgressDrawable = circularProgressDrawable;
    }

    @Override
    public PastMediaRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grid_item,parent,false);
        return new PastMediaRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PastMediaRecyclerViewAdapter.ViewHolder holder, final int position) {

        PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams) holder.image.getLayoutParams();

        // Every bind forces a 1:1 aspect ratio and a fixed height of 400 px.
        layoutParams.getPercentLayoutInfo().aspectRatio = 1f;
        layoutParams.height = 400;
        holder.image.setLayoutParams(layoutParams);

        String url = mPastMediaItems.get(position);

        // A last path segment containing ".mp4" marks a video. The first "mp4" followed by ?, # or
        // the end of the string becomes "jpg", keeping that following character: a/clip.mp4?x=1
        // becomes a/clip.jpg?x=1. The overlay is shown here and hidden for other URLs, because
        // cells are reused.
        if (Uri.parse(url).getLastPathSegment().contains(".mp4")) {
            url = url.replaceFirst("mp4([?#]|$)", "jpg$1");
            holder.playIconLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.playIconLayout.setVisibility(View.GONE);
        }

        GlideApp.with(mContext)
                .load(url)
                .placeholder(mCircularProgressDrawable)
                .centerCrop()
                .into(holder.image);

        // The click reads mPastMediaItems again, so the caller gets the original URL rather than
        // the rewritten jpg form.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ((PastMediaActivity)mContext).selectedMedia(mPastMediaItems.get(position));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mPastMediaItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        RelativeLayout playIconLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageview_widget);
            playIconLayout = itemView.findViewById(R.id.playIconLayout);
        }
    }
}
