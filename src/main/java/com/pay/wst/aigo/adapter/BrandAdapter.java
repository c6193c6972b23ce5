/*
 * Shows a list of PingPai entries, each as a name and a rounded image, and reports row taps by
 * position. onBindViewHolder stores each row's position in the row view's tag, and the click
 * handler attached in onCreateViewHolder reads that tag back. The handler is attached only if a
 * listener is already set when the view is created, so setOnItemClickListener must be called
 * before the RecyclerView creates rows. setState stores a value and forces every row to be
 * rebound.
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
import com.pay.wst.aigo.model.bean.PingPai;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<PingPai> brands;
    Context context;
    int selectedPosition = 0;
    private OnItemClickListener listener;
    private int state = 2;

    public final int FIRST_TYPE = 1;
    public final int SECOND_TYPE = 2;
    public final int THIRD_TYPE = 3;

    public BrandAdapter(List<PingPai> brands, Context context){
        this.brands = brands;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_pai_two_category,
                parent, false);
        // The listener is checked once per created view, so rows inflated before a listener is set
        // never get a click handler, even after one is set later.
        if (listener != null){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recycled views carry the position of their latest bind, so the tag always
                    // matches the row on screen. The size check drops taps on a tag left over from
                    // a longer list.
                    int position = (Integer)itemView.getTag();
                    if (position < brands.size()){
                        listener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Must run before any early exit, because the click handler depends on this tag for the
        // position.
        holder.itemView.setTag(position);
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
        PingPai brand = brands.get(position);
        brandViewHolder.nameView.setText(brand.name.toString());

        // Glide fits the image to the view and then rounds its corners with a 10-pixel radius. The
        // request is tied to the adapter's context rather than to the row view.
        Glide.with(context).load(brand.imageUrl).apply(new RequestOptions().transforms(new FitCenter(), new RoundedCorners(10)))
                .into(brandViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView imageView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.two_category_name);
            imageView = itemView.findViewById(R.id.image);
        }
    }


    /**
     * Calls notifyDataSetChanged so every visible row is rebound after the value changes.
     */
    public void setState(int state){
        this.state = state;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

}
