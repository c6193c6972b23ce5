/*
 * Shows CartGoods rows (image, title, price, checkbox and an AdderView quantity control) in a
 * RecyclerView, with one footer row after them driven by footerState. onCreateViewHolder wires
 * each item view once: the row click, the AdderView value and remove events, and the checkbox
 * change. Each of these reads the position that onBindViewHolder stored as the view tag and
 * forwards it to the listeners set through setItemClickListener and setCartListener. Those
 * listeners are looked up at event time, so they can be set after rows exist. Only quantity
 * changes are written back into the list here.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.pay.wst.aigo.model.bean.CartGoods;
import com.pay.wst.aigo.myview.AdderView;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    public final int STATE_LOADING = 1;//正在加载
    public final int STATE_IDLE = 2;//空闲
    public final int STATE_END = 3;//无更多
    private int footerState = STATE_IDLE;
    /**
     * Held by reference; onValueChanged writes num into these same objects.
     */
    List<CartGoods> cartGoods;
    Context context;
    private CartChangeListener cartListener;
    private CartItemClickListener itemClickListener;

    public CartAdapter(List<CartGoods> cartGoods, Context context) {
        this.cartGoods = cartGoods;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        /** 如果下一个位置是最后一个，则为底部（因为在getItemCount+1了） */
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_cart, parent, false);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    // The null check happens here rather than at creation, so a listener set later
                    // still gets clicks. Positions past the list end are ignored.
                    if (position < cartGoods.size() && itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });
            AdderView adderView = itemView.findViewById(R.id.shop_cat_adder);
            // Effectively final locals captured by the callbacks below; onValueChanged and
            // onRemove read the checkbox's state at event time.
            CheckBox checkBox = itemView.findViewById(R.id.shop_cat_checkbox);
            adderView.setOnValueChangeListener(new AdderView.OnValueChangeListener() {
                @Override
                public void onValueChanged(int number) {
                    int position = (int) itemView.getTag();
                    if (cartListener != null) {
                        // Quantity is stored only while a cartListener is set. With none, the
                        // AdderView value changes but the item's num stays as before.
                        cartGoods.get(position).num = number;
                        cartListener.onNumChanged(position, number,checkBox.isChecked());
                    }

                }

                @Override
                public void onRemove() {
                    int position = (int) itemView.getTag();
                    if (cartListener != null) {
                        // The row is not removed here; removal and any refresh are left to the
                        // listener.
                        cartListener.remove(position,checkBox.isChecked());
                    }
                }
            });
            // Besides user taps, this runs when binding calls setChecked with a state that differs
            // from the recycled checkbox's current one.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (int) itemView.getTag();
                    if (cartListener != null) {
                        cartListener.onCheckChanged(position,isChecked);
                    }
                }
            });
            holder =  new CartItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
            holder = new CartFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartItemViewHolder) {
            CartItemViewHolder itemViewHolder = (CartItemViewHolder) holder;
            // Set before setChecked and setValue, so any callback they raise during this bind
            // reports this row's position.
            itemViewHolder.itemView.setTag(position);
            CartGoods goods = cartGoods.get(position);
            // Two ideographic (fullwidth) spaces indent the title text.
            itemViewHolder.titleView.setText("\u3000\u3000" + goods.title);
            itemViewHolder.priceView.setText(String.valueOf(goods.nowPrice));
            itemViewHolder.checkBox.setChecked(goods.isCheck);
            itemViewHolder.adderView.setValue(goods.num);
            // Built on each bind: FitCenter scales the image, then RoundedCorners rounds it with
            // radius 10. into() replaces any earlier request on a recycled ImageView.
            RequestOptions options = new RequestOptions().transforms(new FitCenter(), new RoundedCorners(10));
            Glide.with(context).load(goods.imageUrl).apply(options).into(itemViewHolder.imageView);
        } else if (holder instanceof CartFooterViewHolder){
            CartFooterViewHolder footerViewHolder = (CartFooterViewHolder) holder;
            // Loading shows the spinner and text. Idle hides them with INVISIBLE, so the footer
            // keeps its height. End collapses them with GONE and shows the end view. Other values
            // match no case.
            switch (footerState){
                case STATE_LOADING://正在刷新
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endView.setVisibility(View.GONE);
                    break;
                case STATE_IDLE:
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endView.setVisibility(View.GONE);
                    break;
                case STATE_END:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endView.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty cart still has one row.
        return cartGoods.size() + 1;
    }

    /**
     * Rebinds every row, which also re-runs setChecked on each item's checkbox.
     */
    public void setState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public class CartItemViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView priceView;
        CheckBox checkBox;
        AdderView adderView;
        ImageView imageView;


        /**
         * 初始化view
         *
         * @param itemView
         */
        public CartItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            checkBox = itemView.findViewById(R.id.shop_cat_checkbox);
            imageView = itemView.findViewById(R.id.shop_cat_item_image);
            adderView = itemView.findViewById(R.id.shop_cat_adder);
        }

    }


    private class CartFooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endView;

        //初始化view
        CartFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading);//刷新进度条
            loadingText = itemView.findViewById(R.id.tv_loading);//刷新文字

            endView = itemView.findViewById(R.id.ll_end);//已经最底部
        }
    }


    /**
     * May be called before or after rows are created, since the listener is read on each click.
     */
    public void setItemClickListener(CartItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCartListener(CartChangeListener cartListener) {
        this.cartListener = cartListener;
    }

    public interface CartItemClickListener{
        void onItemClick(View v,int position);
    }

    /**
     * Every callback carries the row's checkbox state alongside the position.
     */
    public interface CartChangeListener{
        void onNumChanged(int position,int num,Boolean isCheck);
        void onCheckChanged(int position,Boolean isCheck);
        void remove(int position,Boolean isCheck);
    }

}
