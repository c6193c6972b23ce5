/*
 * Lists GoodsCategory type names and highlights a single selected entry with an indicator view and
 * red text. The selection lives in each item's isSelected flag, and selectedPosition mirrors it.
 * selectedPosition is updated on click and again whenever a flagged item is bound. A click moves
 * the flag from the old position to the new one and calls the listener, but it does not notify the
 * adapter, so the caller must refresh the list for the highlight to move. As in the other
 * adapters, the listener must be set before rows are created.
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
import com.pay.wst.aigo.model.bean.GoodsCategory;

import java.util.List;

public class BrandCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GoodsCategory> categories;
    Context context;
    /**
     * Starts at 0, so the first click clears item 0's flag no matter which item was flagged,
     * unless a flagged item has already been bound.
     */
    int selectedPosition = 0;
    private OnItemClickListener listener;

    public BrandCategoryAdapter(List<GoodsCategory> categories, Context context){
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_pai_type,
                parent, false);
        if (listener != null){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer)itemView.getTag();
                    // A tap on the row that is already selected does nothing, so the listener
                    // fires only when the selection changes.
                    if (position < categories.size() && selectedPosition != position){
                        // The old flag is cleared before selectedPosition is overwritten.
                        // Reversing the order would leave two items flagged.
                        categories.get(selectedPosition).isSelected = false;
                        selectedPosition = position;
                        categories.get(position).isSelected = true;
                        listener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.nameView.setText(categories.get(position).typeName.toString());
        // Binding re-derives selectedPosition from the flags. For example, binding row 3 while it
        // is flagged sets the value to 3. If several items are flagged, the last one bound wins.
        if (categories.get(position).isSelected){
            this.selectedPosition = position;
            categoryViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
            categoryViewHolder.nameView.setTextColor(Color.parseColor("#FF4758"));
        }else {
            // Both branches set the visibility and the color, so a recycled view never keeps
            // another row's highlight.
            categoryViewHolder.selectedIndicator.setVisibility(View.GONE);
            categoryViewHolder.nameView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        View selectedIndicator;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.type_name);
            selectedIndicator = itemView.findViewById(R.id.my_view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
