/*
 * Forwards category and brand requests to the shared model and hands each result to the category
 * view. A result that arrives while the view field is null is dropped. loadBrands and
 * loadHotBrands make the same model.getBrands call with the same arguments. They differ only in
 * the view method that receives the list, so the caller's type, page and pageSize alone decide
 * which brands come back. Failures from all three requests reach view.onFailed.
 */
package com.pay.wst.aigo.presenter;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.GoodsCategoryContract;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PingPai;

import java.util.List;

public class BrandPresenter extends BasePresenter<GoodsCategoryContract.CategoryView> {
    /**
     * The callback type comes from GoodsCategoryPresenter; onSuccess carries the category list and
     * onError the failure.
     */
    public void loadCategories(String platform, String parentId) {
        model.loadGoodsCategories(platform, parentId, new GoodsCategoryPresenter.GoodsCategoryCallback() {
            @Override
            public void onSuccess(List<GoodsCategory> categories) {
                if (view != null) {
                    view.setGoodsCategories(categories);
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

    public void loadBrands(String type, int page, int pageSize) {
        model.getBrands(type, page, pageSize, new BrandCallback() {
            @Override
            public void onLoaded(List<PingPai> brands) {
                if (view != null) {
                    view.setBrands(brands);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }

    /**
     * Same query as loadBrands, but the list is handed to setPopularBrands instead of setBrands.
     */
    public void loadHotBrands(String type, int page, int pageSize) {
        model.getBrands(type, page, pageSize, new BrandCallback() {
            @Override
            public void onLoaded(List<PingPai> list) {
                if (view != null) {
                    view.setPopularBrands(list);
                }
            }

            @Override
            public void onFailed(MyError myError) {
                if (view != null) {
                    view.onFailed(myError);
                }
            }
        });
    }


    /**
     * Shared by loadBrands and loadHotBrands, so a change here affects both.
     */
    public interface BrandCallback {
        void onLoaded(List<PingPai> brands);

        void onFailed(MyError error);
    }
}
