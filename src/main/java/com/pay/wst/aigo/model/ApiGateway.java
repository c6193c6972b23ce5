package com.pay.wst.aigo.model;

import android.app.Activity;
import android.content.Context;

import com.pay.wst.aigo.model.api.ApiService;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.prefs.PreferenceStore;
import com.pay.wst.aigo.presenter.AccountPresenter;
import com.pay.wst.aigo.presenter.AddNotesPresenter;
import com.pay.wst.aigo.presenter.AddressEditPresenter;
import com.pay.wst.aigo.presenter.BindPresenter;
import com.pay.wst.aigo.presenter.BrandPresenter;
import com.pay.wst.aigo.presenter.CartPresenter;
import com.pay.wst.aigo.presenter.CashAdvancePresenter;
import com.pay.wst.aigo.presenter.CashNotePresenter;
import com.pay.wst.aigo.presenter.CollectPresenter;
import com.pay.wst.aigo.presenter.GasPresenter;
import com.pay.wst.aigo.presenter.GoodsCartPresenter;
import com.pay.wst.aigo.presenter.GoodsCategoryPresenter;
import com.pay.wst.aigo.presenter.GoodsDetailPresenter;
import com.pay.wst.aigo.presenter.CouponGoodsDetailPresenter;
import com.pay.wst.aigo.presenter.GoodsPresenter;
import com.pay.wst.aigo.presenter.GoodsServicePresenter;
import com.pay.wst.aigo.presenter.InvestPresenter;
import com.pay.wst.aigo.presenter.InvitePresenter;
import com.pay.wst.aigo.presenter.LoginPresenter;
import com.pay.wst.aigo.presenter.MoneyPresenter;
import com.pay.wst.aigo.presenter.OrderPayPresenter;
import com.pay.wst.aigo.presenter.OrderPresenter;
import com.pay.wst.aigo.presenter.PayOrderPresenter;
import com.pay.wst.aigo.presenter.PaymentCallbacks;
import com.pay.wst.aigo.presenter.ProfitFriendsPresenter;
import com.pay.wst.aigo.presenter.ProprietaryGoodsPresenter;
import com.pay.wst.aigo.presenter.RegisterPresenter;
import com.pay.wst.aigo.presenter.ResetPasswordPresenter;
import com.pay.wst.aigo.presenter.SearchHistoryPresenter;
import com.pay.wst.aigo.presenter.ServiceCodePresenter;
import com.pay.wst.aigo.presenter.ServiceRegisterPresenter;
import com.pay.wst.aigo.presenter.SignNotePresenter;
import com.pay.wst.aigo.presenter.SignPresenter;
import com.pay.wst.aigo.presenter.UserInfoPresenter;
import com.pay.wst.aigo.presenter.VipCodePresenter;

import java.io.File;

/**
 * Api分发器
 */

public class ApiGateway {
    private ApiService api;
    private PreferenceStore store;

    public ApiGateway(ApiService api, PreferenceStore store) {
        this.api = api;
        this.store = store;
    }

    /**
     * 登录
     * @param userName
     * @param password
     * @param callback
     */
    public void login(String userName, String password, LoginPresenter.LoginCallback callback) {
        api.login(userName, password, callback);
    }

    /**
     * 支付
     * @param userToken
     * @param payWay
     * @param buyCode
     * @param callback
     */
    public void resetPassword(String userToken, String payWay, String buyCode,
                            ResetPasswordPresenter.ResetPasswordCallback callback) {
        api.resetPassword(userToken, payWay, buyCode, callback);
    }

    /**
     * 记录推荐人
     * @param mobileCode
     * @param callback
     */
    public void getSmsCode(String mobileCode,
                             RegisterPresenter.SmsCallback callback) {
        api.requestSmsCode(mobileCode, callback);
    }

    /**
     * 提交注册信息
     * @param userName
     * @param password
     * @param cfmPassword
     * @param userType
     * @param mobileCode
     * @param actCode
     * @param callback
     */
    public void register(String userName, String password, String cfmPassword
            , String recCode, int userType, String mobileCode, String actCode
            , RegisterPresenter.RegisterCallback callback) {
        api.register(userName, password, cfmPassword
                , recCode, userType, mobileCode, actCode
                , callback);
    }

    /**
     * 获取商品列表
     * @param userName
     * @param password
     * @param callback
     */
    public void getGoods(String userName, String password, GoodsPresenter.GoodsCallback callback) {
        api.loadTitleList(userName, password, callback);
    }

    /**
     * 提交注册信息(服务区)
     * @param idx
     * @param userName
     * @param password
     * @param recCode
     * @param mobileCode
     * @param actCode
     * @param callback
     */
    public void serviceRegister(String idx, String userName, String password
            , String cfmPassword, String recCode, String mobileCode, String actCode
            , ServiceRegisterPresenter.ServiceRegisterCallback callback) {
        api.loadRegisterService(idx, userName, password
                , cfmPassword, recCode, mobileCode, actCode
                , callback);
    }

    /**
     * 获取商品分类
     * @param userName
     * @param password
     * @param callback
     */
    public void loadGoodsCategories(String userName, String password,
                                    GoodsCategoryPresenter.GoodsCategoryCallback callback) {
        api.loadGoodsCategories(userName, password, callback);
    }

    /**
     * 获取商品列表(搜索框)
     * @param userToken
     * @param index
     * @param pageSize
     * @param onlySelf
     * @param orderType
     * @param priceLeft
     * @param priceRight
     * @param gTwoCat
     * @param priceMaxLeft
     * @param priceMaxRight
     * @param agentDiscountLeft
     * @param agentDiscountRight
     * @param priceAgentLeft
     * @param priceAgentRight
     * @param commissionLeft
     * @param commissionRight
     * @param sellCountLeft
     * @param sellCountRight
     * @param callback
     */
    public void loadGoods(String userToken, int index, int pageSize, Boolean onlySelf, int orderType, String priceLeft, String priceRight, String gTwoCat, String priceMaxLeft, String priceMaxRight, String agentDiscountLeft, String agentDiscountRight, String priceAgentLeft, String priceAgentRight, String commissionLeft, String commissionRight, String sellCountLeft, String sellCountRight, GoodsCategoryPresenter.GoodsCallback callback) {
        api.loadGoodsList(userToken, index, pageSize, onlySelf, orderType, priceLeft, priceRight, gTwoCat, priceMaxLeft, priceMaxRight, agentDiscountLeft, agentDiscountRight, priceAgentLeft, priceAgentRight, commissionLeft, commissionRight, sellCountLeft, sellCountRight, callback);
    }

    /**
     * 获取商品详情
     * @param userName
     * @param password
     * @param callback
     */
    public void loadGoodsDetails(String userName, String password, CouponGoodsDetailPresenter.GoodsDetailCallback callback) {
        api.loadGoodsDetail(userName, password, callback);
    }

    /**
     * 注册大象
     * @param token
     * @param idx
     * @param authorcode
     * @param authorverifycode
     * @param memberid
     * @param goodsstate
     * @param goodscode
     * @param loginpswd
     * @param callback
     */
    public void dxBuy(String token,
                             String idx,
                             String authorcode,
                             String authorverifycode,
                             String memberid,
                             String goodsstate,
                             String goodscode,
                             String loginpswd,
                             CouponGoodsDetailPresenter.DxBuyCallback callback) {
        api.loadUserInfo(
                token,
                idx,
                authorcode,
                authorverifycode,
                memberid,
                goodsstate,
                goodscode,
                loginpswd,
                callback);
    }

    /**
     * 添加收藏
     * @param token
     * @param member
     * @param callback
     */
    public void collect(String token,
                        Goods member,
                        CouponGoodsDetailPresenter.CollectCallback callback) {

        api.collect(token, member, callback);
    }

    /**
     * 检测当前商品是否已收藏
     * @param userToken
     * @param curGoodsCode
     * @param tbGoodsCode
     * @param callback
     */
    public void checkCollect(String userToken,
                             String curGoodsCode,
                             String tbGoodsCode,
                             CouponGoodsDetailPresenter.CheckCollectCallback callback) {
        api.addCollect(userToken, curGoodsCode, tbGoodsCode, callback);
    }

    /**
     * 删除当前收藏记录
     * @param userToken
     * @param callback
     */
    public void cancelCollect(String userToken,
                               CouponGoodsDetailPresenter.CancelCollectCallback callback) {
        api.cancelCollect(userToken, callback);
    }

    /**
     * 根据淘宝内容获取短链接
     * @param tbContent
     * @param itemId
     * @param appId
     * @param pid
     * @param shorturl
     * @param callback
     */
    public void getCouponUrl(String tbContent, String itemId, String appId, String pid, String shorturl, CouponGoodsDetailPresenter.CouponUrlCallback callback) {
        api.loadShortUrl(tbContent, itemId, appId, pid, shorturl, callback);
    }

    /**
     * 获取分享信息
     * @param tbContent
     * @param callback
     */
    public void getTbUrl(String tbContent, CouponGoodsDetailPresenter.TbUrlCallback callback) {
        api.loadGoodsLink(tbContent, callback);
    }

    /**
     * 支付
     * @param userToken
     * @param disTribJson
     * @param callback
     */
    public void invest(String userToken, String disTribJson, String buyCode, InvestPresenter.InvestCallback callback) {
        api.investMoney(userToken, disTribJson, buyCode, callback);
    }

    /**
     * 提现
     * @param userToken
     * @param transAmount
     * @param realName
     * @param bankType
     * @param callback
     */
    public void getMoney(String userToken, double transAmount, String realName, String bankType, MoneyPresenter.MoneyCallback callback) {
        api.applyCashAdvance(userToken, transAmount, realName, bankType, callback);
    }

    /**
     * 加载协议
     * @param callback
     */
    public void getMoneyRate(MoneyPresenter.RateCallback callback) {
        api.loadMoneyInfo(callback);
    }

    /**
     * 获取用户信息
     * @param userToken
     * @param realName
     * @param idCard
     * @param bankType
     * @param callback
     */
    public void bindAccount(String userToken, String realName, String idCard, String bankType, BindPresenter.BindCallback callback) {
        api.bindPhone(userToken, realName, idCard, bankType, callback);
    }

    /**
     * 获取我的收藏数量
     * @param userToken
     * @param callback
     */
    public void countFavorites(String userToken, AccountPresenter.CountCallback callback) {
        api.loadAccountCount(userToken, callback);
    }

    /**
     * 推荐列表
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadCollectList(String userToken, int pageIndex, int pageSize, CollectPresenter.CollectListCallback callback) {
        api.loadCollectList(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 获取记录
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getAddNotes(String userToken, int pageIndex, int pageSize, AddNotesPresenter.AddNotesCallback callback) {
        api.loadAddNotes(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 记录
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadCashNotes(String userToken, int pageIndex, int pageSize, CashNotePresenter.CashNoteCallback callback) {
        api.loadCashNotes(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 钱包
     * @param userToken
     * @param callback
     */
    public void loadWallet(String userToken, AccountPresenter.WalletCallback callback) {
        api.loadWallet(userToken, callback);
    }

    /**
     * 垫款记录
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadCashAdvanceNotes(String userToken, int pageIndex, int pageSize, CashAdvancePresenter.CashAdvanceNoteCallback callback) {
        api.loadCashAdvanceNotes(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 获取协议内容
     * @param callback
     */
    public void loadSignInfo(SignPresenter.SignInfoCallback callback) {
        api.loadSignInfo(callback);
    }

    /**
     * 根据签到类型获取对应的任务
     * @param userToken
     * @param relType
     * @param callback
     */
    public void loadUserInfo(String userToken, int relType, SignPresenter.UserInfoCallback callback) {
        api.sign(userToken, relType, callback);
    }

    /**
     * 获取签到状态
     * @param userToken
     * @param callback
     */
    public void loadContinueDay(String userToken,
                             SignPresenter.ContinueDayCallback callback) {
        api.loadContinueDay(userToken, callback);
    }

    /**
     * 获取收益详情
     * @param userToken
     * @param callback
     */
    public void countFavorites(String userToken, ProfitFriendsPresenter.ProfitCallback callback) {
        api.loadProfitInfo(userToken, callback);
    }

    /**
     * 获取收益朋友说
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getFriends(String userToken, int pageIndex, int pageSize, ProfitFriendsPresenter.FriendsCallback callback) {

        api.loadProfitFriends(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 获取我的会员
     * @param userToken
     * @param callback
     */
    public void loadUpMember(String userToken, AccountPresenter.MemberCallback callback) {
        api.loadUpMember(userToken, callback);
    }

    /**
     * 获取邀请记录
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadAtCashNotes(String userToken, int pageIndex, int pageSize, InvitePresenter.InviteCallback callback) {
        api.loadInviteNotes(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 获取签到记录
     * @param userToken
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getSignNotes(String userToken, int pageIndex, int pageSize, SignNotePresenter.SignNoteCallback callback) {
        api.loadSignNotes(userToken, pageIndex, pageSize, callback);
    }

    /**
     * 检测支付结果
     * @param userToken
     * @param callback
     */
    public void getPayResult(String userToken, PaymentCallbacks.StringResultCallback callback) {
        api.loadAliPayOrderSign(userToken, callback);
    }

    /**
     * 支付宝支付
     * @param activity
     * @param orderInfo
     * @param callback
     */
    public void aliPay(Activity activity, String orderInfo, PaymentCallbacks.AliPayCallback callback) {
        api.aliPay(activity, orderInfo, callback);
    }

    /**
     * 校验验证码
     * @param userName
     * @param callback
     */
    public void checkVipCode(String userName, VipCodePresenter.VipCodeCallback callback) {
        api.checkVipCode(userName, callback);
    }

    /**
     * 校验服务区验证码
     * @param userName
     * @param callback
     */
    public void checkServiceCode(String userName, ServiceCodePresenter.ServiceCodeCallback callback) {
        api.checkServiceCode(userName, callback);
    }

    /**
     * 认购结果
     * @param userToken
     * @param callback
     */
    public void checkService(String userToken, AccountPresenter.ServiceCheckCallback callback) {
        api.checkService(userToken, callback);
    }

    /**
     * 保存用户名和密码
     * @param context
     * @param userName
     * @param password
     */
    public void saveUserInfo(Context context, String userName, String password) {
        store.saveUserInfo(context, userName, password);
    }

    /**
     * 保存检索记录
     * @param context
     * @param keyWord
     */
    public void saveSearchHistory(Context context, String keyWord) {
        store.saveSearchHistory(context, keyWord);
    }

    /**
     * 加载检索记录
     * @param context
     */
    public void getSearchHistory(Context context,
                                  SearchHistoryPresenter.SearchHistoryCallback callback) {
        store.loadSearchHistory(context, callback);
    }

    /**
     * 保存签到信息
     * @param context
     * @param isToday
     * @param signDate
     */
    public void setSignRemind(Context context, Boolean isToday, String signDate) {
        store.saveSignInfo(context, isToday, signDate);
    }

    /**
     * 上传文件
     * @param file
     * @param callback
     */
    public void uploadFile(File file, UserInfoPresenter.UploadCallback callback) {
        api.uploadFile(file, callback);
    }

    /**
     * 修改基本信息(姓名，头像，性别)
     * @param userToken
     * @param movitemode
     * @param realname
     * @param imgAvatar
     * @param callback
     */
    public void upUserInfo(String userToken, String movitemode, String realname, String imgAvatar, String sex, UserInfoPresenter.UserInfoCallback callback) {
        api.updateUserInfo(userToken, movitemode, realname, imgAvatar, sex, callback);
    }

    /**
     * 获取我的收藏
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getGoodsPage(int pageIndex, int pageSize, GoodsServicePresenter.GoodsListCallback callback) {
        api.loadRecommendGoods(pageIndex, pageSize, callback);
    }

    /**
     * 提交订单
     * @param tbID
     * @param goodsTitle
     * @param tbPid
     * @param orderId
     * @param orderState
     * @param refreshDate
     * @param appId
     * @param callback
     */
    public void postOrder(String tbID, String goodsTitle, String tbPid, int orderId, String orderState, String refreshDate, String appId, OrderPresenter.PayStringCallback callback) {
        api.postOrder(tbID, goodsTitle, tbPid, orderId, orderState, refreshDate, appId, callback);
    }

    /**
     * 微信支付
     * @param orderId
     * @param priceInt
     * @param payWay
     * @param callback
     */
    public void loadPayOrders(long orderId, int priceInt, int payWay, String actType, OrderPresenter.PayOrderCallback callback) {
        api.loadPayOrderInfo(orderId, priceInt, payWay, actType, callback);
    }

    /**
     * 获取订单
     * @param pageIndex
     * @param typeOrder
     * @param orderID
     * @param pageSize
     * @param callback
     */
    public void getOrders(int pageIndex, long typeOrder, int orderID, int pageSize, OrderPayPresenter.OrderListCallback callback) {
        api.loadOrders(pageIndex, typeOrder, orderID, pageSize, callback);
    }

    /**
     * 提交购买代码
     * @param userToken
     * @param callback
     */
    public void loadAddressList(String userToken, OrderPresenter.AddressCallback callback) {
        api.loadAddresses(userToken, callback);
    }

    /**
     * 收货地址
     * @param userToken
     * @param receiveID
     * @param realName
     * @param address
     * @param provice
     * @param phone
     * @param city
     * @param regiion
     * @param callback
     */
    public void editAddress(String userToken, long receiveID, String realName, String address, String provice, String phone, int city, int regiion, AddressEditPresenter.AddressCallback callback) {
        api.saveAddress(userToken, receiveID, realName, address, provice, phone, city, regiion, callback);
    }

    /**
     * 获取商品详情
     * @param goodsCode
     * @param curGoodsCode
     * @param callback
     */
    public void getGoodsDetail(String goodsCode, String curGoodsCode, GoodsDetailPresenter.GoodsDetailCallback callback) {
        api.loadGoodsDetailById(goodsCode, curGoodsCode, callback);
    }

    /**
     * 获取商品详情
     * @param index
     * @param tbCId
     * @param tbCid1
     * @param pageSize
     * @param userToken
     * @param type
     * @param callback
     */
    public void loadGoodsList(String index, int tbCId, int tbCid1, String pageSize, String userToken, int type, GoodsCategoryPresenter.GoodsCallback callback) {
        api.loadChannelGoods(index, tbCId, tbCid1, pageSize, userToken, type, callback);
    }

    /**
     * 获取库列表
     * @param lat
     * @param lng
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public void loadGasList(double lat, double lng, int pageNum, int pageSize, GasPresenter.GasCallback callback) {
        api.loadGasList(lat, lng, pageNum, pageSize, callback);
    }

    /**
     * 获取充值面额
     * @param userToken
     * @param realName
     * @param callback
     */
    public void getGasPrice(String userToken, String realName, GasPresenter.GasCallback callback) {
        api.loadGasPrice(userToken, realName, callback);
    }

    /**
     * 支付
     * @param userToken
     * @param disTribJson
     * @param buyCode
     * @param callback
     */
    public void getGasDetails(String userToken, String disTribJson, String buyCode, GasPresenter.GasCallback callback) {
        api.loadGasUrl(userToken, disTribJson, buyCode, callback);
    }

    /**
     * 获取品牌日
     * @param callback
     * @param tbCId
     * @param tbCId1
     * @param itemEndPrice
     */
    public void getBrands(String callback, int tbCId, int tbCId1, BrandPresenter.BrandCallback itemEndPrice) {
        api.loadBrands(callback, tbCId, tbCId1, itemEndPrice);

    }

    /**
     * 获取我的自营商品
     * @param tbPid
     * @param pageSize
     * @param callback
     */
    public void getProprietaryGoods(int tbPid, int pageSize, ProprietaryGoodsPresenter.ProprietaryGoodsCallback callback) {
        api.loadProprietaryGoods(tbPid, pageSize, callback);
    }

    /**
     * 获取购物车数量
     * @param userToken
     * @param callback
     */
    public void getShopCartCount(String userToken, ProprietaryGoodsPresenter.CountCallback callback) {

        api.loadCartCount(userToken, callback);
    }

    /**
     * 获取购物车数量
     * @param userToken
     * @param callback
     */
    public void getGoodsDetailWithLoading(String userToken, GoodsCartPresenter.GoodsDetailCallback callback) {
        api.loadProprietaryGoodsDetail(userToken, callback);
    }

    /**
     * 根据淘宝id和地址Id 获取订单  支付宝支付  的参数等数据
     */
    public void postOrder(String tbId, String goodsName, String pid, String idxIds, int promType, String picUrl, String goodsPrice, String freight, OrderPresenter.PayStringCallback callback) {
        api.postGoodsOrder(tbId, goodsName, pid, idxIds, promType, picUrl, goodsPrice, freight, callback);

    }

    /**
     * 获取购物车
     * @param userToken
     * @param callback
     */
    public void loadShopCart(String userToken,
                             CartPresenter.CartListCallback callback) {
        api.loadCart(userToken, callback);
    }

    /**
     * 修改购物车数量 或者 添加到购物车
     * @param userToken
     * @param goodsId
     * @param changeCount
     * @param callback
     */
    public void changeCartCount(String userToken,
                          String goodsId,
                          int changeCount,
                          CartPresenter.CartChangeCallback callback) {
        api.updateCart(userToken, goodsId, changeCount, callback);
    }

    /**
     * 记录商品
     * @param userToken
     * @param content
     * @param tbId
     * @param callback
     */
    public void saveCart(String userToken, String content, String tbId, GoodsCartPresenter.CartSaveCallback callback) {
        api.addToCart(userToken, content, tbId, callback);
    }

    /**
     * 取消订单
     * @param idx
     * @param content
     * @param callback
     */
    public void cancelOrder(String idx, String content,
                             OrderPayPresenter.CancelOrderCallback callback) {
        api.updateOrder(idx, content, callback);
    }

    /**
     * 获取滚动栏信息
     * @param tbPid
     * @param callback
     */
    public void getBanners(String tbPid, GoodsCartPresenter.BannerCallback callback) {
        api.loadGoodsImages(tbPid, callback);
    }

    /**
     * 商城支付
     * @param tbPid
     * @param disTribJson
     * @param buyCode
     * @param callback
     */
    public void getWeChatPayInfo(String tbPid,
                            String disTribJson,
                            String buyCode,
                            PayOrderPresenter.WeChatPayCallback callback) {
        api.createWxPay(tbPid, disTribJson, buyCode, callback);
    }
}
