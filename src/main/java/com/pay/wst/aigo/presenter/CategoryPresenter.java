/*
 * Loads two levels of goods categories for a GoodsCategoryView. Both levels use the same
 * model.loadGoodsCategories call with GoodsCategoryPresenter's callback type. The request is
 * identical for both; what separates first-level from second-level loading is only the view method
 * that receives the list, setGoodsCategories or setSubCategories, together with the parentId the
 * caller passes.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsCategoryListContract;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public class CategoryPresenter extends BasePresenter<GoodsCategoryListContract.GoodsCategoryView> {


    public void loadFirstCategories(String platform, String parentId){
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryPresenter.GoodsCategoryCallback() {
            @Override
            public void onSuccess(List<GoodsCategory> goodsCategories) {
                if (view != null) {
                    view.setGoodsCategories(goodsCategories);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * Errors from both levels land in the same onFailed, so the view cannot tell which level
     * failed.
     */
    public void loadSecondCategories(String platform, String parentId){
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryPresenter.GoodsCategoryCallback() {
            @Override
            public void onSuccess(List<GoodsCategory> goodsCategories) {
                if (view != null) {
                    view.setSubCategories(goodsCategories);
                }
            }

            @Override
            public void onError(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }
}
