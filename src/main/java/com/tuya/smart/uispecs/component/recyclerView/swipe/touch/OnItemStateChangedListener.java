package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row of a sortable list starts or stops being dragged (ItemTouchHelper's action states).
 */
public interface OnItemStateChangedListener {
    /**
     * actionState takes ItemTouchHelper's ACTION_STATE_ values, such as idle when a drag ends.
     */
    void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
