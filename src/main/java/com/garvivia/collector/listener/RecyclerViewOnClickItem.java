package com.garvivia.collector.listener;

/**
 * Callback for a list row click. It passes the row's position as id, the clicked item and a type.
 */
public interface RecyclerViewOnClickItem {
    void onItemClick(long id, Object object, int type);
}
