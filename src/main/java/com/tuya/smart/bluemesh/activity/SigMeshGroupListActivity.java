package com.tuya.smart.bluemesh.activity;

import android.content.Context;


/**
 * A cloud group of a SIG mesh (SigMeshGroupListPresenter; extras meshId, extra_vendor_id: the category, extra_group_id for an existing group).
 */
public class SigMeshGroupListActivity extends MeshGroupListActivity {

    /** A new group of the SIG mesh for devices of the category. */
    public static void startAdd(Context context, String productId, String meshId, String category) {
        // Same extras as MeshGroupListActivity, but it opens this page, so createPresenter
        // supplies the SIG mesh presenter.
        context.startActivity(addIntent(context, SigMeshGroupListActivity.class, productId, meshId, category));
    }

    @Override
    protected com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter createPresenter() {
        return new unnamed.SigMeshGroupListPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "SigMeshGroupListActivity";
    }
}
