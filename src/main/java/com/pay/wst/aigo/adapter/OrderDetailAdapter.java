/*
 * Shows order line items in a RecyclerView with one trailing load-more footer row, using the
 * list-size-plus-one scheme: the last position is the footer and every other position maps to an
 * item by index. Each item row shows date, quantity, price, name and a Glide-loaded image, plus a
 * status text that is visible only for some orders. Clicks are taken only on the status text; its
 * handler reads the position tag written during binding and passes the whole row view to the
 * listener.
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
import com.pay.wst.aigo.model.bean.OrderDetail;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<OrderDetail> items;
    Context context;
    private final int itemType = 1; //正常条目类型
    private final int footerType = 2; //加载更多条目类型
    /**
     * 2 equals stateInvisible; the field is private and is not reassigned in this class, so the
     * footer binds in its invisible form.
     */
    private int footerState = 2; //加载更多条目状态
    /**
     * Must be set through setListener before rows are created; rows inflated before that get no
     * click handler.
     */
    private OnItemClickListener listener;

    /**
     * Footer state values matched by the switch in onBindViewHolder.
     */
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
    public class OrderViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView title;
        TextView price;
        TextView num;
        TextView date;
        TextView points;
        LinearLayout pointsLayout;
        TextView status;
        public OrderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.order_image);
            title = itemView.findViewById(R.id.order_title);
            price = itemView.findViewById(R.id.order_price);
            num = itemView.findViewById(R.id.order_num);
            date = itemView.findViewById(R.id.order_date);
            points = itemView.findViewById(R.id.order_jf);
            pointsLayout = itemView.findViewById(R.id.order_details_jf_layout);
            status = itemView.findViewById(R.id.order_details_status);
        }
    }

    /**
     * Keeps the caller's list reference, so additions to that list show after a notify call.
     */
    public OrderDetailAdapter(List<OrderDetail> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 items give a count of 4, making position 3 the footer; an empty list shows
        // the footer alone.
        if(position + 1 == getItemCount()){
            return footerType;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType== itemType){
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail,parent,false);
            // The click handler goes on the status text only, so taps elsewhere in the row are not
            // reported.
            TextView statusTv = itemView.findViewById(R.id.order_details_status);
            if(listener != null) {
                statusTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the tag at click time because a recycled row may now show a
                        // different item than when the handler was attached.
                        int position = (Integer) itemView.getTag();
                        // Rejects a tag at or past the end of the list, which is where the
                        // footer's position lies.
                        if (position < items.size()) {    //footer最后一个不用加
                            listener.onItemClick(itemView, position);
                        }
                    }
                });
            }
            holder = new OrderViewHolder(itemView);
        }else if(viewType == footerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout,parent,false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof OrderViewHolder){
            // Set first so the status click handler can find this row's position.
            holder.itemView.setTag(position);
            OrderViewHolder orderViewHolder = (OrderViewHolder)holder;
            OrderDetail bean;
            // An index outside the list is logged with the list size, item count and position, and
            // the method returns, leaving the row with whatever it showed before.
            try {
                bean = items.get(position);
            }catch (Exception e){
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常goodsList:"+items.size()+"items"+getItemCount()+" position :" + position);
                return;
            }
            orderViewHolder.date.setText(bean.date);
            // Converted with String.valueOf because setText with an int would treat the number as
            // a string resource id.
            orderViewHolder.num.setText(String.valueOf(bean.goodsNum));
            orderViewHolder.price.setText(String.valueOf(bean.price));
            orderViewHolder.title.setText(bean.goodsName);
            // The status is shown only when parentStatus is 4. Both branches set visibility,
            // because a recycled holder may carry the other state.
            if(bean.parentStatus == 4){
                orderViewHolder.status.setVisibility(View.VISIBLE);
                if(bean.status == 0){
                    orderViewHolder.status.setText("已完成");
                }else{
                    orderViewHolder.status.setText("已完成");
                }
            }else{
                orderViewHolder.status.setVisibility(View.GONE);
            }
            // Glide ties the request to the adapter's context and replaces any earlier request on
            // this ImageView, so a recycled row does not keep a stale image; the picture is fitted
            // inside the view, then its corners are rounded with a radius of 10 pixels.
            Glide.with(context).load(bean.imageUrl).apply(new RequestOptions().transforms(
                    new FitCenter(),new RoundedCorners(10)
            )).into(orderViewHolder.image);
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // Each case sets all three footer views, so a recycled footer never shows a mix of
            // states.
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
        // One more than the item count, for the footer row.
        return items.size()+1;
    }

    /**
     * Takes effect only for rows created after this call, since the handler is attached in
     * onCreateViewHolder.
     */
    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
