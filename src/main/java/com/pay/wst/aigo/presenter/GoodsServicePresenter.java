/*
 * Loads pages of goods and checks a member's service status, forwarding both results to the
 * service-check view. Both requests send failures to the same view.onFailed, so the view cannot
 * tell them apart by method. Neither request has loading callbacks.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.ServiceCheckContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;

import java.util.List;

public class GoodsServicePresenter extends BasePresenter<ServiceCheckContract.ServiceCheckView> {
    public void loadGoodsPage(int page, int pageSize) {

        // page and pageSize go to the model unchanged; the presenter keeps no page state of its
        // own.
        model.getGoodsPage(page, pageSize, new GoodsListCallback() {
            @Override
            public void onLoaded(List<Goods> goodsList) {
                if (view != null) {
                    view.setGoodsList(goodsList);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFailed(error);
                }
            }
        });
    }

    public void checkService(String memberId) {
        // Implements AccountPresenter.ServiceCheckCallback, whose onSuccess carries a
        // ServiceCheckResult that reaches the view unchanged.
        model.checkService(memberId, new AccountPresenter.ServiceCheckCallback() {

            @Override
            public void onSuccess(ServiceCheckResult result) {
                if (view != null) {
                    view.setServiceCheckResult(result);
                }
            }

            @Override
            public void onError(MyError error) {
                if (view != null) {
                    view.onFailed(error);
                }
            }
        });
    }

    public interface GoodsListCallback {

        void onLoaded(List<Goods> goodsList);

        void onError(MyError error);
    }
}
