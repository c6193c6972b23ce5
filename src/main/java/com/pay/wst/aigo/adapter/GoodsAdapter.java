/*
 * Shows a flat list of Goods with no footer, one row per item, using a row layout chosen by the
 * listType string given to the constructor. onCreateViewHolder inflates that layout and, when a
 * click listener is already set, wires a row tap that reads the position from the view tag.
 * onBindViewHolder stores the position in the tag and fills the title, prices, coupon, profit, a
 * source icon and an image loaded through Glide.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.pay.wst.aigo.model.bean.Goods;

import java.util.List;

public class GoodsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Read only in onCreateViewHolder, so setClickListener has to be called before rows are
     * created.
     */
    private OnItemClickListener clickListener;

    List<Goods> goods;
    Context context;
    int selectedIndex = 0;
    /**
     * Stays fixed for the adapter's life and picks the row layout for every row.
     */
    String listType = "";


    public GoodsAdapter(List<Goods> goods, Context context, String listType) {
        this.goods = goods;
        this.context = context;
        this.listType = listType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;
        // The known values are myzq, pp, pingPaiMs and qg, and any other string uses item_ppsg.
        // GoodsViewHolder looks up the same ids in every case, so each layout needs those ids for
        // binding to fill them.
        if (listType.equals("myzq")) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_myzq_goods, parent, false);

        } else if (listType.equals("pp")) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pp_goods, parent, false);

        } else if (listType.equals("pingPaiMs")) {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pp_ms_goods, parent, false);

        } else if (listType.equals("qg")) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_qg, parent, false);

        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ppsg, parent, false);

        }



        if (clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //注意这里是通过tag来获取holder的位置的
                    int position = (int) itemView.getTag();
                    if (position < goods.size()) {
                        clickListener.onItemClick(itemView, position);
                    }
                }
            });
        }
        return new GoodsViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        //把position存在itemview的tag里，点击时通过tag获取位置
        viewHolder.itemView.setTag(position);
        if (viewHolder instanceof GoodsViewHolder) {

            GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
            Goods good = null;
            // A position past the list makes get throw. The sizes are logged and the row is left
            // as it was.
            try {
                good = goods.get(position);
            } catch (Exception e) {
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:" +
                        goods.size() + "items" +
                        this.getItemCount() + " position :" + position);
                return;
            }
            holder.titleText.setText(good.title);
            // Prices get the yuan sign as a prefix, so a value that prints as 19.9 shows as ￥19.9.
            holder.nowPriceText
                    .setText("￥" + String.valueOf(good.nowPrice));
            holder.oldPriceText
                    .setText("￥" + String.valueOf(good.oldPrice));
            holder.oldPriceText
                    .getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加上删除线
                holder.couponText
                        .setText(String.valueOf(good.coupon));

            holder.profitText
                    .setText(String.valueOf(good.profitMoney));

            // Five fixed type names choose the icon. Any other value sets no icon, so a recycled
            // row keeps the one from its previous item.
            if (good.goodsType.equals("淘宝")) {
                holder.goodsTypeImage.setImageResource(R.mipmap.taobao);
            } else if (good.goodsType.equals("天猫")) {
                holder.goodsTypeImage.setImageResource(R.mipmap.tianmao);
            } else if (good.goodsType.equals("拼多多")) {
                holder.goodsTypeImage.setImageResource(R.mipmap.duoduo);
            } else if (good.goodsType.equals("京东")) {
                holder.goodsTypeImage.setImageResource(R.mipmap.jingdong);
            } else if (good.goodsType.equals("自营")) {
                holder.goodsTypeImage.setImageResource(R.mipmap.ziying);
            }

            // Glide loads into the holder's ImageView, center-cropped and with corners rounded at
            // radius 10.
            Glide.with(context)
                    .load(good.imageUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(10)))
                    .into(holder.imageView);

        }

    }



    @Override
    public int getItemCount() {
        // No extra row is added here, unlike the adapters that have a footer.
        return goods.size();

    }


    /**
     * Holds the seven views bound per item, looked up once per created row.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView imageView;
        TextView couponText;
        TextView oldPriceText;
        TextView nowPriceText;
        TextView profitText;
        ImageView goodsTypeImage;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.pp_title);
            imageView = itemView.findViewById(R.id.pp_image);
            couponText = itemView.findViewById(R.id.coupon_text);
            oldPriceText = itemView.findViewById(R.id.myzq_old_price);
            nowPriceText = itemView.findViewById(R.id.myzq_now_price);
            profitText = itemView.findViewById(R.id.profit_text);
            goodsTypeImage = itemView.findViewById(R.id.goods_type_img);
        }
    }


    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
