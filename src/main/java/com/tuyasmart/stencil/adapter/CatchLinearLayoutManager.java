/*
 * Only passes the context to LinearLayoutManager, which gives a vertical list that is not
 * reversed.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A one-column list layout.
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {

    public CatchLinearLayoutManager(Context context) {
        super(context);
    }
}
