/*
 * Shows a list of cash-advance records as RecyclerView rows, with one extra footer row after the
 * last record. getItemCount reports the list size plus one, getItemViewType gives the footer type
 * to the last position, and onCreateViewHolder and onBindViewHolder build and fill either a record
 * row or the footer. Each record row keeps its bound position in its view tag, and the click and
 * checkbox listeners read that tag to report which row changed. Checkbox states are kept by
 * position in checkedNotes and written back on every bind, while setFooterState switches the
 * footer between its loading, blank and end views.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.CashAdvanceNote;

import java.util.List;

public class AdvanceNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Kept by reference from the constructor, so changes the caller makes to this list change
     * getItemCount at once; the RecyclerView only learns of them through a notify call.
     */
    List<CashAdvanceNote> notes;
    Context context;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private final int itemType = 1, footerType = 2;
    private int footerState = 2;//1加载中，2加载完毕，3已到底部
    /**
     * Values accepted by setFooterState and matched in the footer switch; they are instance
     * fields, so callers reach them through an adapter object.
     */
    public final int stateLoading = 1, stateHidden = 2, stateEnd = 3;
    private OnItemClickListener itemClickListener = null;
    private AdvanceNoteCheckListener checkListener = null;
    /**
     * Maps a row position to whether its checkbox is ticked; a position never written reads as
     * false. Entries are keyed by position, so inserting or removing notes does not move them.
     */
    private SparseBooleanArray checkedNotes = new SparseBooleanArray();

    public AdvanceNoteAdapter(List<CashAdvanceNote> notes, Context context)
    {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer always takes the last position: with 3 notes the count is 4, positions 0 to 2
        // are records and 3 is the footer; with no notes, position 0 is the footer.
        if (position + 1 == getItemCount())
        {
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        if (viewType ==itemType)
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advance_note, parent, false);
            // Listeners are attached only when a view is inflated, so setItemClickListener and
            // setCheckListener must be called before the RecyclerView creates its rows; views
            // created earlier never get them.
            if (itemClickListener != null)
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The tag holds the position last written in onBindViewHolder, so the
                        // reported index follows the current binding of this recycled view.
                        int position = (int) itemView.getTag();
                        // Footer views never get this listener, so this test only skips positions
                        // past the end of the list.
                        if (position < notes.size())
                            itemClickListener.onItemClick(itemView, position);

                    }
                });
            }
            if (checkListener != null)
            {
                final CheckBox checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                    {
                        int position = (int) itemView.getTag();
                        // The state is stored before the callback so the listener already sees
                        // checkedNotes updated.
                        checkedNotes.put(position, isChecked);
                        checkListener.onItemChecked(checkBox,isChecked, position);

                    }
                });
            }
            holder = new AdvanceNoteViewHolder(itemView);
        }
        else if (viewType == footerType)
        {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            holder = new AdvanceNoteFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof AdvanceNoteViewHolder)
        {
            // Both listeners cast this tag back to an int, so it has to be set on every bind of a
            // record row.
            holder.itemView.setTag(position);
            AdvanceNoteViewHolder noteHolder = (AdvanceNoteViewHolder)holder;
            CashAdvanceNote cashAdvanceNote = notes.get(position);
            noteHolder.advanceNameText.setText(cashAdvanceNote.advanceName);
            noteHolder.dateText.setText(cashAdvanceNote.date);
            noteHolder.moneyText.setText("￥"+String.valueOf(cashAdvanceNote.money));
            // Status 0 gets one amount colour and every other status gets the second.
            noteHolder.moneyText.setTextColor(cashAdvanceNote.status==0?Color.parseColor("#ff6c00"):Color.parseColor("#222222"));
            // Status 1 maps to applied for withdrawal, 2 to withdrawal succeeded, 3 to review
            // rejected, 4 to withdrawal failed, and any other value, 0 included, to the
            // unknown-status text.
            String status=cashAdvanceNote.status==1?"申请提现":(cashAdvanceNote.status==2?"提现成功":(cashAdvanceNote.status==3?"审核不通过":(cashAdvanceNote.status==4?"提现失败":"未知状态")));
            noteHolder.statusText.setText(status);
            ((CheckBox) noteHolder.itemView.findViewById(R.id.checkbox)).setChecked(checkedNotes.get(position));
        }
        else if (holder instanceof AdvanceNoteFooterViewHolder)
        {
            AdvanceNoteFooterViewHolder advanceNoteFooterViewHolder= (AdvanceNoteFooterViewHolder) holder;
            // Each state sets all three footer views, because a recycled footer would otherwise
            // keep the visibility from an earlier state.
            switch (footerState)
            {

                case stateLoading:
                    advanceNoteFooterViewHolder.progressBar.setVisibility(View.VISIBLE);
                    advanceNoteFooterViewHolder.loadingText.setVisibility(View.VISIBLE);
                    advanceNoteFooterViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                // INVISIBLE keeps the space of the progress bar and text, so the footer row keeps
                // its height while showing nothing.
                case stateHidden:
                    advanceNoteFooterViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    advanceNoteFooterViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    advanceNoteFooterViewHolder.endLayout.setVisibility(View.GONE);
                    break;

                case stateEnd:
                    advanceNoteFooterViewHolder.progressBar.setVisibility(View.GONE);
                    advanceNoteFooterViewHolder.loadingText.setVisibility(View.GONE);
                    advanceNoteFooterViewHolder.endLayout.setVisibility(View.VISIBLE);

                    break;
                // Any other value leaves the footer views as they were last set.
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // One more than the list for the footer row, so the count is never below 1.
        return notes.size() + 1;
    }

    /**
     * Finds the four text views once per inflated row so that each bind only sets their contents.
     */
    public class AdvanceNoteViewHolder extends RecyclerView.ViewHolder
    {
        TextView advanceNameText, dateText, statusText,moneyText;

        public AdvanceNoteViewHolder(View view)
        {
            super(view);
            advanceNameText = view.findViewById(R.id.get_cash_name);
            dateText = view.findViewById(R.id.advance_date);
            statusText = view.findViewById(R.id.advance_status);
            moneyText=view.findViewById(R.id.advance_money);
        }
    }

    private class AdvanceNoteFooterViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        AdvanceNoteFooterViewHolder(View view)
        {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not only the footer, so record rows are
     * redrawn as well.
     */
    public void setFooterState(int footerState)
    {
        this.footerState = footerState;
        this.notifyDataSetChanged();
    }

    /**
     * Receives the checkbox, its new state and the row position each time a row's checkbox
     * changes.
     */
    public interface AdvanceNoteCheckListener{

        void onItemChecked(View view,Boolean isChecked,int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckListener(AdvanceNoteCheckListener checkListener)
    {
        this.checkListener = checkListener;
    }



}
