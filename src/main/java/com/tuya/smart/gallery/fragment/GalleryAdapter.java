/*
 * Shows device images from a MediaStore cursor as a square grid with pick checkboxes. A loader
 * hands a cursor to swapCursor, which refreshes the list. onBindViewHolder moves the cursor to
 * each position, reads the row's id, path, orientation and size, and passes them to
 * ImageViewHolder.bindData. The holder loads a downsized thumbnail and wires its checkbox to the
 * shared GalleryPickManager, which holds the picked set and the pick limit. setGalleryPickManager
 * should be called before rows bind, because binding without a manager leaves the checkbox, cover
 * and mask state unset.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.uispecs.component.CheckBox;

import java.io.File;

import unnamed.OrientationPostprocessor;
import unnamed.ToastUtils;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {



    /**
     * Cursor of image rows; when it is null or closed the grid is empty, because getItemCount then
     * returns 0.
     */
    private Cursor mCursor;
    /**
     * Index of the _ID column in mCursor, read by getItemId; it is reset to -1 when the cursor is
     * cleared.
     */
    private int mRowIDColumn;

    /**
     * Number of grid columns, passed to each holder so it can size its cells to an equal share of
     * the screen width.
     */
    private int mSpanCount;

    private GalleryPickManager mGalleryPickManager;

    public GalleryAdapter(int spanCount) {
        mSpanCount = spanCount;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, null);
        return new ImageViewHolder(v, mSpanCount);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int i) {
        // Skips binding when the cursor is missing or closed, or when the position lies beyond its
        // rows.
        if (!isDataValid(mCursor) || !mCursor.moveToPosition(i)) {
            return;
        }
        // Column indexes are looked up on every bind, so the cursor must carry the columns that
        // GalleryLoader's projection requests.
        final long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.MediaColumns._ID));
        final String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        final int extOrientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
        final int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
        final int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
        String mimeType = mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        // The adapter passes itself so the holder can rebind the whole grid when the pick limit is
        // reached or freed.
        imageViewHolder.bindData(id, path, extOrientation, mGalleryPickManager, width, height, this);

    }

    public void setGalleryPickManager(GalleryPickManager galleryPickManager) {
        this.mGalleryPickManager = galleryPickManager;
    }

    @Override
    public int getItemCount() {
        if (isDataValid(mCursor)) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition fails for positions outside the cursor, so those ids, like the ids of an
        // empty or closed cursor, come back as 0.
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        }
        return 0;
    }

    public void swapCursor(Cursor cursor) {
        // The old count is taken before the swap, because once the cursor is cleared getItemCount
        // reports 0 and the removal range would be empty.
        int oldCount = getItemCount();
        mCursor = cursor;
        if (cursor != null) {
            // getColumnIndexOrThrow makes a cursor without an _ID column fail here instead of
            // later in getItemId.
            mRowIDColumn = mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, oldCount);
            mCursor = null;
            mRowIDColumn = -1;
        }
    }


    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mImage;
        CheckBox mCheckBox;
        View mMask;
        View mCheckboxCover;

        /**
         * Side length in pixels of one square cell.
         */
        int itemWidth;

        public ImageViewHolder(@NonNull View itemView, int spanCount) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_pic);
            mCheckBox = itemView.findViewById(R.id.img_check);
            mMask = itemView.findViewById(R.id.img_mask);
            mCheckboxCover = itemView.findViewById(R.id.checkbox_cover);

            // Uses integer division of the screen width, so 1080 px over 4 columns gives 270 px
            // cells and any remainder is dropped.
            itemWidth = itemView.getResources().getDisplayMetrics().widthPixels  / spanCount;

            // The image and the mask get the same square size so the mask covers the picture
            // exactly.
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            layoutParams.width = layoutParams.height = itemWidth;
            ViewGroup.LayoutParams maskLayoutParams = mMask.getLayoutParams();
            maskLayoutParams.width = maskLayoutParams.height = itemWidth;


        }

        public void bindData(final long id, final String path, final int extOrientation, final GalleryPickManager pickManager, final int width, final int height, final GalleryAdapter adapter) {

            // The decode is resized to the cell size so large photos are not loaded at full
            // resolution, and the postprocessor receives the file path and the stored orientation.
            final ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(new File(path)))
                    .setResizeOptions(new ResizeOptions(itemWidth,itemWidth))
                    .setPostprocessor(new OrientationPostprocessor(path, extOrientation))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mImage.setController(controller);

            // A tap on the picture reports the item's path, size and orientation to the pick
            // manager's listener, but only when both the manager and the listener exist.
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pickManager != null && pickManager.getListener() != null) {
                        pickManager.getListener().onImageClick(path, width, height, extOrientation);
                    }

                }
            });

            if (pickManager != null) {
                // Checked state, enabled state, cover and mask are set on every bind because a
                // recycled holder still shows the previous item's state.
                mCheckBox.setChecked(pickManager.isPicked(id));

                // A picked item stays enabled even at the limit, so it can still be unchecked.
                boolean canCheck = pickManager.canPickMore() || pickManager.isPicked(id);

                mCheckBox.setEnabled(canCheck);
                // The cover intercepts taps on a disabled checkbox to show the limit hint
                mCheckboxCover.setVisibility(canCheck ? View.GONE : View.VISIBLE);
                mCheckboxCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pickManager != null) {
                            ToastUtils.showToast(view.getContext(), String.format(view.getContext().getString(R.string.ty_max_pick_tip),pickManager.getMaxCount()));
                        }
                    }
                });
                mMask.setVisibility(pickManager.isPicked(id) ? View.VISIBLE : View.GONE);

                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mask follows the checkbox state as read when the click is handled.
                        boolean isChecked = mCheckBox.isChecked();
                        mMask.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                        if (isChecked) {
                            pickManager.addPicked(id, path, extOrientation);
                            // When this pick reaches the limit, every row rebinds so the unpicked
                            // checkboxes become disabled and show their cover.
                            if (!pickManager.canPickMore()) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pickManager.removePicked(id);
                            int size = pickManager.getPickedCount();
                            int maxSize = pickManager.getMaxCount();

                            // Only the step from the limit down to one below it reopens picking.
                            // With a maximum of 9, unchecking when 9 were picked leaves 8, so all
                            // rows rebind and their checkboxes are enabled again; other unchecks
                            // change no other row.
                            if (size == maxSize - 1) {
                                adapter.notifyDataSetChanged();
                            }

                        }

                        // The listener hears every toggle, after the pick set has been updated.
                        if (pickManager!= null && pickManager.getListener() != null) {
                            pickManager.getListener().onCheckedChanged(isChecked);
                        }
                    }
                });
            }
        }
    }
}
