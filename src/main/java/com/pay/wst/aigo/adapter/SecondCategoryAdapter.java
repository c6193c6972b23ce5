/*
 * Shows GoodsCategory entries as cells with a name and an image loaded through Glide. Clicks are
 * recorded by moving the isSelected flag and selectedIndex to the clicked position before calling
 * the click listener. Binding only draws the name and image; it neither reads isSelected nor
 * updates selectedIndex.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.GoodsCategory;

import java.util.List;

public class SecondCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GoodsCategory> categories;
    Context context;
    int selectedIndex = 0;
    private OnItemClickListener clickListener;

    public SecondCategoryAdapter(List<GoodsCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two_category, parent, false);
        // Attached only if setClickListener ran before this holder was created.
        if (clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    // Any in-range click runs, even on the position already selected. In that case
                    // the flag is cleared and set again, and the listener is still called.
                    if (position < categories.size()) {
                        // selectedIndex starts at 0 and changes only here, so the first click
                        // clears the flag at position 0 whichever row held it.
                        categories.get(selectedIndex).isSelected = false;
                        selectedIndex = position;
                        categories.get(selectedIndex).isSelected = true;
                        clickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new SecondCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Position tag read back by the click handler.
        viewHolder.itemView.setTag(position);
        SecondCategoryViewHolder holder = (SecondCategoryViewHolder) viewHolder;
        GoodsCategory categoryItem = categories.get(position);
        holder.nameView.setText(categoryItem.typeName.toString());
        // FitCenter keeps the whole image inside the view, then RoundedCorners rounds it with
        // radius 10.
        RequestOptions options = new RequestOptions().transforms(new FitCenter(), new RoundedCorners(10));
        Glide.with(context).load(categoryItem.imageUrl).apply(options).into(holder.imageView);


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class SecondCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        public SecondCategoryViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.two_category_name);
            imageView = v.findViewById(R.id.image);
        }
    }
}
