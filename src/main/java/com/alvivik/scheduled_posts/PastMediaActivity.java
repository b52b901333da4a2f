/*
 * Shows the user's past media URLs in a two-column staggered grid and returns the chosen URL to
 * the caller. onCreate sets the toolbar title according to the subscription level, builds a
 * spinner drawable shared by all cells, binds the views and starts the fetch. The fetch callback
 * stores the list and calls setAdapter, which creates the adapter on first use and refreshes it on
 * later calls. Tapping a cell calls selectedMedia, which sets RESULT_OK with the URL under
 * "MEDIA_URL" and finishes the activity.
 */
package com.alvivik.scheduled_posts;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IPastMediaRequestCompletionHandler;

import java.util.ArrayList;
import java.util.List;

public class PastMediaActivity extends BaseActivity {

    /**
     * Replaced as a whole by each successful fetch. It is cast to ArrayList when handed to the
     * adapter, so the fetched list must be an ArrayList.
     */
    private List<String> currentMedia = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    PastMediaRecyclerViewAdapter pastMediaRecyclerViewAdapter;
    /**
     * One animated spinner, shared by every grid cell as its placeholder.
     */
    private CircularProgressDrawable circleProgressDrawable;

    private static final int NUM_COLUMNS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbarTitle(
                R.layout.activity_past_media,
                mUser.getSubscriptionStatus()== Enums.SubscriptionStatus.Premium ?
                        getString(R.string.title_activity_past_media_120_days) :
                        getString(R.string.title_activity_past_media_30_days)
        );

        circleProgressDrawable = new CircularProgressDrawable(this);
        circleProgressDrawable.setStrokeWidth(5f);
        circleProgressDrawable.setCenterRadius(30f);
        circleProgressDrawable.start();

        // Binding must happen before anything touches recyclerView; until then the field is null.
        ButterKnife.bind(this);

        fetchObjectsWithHUD(true);

        // Turning off change animations and their duration makes cells rebound after a notify
        // redraw in place, with no cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A switch to either orientation rebinds every cell through a full notify; if no adapter
        // exists yet, this call creates one instead.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setAdapter(true);
        }
    }

    /**
     * forceAll true calls notifyDataSetChanged. false notifies only a range that starts at the
     * previous item count, so cells already shown are not rebound.
     */
    private void setAdapter(Boolean forceAll) {
        if(pastMediaRecyclerViewAdapter == null){
            pastMediaRecyclerViewAdapter = new PastMediaRecyclerViewAdapter(PastMediaActivity.this, (ArrayList<String>) currentMedia, circleProgressDrawable);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(pastMediaRecyclerViewAdapter);

        } else {

            // The old size is read before the new list is swapped in, because the range notify
            // below starts from it.
            int pastSize = pastMediaRecyclerViewAdapter.mPastMediaItems.size();

            pastMediaRecyclerViewAdapter.mPastMediaItems = (ArrayList<String>) currentMedia;

            if(forceAll) {
                pastMediaRecyclerViewAdapter.notifyDataSetChanged();
            }else {
                pastMediaRecyclerViewAdapter.notifyItemRangeChanged(pastSize, currentMedia.size());
            }
        }
        // Clearing first stops repeated calls from stacking up listeners; the one added only calls
        // through to the base method.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void selectedMedia(String url){

        Intent data = new Intent();
        data.putExtra("MEDIA_URL", url);
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public void fetchObjectsWithHUD(boolean showHUD) {
        super.fetchObjectsWithHUD(showHUD);

        if (showHUD)
            showProgressDialog();

        mWebManager.getPastMediaItems(new IPastMediaRequestCompletionHandler() {
            @Override
            public void onSuccess(List<String> pastMedia) {
                dismissProgressDialog();

                currentMedia = pastMedia;

                setAdapter(true);
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                dismissProgressDialog();
                SnackBarManager.showLoadingIssue(PastMediaActivity.this);
            }
        });
    }
}
