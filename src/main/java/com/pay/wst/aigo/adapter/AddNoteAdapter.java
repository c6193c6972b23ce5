/*
 * Shows a list of AddNote records (card number, date, money) in a RecyclerView, followed by one
 * footer row whose look depends on footerState. getItemCount adds one to notes.size(), and
 * getItemViewType maps the last position to the footer. onCreateViewHolder inflates the item or
 * footer layout, and onBindViewHolder fills in the record fields or sets the footer's visibility.
 * Each bind stores the row position as the view's tag, which the click and checkbox callbacks read
 * back. setState changes footerState and redraws all rows.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.AddNote;

import java.util.List;

/**
 * 充值记录Adapter
 */

public class AddNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference, not copied, so edits to the caller's list appear on the next bind. After
     * changing it, call a notify method such as setState so the row count stays in step.
     */
    List<AddNote> notes;
    Context context;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    public final int STATE_LOADING = 1;//正在加载
    public final int STATE_IDLE = 2;//空闲
    public final int STATE_END = 3;//无更多
    private int footerState = STATE_IDLE;
    private OnItemClickListener itemClickListener = null;//点击事件
    private OnNoteCheckListener checkedListener = null;//多选框事件

    public AddNoteAdapter(List<AddNote> notes, Context context) {
        this.notes = notes;
        this.context = context;
    }

    /**
     * With 3 notes getItemCount is 4, so position 3 gives 3 + 1 == 4 and is the footer, while 0 to
     * 2 are items. An empty list has only the footer, at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        /** 如果下一个位置是最后一个，则为底部（因为在getItemCount+1了） */
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_note, parent, false);
            // The listener is attached only if it is set when this holder is created; holders made
            // earlier keep no click handler.
            if (itemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is the position written by the last bind. The size check skips
                        // clicks whose position is past the end of the list.
                        int position = (int) itemView.getTag();
                        if (position < notes.size()) {
                            itemClickListener.onItemClick(itemView, position);
                        }
                    }
                });
            }
            //多选框状态改变
            if (checkedListener != null) {
                // The checkbox is looked up once per holder, and its listener reports the position
                // tagged by the last bind.
                final CheckBox checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = (int) itemView.getTag();
                        checkedListener.onChecked(checkBox, isChecked, position);
                    }
                });

            }

            holder =  new NoteViewHolder(itemView);
        } else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            holder = new AddNoteFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoteViewHolder){
            // Set first so the click and checkbox callbacks see this row's current position after
            // recycling.
            holder.itemView.setTag(position);
            NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
            AddNote note = notes.get(position);
            noteViewHolder.cardNoView.setText(note.cardNo);
            noteViewHolder.cardDateView.setText(note.cardDate);
            // The text is the fullwidth yen sign followed by String.valueOf(money), with no
            // rounding or formatting of the value.
            noteViewHolder.moneyView.setText("\uffe5" + String.valueOf(note.money));
        }else if (holder instanceof AddNoteFooterViewHolder){
            AddNoteFooterViewHolder footerViewHolder = (AddNoteFooterViewHolder) holder;
            // Loading shows the spinner and text. Idle makes them INVISIBLE, so the footer keeps
            // its height but shows nothing. End removes them with GONE and shows the end view. Any
            // other value matches no case and leaves the views as last bound.
            switch (footerState){
                case STATE_LOADING:
                    footerViewHolder.loadingProgress.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endView.setVisibility(View.GONE);
                    break;
                case STATE_IDLE:
                    footerViewHolder.loadingProgress.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endView.setVisibility(View.GONE);
                    break;
                case STATE_END:
                    footerViewHolder.loadingProgress.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return notes.size() + 1;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer, so the new state shows on the
     * next layout.
     */
    public void setState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder{

        TextView cardNoView;
        TextView moneyView;
        TextView cardDateView;


        /**
         * 初始化view
         *
         * @param itemView
         */
        public NoteViewHolder(View itemView) {
            super(itemView);
            cardNoView = itemView.findViewById(R.id.reChange_card_no);
            cardDateView = itemView.findViewById(R.id.reChange_card_date);
            moneyView = itemView.findViewById(R.id.reChange_card_money);

        }

    }


    private class AddNoteFooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar loadingProgress;
        TextView loadingText;
        LinearLayout endView;

        AddNoteFooterViewHolder(View itemView) {
            super(itemView);
            loadingProgress = itemView.findViewById(R.id.pb_loading);//刷新进度条
            loadingText = itemView.findViewById(R.id.tv_loading);//刷新文字
            endView = itemView.findViewById(R.id.ll_end);//已经最底部
        }
    }


    public interface OnNoteCheckListener{
        void onChecked(View v,Boolean isCheck,int position);
    }

}
