package com.garvivia.collector.listener;

/**
 * Callback for a list row click. It passes an interval value, the clicked item and its adapter
 * position.
 */
public interface RecyclerViewOnClickItem {
    void onItemClick(long interval, Object object, int position);
}
