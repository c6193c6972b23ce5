package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.CollectContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

/**
 * Presenter for the user's collected goods.
 */
public class CollectPresenter extends BasePresenter<CollectContract.CollectView> {
    /**
     * Delivers a list of goods, which is used here for the collect list.
     */
    public interface RecommendListCallback{
        void onSuccess(List<Goods> recommendList);
        void onError(MyError myError);
    }

    /**
     * Gets one page of collected goods. page and pageNum go to the model unchanged.
     */
    public void loadCollectList(String userId, int page, int pageNum){
        model.loadCollectList(userId, page, pageNum, new RecommendListCallback() {
            @Override
            public void onSuccess(List<Goods> recommendList) {
                if (view != null) {
                    view.setCollectList(recommendList);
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
     * Uses CouponGoodsDetailPresenter's callback type and takes only the goods id.
     */
    public void removeCollect(String goodsId){
        model.cancelCollect(goodsId, new CouponGoodsDetailPresenter.CancelCollectCallback() {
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
