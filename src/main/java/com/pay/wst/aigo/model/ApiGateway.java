/*
 * Sends every request from the presenters to one of two back ends. Calls that take a result
 * callback go to the ApiService, and the four calls that take a Context go to the PreferenceStore.
 * Each method passes its arguments on in the same order and hands the caller's callback on
 * unchanged. The result or error reaches the presenter only through that callback, and nothing is
 * returned here. Apart from the two collaborators set in the constructor, the gateway holds no
 * state, so its methods can be called in any order.
 */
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
    /**
     * Receives every call except saveUserInfo, saveSearchHistory, getSearchHistory and
     * setSignRemind. It is set once in the constructor and never reassigned here, so a null given
     * there fails with a NullPointerException on the first forwarded call.
     */
    private ApiService api;
    /**
     * Serves only the four Context-taking methods. Like api, it is fixed by the constructor.
     */
    private PreferenceStore store;

    /**
     * Both collaborators are supplied from outside rather than built here, and neither is checked
     * for null.
     */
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
        // Credentials are forwarded untouched, and the outcome arrives through onSuccess or
        // onFail. Saving the credentials is left to the presenters after a successful login.
        api.login(userName, password, callback);
    }

    /**
     * 重置密码
     * @param phone
     * @param smsCode
     * @param password
     * @param callback
     */
    public void resetPassword(String phone, String smsCode, String password,
                            ResetPasswordPresenter.ResetPasswordCallback callback) {
        // Phone, SMS code and new password are forwarded in this order with no validation in the
        // gateway.
        api.resetPassword(phone, smsCode, password, callback);
    }

    /**
     * 获取短信验证码
     * @param phone
     * @param callback
     */
    public void getSmsCode(String phone,
                             RegisterPresenter.SmsCallback callback) {
        // The gateway name getSmsCode maps to api.requestSmsCode, and the reply comes through
        // RegisterPresenter.SmsCallback.
        api.requestSmsCode(phone, callback);
    }

    /**
     * 提交注册信息
     * @param phone
     * @param password
     * @param smsCode
     * @param sex
     * @param inviterId
     * @param serviceId
     * @param callback
     */
    public void register(String phone, String password, String smsCode
            , String nickName, int sex, String inviterId, String serviceId
            , RegisterPresenter.RegisterCallback callback) {
        // nickName sits between smsCode and sex. sex is an int, while inviterId and serviceId are
        // Strings, and all of them reach the service in exactly this order.
        api.register(phone, password, smsCode
                , nickName, sex, inviterId, serviceId
                , callback);
    }

    /**
     * 获取商品列表
     * @param platform
     * @param keyword
     * @param callback
     */
    public void getGoods(String platform, String keyword, GoodsPresenter.GoodsCallback callback) {
        // This calls api.loadTitleList with platform and keyword. It answers through
        // GoodsPresenter.GoodsCallback, not the GoodsCategoryPresenter callback that loadGoods and
        // loadGoodsList use.
        api.loadTitleList(platform, keyword, callback);
    }

    /**
     * 提交注册信息(服务区)
     * @param unionCenterId
     * @param parentId
     * @param shopname
     * @param idCard
     * @param address
     * @param memberId
     * @param callback
     */
    public void serviceRegister(String unionCenterId, String parentId, String shopname
            , String telNo, String idCard, String address, String memberId
            , ServiceRegisterPresenter.ServiceRegisterCallback callback) {
        // Maps to api.loadRegisterService. Every field is a String, with telNo between shopname
        // and idCard, so swapped arguments still compile and only the order protects them.
        api.loadRegisterService(unionCenterId, parentId, shopname
                , telNo, idCard, address, memberId
                , callback);
    }

    /**
     * 获取商品分类
     * @param platform
     * @param parentId
     * @param callback
     */
    public void loadGoodsCategories(String platform, String parentId,
                                    GoodsCategoryPresenter.GoodsCategoryCallback callback) {
        // platform and parentId are forwarded unchanged, and the categories come back through
        // GoodsCategoryCallback.
        api.loadGoodsCategories(platform, parentId, callback);
    }

    /**
     * 获取商品列表(搜索框)
     * @param platform
     * @param type
     * @param proType
     * @param isOptional
     * @param isTmall
     * @param keyword
     * @param catIds
     * @param sellerId
     * @param sortName
     * @param sort
     * @param startCouponFee
     * @param endCouponFee
     * @param startCouponPrice
     * @param endCouponPrice
     * @param startRate
     * @param endRate
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    public void loadGoods(String platform, int type, int proType, Boolean isOptional, int isTmall, String keyword, String catIds, String sellerId, String sortName, String sort, String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice, String startRate, String endRate, String pageNo, String pageSize, GoodsCategoryPresenter.GoodsCallback callback) {
        // Eighteen values are forwarded positionally to api.loadGoodsList. Most of them are
        // Strings (range bounds, sorting, paging), so a misplaced argument still compiles and the
        // order must match on both sides. isOptional is a boxed Boolean and can carry null, which
        // the int flags next to it cannot.
        api.loadGoodsList(platform, type, proType, isOptional, isTmall, keyword, catIds, sellerId, sortName, sort, startCouponFee, endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, pageNo, pageSize, callback);
    }

    /**
     * 获取商品详情
     * @param platform
     * @param goodsId
     * @param callback
     */
    public void loadGoodsDetails(String platform, String goodsId, CouponGoodsDetailPresenter.GoodsDetailCallback callback) {
        // Coupon goods detail, keyed by platform and goodsId. getGoodsDetail (memberId and
        // goodsId) and getGoodsDetailWithLoading (goodsId only) reach different api methods with
        // different callbacks.
        api.loadGoodsDetail(platform, goodsId, callback);
    }

    /**
     * 注册大象
     * @param cashAmount
     * @param platform
     * @param memberId
     * @param proId
     * @param proName
     * @param proImg
     * @param proStartTime
     * @param proEndTime
     * @param callback
     */
    public void dxBuy(String cashAmount,
                             String platform,
                             String memberId,
                             String proId,
                             String proName,
                             String proImg,
                             String proStartTime,
                             String proEndTime,
                             CouponGoodsDetailPresenter.DxBuyCallback callback) {
        // All eight values are Strings, including the amount and the start and end times. No
        // parsing or formatting happens in the gateway.
        api.dxBuy(
                cashAmount,
                platform,
                memberId,
                proId,
                proName,
                proImg,
                proStartTime,
                proEndTime,
                callback);
    }

    /**
     * 添加收藏
     * @param memberId
     * @param goods
     * @param callback
     */
    public void collect(String memberId,
                        Goods goods,
                        CouponGoodsDetailPresenter.CollectCallback callback) {

        // The whole Goods bean is passed on, so which of its fields get stored is decided beyond
        // the gateway.
        api.collect(memberId, goods, callback);
    }

    /**
     * 检测当前商品是否已收藏
     * @param memberId
     * @param goodsId
     * @param platform
     * @param callback
     */
    public void checkCollect(String memberId,
                             String goodsId,
                             String platform,
                             CouponGoodsDetailPresenter.CheckCollectCallback callback) {
        // The memberId, goodsId and platform triple is forwarded as is, and the answer comes
        // through CheckCollectCallback.
        api.checkCollect(memberId, goodsId, platform, callback);
    }

    /**
     * 删除当前收藏记录
     * @param collectIds
     * @param callback
     */
    public void cancelCollect(String collectIds,
                               CouponGoodsDetailPresenter.CancelCollectCallback callback) {
        // collectIds is a single String and is neither split nor joined here, so the caller builds
        // whatever list form the service takes.
        api.cancelCollect(collectIds, callback);
    }

    /**
     * 根据淘宝内容获取短链接
     * @param platform
     * @param memberId
     * @param materialId
     * @param couponUrl
     * @param goodsId
     * @param callback
     */
    public void getCouponUrl(String platform, String memberId, String materialId, String couponUrl, String goodsId, CouponGoodsDetailPresenter.CouponUrlCallback callback) {
        // The gateway name getCouponUrl maps to api.loadShortUrl, and the five Strings are kept in
        // the same order.
        api.loadShortUrl(platform, memberId, materialId, couponUrl, goodsId, callback);
    }

    /**
     * 获取分享信息
     * @param memberId
     * @param callback
     */
    public void getTbUrl(String memberId, CouponGoodsDetailPresenter.TbUrlCallback callback) {
        // Only memberId is sent, and the gateway name getTbUrl maps to api.loadGoodsLink.
        api.loadGoodsLink(memberId, callback);
    }

    /**
     * 充值
     * @param cardNo
     * @param password
     * @param callback
     */
    public void invest(String cardNo, String password, String memberId, InvestPresenter.InvestCallback callback) {
        // Forwards cardNo, password and memberId to api.investMoney in that order.
        api.investMoney(cardNo, password, memberId, callback);
    }

    /**
     * 提现
     * @param memberId
     * @param money
     * @param payeeAcc
     * @param accType
     * @param callback
     */
    public void getMoney(String memberId, double money, String payeeAcc, String accType, MoneyPresenter.MoneyCallback callback) {
        // money is forwarded as a double without rounding to api.applyCashAdvance, together with
        // the payee account and its type.
        api.applyCashAdvance(memberId, money, payeeAcc, accType, callback);
    }

    /**
     * 获取提现手续费
     * @param callback
     */
    public void getMoneyRate(MoneyPresenter.RateCallback callback) {
        // Takes no arguments, and the fee information comes back through RateCallback from
        // api.loadMoneyInfo.
        api.loadMoneyInfo(callback);
    }

    /**
     * 绑定收款账号
     * @param memberId
     * @param aliPayNo
     * @param wxPayNo
     * @param code
     * @param callback
     */
    public void bindAccount(String memberId, String aliPayNo, String wxPayNo, String code, BindPresenter.BindCallback callback) {
        // aliPayNo, wxPayNo and code travel together in one call to api.bindPayeeAccount.
        api.bindPayeeAccount(memberId, aliPayNo, wxPayNo, code, callback);
    }

    /**
     * 获取我的收藏数量
     * @param memberId
     * @param callback
     */
    public void loadCollectCount(String memberId, AccountPresenter.CountCallback callback) {
        // Only the count is expected back, through AccountPresenter.CountCallback.
        api.loadCollectCount(memberId, callback);
    }

    /**
     * 获取我的收藏
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadCollectList(String memberId, int pageIndex, int pageSize, CollectPresenter.CollectListCallback callback) {
        // pageIndex and pageSize are ints forwarded unchanged. The gateway sets no page base and
        // no bounds.
        api.loadCollectList(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 获取记录
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getAddNotes(String memberId, int pageIndex, int pageSize, AddNotesPresenter.AddNotesCallback callback) {
        // Same paging pass-through as loadCollectList, but it reaches api.loadAddNotes.
        api.loadAddNotes(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 记录
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadCashNotes(String memberId, int pageIndex, int pageSize, CashNotePresenter.CashNoteCallback callback) {
        // Paging values are forwarded unchanged to api.loadCashNotes.
        api.loadCashNotes(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 钱包
     * @param memberId
     * @param callback
     */
    public void loadWallet(String memberId, AccountPresenter.WalletCallback callback) {
        // One memberId in, one MyWallet out through WalletCallback.
        api.loadWallet(memberId, callback);
    }

    /**
     * 垫款记录
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadCashAdvanceNotes(String memberId, int pageIndex, int pageSize, CashAdvancePresenter.CashAdvanceNoteCallback callback) {
        // Paging values are forwarded unchanged to api.loadCashAdvanceNotes.
        api.loadCashAdvanceNotes(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 获取签到奖励信息
     * @param callback
     */
    public void loadSignInfo(SignPresenter.SignInfoCallback callback) {
        // No member id is sent, so this request is identical for every user.
        api.loadSignInfo(callback);
    }

    /**
     * 签到
     * @param memberId
     * @param money
     * @param callback
     */
    public void sign(String memberId, int money, SignPresenter.UserInfoCallback callback) {
        // money is an int here, unlike the double used for cash advances. The reply comes through
        // SignPresenter.UserInfoCallback.
        api.sign(memberId, money, callback);
    }

    /**
     * 获取签到状态
     * @param memberId
     * @param callback
     */
    public void loadContinueDay(String memberId,
                             SignPresenter.ContinueDayCallback callback) {
        // Only memberId is forwarded, and the result comes through ContinueDayCallback.
        api.loadContinueDay(memberId, callback);
    }

    /**
     * 获取收益详情
     * @param memberId
     * @param callback
     */
    public void loadProfitInfo(String memberId, ProfitFriendsPresenter.ProfitCallback callback) {
        // The reply comes through ProfitFriendsPresenter.ProfitCallback, whose methods are
        // onLoaded and onFailed rather than onSuccess and onError. AccountPresenter reuses this
        // same callback type.
        api.loadProfitInfo(memberId, callback);
    }

    /**
     * 获取收益朋友说
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getFriends(String memberId, int pageIndex, int pageSize, ProfitFriendsPresenter.FriendsCallback callback) {

        // Paging values are forwarded unchanged to api.loadProfitFriends.
        api.loadProfitFriends(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 获取我的会员
     * @param memberId
     * @param callback
     */
    public void loadUpMember(String memberId, AccountPresenter.MemberCallback callback) {
        // Only memberId is forwarded, and the result comes through MemberCallback.
        api.loadUpMember(memberId, callback);
    }

    /**
     * 获取邀请记录
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadInviteNotes(String memberId, int pageIndex, int pageSize, InvitePresenter.InviteCallback callback) {
        // Paging values are forwarded unchanged to api.loadInviteNotes. InvitePresenter is the
        // caller that renders the list.
        api.loadInviteNotes(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 获取签到记录
     * @param memberId
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getSignNotes(String memberId, int pageIndex, int pageSize, SignNotePresenter.SignNoteCallback callback) {
        // Paging values are forwarded unchanged to api.loadSignNotes.
        api.loadSignNotes(memberId, pageIndex, pageSize, callback);
    }

    /**
     * 检测支付结果
     * @param orderNo
     * @param callback
     */
    public void getPayResult(String orderNo, PaymentCallbacks.StringResultCallback callback) {
        // Forwards the order number to api.loadAliPayOrderSign, and the String result arrives
        // through PaymentCallbacks.StringResultCallback.
        api.loadAliPayOrderSign(orderNo, callback);
    }

    /**
     * 支付宝支付
     * @param activity
     * @param orderInfo
     * @param callback
     */
    public void aliPay(Activity activity, String orderInfo, PaymentCallbacks.AliPayCallback callback) {
        // The only call that takes an Activity. It is passed through together with orderInfo, and
        // the outcome comes through PaymentCallbacks.AliPayCallback.
        api.aliPay(activity, orderInfo, callback);
    }

    /**
     * 校验验证码
     * @param code
     * @param callback
     */
    public void checkVipCode(String code, VipCodePresenter.VipCodeCallback callback) {
        // VIP codes are checked here and service codes by checkServiceCode, each with its own
        // callback type.
        api.checkVipCode(code, callback);
    }

    /**
     * 校验服务区验证码
     * @param code
     * @param callback
     */
    public void checkServiceCode(String code, ServiceCodePresenter.ServiceCodeCallback callback) {
        // Only the code is sent. No member id goes with it.
        api.checkServiceCode(code, callback);
    }

    /**
     * 认购结果
     * @param memberId
     * @param callback
     */
    public void checkService(String memberId, AccountPresenter.ServiceCheckCallback callback) {
        // Forwards memberId to api.checkService. AccountPresenter hands the ServiceCheckResult to
        // its view.
        api.checkService(memberId, callback);
    }

    /**
     * 保存用户名和密码
     * @param context
     * @param userName
     * @param password
     */
    public void saveUserInfo(Context context, String userName, String password) {
        // LoginPresenter and AutoLoginPresenter call this after a successful login, passing the
        // name and password taken from the returned UserInfo.
        store.saveUserInfo(context, userName, password);
    }

    /**
     * 保存检索记录
     * @param context
     * @param keyWord
     */
    public void saveSearchHistory(Context context, String keyWord) {
        // The keyword is stored as given, and no trimming or duplicate check happens here.
        store.saveSearchHistory(context, keyWord);
    }

    /**
     * 加载检索记录
     * @param context
     */
    public void getSearchHistory(Context context,
                                  SearchHistoryPresenter.SearchHistoryCallback callback) {
        // Reads from the PreferenceStore, yet still answers through a callback rather than a
        // return value.
        store.loadSearchHistory(context, callback);
    }

    /**
     * 保存签到信息
     * @param context
     * @param isToday
     * @param signDate
     */
    public void setSignRemind(Context context, Boolean isToday, String signDate) {
        // isToday is a boxed Boolean and can be null. signDate is a String whose format is
        // whatever the caller supplies.
        store.saveSignInfo(context, isToday, signDate);
    }

    /**
     * 上传文件
     * @param file
     * @param callback
     */
    public void uploadFile(File file, UserInfoPresenter.UploadCallback callback) {
        // The File object is handed over as is, and neither its existence nor its size is checked
        // here.
        api.uploadFile(file, callback);
    }

    /**
     * 修改基本信息(姓名，头像，性别)
     * @param memberId
     * @param avatarUrl
     * @param nickName
     * @param sex
     * @param callback
     */
    public void upUserInfo(String memberId, String avatarUrl, String nickName, String sex, String email, UserInfoPresenter.UserInfoCallback callback) {
        // email follows sex. sex is a String here but an int in register, so callers convert
        // between the two themselves.
        api.updateUserInfo(memberId, avatarUrl, nickName, sex, email, callback);
    }

    /**
     * 获取推荐商品
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getGoodsPage(int pageIndex, int pageSize, GoodsServicePresenter.GoodsListCallback callback) {
        // Only paging values are sent, with no member id, to api.loadRecommendGoods.
        api.loadRecommendGoods(pageIndex, pageSize, callback);
    }

    /**
     * 提交订单
     * @param products
     * @param memberId
     * @param memo
     * @param deliveryType
     * @param address
     * @param tel
     * @param receiver
     * @param callback
     */
    public void postOrder(String products, String memberId, String memo, int deliveryType, String address, String tel, String receiver, OrderPresenter.PayStringCallback callback) {
        // This overload goes to api.postOrder. The overload below, which takes a leading isPick
        // String, goes to api.postGoodsOrder. Both use the same callback type, so the presence of
        // isPick alone decides the target.
        api.postOrder(products, memberId, memo, deliveryType, address, tel, receiver, callback);
    }

    /**
     * 获取支付前的订单信息
     * @param memberId
     * @param type
     * @param number
     * @param callback
     */
    public void loadPayOrders(long memberId, int type, int number, String skuIds, OrderPresenter.PayOrderCallback callback) {
        // memberId is a long here, while most other methods take it as a String. skuIds stays a
        // String and is forwarded after type and number.
        api.loadPayOrderInfo(memberId, type, number, skuIds, callback);
    }

    /**
     * 获取订单
     * @param status
     * @param userId
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getOrders(int status, long userId, int page, int pageSize, OrderPayPresenter.OrderListCallback callback) {
        // Argument order is status, userId, page, pageSize, and userId is a long.
        api.loadOrders(status, userId, page, pageSize, callback);
    }

    /**
     * 获取收货地址列表
     * @param memberId
     * @param callback
     */
    public void loadAddressList(String memberId, OrderPresenter.AddressCallback callback) {
        // The gateway name loadAddressList maps to api.loadAddresses.
        api.loadAddresses(memberId, callback);
    }

    /**
     * 收货地址
     * @param memberId
     * @param addressId
     * @param name
     * @param phone
     * @param address
     * @param addressPre
     * @param isDefault
     * @param optFlag
     * @param callback
     */
    public void editAddress(String memberId, long addressId, String name, String phone, String address, String addressPre, int isDefault, int optFlag, AddressEditPresenter.AddressCallback callback) {
        // addressId is a long. isDefault and optFlag are ints passed through with no
        // interpretation in the gateway.
        api.saveAddress(memberId, addressId, name, phone, address, addressPre, isDefault, optFlag, callback);
    }

    /**
     * 获取商品详情
     * @param memberId
     * @param goodsId
     * @param callback
     */
    public void getGoodsDetail(String memberId, String goodsId, GoodsDetailPresenter.GoodsDetailCallback callback) {
        // The gateway name getGoodsDetail maps to api.loadGoodsDetailById with memberId first.
        api.loadGoodsDetailById(memberId, goodsId, callback);
    }

    /**
     * 获取频道商品列表
     * @param channel
     * @param page
     * @param pageSize
     * @param sort
     * @param sortName
     * @param type
     * @param callback
     */
    public void loadGoodsList(String channel, int page, int pageSize, String sort, String sortName, int type, GoodsCategoryPresenter.GoodsCallback callback) {
        // This reaches api.loadChannelGoods, not api.loadGoodsList, which loadGoods uses. sort
        // comes before sortName here, the reverse of loadGoods.
        api.loadChannelGoods(channel, page, pageSize, sort, sortName, type, callback);
    }

    /**
     * 获取附近油站列表
     * @param longitude
     * @param latitude
     * @param page
     * @param pageSize
     * @param callback
     */
    public void loadGasList(double longitude, double latitude, int page, int pageSize, GasPresenter.GasCallback callback) {
        // Longitude comes before latitude, the reverse of the JsBridge navigation order. Both are
        // doubles, so swapped values compile without error.
        api.loadGasList(longitude, latitude, page, pageSize, callback);
    }

    /**
     * 获取油价
     * @param gasIds
     * @param memberId
     * @param callback
     */
    public void getGasPrice(String gasIds, String memberId, GasPresenter.GasCallback callback) {
        // gasIds is one String. GasCallback here also serves loadGasList and getGasDetails, so one
        // callback type carries three different replies.
        api.loadGasPrice(gasIds, memberId, callback);
    }

    /**
     * 获取加油链接
     * @param gasId
     * @param gunNo
     * @param memberId
     * @param callback
     */
    public void getGasDetails(String gasId, String gunNo, String memberId, GasPresenter.GasCallback callback) {
        // The gateway name getGasDetails maps to api.loadGasUrl with station id, gun number and
        // memberId.
        api.loadGasUrl(gasId, gunNo, memberId, callback);
    }

    /**
     * 获取品牌日
     * @param type
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getBrands(String type, int page, int pageSize, BrandPresenter.BrandCallback callback) {
        // type is a String, forwarded with the paging values to api.loadBrands.
        api.loadBrands(type, page, pageSize, callback);

    }

    /**
     * 获取我的自营商品
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getProprietaryGoods(int page, int pageSize, ProprietaryGoodsPresenter.ProprietaryGoodsCallback callback) {
        // Only paging values are sent to api.loadProprietaryGoods, with no member id.
        api.loadProprietaryGoods(page, pageSize, callback);
    }

    /**
     * 获取购物车数量
     * @param memberId
     * @param callback
     */
    public void getShopCartCount(String memberId, ProprietaryGoodsPresenter.CountCallback callback) {

        // The gateway name getShopCartCount maps to api.loadCartCount.
        api.loadCartCount(memberId, callback);
    }

    /**
     * 获取自营商品详情
     * @param goodsId
     * @param callback
     */
    public void getGoodsDetailWithLoading(String goodsId, GoodsCartPresenter.GoodsDetailCallback callback) {
        // Takes only goodsId and maps to api.loadProprietaryGoodsDetail.
        api.loadProprietaryGoodsDetail(goodsId, callback);
    }

    /**
     * 根据淘宝id和地址Id 获取订单  支付宝支付  的参数等数据
     */
    public void postOrder(String isPick, String products, String memberId, String memo, int deliveryType, String address, String tel, String receiver, OrderPresenter.PayStringCallback callback) {
        // Same as the earlier postOrder except for the leading isPick String, and this one maps to
        // api.postGoodsOrder.
        api.postGoodsOrder(isPick, products, memberId, memo, deliveryType, address, tel, receiver, callback);

    }

    /**
     * 获取购物车
     * @param memberId
     * @param callback
     */
    public void loadShopCart(String memberId,
                             CartPresenter.CartListCallback callback) {
        // The gateway name loadShopCart maps to api.loadCart.
        api.loadCart(memberId, callback);
    }

    /**
     * 修改购物车数量 或者 添加到购物车
     * @param memberId
     * @param cartId
     * @param count
     * @param callback
     */
    public void changeCartCount(String memberId,
                          String cartId,
                          int count,
                          CartPresenter.CartChangeCallback callback) {
        // count is forwarded with cartId to api.updateCart as an int, with no range check in the
        // gateway.
        api.updateCart(memberId, cartId, count, callback);
    }

    /**
     * 加入购物车
     * @param memberId
     * @param goodsId
     * @param skuId
     * @param callback
     */
    public void saveCart(String memberId, String goodsId, String skuId, GoodsCartPresenter.CartSaveCallback callback) {
        // goodsId and skuId go together to api.addToCart.
        api.addToCart(memberId, goodsId, skuId, callback);
    }

    /**
     * 取消订单
     * @param memberId
     * @param orderId
     * @param callback
     */
    public void cancelOrder(String memberId, String orderId,
                             OrderPayPresenter.CancelOrderCallback callback) {
        // Both ids are Strings and are forwarded to api.cancelOrder.
        api.cancelOrder(memberId, orderId, callback);
    }

    /**
     * 获取滚动栏信息
     * @param goodsId
     * @param callback
     */
    public void getBanners(String goodsId, GoodsCartPresenter.BannerCallback callback) {
        // The gateway name getBanners maps to api.loadGoodsImages, keyed by goodsId.
        api.loadGoodsImages(goodsId, callback);
    }

    /**
     * 商城支付
     * @param orderNo
     * @param body
     * @param time
     * @param callback
     */
    public void getWeChatPayInfo(String orderNo,
                            String body,
                            String time,
                            PayOrderPresenter.WeChatPayCallback callback) {
        // All three values are Strings, time included. The call goes to api.createWxPay, and the
        // reply comes through PayOrderPresenter.WeChatPayCallback.
        api.createWxPay(orderNo, body, time, callback);
    }
}
