/*
 * Shows a horizontal row of goods categories, a horizontal two-span grid of brands for the
 * selected category loaded page by page, and a list of popular brands. initViews binds the views,
 * sets their layout managers and calls loadData, which asks the presenter for categories and
 * popular brands. The presenter answers through setGoodsCategories, setBrands, setPopularBrands or
 * onFailed. The fields page, selected, refresh and loading are shared by the click and scroll
 * handlers and the replies: loading blocks a second brand request until a reply or failure clears
 * it, and refresh decides whether a reply replaces or extends the brand list.
 */
package com.pay.wst.aigo.ui.assort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.adapter.HorizontalLoadMoreScrollListener;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.PingPaiAdapter;
import com.pay.wst.aigo.adapter.BrandAdapter;
import com.pay.wst.aigo.adapter.BrandCategoryAdapter;
import com.pay.wst.aigo.adapter.WrapContentGridLayoutManager;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpFragment;
import com.pay.wst.aigo.contract.GoodsCategoryContract;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PingPai;
import com.pay.wst.aigo.presenter.BrandPresenter;
import com.pay.wst.aigo.ui.AppDetailsAct;
import com.pay.wst.aigo.ui.SearchActivity;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseMvpFragment<BrandPresenter> implements GoodsCategoryContract.CategoryView {
    BrandCategoryAdapter oneCategoryAdapter;
    BrandAdapter twoCategoryAdapter;
    PingPaiAdapter morePingPaiAdapter;
    RecyclerView oneCategoryList;
    RecyclerView twoCategoryList;
    RecyclerView morePingPaiList;
    ProgressBar progressBar;

    /**
     * Kept as a field because the category click handler scrolls through it after the layout is
     * set up.
     */
    WrapContentLinearLayoutManager categoryLayoutManager;

    /**
     * categories and pingPaiList are emptied in onDestroyView, together with the view.
     */
    List<GoodsCategory> categories=new ArrayList<>();
    List<PingPai> pingPaiList = new ArrayList<>();
    /**
     * Popular brands; replaced as a whole on each non-empty setPopularBrands reply.
     */
    List<PingPai> morePingPais = new ArrayList<>();
    /**
     * Category key sent with the category request in loadData.
     */
    String category = "all";
    Boolean hidden=false;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        categories.clear();
        pingPaiList.clear();
    }

    @Override
    protected void initViews(View view) {
        oneCategoryList = view.findViewById(R.id.one_category_list);
        twoCategoryList = view.findViewById(R.id.two_category_list);
        morePingPaiList = view.findViewById(R.id.ping_pai_more_recycle);
        progressBar = view.findViewById(R.id.assort_bar);


        // Layout managers are set before loadData, so they are in place before any reply attaches
        // an adapter.
        setupLayoutManagers();

        loadData();
    }

    private void setupLayoutManagers(){
        categoryLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        categoryLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        oneCategoryList.setLayoutManager(categoryLayoutManager);

        // Two spans, laid out horizontally, so the brand grid scrolls sideways like the category
        // row.
        WrapContentGridLayoutManager twoCategoryLayoutManager = new WrapContentGridLayoutManager(getActivity(),2);
        twoCategoryLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        twoCategoryList.setLayoutManager(twoCategoryLayoutManager);

        morePingPaiList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ping_pai;
    }

    @Override
    protected void initData() {
        // Created here and used by every load call in this fragment.
        presenter=new BrandPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onVisibilityChanged(Boolean hidden) {
        this.hidden = hidden;
    }
    @Override
    public void setGoodsCategories(List<GoodsCategory> list) {
        // An empty reply changes nothing and requests no brands. Otherwise the first category is
        // marked selected and its brands are requested with the current page.
        if(list.size()>0) {
            list.get(0).isSelected = true;
            categories.clear();
            categories.addAll(list);

            oneCategoryAdapter=new BrandCategoryAdapter(categories,getActivity());
            oneCategoryList.setAdapter(oneCategoryAdapter);
            oneCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps are ignored while a brand request is in flight. refresh with page 1
                    // makes the reply replace the grid, which stays hidden until that reply
                    // arrives.
                    if(!loading) {
                        loading=true;
                        refresh = true;
                        twoCategoryList.setVisibility(View.INVISIBLE);
                        page=1;
                        oneCategoryAdapter.notifyDataSetChanged();
                        int height = oneCategoryList.getMeasuredHeight();
                        try {
                            // Offsets the tapped category by half the row's measured height from
                            // the start edge; any exception from scrolling is swallowed so the
                            // brand request below still goes out.
                            categoryLayoutManager.scrollToPositionWithOffset(position, oneCategoryList.getMeasuredHeight()/2);
                        } catch (Exception e){

                        }
                        // Remembered so loadMore asks for later pages of the same category.
                        selected = position;
                        presenter.loadBrands(""+ categories.get(position).proType, page,pageSize);
                    }
                }
            });
            presenter.loadBrands(""+ categories.get(0).proType, page,pageSize);
        }
    }
    /**
     * page is 1-based and grows by one per loadMore; pageSize is sent with every brand request.
     */
    int page=1;
    int pageSize = 10;
    /**
     * Index into categories of the category whose brands are shown.
     */
    int selected = 0;
    Boolean refresh=true;
    Boolean loading=false;
    @Override
    public void setBrands(List<PingPai> list) {

        // An empty reply only clears loading; the list, page and grid visibility stay as they are.
        if(list.size()<=0){
            loading=false;
        }else if(list.size()>0){
            // On refresh the list contents are replaced and a new adapter is attached; otherwise
            // the reply is appended to pingPaiList and the existing adapter gets state 2.
            if(refresh) {
                twoCategoryList.setVisibility(View.VISIBLE);
                twoCategoryList.removeAllViews();
                pingPaiList.clear();
                pingPaiList.addAll(list);

                twoCategoryAdapter = new BrandAdapter(pingPaiList, getActivity());
                twoCategoryList.setAdapter(twoCategoryAdapter);

                twoCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes pingPaiList, and the details screen gets the
                        // brand name and seller id as a string with the other arguments fixed.
                        PingPai pingPai=pingPaiList.get(position);
                        AppDetailsAct.startAppDetailsAct(getActivity(),0,0,-1,
                                false,pingPai.name,"all","",
                                String.valueOf(pingPai.seller_id),true,
                                false,false,"",
                                "","","","","","","");
                    }
                });

            }else {
                pingPaiList.addAll(list);
                twoCategoryAdapter.setState(2);
            }

            // When the grid is scrolled to its end, loadMore asks for the next page of the
            // selected category. For example, after page 1 with selected 2, it sets refresh false
            // and requests page 2 for categories.get(2).proType, so the reply is appended.
            twoCategoryList.addOnScrollListener(new HorizontalLoadMoreScrollListener() {

                @Override
                public void loadMore() {
                    if(!loading) {
                        loading=true;
                        refresh=false;
                        page++;
                        presenter.loadBrands(""+ categories.get(selected).proType, page,pageSize);
                    }
                }
            });

            loading=false;
            // The Glide memory cache is cleared after every non-empty brand reply.
            Glide.get(getActivity()).clearMemory();
            loading = false;
        }

    }

    @Override
    public void setPopularBrands(List<PingPai> list) {
        // An empty reply only clears loading; otherwise the list and adapter are rebuilt, and a
        // tap opens the details screen for that seller.
        if(list.size()<=0){
            loading=false;
        }else if(list.size()>0) {
            morePingPais.clear();
            morePingPais.addAll(list);

            morePingPaiAdapter = new PingPaiAdapter(morePingPais, getActivity());
            morePingPaiList.setAdapter(morePingPaiAdapter);
            morePingPaiAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PingPai pingPai=morePingPais.get(position);
                    AppDetailsAct.startAppDetailsAct(getActivity(),0,0,-1,
                            false,pingPai.name,"all","",
                            String.valueOf(pingPai.seller_id),true,
                            false,false,"",
                            "","","","","","","");

                }
            });

            Glide.get(getActivity()).clearMemory();
            loading = false;
        }
    }

    @Override
    public void onFailed(MyError error) {
        // Clearing loading lets the next tap or scroll send a request again. A failed further
        // page gives its number back, so the next scroll asks for it again.
        if(loading && !refresh) page--;
        loading=false;
        if(error!=null) {
            ToastUtils.showWarning(error.errMsg);
        }else{
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * 加载各种信息
     */
    private void loadData(){
        presenter.loadCategories(category,"0");
        // The two requests fill separate lists and adapters, so neither reply depends on the
        // other.
        presenter.loadHotBrands("6",1,2);
    }
    /**
     * 事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.assort_search_layout:
                    SearchActivity.startSearchAct(getActivity());
                    break;
            }
        }
    };
}
