/*
 * Detects when a RecyclerView has come to rest with its last item fully shown, then calls
 * onScrollToBottom. onScrolled records the last completely visible position for the current layout
 * manager. onScrollStateChanged compares that position with the item count once scrolling goes
 * idle.
 */
package com.valvovik.dbtransport.v2.CustomView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvovik.dbtransport.v2.myInterface.OnLoadMore;

public class RecyclerViewScrollToBottomListener extends RecyclerView.OnScrollListener implements OnLoadMore {

    private int[] lastCompletelyVisiblePositions;
    private int lastCompletelyVisibleItemPosition;

    public RecyclerViewScrollToBottomListener() {
        super();
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The span array is allocated on the first scroll and reused after that.
            if (lastCompletelyVisiblePositions == null) {
                lastCompletelyVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastCompletelyVisiblePositions);
            // Spans fill unevenly, so the highest last position across all spans stands for the
            // whole list.
            lastCompletelyVisibleItemPosition = getMaxPosition(lastCompletelyVisiblePositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            // Any other layout manager stops with an exception, since there is no way here to read
            // its last visible position.
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }

    private int getMaxPosition(int[] positions) {
        int maxPosition = positions[0];
        for (int i = 1; i < positions.length; i++) {
            if (positions[i] > maxPosition) {
                maxPosition = positions[i];
            }
        }
        return maxPosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This needs at least one child on screen. With 20 items, a last fully visible
            // position of 19 fires, since 19 >= 19. Before any scroll the position is 0, so a
            // one-item list also qualifies.
            if (visibleCount > 0 && lastCompletelyVisibleItemPosition >= totalCount - 1) {
                onScrollToBottom();
            }
        }
    }

    /**
     * Empty here, so reaching the bottom has an effect only where this method is overridden.
     */
    @Override
    public void onScrollToBottom() {

    }
}
