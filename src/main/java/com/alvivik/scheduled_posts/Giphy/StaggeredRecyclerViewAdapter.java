/*
 * Binds Giphy Media items to grid cells and reports taps back to GiphyActivity. Each image is
 * sized from the GIF's dimensions and loaded with Glide behind a shared spinning placeholder. The
 * activity replaces mCurrentGifs directly and then issues the notify call itself, so cells read
 * the list by position at bind time.
 */
package com.alvivik.scheduled_posts.Giphy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.giphy.sdk.core.models.Media;
import com.alvivik.R;
import com.alvivik.base.GlideApp;

import java.util.ArrayList;

public class StaggeredRecyclerViewAdapter extends RecyclerView.Adapter<StaggeredRecyclerViewAdapter.ViewHolder> {

    /**
     * Public so GiphyActivity can swap in a fresh copy. The activity reads its size before the
     * swap to find where the inserted range starts.
     */
    public ArrayList<Media> mCurrentGifs = new ArrayList<>();
    private Context mContext;
    private CircularProgressDrawable mCircularProgressDrawable;

    public StaggeredRecyclerViewAdapter(Context context, ArrayList<Media> gifs, CircularProgressDrawable circularProgressDrawable) {
        mCurrentGifs = gifs;
        mContext = context;
        mCircularProgressDrawable = circularProgressDrawable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {

        // size the image view from the GIF's aspect ratio
        PercentFrameLayout.LayoutParams params = ((PercentFrameLayout.LayoutParams) holder.image.getLayoutParams());
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        // The ratio is width over height of the image renditions, so 200 wide by 100 high gives
        // 2.0. Setting the height to 0 leaves the percent layout to derive the height from the
        // cell width and this ratio.
        info.aspectRatio = (float) mCurrentGifs.get(position).getImages().getFixedWidthDownsampled().getWidth() / mCurrentGifs.get(position).getImages().getFixedWidth().getHeight();
        params.height = 0;
        holder.image.setLayoutParams(params);

        // The same CircularProgressDrawable instance, created and started by the activity, is the
        // placeholder for every cell.
        GlideApp.with(mContext)
                .load(mCurrentGifs.get(position).getImages().getFixedWidthDownsampled().getGifUrl())
                .placeholder(mCircularProgressDrawable)
                .into(holder.image);

        // A tap returns the medium downsized rendition's URL, not the rendition shown in the grid.
        // The cast requires the context to be a GiphyActivity.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GiphyActivity) mContext).selectedGif(mCurrentGifs.get(position).getImages().getDownsizedMedium().getGifUrl());
            }
        });
    }

    /**
     * Ids are simply positions, so an item's id changes whenever its position does.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mCurrentGifs.size();
    }

    /**
     * Holds the single ImageView, looked up once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageview_widget);
        }
    }
}
