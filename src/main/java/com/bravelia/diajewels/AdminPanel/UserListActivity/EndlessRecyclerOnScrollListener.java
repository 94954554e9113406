/*
 * Subclasses supply onLoadMore. The check runs on every qualifying scroll event, so onLoadMore may
 * be called more than once before new items arrive.
 */
package com.bravelia.diajewels.AdminPanel.UserListActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Calls onLoadMore() when a downward scroll shows the list's last item.
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast requires a LinearLayoutManager. With 20 items, the call fires once position 19
        // is visible during a downward scroll, and dy 0 layout passes never trigger it.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
