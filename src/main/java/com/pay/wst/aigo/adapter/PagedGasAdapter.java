/*
 * Shows a paged list of gas stations, each row with name, address, distance and logo, followed by
 * one footer row whose look follows footerState. getItemViewType splits positions into station
 * rows and the footer. onCreateViewHolder inflates the matching layout and wires clicks.
 * onBindViewHolder fills a station row from items or sets the footer's visibility. The adapter
 * keeps the caller's list reference rather than a copy, so changes to that list show after a
 * notify call or setFooterState.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.GasListBean;

import java.util.List;

/**
 * Gas-station list with one extra footer row after the data, so positions 0..items.size()-1 are
 * stations and the last position is always the footer.
 */
public class PagedGasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GasListBean.DataBean> items;
    Context context;
    /**
     * These are the view type ids. getItemViewType returns only these two, so they are the only
     * values that reach onCreateViewHolder.
     */
    private final int itemViewType = 1;
    private final int footerViewType = 2;
    /**
     * These are public instance constants, so callers pass adapter.loadingState and the others to
     * setFooterState. Because they are final ints set from constants, the switch in
     * onBindViewHolder can use them as case labels.
     */
    public final int loadingState = 1;
    public final int hiddenState = 2;
    public final int endState = 3;
    Boolean categoryMode = false;
    /**
     * Starts as hiddenState (2), so the footer takes up space but shows nothing until
     * setFooterState is called.
     */
    private int footerState = hiddenState;

    public PagedGasAdapter(List<GasListBean.DataBean> items, Context context, Boolean categoryMode) {
        this.items = items;
        this.context = context;
        this.categoryMode = categoryMode;
    }

    /**
     * 通过不同的type实现paging增加的效果(是否出现loading)
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 5 stations the count is 6 and position 5 is
        // the footer; with an empty list position 0 is the footer.
        return position + 1 == getItemCount() ? footerViewType : itemViewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a view type other than the two above, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder vh = null;
        if (viewType == itemViewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas, parent, false);
            // The listener is read when a row is created, so it must be set before the first rows
            // are built. Rows created earlier never get a click handler.
            if (itemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the position set by the latest bind. The size check drops
                        // clicks on a row whose position is past the current list.
                        int position = (int) itemView.getTag();
                        //忽略超出数据范围的位置
                        if (position < items.size())
                            itemClickListener.onItemClick(itemView, position);
                    }
                });
            }
            vh = new GasViewHolder(itemView);
        } else if (viewType == footerViewType) {
            // The footer gets no click listener, so taps on it are never reported.
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            vh = new FooterViewHolder(footer);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GasViewHolder) {
            // The tag is set before the lookup below, so even a row that fails to bind carries its
            // position for the click check.
            holder.itemView.setTag(position);
            GasViewHolder viewHolder = (GasViewHolder) holder;
            GasListBean.DataBean bean;
            try {
                // If the list shrank without a notify call, this throws. The row is then logged
                // and left showing whatever it held before.
                bean = items.get(position);
            }catch (Exception e){
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:"+items.size()+"items"+getItemCount()+" position :"+position  );
                return;
            }

            viewHolder.titleView.setText(bean.getGasName());
            viewHolder.addressView.setText(bean.getGasAddress());
            // Distance is divided by 1000 to give kilometres with two decimals, e.g. 1234 becomes
            // "1.23".
            String km= String.format("%.2f",((double) bean.getDistance())/1000);

            // km is formatted with the default locale, so the decimal mark follows the device's
            // language settings.
            viewHolder.distanceView.setText("距离当前约:"+km+"公里");
            // Glide loads the small logo asynchronously. FitCenter scales it first, then
            // RoundedCorners rounds it with a radius of 10 pixels. A new load into the same
            // ImageView replaces that view's earlier request, so a recycled row does not show the
            // old station's logo.
            Glide.with(context).load(bean.getGasLogoSmall()).apply(new RequestOptions()
                    .transforms(new FitCenter(), new RoundedCorners(10))).into(viewHolder.imageView);

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Hidden uses INVISIBLE, so the footer keeps its height. End swaps the spinner and
            // text for the end layout. Any other state leaves a recycled footer as it was.
            switch (footerState) {
                case loadingState:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case hiddenState:
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case endState:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count is the data size plus one for the footer. It is never zero, so even an empty
        // list shows the footer.
        return items.size() + 1;
    }

    /**
     * Rebinds every row, not just the footer. Pass loadingState, hiddenState or endState.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Holds the three footer views whose visibility footerState controls. footer_layout must
     * contain all three ids.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);

        }
    }

    /**
     * Looks up the four station views once per inflated row. item_gas must contain every id used
     * here.
     */
    public class GasViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView addressView;
        TextView distanceView;
        ImageView imageView;

        public GasViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.goods_title);
            addressView = view.findViewById(R.id.tv_address);
            distanceView = view.findViewById(R.id.tv_distance);
            imageView = view.findViewById(R.id.goods_image);
        }
    }

    /**
     * The click handlers read this field at click time. Replacing it later changes which listener
     * rows with a handler call, but rows built while it was null never get one.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
