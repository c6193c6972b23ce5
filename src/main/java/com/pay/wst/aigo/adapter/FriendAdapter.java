/*
 * Shows a list of FriendInfo rows, each with profit figures, an invite count and a phone number,
 * followed by one footer row. The footer sits at the last position and is drawn from footerState,
 * which setFooterState changes before rebinding all rows. Each row stores its bound position in
 * its view tag, and taps on the toggle or phone view read it and pass it to the matching listener.
 * The detail section is shown or hidden from each friend's isDetailOpen flag at bind time, and the
 * adapter itself never changes that flag.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.model.bean.FriendInfo;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Both listeners are read when a tap happens, not when the row is made, so they can be set or
     * replaced at any time.
     */
    private OnToggleClickListener toggleListener;

    private OnTelClickListener telListener;


    private final int viewTypeItem = 1; //类型1为item
    private final int viewTypeFooter = 2;//类型2为footer

    List<FriendInfo> friends;

    Context context;

    /**
     * Holds one of the STATE_ constants, and 2 is STATE_HIDDEN.
     */
    private int footerState = 2; //footer状态，默认隐藏
    public final int STATE_LOADING = 1;
    public final int STATE_HIDDEN = 2;
    public final int STATE_END = 3; //到底

    public FriendAdapter(List<FriendInfo> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {//判定item类型
        // With 5 friends the count is 6 and position 5 is the footer. With no friends, position 0
        // is the footer.
        if (position + 1 == getItemCount()) {
            return viewTypeFooter;
        } else {
            return viewTypeItem;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == viewTypeItem) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_info, parent, false);
        // These are the same views the holder keeps as toggleButton and telText, so the displayed
        // phone number is itself the tap target.
        TextView toggle = itemView.findViewById(R.id.close_or_open_btn);
        TextView tel = itemView.findViewById(R.id.friend_tel);

            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toggleListener != null) {//展开关闭监听
                        //注意这里是通过tag来获取holder的位置的
                        int position = (int) itemView.getTag();
                        if (position < friends.size()) {
                            toggleListener.onToggleClick(view, position);
                        }
                    }
                }
            });

            tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (telListener != null) {//电话监听
                        //注意这里是通过tag来获取holder的位置的
                        int position = (int) itemView.getTag();
                        if (position < friends.size()) {
                            telListener.onTelClick(view, position);
                        }
                    }
                }
            });
        holder = new FriendViewHolder(itemView);

        } else if (viewType == viewTypeFooter) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.footer_layout,parent,false);
        holder = new FooterViewHolder(view);

        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof FriendViewHolder) {
            //把position存在itemview的tag里，点击时通过tag获取位置
            holder.itemView.setTag(position);
            FriendViewHolder friendViewHolder = (FriendViewHolder)holder;
            // Only friend positions reach this branch, because the last position is bound as a
            // footer.
            FriendInfo friend = friends.get(position);
            // Today's profit is written to both the summary view and the detail section.
            // String.valueOf turns each field into text whatever its type.
            friendViewHolder.todayProfitText.setText(String.valueOf(friend.todayProfit));
            friendViewHolder.detailTodayProfit.setText(String.valueOf(friend.todayProfit));
            friendViewHolder.detailMonthProfit.setText(String.valueOf(friend.monthProfit));
            friendViewHolder.detailLastMonthProfit.setText(String.valueOf(friend.lastMonthProfit));
            friendViewHolder.detailLastMonthSettle.setText(String.valueOf(friend.lastMonthJieSuan));
            friendViewHolder.totalProfitText.setText(String.valueOf(friend.totalProfit));
            friendViewHolder.inviteNumText.setText(String.valueOf(friend.inviteFriendNum));
            friendViewHolder.telText.setText(String.valueOf(friend.tel));
            // The flag sets both the toggle glyph and the detail visibility, so the two stay in
            // step. To open or close a row, the flag must change and the adapter must be notified.
            if (friend.isDetailOpen) {
                friendViewHolder.toggleButton.setText("\ufe3f");
                friendViewHolder.detailLayout.setVisibility(View.VISIBLE);
            } else {
                friendViewHolder.toggleButton.setText("\ufe40");
                friendViewHolder.detailLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // These are the same three footer modes as in AddressAdapter. INVISIBLE keeps the
            // footer's height while hidden, GONE removes the loading views at the end, and any
            // other value leaves the views unchanged.
            switch (footerState) {
                case STATE_LOADING:
                    //正在加载
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);

                    break;
                case STATE_HIDDEN:
                    //隐藏加载更多
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);

                    break;
                case STATE_END:
                    //真底了
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endLayout.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return friends.size() + 1;//+1是因为footer

    }

    /**
     * Rebinds every row, so all rows are redrawn along with the new footer mode.
     */
    public void setFooterState(int thisState) {
        footerState = thisState;

        notifyDataSetChanged();
    }


    /**
     * Holds the views bound from one FriendInfo, looked up once per created row.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView todayProfitText; //今天累计收益
        TextView toggleButton; //  toggle button
        TextView telText;  // tel number
        TextView inviteNumText; // 邀请好友数目
        TextView totalProfitText; //总收益
        TextView detailTodayProfit;
        TextView detailMonthProfit;
        TextView detailLastMonthProfit;
        TextView detailLastMonthSettle;
        LinearLayout detailLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            todayProfitText = itemView.findViewById(R.id.friend_today_profit);
            detailTodayProfit = itemView.findViewById(R.id.detail_today_profit);
            detailMonthProfit = itemView.findViewById(R.id.detail_month_profit);
            detailLastMonthProfit = itemView.findViewById(R.id.detail_last_month_profit);
            detailLastMonthSettle = itemView.findViewById(R.id.detail_last_month_jie_suan);
            totalProfitText = itemView.findViewById(R.id.friend_total_profit);
            detailLayout = itemView.findViewById(R.id.friend_detail);
            inviteNumText = itemView.findViewById(R.id.detail_friends_invite_num);
            telText = itemView.findViewById(R.id.friend_tel);
            toggleButton = itemView.findViewById(R.id.close_or_open_btn);

        }
    }

    /**
     * Holds the footer views for the loading and end states.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;
        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading);
            loadingText = itemView.findViewById(R.id.tv_loading);
            endLayout = itemView.findViewById(R.id.ll_end);
        }
    }



    /**
     * The first argument is the tapped phone view rather than the whole row, followed by the bound
     * position.
     */
    public interface OnTelClickListener {
        void onTelClick(View itemView, int position);
    }

    public void setToggleListener(OnToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * The first argument is the tapped toggle view, not the whole row.
     */
    public interface OnToggleClickListener {
        void onToggleClick(View itemView, int position);
    }

    public void setTelListener(OnTelClickListener telListener) {
        this.telListener = telListener;
    }


}
