/*
 * Shows a member's profit totals and a paged list of friends. initView sends two requests for the
 * member held in AppState. One fetches the totals, which setMyProfit writes into four text views.
 * The other fetches page 1 of friends. setFriends either builds a fresh adapter over the shared
 * friends list on a refresh or appends to that list on a later page, then wires the row toggle,
 * call and load-more listeners. loadMore and getFriendFailed move page and isLoadingMore together,
 * so only one page request runs at a time.
 */
package com.pay.wst.aigo.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.FriendAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.FriendContract;
import com.pay.wst.aigo.model.bean.FriendInfo;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyProfitInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.ProfitFriendsPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//我的收益
public class MyProfitActivity extends BaseMvpActivity<ProfitFriendsPresenter> implements FriendContract.FriendView{

    /**
     * Created only in setFriends when a refreshed page has results. The later-page branches reuse
     * it and set its footer state.
     */
    FriendAdapter friendAdapter;
    TextView friendNumText;
    TextView allProfitText;
    TextView monthProfitText;
    TextView todayProfitText;
    RecyclerView friendList;
    /**
     * Backing list shared with the adapter. Rows are addressed by adapter position, so the toggle
     * and call listeners index into it directly.
     */
    List<FriendInfo> friends = new ArrayList<>();

    /**
     * Guards loadMore while a page request is running. setFriends clears it when the page arrives,
     * getFriendFailed when the request fails.
     */
    Boolean isLoadingMore = false;
    /**
     * True until the first loadMore. After that every arriving page is appended rather than
     * replacing the list, and nothing here sets it back to true.
     */
    Boolean isRefresh = true;
    /**
     * One-based page number. It grows by one each time loadMore fires, and steps back if that
     * request fails. Example: the second scroll to the end asks for page 3.
     */
    int page = 1;
    int pageSize = 10;


    /**
     * No extras are passed, since the member id is read from AppState.
     */
    public static void startMyProfitAct(Context context) {
        context.startActivity(new Intent(context, MyProfitActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void initData() {
        // initView calls this presenter directly, so it has to be assigned before initView runs.
        presenter = new ProfitFriendsPresenter();
    }

    @Override
    public void initView() {
        friendNumText = findViewById(R.id.friend_num_text);
        allProfitText = findViewById(R.id.all_profit_text);
        monthProfitText = findViewById(R.id.month_profit_text);
        todayProfitText = findViewById(R.id.today_profit_text);
        friendList = findViewById(R.id.friend_info_list);
        initLayoutManager();
        // The totals and the first friends page are separate requests, each with its own success
        // and failure callback.
        presenter.loadMyProfit(AppState.userInfo.memberId);
        presenter.loadFriends(AppState.userInfo.memberId, page, pageSize);
    }

    private void initLayoutManager()
    {
        friendList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    public void setMyProfit(MyProfitInfo profitInfo) {
        // Each total is shown as String.valueOf of the field, with no number formatting.
        friendNumText.setText(String.valueOf(profitInfo.friendNum));
        allProfitText.setText(String.valueOf(profitInfo.allProfit));
        monthProfitText.setText(String.valueOf(profitInfo.monthProfit));
        todayProfitText.setText(String.valueOf(profitInfo.todayProfit));
    }

    @Override
    public void setMyProfitFailed(MyError myError) {
        // A null error means the failure came with no server message, so a fixed network warning
        // is shown instead.
        if(myError != null){
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }

    }

    @Override
    public void setFriends(List<FriendInfo> friendInfos) {
        // Cleared first so that even the early return below frees loadMore.
        isLoadingMore = false;
        // On a refresh, a non-empty page replaces the list and gets a new adapter. On a later page
        // it is appended and the footer is set to state 2.
        if(friendInfos.size() >0) {
            if(isRefresh)
            {
                friendList.setVisibility(View.VISIBLE);
                friends.clear();
                friends.addAll(friendInfos);
                friendAdapter = new FriendAdapter(friends, this);
                friendList.setAdapter(friendAdapter);
            } else {
                friends.addAll(friendInfos);
                friendAdapter.setFooterState(2);
            }

        } else {
            // An empty later page sets footer state 3. An empty first page returns before any
            // listener is wired, because no adapter exists yet.
            if (!isRefresh) {
                friendAdapter.setFooterState(3);
            } else {
                // 首次加载无数据时还没有适配器
                return;
            }
        }

        friendAdapter.setToggleListener(new FriendAdapter.OnToggleClickListener() {
            @Override
            public void onToggleClick(View view, int position) {
               // Flips the row's expanded flag and redraws only that row.
               friends.get(position).isDetailOpen = !friends.get(position).isDetailOpen;
                friendAdapter.notifyItemChanged(position);
            }
        });
        friendAdapter.setTelListener(new FriendAdapter.OnTelClickListener() {
            @Override
            public void onTelClick(View view, int position) {
                // Passes the tel of the tapped row to callPhone.
                callPhone(friends.get(position).tel);
            }
        });
        // loadMore switches to append mode, advances page and requests it. The flag blocks a
        // second request until setFriends or getFriendFailed clears it.
        friendList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                if(!isLoadingMore) {
                    isLoadingMore = true;
                    isRefresh = false;
                    page++;
                    presenter.loadFriends(AppState.userInfo.memberId, page, pageSize);
                }
            }
        });

    }

    @Override
    public void getFriendFailed(MyError myError) {
        // A failed later page frees the next scroll to ask for that page again.
        if(isLoadingMore) {
            isLoadingMore = false;
            page--;
        }
        if(myError != null){
            ToastUtils.showWarning(myError.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable throwable) {

    }

    public void back(View view){
        finish();
    }

    public void callPhone(String phoneNum) {
        // ACTION_CALL places the call directly rather than opening the dialer, so the CALL_PHONE
        // permission must already be granted.
        Intent dialIntent =  new Intent(Intent.ACTION_CALL );
        dialIntent.setData(Uri.parse("tel:" + phoneNum));

        // Without the permission only a warning toast is shown. No permission request is made
        // here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ToastUtils.showWarning("暂无拨打电话权限，请手动设置");

        } else {

            startActivity(dialIntent);
        }
    }
}
