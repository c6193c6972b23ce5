/*
 * Lists sign-in records, each with points and a date, in a RecyclerView and adds one load-more
 * footer row after them. getItemCount is the list size plus one, the last position is treated as
 * the footer, and binding either fills a record row from the list by index or sets the footer's
 * visibilities from footerState. setFooterState updates that state and rebinds every row.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.MySignNote;

import java.util.List;

public class SignNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MySignNote> notes;
    Context context;
    private final int itemType = 1; //正常条目类型
    private final int footerType = 2; //加载更多条目类型
    /**
     * 2 equals stateInvisible, so the footer is blank until setFooterState is called.
     */
    private int footerState = 2; //加载更多条目状态
    private OnItemClickListener listener = null;
    /**
     * Footer state values used by the switch in onBindViewHolder; there is no default branch, so
     * other values leave the footer unchanged.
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
    public class SignNoteViewHolder extends RecyclerView.ViewHolder{
        TextView points;
        TextView date;
        public SignNoteViewHolder(View itemView) {
            super(itemView);
            points = itemView.findViewById(R.id.sign_point);
            date = itemView.findViewById(R.id.sign_date);

        }
    }

    /**
     * Stores the caller's list reference; changes to it appear after a notify call.
     */
    public SignNoteAdapter(List<MySignNote> notes, Context context){
        this.notes = notes;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 4 records give a count of 5, making position 4 the footer; an empty list shows
        // only the footer.
        if(position + 1 == getItemCount()){
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType== itemType){
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_note,parent,false);
            if(listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) itemView.getTag();
                        if (position < notes.size()) {    //footer最后一个不用加
                            listener.onItemClick(itemView, position);
                        }
                    }
                });
            }

            holder = new SignNoteViewHolder(itemView);
        }else if(viewType == footerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout,parent,false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SignNoteViewHolder){
            // Stores the position on the row view for the click handler to read.
            holder.itemView.setTag(position);
            SignNoteViewHolder noteViewHolder = (SignNoteViewHolder)holder;
            MySignNote bean;
            // Unlike the goods adapters, this lookup is not guarded, so an out-of-range position
            // throws here.
            bean = notes.get(position);
            // Converted to text with String.valueOf because setText with an int would treat it as
            // a resource id.
            noteViewHolder.points.setText(String.valueOf(bean.points));
            noteViewHolder.date.setText(bean.date);
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // 1 shows loading, 2 hides the loading views but keeps their space, 3 shows only the
            // end layout.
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
        // One extra position for the footer.
        return notes.size()+1;
    }
    public void setFooterState(int state){
        // Rebinds every visible row, not only the footer.
        this.footerState = state;
        notifyDataSetChanged();
    }
}
