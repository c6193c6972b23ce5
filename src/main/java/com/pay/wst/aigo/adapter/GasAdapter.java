/*
 * Shows GasListBean.DataBean entries as rows with the gas name, address and a logo image loaded
 * through Glide. The position is stored as the row's tag on bind and read back by the click
 * handler. The handler forwards it to the listener only if it is still inside the list. Binding an
 * out-of-range position logs the sizes and leaves the row showing whatever it held before.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.GasListBean;

import java.util.List;

public class GasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener clickListener;

    List<GasListBean.DataBean> gasList;
    Context context;
    int selectedIndex = 0;
    String placeholder = "";

    public GasAdapter(List<GasListBean.DataBean> gasList, Context context) {
        this.gasList = gasList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuanyou_goods, parent, false);
        // Only holders created after setClickListener get a click handler.
        if (clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    // Skips stale tags that point past the end of the current list.
                    if (position < gasList.size()) {
                        clickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new GasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag is set even when the data lookup below fails, so clicks on that row still carry
        // its position and are filtered by the size check.
        holder.itemView.setTag(position);
        if (holder instanceof GasViewHolder) {
            GasViewHolder gasHolder = (GasViewHolder) holder;
            GasListBean.DataBean gasItem;
            // If gasList shrank without a notify, get throws. For example, a list of 5 with
            // position 5 is caught, logged with both sizes, and the bind returns early.
            try {
                gasItem = gasList.get(position);
            } catch (Exception e) {
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:" + gasList.size() + "items" + getItemCount() + " position :" + position);
                return;
            }

            gasHolder.nameView.setText(gasItem.getGasName());

            gasHolder.addressView.setText(gasItem.getGasAddress());

            // CenterCrop fills the view and crops, then RoundedCorners rounds with radius 10.
            // Glide.with(context) ties the load to that context's lifecycle.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));
            Glide.with(context).load(gasItem.getGasLogoBig()).apply(options).into(gasHolder.logoView);


        }
    }

    @Override
    public int getItemCount() {
        return gasList.size();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class GasViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView logoView;

        public GasViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.myzq_goods_title);
            addressView = v.findViewById(R.id.tv_address);
            logoView = v.findViewById(R.id.myzq_goods_image);
        }
    }
}
