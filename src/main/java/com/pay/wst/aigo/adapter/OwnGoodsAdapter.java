/*
 * Lists the user's own goods in a RecyclerView with one trailing load-more footer row; positions
 * below the list size are goods and the last position is the footer. Creating a goods row attaches
 * a click handler that reads the row's position tag, and binding writes that tag, shows title,
 * price and a Glide image, and hides or shows a detail layout according to hideDetail.
 * setFooterState changes the footer's look and rebinds all rows.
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
import com.pay.wst.aigo.model.bean.Goods;

import java.util.List;

public class OwnGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Goods> goods;
    Context context;
    private final int itemType = 1; //正常条目类型
    private final int footerType = 2; //加载更多条目类型
    private int footerState = 2; //加载更多条目状态
    /**
     * Set it through setListener before the RecyclerView creates rows; rows already created keep
     * no handler.
     */
    private OnItemClickListener listener;

    public final int stateLoading = 1;  //加载中状态
    public final int stateInvisible = 2;  //不可见状态
    public final int stateEnd = 3;  //加载结束状态

    /**
     * When true, every goods row hides its detail layout on bind; it is package-visible with no
     * setter in this class, and a change shows only after rows are rebound.
     */
    Boolean hideDetail = false;

    private class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;
        FooterViewHolder(View view){
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }
    }
    public class GoodsViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView nowPrice;
        ImageView image;
        LinearLayout visibleLayout;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.goods_title);
            nowPrice = itemView.findViewById(R.id.now_price);
            image = itemView.findViewById(R.id.goods_image);
            visibleLayout = itemView.findViewById(R.id.visible_layout);
        }
    }

    public OwnGoodsAdapter(List<Goods> goods, Context context){
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if(position + 1 == getItemCount()){
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType== itemType){
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_own_goods,parent,false);
            if(listener != null) {
                // Attached once per created row; the position is not captured here but read from
                // the tag at click time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) itemView.getTag();
                        // Skips a tag at or past the list size, the footer's slot.
                        if (position < goods.size()) {    //footer最后一个不用加
                            listener.onItemClick(itemView, position);
                        }
                    }
                });
            }
            holder = new GoodsViewHolder(itemView);
        }else if(viewType == footerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout,parent,false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GoodsViewHolder){
            // Written on every bind so the click handler sees the row's current position after
            // recycling.
            holder.itemView.setTag(position);
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder)holder;
            Goods bean;
            // A position outside the list is logged with sizes and position, and the row is left
            // as it was last bound.
            try {
                bean = goods.get(position);
            }catch (Exception e){
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:"+goods.size()+"items"+getItemCount()+" position :" + position);
                return;
            }
            // Both branches set visibility because a recycled row may carry the other state.
            if(hideDetail){
                goodsViewHolder.visibleLayout.setVisibility(View.GONE);
            }else{
                goodsViewHolder.visibleLayout.setVisibility(View.VISIBLE);

            }
            goodsViewHolder.title.setText(bean.title);
            // Price text is the yuan sign followed by the value as text.
            goodsViewHolder.nowPrice.setText("￥"+String.valueOf(bean.nowPrice));
            // Glide replaces any pending load on this ImageView, fits the image inside it and
            // rounds its corners with a 10-pixel radius.
            Glide.with(context).load(bean.imageUrl).apply(new RequestOptions().transforms(
                    new FitCenter(),new RoundedCorners(10)
            )).into(goodsViewHolder.image);
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // 1 shows the spinner and loading text, 2 keeps their space but hides them, 3 shows
            // only the end layout.
            switch(footerState){
                case stateLoading:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case stateInvisible:
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case stateEnd:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still has one row.
        return goods.size()+1;
    }
    public void setFooterState(int state){
        // Rebinds all rows, not just the footer.
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

}
