/*
 * Shows the signed-in member's saved goods as a paged list, ten per request, and lets the user
 * select and delete them. initView asks the presenter for page 1 unless the launch extra
 * collectLength is 0. The presenter answers through setCollectList or getListFailed, which read
 * isRefresh to choose between replacing the list and appending a page. Scrolling to the end raises
 * page and requests the next one, and isLoading stops a second scroll from starting another page
 * while one is pending. Manage mode and selection are kept as 0/1 flags on each Goods in
 * goodsList, and each change to them is followed by notifyDataSetChanged on the adapter built from
 * that list.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.CollectGoodsAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.CollectContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.CollectPresenter;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectActivity extends BaseMvpActivity<CollectPresenter> implements CollectContract.CollectView {

    LinearLayout noCollectLayout;  //没有商品布局
    RecyclerView recyclerView; //商品列表
    RelativeLayout manageLayout; //管理器布局
    CheckBox checkBox; //选择框
    ProgressBar progressBar;
    TextView manageBtn; //按钮

    CollectGoodsAdapter adapter;
    /**
     * isRefresh starts true so the first response replaces the list. loadMore sets it to false and
     * nothing sets it back, so every later response is handled as an appended page.
     */
    Boolean
            isRefresh = true,  //是否刷新
            isManaging = false; //是否处于管理器模式
    /**
     * The adapter is built from this list, and the activity writes the isSelected and isManaging
     * flags on its items.
     */
    List<Goods> goodsList = new ArrayList<>();

    /**
     * A 1-based page number. It is raised before each load-more request and lowered again in
     * getListFailed, so a failed page is asked for again on the next scroll.
     */
    int page = 1;
    /**
     * Set only by loadMore. It is cleared when a list response, a failure or an error arrives.
     */
    Boolean isLoading = false;

    public static void startCollectAct(Context context, int length) {
        Intent intent = new Intent(context, CollectActivity.class);
        intent.putExtra("collectLength", length);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initData() {
        presenter = new CollectPresenter();
    }

    @Override
    public void initView() {
        noCollectLayout = findViewById(R.id.no_collect);
        recyclerView = findViewById(R.id.collect_list);
        manageLayout = findViewById(R.id.manage_layout);
        checkBox = findViewById(R.id.collect_checkBox);
        progressBar = findViewById(R.id.collect_bar);
        manageBtn = findViewById(R.id.manage_btn);
        setupLayoutManager();

        // A count of 0 hides the list and the manage button and sends no request, which leaves the
        // empty layout in its layout-file state.
        if(getIntent().getIntExtra("collectLength",0) == 0){
            recyclerView.setVisibility(View.GONE);
            manageBtn.setVisibility(View.INVISIBLE);
        }else {
            // Page 1 with size 10. AppState.userInfo must already be set when this screen opens.
            presenter.loadCollectList(AppState.userInfo.memberId, page, 10);
        }
    }

    /**
     * 设置列表布局
     */
    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    /**
     * 成功获取收藏列表
     */
    @Override
    public void setCollectList(List<Goods> list) {

        // Cleared first, so the next scroll can request again even when this page turns out empty.
        isLoading = false;


        if (list.size() > 0) {
            // On refresh the list contents are replaced and a new adapter is attached. On
            // load-more the same list is appended to and only the footer changes, so an adapter
            // must already exist from an earlier refresh.
            if (isRefresh) {
                manageBtn.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                noCollectLayout.setVisibility(View.GONE);
                //刷新到最新
               goodsList.clear();
               goodsList.addAll(list);
               adapter = new  CollectGoodsAdapter(goodsList,this);
               recyclerView.setAdapter( adapter);
            } else {
               goodsList.addAll(list);
               // Example: page 2 brings 10 more items, so goodsList grows from 10 to 20 and the
               // footer is set to state 2.
               adapter.setFooterState(2);
            }
            Glide.get(this)
                    .clearMemory();
        } else {
            // On an empty first page the empty layout is shown and the method returns before any
            // listener is attached. On an empty later page the footer goes to state 3, and page
            // keeps its raised value.
            if (isRefresh) {
                recyclerView.setVisibility(View.GONE);
                noCollectLayout.setVisibility(View.VISIBLE);
                manageBtn.setVisibility(View.INVISIBLE);
                return;
            } else {
                adapter.setFooterState(3);
            }
        }

        // Positions index goodsList directly, so the adapter's row order must match the list.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailsActivity.startGoodsDetailsAct(CollectActivity.this,goodsList.get(position));
            }
        });

        adapter.setCheckListener(new CollectGoodsAdapter.CollectGoodsCheckListener() {
            @Override
            public void onItemChecked(View view, Boolean isChecked, int position) {
                // Stores the row's check as 1 or 0 on the item, then updates the select-all box to
                // match.
                goodsList.get(position).isSelected = isChecked ? 1 : 0;
                //判断所有item选中状态
                if(isAllSelected()){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
            }
        });



        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // Example: while on page 1, reaching the end sets page to 2 and requests page 2
                // with size 10.
                if(!isLoading){
                    isLoading = true;
                    isRefresh = false;
                    page += 1;
                    //上拉加载更多
                    presenter.loadCollectList(AppState.userInfo.memberId,page,10);
                }
            }
        });

    }

    @Override
    public void getListFailed(MyError error) {
        isLoading = false;
        // When isRefresh is true, the first page failed and the empty state is shown. Otherwise
        // page is stepped back, so after a failed page 3 it is 2 again and the next scroll asks
        // for 3.
        if (isRefresh) {
            recyclerView.setVisibility(View.GONE);
            noCollectLayout.setVisibility(View.VISIBLE);
            manageBtn.setVisibility(View.INVISIBLE);
        } else {
            page -= 1;
            adapter.setFooterState(3);
        }
        // A null error falls back to a generic network-failure warning.
        if(error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void setRemoveCollect(Boolean status) {
        if (status) {
            // The iterator's remove deletes each item flagged isSelected == 1 without a
            // ConcurrentModificationException. If nothing is left, the list and the manage panel
            // are hidden.
            Iterator<Goods> iterator = goodsList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSelected == 1) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            if(goodsList.size() == 0){
                recyclerView.setVisibility(View.GONE);
                manageLayout.setVisibility(View.GONE);
                noCollectLayout.setVisibility(View.VISIBLE);
                manageBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            ToastUtils.showWarning("删除失败");
        }
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void onError(Throwable e) {
        // Clears isLoading but, unlike getListFailed, leaves page and the views as they are.
        isLoading = false;
        ToastUtils.showWarning("获取收藏列表失败");
    }

    public void back(View view) {
        finish();
    }

    public void select(View view) {
        // Handler for the select-all box: it copies the box's checked state onto every item.
        for(Goods item: goodsList){
            item.isSelected = checkBox.isChecked() ? 1 : 0; //0表示不选中
        }
        adapter.notifyDataSetChanged();
    }

    public void remove(View view) {
        // Joins the collectId of each selected item with commas, in list order. For example, ids
        // "7" and "9" give "7,9". With nothing selected, the empty string is still passed to the
        // presenter.
        String deleteIds = "";
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelected == 1) {
                //delete collect
                if (deleteIds.isEmpty()) {
                    deleteIds = goodsList.get(i).collectId;
                } else {
                    deleteIds += "," + goodsList.get(i).collectId;
                }
            }
        }
        presenter.removeCollect(deleteIds);
    }

    public void manage(View view) {
        // Toggles manage mode and copies it onto every item. The adapter is null until a first
        // non-empty page arrives, hence the check.
        isManaging = !isManaging;
        if(isManaging) {
            manageLayout.setVisibility(View.VISIBLE);
        }else {
            manageLayout.setVisibility(View.GONE);
        }
        for(Goods item: goodsList){
            item.isManaging = isManaging ? 1 : 0;
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断所有item是否选中
     */
    private Boolean isAllSelected(){
        // Returns true for an empty list, because the loop never runs.
        Boolean isAllSelect = true;
        for(Goods goods : goodsList){
            if(goods.isSelected == 0){
                isAllSelect = false;
                break;
            }
        }
        return isAllSelect;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodsList.clear();
        goodsList = null;
    }
}
