/*
 * Lists GoodsNorms option strings and marks a single selected option with red text, using the same
 * flag-plus-index scheme as the category adapter. Each item's isSelect flag holds the selection,
 * and selectedPosition is kept in step on click and on bind. A click recolors the tapped text at
 * once and moves the flag, but it does not repaint the previously selected row. That row changes
 * colour only when it is next bound. The listener must be set before rows are created.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.GoodsNorms;

import java.util.List;

public class NormsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    List<GoodsNorms> items;
    private OnItemClickListener listener;

    int selectedPosition = 0;

    public NormsAdapter(List<GoodsNorms> items, Context context){
        this.items = items;
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the item_history layout, and their text lives in the view with id
        // history_name.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history,
                parent, false);

        if (listener != null){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer)itemView.getTag();
                    // The text view is looked up at click time so the tapped row can be recolored
                    // immediately, without waiting for a rebind.
                    TextView textView = itemView.findViewById(R.id.history_name);
                    // Only a tap on an in-range row that differs from the current selection moves
                    // the flag and calls the listener.
                    if (position < items.size() && listener != null && selectedPosition != position){
                        items.get(selectedPosition).isSelect = false;
                        selectedPosition = position;
                        items.get(position).isSelect = true;
                        // 更改选中的颜色
                        textView.setTextColor(Color.parseColor("#FF4040"));
                        listener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new NormsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        NormsViewHolder normsViewHolder = (NormsViewHolder) holder;
        GoodsNorms norms = items.get(position);
        normsViewHolder.nameView.setText(norms.norms);

        // Unselected text is white and selected text is red. Setting both cases clears colors left
        // on recycled views.
        if (items.get(position).isSelect){
            this.selectedPosition = position;
            normsViewHolder.nameView.setTextColor(Color.parseColor("#FF4040"));
        }else {
            normsViewHolder.nameView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NormsViewHolder extends RecyclerView.ViewHolder{

         TextView nameView;

        public NormsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.history_name);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
