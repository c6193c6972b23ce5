/*
 * Binds a list of invite records into a RecyclerView and appends one load-more footer row after
 * them. getItemCount reports the list size plus one, getItemViewType marks the last position as
 * the footer, onCreateViewHolder inflates either a record row or the footer, and onBindViewHolder
 * fills the row or sets the footer's visibilities from footerState. Each record row stores its
 * adapter position in its view tag on bind, and the click and checkbox handlers read that tag to
 * report which record was touched. Checkbox states are kept per position in checkedNotes so that
 * recycled rows show the right state.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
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
import com.pay.wst.aigo.model.bean.MyInviteNote;

import java.util.List;

public class InviteNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MyInviteNote> notes;
    Context context;
    /**
     * View type codes; the footer is recognised by its position, not by any data in the list.
     */
    private final int itemType = 1; //正常条目类型
    private final int footerType = 2; //加载更多条目类型
    /**
     * Starts at 2, which equals stateInvisible, so the footer shows nothing until setFooterState
     * is called.
     */
    private int footerState = 2; //加载更多条目状态
    private OnItemClickListener listener = null;
    private OnCheckChangeListener checkListener = null;
    /**
     * Maps a row position to its checked flag; positions never written read back as false. The key
     * is the position, not the record itself.
     */
    private SparseBooleanArray checkedNotes = new SparseBooleanArray();

    /**
     * Values accepted by setFooterState; any other value leaves the footer views as they were last
     * set, since the switch in onBindViewHolder has no default branch.
     */
    public final int stateLoading = 1;  //加载中状态
    public final int stateInvisible = 2;  //不可见状态
    public final int stateEnd = 3;  //加载结束状态

    private class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;
        FooterViewHolder(View view){
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }
    }
    public class InviteNoteViewHolder extends RecyclerView.ViewHolder{
        TextView invitedNo;
        TextView inviteDate;
        TextView getMoney;
        TextView invitedName;
        public InviteNoteViewHolder(View itemView) {
            super(itemView);
            invitedNo = itemView.findViewById(R.id.be_invited_no);
            inviteDate = itemView.findViewById(R.id.invite_date);
            getMoney = itemView.findViewById(R.id.invite_get_money);
            invitedName = itemView.findViewById(R.id.be_invited_name);

        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear once a notify method
     * is called.
     */
    public InviteNoteAdapter(List<MyInviteNote> notes, Context context){
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 notes the count is 6, so position 5 is the footer and 0 to 4 are
        // records; an empty list yields only the footer at position 0.
        if(position + 1 == getItemCount()){
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType== itemType){
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_note,parent,false);
            // The handler is attached only when a row is created, so setOnItemClickListener must
            // be called before the RecyclerView creates its rows; rows inflated earlier never
            // report clicks.
            if(listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position stored by onBindViewHolder instead of capturing one
                        // here, because the same view is rebound to other positions when it is
                        // recycled.
                        int position = (Integer) itemView.getTag();
                        if (position < notes.size()) {    //footer最后一个不用加
                            listener.onItemClick(itemView, position);
                        }
                    }
                });
            }
            //添加check事件
            if(checkListener != null){
                // Same timing rule for setOnCheckChangeListener. The handler stores the new state
                // under the row's tagged position before forwarding it to the listener.
                final CheckBox checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = (Integer) itemView.getTag();
                        checkedNotes.put(position, isChecked);
                        checkListener.onItemCheckChanged(checkBox,isChecked,position);
                    }
                });

            }

            holder = new InviteNoteViewHolder(itemView);
        }else if(viewType == footerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout,parent,false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof InviteNoteViewHolder){
            // The tag must be set before setChecked below, because setChecked can fire the
            // checkbox handler, which reads this tag.
            holder.itemView.setTag(position);
            InviteNoteViewHolder noteViewHolder = (InviteNoteViewHolder)holder;
            MyInviteNote bean;
            bean = notes.get(position);
            String phoneNum = bean.userNo;
            // Masks the middle four digits of an eleven-digit run, so 13812345678 becomes
            // 138****5678; text without such a run is shown unchanged, and a null number skips the
            // replacement.
            if(phoneNum!=null  && !"".equals(phoneNum) && !phoneNum.isEmpty()){
                phoneNum = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            }
            noteViewHolder.invitedNo.setText(phoneNum);
            noteViewHolder.invitedName.setText(bean.userName);
            noteViewHolder.inviteDate.setText(bean.date);
            // Shows the cash value after a yuan sign.
            noteViewHolder.getMoney.setText("￥"+String.valueOf(bean.getCash));
            ((CheckBox) noteViewHolder.itemView.findViewById(R.id.checkbox)).setChecked(checkedNotes.get(position));
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // Each state sets all three footer views, so a recycled footer never keeps parts of an
            // earlier state.
            switch(footerState){
                case stateLoading:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case stateInvisible:
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case stateEnd:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return notes.size()+1;
    }
    /**
     * Rebinds every visible row, not only the footer, because notifyDataSetChanged is used.
     */
    public void setFooterState(int state){
        this.footerState = state;
        notifyDataSetChanged();
    }

    public interface OnCheckChangeListener {
        /**
         * Called with the checkbox, its new state and the row's tagged position each time a
         * checkbox changes, including changes made by setChecked during binding.
         */
        void onItemCheckChanged(View view, Boolean isChecked, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkListener) {
        this.checkListener = checkListener;
    }

}
