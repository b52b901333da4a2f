/*
 * Shows a two-column staggered grid of GIFs fetched from the Giphy API and hands the chosen GIF's
 * URL back to the caller as the activity result. The grid starts with trending pages and switches
 * to search results once the search box holds text. Each fetch method appends its page to an
 * accumulating list, points currentGifs at that list and calls setAdapter. setAdapter copies the
 * list into the adapter and installs a scroll listener that asks for the next page as the user
 * nears the end. Typing is debounced by a timer that resets the search state before fetching,
 * while per-mode in-progress flags and saved offsets keep pages in order.
 */
package com.alvivik.scheduled_posts.Giphy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.LangType;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.network.api.CompletionHandler;
import com.giphy.sdk.core.network.api.GPHApi;
import com.giphy.sdk.core.network.api.GPHApiClient;
import com.giphy.sdk.core.network.response.ListMediaResponse;
import com.alvivik.R;
import com.alvivik.base.BaseActivity;

import java.util.ArrayList;

public class GiphyActivity extends BaseActivity {
    /**
     * Both the adapter and its layout manager are created lazily by the first setAdapter call.
     */
    StaggeredRecyclerViewAdapter staggeredRecyclerViewAdapter;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    private static final int NUM_COLUMNS = 2;
    /**
     * The list the grid currently shows. It is pointed at combinedTrendingGifs or
     * combinedSearchGifs rather than copied, and a size of 0 means nothing is on screen yet, which
     * decides whether a spinner or error text appears.
     */
    private ArrayList<Media> currentGifs = new ArrayList<>();
    /**
     * All trending pages loaded so far, in order. The list is kept while searching, so clearing
     * the query can show it again without refetching.
     */
    private ArrayList<Media> combinedTrendingGifs = new ArrayList<>();
    /**
     * All pages for the current search text. A new list replaces it whenever the text changes, and
     * that new identity is how late answers for old text are recognized.
     */
    private ArrayList<Media> combinedSearchGifs = new ArrayList<>();
    private GPHApi client;
    private CircularProgressDrawable circleProgressDrawable;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.searchView) SearchView searchBox;
    @BindView(R.id.errorTextView) TextView errorTextView;

    /**
     * Set while a trending request is outstanding, so the scroll listener doesn't start a second
     * request for the same offset.
     */
    private boolean isTrendingPageLoadInProgress;
    /**
     * Null until the first page succeeds. The scroll listener only loads more after that, so a
     * failed first page is not retried by scrolling.
     */
    private ListMediaResponse latestTrendingResponse = null;
    /**
     * The next offset to request, advanced by each response's count: for example 0, then 25 after
     * a full first page, then 50.
     */
    private int currentTrendingPageOffset = 0;

    private boolean isSearchPageLoadInProgress;
    private ListMediaResponse latestSearchResponse = null;
    private int currentSearchPageOffset = 0;

    private CountDownTimer searchTimer;
    /**
     * Debounce delay for search typing, in milliseconds.
     */
    private int waitingTime = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbarTitle(R.layout.activity_giphy, "");

        circleProgressDrawable = new CircularProgressDrawable(this);
        circleProgressDrawable.setStrokeWidth(5f);
        circleProgressDrawable.setCenterRadius(30f);
        circleProgressDrawable.start();

        ButterKnife.bind(this);

        // Change animations are turned off and the change duration is zeroed, so full refreshes
        // rebind items without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();

        if(itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        recyclerView.getItemAnimator().setChangeDuration(0);

        client = new GPHApiClient("YOUR_GIPHY_API_KEY");
        // The first trending page is requested right away; the grid itself is built when its
        // answer arrives.
        fetchNextTrendingDataPage();

        searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissKeyboard();
                    }
                });

                // Returning false leaves SearchView's default submit handling in place; the search
                // itself is driven by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change cancels the pending timer and starts a new one, so a search fires
                // only after 500 ms without typing. Typing c, a, t quickly starts three timers,
                // but only the last one finishes.
                if (searchTimer != null){
                    searchTimer.cancel();
                }
                searchTimer = new CountDownTimer(waitingTime, 800){
                    public void onTick(long millisUntilFinished) {}

                    public void onFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting the offset, the lists and the response makes the next
                                // fetch a first page for the new text. The new combinedSearchGifs
                                // instance is what makes earlier in-flight callbacks discard their
                                // results.
                                latestSearchResponse = null;
                                currentSearchPageOffset = 0;
                                combinedSearchGifs = new ArrayList<>();
                                currentGifs = new ArrayList<>();
                                isSearchPageLoadInProgress = false; // a search still under way is for the earlier text
                                fetchNextSearchPage();
                            }
                        });
                    }
                };
                searchTimer.start();

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending debounce from fetching after the activity's views are gone.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation forces a full refresh so every cell is laid out again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setAdapter(true);
        }
    }

    /**
     * Requests the next 25 trending GIFs at the saved offset. The callback appends them and
     * updates the grid by insertion.
     */
    void fetchNextTrendingDataPage() {
        // The spinner appears only for the first page; later pages load while the user keeps
        // scrolling.
        if(currentGifs.size() == 0){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                    errorTextView.setVisibility(View.INVISIBLE);
                }
            });
        }

        isTrendingPageLoadInProgress = true;
        client.trending(MediaType.gif, 25, currentTrendingPageOffset, RatingType.pg13, new CompletionHandler<ListMediaResponse>() {
            @Override
            public void onComplete(ListMediaResponse result, Throwable e) {

                // The flag is cleared before anything else, so a later scroll can retry even after
                // a failure.
                isTrendingPageLoadInProgress = false;

                dismissProgressDialog();
                errorTextView.setVisibility(View.INVISIBLE);

                // Errors are shown only when the grid is empty; a failed later page leaves the
                // existing GIFs visible.
                if (e != null) {
                    if (currentGifs.size() == 0){
                        errorTextView.setText(e.getLocalizedMessage());
                        errorTextView.setVisibility(View.VISIBLE);
                        setAdapter(true);
                    }
                } else {

                    latestTrendingResponse = result;

                    for (Media current: result.getData() ) {
                        combinedTrendingGifs.add(current);
                        Log.v("giphy", current.getId());
                    }

                    currentTrendingPageOffset = currentTrendingPageOffset + result.pagination.getCount();

                    currentGifs = combinedTrendingGifs;
                    // Passing false notifies only the newly added range, because
                    // combinedTrendingGifs only grows.
                    setAdapter(false);
                }
            }
        });
    }

    /**
     * Returns early if a search request is already running. The debounce clears this flag first,
     * so new text is not blocked by the old request.
     */
    void fetchNextSearchPage(){
        if (isSearchPageLoadInProgress)
            return;

        // Empty text, for example after clearing the box, returns to the trending list already
        // loaded, with a full refresh instead of a new request.
        if(searchBox.getQuery().toString().length() == 0){
            recyclerView.scrollToPosition(0);
            currentGifs = combinedTrendingGifs;
            errorTextView.setVisibility(View.INVISIBLE);
            setAdapter(true);
            return;
        }

        if(currentGifs.size() == 0){
            recyclerView.scrollToPosition(0);
            showProgressDialog();
            errorTextView.setVisibility(View.INVISIBLE);
        }

        isSearchPageLoadInProgress = true;
        // Captures the list identity at request time. The callback compares it to drop answers for
        // text that has since changed.
        final ArrayList<Media> searchGifs = combinedSearchGifs;

        client.search(searchBox.getQuery().toString(), MediaType.gif, 25, currentSearchPageOffset, RatingType.pg13, LangType.english, new CompletionHandler<ListMediaResponse>() {
            @Override
            public void onComplete(ListMediaResponse result, Throwable e) {

                isSearchPageLoadInProgress = false;

                dismissProgressDialog();
                if (searchGifs != combinedSearchGifs)
                    return; // the answer for an earlier search text

                errorTextView.setVisibility(View.INVISIBLE);

                if (e != null) {
                    if (currentGifs.size() == 0){
                        errorTextView.setText(e.getLocalizedMessage());
                        errorTextView.setVisibility(View.VISIBLE);
                        setAdapter(true);
                    }
                } else {

                    latestSearchResponse = result;

                    for (Media current: result.getData() ) {
                        combinedSearchGifs.add(current);
                        Log.v("giphy", current.getId());
                    }

                    // The offset before this page. A value of 0 marks the first page for this
                    // text, which needs a full refresh because the grid previously held other
                    // items; later pages are inserted.
                    int localCurrentPageOffset = currentSearchPageOffset;

                    currentSearchPageOffset = currentSearchPageOffset + result.pagination.getCount();

                    currentGifs = combinedSearchGifs;
                    // After a successful response, an empty accumulated list means the query
                    // matched nothing.
                    if (currentGifs.size() == 0){
                        errorTextView.setText("No GIFs match this search.");
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                    setAdapter(localCurrentPageOffset == 0);
                }
            }
        });
    }

    /**
     * On the first call, creates the adapter and layout manager. Afterwards it replaces the
     * adapter's list with a copy of currentGifs and then either refreshes everything (createNew)
     * or notifies the appended range. For example, an old size of 25 and a new size of 50 inserts
     * 25 items starting at 25.
     */
    private void setAdapter(Boolean createNew){
        if(staggeredRecyclerViewAdapter == null){
            staggeredRecyclerViewAdapter = new StaggeredRecyclerViewAdapter(this, new ArrayList<>(currentGifs), circleProgressDrawable);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(staggeredRecyclerViewAdapter);
        }
        else {
            int startIndex = staggeredRecyclerViewAdapter.mCurrentGifs.size();
            staggeredRecyclerViewAdapter.mCurrentGifs = new ArrayList<>(currentGifs);

            if (createNew){
                staggeredRecyclerViewAdapter.notifyDataSetChanged();
            }
            else {
                staggeredRecyclerViewAdapter.notifyItemRangeInserted(startIndex, currentGifs.size() - startIndex);
            }
        }

        // Old listeners are removed first because each call adds one; without this, every page
        // would stack another listener that fetches on scroll.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int[] lastVisibleItems = null;
                lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
                int lastVisibleItem = getLastVisibleItem(lastVisibleItems);
                // Loads more once the furthest visible item is within 10 of the end, for example
                // with 50 items and position 40 visible.
                if(staggeredGridLayoutManager.getItemCount() <= (lastVisibleItem + 10)){

                    if(searchBox.getQuery().toString().length() != 0){
                        if (isSearchPageLoadInProgress)
                            return;

                        // A null response means no page has succeeded yet in this mode, so
                        // scrolling won't start one.
                        if (latestSearchResponse != null) {
                            fetchNextSearchPage();
                        }
                    }
                    else {
                        if (isTrendingPageLoadInProgress)
                            return;

                        if (latestTrendingResponse != null) {
                            fetchNextTrendingDataPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the largest of the per-column last positions, so [7, 9] gives 9; an empty array
     * gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize)
                maxSize = lastVisibleItemPositions[i];
        }
        return maxSize;
    }

    /**
     * Called by the adapter on tap. It returns the URL under GIF_URL with RESULT_OK and closes the
     * activity.
     */
    public void selectedGif(String gifURL){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("GIF_URL",gifURL);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
