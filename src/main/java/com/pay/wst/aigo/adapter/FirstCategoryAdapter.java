/*
 * Binds a list of goods categories to text rows, shows the chosen one in a different text colour,
 * and tells an OnItemClickListener when the choice changes. The chosen index lives in
 * selectedPosition and mirrors the isSelected flags. Binding a flagged row copies its index into
 * selectedPosition. A click moves both the flag and the index, then calls the listener. Redrawing
 * after a click is left to the listener, because the click handler sends no notify call.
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

/**
 * A single-selection category list. The selection is held both in selectedPosition and in each
 * GoodsCategory's isSelected flag.
 */
public class FirstCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    List<GoodsCategory> categories;
    Context context;
    private OnItemClickListener itemClickListener;
    /**
     * This must stay below categories.size(), because the click handler clears the flag at this
     * index before setting the new one. It starts at 0, which works for any non-empty list.
     */
    int selectedPosition = 0;

    public FirstCategoryAdapter(List<GoodsCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_category, parent, false);
        // The check runs when each row is built. A row built while no listener is set never gets a
        // click handler, even if a listener is added later.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the position written by the latest onBindViewHolder for this
                    // view.
                    int position = (int) itemView.getTag();
                    // A click on the row that is already selected does nothing, so the listener
                    // hears only about real changes.
                    if (position < categories.size()&&selectedPosition!=position)
                    {
                        // The old flag is cleared before the new one is set, so at most one
                        // category stays flagged. No rows are redrawn here.
                        categories.get(selectedPosition).isSelected = false;
                        selectedPosition = position;
                        categories.get(position).isSelected = true;
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click handler reads this tag, because it has no other way to learn which position
        // the recycled view now shows.
        holder.itemView.setTag(position);
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        // typeName must not be null, because toString is called on it.
        categoryHolder.typeNameText.setText(categories.get(position).typeName.toString());
        // Binding a flagged row also moves selectedPosition to it, so the flags in the list decide
        // the starting selection.
        if (categories.get(position).isSelected)
        {
            selectedPosition = position;
            categoryHolder.typeNameText.setTextColor(Color.parseColor("#FFA500"));
        }
        else
        {
            categoryHolder.typeNameText.setTextColor(Color.parseColor("#222222"));
            // Unselected rows clear any background left over on a recycled view.
            categoryHolder.typeNameText.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the one TextView once when the row is inflated, so binds reuse it.
     * item_one_category must contain type_name.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView typeNameText;

        public CategoryViewHolder(View view) {
            super(view);
            typeNameText = view.findViewById(R.id.type_name);
        }
    }

/**
 * The handler reads this field at click time. Replacing the listener therefore also affects rows
 * that already have a handler.
 */
public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
