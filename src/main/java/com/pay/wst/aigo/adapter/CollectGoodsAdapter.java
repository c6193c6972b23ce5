/*
 * Shows a list of goods as RecyclerView rows with image, type, title, current and old prices,
 * purchase count and coupon, plus a footer row at the end that shows load status. The last
 * position is always the footer; record rows remember their bound position in the view tag, and
 * the click and checkbox listeners attached at creation read it back. Checkbox visibility and
 * ticked state come from each Goods object's isManaging and isSelected fields rather than from
 * state held in the adapter, so the caller controls both through the data and a notify call.
 * setFooterState picks the footer views to show and redraws all rows.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class CollectGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Kept by reference; the caller adds goods to this list and then notifies the adapter.
     */
    List<Goods> goodsList;
    Context context;
    private final int itemType = 1, footerType = 2;
    private int footerState = 2;//1加载中，2加载完毕，3已到底部
    /**
     * Values for setFooterState; instance fields, so callers read them through an adapter object.
     */
    public final int stateLoading = 1, stateHidden = 2, stateEnd = 3;
    private OnItemClickListener itemClickListener = null;
    private CollectGoodsCheckListener checkListener=null;

    public CollectGoodsAdapter(List<Goods> goodsList, Context context)
    {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer is the last position: 5 goods give a count of 6 and the footer at position 5;
        // an empty list shows only the footer at 0.
        if (position + 1 == getItemCount())
        {
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        if (viewType == itemType)
        {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_goods, parent, false);
            // Listeners are attached only at inflation, so both setters must be called before the
            // RecyclerView creates rows.
            if (itemClickListener != null)
            {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The tag is the last position bound to this view, so the report follows
                        // view recycling.
                        int position = (int) itemView.getTag();
                        if (position < goodsList.size())
                            itemClickListener.onItemClick(itemView, position);

                    }
                });
            }
            // The adapter keeps no checked state of its own: on the next bind the box is reset
            // from isSelected, so a change survives rebinding only if the listener updates that
            // field.
            if (checkListener!=null)
            {
                final CheckBox checkBox=itemView.findViewById(R.id.checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                    {
                        int position = (int) itemView.getTag();
                        checkListener.onItemChecked(checkBox,isChecked,position);
                    }
                });
            }
            holder = new GoodsViewHolder(itemView);
        }
        else if (viewType == footerType)
        {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            holder = new CollectGoodsFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof GoodsViewHolder)
        {
            // Set first so the listeners can read the position even for a row that then returns
            // early.
            holder.itemView.setTag(position);
            GoodsViewHolder goodsHolder = (GoodsViewHolder)holder;
            Goods goods;
            // If the position is outside goodsList, the list size, item count and position are
            // logged and the row keeps whatever it showed before.
            try
            {
                 goods= goodsList.get(position);
            }
            catch (Exception e)
            {
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:" + goodsList.size() + "items" + getItemCount() + " position :" + position);
                return;
            }

            goodsHolder.goodsTypeText.setText(goods.goodsType);
            goodsHolder.titleText.setText(goods.title);
            goodsHolder.nowPriceText.setText("￥"+String.valueOf(goods.nowPrice));
            goodsHolder.oldPriceText.setText("￥"+String.valueOf(goods.oldPrice));
            // Draws the old price struck through.
            goodsHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsHolder.buyNoText.setText(String.valueOf(goods.buyNo));
            // isManaging 0 hides the checkbox; any other value shows it.
            if (goods.isManaging==0)
            {
                goodsHolder.checkBox.setVisibility(View.GONE);
            }
            else
            {
                goodsHolder.checkBox.setVisibility(View.VISIBLE);

            }
            // isSelected 0 unticks the box and any other value ticks it; when this changes the
            // box's state, the change listener fires and reports this row's position.
            goodsHolder.checkBox.setChecked(goods.isSelected==0?false:true);
            // The coupon is printed as a plain number, without the currency sign the prices get.
            goodsHolder.couponText.setText(String.valueOf(goods.coupon));

            // FitCenter scales the image into the view, then RoundedCorners rounds it with a
            // 10-pixel radius.
            Glide.with(context).load(goods.imageUrl).apply(new RequestOptions().transforms( new FitCenter(), new RoundedCorners(10))).into(goodsHolder.goodsImage);
        }
        else if (holder instanceof CollectGoodsFooterViewHolder)
        {
            CollectGoodsFooterViewHolder collectGoodsFooterViewHolder= (CollectGoodsFooterViewHolder) holder;
            // Each state sets all three footer views so a recycled footer is fully reset.
            switch (footerState)
            {

                case stateLoading:
                    collectGoodsFooterViewHolder.progressBar.setVisibility(View.VISIBLE);
                    collectGoodsFooterViewHolder.loadingText.setVisibility(View.VISIBLE);
                    collectGoodsFooterViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                // INVISIBLE keeps the row's height while its progress views show nothing.
                case stateHidden:
                    collectGoodsFooterViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    collectGoodsFooterViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    collectGoodsFooterViewHolder.endLayout.setVisibility(View.GONE);
                    break;

                case stateEnd:
                    collectGoodsFooterViewHolder.progressBar.setVisibility(View.GONE);
                    collectGoodsFooterViewHolder.loadingText.setVisibility(View.GONE);
                    collectGoodsFooterViewHolder.endLayout.setVisibility(View.VISIBLE);

                    break;
                // Any other value leaves the footer views as they were.
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the footer, so the count is never below 1.
        return goodsList.size() + 1;
    }

    /**
     * Finds all row views once at inflation, including the checkbox used in both bind and the
     * listener.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder
    {
        TextView goodsTypeText, titleText, nowPriceText,oldPriceText,buyNoText,couponText;
        ImageView goodsImage;
        CheckBox checkBox;

        public GoodsViewHolder(View view)
        {
            super(view);
            goodsTypeText = view.findViewById(R.id.appType);
            titleText = view.findViewById(R.id.goods_title);
            nowPriceText = view.findViewById(R.id.now_price);
            oldPriceText=view.findViewById(R.id.old_price);
            buyNoText=view.findViewById(R.id.buy_no);
            couponText=view.findViewById(R.id.coupon_text);
            goodsImage = view.findViewById(R.id.goods_image);
            checkBox=view.findViewById(R.id.checkbox);
        }
    }

    private class CollectGoodsFooterViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        CollectGoodsFooterViewHolder(View view)
        {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading);
            loadingText = view.findViewById(R.id.tv_loading);
            endLayout = view.findViewById(R.id.ll_end);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not only the footer.
     */
    public void setFooterState(int footerState)
    {
        this.footerState = footerState;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the checkbox, its new state and the row position whenever a row's checkbox changes.
     */
    public interface CollectGoodsCheckListener{

        void onItemChecked(View view,Boolean isChecked,int position);
    }

    public void setCheckListener(CollectGoodsCheckListener checkListener)
    {
        this.checkListener = checkListener;
    }

}
