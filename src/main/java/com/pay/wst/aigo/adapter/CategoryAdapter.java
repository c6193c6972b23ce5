/*
 * Shows GoodsCategory names as a single-choice list, marking the one whose isSelected flag is
 * true. selectedIndex and the isSelected flags move together. A click clears the flag at the old
 * index, sets it at the clicked one and then notifies the click listener, and binding a flagged
 * row moves selectedIndex to it. No notify call is made on click, so markers change on screen only
 * when rows are rebound.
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
import com.pay.wst.aigo.model.bean.GoodsCategory;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GoodsCategory> categories;
    Context context;
    int selectedIndex = 0;
    private OnItemClickListener clickListener;

    public CategoryAdapter(List<GoodsCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false);
        // Attached only if setClickListener was called before the holder was created.
        if (clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    // Clicking the row already selected does nothing, not even the callback.
                    if (position < categories.size() && selectedIndex != position) {
                        categories.get(selectedIndex).isSelected = false;
                        selectedIndex = position;
                        categories.get(selectedIndex).isSelected = true;
                        clickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Position tag read back by the click handler.
        viewHolder.itemView.setTag(position);
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        GoodsCategory categoryItem = categories.get(position);

        holder.nameView.setText(categoryItem.typeName.toString());
        if (categories.get(position).isSelected) {
            // Picks up a selection that came with the data; if several rows are flagged, the last
            // one bound becomes selectedIndex.
            selectedIndex = position;
            holder.selectedMarker.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMarker.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View selectedMarker;

        public CategoryViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.type_name);
            selectedMarker = v.findViewById(R.id.my_view);
        }
    }
}
