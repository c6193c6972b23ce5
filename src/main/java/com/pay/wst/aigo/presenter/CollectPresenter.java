/*
 * Loads a user's collected goods page by page and cancels collections through the inherited model,
 * passing results to a CollectContract view when one is set. Removal borrows
 * CouponGoodsDetailPresenter.CancelCollectCallback, so a change to that interface affects this
 * class too.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.CollectContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class CollectPresenter extends BasePresenter<CollectContract.CollectView> {
    /**
     * Delivers one page of collected goods.
     */
    public interface CollectListCallback{
        void onSuccess(List<Goods> collectList);
        void onError(MyError myError);
    }

    /**
     * The list goes to setCollectList and a failure to getListFailed; page and pageNum reach the
     * model unchanged.
     */
    public void loadCollectList(String userId, int page, int pageNum){
        model.loadCollectList(userId, page, pageNum, new CollectListCallback() {
            @Override
            public void onSuccess(List<Goods> collectList) {
                if (view != null) {
                    view.setCollectList(collectList);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.getListFailed(myError);
                }
            }
        });
    }

    /**
     * Uses CouponGoodsDetailPresenter's callback type and takes only the collect ids.
     */
    public void removeCollect(String collectIds){
        // collectIds is a single String handed to the model as it is; the success flag is
        // forwarded through setRemoveCollect.
        model.cancelCollect(collectIds, new CouponGoodsDetailPresenter.CancelCollectCallback() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (view != null) {
                    view.setRemoveCollect(isSuccess);
                }
            }

            @Override
            public void onError(MyError myError) {

            }
        });
    }
}
