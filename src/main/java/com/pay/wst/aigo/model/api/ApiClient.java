/*
 * Wraps each backend endpoint as a static method that packs its arguments into an org.json
 * JSONObject, posts it through the nested HttpHelper, and returns the raw response body as a
 * String, or null when anything fails. Most calls append a path to API_BASE_URL, while several
 * goods and category queries post to a separate fixed absolute URL instead. HttpHelper.postJson
 * writes the body, waits for the status, accepts only HTTP 200 and hands the stream to readStream;
 * postMultipart does the same for a single uploaded file. No state is shared between calls apart
 * from the constant base URL, so methods can be called in any order, each blocking on its own
 * fresh connection, and parsing the returned JSON is left to the caller.
 */
package com.pay.wst.aigo.model.api;

import android.util.Log;

import com.pay.wst.aigo.model.bean.Goods;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 管理从服务器获取数据的过程
 */
public class ApiClient {

    /**
     * Every relative endpoint path is appended to this base, which ends in a slash, so paths such
     * as "web/dologin" are written without a leading one; the fixed-host methods further down
     * ignore it, so changing this constant does not move them.
     */
    static final String API_BASE_URL = "https://api.shop.example/app/";


    /**
     * 登录接口
     * @param loginName
     * @param loginPass
     */
    public static String login(String loginName, String loginPass) {
        // The login name goes out under the key "tel" and the password under "pwd"; the reply is
        // returned unparsed, and success or failure must be read from its JSON by the caller.
        JSONObject json = new JSONObject();
        String ret = null;

        // If JSONObject.put or the request throws, the empty catch leaves ret null, so null is the
        // only failure signal a caller of any method in this class receives; it covers bad input,
        // network errors and non-200 statuses alike.
        try {
            json.put("tel", loginName);
            json.put("pwd", loginPass);
            ret = HttpHelper.postJson(API_BASE_URL + "web/dologin",json.toString(),"utf-8");
        } catch (Exception e) {

        }
        return ret;
    }

    /**刷新个人信息
     */
    public static String updateMemberInfo(String memberId)  {
        // Sends only the member id; the result is whatever the endpoint answers, or null when the
        // status is not 200 or the connection fails.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId",memberId);
            ret = HttpHelper.postJson(API_BASE_URL + "my/upMemInfo", json.toString(),"utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**重置密码
     */
    public static String resetPassword(String phone, String password, String smsCode) {
        // The phone number is sent as "telNo" and the SMS code as "code", the same keys
        // registerUser uses for those values, while the new password goes under "pwd".
        JSONObject json = new JSONObject();
        String ret = null;
        try {
            json.put("telNo", phone);
            json.put("pwd", password);
            json.put("code", smsCode);
            ret = HttpHelper.postJson(API_BASE_URL + "web/forget", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**得到推荐码
     * @param inviterNo
     */
    public static String queryReferralCode(String inviterNo) {
        // The inviter number goes out under the key "tjCode"; nothing is checked locally, so an
        // empty string is posted as is.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("tjCode", inviterNo);
            ret = HttpHelper.postJson(API_BASE_URL + "web/queryTjCode", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**得到联合创业推荐码
     * @param serviceCode
     */
    public static String queryServiceCode(String serviceCode) {
        // Same shape as queryReferralCode, but the code travels under "serviceCode" and the path
        // sits under "service/".
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("serviceCode", serviceCode);
            ret = HttpHelper.postJson(API_BASE_URL + "service/queryServiceCode", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**得到验证码
     * @param phoneNumber
     */
    public static String requestSmsCode(String phoneNumber) {
        // Only "telNo" is sent; this method does not keep the code or any state, so the later call
        // that needs it must pass the code the user typed.
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("telNo", phoneNumber);
            ret = HttpHelper.postJson(API_BASE_URL + "web/getSmsVerifierCode", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }


    /**注册用户接口
     */
    public static String registerUser(String phoneNumber, String password, String smsNumber, String nickName, int sex, String inviterId, String serviceId) {
        // Seven fields are sent in one object; sex is an int and serializes as a JSON number, and
        // the inviter id is sent under "memberId". A null inviterId or serviceId removes that key
        // rather than sending JSON null, because JSONObject.put drops the mapping when given a
        // null object value.
        JSONObject json = new JSONObject();
        String ret = null;

        try {

            json.put("telNo", phoneNumber);
            json.put("pwd", password);
            json.put("code", smsNumber);
            json.put("nickName", nickName);
            json.put("sex", sex);
            json.put("memberId", inviterId);
            json.put("serviceId", serviceId);
            ret = HttpHelper.postJson(API_BASE_URL + "web/saveUser", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**联合加身份接口
     */
    public static String addMemberToService(String unionCenterId, String parentId, String shopname, String telNo, String idCard, String address, String memberId) {
        // shopname travels under "serName"; every other argument keeps its own name as key, and
        // the call order of the puts has no effect because a JSON object's keys are unordered.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("unionCenterId", unionCenterId);
            json.put("parentId", parentId);
            json.put("serName", shopname);
            json.put("telNo", telNo);
            json.put("address", address);
            json.put("idCard", idCard);
            json.put("memberId", memberId);
            ret = HttpHelper.postJson(API_BASE_URL + "service/memToService", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**判断是否加入了联创身份
     * @param memberId
     */
    public static String checkMemberService(String memberId) {
        // Sends just the member id; the answer about whether the member holds the service identity
        // is left in the raw reply for the caller to read.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", memberId);
            ret = HttpHelper.postJson(API_BASE_URL + "service/ifMemService", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**支付订单接口
     * @param orderNo
     */
    public static String payOrder(String orderNo) {
        // Only the order number is sent, with no amount or member id from the client side.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("orderNo", orderNo);
            ret = HttpHelper.postJson(API_BASE_URL + "pay/orderPay", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;

    }

    /**获取签到奖励信息
     */
    public static String claimSignReward() {
        // Nothing is put before toString, so the body is the empty object "{}", which still gives
        // the endpoint a valid JSON request.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            ret = HttpHelper.postJson(API_BASE_URL + "sign/signReward", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;

    }

    /**会员每天签到
     * @param memberId
     */
    public static String markSignIn(String memberId) {
        // Posts only the member id to "sign/markMembers", whereas signIn below also sends an
        // amount and a fixed type label to a different path.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", memberId);
            ret = HttpHelper.postJson(API_BASE_URL + "sign/markMembers", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;
    }

    /**会员签到
     * @param memberId
     * @param money
     */
    public static String signIn(String memberId, int money) {
        // money is an int and goes out as a JSON number; "type" always carries the same literal
        // label, so callers cannot choose it.
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", memberId);
            json.put("money", money);
            json.put("type", "签到");
            ret = HttpHelper.postJson(API_BASE_URL + "sign/signMembers", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;
    }

    /**绑定预付卡
     * @param cardNo
     * @param password
     * @param memberId
     */
    public static String investMoney(String cardNo, String password, String memberId) {
        // The card number and the card password go under "cardNo" and "pwd" together with the
        // member id, in a single request to "web/recharge".
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("cardNo", cardNo);
            json.put("pwd", password);
            json.put("memberId", memberId);
            ret = HttpHelper.postJson(API_BASE_URL + "web/recharge", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 佣金提现申请
     *
     * @param memberId 会员id
     * @param drawMoney 提现金额
     * @param payeeAcc 提现账号
     * @param accType 账号类型
     */
    public static String applyWithdraw(String memberId, double drawMoney, String payeeAcc, String accType) {

        // drawMoney is a double, so it serializes as a JSON number, e.g. 12.5 goes out as 12.5;
        // JSONObject.put rejects NaN or infinite doubles with a JSONException, which the catch
        // turns into a null return without any request being made.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("drawMoney", drawMoney);
            // The account goes out under the snake_case key "payee_acc", unlike the camelCase keys
            // beside it, so the key must stay as written when this body is edited.
            json.put("payee_acc", payeeAcc);
            json.put("accType", accType);

            ret = HttpHelper.postJson(API_BASE_URL + "my/applyDraw", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 查询提现手续费
     */
    public static String queryWithdrawFee() {

        // Sends the empty object "{}"; the fee comes back only inside the raw response string.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            ret = HttpHelper.postJson(API_BASE_URL + "my/getDrawFee", json.toString(), "utf-8");
        } catch (Exception e) {

        }


        return ret;
    }

    /**
     * 绑定收款账号(支付宝, 微信)
     */
    public static String bindPayeeAccount(String memberId,  String aliPayNo, String wxPayNo,String code) {


        // Both account numbers are sent in one request together with a verification code; passing
        // null for either one removes that key from the body instead of sending JSON null.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("code", code);
            json.put("memberId", memberId);
            json.put("aliPayNo", aliPayNo);
            json.put("wxPayNo", wxPayNo);

            ret = HttpHelper.postJson(API_BASE_URL + "my/bindPayeeAcc", json.toString(), "utf-8");
        } catch (Exception e) {

        }


        return ret;
    }
    /**
     * Sends the member id alone to "my/myIncome" and returns the raw body, or null on any failure.
     */
    public static String queryIncome(String memberId) {


        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);

            ret = HttpHelper.postJson(API_BASE_URL + "my/myIncome", json.toString(), "utf-8");
        } catch (Exception e) {

        }


        return ret;
    }

    /**
     * Posts to a fixed absolute URL on a separate host rather than API_BASE_URL; the page number
     * goes out under "page" and both paging values as JSON numbers.
     */
    public static String querySellerList(String type, int pageno, int pageSize) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("type", type);

            json.put("page", pageno);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/getSellerList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**查询定位附近的油站
     * @param longitude
     * @param latitude
     * @param pageNo
     * @param pageSize
     */
    public static String queryGasStations(double longitude, double latitude, int pageNo, int pageSize) {
        // Longitude and latitude are sent as the JSON numbers "lng" and "lat"; a NaN coordinate
        // makes put throw, so the method then returns null without contacting the server.
        JSONObject json = new JSONObject();

        String ret = null;

        try {

            json.put("lng", longitude);
            json.put("lat", latitude);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "ty/queryGasList", json.toString(), "utf-8");
        } catch (Exception e) {

        }


        return ret;
    }

    /**
     * 查询油站加油地址
     *
     * @param gasid 油站id
     * @param gunNo 枪号
     * @param memberId 会员id
     */
    public static String queryGasUrl(String gasid, String gunNo, String memberId) {
        // The station id is sent under "gasId" and the gun number under "gunNo"; both are strings
        // and are passed through without checks.
        JSONObject json = new JSONObject();

        String ret = null;

        try {


            json.put("gasId", gasid);
            json.put("gunNo", gunNo);
            json.put("memberId", memberId);

            ret = HttpHelper.postJson(API_BASE_URL + "ty/queryUrl", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The station id goes under the plural key "gasIds"; the body is serialized once into data,
     * logged at info level and then posted, so the logged text is exactly the sent body.
     */
    public static String queryGasPrice(String stationId, String memberId) {
        JSONObject json = new JSONObject();

        String ret = null;

        try {

            json.put("gasIds", stationId);
            json.put("memberId", memberId);

            String data = json.toString();

            Log.i("youjia", "data" + data + "memberId"+memberId+"gasId"+stationId);
            ret = HttpHelper.postJson(API_BASE_URL + "ty/queryPrice", data, "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * @param platform
     * @param keyword
     */
    public static String queryTitleList(String platform, String keyword) {
        // The platform argument is sent under the key "seatType"; both values are strings and go
        // out without checks.
        JSONObject json = new JSONObject();

        String ret = null;

        try {

            json.put("seatType", platform);
            json.put("page", keyword);

            ret = HttpHelper.postJson(API_BASE_URL + "web/titleList", json.toString(), "utf-8");
        } catch (Exception e) {

        }


        return ret;
    }


    /**
     * The id is sent as "memberId" with the page number under "page"; the same three-key paging
     * shape is used by the list queries that follow.
     */
    public static String queryFriends(String aidouId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();

        String ret = null;

        try {

            json.put("memberId", aidouId);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "my/myFriends", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Sends only the member id, under "memberId", and returns the wallet reply as raw text.
     */
    public static String queryWallet(String aiDouId) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", aiDouId);

            ret = HttpHelper.postJson(API_BASE_URL + "my/myWallet", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Paginated list under "my/"; page and pageSize are ints, so they go out as JSON numbers and
     * any range check is left to the server.
     */
    public static String queryDrawList(String memberId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "my/myDrawList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same three keys as queryDrawList, but the path sits under "web/" rather than "my/".
     */
    public static String queryRechargeList(String memberId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "web/rechargeList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }
    /**
     * Same paging shape, posted to "web/cashList"; a failure on any page yields null, not an empty
     * list.
     */
    public static String queryCashList(String memberId, int pageNo, int pageSize){

        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "web/cashList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**
     * Member id plus page and pageSize, posted to "my/myInvite".
     */
    public static String queryInvites(String memberId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();
        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "my/myInvite", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Sign-in history, paginated with the same three keys, posted under "sign/".
     */
    public static String querySignRecords(String memberId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "sign/signRecord", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * @param cashAmount
     * @param platform
     * @param memberId
     * @param proId
     * @param proName
     * @param proImg
     * @param proStartTime
     * @param proEndTime
     */
    public static String submitCashOption(String cashAmount, String platform, String memberId, String proId, String proName, String proImg, String proStartTime, String proEndTime) {
        // cashAmount is a String, so it travels as a JSON string rather than a number; the start
        // and end times are renamed to "startDate" and "endDate", and the image goes under
        // "proImg".
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("dxMoney", cashAmount);
            json.put("platform", platform);
            json.put("memberId", memberId);
            json.put("proId", proId);
            json.put("proName", proName);
            json.put("startDate", proStartTime);
            json.put("endDate", proEndTime);
            json.put("proImg", proImg);

            ret = HttpHelper.postJson(API_BASE_URL + "web/cashOpt", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }



    /**收藏商品
     * @param memberId 会员id
     * @param goods 收藏商品信息
     */
    public static String collect(String memberId, Goods goods) {
        // Copies Goods fields into the request, renaming them on the way: skuId becomes "proId",
        // title "proName", goodsType "platform", coupon "offFee" and buyNo "buyNum". A null goods,
        // or a null startTime or endTime, throws a NullPointerException inside the try, so nothing
        // is sent and null is returned.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("proId", goods.skuId);
            json.put("proName", goods.title);
            json.put("platform", goods.goodsType);
            json.put("img", goods.imageUrl);
            json.put("oldPrice", goods.oldPrice);

            // nowPrice is sent under the key exactly as written here.
            json.put("offPirce", goods.nowPrice);

            json.put("buyNum", goods.buyNo);
            json.put("offFee", goods.coupon);

            json.put("proUrl", goods.itemUrl);
            json.put("couponUrl", goods.couponClickUrl);

            // An empty endTime or startTime is replaced by a fixed literal so both date keys are
            // always present in the body; any non-empty value is sent unchanged, e.g. an endTime
            // of "2024-01-31" goes out as given.
            json.put("couponEndDate", goods.endTime.isEmpty() ?  "1970-shuma-shuma":goods.endTime);
            json.put("couponStartDate", goods.startTime.isEmpty() ? "1970-shuma-shuma":goods.startTime);

            ret = HttpHelper.postJson(API_BASE_URL + "web/collect", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**检查用户是否收藏过该商品
     * @param memId 会员id
     * @param goodsId 商品skuId
     * @param platform 平台
     */
    public static String isCollected(String memId, String goodsId, String platform) {
        // Uses the same "proId" and "platform" keys as collect, so the goods id passed here is the
        // skuId that collect sent.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memId);
            json.put("proId", goodsId);
            json.put("platform", platform);

            ret = HttpHelper.postJson(API_BASE_URL + "web/ifCollect", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 取消收藏
     * @param collectIds
     */
    public static String cancelCollect(String collectIds){

        // The ids are sent as one string value under "collectIds" and are not split or checked
        // here.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("collectIds", collectIds);

            ret = HttpHelper.postJson(API_BASE_URL + "web/cancelCollect", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**查询收藏列表， 分页
     * @param memberId
     * @param pageno
     * @param pageSize
     */
    public static String queryCollectList(String memberId, int pageno, int pageSize) {

        // Paginated collection list with the usual memberId, page and pageSize keys.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("page", pageno);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "web/collectList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 查询收藏的总数量
     * @param memId
     */

    public static String queryCollectCount (String memId) {


        // Sends only the member id; the total comes back inside the raw response string.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memId);


            ret = HttpHelper.postJson(API_BASE_URL + "web/collectNum", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    //京东类目

    /**
     * @param grade 类目级别
     * @param parentId 分类的父 Id
     */
    public static String queryUnionCategories(String grade, String parentId) {

        // Both grade and parentId are strings, so they go out as JSON strings even when they hold
        // digits.
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("parentId", parentId);
            json.put("grade", grade);


            ret = HttpHelper.postJson(API_BASE_URL + "jd/union/getCateGory", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }


    /**
     * 查询本地类目
     */
    public static String queryLocalCategories(String type, String parentId) {

        // Posts to a fixed absolute URL rather than API_BASE_URL, sending the type and the parent
        // id as strings.
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("type", type);
            json.put("parentId", parentId);


            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/localCategory", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }


    public static String queryPddCategories(String clientId) {


        // Sends only "clientId"; no member id is included in this category request.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("clientId", clientId);

            ret = HttpHelper.postJson(API_BASE_URL + "pdd/ddk/getPddCate", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 查询京东商品，类目为空时不传 cid1
     */
    public static String queryJdGoods(String cid1, String keyword, String sortName, String sort,
                                      String pageIndex, String pageSize, String isCoupon) {
        // The paging and sort values are all strings and go out as JSON strings.
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            // An empty cid1 leaves the key out, but a null cid1 throws a NullPointerException at
            // isEmpty, which the catch turns into a null return, so null cannot be used to skip
            // the category.
            if (!cid1.isEmpty()) {
                json.put("cid1", cid1);
            }
            json.put("pageIndex", pageIndex);
            json.put("pageSize", pageSize);
            json.put("sortName", sortName);
            json.put("sort", sort);
            json.put("keyword", keyword);
            json.put("isCoupon", isCoupon);

            ret = HttpHelper.postJson(API_BASE_URL + "jd/union/goodsQuery", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 生成京东推广链接
     *
     * @param subUnionId 子联盟 ID
     * @param materialId 商详地址，或者优惠券地址
     * @param couponUrl 优惠券地址
     */

    public static String createUnionLink(String subUnionId, String materialId, String couponUrl) {
        // Sends the three link inputs as strings; the generated link is returned inside the raw
        // response.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("materialId", materialId);
            json.put("subUnionId", subUnionId);
            json.put("couponUrl", couponUrl);

            ret = HttpHelper.postJson(API_BASE_URL + "jd/union/tgLinkBySubUnionId", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Sends the member id and the goods id to "pdd/ddk/commonTgLink".
     */
    public static String createCommonLink(String memberId, String goodsId) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("memberId", memberId);
            json.put("goodsId", goodsId);


            ret = HttpHelper.postJson(API_BASE_URL + "pdd/ddk/commonTgLink", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;


    }

    /**
     * Sends the member id alone and returns the raw reply holding the URL.
     */
    public static String queryUnionUrl(String memId) {

        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("memberId", memId);


            ret = HttpHelper.postJson(API_BASE_URL + "tb/union/getSionUrl", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;


    }

    /**
     * Chooses one of two fixed-host endpoints, always sends the core fields, and adds each
     * optional filter only when it was given.
     */
    public static String queryCouponGoods(int isTmall, Boolean isOptional, int plateType, int proType, int type,
                                          String keyword, String catIds, String sellerId, String sortName, String sort,
                                          String startCouponFee, String endCouponFee, String startCouponPrice, String endCouponPrice,
                                          String startRate, String endRate, String pageNo, String pageSize) {


        // Default endpoint; the method never uses API_BASE_URL.
        String url = "http://taoke.example:9999/taoke/jiekou/getProCouponLocal";

        // isOptional is a boxed Boolean unboxed here, outside the try, so a null value throws a
        // NullPointerException that reaches the caller instead of becoming a null return.
        if (isOptional) {
            url = "http://taoke.example:9999/taoke/tb/union/getOptionalList";
        }
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            // Every argument except isTmall is a string; the strings put before the optional
            // filters are sent even when empty.
            json.put("keyword", keyword);
            json.put("plateType", plateType);
            json.put("proType", proType);
            json.put("type", type);
            json.put("page", pageNo);
            json.put("pageSize", pageSize);
            json.put("catIds", catIds);
            json.put("sellerId", sellerId);
            // -1 表示不限制是否天猫
            if (isTmall != -1) {
                // Worked case: isTmall of -1 sends no key, 0 sends false, 1 sends true, and any
                // other non-zero value such as 2 also sends true.
                json.put("isTmall", isTmall != 0);
            }


            // Each optional string filter is skipped when empty, so an empty string means "no
            // filter"; a null one throws inside the try and the whole call returns null.
            if (!sort.isEmpty()) {
                json.put("sort", sort);

            }

            if (!sortName.isEmpty()) {

                json.put("sortName", sortName);

            }

            // The start and end bounds of each range are checked separately, so giving only
            // startCouponFee sends a lower bound with no upper bound.
            if (!startCouponFee.isEmpty()) {
                json.put("startCouponFee", startCouponFee);
            }

            if (!endCouponFee.isEmpty()) {
                json.put("endCouponFee", endCouponFee);

            }

            if (!startCouponPrice.isEmpty()) {
                json.put("startCouponPrice", startCouponPrice);
            }
            if (!endCouponPrice.isEmpty()) {
                json.put("endCouponPrice", endCouponPrice);
            }
            if (!startRate.isEmpty()) {
                json.put("startRate", startRate);

            }
            if (!endRate.isEmpty()) {
                json.put("endRate", endRate);

            }


            // The body is sent to whichever URL the isOptional check picked.
            ret = HttpHelper.postJson(url, json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**
     * The category is renamed to "optId" and sent only when non-empty; withCoupon is a boxed
     * Boolean, so a null value removes the "isCoupon" key, while true or false go out as JSON
     * booleans.
     */
    public static String searchPddGoods(String keyword, String startPage, String pageSize, String sortType,
                                        String catId, Boolean withCoupon) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("keyword", keyword);
            json.put("pageIndex", startPage);
            json.put("pageSize", pageSize);
            // A null catId throws here, inside the try, which makes the method return null before
            // anything is sent.
            if (!catId.isEmpty()) {
                json.put("optId", catId);
            }

            json.put("sort", sortType);
            json.put("isCoupon", withCoupon);


            ret = HttpHelper.postJson(API_BASE_URL + "pdd/ddk/goodsSearch", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The ids are passed as one string value, unparsed.
     */
    public static String queryGoodsBySkuIds(String skuIds) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("skuIds", skuIds);

            ret = HttpHelper.postJson(API_BASE_URL + "jd/union/goodsBySkuIds", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 查询淘宝商品详情
     * @param skuId
     */
    public static String queryGoodsDetail(String skuId) {


        // skuId goes out under the plural key "proIds", and "userIp" is always present as an empty
        // string.
        JSONObject json = new JSONObject();
        String ret = null;


        try {

            json.put("proIds", skuId);
            json.put("userIp", "");

            ret = HttpHelper.postJson(API_BASE_URL + "tb/union/proDetail", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;

    }

    /**
     * The goods id is sent under "proId" to the "pdd/ddk" detail endpoint.
     */
    public static String queryPddGoodsDetail(String goodsId) {


        JSONObject json = new JSONObject();
        String ret = null;


        try {

            json.put("proId", goodsId);

            ret = HttpHelper.postJson(API_BASE_URL + "pdd/ddk/getPddProDetail", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;

    }

    /**
     *
     * @param memId
     * @param avatarToken
     * @param nickName
     * @param gender
     * @param email
     */
    public static String saveMemberInfo(String memId, String avatarToken, String nickName, String gender, String email) {

        // avatarToken is sent under "pic" and gender under "sex" as a string here, whereas
        // registerUser sends sex as an int, so the same key carries different JSON types in the
        // two requests.
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memId);
            json.put("pic",avatarToken);
            json.put("nickName", nickName);
            json.put("sex", gender);
            json.put("email", email);



            ret = HttpHelper.postJson(API_BASE_URL + "web/saveMember", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;
    }

   /**
    * Delegates to postMultipart; a null file yields null, because postMultipart writes no body and
    * skips reading the response in that case.
    */
   public static String uploadFile(File file) {
        String ret = null;

       try {

           // postMultipart catches its own IO errors, so this catch only sees runtime exceptions
           // thrown while it runs.
           ret = HttpHelper.postMultipart(file, API_BASE_URL + "web/webUpload");
       } catch (Exception e) {

       }
        return ret;
    }

    /**
     * Plain product page query with page and pageSize as JSON numbers.
     */
    public static String queryProductList(int pageno, int pageSize) {

        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("page", pageno);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "web/prolist", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The receiver is sent under "shouhuoren" and the delivery type under "type"; the address goes
     * under "address", unlike submitOrder, which sends it under "selflite".
     */
    public static String postOrder(String products, String memberId, String memo, int deliveryType, String address, String tel, String receiver) {

        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("products", products);
            json.put("memberId", memberId);
            json.put("memo", memo);
            json.put("type", deliveryType);
            json.put("address", address);
            json.put("tel", tel);
            json.put("shouhuoren", receiver);

            ret = HttpHelper.postJson(API_BASE_URL + "web/orderByAmontZF", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * memberId is a long here and goes out as a JSON number, whereas most methods send the member
     * id as a string.
     */
    public static String prepareOrderPay(long memberId, int type, int number, String skuIds) {

        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("type", type);
            json.put("memberId", memberId);
            json.put("num", number);
            json.put("skuIds", skuIds);

            ret = HttpHelper.postJson(API_BASE_URL + "web/beforePay", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The status is sent as a JSON number under "status", and the id under "memberId" as a number
     * because it is a long.
     */
    public static String queryOrders(int orderStatus, long aiDouId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {


            json.put("status", orderStatus);
            json.put("memberId", aiDouId);

            json.put("page", pageNo);
            json.put("pageSize", pageSize);

            ret = HttpHelper.postJson(API_BASE_URL + "web/queryOrderList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * addressId travels as "addId" and addressPre as "address_pre"; optFlag and priority are
     * passed through as numbers, and what each value means is decided by the endpoint.
     */
    public static String saveAddress(String memberId, long addressId, String name, String tel, String address, String addressPre, int priority,int optFlag) {

        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("addId", addressId);


            json.put("name", name);
            json.put("tel", tel);



            json.put("address", address);
            json.put("address_pre", addressPre);


            json.put("priority", priority);

            json.put("optFlag", optFlag);



            ret = HttpHelper.postJson(API_BASE_URL + "web/optAddress", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**
     * Sends only the member id and returns the address list as raw text.
     */
    public static String queryAddressList(String memberId) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);

            ret = HttpHelper.postJson(API_BASE_URL + "web/queryAddrList", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Same endpoint as queryProductDetailById, but this one also sends the member id.
     */
    public static String queryProductDetail(String memberId, String productId) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("memberId", memberId);
            json.put("productId", productId);

            ret = HttpHelper.postJson(API_BASE_URL + "web/productDetail", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * eliteId is sent under the snake_case key "material_id" to a fixed absolute URL.
     */
    public static String queryMaterials(int page, int pageSize, int eliteId) {
        JSONObject json = new JSONObject();

        String ret = null;

        try {


            json.put("page", page);
            json.put("pageSize", pageSize);

            json.put("material_id", eliteId);

            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/tb/union/getMaterial", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * This and the next four methods send the same five keys to the same fixed host and differ
     * only in the endpoint path.
     */
    public static String queryJuhuasuanGoods(int pageno, int pageSize, String sortName, String sort, int proType) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("page", pageno);
            json.put("pageSize", pageSize);

            json.put("sortName", sortName);
            json.put("sort", sort);
            json.put("proType", proType);

            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/juhuasuan", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same body as queryJuhuasuanGoods, sent to the "baokuan" path.
     */
    public static String queryBaokuanGoods(int page, int pageSize, String sortName, String sort, int proType) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {
            json.put("page", page);
            json.put("pageSize", pageSize);

            json.put("sortName", sortName);
            json.put("sort", sort);
            json.put("proType", proType);

            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/baokuan", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same five keys, sent to the "rexiao" path.
     */
    public static String queryHotSellingGoods(int page, int pageSize, String sortName, String sort, int proType) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("page", page);
            json.put("pageSize", pageSize);

            json.put("sortName", sortName);
            json.put("sort", sort);
            json.put("proType", proType);
            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/rexiao", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same five keys, sent to the "jiuyuan" path.
     */
    public static String queryNineNineGoods(int page, int pageSize, String sortName, String sort, int proType) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("page", page);
            json.put("pageSize", pageSize);

            json.put("sortName", sortName);
            json.put("sort", sort);
            json.put("proType", proType);
            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/jiuyuan", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same five keys, sent to the "query" path.
     */
    public static String queryGoods(int page, int pageSize, String sortName, String sort, int proType) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("page", page);
            json.put("pageSize", pageSize);

            json.put("sortName", sortName);
            json.put("sort", sort);
            json.put("proType", proType);

            ret = HttpHelper.postJson("http://taoke.example:9999/taoke/jiekou/query", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * "tuijian" is always 1, so this call always asks for the flagged subset; callers only control
     * paging.
     */
    public static String queryRecommendedProducts(int pageno, int pageSize) {

        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("tuijian", 1);

            json.put("pageSize", pageSize);
            json.put("page", pageno);


            ret = HttpHelper.postJson(API_BASE_URL + "web/proList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same endpoint as queryProductDetail, with no member id in the body.
     */
    public static String queryProductDetailById(String productId) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("productId", productId);

            ret = HttpHelper.postJson(API_BASE_URL + "web/productDetail", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * merchantId is always sent as 0, and the address argument goes under "selflite"; isPick is a
     * string and is passed through unchanged.
     */
    public static String submitOrder(String isPick, String products, String memberId, String memo,
                                     int deliveryType, String address, String tel, String receiver) {
        JSONObject json = new JSONObject();

        String ret = null;
        try {

            json.put("isPick", isPick);
            json.put("products", products);
            json.put("memberId", memberId);
            json.put("merchantId", 0);

            json.put("memo", memo);
            json.put("type", deliveryType);
            json.put("selflite", address);


            json.put("tel", tel);
            json.put("shouhuoren", receiver);
            ret = HttpHelper.postJson(API_BASE_URL + "web/orderZF", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Sends the member id and returns the cart contents as raw text.
     */
    public static String queryCart(String memberId) {
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", memberId);
            ret = HttpHelper.postJson(API_BASE_URL + "web/getCartList", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The cart id goes out under the key "carId" and the new quantity as a JSON number under
     * "num".
     */
    public static String updateCartItem(String aidouId, String cartId, int number) {

        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", aidouId);
            json.put("carId", cartId);
            json.put("num", number);
            ret = HttpHelper.postJson(API_BASE_URL + "web/updateCart", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * The product id is sent under the lowercase key "proid", beside "skuId".
     */
    public static String addToCart(String memberId, String proId, String skuId) {
        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", memberId);
            json.put("proid", proId);
            json.put("skuId", skuId);
            ret = HttpHelper.postJson(API_BASE_URL + "web/saveMemCart", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;

    }

    /**
     * Sends the member id and the order number; the reply states the outcome.
     */
    public static String cancelOrder(String memberId, String orderNo) {


        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("memberId", memberId);
            json.put("orderNo", orderNo);
            ret = HttpHelper.postJson(API_BASE_URL + "web/cancelorder", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;



    }

    /**
     * The product id is sent under "productId", the same key the detail queries use.
     */
    public static String queryProductPictures(String proId) {


        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("productId", proId);
            ret = HttpHelper.postJson(API_BASE_URL + "web/productPics", json.toString(), "utf-8");
        } catch (Exception e) {

        }
        return ret;

    }

    /**
     * The time string is sent as "requestTime" and the body text as "memo"; the reply holds the
     * order details that a client payment step would need.
     */
    public static String createWxPayOrder(String orderNo, String body, String time) {

        JSONObject json = new JSONObject();
        String ret = null;

        try {
            json.put("orderNo", orderNo);
            json.put("requestTime", time);
            json.put("memo", body);


            ret = HttpHelper.postJson(API_BASE_URL + "wxpay/appUnifieldOrder", json.toString(), "utf-8");
        } catch (Exception e) {

        }

        return ret;


    }

    /**
     * Low-level senders shared by every method above; each call opens its own HttpURLConnection
     * and keeps no state between requests.
     */
    public static class HttpHelper {
        /**
         * 以 multipart 方式上传文件
         *
         * @param file   file包含图片信息
         * @param actionUrl
         */
        public static String postMultipart(File file, String actionUrl) {

            // A fresh random boundary is made for each request; the server splits the body into
            // parts on this string, so it is also written into the Content-Type header below.
            String BOUNDARY = UUID.randomUUID().toString();// 边界标识 随机生成
            String PREFIX = "--";
            String LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data";
            String CHARSET = "utf-8";
            try {
                URL url = new URL(actionUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // Both connect and read are limited to 10 * 1000 = 10000 ms, longer than the 3000
                // ms connect limit postJson uses.
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(10 * 1000);
                conn.setDoInput(true); // 允许输入流
                conn.setDoOutput(true); // 允许输出流
                conn.setUseCaches(false); // 不允许使用缓存
                conn.setRequestMethod("POST"); // 请求方式
                conn.setRequestProperty("Charset", CHARSET);// 设置编码
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Content-Type", CONTENT_TYPE
                        + ";boundary=" + BOUNDARY);
                conn.setRequestProperty("action", "upload");

                // Every header must be set before connect, because HttpURLConnection rejects
                // request-property changes once the connection is made.
                conn.connect();

                // A null file skips writing the body and reading the response, so the method falls
                // through to return null.
                if (file != null) {
                    DataOutputStream dos = new DataOutputStream(conn
                            .getOutputStream());
                    StringBuffer sb = new StringBuffer();
                    // Part layout traced: "--" plus boundary plus CRLF, then the
                    // Content-Disposition line naming the form field "img" and the file name, the
                    // Content-Type line, and an empty line that separates the part headers from
                    // the file bytes.
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);

                    sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""
                            + file.getName() + "\"" + LINE_END);
                    sb.append("Content-Type: application/octet-stream; charset="
                            + CHARSET + LINE_END);
                    sb.append(LINE_END);
                    // String.getBytes with no argument encodes the headers in the platform default
                    // charset.
                    dos.write(sb.toString().getBytes());


                    InputStream is = new FileInputStream(file);

                    byte[] bytes = new byte[1024];
                    int len = 0;
                    // Copies the file in 1024-byte chunks until read returns -1, writing only len
                    // bytes each time so a short final chunk is not padded.
                    while ((len = is.read(bytes)) != -1) {
                        dos.write(bytes, 0, len);
                    }
                    is.close();
                    // The CRLF ends the file data, then "--" plus boundary plus "--" plus CRLF
                    // closes the multipart body; the trailing "--" tells the server no further
                    // part follows.
                    dos.write(LINE_END.getBytes());
                    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                            .getBytes();
                    dos.write(end_data);
                    dos.flush();
                    /**
                     * 获取响应码 200=成功 当响应成功，获取响应的流
                     */
                    int res = conn.getResponseCode();
                    // Only status 200 returns a body; any other status falls out of the block and
                    // the method returns null.
                    if (res == HttpURLConnection.HTTP_OK) {
                        InputStream input = conn.getInputStream();
                        StringBuffer responseBuffer = new StringBuffer();
                        int ch;
                        while ((ch = input.read()) != -1) {
                            responseBuffer.append((char) ch);
                        }
                        String result = responseBuffer.toString();
                        System.out.println(result);
                        return result;
                    }
                }
            } catch (MalformedURLException e) {
                // Both exception types are printed and swallowed, so control reaches the final
                // return null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Serializes nothing itself; it posts the given JSON text and returns the body of a 200
         * reply, or null otherwise.
         */
        public static String postJson(String url, String json, String encode) {
            String result = null;
            HttpURLConnection conn = null;
            // json.getBytes runs before the try, so a null json throws a NullPointerException that
            // escapes this method and is caught by the calling wrapper, which returns null.
            byte[] data = json.getBytes();

            try {
                URL Url = new URL(url);

                conn = (HttpURLConnection) Url.openConnection();

                // 3000 ms bounds only the connection attempt.
                conn.setConnectTimeout(3000);

                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Content-Length is taken from the same byte array written below, so the header
                // always matches the number of bytes sent.
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outStream = conn.getOutputStream();
                outStream.write(data);


                // getResponseCode completes the request and blocks until the status line arrives;
                // nothing is read before this.
                int responseCode = conn.getResponseCode();
                // Any other status, e.g. 404 or 500, leaves result null, which callers cannot tell
                // apart from a network failure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    //获取数据流
                    InputStream inputStream = conn.getInputStream();
                    result = readStream(inputStream);
                }


            } catch (IOException e) {
                // Only IOException is caught here; other exceptions propagate to the wrapper
                // method, whose catch also yields null.
                Log.d("IOException", "submitPostData: " + e.getMessage());
            }

            return result;
        }

        /**
         * Collects the stream into a ByteArrayOutputStream with a 1024-byte buffer and decodes the
         * bytes with the platform default charset; if read throws midway, the bytes gathered so
         * far are still decoded and returned.
         */
        public static String readStream(InputStream inputStream) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    bout.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] data = bout.toByteArray();
            return new String(data);
        }
    }
}
