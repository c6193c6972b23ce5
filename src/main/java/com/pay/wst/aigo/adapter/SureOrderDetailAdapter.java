/*
 * Lists the goods of an order being confirmed, each with name, price, image and an AdderView
 * quantity control, followed by one footer row. The row position travels through the view tag set
 * in onBindViewHolder, and both the row click and the quantity callbacks read it. A quantity
 * change is written into the caller's OrderDetail list and then reported to
 * OnGoodsNumChangeListener. Row clicks go to OnOrderItemClickListener. setFooterState picks which
 * footer views show.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.pay.wst.aigo.model.bean.OrderDetail;
import com.pay.wst.aigo.myview.AdderView;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.List;

/**
 * Shows the goods rows of an order and always appends exactly one footer row after them.
 */
public class SureOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type ids. getItemViewType returns only these two.
     */
    private final int ITEM_TYPE = 1;
    private final int FOOTER_TYPE = 2;
    /**
     * Holds one of LOADING_STATE, HIDDEN_STATE or END_STATE below. The default 2 is HIDDEN_STATE.
     */
    private int footerState = 2;

    /**
     * These are footer states, not view types, even though 1 and 2 match ITEM_TYPE and
     * FOOTER_TYPE.
     */
    public final int LOADING_STATE = 1;
    public final int HIDDEN_STATE = 2;
    public final int END_STATE = 3;

    /**
     * Used only for the Glide image loads in onBindViewHolder.
     */
    Context context;
    /**
     * Held by reference, so the quantity callback changes the caller's OrderDetail objects
     * directly.
     */
    List<OrderDetail> orders;

    /**
     * Both listeners may stay null. Each callback checks for null before calling.
     */
    private OnGoodsNumChangeListener goodsNumListener;
    private OnOrderItemClickListener itemClickListener;

    /**
     * Holds the footer views that footerState toggles. footer_layout must define all three ids.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        FooterViewHolder(View view) {
            super(view);

            progressBar =  view.findViewById(R.id.pb_loading);
            loadingText =  view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }

    }

    /**
     * Caches the four row views. item_pay_order must contain all four ids.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        AdderView adderView;
        TextView priceView;
        ImageView imageView;

        public GoodsViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
            imageView = view.findViewById(R.id.shop_cat_item_image);
            adderView = view.findViewById(R.id.pay_order_addview);

        }
    }

    public SureOrderDetailAdapter(List<OrderDetail> orders, Context context){
        this.orders = orders;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With no orders, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return FOOTER_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only produces ITEM_TYPE and FOOTER_TYPE, so one of the branches below
        // always assigns this.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == ITEM_TYPE) {

            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_order,
                    parent, false);

            // The handler is always attached and reads itemClickListener at click time, so the
            // listener may be set before or after rows exist.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer)itemView.getTag();
                    // A tag at or past the end of the orders list is not reported.
                    if (position < orders.size() && itemClickListener != null){
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });

            // The value listener is attached once per created row. A recycled row keeps it and
            // learns its new position from the tag.
            AdderView adderView = itemView.findViewById(R.id.pay_order_addview);
            adderView.setOnValueChangeListener(new AdderView.OnValueChangeListener() {
                @Override
                public void onValueChanged(int value) {

                    // The new count goes into the order before the listener is told, so the list
                    // already holds it when the callback runs.
                    int position = (Integer) itemView.getTag();
                    // Nothing bounds-checks the tag here. The position must be below
                    // orders.size(), or get throws IndexOutOfBoundsException.
                    orders.get(position).goodsNum = value;
                    if (goodsNumListener != null){
                        goodsNumListener.onGoodsNumChanged(position, value);
                    }
                }

                @Override
                public void onRemove() {
                    // Only a warning toast is shown. The order and its count stay unchanged.
                    ToastUtils.showWarning("不能再减少了");
                }
            });
            viewHolder = new GoodsViewHolder(itemView);


        } else if (viewType == FOOTER_TYPE) {

            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout,
                    parent, false);
            viewHolder = new FooterViewHolder(footerView);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GoodsViewHolder) {

            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            // Both the click and the value callbacks read the row position from this tag.
            goodsHolder.itemView.setTag(position);
            // This throws IndexOutOfBoundsException if the list shrank without a notify call.
            OrderDetail order = orders.get(position);
            goodsHolder.nameView.setText(order.goodsName);
            goodsHolder.priceView.setText("￥"+String.valueOf(order.price));
            // Shows the stored count. A later change by the user comes back through the value
            // callback set in onCreateViewHolder.
            goodsHolder.adderView.setValue(orders.get(position).goodsNum);

            // Glide loads the image asynchronously, applying FitCenter and then a 10-pixel corner
            // radius. A new load replaces any earlier request for this recycled ImageView.
            Glide.with(context).load(order.imageUrl).apply(new RequestOptions().transforms(new FitCenter(), new RoundedCorners(10)))
                    .into(goodsHolder.imageView);

        } else if (holder instanceof FooterViewHolder) {

            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // LOADING_STATE shows the spinner and text. HIDDEN_STATE hides them but keeps their space.
            // END_STATE removes them and shows the end layout. These case labels compile because
            // the fields are final ints set from constants.
            switch (footerState) {

                case LOADING_STATE:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.loadingText.setVisibility(View.VISIBLE);
                    footerHolder.endLayout.setVisibility(View.GONE);
                    break;

                case HIDDEN_STATE:
                    footerHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerHolder.endLayout.setVisibility(View.GONE);
                    break;

                case END_STATE:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.loadingText.setVisibility(View.GONE);
                    footerHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {

        // The extra 1 is the footer row.
        return orders.size() + 1;
    }

    // 更新脚布局的视图样式
    public void setFooterState(int state) {
        // Rebinds every row, not only the footer.
        this.footerState = state;
        notifyDataSetChanged();
    }

    /** 商品数量改变监听器*/
    public interface OnGoodsNumChangeListener{

        /**
         * index is the row position and goodsNum is the new count, which orders already holds when
         * this is called.
         */
        void onGoodsNumChanged(int index, int goodsNum);

        void remove(int index);
    }

    /** 商品点击监听*/
    public interface OnOrderItemClickListener{

        /**
         * Called only for positions below orders.size(), so a tap on the footer is never reported
         * here.
         */
        void onItemClick(View v, int position);
    }

    /**
     * Can be set at any time, because the quantity callback reads this field on every change.
     */
    public void setOnGoodsNumChangeListener(OnGoodsNumChangeListener listener){
        this.goodsNumListener = listener;
    }

    /**
     * Can be set at any time, because the click handler reads this field on every click.
     */
    public void setOnOrderItemClickListener(OnOrderItemClickListener listener){
        this.itemClickListener = listener;
    }
}
