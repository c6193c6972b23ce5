/*
 * Declares view callbacks that receive a list of proprietary Goods, or a MyError through onError,
 * with showLoading and hideLoading for a loading indicator.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.List;

public interface ProprietaryGoodsContract {

    interface ProprietaryGoodsView extends BaseView {

        void setProprietaryGoodsList(List<Goods> proprietaryGoodsList);

        void showLoading();

        void hideLoading();

        void onError(MyError myError);
    }
}
