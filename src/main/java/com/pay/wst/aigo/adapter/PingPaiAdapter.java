/*
 * Shows a list of brands. Each row has a name, a rounded image and a horizontal nested list of
 * goods that is fetched through ApiGateway every time the row is bound. Before the request starts,
 * the row's goods RecyclerView is tagged with the brand object, and a response is applied only if
 * that tag still matches. Clicking a good opens its detail screen. Clicking a row calls the row
 * listener, provided it was set before the holder was created.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.pay.wst.aigo.model.ApiGateway;
import com.pay.wst.aigo.model.api.ApiService;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PingPai;
import com.pay.wst.aigo.model.prefs.PreferenceStore;
import com.pay.wst.aigo.presenter.GoodsCategoryPresenter;
import com.pay.wst.aigo.ui.GoodsDetailsActivity;

import java.util.List;

public class PingPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PingPai> items;
    Context context;
    Object lock = new Object();
    /**
     * A single gateway, built once in the constructor, serves the goods requests for every row.
     */
    ApiGateway goodsModel;



    public PingPaiAdapter(List<PingPai> items, Context context) {
        this.items = items;
        this.context = context;
        ApiService apiService = new ApiService();
        PreferenceStore preferenceStore = new PreferenceStore();
        goodsModel = new ApiGateway(apiService, preferenceStore);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_pai_more, parent, false);
        // The listener is checked at creation time, so setting it later does not reach holders
        // that already exist.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) itemView.getTag();
                    //忽略超出数据范围的位置
                    if (position < items.size())
                        itemClickListener.onItemClick(itemView, position);
                }
            });
        }
        return new PingPaiViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Store the position so the click handler attached in onCreateViewHolder knows which brand
        // was clicked.
        holder.itemView.setTag(position);
        PingPaiViewHolder viewHolder = (PingPaiViewHolder) holder;
        final PingPai pingPai = items.get(position);
        // name is dereferenced through toString, so a brand with a null name throws here.
        viewHolder.titleView.setText(pingPai.name.toString());
        // Glide applies the transforms in order: the image is first scaled to fit the view, then
        // its corners are rounded with a radius of 10 pixels.
        Glide.with(context).load(pingPai.imageUrl).apply(new RequestOptions()
                .transforms(new FitCenter(), new RoundedCorners(10))).into(viewHolder.imageView);

        final RecyclerView goodsRecycler = viewHolder.goodsRecycler;
        // The brand object itself is the tag. onSuccess compares tags by reference, so only this
        // exact instance counts as a match.
        goodsRecycler.setTag(pingPai);

        // A new horizontal layout manager is set on every bind.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsRecycler.setLayoutManager(manager);

        // A new request is sent on every bind, so a row that scrolls back into view fetches its
        // goods again. The brand's seller_id is passed as a string, and the other arguments are
        // fixed values.
        goodsModel.loadGoods("all", 0, 0, false, -1, "",
                "", "" + items.get(position).seller_id,
                "commission", "desc", "", "",
                "", "", "",
                "", "1", "3",
                new GoodsCategoryPresenter.GoodsCallback() {

                    // onStart and onEnd do nothing.
                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onSuccess(final List<Goods> goodsList) {
                        // A response for a brand that this row no longer shows is dropped.
                        if (goodsRecycler.getTag() != pingPai) {
                            return;
                        }
                        // Each successful response gets a new goods adapter, which replaces
                        // whatever adapter the nested list had before.
                        GoodsAdapter goodsAdapter = new GoodsAdapter(goodsList, context, "pingPaiMs");
                        goodsRecycler.setAdapter(goodsAdapter);
                        goodsAdapter.setClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes the goodsList captured from this response.
                                GoodsDetailsActivity.startGoodsDetailsAct(context, goodsList.get(position));
                            }
                        });

                    }

                    // Errors are ignored, so the nested list keeps whatever adapter it already
                    // had.
                    @Override
                    public void onError(MyError error) {

                    }
                });


    }


    @Override
    public int getItemCount() {
        // One row per brand, with no footer row.
        return items.size();
    }

    /**
     * Holds a brand row's name, image and nested goods list, looked up once.
     */
    public class PingPaiViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;
        RecyclerView goodsRecycler;


        public PingPaiViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.two_category_name);
            imageView = view.findViewById(R.id.image);
            goodsRecycler = view.findViewById(R.id.ping_pai_goods_recycle);
        }
    }

    /**
     * Null until set, and a null listener means rows get no click handler.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
