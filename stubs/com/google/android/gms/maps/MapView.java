// Stand-in for Google Maps' MapView: written from its callers in this app. A plain view whose map arrives on the main
// looper; a tap on it is a tap on the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E3DF);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    // The activity hands its lifecycle on to the map; the stand-in's map has nothing to start or release.
    public final void onCreate(android.os.Bundle savedInstanceState) {
    }

    public final void onStart() {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onStop() {
    }

    public final void onDestroy() {
    }

    public final void onLowMemory() {
    }

    public final void onSaveInstanceState(android.os.Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release taps and every touch is consumed; Google Maps' view also pans and zooms.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
            performClick();
        }
        return true;
    }
}
