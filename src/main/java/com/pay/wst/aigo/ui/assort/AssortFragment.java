/*
 * Shows a two-level goods category browser: a vertical list of first-level categories and a
 * three-column grid of second-level ones, both filled by CategoryPresenter. initViews binds the
 * views and requests first-level categories. The presenter answers through setGoodsCategories,
 * which selects the first entry and requests its second-level categories; those arrive in
 * setSubCategories. Tapping a first-level row repeats that request for its searchChildId, and
 * tapping a grid cell opens the detail screen. The two category lists are shared between the
 * adapters and the click callbacks, which index them by position.
 */
package com.pay.wst.aigo.ui.assort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.FirstCategoryAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.SecondCategoryAdapter;
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpFragment;
import com.pay.wst.aigo.contract.GoodsCategoryListContract;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.presenter.CategoryPresenter;
import com.pay.wst.aigo.ui.AppDetailsAct;
import com.pay.wst.aigo.ui.SearchActivity;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AssortFragment extends BaseMvpFragment<CategoryPresenter> implements GoodsCategoryListContract.GoodsCategoryView {
    RecyclerView oneCategoryList;
    RecyclerView twoCategoryList;
    WrapContentLinearLayoutManager oneCategoryLayoutManager;
    FirstCategoryAdapter categoryAdapter;
    SecondCategoryAdapter subCategoryAdapter;
    List<GoodsCategory> oneCategories = new ArrayList<>();
    List<GoodsCategory> twoCategories = new ArrayList<>();
    ProgressBar progressBar;
    LinearLayout searchLayout;
    /**
     * Filter passed unchanged to every first- and second-level request.
     */
    String typeFilter = "all";
    Boolean hidden = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Category lists are emptied together with the view; a new view fills them again.
        oneCategories.clear();
        twoCategories.clear();
    }

    @Override
    protected void initViews(View view) {
        oneCategoryList = view.findViewById(R.id.one_category_list);
        twoCategoryList = view.findViewById(R.id.two_category_list);
        progressBar = view.findViewById(R.id.assort_bar);
        searchLayout = view.findViewById(R.id.assort_search_layout);
        searchLayout.setOnClickListener(searchClickListener);

        // Layout managers are attached before the first request, so the lists can lay out whatever
        // adapters the presenter callbacks set later.
        initLayoutManagers();
        loadCategories();
    }

    private void initLayoutManagers() {
        oneCategoryLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        oneCategoryList.setLayoutManager(oneCategoryLayoutManager);

        twoCategoryList.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assort;
    }

    @Override
    protected void initData() {
        // loadCategories dereferences presenter, so this must have run before initViews.
        presenter = new CategoryPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadCategories() {
        // The result is delivered to setGoodsCategories, and failures go to onFailed.
        presenter.loadFirstCategories(typeFilter, "0");
    }

    @Override
    protected void onVisibilityChanged(Boolean hidden) {
        this.hidden = hidden;
    }

    /*
 重新获取一级分类刷新
  */
    @Override
    public void setGoodsCategories(List<GoodsCategory> categories) {
        // The first element of the result is always dropped. A one-element list leaves nothing, so
        // the view stays unchanged; an empty list makes remove(0) throw IndexOutOfBoundsException.
        categories.remove(0);
        if (categories.size() > 0) {
            // The first remaining entry is marked selected, which matches the second-level request
            // made for index 0 at the end of this block.
            categories.get(0).isSelected = true;
            oneCategories.clear();
            oneCategories.addAll(categories);
            // A new adapter is built on each refresh, backed by the same oneCategories list that
            // the click handler indexes.
            categoryAdapter = new FirstCategoryAdapter(oneCategories, getActivity());
            oneCategoryList.setAdapter(categoryAdapter);
            categoryAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    categoryAdapter.notifyDataSetChanged();
                    int height = oneCategoryList.getMeasuredHeight();
                    try {
                        // Places the tapped row half the list height below the top. For example,
                        // an 800px list puts the row's top edge 400px down. Any scrolling
                        // exception is swallowed.
                        oneCategoryLayoutManager.scrollToPositionWithOffset(position, height / 2);
                    }catch (Exception e){

                    }
                    // Each tap reloads the second-level grid for that category's searchChildId.
                    // The grid is hidden until a non-empty result shows it again.
                    twoCategoryList.setVisibility(View.INVISIBLE);
                    presenter.loadSecondCategories(typeFilter, oneCategories.get(position).searchChildId);
                }
            });
            presenter.loadSecondCategories(typeFilter, oneCategories.get(0).searchChildId);
        }
    }

    /*
    加载二级分类Item
     */
    @Override
    public void setSubCategories(List<GoodsCategory> categories) {
        // The same drop-first rule applies here. If one element or none remains after that, the
        // grid stays hidden when a tap has hidden it.
        categories.remove(0);
        if (categories.size() > 0) {
            if (categories.size() > 0) {
                twoCategoryList.setVisibility(View.VISIBLE);
                twoCategories.clear();
                twoCategories.addAll(categories);
                subCategoryAdapter = new SecondCategoryAdapter(twoCategories, getActivity());
                twoCategoryList.setAdapter(subCategoryAdapter);
                subCategoryAdapter.setClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        GoodsCategory category = twoCategories.get(position);
                        // Opens the detail screen with the tapped cell's typeName and id; every
                        // other argument is fixed.
                        AppDetailsAct.startAppDetailsAct(getActivity(), 0, 0, -1, true, category.typeName, "all",
                                category.id, "", true, false, false, "", "", "", "", "", "", "", "");
                    }
                });
                // Glide's in-memory image cache is cleared each time the grid is replaced.
                Glide.get(getActivity()).clearMemory();
            }
        }
    }

    @Override
    public void onFailed(MyError error) {
        // Shows the server's errMsg when an error object exists, and a generic network-failure
        // warning otherwise.
        if (error != null)
            ToastUtils.showWarning(error.errMsg);
        else
            ToastUtils.showWarning("网络请求失败");
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search layout is the only view given this listener, so only its id is handled.
            switch (v.getId()) {
                case R.id.assort_search_layout:
                    SearchActivity.startSearchAct(getActivity());
                    break;
            }
        }
    };

}
