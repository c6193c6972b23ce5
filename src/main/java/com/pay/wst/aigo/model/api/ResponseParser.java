/*
 * Turns fastjson JSONObject responses from the server into bean objects and lists, one static
 * method per kind of response, with no shared state, so the methods can be called in any order.
 * Nearly every method first checks that success is true and result is 0 before it reads the data
 * member, which holds either an object or an array. After a failed check, list parsers return an
 * empty list, and single-object parsers return either null or a fresh bean with default fields.
 * The goods parsers switch on a platform string because each platform's feed names its fields
 * differently, and they derive the current price and profit through NetworkUtils. Missing numbers
 * read through the getXxxValue calls come back as 0, and many missing strings are replaced by
 * empty strings.
 */
package com.pay.wst.aigo.model.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.model.bean.AddNote;
import com.pay.wst.aigo.model.bean.AtCashNote;
import com.pay.wst.aigo.model.bean.CartGoods;
import com.pay.wst.aigo.model.bean.CashAdvanceNote;
import com.pay.wst.aigo.model.bean.CheckServiceCodeResult;
import com.pay.wst.aigo.model.bean.CheckVipCodeResult;
import com.pay.wst.aigo.model.bean.ContinueDay;
import com.pay.wst.aigo.model.bean.FriendInfo;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.GoodsCategory;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyInviteNote;
import com.pay.wst.aigo.model.bean.MyProfitInfo;
import com.pay.wst.aigo.model.bean.MySignNote;
import com.pay.wst.aigo.model.bean.MyWallet;
import com.pay.wst.aigo.model.bean.Order;
import com.pay.wst.aigo.model.bean.OrderDetail;
import com.pay.wst.aigo.model.bean.PayOrderInfo;
import com.pay.wst.aigo.model.bean.PingPai;
import com.pay.wst.aigo.model.bean.RegisterServiceInfo;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;
import com.pay.wst.aigo.model.bean.SignInfo;
import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.bean.WxPayBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless holder of static parsers; each method reads only its argument and returns newly built
 * beans, so one JSONObject can be handed to several parsers.
 */
public class ResponseParser {

	/**
	 * 解析用户信息
	 */
	public static UserInfo parseUserInfo(JSONObject object){
		// Stays null unless every check below passes, so callers must treat a null return as a
		// failed or empty response.
		UserInfo info = null;
		// The success flag and a result of 0 together mark a usable response; the same two-step
		// gate opens almost every parser in this class.
		if( object != null && object.getBoolean("success")){
			if( object.getIntValue("result") == 0 ){
				JSONObject data = object.getJSONObject("data");
				if( data != null ){
					info = new UserInfo();
					// Each string field falls back to an empty string when its key is absent, so
					// these fields of the returned UserInfo are never null; tel becomes userName
					// and tj_code becomes yqCode.
					info.userName = data.getString("tel") == null ? "" : data.getString("tel");
                    info.yqCode = data.getString("tj_code") == null ? "" : data.getString("tj_code");
					info.password = data.getString("pwd") == null ? "" : data.getString("pwd");
					// getDouble returns a boxed value, hence the null test before unboxing, with
					// 0.00 as the fallback balance.
					info.balance = data.getDouble("balance") == null ? 0.00 : data.getDouble("balance");
					info.cardNo = data.getString("card_no") == null ? "" : data.getString("card_no");
					info.headImage = data.getString("pic") == null ? "" : data.getString("pic");
					info.nickName = data.getString("nick_name") == null ? "" : data.getString("nick_name");
					info.memberId = data.getString("id") == null ? "" : data.getString("id");
					info.wxPayNo = data.getString("wx_pay_no") == null ? "" : data.getString("wx_pay_no");
					info.aliPayNo = data.getString("ali_pay_no") == null ? "" : data.getString("ali_pay_no");
					info.relationId = data.getString("relation_id") == null ? "" : data.getString("relation_id");
				}
			}
		}
		return info;
	}
	
	/**
	 * Builds the category tabs for one platform label; a label outside the listed cases returns an
	 * empty list, and because this is a switch on a String, a null platform throws
	 * NullPointerException.
	 */
	public static List<GoodsCategory>parseGoodsCategories(String platform , JSONObject object){
		List<GoodsCategory> list = new ArrayList<GoodsCategory>();
		switch (platform) {
		// The 京东 feed names its fields name and id, and its first category is preselected.
		case "京东" :
            if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							GoodsCategory cate = new GoodsCategory();
							JSONObject json = data.getJSONObject(i);
							cate.typeName = json.getString("name");
                            cate.id = json.getString("id");
                            // Only index 0 is marked selected, so the tab row starts on the first
                            // server category; an empty data array yields no selection at all.
                            if (i == 0) {
                                cate.isSelected = true;
                            } else {
                                cate.isSelected = false;
                            }
							list.add(cate);
						}
					}
				}
			}
			break;
		// 淘宝, 天猫 and all share one layout with snake_case keys and image paths relative to
		// accessUrl.
		case "淘宝" :
		case "天猫" :
		case "all" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					// accessUrl sits beside data at the top level of the response, not inside each
					// row.
					JSONArray data = object.getJSONArray("data");
					String url = object.getString("accessUrl");
					if (data != null && data.size() > 0) {
						// A synthetic 全部 entry with id 0, searchChildId 0 and proType 0 is
						// prepended and preselected, but only when the server returned at least
						// one category; with three server rows the list therefore holds four
						// entries.
						GoodsCategory cate = new GoodsCategory();
						cate.id = "0";
						cate.searchChildId ="0";
						cate.typeName = "全部";
						cate.proType = 0;
						cate.isSelected = true;
						list.add(cate);
						for (int i = 0; i < data.size(); i++) {
							GoodsCategory c = new GoodsCategory();
							JSONObject json = data.getJSONObject(i);
							// rela_id becomes id while the row's own id becomes searchChildId, so
							// the two ids of one category are kept apart.
							c.id = json.getString("rela_id");
							c.typeName = json.getString("category_name");
							c.searchChildId = json.getString("id");
							// img is appended to the response-level accessUrl to form the full
							// image address.
							c.imageUrl = url + json.getString("img");
							// button_type falls back to 0 when missing, the same proType the
							// synthetic entry uses.
							c.proType = json.getIntValue("button_type");
							list.add(c);
						}
					}
				}
			}
			break;
		// The 拼多多 feed names its fields catName and catId, again preselecting the first row.
		case "拼多多" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							GoodsCategory cate = new GoodsCategory();
							JSONObject json = data.getJSONObject(i);
							cate.typeName = json.getString("catName");
                            cate.id = json.getString("catId");
                            if (i == 0) {
                                cate.isSelected = true;
                            } else {
                                cate.isSelected = false;
                            }
							list.add(cate);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return list;
	}
	
	/**
	 * Reads brand rows; id and seller_id are read with getLongValue, so a missing key becomes 0
	 * rather than null.
	 */
	public static List<PingPai> parsePingPaiList(JSONObject object){
		List<PingPai> list = new ArrayList<PingPai>();
		if( object != null && object.getBoolean("success")){
			if( object.getIntValue("result") == 0 ){
				JSONArray data = object.getJSONArray("data");
				if( data != null && data.size() > 0 ){
					for( int i = 0; i < data.size(); ++i ){
						PingPai ping = new PingPai();
						JSONObject json = data.getJSONObject(i);
						ping.name = json.getString("shop_title");
						ping.id = json.getLongValue("id");
						ping.seller_id = json.getLongValue("seller_id");
						ping.imageUrl = json.getString("img");
						list.add(ping);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * goodsType picks the per-platform key layout, and isOptional matters only for 淘宝, 天猫 and all.
	 * Every branch drops items whose computed nowPrice is below zero, and the rest keep the
	 * server's order.
	 */
	public static List<Goods> parseGoodsList(String goodsType , JSONObject object , Boolean isOptional){
		List<Goods> list = new ArrayList<Goods>();
		switch (goodsType) {
		// 京东 rows nest image, coupon, price and commission in arrays, and only the first element
		// of each is used.
		case "京东" :
            if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							Goods goods = new Goods();
							JSONObject json = data.getJSONObject(i);
							goods.goodsType = goodsType;
							goods.title = json.getString("skuName");
							goods.skuId = json.getString("skuId");
							goods.itemUrl = json.getString("materialUrl");
							// The picture is the url of the first imageList entry of the first
							// imageInfo group; if either array is missing or empty, imageUrl is
							// left unset.
							JSONArray imgArr = json.getJSONArray("imageInfo");
							if (imgArr != null && imgArr.size() > 0) {
								JSONArray arr = imgArr.getJSONObject(0).getJSONArray("imageList");
								if (arr != null && arr.size() > 0) {
									goods.imageUrl = arr.getJSONObject(0).getString("url");
								}
							}
							
							// Only the first coupon of the first couponInfo group is read; its
							// link, discount and validity period are copied.
							JSONArray couponInfo = json.getJSONArray("couponInfo");
							if (couponInfo != null && couponInfo.size() > 0){
								JSONArray couponList = couponInfo.getJSONObject(0).getJSONArray("couponList");
								if (couponList != null && couponList.size() > 0) {
									JSONObject couponInfoObject = couponList.getJSONObject(0);
									goods.couponClickUrl = couponInfoObject.getString("link");
									goods.coupon = couponInfoObject.getDouble("discount") == null ? 0.0 : couponInfoObject.getDouble("discount");
									// getStartTime and getEndTime hold epoch milliseconds,
									// formatted as yyyy-MM-dd in the JVM default time zone.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									goods.endTime = sdf.format(new Date(couponInfoObject.getLong("getEndTime")));
									goods.startTime = sdf.format(new Date(couponInfoObject.getLong("getStartTime")));
									
								}
							}
							
							// nowPrice is derived from the list price and goods.coupon, so the
							// coupon block above must run first; with no coupon found,
							// goods.coupon keeps whatever value the new Goods had.
							JSONArray priceInfo = json.getJSONArray("priceInfo");
							if (priceInfo != null && priceInfo.size() > 0) {
								JSONObject info = priceInfo.getJSONObject(0);
								// oldPrice falls back to 0.0 when price is missing.
								goods.oldPrice = info.getDouble("price") == null ? 0.0 : info.getDouble("price");
								goods.nowPrice = NetworkUtils.subtract(info.getDouble("price"), goods.coupon);
							}

							// inOrderCount30Days is kept as a string, not a number.
							goods.buyNo = json.getString("inOrderCount30Days");

							// Here calcProfit receives commissionShare first and nowPrice second,
							// with 0.009 as the third argument, while the other platforms pass the
							// price first; keep the argument order in mind before changing this
							// call.
							JSONArray commissionInfo = json.getJSONArray("commissionInfo");
							if (commissionInfo != null && commissionInfo.size() > 0) {
								JSONObject commInfo = commissionInfo.getJSONObject(0);
								goods.profitMoney = NetworkUtils.calcProfit(commInfo.getDouble("commissionShare") == null ? 0.0 : commInfo.getDouble("commissionShare"),goods.nowPrice,0.009);
							}
							// The negated test keeps zero prices and also NaN, since any
							// comparison with NaN is false; only strictly negative prices are
							// dropped.
							if (!(goods.nowPrice < 0.0)) {
								list.add(goods);
							}
						}
					}
				}
			}
			break;
		// 淘宝 and 天猫 rows come in two key styles: camelCase when isOptional is true, snake_case
		// otherwise.
		case "淘宝" :
		case "天猫" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							Goods goods = new Goods();
							JSONObject json = data.getJSONObject(i);
							// isOptional chooses between the camelCase and snake_case key sets. It is
							// unboxed only in the 淘宝, 天猫 and all branches, so a null isOptional throws
							// there.
							if (isOptional) {
								// A userType of 0, or a missing userType, gives 淘宝; any other
								// value gives 天猫.
								goods.goodsType = json.getIntValue("userType") == 0 ? "淘宝" : "天猫";
								goods.title = json.getString("title");
								goods.skuId = json.getString("itemId");
								goods.imageUrl = json.getString("pictUrl");
								DecimalFormat df = new DecimalFormat("#0.00");
								String couponString = json.getString("couponInfo") == null ? "" : json.getString("couponInfo");
								// couponFee is the numeric discount, while couponInfo holds the
								// coupon as text and is consulted only when the number is 0 or
								// missing.
								goods.coupon = json.getDouble("couponFee") == null ? 0.0 : json.getDouble("couponFee");
								goods.itemUrl = json.getString("itemUrl");
								goods.startTime = json.getString("couponStartTime") == null ? "" : json.getString("couponStartTime");
								goods.endTime = json.getString("couponEndTime") == null ? "" : json.getString("couponEndTime");
								// The fallback takes the text between 减 and the final character:
								// for a coupon text of 满30元减5元 the substring is 5, so coupon
								// becomes 5.0. If 减 is absent, indexOf gives -1 and the substring
								// starts at 0, so 5元 also yields 5; text that does not parse
								// leaves coupon at 0.
								if (goods.coupon == 0 && couponString != null && !couponString.isEmpty()){
									String couponNum = couponString.substring(couponString.indexOf("减") + 1,couponString.length() - 1);
									double fee = 0;
									try {
										fee = Double.parseDouble(couponNum);
									}catch (Exception e){

									}
									goods.coupon = fee;
								}

								goods.couponClickUrl = json.getString("couponShareUrl");
								// nowPrice must be computed after the coupon fallback because it
								// subtracts the final goods.coupon from zkFinalPrice.
								goods.nowPrice = NetworkUtils.subtract(json.getDouble("zkFinalPrice"),goods.coupon);
								goods.oldPrice = json.getDouble("zkFinalPrice") == null ? 0.0 : json.getDouble("zkFinalPrice");
								goods.buyNo = json.getString("volume");
                                // commissionRate is read with getDoubleValue, so a missing rate
                                // becomes 0, and the third argument here is 0.0001, against 0.01
                                // in the snake_case branch.
                                goods.profitMoney = NetworkUtils.calcProfit(goods.nowPrice,json.getDoubleValue("commissionRate"),0.0001);
								if (!(goods.nowPrice < 0.0)) {
									list.add(goods);
								}
							}else {
								// The snake_case layout mirrors the branch above key for key:
								// user_type, num_iid, pict_url, coupon_fee, item_url and the
								// coupon dates.
								goods.goodsType = json.getIntValue("user_type") == 0 ? "淘宝" : "天猫";
								goods.title = json.getString("title");
								goods.skuId = json.getString("num_iid");
								goods.imageUrl = json.getString("pict_url");
								DecimalFormat df = new DecimalFormat("#0.00");
								String couponString = json.getString("coupon_info") == null ? "" : json.getString("coupon_info");
								goods.coupon = json.getDouble("coupon_fee") == null ? 0.0 : json.getDouble("coupon_fee");
								goods.itemUrl = json.getString("item_url");
								goods.startTime = json.getString("coupon_start_time") == null ? "" : json.getString("coupon_start_time");
								goods.endTime = json.getString("coupon_end_time") == null ? "" : json.getString("coupon_end_time");
								if (goods.coupon == 0 && couponString != null && !couponString.isEmpty()){
									// Same coupon-text rule as the isOptional branch above. It is used
									// only when coupon_fee is 0 or missing.
									String couponNum = couponString.substring(couponString.indexOf("减") + 1,couponString.length() - 1);
									double fee = 0;
									try {
										fee = Double.parseDouble(couponNum);
									}catch (Exception e){

									}
									goods.coupon = fee;
								}

								goods.couponClickUrl = json.getString("coupon_click_url");
								// zk_final_price is read twice: once for the subtraction and once,
								// with a 0.0 fallback, as oldPrice.
								goods.nowPrice = NetworkUtils.subtract(json.getDouble("zk_final_price"),goods.coupon);
								goods.oldPrice = json.getDouble("zk_final_price") == null ? 0.0 : json.getDouble("zk_final_price");
								goods.buyNo = json.getString("volume");
								// commission_rate is read with getDouble here, unlike the
								// getDoubleValue used for commissionRate above, and calcProfit
								// gets 0.01 as its third argument.
								goods.profitMoney = NetworkUtils.calcProfit(goods.nowPrice,json.getDouble("commission_rate"),0.01);
								if (!(goods.nowPrice < 0.0)) {
									list.add(goods);
								}
							}
						}
					}
				}
			}
			break;
		// The all feed mixes platforms. With isOptional true it is read exactly like the camelCase
		// 淘宝 and 天猫 rows; otherwise each field tries a snake_case key and falls back to a
		// camelCase one.
		case "all" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							Goods goods = new Goods();
							JSONObject json = data.getJSONObject(i);
							if (isOptional) {
								goods.goodsType = json.getIntValue("userType") == 0 ? "淘宝" : "天猫";
								goods.title = json.getString("title");
								goods.skuId = json.getString("itemId");
								goods.imageUrl = json.getString("pictUrl");
								DecimalFormat df = new DecimalFormat("#0.00");
								String couponString = json.getString("couponInfo") == null ? "" : json.getString("couponInfo");
								goods.coupon = json.getDouble("couponFee") == null ? 0.0 : json.getDouble("couponFee");
								goods.itemUrl = json.getString("itemUrl");
								goods.startTime = json.getString("couponStartTime") == null ? "" : json.getString("couponStartTime");
								goods.endTime = json.getString("couponEndTime") == null ? "" : json.getString("couponEndTime");
								if (goods.coupon == 0 && couponString != null && !couponString.isEmpty()){
									String couponNum = couponString.substring(couponString.indexOf("减") + 1,couponString.length() - 1);
									double fee = 0;
									try {
										fee = Double.parseDouble(couponNum);
									}catch (Exception e){

									}
									goods.coupon = fee;
								}

								goods.couponClickUrl = json.getString("couponShareUrl");
								goods.nowPrice = NetworkUtils.subtract(json.getDouble("zkFinalPrice"),goods.coupon);
								goods.oldPrice = json.getDouble("zkFinalPrice") == null ? 0.0 : json.getDouble("zkFinalPrice");
								goods.buyNo = json.getString("volume");
                                goods.profitMoney = NetworkUtils.calcProfit(goods.nowPrice,json.getDoubleValue("commissionRate"),0.0001);
								if (!(goods.nowPrice < 0.0)) {
									list.add(goods);
								}
							}else {
								// type chooses the platform label: 0 and 1 defer to user_type, 2
								// gives 京东 and 3 gives 拼多多; any other value leaves goodsType as
								// the new Goods had it.
								int type = json.getIntValue("type");
								if (type == 0 || type == 1) {
									goods.goodsType = json.getIntValue("user_type") == 0 ? "淘宝" : "天猫";
								}else if(type == 2){
									goods.goodsType = "京东";
								}else if(type == 3){
									goods.goodsType = "拼多多";
								}
								goods.title = json.getString("title");
								// Each of these fields prefers the snake_case key and uses the
								// camelCase key only when the first is missing.
								goods.skuId = json.getString("num_iid") == null ? json.getString("itemId") : json.getString("num_iid");
								// pict_url is used as it stands, whereas the camelCase pictUrl
								// fallback gets http: prefixed to it.
								goods.imageUrl = json.getString("pict_url") == null ? "http:"+json.getString("pictUrl") : json.getString("pict_url");
								DecimalFormat df = new DecimalFormat("#0.00");
								String couponString = json.getString("coupon_info") == null ? "" : json.getString("coupon_info");
								// A coupon_fee of 0, or a missing one, falls through to
								// couponAmount, and if that is also 0 the 减 text rule below gets a
								// turn.
								goods.coupon = json.getDoubleValue("coupon_fee") == 0 ? json.getDoubleValue("couponAmount") : json.getDouble("coupon_fee");
								if (goods.coupon == 0 && couponString != null && !couponString.isEmpty()){
									String couponNum = couponString.substring(couponString.indexOf("减") + 1,couponString.length() - 1);
									double fee = 0;
									try {
										fee = Double.parseDouble(couponNum);
									}catch (Exception e){

									}
									goods.coupon = fee;
								}

								// item_url is preferred, with clickUrl as the fallback.
								goods.itemUrl = json.getString("item_url") == null ? json.getString("clickUrl") : json.getString("item_url");
								goods.startTime = json.getString("coupon_start_time") == null ? json.getString("couponStartTime") : json.getString("coupon_start_time");
								goods.endTime = json.getString("coupon_end_time") == null ? json.getString("couponEndTime") : json.getString("coupon_end_time");
								// A start time without any dash is taken as epoch milliseconds,
								// and both start and end times are reformatted as yyyy-MM-dd; a
								// value already written with dashes is kept as it is.
								if (goods.startTime != null && goods.startTime.indexOf("-") < 0){
									goods.startTime = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(goods.startTime));
									goods.endTime = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(goods.endTime));
								}

								// coupon_click_url is used when present, couponClickUrl otherwise.
								goods.couponClickUrl = json.getString("coupon_click_url") != null ? json.getString("coupon_click_url") : json.getString("couponClickUrl");
								// Here zkFinalPrice is tried first and zk_final_price only when
								// that yields 0, the reverse of the key order used for the other
								// fields.
								goods.oldPrice = json.getDoubleValue("zkFinalPrice");
								if (goods.oldPrice == 0){
									goods.oldPrice = json.getDoubleValue("zk_final_price");
								}
								// nowPrice uses the coupon as it stands after both fallbacks, so
								// this line must stay below the coupon logic.
								goods.nowPrice = NetworkUtils.subtract(goods.oldPrice,goods.coupon);
								goods.buyNo = json.getString("volume");
								// commission_rate wins when nonzero, else commissionRate; either
								// is passed with 0.01 as the third argument, unlike the 0.0001 of
								// the isOptional branch.
								double rate = json.getDoubleValue("commission_rate") == 0 ? json.getDoubleValue("commissionRate") : json.getDoubleValue("commission_rate");
								goods.profitMoney = NetworkUtils.calcProfit(goods.nowPrice,rate,0.01);
								if (!(goods.nowPrice < 0.0)) {
									list.add(goods);
								}
							}
						}
					}
				}
			}
			break;
		// 拼多多 rows carry amounts that are divided by 100 and timestamps in seconds.
		case "拼多多" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							Goods goods = new Goods();
							JSONObject json = data.getJSONObject(i);
							goods.goodsType = goodsType;
							goods.title = json.getString("goodsName");
							goods.skuId = json.getString("goodsId");
							goods.imageUrl = json.getString("goodsThumbnailUrl");
							JSONArray array = json.getJSONArray("goodsGalleryUrls");
							if (array != null && array.size() > 0) {
								new ArrayList<String>();
							}
							// couponDiscount is divided by 100, so 500 becomes 5.0; a missing key
							// gives 0.0.
							goods.coupon = json.getDouble("couponDiscount") == null ? 0.0 : json.getDouble("couponDiscount") / 100;
							// Dates are filled only for a nonzero coupon; the second-based
							// timestamps are multiplied by 1000 to get the milliseconds Date
							// expects, so 86400 becomes 86400000, one day after the epoch.
							if (goods.coupon != 0) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								 goods.endTime = sdf.format(new Date(json.getLong("couponEndTime")*1000));
								 goods.startTime = sdf.format(new Date(json.getLong("couponStartTime")*1000));
								 
							}
							// minGroupPrice is also divided by 100, so 1990 becomes 19.9, and
							// nowPrice then subtracts the already scaled coupon.
							goods.oldPrice = json.getDouble("minGroupPrice") == null ? 0.0 : json.getDouble("minGroupPrice")/100;
							goods.nowPrice = NetworkUtils.subtract(goods.oldPrice, goods.coupon);
							
							goods.buyNo = json.getString("salesTip");
							// promotionRate is read with getDouble and passed with 0.001 as the
							// third argument.
							goods.profitMoney = NetworkUtils.calcProfit(goods.nowPrice,json.getDouble("promotionRate"),0.001);
							if (!(goods.nowPrice < 0.0)) {
								list.add(goods);
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return list;
	}
	
	/**
	 * Returns null when the platform is unknown or any check fails, and otherwise a Goods built
	 * from one element; unlike the list parser, no negative-price filter is applied.
	 */
	public static Goods parseGoodsDetail(String platform , JSONObject object){
		Goods goods = null;
		switch (platform) {
		case "京东" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						goods = new Goods();
						// Only the first data element is used; any further elements are ignored.
						JSONObject json = data.getJSONObject(0);
						goods.goodsType = platform;
						goods.skuId = json.getString("skuId");
						goods.title = json.getString("goodsName");
						goods.imageUrl = json.getString("imgUrl");
						goods.nowPrice = json.getDouble("unitPrice") == null ? 0.0 : json.getDouble("unitPrice");
						goods.oldPrice = json.getDouble("wlUnitPrice") == null ? 0.0 : json.getDouble("wlUnitPrice");
						goods.buyNo = json.getString("inOrderCount");
						// Here the coupon is derived rather than read: NetworkUtils.subtract gets
						// oldPrice and nowPrice, the reverse of the list parser, which derives
						// nowPrice from the coupon.
						goods.coupon = NetworkUtils.subtract(goods.oldPrice, goods.nowPrice);
						goods.itemUrl = json.getString("materialUrl");
					}
				}
			}
			break;
		case "淘宝" :
		case "天猫" :
		case "all" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						goods = new Goods();
						JSONObject json = data.getJSONObject(0);
						// small_images wraps its pictures in an object whose string array holds
						// the URLs; each element is turned into text with toString, and imageUrls
						// is left untouched when the array is missing or empty.
						JSONObject smallObject = json.getJSONObject("small_images");
						if (smallObject != null) {
							JSONArray array = smallObject.getJSONArray("string");
							if (array != null && array.size() > 0) {
								List<String> list = new ArrayList<String>();
								for (Object image : array) {
								list.add(image.toString());	
								}
								goods.imageUrls = list;
							}
						}
						// The item's own user_type decides between 淘宝 and 天猫, so a request made
						// under all still yields a concrete platform label.
						goods.goodsType = json.getIntValue("user_type") == 0 ? "淘宝" : "天猫";
						goods.title = json.getString("title");
						goods.imageUrl = json.getString("pict_url");
						goods.itemUrl = json.getString("item_url");
						// Coupon dates are copied as received, without any epoch-millisecond
						// conversion.
						goods.startTime = json.getString("coupon_start_time");
						goods.endTime = json.getString("coupon_end_time");
						goods.oldPrice = json.getDouble("zk_final_price") == null ? 0.0 : json.getDouble("zk_final_price");
						goods.buyNo = json.getString("volume");
						goods.skuId = json.getString("num_iid");
						// coupon_fee is read with getDoubleValue, so a missing fee gives 0, and
						// there is no 减 text fallback in this parser.
						goods.coupon = json.getDoubleValue("coupon_fee");
						goods.nowPrice = NetworkUtils.subtract(goods.oldPrice, goods.coupon);
					}
				}
			}
			break;
		case "拼多多" :
			if (object != null && object.getBoolean("success")) {
				if (object.getIntValue("result") == 0) {
					JSONArray data = object.getJSONArray("data");
					if (data != null && data.size() > 0) {
						goods = new Goods();
						JSONObject json = data.getJSONObject(0);
						goods.goodsType = platform;
						goods.title = json.getString("goodsName");
						goods.skuId = json.getString("goodsId");
						goods.imageUrl = json.getString("goodsImageUrl");
						// Unlike the list parser, the gallery URLs are collected into imageUrls
						// here.
						JSONArray array = json.getJSONArray("goodsGalleryUrls");
						if (array != null && array.size() > 0) {
							List<String> imageList = new ArrayList<>();
							for (Object image : array) {
								imageList.add(image.toString());
							}
							goods.imageUrls = imageList;
						}
						// The same division by 100 and second-to-millisecond date handling as in
						// the 拼多多 list branch apply.
						goods.coupon = json.getDouble("couponDiscount") == null ? 0.0 : json.getDouble("couponDiscount")/100;
						if (goods.coupon != 0) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							 goods.endTime = sdf.format(new Date(json.getLong("couponEndTime")*1000));
							 goods.startTime = sdf.format(new Date(json.getLong("couponStartTime")*1000));
						}
						goods.oldPrice = json.getDouble("minGroupPrice") == null ? 0.0 : json.getDouble("minGroupPrice")/100;
						goods.nowPrice = NetworkUtils.subtract(goods.oldPrice, goods.coupon);
						goods.buyNo = json.getString("salesTip");
					}
				}
			}
			break;
		default:
			break;
		}
		return goods;
	}
	
	/**
	 * 解析我的收藏
	 */
	public static List<Goods> parseCollectGoodsList(JSONObject object){
		// Favourites arrive with prices already stated by the server, so off_fee, off_price and
		// old_price are copied as they are, and nothing is derived or filtered.
		List<Goods> list = new ArrayList<Goods>();
		if( object != null && object.getBoolean("success")){
			if( object.getIntValue("result") == 0 ){
				JSONArray data = object.getJSONArray("data");
				if( data != null && data.size() > 0 ){
					for( int i = 0; i < data.size(); ++i ){
						Goods goods = new Goods();
						JSONObject json = data.getJSONObject(i);
						// platform supplies goodsType for each row, so the label can differ from
						// row to row.
						goods.goodsType = json.getString("platform");
						goods.title = json.getString("pro_name");
						goods.skuId = json.getString("pro_id");
						goods.imageUrl = json.getString("img");
						goods.coupon = json.getDouble("off_fee");
						goods.nowPrice = json.getDouble("off_price");
						goods.oldPrice = json.getDouble("old_price");
						goods.buyNo = json.getString("buy_num");
						// The favourite record's own id is kept as collectId, apart from the
						// product id held in skuId.
						goods.collectId = json.getString("id");
						goods.couponClickUrl = json.getString("coupon_url");
						goods.itemUrl = json.getString("pro_url");
						goods.endTime = json.getString("coupon_end_date");
						goods.startTime = json.getString("coupon_start_date");
						list.add(goods);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 解析提现明细
	 */
	public static List<AtCashNote> parseAtCashNotes( JSONObject object ){
		// Each row is copied field by field; dx_money becomes coupon, and the two discount_valid
		// dates give the coupon period.
		List<AtCashNote> list = new ArrayList<AtCashNote>();
		if( object != null && object.getBoolean("success")){
			if( object.getIntValue("result") == 0 ){
				JSONArray data = object.getJSONArray("data");
				if( data != null && data.size() > 0 ){
					for( int i = 0; i < data.size(); ++i ){
						AtCashNote note = new AtCashNote();
						JSONObject json = data.getJSONObject(i);
						note.orderNo = json.getString("order_no");
						note.coupon = json.getDouble("dx_money");
						note.date = json.getString("create_time");
						note.couponStartDate = json.getString("discount_valid_start_date");
						note.couponEndDate = json.getString("discount_valid_end_date");
						note.plateForm = json.getString("platform");
						note.skuId = json.getString("pro_id");
						note.sku_name = json.getString("pro_name");
						note.proImage = json.getString("pro_img");
						list.add(note);
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Reads top-up records in server order: create_time, card_no and recharge_money for each row.
	 */
	public static List<AddNote>parseAddNotes( JSONObject object ){
		List<AddNote> list = new ArrayList<AddNote>();
		if( object != null && object.getBoolean("success")){
			if( object.getIntValue("result") == 0 ){
				JSONArray data = object.getJSONArray("data");
				if( data != null && data.size() > 0 ){
					for( int i = 0; i < data.size(); ++i ){
						AddNote note = new AddNote();
						JSONObject json = data.getJSONObject(i);
						note.cardDate = json.getString("create_time");
						note.cardNo = json.getString("card_no");
						note.money = json.getDouble("recharge_money");
						list.add(note);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 解析我的提现
	 */
	public static List<CashAdvanceNote>parseCashAdvanceNotes( JSONObject object ){
		// In withdrawal rows, order_no is stored as advanceName and payee_acc as alipayNo; status
		// is an int that becomes 0 when missing.
		List<CashAdvanceNote> list = new ArrayList<CashAdvanceNote>();
		if( object != null && object.getBoolean("success")){
			if( object.getIntValue("result") == 0 ){
				JSONArray data = object.getJSONArray("data");
				if( data != null && data.size() > 0 ){
					for( int i = 0; i < data.size(); ++i ){
						CashAdvanceNote note = new CashAdvanceNote();
						JSONObject json = data.getJSONObject(i);
						note.advanceName = json.getString("order_no");
						note.alipayNo = json.getString("payee_acc");
						note.date = json.getString("create_time");
						note.status = json.getIntValue("status");
						note.money = json.getDouble("draw_money");
						list.add(note);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * busi_name and busi_id are copied for each row, with busi_id landing in the int field free.
	 */
	public static List<SignInfo>parseSignInfos(JSONObject data ){
		List<SignInfo> list = new ArrayList<SignInfo>();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				 JSONArray array = data.getJSONArray("data");
				 if( array != null && array.size() > 0 ){
					 for( int i = 0; i < array.size() ; ++i ){
						 SignInfo info = new SignInfo();
						 JSONObject json = array.getJSONObject(i);
						 info.name = json.getString("busi_name");
						 info.free = json.getIntValue("busi_id");
						 list.add(info);
					 }
				 }
			}
		}
		return list;
	}
	
	/**
	 * isDetailOpen and inviteFriendNum are not in the response and start as false and 0 for every
	 * friend; the five fee keys map to the profit fields.
	 */
	public static List<FriendInfo> parseFriendInfos(JSONObject data ){
		List<FriendInfo> list = new ArrayList<FriendInfo>();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONArray array = data.getJSONArray("data");
				if( array != null && array.size() > 0 ){
					for( int i = 0 ; i < array.size() ; ++i ){
						FriendInfo friend = new FriendInfo();
						JSONObject json = array.getJSONObject(i);
						friend.totalProfit = json.getDouble("total_fee");
						friend.todayProfit = json.getDouble("day_fee");
						friend.isDetailOpen = false;
						friend.inviteFriendNum = 0;
						friend.lastMonthJieSuan = json.getDouble("last_month_settle_fee");
						friend.lastMonthProfit = json.getDouble("last_month_fee");
						friend.tel = json.getString("tel");
						friend.monthProfit = json.getDouble("month_fee");
						list.add(friend);
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Always returns a MyProfitInfo; when the checks fail its fields keep their default values,
	 * and missing fee keys read as 0.0.
	 */
	public static MyProfitInfo parseProfitInfo(JSONObject data){
		MyProfitInfo info = new MyProfitInfo();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				// data is dereferenced without a null test, so this parser expects data to be
				// present whenever result is 0.
				JSONObject re = data.getJSONObject("data");
				info.allProfit = re.getDouble("total_fee") == null ? 0.0 : re.getDouble("total_fee");
				info.friendNum = re.getIntValue("friends_num");
				info.monthProfit = re.getDouble("month_fee") == null ? 0.0 : re.getDouble("month_fee");
				info.todayProfit = re.getDouble("day_fee") == null ? 0.0 : re.getDouble("day_fee");
			}
		}
		return info;
	}
	
	/**
	 * Returns a fresh UpMember even on failure, so callers cannot use null to tell a failed call
	 * from an empty one.
	 */
	public static UpMember parseUpMember(JSONObject data){
		UpMember member = new UpMember();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONObject obj = data.getJSONObject("data");
				member.nickName = obj.getString("nick_name") == null ? "" : obj.getString("nick_name");
				member.tel = obj.getString("tel") == null ? "" : obj.getString("tel");
				member.memberId = obj.getLongValue("parent_mem_id");
				// A parent_mem_id of 0, which is also what a missing id reads as, clears tel while
				// keeping nickName.
				if( member.memberId == 0 ){
					member.tel = "";
				}
			}
		}
		return member;
	}
	
	/**
	 * Always returns a MyWallet; when the checks fail, all fields keep their defaults.
	 */
	public static MyWallet parseWallet(JSONObject data){
		MyWallet wallet = new MyWallet();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONObject obj = data.getJSONObject("data");
				// The fee amounts default to 0.0 when absent, and balance is not read but computed
				// from total_fee and total_draw_fee through NetworkUtils.subtract.
				double dra = obj.getDouble("total_draw_fee") == null ? 0.0 : obj.getDouble("total_draw_fee");
				double total = obj.getDouble("total_fee") == null ? 0.0 : obj.getDouble("total_fee");
				wallet.accountMoney = obj.getDouble("draw_fee") == null ? 0.0 : obj.getDouble("draw_fee");
				wallet.balance = NetworkUtils.subtract(total, dra);
				wallet.willProfit = obj.getDouble("total_fee_not") == null ? 0.0 : obj.getDouble("total_fee_not");
			}
		}
		return wallet;
	}
	
	/**
	 * On success, service_id and id become serviceId and memberId; otherwise both stay as the new
	 * bean holds them.
	 */
	public static CheckVipCodeResult parseVipCodeResult(JSONObject data){
		CheckVipCodeResult result = new CheckVipCodeResult();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONObject obj = data.getJSONObject("data");
				result.serviceId = obj.getString("service_id");
				result.memberId = obj.getString("id");
			}
		}
		return result;
	}
	
	/**
	 * union_center_id becomes id and the row's own id becomes parentId, so the name id means
	 * different things on the two sides.
	 */
	public static CheckServiceCodeResult parseServiceCodeResult(JSONObject data){
		CheckServiceCodeResult result = new CheckServiceCodeResult();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONObject obj = data.getJSONObject("data");
				result.id = obj.getString("union_center_id");
				result.parentId = obj.getString("id");
			}
		}
		return result;
	}
	
	/**
	 * isService is set true only when data exists; a successful response with null data sets it
	 * false, while failed checks leave it at its default.
	 */
	public static ServiceCheckResult parseServiceCheckResult(JSONObject data){
		ServiceCheckResult result = new ServiceCheckResult();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONObject object = data.getJSONObject("data");
				if( object == null ){
					result.isService = false;
				}else{
					result.isService = true;
					result.status = object.getIntValue("status");
					result.money  = object.getDouble("innet_fee");
					result.orderNo = object.getString("order_no");
					result.serviceId = object.getLongValue("id");
					// The level comes from the garade key as spelled, with an empty string when
					// missing.
					result.level = object.getString("garade") == null ? "" : object.getString("garade");
				}
			}
		}
		return result;
	}
	
	/**
	 * innet_fee and order_no are copied from data, which must be present when result is 0.
	 */
	public static RegisterServiceInfo parseRegisterServiceInfo(JSONObject data){
		RegisterServiceInfo info = new RegisterServiceInfo();
		if( data != null && data.getBoolean("success")){
			if( data.getIntValue("result") == 0 ){
				JSONObject obj = data.getJSONObject("data");
				info.money = obj.getDouble("innet_fee");
				info.orderNo = obj.getString("order_no");
			}
		}
		return info;
	}
	
	public static List<MyInviteNote> parseInviteNotes(JSONObject data){
        List<MyInviteNote> list = new ArrayList<MyInviteNote>();
        if( data != null && data.getBoolean("success")){
        	if( data.getIntValue("result") == 0 ){
        		JSONArray array = data.getJSONArray("data");
        		if( array != null && array.size() > 0 ){
        			for( int i = 0 ; i < array.size() ; ++i ){
        				MyInviteNote note = new MyInviteNote();
        				JSONObject json = array.getJSONObject(i);
        				note.userName = json.getString("name");
        				note.userNo = json.getString("tel");
        				note.date = json.getString("create_date");
        				// getCash is fixed at 200.0 for every invite note rather than read from
        				// the response.
        				note.getCash = 200.0;
        				list.add(note);
        			}
        		}
        	}
        }
        return list;
	}
	
	/**
	 * In sign-in records, create_time becomes date and money becomes points.
	 */
	public static List<MySignNote> parseSignNotes(JSONObject data){
		List<MySignNote> list = new ArrayList<MySignNote>();
		if( data != null && data.getBoolean("success")){
        	if( data.getIntValue("result") == 0 ){
        		JSONArray array = data.getJSONArray("data");
        		if( array != null && array.size() > 0 ){
        			for( int i = 0 ; i < array.size() ; ++i ){
        				MySignNote note = new MySignNote();
        				JSONObject json = array.getJSONObject(i);
        				note.date = json.getString("create_time");
        				note.points = json.getDouble("money");
        				list.add(note);
        			}
        		}
        	}
        }
		return list;
	}
	
    /**
     * signDay and isSign are both read as ints, so missing keys give 0 days and 0 for isCurrent.
     */
    public static ContinueDay parseContinueDay(JSONObject data){
    	ContinueDay day = new ContinueDay();
		if( data != null && data.getBoolean("success")){
        	if( data.getIntValue("result") == 0 ){
        		JSONObject json = data.getJSONObject("data");
        		day.continueDays = json.getIntValue("signDay");
        		day.isCurrent = json.getIntValue("isSign");
        	}
        }
		return day;
    }

    /**
     * These goods are labelled 自营, and only id, pro_name, pic and sale_price are read; oldPrice,
     * coupon and the other fields stay at their defaults.
     */
    public static List<Goods> parseSelfGoods(JSONObject data){
        List<Goods> list = new ArrayList<Goods>();
        if( data != null && data.getBoolean("success")){
            if( data.getIntValue("result") == 0 ){
                JSONArray array = data.getJSONArray("data");
                if( array != null && array.size() > 0 ){
                    for( int i = 0 ; i < array.size() ; ++i ){
                        Goods goods = new Goods();
                        JSONObject json = array.getJSONObject(i);
                        goods.goodsType = "自营" ;
                        goods.skuId = json.getString("id");
                        goods.title = json.getString("pro_name");
                        goods.imageUrl = json.getString("pic");
                        goods.nowPrice = json.getDoubleValue("sale_price");
                        list.add(goods);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds checkout data from one data object holding a memberAddress object and a list array of
     * items; when either part is absent, the matching PayOrderInfo field is left as the new bean
     * had it.
     */
    public static PayOrderInfo parsePayOrderInfo(JSONObject data){
        PayOrderInfo info = new PayOrderInfo();
        if( data != null && data.getBoolean("success")){
            if( data.getIntValue("result") == 0 ){
                JSONObject json = data.getJSONObject("data");
                JSONArray array = json.getJSONArray("list");
                JSONObject addressJson = json.getJSONObject("memberAddress");
                if( addressJson != null ){
                    MyAddress addres = new MyAddress();
                    addres.name = addressJson.getString("name");
                    // Missing numeric ids read as 0 through getLongValue.
                    addres.addId = addressJson.getLongValue("id");
                    addres.tel = addressJson.getString("tel");
                    addres.address = addressJson.getString("address");
                    addres.address_pre = addressJson.getString("address_pre");
					info.address = addres;
				}

                if( array != null && array.size() > 0 ){
                    List<OrderDetail> list = new ArrayList<OrderDetail>();

                    for( int i = 0 ; i < array.size() ; ++i ){
                        OrderDetail detail = new OrderDetail();
                        JSONObject object = array.getJSONObject(i);
						detail.imageUrl = object.getString("pic");
						detail.goodsName = object.getString("pro_name");
                        detail.oldPrice = object.getDoubleValue("original_price");
                        detail.price = object.getDoubleValue("price");
						detail.goodsNum = object.getIntValue("amount");
                        detail.goodsId = object.getLongValue("product_id");
						detail.normsId = object.getLongValue("sku_id");
						// pro_jifen is read as a long here, while parseOrders reads jifen as a
						// double into the same jb field.
						detail.jb = object.getLongValue("pro_jifen");
						detail.goodsLevel = object.getIntValue("level");
						detail.dkMoney = object.getDoubleValue("dk_amt");
                        list.add(detail);
                    }
					info.orders = list;
                }

            }
        }
        return  info;
    }

    /**
     * Each array element holds an order object and a detail array; the order header is parsed
     * first because its status and date are copied into every detail.
     */
    public static List<Order> parseOrders(JSONObject data){
        List<Order> list = new ArrayList<Order>();
        if( data != null && data.getBoolean("success")){
            if( data.getIntValue("result") == 0 ){
                JSONArray array = data.getJSONArray("data");
                if( array != null && array.size() > 0 ){
                    for( int i = 0 ; i < array.size() ; ++i ){
                        JSONObject json = array.getJSONObject(i);
                        Order order = new Order();

                        // ord is dereferenced without a check, so each element is expected to
                        // carry an order object.
                        JSONObject ord = json.getJSONObject("order");
                        order.orderBidNo = ord.getString("bid");
                        order.orderNo = ord.getString("order_no");
                        order.creatTime = ord.getString("create_date");
                        order.orderID = ord.getLongValue("id");
                        order.sumPrice = ord.getDoubleValue("total_money");
                        order.status = ord.getIntValue("status");
						order.pickUpCode = ord.getString("acc_code");
						order.isPickUp = ord.getIntValue("is_pick");

                        JSONArray detail = json.getJSONArray("detail");
                        if( detail != null && detail.size() > 0 ){

                            List<OrderDetail> orderDetails = new ArrayList<>();

                            for( int m = 0 ; m < detail.size() ; ++m ){
								OrderDetail orderDetail = new OrderDetail();
								JSONObject object = detail.getJSONObject(m);
								orderDetail.imageUrl = object.getString("pic");
								orderDetail.goodsName = object.getString("pro_name");
								orderDetail.price = object.getDoubleValue("price");
								orderDetail.goodsNum = object.getIntValue("amount");
								orderDetail.goodsId = object.getLongValue("id");
								orderDetail.norms = object.getString("attr_name");
								orderDetail.jb = object.getDoubleValue("jifen");
								orderDetail.goodsLevel = object.getIntValue("level");
								orderDetail.dkMoney = object.getDoubleValue("dk_amt");
								// Copying the status and creation date into each detail gives
								// every line item its parent's state.
								orderDetail.parentStatus = order.status;
								orderDetail.date = order.creatTime;
								orderDetails.add(orderDetail);
							}
                            order.orderDetails = orderDetails;
                        }
                        // An order is added even when its detail array is missing or empty;
                        // orderDetails then stays as the new Order had it.
                        list.add(order);
                    }
                }
            }
        }
        return  list;
    }

    /**
     * Reads the address book rows in server order; priority and id fall back to 0 when absent.
     */
    public static List<MyAddress> parseMyAddresses(JSONObject data){
        List<MyAddress> list = new ArrayList<MyAddress>();
        if( data != null && data.getBoolean("success")){
            if( data.getIntValue("result") == 0 ){
                JSONArray array = data.getJSONArray("data");
                if( array != null && array.size() > 0 ){
                    for( int i = 0 ; i < array.size() ; ++i ){
                        MyAddress address = new MyAddress();
                        JSONObject json = array.getJSONObject(i);
                        address.tel = json.getString("tel");
                        address.address = json.getString("address");
                        address.address_pre = json.getString("address_pre");
                        address.name = json.getString("name");
						address.priority = json.getIntValue("priority");
						address.addId = json.getLongValue("id");
                        list.add(address);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Unlike the other parsers, this one skips the success and result checks and reads data at
     * once; it returns a Goods with default fields when data is missing.
     */
    public static Goods parseSelfGoodsDetail(JSONObject object){
        Goods goods = new Goods();
        JSONObject data = object.getJSONObject("data");
        if( data != null ){
			goods.goodsType = "自营";
			goods.skuId = data.getString("id");
			goods.title = data.getString("pro_name");
			goods.imageUrl = data.getString("pic");
			goods.nowPrice = data.getDoubleValue("sale_price");
			goods.oldPrice = data.getDoubleValue("original_price");
			goods.buyNo = data.getString("count_sales");
			// pro_jifen is stored in coupon, and imageUrls gets a one-element list holding the
			// same pic as imageUrl.
			goods.coupon = data.getDoubleValue("pro_jifen");
			List<String> list = new ArrayList<>();
			list.add(data.getString("pic"));
			goods.imageUrls = list;
        }
        return goods;
    }

    /**
     * Reads a page of these goods: pic, original_price, sale_price, pro_name and id for each row,
     * with missing prices read as 0.
     */
    public static List<Goods> parseSelfGoodsPage(JSONObject json){
        List<Goods> list = new ArrayList<Goods>();
        if( json != null && json.getBoolean("success")){
            if( json.getInteger("result") == 0 ){
            	JSONArray data = json.getJSONArray("data");
            	if( data != null && data.size() > 0 ){
            		for( int i = 0 ; i < data.size() ; ++i ){
            			Goods goods = new Goods();
            			JSONObject object = data.getJSONObject(i);
            			goods.imageUrl = object.getString("pic");
            			goods.oldPrice = object.getDoubleValue("original_price");
            			goods.nowPrice = object.getDoubleValue("sale_price");
            			goods.title = object.getString("pro_name");
            			goods.skuId = object.getString("id");
            			list.add(goods);
            		}
            	}
            }
        }
        return list;
    }

    /**
     * Collects the pic value of each row in order; a row without pic adds a null entry, so the
     * list size always equals the array size.
     */
    public static List<String> parseImageUrls(JSONObject json){
    	List<String> list = new ArrayList<String>();
    	if( json != null && json.getBoolean("success")){
            if( json.getIntValue("result") == 0 ){
            	JSONArray data = json.getJSONArray("data");
            	if( data != null && data.size() > 0 ){
            		for( int i = 0 ; i < data.size() ; ++i ){
            			JSONObject object = data.getJSONObject(i);
            			list.add(object.getString("pic"));
            		}
            	}
            }
        }
    	return list;
    }


    /**
     * Reads a single item, with memo copied into goodsContent; failed checks or missing data
     * return a Goods with default fields rather than null.
     */
    public static Goods parseGoodsIntro(JSONObject json){
    	Goods goods = new Goods();
    	if( json != null && json.getBoolean("success")){
            if( json.getInteger("result") == 0 ){
            	JSONObject data = json.getJSONObject("data");
            	if( data != null ){
            		goods.imageUrl = data.getString("pic");
            		goods.oldPrice = data.getDoubleValue("original_price");
            		goods.nowPrice = data.getDoubleValue("sale_price");
            		goods.title = data.getString("pro_name");
            		goods.goodsContent = data.getString("memo");
            		goods.skuId = data.getString("id");
            	}
            }
        }
    	return goods;
    }

    /**
     * Cart rows start unchecked, are labelled 自营 and keep attr_name as the norm text; count_sales
     * is read as an int here, while other parsers keep sales as a string.
     */
    public static List<CartGoods> parseCartGoods(JSONObject json){
    	List<CartGoods> list = new ArrayList<CartGoods>();
    	if( json != null && json.getBoolean("success")){
            if( json.getInteger("result") == 0 ){
            	JSONArray data = json.getJSONArray("data");
            	if( data != null && data.size() > 0 ){
            		for( int i = 0 ; i < data.size() ; ++i ){
            			CartGoods cartGoods = new CartGoods();
            			JSONObject object = data.getJSONObject(i);
                        cartGoods.goodsType = "自营";
                        cartGoods.title = object.getString("pro_name");
                        cartGoods.imageUrl = object.getString("pic");
                        cartGoods.nowPrice = object.getDoubleValue("price");
                        cartGoods.oldPrice = object.getDoubleValue("original_price");
                        cartGoods.buyNo = object.getIntValue("count_sales");
                        cartGoods.num = object.getIntValue("amount");
                        cartGoods.isCheck = false;
                        // The cart row id is read from the carId key and the product id from id.
                        cartGoods.cartId = object.getLongValue("carId");
                        cartGoods.goodsId = object.getLongValue("id");
                        cartGoods.goodsNormStr = object.getString("attr_name");
                        list.add(cartGoods);
            		}
            	}
            }
        }
    	return list;
    }


    /**
     * Copies the seven payment parameters from data as strings, leaving them as the new bean holds
     * them when the checks fail.
     */
    public static WxPayBean parseWxPayBean(JSONObject json){
        WxPayBean bean = new WxPayBean();
        if( json != null && json.getBoolean("success")){
            if( json.getInteger("result") == 0 ){
                JSONObject object = json.getJSONObject("data");
                bean.appid = object.getString("appid");
                bean.noncestr = object.getString("noncestr");
                bean.partnerid = object.getString("partnerid");
                bean.prepayid = object.getString("prepayid");
                bean.sign = object.getString("sign");
                // The package key goes into packageValue because package is a reserved word in
                // Java and cannot name a field.
                bean.packageValue = object.getString("package");
                bean.timestamp = object.getString("timestamp");
            }
        }
        return bean;
    }

}
