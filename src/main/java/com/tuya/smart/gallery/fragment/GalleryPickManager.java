/*
 * Keeps the picked paths keyed by media id in insertion order, so getPickedPaths returns them in
 * the order they were picked. It also holds the listener that the page and the grid share.
 * canPickMore compares the count with the limit given at construction.
 */
package com.tuya.smart.gallery.fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures picked in the gallery, in the order they were picked, up to a maximum; tells the page of picks and taps.
 */
public class GalleryPickManager {

    public interface OnPickListener {
        void onImageClick(String path, int width, int height, int orientation);

        void onCheckedChanged(boolean isChecked);
    }

    private final int maxCount;
    /**
     * LinkedHashMap keeps the pick order; adding an id that is already picked replaces its path
     * but keeps its place.
     */
    private final Map<Long, String> picked = new LinkedHashMap<>();
    private OnPickListener listener;

    public GalleryPickManager(int maxCount) {
        this.maxCount = maxCount;
    }

    public OnPickListener getListener() {
        return listener;
    }

    public void setListener(OnPickListener listener) {
        this.listener = listener;
    }

    public boolean isPicked(long id) {
        return picked.containsKey(id);
    }

    public boolean canPickMore() {
        // E.g. with a limit of 3, two picks give true and three give false.
        return picked.size() < maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getPickedCount() {
        return picked.size();
    }

    public void addPicked(long id, String path, int orientation) {
        picked.put(id, path);
    }

    public void removePicked(long id) {
        picked.remove(id);
    }

    public ArrayList<String> getPickedPaths() {
        // Returns a new list on each call, so changing it does not change the picks.
        return new ArrayList<>(picked.values());
    }
}
