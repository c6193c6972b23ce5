/*
 * Turns each presenter request into one asynchronous CallbackTask: process calls a matching static
 * ApiClient method and returns its raw response, and onResult interprets that response and reports
 * to the presenter's callback. Most responses are read with fastjson and count as successful only
 * when "success" is true and "result" equals 0; the payload then goes through a ResponseParser
 * method or a direct field read, and otherwise the server's "msg" is copied into a MyError. A null
 * or empty response is usually reported as an error with a null MyError, so callbacks must accept
 * null. The gas-station methods parse with Gson into bean classes instead, and aliPay hands an
 * order string to the Alipay PayTask. The class has no fields, so its methods share no state and
 * can be called in any order; some callbacks also get paired start/end or show/hide notifications
 * around the result.
 */
package com.pay.wst.aigo.model.api;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pay.wst.aigo.model.bean.AddNote;
import com.pay.wst.aigo.model.bean.AliPayResult;
import com.pay.wst.aigo.model.bean.AtCashNote;
import com.pay.wst.aigo.model.bean.CartGoods;
import com.pay.wst.aigo.model.bean.CashAdvanceNote;
import com.pay.wst.aigo.model.bean.CheckServiceCodeResult;
import com.pay.wst.aigo.model.bean.CheckVipCodeResult;
import com.pay.wst.aigo.model.bean.CollectInfo;
import com.pay.wst.aigo.model.bean.ContinueDay;
import com.pay.wst.aigo.model.bean.FriendInfo;
import com.pay.wst.aigo.model.bean.GasListBean;
import com.pay.wst.aigo.model.bean.GasQueryUrlBean;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyInviteNote;
import com.pay.wst.aigo.model.bean.MyProfitInfo;
import com.pay.wst.aigo.model.bean.MySignNote;
import com.pay.wst.aigo.model.bean.MyWallet;
import com.pay.wst.aigo.model.bean.Order;
import com.pay.wst.aigo.model.bean.PayOrderInfo;
import com.pay.wst.aigo.model.bean.PingPai;
import com.pay.wst.aigo.model.bean.QueryPriceBean;
import com.pay.wst.aigo.model.bean.RegisterServiceInfo;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;
import com.pay.wst.aigo.model.bean.SignInfo;
import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.bean.WxPayBean;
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
import com.pay.wst.aigo.presenter.GoodsCategoryPresenter;
import com.pay.wst.aigo.presenter.GoodsCartPresenter;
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
import com.pay.wst.aigo.presenter.ServiceCodePresenter;
import com.pay.wst.aigo.presenter.ServiceRegisterPresenter;
import com.pay.wst.aigo.presenter.SignNotePresenter;
import com.pay.wst.aigo.presenter.SignPresenter;
import com.pay.wst.aigo.presenter.UserInfoPresenter;
import com.pay.wst.aigo.presenter.VipCodePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// ApiService 负责封装所有的 API 接口调用
// 此类是连接 Presenter 和 ApiClient 的桥梁
public class ApiService {

    /**
     * 登录
     */
    public void login(final String phone, final String password, final LoginPresenter.LoginCallback cb) {
        // A fresh task is built per call and is not kept, so repeated logins run as independent
        // requests; the empty onStart and onProgress mean the callback hears nothing until
        // onResult.
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            // process is the step that does the network work; onResult treats its argument as the
            // string returned here.
            @Override
            public Object process(Object obj) {
                // Phone and password are forwarded unchanged; the response may be null or empty,
                // which onResult checks before parsing.
                return ApiClient.login(phone, password);
            }

            @Override
            public void onResult(Object result) {
                String response = (String) result;
                // No response or an empty body ends in onFail(null), so LoginCallback must cope
                // with a null error as well as a filled one.
                if (response == null || response.isEmpty()) {
                    cb.onFail(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(response);
                // Both conditions are required: for example "success" true with "result" 1 falls
                // to the else branch and reports the server's message instead of logging in.
                if (json != null && json.getBoolean("success") && json.getInteger("result") == 0) {
                    UserInfo info = ResponseParser.parseUserInfo(json);
                    // Even a successful envelope fails the login when ResponseParser builds no
                    // UserInfo from it, again with a null error, so onSuccess only ever receives a
                    // non-null user.
                    if (info == null) {
                        cb.onFail(null);
                    } else {
                        cb.onSuccess(info);
                    }
                } else {
                    // The server's "msg" text becomes errMsg; when that key is absent fastjson's
                    // getString returns null and the error carries no text.
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFail(error);
                }
            }
        }).execute();
    }

    /**
     * 重置密码
     */
    public void resetPassword(final String phone, final String smsCode, final String password, final ResetPasswordPresenter.ResetPasswordCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object obj) {
                // ApiClient takes password before smsCode, the reverse of this method's parameter
                // order, so the two lists must stay aligned when either signature changes.
                return ApiClient.resetPassword(phone, password, smsCode);
            }

            @Override
            public void onResult(Object result) {
                String response = (String) result;
                // A missing or empty reply goes to onError(null) and returns early, so the parse
                // below only ever sees a non-empty string.
                if (response == null || response.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(response);
                if (json != null && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // Only a plain true is delivered; nothing from the response's data is read on
                    // success.
                    cb.onSuccess(true);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * 获取短信验证码
     */
    public void requestSmsCode(final String phone, final RegisterPresenter.SmsCallback smsCallback) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Only the phone number is sent; the caller learns nothing about the code itself
                // from this request.
                return ApiClient.requestSmsCode(phone);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty body calls onFailed(null) and stops before parsing.
                if (str == null || str.isEmpty()) {
                    smsCallback.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                // On success onSmsSent receives a constant true rather than any payload, so the
                // flag never reports false through this path.
                if (json != null && json.getBoolean("success") && json.getInteger("result") == 0) {
                    smsCallback.onSmsSent(true);
                } else {
                    MyError error = new MyError();
                    // A rejected request, for example a server answer with "result" non-zero,
                    // carries the server's "msg" to onFailed.
                    error.errMsg = json.getString("msg");
                    smsCallback.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * 注册
     */
    public void register(final String phone, final String pwd, final String smsCode, final String nickName,
                         final int sex, final String inviterId, final String serviceId, final RegisterPresenter.RegisterCallback registerCallback) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // All seven fields go through in signature order; sex is an int here, and
                // inviterId and serviceId are forwarded as given without checks in this class.
                return ApiClient.registerUser(phone, pwd, smsCode, nickName, sex, inviterId, serviceId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (str == null || str.isEmpty()) {
                    registerCallback.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                // Registration success returns no user object here: onRegistered only receives
                // true, because the response's data is not parsed.
                if (json != null && json.getBoolean("success") && json.getInteger("result") == 0) {
                    registerCallback.onRegistered(true);
                } else {
                    // Any envelope that is not a success becomes onFailed with the server's
                    // message, the same shape as the other account calls above.
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    registerCallback.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * Looks up one goods entry for a platform and keyword and reports it through onLoaded; unlike
     * most methods here it has no failure path to its callback.
     */
    public void loadTitleList(final String platform, final String keyword,
                              final GoodsPresenter.GoodsCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // platform and keyword are passed to queryTitleList unchanged; platform is kept
                // for the parse step below as well.
                return ApiClient.queryTitleList(platform, keyword);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // An absent or empty response ends silently: GoodsCallback is not notified, so a
                // caller waiting on it gets no signal either way.
                if (null == str || str.isEmpty()) {
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The platform string chooses how ResponseParser reads the detail; a null
                    // Goods is dropped, and a failed envelope is dropped too because there is no
                    // else branch.
                    Goods goods = ResponseParser.parseGoodsDetail(platform, json);
                    if (goods != null) {
                        cb.onLoaded(goods);
                    }
                }
            }
        }).execute();
    }

    /**
     * 注册服务
     */
    public void loadRegisterService(final String unionCenterId, final String parentId,
                                    final String shopname, final String telNo,
                                    final String idCard, final String address,
                                    final String memberId,
                                    final ServiceRegisterPresenter.ServiceRegisterCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // All seven values go to addMemberToService in signature order, with memberId
                // last.
                return ApiClient.addMemberToService(unionCenterId, parentId, shopname, telNo, idCard, address, memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onFailed(null); note that this callback's
                // success method is onLoaded, not onSuccess.
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed RegisterServiceInfo is handed on without a null check, so
                    // onLoaded must cope with whatever the parser returns.
                    RegisterServiceInfo info = ResponseParser.parseRegisterServiceInfo(json);
                    cb.onLoaded(info);
                } else {
                    // A server refusal is reported with its "msg" through the same onFailed used
                    // for an empty reply, distinguished only by the non-null error.
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * 加载商品分类
     */
    public void loadGoodsCategories(final String platform, final String parentId,
                                    final GoodsCategoryPresenter.GoodsCategoryCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // The empty-string start value is replaced on every case, including default, so
                // process always returns whatever ApiClient returned.
                String result = "";
                // Chooses the category source by platform, which must not be null for a string
                // switch; parentId only matters for the local branch, for example platform "天猫"
                // with parentId "12" calls queryLocalCategories("1", "12"), while "京东" and "拼多多"
                // ignore it.
                switch (platform) {
                    case "京东":
                        result = ApiClient.queryUnionCategories("0", "0");
                        break;
                    case "淘宝":
                    case "天猫":
                    case "all":
                        result = ApiClient.queryLocalCategories("1", parentId);
                        break;
                    case "拼多多":
                        result = ApiClient.queryPddCategories("0");
                        break;
                    // An unknown platform falls back to the same union query as "京东", so a
                    // misspelled platform still loads categories rather than failing.
                    default:
                        result = ApiClient.queryUnionCategories("0", "0");
                        break;
                }
                return result;
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null) and returns before parsing.
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // Parsing depends on the platform, because each source answers in its own
                    // shape; an empty list is treated as an error with a null MyError rather than
                    // success with no categories.
                    List<GoodsCategory> goodsCategories = ResponseParser.parseGoodsCategories(platform, json);
                    if (goodsCategories.size() == 0) {
                        cb.onError(null);
                    } else {
                        cb.onSuccess(goodsCategories);
                    }
                } else {
                    // A failed envelope passes the server's message through onError, the same
                    // callback method used for the empty-list case.
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * 加载商品列表
     */
    public void loadGoodsList(final String platform, final int type, final int proType,
                              final Boolean isOptional, final int isTmall,
                              final String keyword, final String catIds,
                              final String sellerId, final String sortName,
                              final String sort, final String startCouponFee,
                              final String endCouponFee, final String startCouponPrice, final String endCouponPrice,
                              final String startRate, final String endRate,
                              final String pageNo,
                              final String pageSize,
                              final GoodsCategoryPresenter.GoodsCallback result_cb) {

        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // onStart tells the callback before the request begins, and onResult ends with
                // onEnd on each of its branches, so the pair brackets the load for loading
                // indicators.
                result_cb.onStart();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                String result = "";
                // Routes by platform: "京东" uses only category, keyword, sort and paging plus a
                // fixed "1"; "淘宝" and "天猫" call queryCouponGoods with 1 as its third argument;
                // "拼多多" searches with keyword, paging, sort and category; "all" and anything else
                // call queryCouponGoods with 0 in that slot.
                switch (platform) {
                    case "京东":
                        // The many coupon, price, rate, seller and type filters are not sent on
                        // this branch, so they have no effect for this platform.
                        result = ApiClient.queryJdGoods(catIds, keyword, sortName, sort, pageNo, pageSize, "1");
                        break;
                    case "淘宝":
                    case "天猫":
                        // The third argument is the only difference from the default branch, 1
                        // here and 0 there; isTmall, isOptional and the fee, price and rate ranges
                        // pass through unchanged.
                        result = ApiClient.queryCouponGoods(isTmall, isOptional, 1, proType, type,
                                keyword, catIds, sellerId, sortName, sort, startCouponFee,
                                endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, pageNo, pageSize);
                        break;
                    case "拼多多":
                        // The argument order here, pageNo before pageSize and sort before catIds
                        // with a trailing true, follows searchPddGoods' own parameter list, which
                        // differs from this method's.
                        result = ApiClient.searchPddGoods(keyword, pageNo, pageSize, sort, catIds, true);
                        break;
                    case "all":
                    default:
                        result = ApiClient.queryCouponGoods(isTmall, isOptional, 0, proType, type,
                                keyword, catIds, sellerId, sortName, sort, startCouponFee,
                                endCouponFee, startCouponPrice, endCouponPrice, startRate, endRate, pageNo, pageSize);
                        break;
                }
                return result;
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // This branch uses if/else rather than an early return, so the error path still
                // falls through to onEnd below.
                if (null == str || str.isEmpty()) {
                    result_cb.onError(null);
                } else {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // isOptional goes to the parser as well as to the request, so the same
                        // flag shapes both the query and how its rows are read.
                        List<Goods> goodsList = ResponseParser.parseGoodsList(platform, json, isOptional);
                        result_cb.onSuccess(goodsList);
                    } else {
                        MyError error = new MyError();
                        // A failed envelope reports the server message and still reaches onEnd.
                        error.errMsg = json.getString("msg");
                        result_cb.onError(error);
                    }
                }
                // Runs after success and both error branches, keeping onStart and onEnd paired for
                // every completed request.
                result_cb.onEnd();
            }
        }).execute();
    }

    /**
     * 加载商品详情
     */
    public void loadGoodsDetail(final String platform, final String id,
                                final CouponGoodsDetailPresenter.GoodsDetailCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // onLoading fires before the request, and onLoaded fires first thing in onResult,
                // before success or error is known.
                cb.onLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                String url = "";
                // Detail source by platform: "京东" queries by SKU ids, "拼多多" uses its own detail
                // call, and "淘宝", "天猫" and "all" use the general detail; any other platform
                // returns an empty string without a request, which onResult reports as
                // onError(null).
                switch (platform) {
                    case "京东":
                        url = ApiClient.queryGoodsBySkuIds(id);
                        break;
                    case "拼多多":
                        url = ApiClient.queryPddGoodsDetail(id);
                        break;
                    case "淘宝":
                    case "天猫":
                    case "all":
                        url = ApiClient.queryGoodsDetail(id);
                        break;
                    default:
                        url = "";
                        break;
                }
                return url;
            }

            @Override
            public void onResult(Object result) {
                // Called unconditionally so the loading state ends whatever the outcome; the
                // success or error callback follows it.
                cb.onLoaded();
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                } else {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        Goods goods = ResponseParser.parseGoodsDetail(platform, json);
                        // A successful envelope whose detail cannot be parsed still counts as an
                        // error, with a null MyError.
                        if (goods == null) {
                            cb.onError(null);
                        } else {
                            cb.onGoodsLoaded(goods);
                        }
                    } else {
                        // A server failure passes its "msg" through onError, after onLoaded has
                        // already been sent.
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error);
                    }
                }
            }
        }).execute();
    }

    /**
     * 获取用户资料
     */
    public void dxBuy(final String cashAmount, final String platform, final String memberId,
                      final String proId, final String proName, final String proImg,
                      final String proStartTime, final String proEndTime,
                      final CouponGoodsDetailPresenter.DxBuyCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Submits the cash amount with the product's platform, id, name, image and start
                // and end times in one request; every value is a string and passes through
                // unchanged.
                return ApiClient.submitCashOption(cashAmount, platform, memberId, proId, proName, proImg, proStartTime, proEndTime);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null) and stops.
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // A successful submission answers with user data, which is parsed into
                    // UserInfo; if parsing yields null the callback gets onError(null) instead of
                    // onSuccess.
                    UserInfo info = ResponseParser.parseUserInfo(json);
                    if (info == null) {
                        cb.onError(null);
                    } else {
                        cb.onSuccess(info);
                    }
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * 收藏商品
     */
    public void collect(final String memberId, final Goods goods,
                        final CouponGoodsDetailPresenter.CollectCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // The whole Goods object is handed to ApiClient, which picks the fields it sends
                // along with memberId.
                return ApiClient.collect(memberId, goods);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // Only null is an error at this point, reported through onCollectError with no
                // message.
                if (null == str) {
                    cb.onCollectError(null);
                    return;
                }
                // 空响应时不回调
                if (str.isEmpty()) {
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // data holds the new collect id: a positive value, for example 57, yields a
                    // CollectInfo with collectId 57 and isCollect true, while 0 or a missing key
                    // (getIntValue gives 0) goes to onError with the server message.
                    if (json.getIntValue("data") > 0) {
                        CollectInfo collectInfo = new CollectInfo();
                        collectInfo.collectId = json.getIntValue("data");
                        collectInfo.isCollect = true;
                        cb.onSuccess(collectInfo);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error); // 有错误
                    }
                } else {
                    // A failed envelope goes to onCollectError rather than onError and carries no
                    // message, so this callback has two separate error paths.
                    cb.onCollectError(null);
                }
            }
        }).execute();
    }

    /**
     * Asks whether an item from a platform is already in the member's collection and, when it is,
     * reports its collect id.
     */
    public void checkCollect(final String memberId, final String goodsId, final String platform,
                             final CouponGoodsDetailPresenter.CheckCollectCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.isCollected(memberId, goodsId, platform);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply is reported through onError(null).
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // Only a positive data id produces a callback; a successful answer with 0
                    // means not collected and produces no callback at all, so the caller's prior
                    // state stands.
                    if (json.getIntValue("data") > 0) {
                        CollectInfo collectInfo = new CollectInfo();
                        collectInfo.collectId = json.getIntValue("data");
                        collectInfo.isCollect = true;
                        cb.onSuccess(collectInfo);
                    }
                } else {
                    // A failed envelope passes its "msg" to onError.
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Removes the collections named by collectIds, which is passed to ApiClient unchanged, and
     * reports true on success.
     */
    public void cancelCollect(final String collectIds, final CouponGoodsDetailPresenter.CancelCollectCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.cancelCollect(collectIds);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null) before any parsing.
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // Success carries only true; the response data is not read.
                    cb.onSuccess(true);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Turns a product into a short link for the member; only two platforms make a request.
     */
    public void loadShortUrl(final String platform, final String memberId, final String materialId,
                             final String couponUrl, final String goodsId,
                             final CouponGoodsDetailPresenter.CouponUrlCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                String result = "";
                // "京东" builds a union link from materialId and couponUrl and "拼多多" a common link
                // from goodsId; "淘宝", "天猫", "all" and any other platform return an empty string
                // without a request, so they always end in onError(null).
                switch (platform) {
                    case "京东":
                        result = ApiClient.createUnionLink(memberId, materialId, couponUrl);
                        break;
                    case "拼多多":
                        result = ApiClient.createCommonLink(memberId, goodsId);
                        break;
                    case "淘宝":
                    case "天猫":
                    case "all":
                        result = "";
                        break;
                    default:
                        result = "";
                        break;
                }
                return result;
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // This check is what turns the unsupported platforms above into errors, since
                // their process result is empty.
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The link is taken from the nested data object's "shortURL" field and
                    // delivered as a plain string.
                    JSONObject dataJson = json.getJSONObject("data");
                    cb.onSuccess(dataJson.getString("shortURL"));
                } else {
                    // A server failure reports its message through onError.
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Fetches a link for the member and hands the raw data string to onSuccess without parsing it
     * further.
     */
    public void loadGoodsLink(final String memberId, final CouponGoodsDetailPresenter.TbUrlCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryUnionUrl(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null).
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // data is read as a string directly, so whatever the server puts there, text
                    // or not, reaches the callback as text.
                    String link = json.getString("data");
                    cb.onSuccess(link);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Sends a card number and password on behalf of the member; a successful reply carries user
     * data that is parsed into UserInfo.
     */
    public void investMoney(final String cardNo, final String password, final String memberId,
                            final InvestPresenter.InvestCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // The three strings are forwarded unchanged; nothing in this class checks their
                // format.
                return ApiClient.investMoney(cardNo, password, memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null).
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // Unlike login, the parsed UserInfo is passed on without a null check, so
                    // onSuccess may see whatever the parser produced.
                    UserInfo info = ResponseParser.parseUserInfo(json);
                    cb.onSuccess(info);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Submits a withdrawal of money to payeeAcc of the given accType and reports true on success;
     * the amount is not validated here, so zero or negative values reach ApiClient unchanged.
     */
    public void applyCashAdvance(final String memberId, final double money, final String payeeAcc,
                                 final String accType, final MoneyPresenter.MoneyCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // money stays a double all the way to ApiClient; any rounding or formatting is
                // done there, not here.
                return ApiClient.applyWithdraw(memberId, money, payeeAcc, accType);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // Success carries only true; any balance the server returns is not read.
                    cb.onSuccess(true);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Fetches the withdrawal fee with no arguments and reports it as a string.
     */
    public void loadMoneyInfo(final MoneyPresenter.RateCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryWithdrawFee();
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null).
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The fee is read from data.drawFee and passed on as a string, so any numeric
                    // conversion happens in the callback.
                    String info = json.getJSONObject("data").getString("drawFee");
                    cb.onSuccess(info);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Binds payout accounts using a verification code; both aliPayNo and wxPayNo are forwarded as
     * given, and the returned user data is parsed into UserInfo.
     */
    public void bindPayeeAccount(final String memberId, final String aliPayNo, final String wxPayNo,
                                 final String code, final BindPresenter.BindCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.bindPayeeAccount(memberId, aliPayNo, wxPayNo, code);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The refreshed UserInfo goes to onSuccess without a null check.
                    UserInfo info = ResponseParser.parseUserInfo(json);
                    cb.onSuccess(info);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Reports how many items the member has collected.
     */
    public void loadCollectCount(final String memberId, final AccountPresenter.CountCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryCollectCount(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The count is read with getIntValue, so a successful reply without data
                    // yields 0 rather than an error.
                    int count = json.getIntValue("data");
                    cb.onCount(count);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Pages through the member's collection; page and pageSize go to ApiClient unchanged and the
     * rows become Goods through parseCollectGoodsList.
     */
    public void loadCollectList(final String memberId, final int page, final int pageSize,
                                final CollectPresenter.CollectListCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryCollectList(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null).
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The list is delivered as parsed, so an empty page reaches onSuccess as an
                    // empty list rather than an error.
                    List<Goods> goodsList = ResponseParser.parseCollectGoodsList(json);
                    cb.onSuccess(goodsList);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of the member's recharge records as AddNote items; failures go to onFailed
     * rather than onError, matching AddNotesCallback.
     */
    public void loadAddNotes(final String memberId, final int page, final int pageSize,
                             final AddNotesPresenter.AddNotesCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryRechargeList(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed notes go to onLoaded without a size check, so an empty page is a
                    // normal result.
                    List<AddNote> notes = ResponseParser.parseAddNotes(json);
                    cb.onLoaded(notes);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of cash records through queryCashList and parses them into AtCashNote items.
     */
    public void loadCashNotes(final String memberId, final int page, final int pageSize,
                              final CashNotePresenter.CashNoteCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryCashList(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed list is handed on unchanged; empty pages count as success.
                    List<AtCashNote> notes = ResponseParser.parseAtCashNotes(json);
                    cb.onSuccess(notes);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Loads the member's wallet and hands the parsed MyWallet to onSuccess without a null check.
     */
    public void loadWallet(final String memberId, final AccountPresenter.WalletCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryWallet(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onError(null).
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    MyWallet wallet = ResponseParser.parseWallet(json);
                    cb.onSuccess(wallet);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of withdrawal records through queryDrawList and parses them into
     * CashAdvanceNote items.
     */
    public void loadCashAdvanceNotes(final String memberId, final int page, final int pageSize,
                                     final CashAdvancePresenter.CashAdvanceNoteCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryDrawList(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // An empty page is delivered as a normal success.
                    List<CashAdvanceNote> notes = ResponseParser.parseCashAdvanceNotes(json);
                    cb.onSuccess(notes);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Takes no member id: the request made is claimSignReward with no arguments, and its reply is
     * parsed as a list of SignInfo.
     */
    public void loadSignInfo(final SignPresenter.SignInfoCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.claimSignReward();
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The list goes to onSuccess as parsed, even when it is empty.
                    List<SignInfo> signInfos = ResponseParser.parseSignInfos(json);
                    cb.onSuccess(signInfos);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Signs the member in with an int money value and reports the user data the server returns,
     * parsed into UserInfo.
     */
    public void sign(final String memberId, final int money, final SignPresenter.UserInfoCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // money is sent as an int, so any fractional amount has to be converted by the
                // caller before this call.
                return ApiClient.signIn(memberId, money);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The refreshed UserInfo is handed on without a null check.
                    UserInfo info = ResponseParser.parseUserInfo(json);
                    cb.onSuccess(info);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * The request made is markSignIn for the member, and its reply is parsed into a ContinueDay.
     */
    public void loadContinueDay(final String memberId, final SignPresenter.ContinueDayCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.markSignIn(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed ContinueDay goes to onSuccess without a null check.
                    ContinueDay day = ResponseParser.parseContinueDay(json);
                    cb.onSuccess(day);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Loads the member's income summary through queryIncome and reports it as MyProfitInfo, with
     * failures on onFailed.
     */
    public void loadProfitInfo(final String memberId, final ProfitFriendsPresenter.ProfitCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryIncome(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed info is passed to onLoaded without a null check.
                    MyProfitInfo info = ResponseParser.parseProfitInfo(json);
                    cb.onLoaded(info);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of friends through queryFriends and parses them into FriendInfo items.
     */
    public void loadProfitFriends(final String memberId, final int page, final int pageSize,
                                  final ProfitFriendsPresenter.FriendsCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryFriends(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // An empty friends page is reported as a successful empty list.
                    List<FriendInfo> friends = ResponseParser.parseFriendInfos(json);
                    cb.onLoaded(friends);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * Calls updateMemberInfo for the member and parses the reply as an UpMember, which goes to
     * onSuccess without a null check.
     */
    public void loadUpMember(final String memberId, final AccountPresenter.MemberCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.updateMemberInfo(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    UpMember member = ResponseParser.parseUpMember(json);
                    cb.onSuccess(member);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Pages through invite records through queryInvites, parsed into MyInviteNote items.
     */
    public void loadInviteNotes(final String memberId, final int page, final int pageSize,
                                final InvitePresenter.InviteCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryInvites(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // An empty page is a normal result delivered through onSuccess.
                    List<MyInviteNote> notes = ResponseParser.parseInviteNotes(json);
                    cb.onSuccess(notes);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Pages through sign-in records through querySignRecords, parsed into MySignNote items and
     * reported through onLoaded or onFailed.
     */
    public void loadSignNotes(final String memberId, final int page, final int pageSize,
                              final SignNotePresenter.SignNoteCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.querySignRecords(memberId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed notes go to onLoaded as they are, empty or not.
                    List<MySignNote> notes = ResponseParser.parseSignNotes(json);
                    cb.onLoaded(notes);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * 获取支付宝订单签名
     */
    public void loadAliPayOrderSign(final String orderId, final PaymentCallbacks.StringResultCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Only the order id is sent; the reply carries the signed order string.
                return ApiClient.payOrder(orderId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                // A missing or empty reply reports onFailed(null).
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The signed string sits at data.orderSignStr and is passed on unchanged;
                    // aliPay below takes such a string as its orderInfo.
                    String orderSign = json.getJSONObject("data").getString("orderSignStr");
                    cb.onLoaded(orderSign);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onFailed(error);
                }
            }
        }).execute();
    }

    /**
     * 调起支付宝支付
     */
    public void aliPay(final Activity activity, final String orderInfo, final PaymentCallbacks.AliPayCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Runs the Alipay SDK's PayTask for the given activity; payV2 returns the outcome
                // as a map, and true asks the SDK to show its loading UI.
                return new PayTask(activity).payV2(orderInfo, true);
            }

            @Override
            public void onResult(Object result) {
                // Only a null result fails; any returned map, whatever its status, goes to
                // onSuccess wrapped in AliPayResult, so the callback must inspect the status
                // itself.
                if (result == null) {
                    cb.onFailed(null);
                } else {
                    // The raw Map is used unchecked, so AliPayResult decides which keys it reads.
                    AliPayResult payResult = new AliPayResult((Map) result);
                    cb.onSuccess(payResult);
                }
            }
        }).execute();
    }

    /**
     * Looks up a code through queryReferralCode and reports the parsed CheckVipCodeResult through
     * onResult; a failed envelope comes back through onError with its message.
     */
    public void checkVipCode(final String code, final VipCodePresenter.VipCodeCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryReferralCode(code);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // A successful envelope always yields an onResult call; whether the code is
                    // acceptable is for the callback to read from the parsed result.
                    CheckVipCodeResult checkResult = ResponseParser.parseVipCodeResult(json);
                    cb.onResult(checkResult);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Same flow as checkVipCode but against queryServiceCode, yielding a CheckServiceCodeResult.
     */
    public void checkServiceCode(final String code, final ServiceCodePresenter.ServiceCodeCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryServiceCode(code);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed result goes to onResult without a null check.
                    CheckServiceCodeResult checkResult = ResponseParser.parseServiceCodeResult(json);
                    cb.onResult(checkResult);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Asks checkMemberService about the member and reports the parsed ServiceCheckResult.
     */
    public void checkService(final String memberId, final AccountPresenter.ServiceCheckCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.checkMemberService(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The parsed result is handed to onSuccess without a null check.
                    ServiceCheckResult checkResult = ResponseParser.parseServiceCheckResult(json);
                    cb.onSuccess(checkResult);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Uploads one file and reports the string found in data, kept here as fileUrl, through
     * onSuccess.
     */
    public void uploadFile(final File file, final UserInfoPresenter.UploadCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.uploadFile(file);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // data is taken as a string directly; nothing here checks that it is a usable
                    // address.
                    String fileUrl = json.getString("data");
                    cb.onSuccess(fileUrl);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Saves avatar URL, nick name, sex and email for the member; sex is a string here, unlike the
     * int taken by register.
     */
    public void updateUserInfo(final String memberId, final String avatarUrl, final String nickName,
                               final String sex, final String email,
                               final UserInfoPresenter.UserInfoCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.saveMemberInfo(memberId, avatarUrl, nickName, sex, email);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                // The try turns any parse or read exception into onError(null), so malformed JSON
                // reaches the callback instead of escaping onResult.
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // The saved profile comes back as user data and is parsed into UserInfo
                        // for onSuccess.
                        UserInfo info = ResponseParser.parseUserInfo(json);
                        cb.onSuccess(info);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error);
                    }
                } catch (Exception e) {
                    cb.onError(null);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of recommended products with no member id and parses them with parseSelfGoods;
     * exceptions while parsing become onError(null).
     */
    public void loadRecommendGoods(final int page, final int pageSize,
                                   final GoodsServicePresenter.GoodsListCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryRecommendedProducts(page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                // Wrapping the parse means a malformed reply still produces exactly one error
                // callback.
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        List<Goods> goodsList = ResponseParser.parseSelfGoods(json);
                        cb.onLoaded(goodsList);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error);
                    }
                } catch (Exception e) {
                    cb.onError(null);
                }
            }
        }).execute();
    }

    /**
     * 提交订单
     */
    public void postOrder(final String products, final String memberId, final String memo,
                          final int deliveryType, final String address, final String tel,
                          final String receiver, final OrderPresenter.PayStringCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Products travel as one pre-built string alongside memo, delivery type, address,
                // phone and receiver; the format of products is set by the caller and ApiClient.
                return ApiClient.postOrder(products, memberId, memo, deliveryType, address, tel, receiver);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // data holds the order id, returned to onSuccess as a string.
                    String orderId = json.getString("data");
                    cb.onSuccess(orderId);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Prepares payment details for a purchase, with memberId as a long, and reports a
     * PayOrderInfo; onStart and onEnd bracket the request.
     */
    public void loadPayOrderInfo(final long memberId, final int type, final int number,
                                 final String skuIds, final OrderPresenter.PayOrderCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                cb.onStart();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.prepareOrderPay(memberId, type, number, skuIds);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                } else {
                    // Exceptions while reading the reply become onError(null), and control still
                    // reaches onEnd because it sits outside the try.
                    try {
                        JSONObject json = JSONObject.parseObject(str);
                        if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                            // The parsed PayOrderInfo goes to onSuccess without a null check.
                            PayOrderInfo info = ResponseParser.parsePayOrderInfo(json);
                            cb.onSuccess(info);
                        } else {
                            MyError error = new MyError();
                            error.errMsg = json.getString("msg");
                            cb.onError(error);
                        }
                    } catch (Exception e) {
                        cb.onError(null);
                    }
                }
                // Runs after every branch above, so onStart is always matched by onEnd once a
                // result arrives.
                cb.onEnd();
            }
        }).execute();
    }

    /**
     * Loads a page of orders filtered by status for the user.
     */
    public void loadOrders(final int status, final long userId, final int page, final int pageSize,
                           final OrderPayPresenter.OrderListCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // showLoading runs before the request, and hideLoading runs after every branch of
                // onResult below.
                cb.showLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryOrders(status, userId, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                } else {
                    // A malformed reply is caught and reported as onError(null) instead of
                    // skipping hideLoading.
                    try {
                        JSONObject json = JSONObject.parseObject(str);
                        if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                            // Orders are delivered as parsed; an empty page is a normal result.
                            List<Order> orders = ResponseParser.parseOrders(json);
                            cb.onOrdersLoaded(orders);
                        } else {
                            MyError error = new MyError();
                            error.errMsg = json.getString("msg");
                            cb.onError(error);
                        }
                    } catch (Exception e) {
                        cb.onError(null);
                    }
                }
                // Placed after the if/else so the loading indicator is hidden on success and on
                // both error paths.
                cb.hideLoading();
            }
        }).execute();
    }

    /**
     * Loads the member's saved addresses as MyAddress items; no paging parameters are sent.
     */
    public void loadAddresses(final String memberId, final OrderPresenter.AddressCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryAddressList(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // The whole list arrives in one reply and is handed to onSuccess as parsed.
                    List<MyAddress> addresses = ResponseParser.parseMyAddresses(json);
                    cb.onSuccess(addresses);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Saves an address record named by addressId; isDefault and optFlag are int flags passed
     * through unchanged, and only true is reported on success.
     */
    public void saveAddress(final String memberId, final long addressId, final String name,
                            final String phone, final String address, final String addressPre,
                            final int isDefault, final int optFlag,
                            final AddressEditPresenter.AddressCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // All eight values go to ApiClient in signature order; this class gives none of
                // them a meaning.
                return ApiClient.saveAddress(memberId, addressId, name, phone, address, addressPre, isDefault, optFlag);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    cb.onSuccess(true);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Loads a product by goodsId for the member and parses it with parseSelfGoodsDetail; parse
     * exceptions end in onFailed(null).
     */
    public void loadGoodsDetailById(final String memberId, final String goodsId,
                                    final GoodsDetailPresenter.GoodsDetailCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryProductDetail(memberId, goodsId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // The parsed Goods goes to onLoaded without a null check.
                        Goods goods = ResponseParser.parseSelfGoodsDetail(json);
                        cb.onLoaded(goods);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onFailed(error);
                    }
                } catch (Exception e) {
                    cb.onFailed(null);
                }
            }
        }).execute();
    }

    /**
     * 按专题频道加载商品列表
     */
    public void loadChannelGoods(final String channel, final int page, final int pageSize,
                                 final String sort, final String sortName, final int type,
                                 final GoodsCategoryPresenter.GoodsCallback result_cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // onStart and the onEnd at the end of onResult bracket the load, as in
                // loadGoodsList, which shares this callback type.
                result_cb.onStart();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                String result;
                // Maps each escaped channel label to its own query; channel must not be null for
                // the string switch.
                switch (channel) {
                    case "\u6027\u4ef7\u7206\u6b3e":
                        result = ApiClient.queryBaokuanGoods(page, pageSize, sortName, sort, type);
                        break;
                    case "\u805a\u5212\u7b97":
                        result = ApiClient.queryJuhuasuanGoods(page, pageSize, sortName, sort, type);
                        break;
                    case "\u56fd\u9645\u8fdb\u53e3":
                        // This channel uses queryMaterials, which takes no sort arguments, so
                        // sortName and sort are dropped here.
                        result = ApiClient.queryMaterials(page, pageSize, type);
                        break;
                    case "\u6bcf\u65e5\u70ed\u9500":
                        result = ApiClient.queryHotSellingGoods(page, pageSize, sortName, sort, type);
                        break;
                    case "9.9\u4e13\u533a":
                        result = ApiClient.queryNineNineGoods(page, pageSize, sortName, sort, type);
                        break;
                    // The six labels in this group all call queryGoods with no channel value, so
                    // for equal paging, sort and type they send the same request.
                    case "\u6570\u7801\u57ce":
                    case "\u751f\u9c9c":
                    case "\u978b\u57ce":
                    case "\u5973\u88c5\u57ce":
                    case "\u7537\u88c5\u57ce":
                    case "\u5c45\u5bb6\u7cbe\u54c1":
                        result = ApiClient.queryGoods(page, pageSize, sortName, sort, type);
                        break;
                    default:
                        // An unknown channel returns null without a request, which onResult
                        // reports as onError(null) followed by onEnd.
                        result = null;
                        break;
                }
                return result;
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    // Uses if/else instead of an early return so onEnd still runs after this
                    // error.
                    result_cb.onError(null);
                } else {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // Every channel is parsed as platform "all" with isOptional false,
                        // whichever query produced the reply.
                        List<Goods> goodsList = ResponseParser.parseGoodsList("all", json, false);
                        result_cb.onSuccess(goodsList);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        result_cb.onError(error);
                    }
                }
                // Runs after every branch, keeping onStart and onEnd paired.
                result_cb.onEnd();
            }
        }).execute();
    }

    /**
     * Loads a page of gas stations near the given longitude and latitude.
     */
    public void loadGasList(final double longitude, final double latitude, final int page, final int pageSize,
                            final GasPresenter.GasCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryGasStations(longitude, latitude, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                // Null is checked before the cast and the log call, so only a real string is
                // logged and parsed.
                if (result == null) {
                    cb.onError(null);
                    return;
                }
                String str = (String) result;
                // The whole raw response is logged at info level with an empty tag.
                Log.i("", str);
                if (str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                // Parsed with Gson rather than fastjson; only "result" equal to 0 with a non-empty
                // data list contributes rows.
                GasListBean bean = new Gson().fromJson(str, GasListBean.class);
                List<GasListBean.DataBean> gasList = new ArrayList<>();
                if (bean.getResult() == 0 && bean.getData() != null && bean.getData().size() > 0) {
                    gasList.addAll(bean.getData());
                }
                // onGasList is called even with an empty list, so a server failure looks the same
                // to the caller as a page with no stations.
                cb.onGasList(gasList);
            }
        }).execute();
    }

    /**
     * Requests a link for a station and gun number on behalf of the member.
     */
    public void loadGasUrl(final String gasId, final String gunNo, final String memberId,
                           final GasPresenter.GasCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryGasUrl(gasId, gunNo, memberId);
            }

            @Override
            public void onResult(Object result) {
                // A null reply reports onError(null) before anything else.
                if (result == null) {
                    cb.onError(null);
                    return;
                }
                String str = (String) result;
                Log.i("", str);
                if (str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                GasQueryUrlBean bean = new Gson().fromJson(str, GasQueryUrlBean.class);
                // Only result 0 reaches onQueryUrl with the whole bean; any other result ends with
                // no callback at all.
                if (bean.getResult() == 0) {
                    cb.onQueryUrl(bean);
                }
            }
        }).execute();
    }

    /**
     * Fetches prices for gasIds, passed as one string, and reports them through onPriceList or
     * onError.
     */
    public void loadGasPrice(final String gasIds, final String memberId,
                             final GasPresenter.GasCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryGasPrice(gasIds, memberId);
            }

            @Override
            public void onResult(Object result) {
                if (result == null) {
                    cb.onError(null);
                    return;
                }
                String str = (String) result;
                Log.i("", str);
                // This MyError is built before the empty check but used only when the server
                // reports result 1.
                MyError error = new MyError();
                if (str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                QueryPriceBean bean = new Gson().fromJson(str, QueryPriceBean.class);
                List<QueryPriceBean.DataBean> prices = new ArrayList<>();
                // Three outcomes: result 1 sends the server's msg to onError; result 0 with data
                // sends the prices; anything else, for example result 0 with an empty list or
                // result 2, sends an empty list.
                if (bean.getResult() == 1) {
                    Log.i("", "gasListBean" + bean.toString());
                    error.errMsg = bean.getMsg();
                    cb.onError(error);
                } else if (bean.getResult() == 0 && bean.getData() != null && bean.getData().size() > 0) {
                    // Copies the data into a fresh list so the callback gets an ArrayList
                    // independent of the bean.
                    prices.addAll(bean.getData());
                    cb.onPriceList(prices);
                } else {
                    cb.onPriceList(prices);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of sellers of the given type and parses them into PingPai items; failures and
     * exceptions go to onFailed.
     */
    public void loadBrands(final String type, final int page, final int pageSize,
                           final BrandPresenter.BrandCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.querySellerList(type, page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                // Any exception during parsing becomes onFailed(null), so a malformed reply still
                // gets one callback.
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        List<PingPai> brands = ResponseParser.parsePingPaiList(json);
                        cb.onLoaded(brands);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onFailed(error);
                    }
                } catch (Exception e) {
                    cb.onFailed(null);
                }
            }
        }).execute();
    }

    /**
     * Loads a page of the product list, parsed with parseSelfGoodsPage.
     */
    public void loadProprietaryGoods(final int page, final int pageSize,
                                     final ProprietaryGoodsPresenter.ProprietaryGoodsCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // showLoading before the request is matched by hideLoading after every branch of
                // onResult.
                cb.showLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryProductList(page, pageSize);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                } else {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        List<Goods> goodsList = ResponseParser.parseSelfGoodsPage(json);
                        cb.onLoaded(goodsList);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onFailed(error);
                    }
                }
                // Sits outside the if/else so the indicator is hidden on success and on both
                // failures.
                cb.hideLoading();
            }
        }).execute();
    }

    /**
     * Counts the member's cart by fetching the whole cart with the same queryCart call that
     * loadCart uses.
     */
    public void loadCartCount(final String memberId, final ProprietaryGoodsPresenter.CountCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // showLoading and the hideLoading at the end of onResult bracket the request.
                cb.showLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryCart(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                } else {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // The count is the number of parsed CartGoods entries, not a sum of their
                        // quantities; for example one entry holding three units counts as 1.
                        int size = ResponseParser.parseCartGoods(json).size();
                        cb.onCountLoaded(size);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onFailed(error);
                    }
                }
                cb.hideLoading();
            }
        }).execute();
    }

    /**
     * Loads one product by goodsId and parses it with parseGoodsIntro, bracketed by showLoading
     * and hideLoading.
     */
    public void loadProprietaryGoodsDetail(final String goodsId, final GoodsCartPresenter.GoodsDetailCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                cb.showLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryProductDetailById(goodsId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                } else {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // The parsed Goods goes to onLoaded without a null check.
                        Goods goods = ResponseParser.parseGoodsIntro(json);
                        cb.onLoaded(goods);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onFailed(error);
                    }
                }
                // Runs after each branch so the loading state always ends once a result arrives.
                cb.hideLoading();
            }
        }).execute();
    }

    /**
     * 提交购物车订单
     */
    public void postGoodsOrder(final String isPick, final String products, final String memberId,
                               final String memo, final int deliveryType, final String address,
                               final String tel, final String receiver,
                               final OrderPresenter.PayStringCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Sends the same fields as postOrder with isPick in front, through submitOrder
                // instead of postOrder.
                return ApiClient.submitOrder(isPick, products, memberId, memo, deliveryType, address, tel, receiver);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                JSONObject json = JSONObject.parseObject(str);
                if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                    // As in postOrder, data holds the order id, handed to onSuccess as a string.
                    String orderId = json.getString("data");
                    cb.onSuccess(orderId);
                } else {
                    MyError error = new MyError();
                    error.errMsg = json.getString("msg");
                    cb.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Loads the member's cart entries as CartGoods; exceptions while parsing end in onError(null).
     */
    public void loadCart(final String memberId, final CartPresenter.CartListCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryCart(memberId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // The parsed entries go to onSuccess as they are, so an empty cart is a
                        // normal result.
                        List<CartGoods> cartGoods = ResponseParser.parseCartGoods(json);
                        cb.onSuccess(cartGoods);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error);
                    }
                } catch (Exception e) {
                    cb.onError(null);
                }
            }
        }).execute();
    }

    /**
     * Sets a cart entry to count for the member and reports true on success; count is forwarded
     * without range checks here.
     */
    public void updateCart(final String memberId, final String cartId, final int count,
                           final CartPresenter.CartChangeCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.updateCartItem(memberId, cartId, count);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                // Exceptions while reading the reply become onError(null).
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        cb.onSuccess(true);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error);
                    }
                } catch (Exception e) {
                    cb.onError(null);
                }
            }
        }).execute();
    }

    /**
     * Adds a goods and SKU to the member's cart.
     */
    public void addToCart(final String memberId, final String goodsId, final String skuId,
                          final GoodsCartPresenter.CartSaveCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                // showLoading here is matched by hideLoading after every branch of onResult.
                cb.showLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.addToCart(memberId, goodsId, skuId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                } else {
                    try {
                        JSONObject json = JSONObject.parseObject(str);
                        if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                            // The reply's data is read as an int with getIntValue and given to
                            // onSaveSuccess, 0 if data is absent.
                            int count = json.getIntValue("data");
                            cb.onSaveSuccess(count);
                        } else {
                            MyError error = new MyError();
                            error.errMsg = json.getString("msg");
                            cb.onError(error);
                        }
                    } catch (Exception e) {
                        cb.onError(null);
                    }
                }
                // Outside the if/else, so the indicator is hidden whether the add succeeded or
                // failed.
                cb.hideLoading();
            }
        }).execute();
    }

    /**
     * Cancels the member's order and calls onCancelSuccess with no value; showLoading and
     * hideLoading bracket the request.
     */
    public void cancelOrder(final String memberId, final String orderId,
                            final OrderPayPresenter.CancelOrderCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {
                cb.showLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.cancelOrder(memberId, orderId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                } else {
                    // A malformed reply is caught and reported as onError(null), and hideLoading
                    // still runs after it.
                    try {
                        JSONObject json = JSONObject.parseObject(str);
                        if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                            cb.onCancelSuccess();
                        } else {
                            MyError error = new MyError();
                            error.errMsg = json.getString("msg");
                            cb.onError(error);
                        }
                    } catch (Exception e) {
                        cb.onError(null);
                    }
                }
                // Sits after both branches so the indicator always closes once a result arrives.
                cb.hideLoading();
            }
        }).execute();
    }

    /**
     * Loads a product's picture URLs as a list of strings.
     */
    public void loadGoodsImages(final String goodsId, final GoodsCartPresenter.BannerCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                return ApiClient.queryProductPictures(goodsId);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onError(null);
                    return;
                }
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        List<String> images = ResponseParser.parseImageUrls(json);
                        // A successful reply with no images is still an error, but through a
                        // non-null MyError, unlike the null passed for a missing response.
                        if (images.size() > 0) {
                            cb.onLoaded(images);
                        } else {
                            MyError error = new MyError();
                            error.errMsg = "";
                            cb.onError(error);
                        }
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onError(error);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply becomes onError(null).
                    cb.onError(null);
                }
            }
        }).execute();
    }

    /**
     * 获取微信支付信息
     */
    public void createWxPay(final String orderNo, final String body, final String time,
                            final PayOrderPresenter.WeChatPayCallback cb) {
        new CallbackTask().setListener(new CallbackTask.TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public Object process(Object data) {
                // Sends the order number, body text and time to createWxPayOrder; the three
                // strings pass through unchanged.
                return ApiClient.createWxPayOrder(orderNo, body, time);
            }

            @Override
            public void onResult(Object result) {
                String str = (String) result;
                if (null == str || str.isEmpty()) {
                    cb.onFailed(null);
                    return;
                }
                try {
                    JSONObject json = JSONObject.parseObject(str);
                    if (null != json && json.getBoolean("success") && json.getInteger("result") == 0) {
                        // The envelope is parsed into a WxPayBean by ResponseParser and delivered
                        // through onLoaded without a null check.
                        WxPayBean bean = ResponseParser.parseWxPayBean(json);
                        cb.onLoaded(bean);
                    } else {
                        MyError error = new MyError();
                        error.errMsg = json.getString("msg");
                        cb.onFailed(error);
                    }
                } catch (Exception e) {
                    // Any exception while parsing the reply becomes onFailed(null), the same
                    // signal as an empty response.
                    cb.onFailed(null);
                }
            }
        }).execute();
    }

}
