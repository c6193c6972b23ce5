/*
 * Shows a paged list of goods, followed by one footer row that shows loading, nothing, or the end
 * of the data. Each goods row shows a type icon, title, current price, struck-through old price,
 * buyer count, coupon, profit and image. categoryMode picks between two row layouts when the row
 * is created. getItemViewType marks the last position as the footer. onCreateViewHolder builds
 * rows and attaches the click handler. onBindViewHolder fills rows from the caller's list, which
 * is held by reference, so changes to it appear after a notify call or setFooterState.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.pay.wst.aigo.model.bean.Goods;

import java.util.List;

/**
 * Goods list with one trailing footer row, so getItemCount is always items.size() + 1.
 */
public class PagedGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Goods> items;
    Context context;
    /**
     * These are the view type ids. getItemViewType returns only these two.
     */
    private final int itemViewType = 1;
    private final int footerViewType = 2;
    /**
     * These are public instance constants passed to setFooterState. Being compile-time constants,
     * they also serve as case labels in onBindViewHolder.
     */
    public final int loadingState= 1;
    public final int hiddenState = 2;
    public final int endState = 3;
    Boolean categoryMode = false;
    private int footerState = hiddenState;

    /**
     * categoryMode is unboxed in onCreateViewHolder. Passing null therefore throws
     * NullPointerException when the first goods row is created.
     */
    public PagedGoodsAdapter(List<Goods> items, Context context, Boolean categoryMode) {
        this.items = items;
        this.context = context;
        this.categoryMode = categoryMode;
    }

    /**
     * 通过不同的type实现paging增加的效果(是否出现loading)
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, 3 goods give a count of 4, and position 3
        // is the footer. An empty list shows only the footer.
        return position + 1 == getItemCount() ? footerViewType : itemViewType;
    }

    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a view type that getItemViewType never produces.
        RecyclerView.ViewHolder vh=null;
        if (viewType == itemViewType) {
            final View itemView;
            // The layout is chosen when the row is created, so changing categoryMode later does
            // not affect rows already built. Both layouts must contain every id looked up in
            // GoodsViewHolder.
            if (categoryMode) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_goods, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
            }
            // The listener is captured at creation time, so set it before the list is first laid
            // out.
            if (itemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from the tag set in onBindViewHolder. Positions at or
                        // past items.size() are ignored.
                        int position = (int) itemView.getTag();
                        //忽略超出数据范围的位置
                        if (position < items.size())
                            itemClickListener.onItemClick(itemView, position);
                    }
                });
            }
            // The holder looks up its views in whichever of the two layouts was inflated above.
            vh = new GoodsViewHolder(itemView);
        } else if (viewType == footerViewType) {
            // The footer gets no click listener, so taps on it are not reported.
            View footer=LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
             vh = new FooterViewHolder(footer);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsViewHolder) {
            // The tag is set before the lookup, so the click check still has a position when the
            // bind bails out below.
            holder.itemView.setTag(position);
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            Goods goods;
            try {
                // A stale position throws here. The row is logged and keeps its previous content.
                goods = items.get(position);
            }catch (Exception e){
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:"+items.size()+"items"+getItemCount()+" position :"+position  );
                return;
            }

            // goodsType must not be null, because equals is called on it. A type not listed leaves
            // a recycled row with the previous row's icon.
            if(goods.goodsType.equals("淘宝")){
                viewHolder.typeImageView.setImageResource(R.mipmap.taobao);
            }else if(goods.goodsType.equals("天猫")){
                viewHolder.typeImageView.setImageResource(R.mipmap.tianmao);
            }else if(goods.goodsType.equals("拼多多")){
                viewHolder.typeImageView.setImageResource(R.mipmap.duoduo);
            }else if(goods.goodsType.equals("京东")){
                viewHolder.typeImageView.setImageResource(R.mipmap.jingdong);
            }else if(goods.goodsType.equals("自营")){
                viewHolder.typeImageView.setImageResource(R.mipmap.ziying);
            }
            viewHolder.titleView.setText(goods.title);
            // nowPrice is shown with no currency sign, and oldPrice gets the "￥" prefix.
            // String.valueOf prints Java's default form, so a double 9.9 shows as "9.9" and 10.0
            // as "10.0".
            viewHolder.nowPriceView.setText(String.valueOf(goods.nowPrice));
            viewHolder.oldPriceView.setText("￥"+String.valueOf(goods.oldPrice));
            // Set on every bind because views are recycled.
            viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
            // The buyer count, coupon and profit are shown as bare numbers with no unit added.
            viewHolder.buyNoView.setText(String.valueOf(goods.buyNo));
            viewHolder.couponView.setText(String.valueOf(goods.coupon));
            viewHolder.profitView.setText(String.valueOf(goods.profitMoney));
            // Glide loads the image asynchronously. It scales with FitCenter, then rounds the
            // corners with a 10-pixel radius. A new load into the same ImageView replaces the
            // earlier request for that recycled view.
            Glide.with(context).load(goods.imageUrl).apply(new RequestOptions()
                    .transforms(new FitCenter(), new RoundedCorners(10))).into(viewHolder.imageView);

        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder=(FooterViewHolder) holder;
            // In hiddenState the spinner and text stay INVISIBLE, so the footer keeps its height.
            // In endState only the end layout shows.
            switch (footerState){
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
        // The count is the goods count plus one footer row, so it is at least 1.
        return items.size() + 1;
    }

    /**
     * Calls notifyDataSetChanged, so every row is rebound, not just the footer.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Holds the footer views that footerState shows or hides. footer_layout must contain all three
     * ids.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout=view.findViewById(R.id.ll_end);

        }
    }

    /**
     * Caches the eight row views at inflation. Both item_goods and item_category_goods must define
     * every one of these ids.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView nowPriceView;
        TextView oldPriceView;
        TextView buyNoView;
        TextView couponView;
        ImageView imageView;
        TextView profitView;
        ImageView typeImageView;


        public GoodsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.goods_title);
            nowPriceView = view.findViewById(R.id.now_price);
            oldPriceView = view.findViewById(R.id.old_price);
            buyNoView = view.findViewById(R.id.buy_no);
            couponView = view.findViewById(R.id.coupon_text);
            imageView=view.findViewById(R.id.goods_image);
            profitView=view.findViewById(R.id.profit_text);
            typeImageView=view.findViewById(R.id.goods_type_img);
        }
    }

    /**
     * The click handlers read this field when clicked, so swapping it affects existing rows that
     * already have a handler.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

}
