/*
 * Binds FaceDetectItem objects into face cells, each with a name, a picture shown through Fresco's
 * SimpleDraweeView and a check mark. The mode fixed at construction decides whether the check mark
 * shows and whether a click toggles the face's selection. In both modes the click is then passed
 * to the optional ClickDelegate. The adapter keeps the list it is given, not a copy, so the caller
 * sees status changes made on its items and must notify the adapter after changing the list.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

/**
 * A grid of faces with their names. To choose a person a click opens the face; to delete, a click selects or
 * unselects it.
 */
public class FaceDetectAdapter extends RecyclerView.Adapter<FaceDetectAdapter.FaceHolder> {

    /** What a click on a face does. */
    public enum STATUS {
        CHOSE_PERSON, DELETE_SELECT
    }

    /** Told the face clicked. */
    public interface ClickDelegate {
        void clickItem(FaceDetectItem faceDetectItem);
    }

    private final Context context;
    private final List<FaceDetectItem> items;
    private final STATUS status;
    private ClickDelegate clickDelegate;

    public FaceDetectAdapter(Context context, List<FaceDetectItem> items, STATUS status) {
        this.context = context;
        // The caller's list is kept as it is; items added to or removed from it show only after a
        // notify call.
        this.items = items;
        this.status = status;
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    @Override
    public FaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaceHolder(LayoutInflater.from(context).inflate(R.layout.camera_item_face, parent, false));
    }

    @Override
    public void onBindViewHolder(FaceHolder holder, int position) {
        final FaceDetectItem item = items.get(position);
        // A null or empty name shows the unnamed-person text instead.
        holder.name.setText(item.getName() == null || item.getName().isEmpty()
                ? context.getString(R.string.ipc_ai_fr_list_person_unnamed) : item.getName());
        // A null picture path clears the image instead of being parsed.
        holder.picture.setImageURI(item.getAver() == null ? null : Uri.parse(item.getAver()));
        holder.check.setVisibility(status == STATUS.DELETE_SELECT ? View.VISIBLE : View.GONE);
        // The mark's selected state is read from the item on every bind, so a reused holder never
        // keeps another face's mark.
        holder.check.setSelected(item.getStatus() == FaceDetectItem.STATUS.DELETED_SELECTED);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS.DELETE_SELECT) {
                    // In delete mode a click flips the item between DELETED_SELECTED and
                    // UNDERMINED before the delegate is told, so the delegate sees the new state.
                    item.setStatus(item.getStatus() == FaceDetectItem.STATUS.DELETED_SELECTED
                            ? FaceDetectItem.STATUS.UNDERMINED : FaceDetectItem.STATUS.DELETED_SELECTED);
                }
                // The delegate is optional; without one, a click in choose mode does nothing.
                if (clickDelegate != null) {
                    clickDelegate.clickItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView picture;
        final TextView name;
        final View check;

        FaceHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.sv_face);
            name = itemView.findViewById(R.id.tv_face_name);
            check = itemView.findViewById(R.id.iv_face_check);
        }
    }
}
