/*
 * Base of the two record lists. It binds each row's time, the text from the subclass's describe
 * and a check mark, and passes every click to the subclass's clicked. The rows hold the caller's
 * list and flip each record's select flag in place while editState is on. setEditState does not
 * refresh the rows, so the caller must notify the adapter before the check marks appear or hide.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * A list of recognition records: the time, what was seen where; in the edit state a click selects or unselects a record.
 */
abstract class RecordAdapter<T extends FaceRecordBean> extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {
    private final Context context;
    private final List<T> records;
    /**
     * Read at click time, not at bind time, so changing it affects the next click even before the
     * rows redraw.
     */
    private boolean editState;

    RecordAdapter(Context context, List<T> records) {
        this.context = context;
        this.records = records;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    /** What the row says besides the time. */
    abstract String describe(T record);

    abstract void clicked(boolean editState, T record);

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.camera_item_face_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        final T record = records.get(position);
        // getTime is in seconds, and multiplying by 1000 gives the milliseconds DateFormat takes:
        // 90 seconds become 90000.
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", record.getTime() * 1000));
        holder.title.setText(describe(record));
        holder.check.setVisibility(editState ? View.VISIBLE : View.GONE);
        holder.check.setSelected(record.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editState) {
                    record.setSelect(!record.isSelect());
                    // The whole list is redrawn so the toggled row's check mark updates.
                    notifyDataSetChanged();
                }
                // The subclass is told after any toggle, along with the edit state, so it sees the
                // record's new select flag.
                clicked(editState, record);
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView title;
        final View check;

        RecordHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_record_time);
            title = itemView.findViewById(R.id.tv_record_title);
            check = itemView.findViewById(R.id.iv_record_check);
        }
    }
}
