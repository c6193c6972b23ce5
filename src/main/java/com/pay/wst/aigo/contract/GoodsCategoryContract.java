/*
 * Declares view callbacks that receive a GoodsCategory list and two PingPai lists, one through
 * setPopularBrands and one through setBrands. onFailed is the only error callback.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.PingPai;

import java.util.List;

public interface GoodsCategoryContract {
    interface CategoryView extends BaseView{
        void setGoodsCategories(List<GoodsCategory> categoryList);

        void onFailed(MyError error);

        void setPopularBrands(List<PingPai> popularBrands);
        void setBrands(List<PingPai> brands);
    }
}
