/*
 * Relays four model requests for a goods page to the banner view: the goods detail, the cart
 * count, saving to the cart, and the banners. The first three callbacks carry showLoading and
 * hideLoading, which the presenter passes straight to the view, so the model alone decides when
 * the indicator appears and disappears. Each callback checks the view field for null before
 * forwarding, so a result arriving with no view attached is dropped. Errors take different routes:
 * the detail and count loads use view.onError, a save uses view.saveFailed, and banners use
 * getBannerFailed.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsBannerContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class GoodsCartPresenter extends BasePresenter<GoodsBannerContract.GoodsBannerView> {
    /**
     * The presenter only relays the model's loading signals, so whether hideLoading follows a
     * failure depends on the model.
     */
    public void loadGoodsDetail(String goodsId) {
        model.getGoodsDetailWithLoading(goodsId, new GoodsDetailCallback() {
            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onLoaded(Goods goods) {
                if (view != null) {
                    view.setGoodsDetails(goods);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.onError(myError);
                }
            }

            @Override
            public void hideLoading() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Implements CountCallback from ProprietaryGoodsPresenter. The int count goes to
     * view.setShopCartList unchanged, and failures share view.onError with the detail load.
     */
    public void loadShopCart(String memberId) {
        model.getShopCartCount(memberId, new ProprietaryGoodsPresenter.CountCallback() {
            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailed(MyError error) {
                if (view != null) {
                    view.onError(error);
                }
            }

            @Override
            public void onCountLoaded(int count) {
                if (view != null) {
                    view.setShopCartList(count);
                }
            }

            @Override
            public void hideLoading() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Save failures go to view.saveFailed rather than onError as in the loads above. The count
     * from onSaveSuccess reaches saveCartSuccess unchanged.
     */
    public void saveCart(String goodsId, String spec, String memberId) {

        // the model takes the last argument first
        model.saveCart(memberId, goodsId, spec, new CartSaveCallback() {
            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSaveSuccess(int count) {
                if (view != null) {
                    view.saveCartSuccess(count);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.saveFailed(error);
                }
            }

            @Override
            public void hideLoading() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * BannerCallback has no loading methods, so this request never touches the view's loading
     * indicator.
     */
    public void loadBanners(String goodsId) {
        model.getBanners(goodsId, new BannerCallback() {
            @Override
            public void onLoaded(List<String> banners) {
                if (view != null) {
                    view.setBanners(banners);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.getBannerFailed(error);
                }
            }
        });
    }

    public interface BannerCallback {
        void onLoaded(List<String> banners);

        void onError(MyError error);
    }

    /**
     * GoodsDetailPresenter.saveCart also implements this interface, so adding a method here means
     * changing both presenters.
     */
    public interface CartSaveCallback {
        void showLoading();
        void onSaveSuccess(int count);

        void onError(MyError error);

        void hideLoading();
    }

    /**
     * Unlike GoodsDetailPresenter.GoodsDetailCallback, this adds showLoading and hideLoading for
     * model.getGoodsDetailWithLoading.
     */
    public interface GoodsDetailCallback {
        void showLoading();
        void onLoaded(Goods goods);

        void onFailed(MyError error);

        void hideLoading();
    }
}
