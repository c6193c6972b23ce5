/*
 * Shows a list of strings, one text row each, and reports taps on a row with its position. The
 * position is stored in the view tag at bind time and read back by the tap handler. That handler
 * is attached only if setItemClickListener was called before the row was created.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.wst.aigo.R;

import java.util.List;

public class HistoryAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnItemClickListener itemClickListener;

    List<String> items;
    Context context;


    public HistoryAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);


        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //注意这里是通过tag来获取holder的位置的
                    int position = (int) itemView.getTag();
                    // Positions no longer inside the list, such as after a removal without a
                    // rebind, are ignored.
                    if (position < items.size()) {
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new HistoryViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        //把position存在itemview的tag里，点击时通过tag获取位置
        viewHolder.itemView.setTag(position);
        // The cast holds because onCreateViewHolder only ever makes HistoryViewHolder.
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        holder.nameText.setText(items.get(position));

    }


    @Override
    public int getItemCount() {
        // There is no footer: one row per string.
        return items.size();
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.history_name);

        }
    }

    /**
     * Affects only rows created after this call.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
