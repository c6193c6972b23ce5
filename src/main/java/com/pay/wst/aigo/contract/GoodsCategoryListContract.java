/*
 * Declares view callbacks that receive one GoodsCategory list through setGoodsCategories and
 * another through setSubCategories, with onFailed as the only error callback.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface GoodsCategoryListContract {
    interface GoodsCategoryView extends BaseView {
        void setGoodsCategories(List<GoodsCategory> goodsCategories);
        void setSubCategories(List<GoodsCategory> goodsCategories);
        void onFailed(MyError error);
    }
}
