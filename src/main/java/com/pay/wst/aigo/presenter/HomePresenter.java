/*
 * Relays home-screen data requests to the inherited model and routes each asynchronous result to
 * one HomeView setter. Each public method builds an anonymous callback from interfaces declared in
 * GoodsCategoryPresenter and GasPresenter, so one model method can feed several lists: loadBanner,
 * loadHhyxList and loadPpsgList make identical loadGoods calls and differ only in the setter
 * reached on success. Every callback that touches the view checks it for null first, so a result
 * that arrives while view is null is dropped. Which callbacks are filled in varies by method, so
 * loading and error handling differ as noted below.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.HomeContract;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.QueryPriceBean;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> {
    /**
     * Fetches the categories under parentId for the given platform. The result goes to
     * setGoodsCategories and an error goes to failed. The loading indicator is left alone because
     * only onSuccess and onError are overridden.
     */
    public void loadGoodsCategories(String platform, String parentId) {
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryPresenter.GoodsCategoryCallback() {
            @Override
            public void onSuccess(List<GoodsCategory> list) {
                if (view != null) {
                    view.setGoodsCategories(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * Forwards all eighteen query arguments to model.loadGoods in the order received, with page
     * and pageSize as Strings. The loading indicator is shown in onStart and hidden in onEnd, and
     * the goods go to setBanner.
     */
    public void loadBanner(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize) {
        model.loadGoods(platform, type, proType, isOptional, isTmall, keyword, catIds, sellerId, sortName, sort, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, page, pageSize, new GoodsCategoryPresenter.GoodsCallback() {
            // The view's loading calls carry no argument, so the view cannot tell which of the
            // goods lists is loading.
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(List<Goods> list) {
                if (view != null) {
                    view.setBanner(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * Makes the same request as loadBanner. With the same arguments it fetches the same goods,
     * which go to setHhyxList instead.
     */
    public void loadHhyxList(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize) {
        model.loadGoods(platform, type, proType, isOptional, isTmall, keyword, catIds, sellerId, sortName, sort, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, page, pageSize, new GoodsCategoryPresenter.GoodsCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(List<Goods> list) {
                if (view != null) {
                    view.setHhyxList(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * A third copy of the loadGoods request. Only the success target, setPpsgList, sets it apart
     * from loadBanner and loadHhyxList.
     */
    public void loadPpsgList(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize) {
        model.loadGoods(platform, type, proType, isOptional, isTmall, keyword, catIds, sellerId, sortName, sort, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, page, pageSize, new GoodsCategoryPresenter.GoodsCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onEnd() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(List<Goods> list) {
                if (view != null) {
                    view.setPpsgList(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * Passes a fixed text argument and two empty strings, so only page, limit and materialId vary
     * between calls. The start and end callbacks are empty, so this list never touches the loading
     * indicator.
     */
    public void loadQgList(int page, int limit, int materialId) {
        model.loadGoodsList("国际进口", page, limit, "", "", materialId, new GoodsCategoryPresenter.GoodsCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onSuccess(List<Goods> list) {
                // The list is not checked for null or emptiness here and is handed to setQgList as
                // received.
                if (view != null) {
                    view.setQgList(list);
                }
            }

            // Failures are not forwarded, so on error the view gets neither setQgList nor failed.
            @Override
            public void onError(MyError error) {

            }
        });
    }

    /**
     * Same model call and fixed arguments as loadQgList, with only the setter differing. For equal
     * page, limit and materialId the two lists receive the same query.
     */
    public void loadGuoJiList(int page, int limit, int materialId) {
        model.loadGoodsList("国际进口", page, limit, "", "", materialId, new GoodsCategoryPresenter.GoodsCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onSuccess(List<Goods> list) {
                if (view != null) {
                    view.setGuoJiList(list);
                }
            }

            // As in loadQgList, an error produces no view call at all.
            @Override
            public void onError(MyError error) {

            }
        });
    }

    /**
     * Requests one page of stations around the given coordinates and passes longitude before
     * latitude. Of the four GasCallback methods, only onGasList and onError act here.
     */
    public void loadGasList(double longitude, double latitude, int page, int pageSize) {
        model.loadGasList(longitude, latitude, page, pageSize, new GasPresenter.GasCallback() {
            @Override
            public void onGasList(List<GasListBean.DataBean> list) {
                if (view != null) {
                    view.setGasList(list);
                    // hideLoading runs only on this success path, after the list is set. This
                    // method never calls showLoading, and onError calls failed without hiding the
                    // indicator.
                    view.hideLoading();
                }
            }

            @Override
            public void onQueryUrl(GasQueryUrlBean bean) {

            }

            @Override
            public void onPriceList(List<QueryPriceBean.DataBean> list) {

            }

            @Override
            public void onError(MyError error) {
                // Unlike loadGasDetails, a gas-list failure reaches the view through failed.
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * Like GasPricePresenter.getGasDetails, only the onQueryUrl result is forwarded, through
     * setGasDetails.
     */
    public void loadGasDetails(String gasId, String gunNo, String memberId) {
        // gasId, gunNo and memberId go to the model unchanged. The list and price callbacks are
        // left empty.
        model.getGasDetails(gasId, gunNo, memberId, new GasPresenter.GasCallback() {
            @Override
            public void onGasList(List<GasListBean.DataBean> list) {

            }

            @Override
            public void onQueryUrl(GasQueryUrlBean bean) {
                if (view != null) {
                    view.setGasDetails(bean);
                }
            }

            @Override
            public void onPriceList(List<QueryPriceBean.DataBean> list) {

            }

            // Errors are ignored here, so a failed lookup reaches the view neither through
            // setGasDetails nor through failed.
            @Override
            public void onError(MyError error) {

            }
        });
    }

    /**
     * Unlike GasPricePresenter.getGasPrice, errors here are forwarded to view.failed.
     */
    public void loadGasPrice(String gasIds, String memberId) {
        // gasIds is a single String forwarded as given together with memberId. The model's price
        // list goes to setGasPrice unchanged.
        model.getGasPrice(gasIds, memberId, new GasPresenter.GasCallback() {
            @Override
            public void onGasList(List<GasListBean.DataBean> list) {

            }

            @Override
            public void onQueryUrl(GasQueryUrlBean bean) {

            }

            @Override
            public void onPriceList(List<QueryPriceBean.DataBean> list) {
                if (view != null) {
                    view.setGasPrice(list);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }
}
