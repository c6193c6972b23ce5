/*
 * Shows a list of orders in a RecyclerView, with one extra footer row after the last order that
 * displays the paging state. Order rows show the order number, the total price, a nested list of
 * the order's details and a status label chosen from the order's status code. A cancel view
 * appears only for status 1. Click listeners are attached in onCreateViewHolder, and the clicked
 * position is read back from the view tag that onBindViewHolder writes. setFooterState changes the
 * footer's look and rebinds every row.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.Order;
import com.pay.wst.aigo.model.bean.OrderDetail;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, kept by reference. Because getItemCount adds one row, an empty list still
     * shows the footer.
     */
    List<Order> items;
    Context context;
    /**
     * Both view types are constant variables, as are the footer states below. That is why the
     * footer states can serve as case labels in onBindViewHolder's switch; dropping final would
     * break that switch.
     */
    private final int itemViewType = 1;
    private final int footerViewType = 2;
    /**
     * The three footer states are public so callers can pass them to setFooterState.
     */
    public final int loadingState= 1;
    public final int hiddenState = 2;
    public final int endState = 3;
    /**
     * The footer starts hidden until setFooterState is called.
     */
    private int footerState = hiddenState;


    public OrderAdapter(List<Order> items, Context context) {
        this.items = items;
        this.context = context;

    }

    /**
     * 通过不同的type实现paging增加的效果(是否出现loading)
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 orders getItemCount is 4, so position 3 is
        // the footer and 0 to 2 are orders; with no orders, position 0 is the footer.
        return position + 1 == getItemCount() ? footerViewType : itemViewType;
    }

    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only type 1 or type 2, so one of the branches below always
        // assigns vh.
        RecyclerView.ViewHolder vh=null;
        if (viewType == itemViewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
            TextView cancelView= itemView.findViewById(R.id.order_cancel);
            // Listeners are checked when a holder is created, so a listener set later reaches only
            // holders created after that.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the adapter position written in onBindViewHolder; the cast
                        // unboxes it as an Integer.
                        int position = (int) itemView.getTag();
                        //忽略超出数据范围的位置
                        if (position < items.size())
                            onItemClickListener.onItemClick(itemView, position);
                    }
                });
            }

            if(onCancelListener!=null){
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) itemView.getTag();
                        if (position < items.size())
                            onCancelListener.onCancelClick(itemView, position);
                    }
                });
            }
            vh = new OrderViewHolder(itemView);
        } else if (viewType == footerViewType) {
            View footer=LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
             vh = new FooterViewHolder(footer);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            // Store the position so the click handlers from onCreateViewHolder know which order
            // this row shows.
            holder.itemView.setTag(position);
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            Order order;
            try {
                // If the index is out of range, the log records the list size, the item count and
                // the position, and the method returns without binding anything.
                order = items.get(position);
            }catch (Exception e){
                Log.e("loadmoreerror", "onBindViewHolder: 位置异常orderList:"+items.size()+"items"+getItemCount()+" position :"+position  );
                return;
            }


            viewHolder.orderNoView.setText(order.orderBidNo);
            viewHolder.totalPriceView.setText(String.valueOf(order.sumPrice));
            // A new layout manager and a new detail adapter are built on every bind, so a recycled
            // row never keeps another order's details.
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
            viewHolder.detailsList.setLayoutManager(manager);

            final List<OrderDetail> details = order.orderDetails;
            OrderDetailAdapter detailAdapter = new OrderDetailAdapter(details, context);
            viewHolder.detailsList.setAdapter(detailAdapter);
            detailAdapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (details.get(position).status == 0) {
                    }
                }
            });

            // Recycled holders keep old visibility, so each bind starts from the defaults: cancel
            // hidden and status shown. A status outside 1 to 5 leaves the label text empty.
            String statusText = "";
            viewHolder.cancelView.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.VISIBLE);
            if (order.status == 1) {
                statusText = "去支付";
                viewHolder.cancelView.setVisibility(View.VISIBLE);
            } else if (order.status == 2) {
                statusText = "待发货";
                // Only status 2 hides the status label.
                viewHolder.statusView.setVisibility(View.GONE);
            } else if (order.status == 3) {
                // For status 3 the label depends on isPickUp: a value of 1 selects the
                // pick-up-code text, and any other value selects the awaiting-receipt text.
                statusText =order.isPickUp==1?"查看提货码":"待收货";
                viewHolder.statusView.setVisibility(View.VISIBLE);
            } else if (order.status == 4) {
                statusText = "已完成";
                viewHolder.statusView.setVisibility(View.VISIBLE);
            } else if (order.status == 5) {
                statusText = "已取消";
                viewHolder.statusView.setVisibility(View.VISIBLE);
            }
            viewHolder.statusView.setText(statusText);


        }else if (holder instanceof FooterViewHolder){
            final FooterViewHolder footerViewHolder=(FooterViewHolder) holder;

            // Loading shows the progress bar and the text. Hidden makes them INVISIBLE, so the
            // footer keeps its height. End shows only the end layout. Any other state leaves the
            // views as they were.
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
        // One extra row for the footer.
        return items.size() + 1;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the footer.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Looks up the footer's three views once, at creation.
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
     * Holds the order row's views, looked up once and reused on every bind.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoView;
        TextView cancelView;
        TextView totalPriceView;
        TextView statusView;
        RecyclerView detailsList;
        public OrderViewHolder(View view) {
            super(view);
            orderNoView=view.findViewById(R.id.order_no);
            cancelView=view.findViewById(R.id.order_cancel);
            totalPriceView=view.findViewById(R.id.order_all_price);
            statusView=view.findViewById(R.id.order_status);
            detailsList =view.findViewById(R.id.order_details_list_view);

        }
    }

    /**
     * Both listeners are null until set, and a null listener means no click handler is attached.
     */
    private OnItemClickListener onItemClickListener;
    private OnCancelListener onCancelListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    /**
     * The position passed here is an index into items, already checked against its size.
     */
    public interface OnCancelListener {
        void onCancelClick(View v, int position);
    }

}
