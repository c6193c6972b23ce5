/*
 * Loads one goods item for a member and saves items to the cart, relaying results to the goods
 * detail view only while the view field is non-null. The detail load has no loading callbacks. The
 * cart save brackets itself with showLoading and hideLoading. Errors from both paths go to
 * view.onFailed.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsDetailContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.GoodsDetailView> {
    public void loadGoodsDetail(String memberId, String goodsId) {
        model.getGoodsDetail(memberId, goodsId, new GoodsDetailCallback() {
            @Override
            public void onLoaded(Goods goods) {
                if (view != null) {
                    view.setGoodsDetails(goods);
                }
            }

            // onFailed maps to the view's onFailed.
            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * No loading methods, so loadGoodsDetail never shows or hides the view's indicator.
     */
    public interface GoodsDetailCallback {
        void onLoaded(Goods goods);

        void onFailed(MyError error);
    }

    /**
     * Same model call and argument reordering as GoodsCartPresenter.saveCart. Here the count from
     * onSaveSuccess is dropped and the view only receives true.
     */
    public void saveCart(String goodsId, String spec, String memberId) {
        model.saveCart(memberId, goodsId, spec, new GoodsCartPresenter.CartSaveCallback() {
            @Override
            public void showLoading() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSaveSuccess(int count) {
                if (view != null) {
                    view.saveCartSuccess(true);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFailed(error);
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
}
