/*
 * Presenter behind the goods detail screen. Each public method starts one model request and hands
 * the result to one view method, dropping it when no view is attached. Requests are independent
 * and may overlap. Progress is shown only for the details load and the recommended goods load,
 * driven by the model's start and end signals. The callback interfaces below define what the model
 * reports for each request.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.CouponGoodsDetailContract;
import com.pay.wst.aigo.model.bean.CollectInfo;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;

import java.util.List;

/**
 * Presenter for the goods-detail screen. Most failures go to the shared view.failed; dxBuy has its
 * own failure method.
 */
public class CouponGoodsDetailPresenter extends BasePresenter<CouponGoodsDetailContract.GoodsDetailView> {
    /**
     * The model's coupon link goes to setCouponUrl; the couponUrl argument is only forwarded to
     * the model.
     */
    public void getCouponUrl(String platform, String memberId, String materialId, String couponUrl, String goodsId) {
        model.getCouponUrl(platform, memberId, materialId, couponUrl, goodsId, new CouponUrlCallback() {
            @Override
            public void onSuccess(String couponUrl) {
                if (view != null) {
                    view.setCouponUrl(couponUrl);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                }
            }
        });
    }

    /**
     * collectIds is passed as one string. The Boolean outcome goes to setCancelCollect and
     * failures go to failed.
     */
    public void cancelCollect(String collectIds) {
        model.cancelCollect(collectIds, new CancelCollectCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.setCancelCollect(isSuccess);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    // Cancel failures share failed with detail and collect errors, so the call
                    // alone does not tell the view which request failed.
                    view.failed(error);
                }
            }
        });
    }

    /**
     * The returned CollectInfo goes to setCheckCollect.
     */
    public void checkCollect(String memberId, String goodsId, String platform) {
        model.checkCollect(memberId, goodsId, platform, new CheckCollectCallback() {
            @Override
            public void onSuccess(CollectInfo info) {
                if (view != null) {
                    view.setCheckCollect(info);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {

                }
            }
        });
    }

    public void collect(String memberId, Goods goods) {
        // CollectCallback has two failure paths, onError and onCollectError. Both are routed to
        // view.failed, so the view sees them the same way.
        model.collect(memberId, goods, new CollectCallback() {
            @Override
            public void onSuccess(CollectInfo info) {
                if (view != null) {
                    // This is the same CollectInfo type that checkCollect delivers, but it arrives
                    // through setCollect, so the view can tell the two apart.
                    view.setCollect(info);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }

            @Override
            public void onCollectError(MyError error) {
                if (view != null) {
                    view.failed(error);
                }
            }
        });
    }

    /**
     * Progress follows the model's onLoading and onLoaded signals rather than this method's entry
     * and exit. The indicator therefore tracks the request's own start and end.
     */
    public void loadGoodsDetails(String platform, String skuId) {
        model.loadGoodsDetails(platform, skuId, new GoodsDetailCallback() {
            @Override
            public void onLoading() {
                if (view != null) {
                    // The attached check matters here as well: a response that arrives after
                    // detachView would otherwise call a cleared view.
                    view.showLoading();
                }
            }

            @Override
            public void onLoaded() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onGoodsLoaded(Goods goods) {
                if (view != null) {
                    view.setGoodsDetails(goods);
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
     * Every purchase field is a String and is forwarded in the same order to dxBuy, with no
     * parsing or validation here. A successful purchase yields a UserInfo, not a flag.
     */
    public void dxBuy(String cashAmount, String platform, String memberId, String proId, String proName, String proImg, String startTime, String endTime) {
        // Outcomes use setDxBuySuccess and dxBuyFailed, never the shared failed method.
        model.dxBuy(cashAmount, platform, memberId, proId, proName, proImg, startTime, endTime, new DxBuyCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                if (view != null) {
                    view.setDxBuySuccess(info);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.dxBuyFailed(error);
                }
            }
        });
    }

    /**
     * The link string is passed to the view as received.
     */
    public void getTbUrl(String memberId) {
        model.getTbUrl(memberId, new TbUrlCallback() {
            @Override
            public void onSuccess(String url) {
                if (view != null) {
                    view.setTbUrlSuccess(url);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    // Tb link failures also land in the shared failed method.
                    view.failed(error);
                }
            }
        });
    }

    /**
     * Argument order must match the model's loadGoods exactly. Most parameters are Strings, so a
     * swap would still compile. The resulting list goes to setLove.
     */
    public void loadLoveGoods(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String page, String pageSize) {
        // Reuses GoodsCategoryPresenter's GoodsCallback, whose onStart and onEnd drive the same
        // loading indicator as the details load.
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
                    // Delivered to setLove rather than a general goods setter, so these results
                    // stay apart from the main details.
                    view.setLove(list);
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
     * Outcome of a dx purchase: the resulting user info or an error.
     */
    public interface DxBuyCallback {
        void onSuccess(UserInfo info);

        void onError(MyError error);
    }

    /**
     * Unlike the other callbacks, collecting has a second failure method, onCollectError, separate
     * from onError.
     */
    public interface CollectCallback {
        void onSuccess(CollectInfo info);

        void onError(MyError error);

        /**
         * The model reports this separately, but this presenter treats it like onError.
         */
        void onCollectError(MyError error);
    }

    /**
     * Outcome of removing collected items: a Boolean flag or an error.
     */
    public interface CancelCollectCallback {
        void onSuccess(Boolean isSuccess);

        void onError(MyError error);

    }

    /**
     * Outcome of a collection-state check.
     */
    public interface CheckCollectCallback {
        void onSuccess(CollectInfo info);

        void onError(MyError error);
    }

    /**
     * Outcome of a coupon link request: the link string or an error.
     */
    public interface CouponUrlCallback {
        void onSuccess(String couponUrl);

        void onError(MyError error);
    }

    /**
     * Keeps the loading state separate from the result, so the view can show and hide progress
     * apart from success or failure.
     */
    public interface GoodsDetailCallback {
        void onLoading();

        void onLoaded();

        void onGoodsLoaded(Goods goods);

        void onError(MyError error);
    }

    /**
     * Outcome of a Tb link request: the link string or an error.
     */
    public interface TbUrlCallback {
        void onSuccess(String url);

        void onError(MyError error);
    }
}
