// The goods side of the shop-server stand-in (see ShopBackend): the affiliate catalogue of 淘宝, 天猫,
// 京东 and 拼多多 goods from seed.json, served in each feed's own key set, paged, filtered and sorted as
// the request asks; categories, brands, promotion links, the Taobao relation binding, and gas stations.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.ShopBackend.Envelope;
import static backend.ShopBackend.Fail;
import static backend.ShopBackend.Raw;
import static backend.ShopBackend.list;
import static backend.ShopBackend.obj;
import static backend.ShopBackend.page;
import static backend.ShopBackend.round2;
import static backend.ShopBackend.str;

class Catalogue {

    final ShopBackend shop;
    final JSONObject seed;
    final List<JSONObject> goods, cats, brands, stations;
    final Map<String, JSONObject> catByRela = new HashMap<>();
    final LocalDate couponStart = LocalDate.now().minusDays(1), couponEnd = LocalDate.now().plusDays(29);

    Catalogue(ShopBackend shop, JSONObject seed) {
        this.shop = shop;
        this.seed = seed;
        goods = list(seed, "goods");
        cats = list(seed, "categories");
        brands = list(seed, "brands");
        stations = list(seed, "stations");
        for (JSONObject c : cats) catByRela.put(c.getString("rela_id"), c);
    }

    // ---------------------------------------------------------------- item values

    static boolean taobao(JSONObject g) { return g.getString("platform").equals("淘宝") || g.getString("platform").equals("天猫"); }

    static double coupon(JSONObject g) { return g.getDoubleValue("coupon"); }

    static double price(JSONObject g) { return g.getDoubleValue("price"); }

    static double finalPrice(JSONObject g) { return round2(price(g) - coupon(g)); }

    static double commission(JSONObject g) { return finalPrice(g) * g.getDoubleValue("rate") / 100; }

    static String num(double v) { return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString(); }

    static String code(JSONObject g) {
        switch (g.getString("platform")) {
            case "天猫": return "tmall";
            case "京东": return "jd";
            case "拼多多": return "pdd";
            default: return "tb";
        }
    }

    static String itemUrl(JSONObject g) { return "http://item.shop.example/" + code(g) + "/" + g.getString("id"); }

    static String couponUrl(JSONObject g) { return coupon(g) > 0 ? "http://coupon.shop.example/" + code(g) + "/" + g.getString("id") : ""; }

    static String couponInfo(JSONObject g) { return coupon(g) > 0 ? "满" + num(Math.floor(price(g))) + "元减" + num(coupon(g)) + "元" : ""; }

    long millis(LocalDate d) { return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    JSONObject top(JSONObject c) {
        while (c != null && c.getIntValue("parent") != 0) {
            JSONObject p = null;
            for (JSONObject x : cats) if (x.getIntValue("id") == c.getIntValue("parent")) p = x;
            c = p;
        }
        return c;
    }

    int buttonType(JSONObject c) { return c.containsKey("button_type") ? c.getIntValue("button_type") : top(c).getIntValue("button_type"); }

    int proType(JSONObject g) { return buttonType(catByRela.get(g.getString("cat"))); }

    /** catIds holds one or more category ids (rela_id); an item is in a category or in one of its sub-categories. */
    boolean inCategory(JSONObject g, String catIds) {
        JSONObject c = catByRela.get(g.getString("cat"));
        for (String id : catIds.split(",")) {
            id = id.trim();
            if (id.isEmpty() || id.equals("0") || id.equals(c.getString("rela_id")) || id.equals(top(c).getString("rela_id"))) return true;
        }
        return false;
    }

    static boolean matches(JSONObject g, String keyword) {
        String k = keyword.trim().toLowerCase();
        return k.isEmpty() || g.getString("title").toLowerCase().contains(k) || g.getString("id").equals(k);
    }

    static boolean within(JSONObject q, String from, String to, double v) {
        return (str(q, from).isEmpty() || v >= Double.parseDouble(str(q, from))) && (str(q, to).isEmpty() || v <= Double.parseDouble(str(q, to)));
    }

    List<JSONObject> select(Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : goods) if (p.test(g)) l.add(g);
        return l;
    }

    /**
     * Sorts by the field that sortName names, in the direction sort names. The feeds spell them
     * differently: "price" + "asc"/"desc", a combined "total_sales_des"/"price_asc", or 拼多多's codes
     * 3/4 price, 5/6 sales, 7/8 commission (odd ascending). No field keeps the catalogue's order.
     */
    static void sort(List<JSONObject> l, String name, String dir) {
        if (name.matches("asc|desc") && !dir.matches("asc|desc")) {
            String t = name; name = dir; dir = t;
        }
        boolean asc = dir.equals("asc");
        Matcher m = Pattern.compile("(.*)_(des|desc|asc)").matcher(dir);
        if (m.matches()) {
            name = m.group(1);
            asc = m.group(2).equals("asc");
        } else if (dir.matches("[1-8]")) {
            int c = Integer.parseInt(dir);
            name = c <= 2 ? "" : c <= 4 ? "price" : c <= 6 ? "sales" : "commission";
            asc = c % 2 == 1;
        }
        Function<JSONObject, Double> key = name.contains("coupon") ? Catalogue::coupon
                : name.contains("price") ? Catalogue::finalPrice
                : name.contains("volume") || name.contains("sales") || name.contains("OrderCount") ? g -> g.getDoubleValue("volume")
                : name.contains("commi") ? Catalogue::commission : null;
        if (key != null) l.sort(asc ? Comparator.comparing(key) : Comparator.comparing(key).reversed());
    }

    /** The filters of jiekou/getProCouponLocal and tb/union/getOptionalList. */
    List<JSONObject> couponGoods(JSONObject q, boolean taobaoOnly) {
        int type = q.getIntValue("type"), proType = q.getIntValue("proType");
        String tag = type == 0 ? null : type == 5 ? "banner" : type == 3 ? "haohuo" : "type" + type;
        Boolean tmall = q.getBoolean("isTmall");
        String seller = str(q, "sellerId").trim();
        List<JSONObject> l = select(g -> (!taobaoOnly || taobao(g))
                && (tmall == null || tmall == g.getString("platform").equals("天猫"))
                && matches(g, str(q, "keyword")) && inCategory(g, str(q, "catIds"))
                && (seller.isEmpty() || seller.equals("0") || seller.equals(g.getString("seller")))
                && (proType == 0 || proType(g) == proType)
                && (tag == null || g.getJSONArray("tags").contains(tag))
                && within(q, "startCouponFee", "endCouponFee", coupon(g))
                && within(q, "startCouponPrice", "endCouponPrice", finalPrice(g))
                && within(q, "startRate", "endRate", g.getDoubleValue("rate")));
        sort(l, str(q, "sortName"), str(q, "sort"));
        return l;
    }

    /** A channel list: the items of a channel, of the category proType when it is not 0. */
    Object channel(JSONObject q, Predicate<JSONObject> inChannel) {
        int proType = q.getIntValue("proType");
        List<JSONObject> l = select(g -> inChannel.test(g) && (proType == 0 || proType(g) == proType));
        sort(l, str(q, "sortName"), str(q, "sort"));
        return shape(page(l, q, "page"), this::snake);
    }

    static JSONArray arr(Object... items) { return new JSONArray(Arrays.asList(items)); }

    static JSONArray shape(JSONArray items, Function<JSONObject, JSONObject> f) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.add(f.apply((JSONObject) o));
        return a;
    }

    JSONObject find(String id, String platform) {
        for (JSONObject g : goods) {
            if (g.getString("id").equals(id.trim()) && (platform == null || g.getString("platform").equals(platform))) return g;
        }
        throw new Fail("商品不存在或已下架");
    }

    // ---------------------------------------------------------------- the feeds' key sets

    /** The local feed's snake_case item (also read by the "all" parser, which takes type 2/3 as 京东/拼多多). */
    JSONObject snake(JSONObject g) {
        String p = g.getString("platform");
        return obj("type", p.equals("京东") ? 2 : p.equals("拼多多") ? 3 : p.equals("天猫") ? 1 : 0, "user_type", p.equals("天猫") ? 1 : 0,
                "title", g.get("title"), "num_iid", g.get("id"), "pict_url", g.get("img"), "coupon_fee", coupon(g),
                "coupon_info", couponInfo(g), "item_url", itemUrl(g), "coupon_start_time", couponStart.toString(),
                "coupon_end_time", couponEnd.toString(), "coupon_click_url", couponUrl(g), "zk_final_price", price(g),
                "volume", g.get("volume"), "commission_rate", g.get("rate"));
    }

    /** The Taobao union search item (camelCase; commissionRate in hundredths of a percent). */
    JSONObject camel(JSONObject g) {
        return obj("userType", g.getString("platform").equals("天猫") ? 1 : 0, "title", g.get("title"), "itemId", g.get("id"),
                "pictUrl", g.get("img"), "couponFee", coupon(g), "couponInfo", couponInfo(g), "itemUrl", itemUrl(g),
                "couponStartTime", couponStart.toString(), "couponEndTime", couponEnd.toString(), "couponShareUrl", couponUrl(g),
                "zkFinalPrice", price(g), "volume", g.get("volume"), "commissionRate", g.getDoubleValue("rate") * 100);
    }

    /** The JD union item; coupon times in epoch milliseconds. */
    JSONObject jd(JSONObject g) {
        JSONObject o = obj("skuName", g.get("title"), "skuId", g.get("id"), "materialUrl", itemUrl(g),
                "imageInfo", arr(obj("imageList", arr(obj("url", g.get("img"))))), "priceInfo", arr(obj("price", price(g))),
                "inOrderCount30Days", g.get("volume"), "commissionInfo", arr(obj("commissionShare", g.get("rate"))));
        if (coupon(g) > 0) {
            o.put("couponInfo", arr(obj("couponList", arr(obj("link", couponUrl(g), "discount", coupon(g),
                    "getStartTime", millis(couponStart), "getEndTime", millis(couponEnd))))));
        }
        return o;
    }

    /** The Pinduoduo DDK item; amounts in cents, times in epoch seconds, promotionRate in per mille. */
    JSONObject pdd(JSONObject g) {
        return obj("goodsName", g.get("title"), "goodsId", g.get("id"), "goodsThumbnailUrl", g.get("img"),
                "goodsImageUrl", g.get("img"), "goodsGalleryUrls", arr(g.get("img")),
                "couponDiscount", Math.round(coupon(g) * 100), "couponStartTime", millis(couponStart) / 1000,
                "couponEndTime", millis(couponEnd) / 1000, "minGroupPrice", Math.round(price(g) * 100),
                "salesTip", String.valueOf(g.get("volume")), "promotionRate", Math.round(g.getDoubleValue("rate") * 10));
    }

    JSONObject jdDetail(JSONObject g) {
        return obj("skuId", g.get("id"), "goodsName", g.get("title"), "imgUrl", g.get("img"), "unitPrice", finalPrice(g), "wlUnitPrice", price(g),
                "inOrderCount", g.get("volume"), "materialUrl", itemUrl(g));
    }

    JSONObject tbDetail(JSONObject g) {
        JSONObject o = snake(g);
        o.put("small_images", obj("string", arr(g.get("img"))));
        return o;
    }

    JSONObject detail(String platform, JSONObject g) {
        return platform.equals("京东") ? jdDetail(g) : platform.equals("拼多多") ? pdd(g) : tbDetail(g);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    JSONObject station(String gasId) {
        for (JSONObject s : stations) if (s.getString("gasId").equals(gasId.trim())) return s;
        return null;
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        Map<String, ShopBackend.Handler> r = shop.routes;
        r.put("/taoke/jiekou/localCategory", (q, ex) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : cats) {
                if (c.getString("parent").equals(str(q, "parentId").trim())) {
                    a.add(obj("rela_id", c.get("rela_id"), "category_name", c.get("category_name"), "id", c.get("id"),
                            "img", c.get("img"), "button_type", buttonType(c)));
                }
            }
            if (a.isEmpty()) throw new Fail("暂无分类");
            Envelope e = new Envelope(a, "操作成功");
            e.put("accessUrl", seed.getString("categoryImageUrl"));
            return e;
        });
        r.put("/app/jd/union/getCateGory", (q, ex) -> {
            JSONArray a = new JSONArray();
            JSONObject parent = catByRela.get(str(q, "parentId").trim());
            for (JSONObject c : cats) {
                if (parent == null ? c.getIntValue("parent") == 0 : c.getIntValue("parent") == parent.getIntValue("id")) {
                    a.add(obj("name", c.get("category_name"), "id", c.get("rela_id")));
                }
            }
            return a;
        });
        r.put("/app/pdd/ddk/getPddCate", (q, ex) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : cats) if (c.getIntValue("parent") == 0) a.add(obj("catName", c.get("category_name"), "catId", c.get("rela_id")));
            return a;
        });
        r.put("/taoke/jiekou/getProCouponLocal", (q, ex) -> shape(page(couponGoods(q, q.getIntValue("plateType") == 1), q, "page"), this::snake));
        r.put("/taoke/tb/union/getOptionalList", (q, ex) -> shape(page(couponGoods(q, true), q, "page"), this::camel));
        r.put("/app/jd/union/goodsQuery", (q, ex) -> {
            List<JSONObject> l = select(g -> g.getString("platform").equals("京东") && matches(g, str(q, "keyword"))
                    && inCategory(g, str(q, "cid1")) && (!str(q, "isCoupon").equals("1") || coupon(g) > 0));
            sort(l, str(q, "sortName"), str(q, "sort"));
            return shape(page(l, q, "pageIndex"), this::jd);
        });
        r.put("/app/pdd/ddk/goodsSearch", (q, ex) -> {
            boolean withCoupon = q.getBooleanValue("isCoupon");
            List<JSONObject> l = select(g -> g.getString("platform").equals("拼多多") && matches(g, str(q, "keyword"))
                    && inCategory(g, str(q, "optId")) && (!withCoupon || coupon(g) > 0));
            sort(l, "", str(q, "sort"));
            return shape(page(l, q, "pageIndex"), this::pdd);
        });
        r.put("/taoke/jiekou/getSellerList", (q, ex) -> {
            List<JSONObject> l = new ArrayList<>();
            String type = str(q, "type").trim();
            for (JSONObject b : brands) {
                if (type.isEmpty() || type.equals("0") || type.equals(b.getString("type"))) {
                    l.add(obj("id", b.get("id"), "shop_title", b.get("shop_title"), "seller_id", b.get("seller_id"), "img", b.get("img")));
                }
            }
            return page(l, q, "page");
        });
        for (String c : new String[]{"baokuan", "juhuasuan", "rexiao"}) {
            r.put("/taoke/jiekou/" + c, (q, ex) -> channel(q, g -> g.getJSONArray("tags").contains(c)));
        }
        r.put("/taoke/jiekou/jiuyuan", (q, ex) -> channel(q, g -> finalPrice(g) <= 9.9));
        r.put("/taoke/jiekou/query", (q, ex) -> channel(q, g -> true));
        r.put("/taoke/tb/union/getMaterial", (q, ex) ->
                shape(page(select(g -> g.getJSONArray("materials").contains(q.getIntValue("material_id"))), q, "page"), this::snake));
        r.put("/app/jd/union/goodsBySkuIds", (q, ex) -> {
            JSONArray a = new JSONArray();
            for (String id : str(q, "skuIds").split(",")) a.add(jdDetail(find(id, "京东")));
            return a;
        });
        r.put("/app/tb/union/proDetail", (q, ex) -> {
            JSONArray a = new JSONArray();
            for (String id : str(q, "proIds").split(",")) a.add(tbDetail(find(id, null)));
            return a;
        });
        r.put("/app/pdd/ddk/getPddProDetail", (q, ex) -> arr(pdd(find(str(q, "proId"), "拼多多"))));
        // The clipboard search: page carries the pasted keyword or goods id.
        r.put("/app/web/titleList", (q, ex) -> {
            String platform = str(q, "seatType");
            JSONArray a = new JSONArray();
            for (JSONObject g : select(g -> (platform.equals("all") ? taobao(g) : g.getString("platform").equals(platform))
                    && matches(g, str(q, "page")))) a.add(detail(platform, g));
            return a;
        });
        r.put("/app/jd/union/tgLinkBySubUnionId", (q, ex) -> {
            for (JSONObject g : goods) {
                if (g.getString("platform").equals("京东") && itemUrl(g).equals(str(q, "materialId"))) {
                    return obj("shortURL", "http://u.shop.example/jd/" + g.getString("id") + "?subUnionId=" + str(q, "subUnionId")
                            + (str(q, "couponUrl").isEmpty() ? "" : "&coupon=1"));
                }
            }
            throw new Fail("无效的商品链接");
        });
        r.put("/app/pdd/ddk/commonTgLink", (q, ex) -> obj("shortURL", "http://u.shop.example/pdd/"
                + find(str(q, "goodsId"), "拼多多").getString("id") + "?pid=" + str(q, "memberId")));
        // Taobao authorisation: getSionUrl hands out the stand-in authorisation page; its link goes to
        // tb/union/getRelation, which the app's web screen intercepts and posts (empty body) to bind.
        r.put("/app/tb/union/getSionUrl", (q, ex) -> ShopBackend.baseUrl(ex) + "tb/union/auth?memberId=" + shop.member(q).getString("id"));
        r.put("/app/tb/union/auth", (q, ex) -> new Raw(200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>淘宝授权</title></head>"
                + "<body><p>授权后可领取淘宝、天猫优惠券</p><a href=\"" + ShopBackend.baseUrl(ex) + "tb/union/getRelation?memberId="
                + shop.member(q).getString("id") + "\">同意授权</a></body></html>").getBytes(StandardCharsets.UTF_8)));
        r.put("/app/tb/union/getRelation", (q, ex) -> {
            JSONObject m = shop.member(q);
            if (m.getString("relation_id").isEmpty()) m.put("relation_id", String.valueOf(2000000000L + m.getLongValue("id")));
            return m.getString("relation_id");
        });
        // Gas stations: lng and lat carry the device's longitude and latitude; distance in meters.
        r.put("/app/ty/queryGasList", (q, ex) -> {
            double lat = q.getDoubleValue("lat"), lng = q.getDoubleValue("lng");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : stations) {
                l.add(obj("gasId", s.get("gasId"), "gasName", s.get("gasName"), "gasAddress", s.get("gasAddress"),
                        "gasLogoSmall", s.get("logo"), "gasLogoBig", s.get("logo"),
                        "distance", (double) Math.round(distance(lat, lng, s.getDoubleValue("lat"), s.getDoubleValue("lng"))),
                        "gasAddressLatitude", s.getString("lat"), "gasAddressLongitude", s.getString("lng"), "isInvoice", s.get("isInvoice"),
                        "provinceCode", s.get("provinceCode"), "cityCode", s.get("cityCode"), "countyCode", s.get("countyCode"),
                        "gasType", s.get("gasType"), "id", s.get("id")));
            }
            l.sort(Comparator.comparing(o -> o.getDoubleValue("distance")));
            return page(l, q, "page");
        });
        r.put("/app/ty/queryPrice", (q, ex) -> {
            JSONArray a = new JSONArray();
            for (String id : str(q, "gasIds").split(",")) {
                JSONObject s = station(id);
                if (s == null) continue;
                JSONArray oils = new JSONArray();
                for (JSONObject o : list(s, "oils")) {
                    JSONArray guns = new JSONArray();
                    for (Object gun : o.getJSONArray("guns")) guns.add(obj("gunNo", gun));
                    oils.add(obj("oilName", o.get("oilName"), "oilType", o.get("oilType"), "priceYfq", o.get("priceYfq"), "gunNos", guns));
                }
                a.add(obj("gasId", s.get("gasId"), "gasName", s.get("gasName"), "oilPriceList", oils));
            }
            return a;
        });
        r.put("/app/ty/queryUrl", (q, ex) -> {
            JSONObject m = shop.member(q), s = station(str(q, "gasId"));
            if (s == null) throw new Fail("油站不存在");
            for (JSONObject o : list(s, "oils")) {
                if (o.getJSONArray("guns").contains(q.getIntValue("gunNo"))) {
                    return "http://gas.shop.example/h5/refuel?gasId=" + s.getString("gasId") + "&gunNo=" + q.getIntValue("gunNo")
                            + "&oilName=" + java.net.URLEncoder.encode(o.getString("oilName"), "UTF-8") + "&memberId=" + m.getString("id");
                }
            }
            throw new Fail("油枪不存在");
        });
    }
}
