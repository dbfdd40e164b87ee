/*
 * Keeps at most two lines of speech text in a RecyclerView, with the newest always at index 0.
 * addNewCommand is the only method that changes the list. It first drops a tip at the top, then
 * drops the older message when two remain, and then inserts the new one at the top.
 * onBindViewHolder styles rows by position. Row 0 is large and white, or 60% white when it is a
 * tip. Any lower row is small and 30% white. Colors and sizes are resolved once in the
 * constructor, so binding only applies cached values.
 */
package com.tuya.smart.speech.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.CommandMsgBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;

/**
 * 语音结果展示列表适配器
 */
public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.CommandViewHolder> {

    /**
     * Context used only by the constructor to resolve the cached colors and sizes below.
     */
    private Context mContext;
    private int mColorWhite, mColorWhite30, mColorWhite60;
    /**
     * These are pixel values, because Resources.getDimension converts sp to px using the current
     * display metrics.
     */
    private float mSp17, mSp26;

    public CommandAdapter(Context context) {
        mContext = context;
        mColorWhite = mContext.getResources().getColor(R.color.white);
        mColorWhite30 = mContext.getResources().getColor(R.color.white_30);
        mColorWhite60 = mContext.getResources().getColor(R.color.white_60);
        mSp17 = mContext.getResources().getDimension(R.dimen.sp_17);
        mSp26 = mContext.getResources().getDimension(R.dimen.sp_26);
    }

    /**
     * Newest entry first. Because only addNewCommand mutates it, the list never grows past two
     * entries.
     */
    private List<CommandMsgBean> commons = new ArrayList<>();

    @NonNull
    @Override
    public CommandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.speech_item_command, parent, false);
        return new CommandViewHolder(v);
    }

    /**
     * 每次绑定时将ViewHolder中控件填充
     *
     * @param commandViewHolder
     * @param index
     */
    @Override
    public void onBindViewHolder(@NonNull CommandViewHolder commandViewHolder, int index) {
        CommandMsgBean command = commons.get(index);

        // Position 0 is always the newest entry, so it gets the large text, and a tip there gets
        // the dimmer 60% white.
        if (index == 0) {
            if (command.getType() == CommandMsgBean.COMMAND_TIP) {
                commandViewHolder.tvCommand.setTextColor(mColorWhite60);
            } else {
                commandViewHolder.tvCommand.setTextColor(mColorWhite);
            }
            // COMPLEX_UNIT_PX is required because mSp26 is already in pixels, and passing it as sp
            // would scale it a second time.
            commandViewHolder.tvCommand.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSp26);
        } else {
            commandViewHolder.tvCommand.setTextColor(mColorWhite30);
            commandViewHolder.tvCommand.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSp17);
        }
        commandViewHolder.tvCommand.setText(command.getCommandMsg());
    }


    @Override
    public int getItemCount() {
        return commons == null ? 0 : commons.size();
    }


    /**
     * 语音识别
     * 1、当列表有两行时：
     * 第一行为提示语句，直接把把提示语句移除，并添加新的语音识别结果
     * 第一行不为提示语句：替换第二行，并添加新的语音识别结果
     * 2、当列表只有一行时：若为提示语句则先移除，再添加
     * 3、当列表没有行时，则直接添加
     * 新的识别消息添加进列表中
     *
     * @param newCommand
     */
    public void addNewCommand(CommandMsgBean newCommand) {
        AppLogger.debug("CommandAdapter", newCommand.getCommandMsg());
        // A tip at the top is removed before the size check. For example, [tip, old] becomes [old]
        // and then [new, old], so a tip never slides down into the second row.
        if (commons.size() >= 1 && commons.get(0).getType() == CommandMsgBean.COMMAND_TIP){
            commons.remove(0);
            notifyItemRemoved(0);
        }
        // Reaching two here means both rows are real messages. For example, [a, b] becomes [a],
        // then [new, a], which keeps the count at two.
        if (commons.size() == 2){
            commons.remove(1);
            notifyItemRemoved(1);
            commons.add(0, newCommand);
            // The full refresh after the single-item removal re-binds every row, so the previous
            // top row is restyled as a secondary line.
            notifyDataSetChanged();
        }else{
            commons.add(0, newCommand);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's single text view, looked up once at creation so that binding skips
     * findViewById.
     */
    class CommandViewHolder extends RecyclerView.ViewHolder {
        public CommandViewHolder(View itemView) {
            super(itemView);
            tvCommand = itemView.findViewById(R.id.tvCommand);
        }

        private TextView tvCommand;
    }
}
