/*
 * Lists store-run goods in a RecyclerView with a trailing load-more footer row at the last
 * position. Each goods row shows a title whose first three characters are padding made invisible,
 * the current price, a struck-through old price and a Glide image. Two handlers can be attached
 * when a row is created, one for the whole row and one for a share image; both read the position
 * tag written during binding and ignore positions at or past the list size. setFooterState picks
 * one of three footer looks and rebinds every row.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class ProprietaryGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Goods> goods;
    Context context;
    private final int itemType = 1; //正常条目类型
    private final int footerType = 2; //加载更多条目类型
    private int footerState = 2; //加载更多条目状态
    private OnItemClickListener listener;
    /**
     * Like the item listener, it must be set before rows are created to take effect.
     */
    private OnShareClickListener shareListener;

    public final int stateLoading = 1;  //加载中状态
    public final int stateInvisible = 2;  //不可见状态
    public final int stateEnd = 3;  //加载结束状态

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
    public class ProprietaryGoodsViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView nowPrice;
        TextView oldPrice;
        ImageView image;
        public ProprietaryGoodsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.goods_title);
            nowPrice = itemView.findViewById(R.id.now_price);
            oldPrice = itemView.findViewById(R.id.old_price);
            image = itemView.findViewById(R.id.goods_image);
        }
    }
    /**
     * Receives the row view and the tagged position when a row's share image is tapped.
     */
    public interface OnShareClickListener {
        void onShareClick(View view, int position);

    }
    /**
     * Keeps the caller's list reference; changes to it show after a notify call.
     */
    public ProprietaryGoodsAdapter(List<Goods> goods, Context context){
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size, the last one, is the footer; with an empty list
        // position 0 is the footer.
        if(position + 1 == getItemCount()){
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType== itemType){
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proprietary_goods,parent,false);
            // Attached only if a listener already exists when the row is created.
            if(listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) itemView.getTag();
                        if (position < goods.size()) {    //footer最后一个不用加
                            listener.onItemClick(itemView, position);
                        }
                    }
                });
            }
            //添加分享事件
            if(shareListener != null){
                // The share handler is attached to the share image only, so it fires instead of
                // the row handler for taps on that image.
                ImageView shareImage = itemView.findViewById(R.id.shareImage);
                shareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time because the row may have been rebound to another
                        // position since it was created.
                        int position = (Integer) itemView.getTag();
                        if(position < goods.size()){
                            shareListener.onShareClick(itemView,position);
                        }
                    }
                });
            }
            holder = new ProprietaryGoodsViewHolder(itemView);
        }else if(viewType == footerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout,parent,false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ProprietaryGoodsViewHolder){
            // Written before any content so both click handlers see the current position.
            holder.itemView.setTag(position);
            ProprietaryGoodsViewHolder goodsViewHolder = (ProprietaryGoodsViewHolder)holder;
            Goods bean;
            try {
                // A position outside the list is logged and the method returns, leaving the row's
                // old content in place.
                bean = goods.get(position);
            }catch (Exception e){
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常list:"+goods.size()+"items"+getItemCount()+" position :" + position);
                return;
            }

            // Three ideographic spaces are prepended so that buildSpannableTitle always has at
            // least three characters to color; the title text itself starts at index 3.
            goodsViewHolder.title.setText(buildSpannableTitle("\u3000\u3000\u3000"+bean.title));
            goodsViewHolder.nowPrice.setText(String.valueOf(bean.nowPrice));
            // The old price carries the yuan sign, while the current price is shown as the bare
            // value.
            goodsViewHolder.oldPrice.setText("￥"+String.valueOf(bean.oldPrice));
            // ORs the strike-through bit into the existing paint flags so other flags stay set;
            // setting it again on rebind changes nothing.
            goodsViewHolder.oldPrice.getPaint().setFlags(goodsViewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Glide replaces any earlier request on this ImageView, fits the image inside it and
            // rounds its corners with a 10-pixel radius.
            Glide.with(context).load(bean.imageUrl).apply(new RequestOptions().transforms(
                    new FitCenter(),new RoundedCorners(10)
            )).into(goodsViewHolder.image);
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // Each case sets all three footer views so that no leftover visibility stays from an
            // earlier state.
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
        return goods.size()+1;
    }
    /**
     * Any value other than 1, 2 or 3 leaves the footer views unchanged on the next bind.
     */
    public void setFooterState(int state){
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
    /**
     * Takes effect only for rows created after this call.
     */
    public void setShareListener(OnShareClickListener onShareClickListener){
        this.shareListener = onShareClickListener;
    }


    // 构建前三为特殊颜色的title
    private SpannableString buildSpannableTitle(String title){
        // Requires a title of at least three characters, or setSpan throws; the caller's prefix
        // guarantees this.
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // Paints characters 0 to 2 transparent, so they take up space but show nothing; for a
        // title of three spaces plus "Tea", only "Tea" is visible.
        spannableString.setSpan(foregroundColorSpan,0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
