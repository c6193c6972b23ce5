// A stand-in for the app's shop server, for the tests and the start run: the member, wallet,
// shop and order server at https://api.shop.example/app/... and the goods feeds at
// http://taoke.example:9999/taoke/... . It answers every request that ApiClient sends (plus the
// tb/union/getRelation URL that WebActivity intercepts) from state kept in memory, seeded from
// seed.json on the class path. The app reaches it through the JVM proxy settings
// (http.proxyHost=127.0.0.1, http.proxyPort=port()), so each request line carries the absolute URL
// and the server routes on its path. HTTPS goes through https.proxyHost=127.0.0.1,
// https.proxyPort=tlsPort(): each CONNECT is joined to a TLS server on the same routes, whose
// certificate for api.shop.example is in shop.p12 (password "shopshop"); the client trusts it when
// that file is its javax.net.ssl.trustStore. SMS codes are printed on standard output, not sent.
// Payment is billing and is not rebuilt: wxpay/appUnifieldOrder and pay/orderPay hand out pay
// parameters for an unpaid order and never mark it paid.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopBackend {

    /** A business error: answered with HTTP 200, success false and msg, as the app expects. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    interface Handler { Object handle(JSONObject req, HttpExchange ex) throws Exception; }

    /** A handler's answer that is not JSON: a page or a picture. */
    static class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** A whole envelope, for a handler that sets msg or keys beside data. */
    static class Envelope extends JSONObject {
        Envelope(Object data, String msg) { super(true); put("success", true); put("result", 0); put("msg", msg); put("data", data); }
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    final Map<String, Handler> routes = new HashMap<>();
    final JSONObject seed;
    final Map<Long, JSONObject> members = new LinkedHashMap<>();
    final List<JSONObject> services = new ArrayList<>(), income = new ArrayList<>(), signs = new ArrayList<>(),
            recharges = new ArrayList<>(), draws = new ArrayList<>(), cash = new ArrayList<>(), collects = new ArrayList<>(),
            carts = new ArrayList<>(), orders = new ArrayList<>(), addresses = new ArrayList<>();
    final Map<String, JSONObject> cards = new HashMap<>();
    final Map<Long, JSONObject> products = new LinkedHashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    long nextId = 100;
    int seq;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnel;

    public static ShopBackend start(int port) throws IOException {
        ShopBackend b = new ShopBackend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        b.tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        b.tls.createContext("/", b::serve);
        b.tls.start();
        b.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(b::acceptTunnels);
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    /** The port of the HTTPS proxy, for https.proxyPort. */
    public int tlsPort() { return tunnel.getLocalPort(); }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    static SSLContext sslContext() throws IOException {
        char[] password = "shopshop".toCharArray();
        try (InputStream in = ShopBackend.class.getResourceAsStream("/shop.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The HTTPS proxy: answers each CONNECT, whatever host it names, and joins the connection to the TLS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> join(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void join(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int last = 0, b; last != 0x0D0A0D0A && (b = in.read()) != -1; ) last = last << 8 | b; // to the header's end
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(server, c));
            pipe(c, server);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run, "backend-tunnel");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** For tests: the last SMS code sent to a phone and not yet used (it is also printed on standard output). */
    public synchronized String smsCode(String tel) {
        String[] s = sms.get(tel);
        return s == null ? null : s[0];
    }

    /** For tests only: moves an order on (2 paid, 3 shipped, 4 done), as the pay notice and the shop would; no request does. */
    public synchronized void setOrderStatus(String orderNo, int status) { order(orderNo).getJSONObject("order").put("status", status); }

    public static void main(String[] args) throws IOException {
        ShopBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop backend listening on 127.0.0.1:" + b.port() + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + b.port() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + b.tlsPort() + ")");
    }

    ShopBackend() throws IOException {
        try (InputStream in = ShopBackend.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (JSONObject m : list(seed, "members")) {
            m.put("create_time", LocalDateTime.now().minusDays(m.getIntValue("daysAgo")).format(TIME));
            m.remove("daysAgo");
            members.put(m.getLong("id"), m);
        }
        services.addAll(list(seed, "services"));
        for (JSONObject i : list(seed, "income")) {
            i.put("date", LocalDate.now().minusDays(i.getIntValue("daysAgo")));
            income.add(i);
        }
        for (JSONObject c : list(seed, "cards")) cards.put(c.getString("card_no"), c);
        for (JSONObject p : list(seed, "products")) products.put(p.getLong("id"), p);
        accountRoutes();
        walletRoutes();
        shopRoutes();
        new Catalogue(this, seed).routes();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!(ex instanceof HttpsExchange) && "api.shop.example".equals(ex.getRequestHeaders().getFirst("Host"))) {
                ex.getResponseHeaders().set("Location", "https://api.shop.example" + ex.getRequestURI().getRawPath());
                send(ex, new Raw(301, "text/plain", new byte[0]));   // this host answers HTTPS only
                return;
            }
            Handler h = routes.get(path);
            if (h == null && path.startsWith("/app/upload/")) h = (r, e) -> upload(path.substring(12));
            if (h == null && "img.shop.example".equals(ex.getRequestHeaders().getFirst("Host"))) h = (r, e) -> picture();
            if (h == null) {
                send(ex, new Raw(404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JSONObject req = body.length == 0 || type.startsWith("multipart") ? new JSONObject()
                    : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    String[] p = kv.split("=", 2);
                    req.putIfAbsent(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
            }
            if (type.startsWith("multipart")) req.put("$body", body);
            Object data;
            JSONObject reply;
            try {
                synchronized (this) {
                    data = h.handle(req, ex);
                }
                reply = data instanceof Raw ? null : data instanceof Envelope ? (Envelope) data
                        : obj("success", true, "result", 0, "msg", "操作成功", "data", data);
            } catch (Fail f) {
                data = null;
                reply = obj("success", false, "result", 1, "msg", f.getMessage());
            }
            if (data instanceof Raw) {
                send(ex, (Raw) data);
            } else {
                // Every non-ASCII character is \\u-escaped: the upload reply is read one byte per char.
                String json = JSON.toJSONString(reply, SerializerFeature.BrowserCompatible,
                        SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, new Raw(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Raw r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        ex.getResponseBody().write(r.body);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static String str(JSONObject r, String key) {
        String s = r.getString(key);
        return s == null ? "" : s;
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** One page of rows; pages start at 1, and an empty page ends the list. */
    static JSONArray page(List<?> rows, JSONObject r, String pageKey) {
        int size = r.getIntValue("pageSize") > 0 ? r.getIntValue("pageSize") : 10;
        int from = Math.max(0, r.getIntValue(pageKey) - 1) * size;
        JSONArray a = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) a.add(rows.get(i));
        return a;
    }

    /** Rows of one member, newest first, with the member key taken out. */
    static List<JSONObject> rowsOf(List<JSONObject> rows, long memberId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : rows) {
            if (o.getLongValue("member") == memberId) {
                JSONObject c = new JSONObject(new LinkedHashMap<>(o));
                c.remove("member");
                l.add(c);
            }
        }
        Collections.reverse(l);
        return l;
    }

    /** The member named by memberId, sent as a string in most requests and as a number in two. */
    JSONObject member(JSONObject r) {
        String id = str(r, "memberId").trim();
        JSONObject m = id.matches("\\d{1,18}") ? members.get(Long.parseLong(id)) : null;
        if (m == null) throw new Fail("请先登录");
        return m;
    }

    JSONObject byTel(String tel) {
        for (JSONObject m : members.values()) if (m.getString("tel").equals(tel)) return m;
        return null;
    }

    /** The member record as the app reads it (ResponseParser.parseUserInfo). */
    static JSONObject user(JSONObject m) {
        JSONObject u = new JSONObject(true);
        for (String k : new String[]{"id", "tel", "pwd", "tj_code", "balance", "card_no", "pic", "nick_name",
                "ali_pay_no", "wx_pay_no", "relation_id"}) u.put(k, m.get(k));
        return u;
    }

    String number(String prefix) { return prefix + LocalDateTime.now().format(NO) + String.format("%04d", ++seq % 10000); }

    static String tel(JSONObject r, String key) {
        String t = str(r, key).trim();
        if (!t.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return t;
    }

    void checkSms(String tel, String code) {
        String[] s = sms.get(tel);
        if (s == null || !s[0].equals(code.trim()) || System.currentTimeMillis() > Long.parseLong(s[1])) {
            throw new Fail("验证码错误或已过期");
        }
        sms.remove(tel);
    }

    /** The active service record of a member, or null. */
    JSONObject activeService(long memberId) {
        for (JSONObject s : services) if (s.getLongValue("member") == memberId && s.getIntValue("status") == 2) return s;
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "https://" + (host == null ? "api.shop.example" : host) + "/app/";
    }

    // ---------------------------------------------------------------- members, SMS, service centres

    private void accountRoutes() {
        routes.put("/app/web/dologin", (r, ex) -> {
            JSONObject m = byTel(str(r, "tel").trim());
            if (m == null || !m.getString("pwd").equals(str(r, "pwd"))) throw new Fail("手机号或密码错误");
            return user(m);
        });
        routes.put("/app/web/getSmsVerifierCode", (r, ex) -> {
            String tel = tel(r, "telNo");
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(tel, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
            System.out.println("[SMS] " + tel + " 验证码 " + code);
            return null;
        });
        routes.put("/app/web/saveUser", (r, ex) -> {
            String tel = tel(r, "telNo");
            if (byTel(tel) != null) throw new Fail("该手机号已注册");
            if (str(r, "pwd").isEmpty()) throw new Fail("密码不能为空");
            if (str(r, "nickName").trim().isEmpty()) throw new Fail("昵称不能为空");
            JSONObject inviter = str(r, "memberId").trim().matches("\\d{1,18}") ? members.get(Long.parseLong(str(r, "memberId").trim())) : null;
            if (inviter == null) throw new Fail("推荐人不存在");
            checkSms(tel, str(r, "code"));
            long id = ++nextId;
            JSONObject m = obj("id", id, "tel", tel, "pwd", str(r, "pwd"), "tj_code", String.format("AG%04d", id),
                    "nick_name", str(r, "nickName").trim(), "sex", str(r, "sex"), "balance", 0.0,
                    "card_no", "", "pic", "", "ali_pay_no", "", "wx_pay_no", "", "relation_id", "",
                    "parent", inviter.getLong("id"), "create_time", now());
            if (str(r, "serviceId").trim().matches("\\d{1,18}")) m.put("service_id", Long.parseLong(str(r, "serviceId").trim()));
            members.put(id, m);
            return null;
        });
        routes.put("/app/web/forget", (r, ex) -> {
            JSONObject m = byTel(tel(r, "telNo"));
            if (m == null) throw new Fail("该手机号未注册");
            if (str(r, "pwd").isEmpty()) throw new Fail("密码不能为空");
            checkSms(m.getString("tel"), str(r, "code"));
            m.put("pwd", str(r, "pwd"));
            return null;
        });
        // The Mine page shows tj_code and the share screen shows the phone: either is an invite code.
        routes.put("/app/web/queryTjCode", (r, ex) -> {
            String code = str(r, "tjCode").trim();
            for (JSONObject m : members.values()) {
                if (m.getString("tj_code").equalsIgnoreCase(code) || m.getString("tel").equals(code)) {
                    JSONObject s = activeService(m.getLongValue("id"));
                    return obj("id", m.get("id"), "service_id", s != null ? s.get("id") : m.get("service_id"));
                }
            }
            throw new Fail("邀请码不存在");
        });
        routes.put("/app/service/queryServiceCode", (r, ex) -> {
            String code = str(r, "serviceCode").trim();
            for (JSONObject s : services) {
                if (s.getString("service_code").equalsIgnoreCase(code) && s.getIntValue("status") == 2) {
                    return obj("union_center_id", s.get("union_center_id"), "id", s.get("id"));
                }
            }
            throw new Fail("服务商邀请码不存在");
        });
        routes.put("/app/service/memToService", (r, ex) -> {
            JSONObject m = member(r);
            long id = m.getLongValue("id");
            if (activeService(id) != null) throw new Fail("您已是服务商");
            JSONObject parent = null;
            for (JSONObject s : services) {
                if (s.getString("id").equals(str(r, "parentId")) && s.getString("union_center_id").equals(str(r, "unionCenterId"))
                        && s.getIntValue("status") == 2) parent = s;
            }
            if (parent == null) throw new Fail("服务商邀请信息无效");
            if (str(r, "serName").trim().isEmpty() || str(r, "address").trim().isEmpty()) throw new Fail("请填写完整信息");
            if (!str(r, "idCard").trim().matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
            String tel = tel(r, "telNo");
            services.removeIf(s -> s.getLongValue("member") == id);
            long sid = services.size() + 1;
            for (JSONObject s : services) sid = Math.max(sid, s.getLongValue("id") + 1);
            JSONObject s = obj("id", sid, "member", id, "service_code", String.format("S%04d", sid),
                    "union_center_id", parent.get("union_center_id"), "parent_id", parent.get("id"), "status", 1, "garade", "",
                    "innet_fee", seed.getDoubleValue("serviceFee"), "order_no", number("SV"), "ser_name", str(r, "serName").trim(),
                    "tel", tel, "id_card", str(r, "idCard").trim(), "address", str(r, "address").trim());
            services.add(s);
            return obj("innet_fee", s.get("innet_fee"), "order_no", s.get("order_no"));
        });
        // data null means "not a service provider".
        routes.put("/app/service/ifMemService", (r, ex) -> {
            long id = member(r).getLongValue("id");
            for (JSONObject s : services) {
                if (s.getLongValue("member") == id) {
                    return obj("status", s.get("status"), "innet_fee", s.get("innet_fee"), "order_no", s.get("order_no"),
                            "id", s.get("id"), "garade", s.get("garade"));
                }
            }
            return null;
        });
        routes.put("/app/my/upMemInfo", (r, ex) -> {
            JSONObject p = members.get(member(r).getLongValue("parent"));
            return p == null ? obj("parent_mem_id", 0, "tel", "", "nick_name", "")
                    : obj("parent_mem_id", p.get("id"), "tel", p.get("tel"), "nick_name", p.get("nick_name"));
        });
        routes.put("/app/web/saveMember", (r, ex) -> {
            JSONObject m = member(r);
            if (str(r, "nickName").trim().isEmpty()) throw new Fail("昵称不能为空");
            if (!str(r, "pic").isEmpty()) m.put("pic", str(r, "pic"));
            m.put("nick_name", str(r, "nickName").trim());
            if (!str(r, "sex").isEmpty()) m.put("sex", str(r, "sex"));
            m.put("email", str(r, "email"));
            return user(m);
        });
        routes.put("/app/web/webUpload", (r, ex) -> {
            byte[] body = (byte[]) r.get("$body");
            String text = body == null ? "" : new String(body, StandardCharsets.ISO_8859_1);
            int disp = text.indexOf("name=\"img\"");
            int start = text.indexOf("\r\n\r\n", Math.max(disp, 0));
            if (disp < 0 || start < 0) throw new Fail("no image");
            String boundary = text.substring(0, text.indexOf("\r\n"));
            int end = text.indexOf("\r\n" + boundary, start);
            if (end < 0) throw new Fail("bad upload");
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\"").matcher(text);
            String name = "u" + (uploads.size() + 1) + (fn.find() && fn.group(1) != null ? fn.group(1).toLowerCase() : ".jpg");
            uploads.put(name, java.util.Arrays.copyOfRange(body, start + 4, end));
            return baseUrl(ex) + "upload/" + name;
        });
    }

    /** An uploaded picture, served back at the URL web/webUpload returned (the app loads avatars from it). */
    private Object upload(String name) {
        byte[] b = uploads.get(name);
        return b == null ? new Raw(404, "text/plain", new byte[0])
                : new Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }

    /** The seed's pictures (http://img.shop.example/...): one plain placeholder, data/picture.png, for all. */
    private static Object picture() throws IOException {
        try (InputStream in = ShopBackend.class.getResourceAsStream("/picture.png")) {
            return new Raw(200, "image/png", readAll(in));
        }
    }

    // ---------------------------------------------------------------- sign-in, wallet, recharge, 抵现, withdrawals

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    int streak(long memberId, boolean[] today) {
        Set<String> days = new HashSet<>();
        for (JSONObject s : signs) if (s.getLongValue("member") == memberId) days.add(s.getString("create_time").substring(0, 10));
        LocalDate d = LocalDate.now();
        today[0] = days.contains(d.toString());
        if (!today[0]) d = d.minusDays(1);
        int n = 0;
        for (; days.contains(d.toString()); d = d.minusDays(1)) n++;
        return n;
    }

    /** Commission of a member: settled/unsettled totals and totals by period, optionally only from one friend. */
    Map<String, Double> earnings(long memberId, Long from) {
        Map<String, Double> e = new TreeMap<>();
        for (String k : new String[]{"total_fee", "total_fee_not", "day_fee", "month_fee", "last_month_fee", "last_month_settle_fee"}) e.put(k, 0.0);
        LocalDate today = LocalDate.now(), lastMonth = today.minusMonths(1);
        for (JSONObject i : income) {
            if (i.getLongValue("member") != memberId || from != null && i.getLongValue("from") != from) continue;
            double fee = i.getDoubleValue("fee");
            LocalDate d = (LocalDate) i.get("date");
            boolean settled = i.getBooleanValue("settled");
            boolean last = d.getYear() == lastMonth.getYear() && d.getMonth() == lastMonth.getMonth();
            e.merge(settled ? "total_fee" : "total_fee_not", fee, Double::sum);
            if (d.equals(today)) e.merge("day_fee", fee, Double::sum);
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) e.merge("month_fee", fee, Double::sum);
            if (last) e.merge("last_month_fee", fee, Double::sum);
            if (last && settled) e.merge("last_month_settle_fee", fee, Double::sum);
        }
        e.replaceAll((k, v) -> round2(v));
        return e;
    }

    /** Withdrawals that are applied for (1) or paid out (2) count against the wallet. */
    double drawn(long memberId, boolean pendingOnly) {
        double sum = 0;
        for (JSONObject d : draws) {
            int st = d.getIntValue("status");
            if (d.getLongValue("member") == memberId && (st == 1 || st == 2 && !pendingOnly)) sum += d.getDoubleValue("draw_money");
        }
        return round2(sum);
    }

    List<JSONObject> friends(long memberId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : members.values()) if (m.getLongValue("parent") == memberId) l.add(m);
        Collections.reverse(l);
        return l;
    }

    private void walletRoutes() {
        routes.put("/app/sign/signReward", (r, ex) -> seed.getJSONArray("signReward"));
        routes.put("/app/sign/markMembers", (r, ex) -> {
            boolean[] today = new boolean[1];
            int n = streak(member(r).getLongValue("id"), today);
            return obj("signDay", n == 0 ? 0 : (n - 1) % 7 + 1, "isSign", today[0] ? 1 : 0);
        });
        routes.put("/app/sign/signMembers", (r, ex) -> {
            JSONObject m = member(r);
            boolean[] today = new boolean[1];
            int n = streak(m.getLongValue("id"), today);
            if (today[0]) throw new Fail("今日已签到");
            List<JSONObject> rewards = list(seed, "signReward");
            int money = rewards.get(n % 7).getIntValue("busi_id");
            m.put("balance", round2(m.getDoubleValue("balance") + money));
            signs.add(obj("member", m.get("id"), "create_time", now(), "money", money));
            return user(m);
        });
        routes.put("/app/sign/signRecord", (r, ex) -> page(rowsOf(signs, member(r).getLongValue("id")), r, "page"));
        routes.put("/app/my/myWallet", (r, ex) -> {
            long id = member(r).getLongValue("id");
            Map<String, Double> e = earnings(id, null);
            return obj("total_fee", e.get("total_fee"), "total_draw_fee", drawn(id, false), "draw_fee", drawn(id, true),
                    "total_fee_not", e.get("total_fee_not"));
        });
        routes.put("/app/my/myIncome", (r, ex) -> {
            long id = member(r).getLongValue("id");
            Map<String, Double> e = earnings(id, null);
            return obj("total_fee", e.get("total_fee"), "month_fee", e.get("month_fee"), "day_fee", e.get("day_fee"),
                    "friends_num", friends(id).size());
        });
        routes.put("/app/my/myFriends", (r, ex) -> {
            long id = member(r).getLongValue("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : friends(id)) {
                JSONObject row = obj("tel", f.get("tel"));
                row.putAll(earnings(id, f.getLong("id")));
                row.remove("total_fee_not");
                rows.add(row);
            }
            return page(rows, r, "page");
        });
        routes.put("/app/my/myInvite", (r, ex) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : friends(member(r).getLongValue("id"))) {
                rows.add(obj("name", f.get("nick_name"), "tel", f.get("tel"), "create_date", f.get("create_time")));
            }
            return page(rows, r, "page");
        });
        routes.put("/app/web/recharge", (r, ex) -> {
            JSONObject m = member(r);
            JSONObject card = cards.get(str(r, "cardNo").trim());
            if (card == null) throw new Fail("卡号不存在");
            if (!card.getString("pwd").equals(str(r, "pwd").trim())) throw new Fail("卡密码错误");
            if (card.containsKey("used_by")) throw new Fail("该卡已使用");
            card.put("used_by", m.get("id"));
            m.put("balance", round2(m.getDoubleValue("balance") + card.getDoubleValue("money")));
            m.put("card_no", card.get("card_no"));
            recharges.add(obj("member", m.get("id"), "create_time", now(), "card_no", card.get("card_no"),
                    "recharge_money", card.get("money")));
            return user(m);
        });
        routes.put("/app/web/rechargeList", (r, ex) -> page(rowsOf(recharges, member(r).getLongValue("id")), r, "page"));
        routes.put("/app/my/getDrawFee", (r, ex) -> obj("drawFee", seed.getString("drawFeeText")));
        routes.put("/app/my/applyDraw", (r, ex) -> {
            JSONObject m = member(r);
            long id = m.getLongValue("id");
            double money = r.getDoubleValue("drawMoney");
            double available = round2(earnings(id, null).get("total_fee") - drawn(id, false));
            if (!(money > 0)) throw new Fail("提现金额必须大于0");
            if (money > available) throw new Fail("提现金额不能超过可提现余额" + available);
            String type = str(r, "accType");
            if (!type.equals("aliPay") && !type.equals("wxPay")) throw new Fail("请选择提现方式");
            if (str(r, "payee_acc").trim().isEmpty()) throw new Fail("请先绑定收款账号");
            draws.add(obj("member", id, "order_no", number("TX"), "payee_acc", str(r, "payee_acc").trim(), "acc_type", type,
                    "create_time", now(), "status", 1, "draw_money", round2(money)));
            return null;
        });
        routes.put("/app/my/myDrawList", (r, ex) -> page(rowsOf(draws, member(r).getLongValue("id")), r, "page"));
        routes.put("/app/my/bindPayeeAcc", (r, ex) -> {
            JSONObject m = member(r);
            String ali = str(r, "aliPayNo").trim(), wx = str(r, "wxPayNo").trim();
            if (ali.isEmpty() && wx.isEmpty()) throw new Fail("微信或支付宝不能都为空");
            checkSms(m.getString("tel"), str(r, "code"));
            m.put("ali_pay_no", ali);
            m.put("wx_pay_no", wx);
            return user(m);
        });
        routes.put("/app/web/cashOpt", (r, ex) -> {
            JSONObject m = member(r);
            double dx;
            try {
                dx = round2(Double.parseDouble(str(r, "dxMoney")));
            } catch (NumberFormatException e) {
                throw new Fail("抵现金额有误");
            }
            if (!(dx > 0)) throw new Fail("该商品暂无优惠券");
            if (m.getDoubleValue("balance") < dx) throw new Fail("抵现额度不足，请先充值");
            m.put("balance", round2(m.getDoubleValue("balance") - dx));
            cash.add(obj("member", m.get("id"), "order_no", number("DX"), "dx_money", dx, "create_time", now(),
                    "discount_valid_start_date", str(r, "startDate"), "discount_valid_end_date", str(r, "endDate"),
                    "platform", str(r, "platform"), "pro_id", str(r, "proId"), "pro_name", str(r, "proName"), "pro_img", str(r, "proImg")));
            return user(m);
        });
        routes.put("/app/web/cashList", (r, ex) -> page(rowsOf(cash, member(r).getLongValue("id")), r, "page"));
        // Collected goods: a snapshot of an affiliate item per (member, proId, platform).
        routes.put("/app/web/collect", (r, ex) -> {
            long id = member(r).getLongValue("id");
            // Already collected: success with data 0, which the app shows as msg.
            if (collectId(id, str(r, "proId"), str(r, "platform")) > 0) return new Envelope(0, "您已收藏过该商品");
            long cid = ++nextId;
            collects.add(obj("id", cid, "member", id, "platform", str(r, "platform"), "pro_id", str(r, "proId"),
                    "pro_name", str(r, "proName"), "img", str(r, "img"), "old_price", r.getDoubleValue("oldPrice"),
                    "off_price", r.getDoubleValue("offPirce"), "off_fee", r.getDoubleValue("offFee"), "buy_num", str(r, "buyNum"),
                    "pro_url", str(r, "proUrl"), "coupon_url", str(r, "couponUrl"),
                    "coupon_start_date", str(r, "couponStartDate"), "coupon_end_date", str(r, "couponEndDate")));
            return new Envelope(cid, "收藏成功");
        });
        routes.put("/app/web/ifCollect", (r, ex) -> collectId(member(r).getLongValue("id"), str(r, "proId"), str(r, "platform")));
        routes.put("/app/web/cancelCollect", (r, ex) -> {
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(str(r, "collectIds").split("\\s*,\\s*")));
            if (!collects.removeIf(c -> ids.contains(c.getString("id")))) throw new Fail("收藏不存在");
            return null;
        });
        routes.put("/app/web/collectList", (r, ex) -> page(rowsOf(collects, member(r).getLongValue("id")), r, "page"));
        routes.put("/app/web/collectNum", (r, ex) -> rowsOf(collects, member(r).getLongValue("id")).size());
    }

    long collectId(long memberId, String proId, String platform) {
        for (JSONObject c : collects) {
            if (c.getLongValue("member") == memberId && c.getString("pro_id").equals(proId) && c.getString("platform").equals(platform)) {
                return c.getLongValue("id");
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- own shop: goods, cart, orders, addresses, pay

    JSONObject product(String id) {
        JSONObject p = id.trim().matches("\\d{1,18}") ? products.get(Long.parseLong(id.trim())) : null;
        if (p == null) throw new Fail("商品不存在或已下架");
        return p;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject c = new JSONObject(true);
        for (String k : keys) c.put(k, o.get(k));
        return c;
    }

    JSONObject defaultAddress(long memberId) {
        List<JSONObject> l = rowsOf(addresses, memberId);
        for (JSONObject a : l) if (a.getIntValue("priority") == 1) return a;
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** web/orderZF and web/orderByAmontZF: an unpaid order (status 1) from "productId:amount,..." lines. */
    Object createOrder(JSONObject r, String address) {
        JSONObject m = member(r);
        long id = m.getLongValue("id");
        JSONArray detail = new JSONArray();
        double total = 0;
        for (String line : str(r, "products").split(",")) {
            if (line.trim().isEmpty()) continue;
            String[] p = line.split(":");
            JSONObject pr = product(p[0]);
            int amount = p.length > 1 && p[1].trim().matches("\\d{1,6}") ? Integer.parseInt(p[1].trim()) : 0;
            if (amount <= 0) throw new Fail("商品数量有误");
            total += amount * (pr.getDoubleValue("sale_price") - pr.getDoubleValue("dk_amt"));
            detail.add(obj("id", pr.get("id"), "pro_name", pr.get("pro_name"), "pic", pr.get("pic"), "price", pr.get("sale_price"),
                    "amount", amount, "attr_name", "", "jifen", pr.get("pro_jifen"), "level", pr.get("level"), "dk_amt", pr.get("dk_amt")));
        }
        if (detail.isEmpty()) throw new Fail("请选择商品");
        boolean pickUp = str(r, "isPick").equals("1");
        String no = number("");
        JSONObject order = obj("id", ++nextId, "bid", no, "order_no", no, "create_date", now(), "total_money", round2(total),
                "status", 1, "acc_code", pickUp ? String.format("%08d", random.nextInt(100000000)) : "", "is_pick", pickUp ? 1 : 0);
        orders.add(obj("member", id, "order", order, "detail", detail, "address", address, "tel", str(r, "tel"),
                "shouhuoren", str(r, "shouhuoren"), "memo", str(r, "memo"), "merchantId", r.getIntValue("merchantId")));
        for (Object o : detail) {
            JSONObject d = (JSONObject) o;
            JSONObject pr = products.get(d.getLong("id"));
            pr.put("count_sales", pr.getIntValue("count_sales") + d.getIntValue("amount"));
            if (r.getIntValue("type") == 1) carts.removeIf(c -> c.getLongValue("member") == id && c.getLongValue("product") == d.getLongValue("id"));
        }
        return no;
    }

    JSONObject order(String orderNo) {
        for (JSONObject o : orders) if (o.getJSONObject("order").getString("order_no").equals(orderNo.trim())) return o;
        throw new Fail("订单不存在");
    }

    JSONObject unpaid(String orderNo) {
        JSONObject o = order(orderNo);
        if (o.getJSONObject("order").getIntValue("status") != 1) throw new Fail("该订单不是待支付状态");
        return o;
    }

    private void shopRoutes() {
        String[] page = {"id", "pro_name", "pic", "sale_price", "original_price"};
        routes.put("/app/web/prolist", (r, ex) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : products.values()) rows.add(pick(p, page));
            return page(rows, r, "page");
        });
        routes.put("/app/web/proList", (r, ex) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : products.values()) {
                if (r.getIntValue("tuijian") != 1 || p.getIntValue("tuijian") == 1) rows.add(pick(p, page));
            }
            return page(rows, r, "page");
        });
        routes.put("/app/web/productDetail", (r, ex) -> pick(product(str(r, "productId")), "id", "pro_name", "pic", "sale_price",
                "original_price", "count_sales", "pro_jifen", "memo"));
        routes.put("/app/web/productPics", (r, ex) -> {
            JSONArray a = new JSONArray();
            for (Object pic : product(str(r, "productId")).getJSONArray("pics")) a.add(obj("pic", pic));
            return a;
        });
        routes.put("/app/web/saveMemCart", (r, ex) -> {
            long id = member(r).getLongValue("id");
            JSONObject p = product(str(r, "proid"));
            String sku = str(r, "skuId").trim();
            JSONObject row = null;
            for (JSONObject c : carts) {
                if (c.getLongValue("member") == id && c.getLongValue("product") == p.getLongValue("id") && c.getString("sku").equals(sku)) row = c;
            }
            if (row != null) row.put("amount", row.getIntValue("amount") + 1);
            else carts.add(obj("carId", ++nextId, "member", id, "product", p.get("id"), "sku", sku, "amount", 1));
            return rowsOf(carts, id).size();
        });
        routes.put("/app/web/getCartList", (r, ex) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : rowsOf(carts, member(r).getLongValue("id"))) {
                JSONObject p = products.get(c.getLong("product"));
                a.add(obj("carId", c.get("carId"), "id", p.get("id"), "pro_name", p.get("pro_name"), "pic", p.get("pic"),
                        "price", p.get("sale_price"), "original_price", p.get("original_price"), "count_sales", p.get("count_sales"),
                        "amount", c.get("amount"), "attr_name", ""));
            }
            return a;
        });
        // num is the new quantity; 0 removes the row.
        routes.put("/app/web/updateCart", (r, ex) -> {
            long id = member(r).getLongValue("id");
            int num = r.getIntValue("num");
            for (JSONObject c : carts) {
                if (c.getLongValue("member") == id && c.getString("carId").equals(str(r, "carId").trim())) {
                    if (num < 0) throw new Fail("商品数量有误");
                    if (num == 0) carts.remove(c);
                    else c.put("amount", num);
                    return null;
                }
            }
            throw new Fail("购物车商品不存在");
        });
        // type 1: the checked cart rows, by product id; type 2: one product bought directly, num of it.
        routes.put("/app/web/beforePay", (r, ex) -> {
            long id = member(r).getLongValue("id");
            JSONArray lines = new JSONArray();
            for (String pid : str(r, "skuIds").split(",")) {
                if (pid.trim().isEmpty()) continue;
                JSONObject p = product(pid);
                int amount = Math.max(1, r.getIntValue("num"));
                String sku = "0";
                if (r.getIntValue("type") == 1) {
                    JSONObject row = null;
                    for (JSONObject c : carts) if (c.getLongValue("member") == id && c.getLongValue("product") == p.getLongValue("id")) row = c;
                    if (row == null) throw new Fail("购物车中没有该商品");
                    amount = row.getIntValue("amount");
                    sku = row.getString("sku");
                }
                lines.add(obj("product_id", p.get("id"), "sku_id", sku.matches("\\d{1,18}") ? Long.parseLong(sku) : 0,
                        "pro_name", p.get("pro_name"), "pic", p.get("pic"), "price", p.get("sale_price"),
                        "original_price", p.get("original_price"), "amount", amount, "pro_jifen", p.get("pro_jifen"),
                        "level", p.get("level"), "dk_amt", p.get("dk_amt")));
            }
            if (lines.isEmpty()) throw new Fail("请选择商品");
            return obj("list", lines, "memberAddress", defaultAddress(id));
        });
        routes.put("/app/web/orderZF", (r, ex) -> createOrder(r, str(r, "selflite")));
        routes.put("/app/web/orderByAmontZF", (r, ex) -> createOrder(r, str(r, "address")));
        routes.put("/app/web/queryOrderList", (r, ex) -> {
            int status = r.getIntValue("status");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : rowsOf(orders, member(r).getLongValue("id"))) {
                if (status == 0 || o.getJSONObject("order").getIntValue("status") == status) rows.add(pick(o, "order", "detail"));
            }
            return page(rows, r, "page");
        });
        routes.put("/app/web/cancelorder", (r, ex) -> {
            JSONObject o = unpaid(str(r, "orderNo"));
            if (o.getLongValue("member") != member(r).getLongValue("id")) throw new Fail("订单不存在");
            o.getJSONObject("order").put("status", 5);
            return null;
        });
        routes.put("/app/web/queryAddrList", (r, ex) -> {
            List<JSONObject> l = rowsOf(addresses, member(r).getLongValue("id"));
            Collections.reverse(l);
            return l;
        });
        routes.put("/app/web/optAddress", (r, ex) -> {
            long id = member(r).getLongValue("id");
            long addId = r.getLongValue("addId");
            int priority = r.getIntValue("priority") == 1 ? 1 : 2;
            JSONObject a = null;
            for (JSONObject x : addresses) if (x.getLongValue("member") == id && x.getLongValue("id") == addId) a = x;
            if (addId != 0 && a == null) throw new Fail("地址不存在");
            // optFlag 0 deletes the address; 1 saves it (a new one when addId is 0).
            if (r.getIntValue("optFlag") == 0) {
                if (a == null) throw new Fail("地址不存在");
                addresses.remove(a);
                return null;
            }
            if (str(r, "name").trim().isEmpty() || str(r, "address").trim().isEmpty()) throw new Fail("请填写完整的收货信息");
            tel(r, "tel");
            if (a == null) addresses.add(a = obj("id", ++nextId, "member", id));
            if (priority == 1) for (JSONObject x : addresses) if (x.getLongValue("member") == id) x.put("priority", 2);
            a.putAll(obj("name", str(r, "name").trim(), "tel", str(r, "tel").trim(), "address", str(r, "address").trim(),
                    "address_pre", str(r, "address_pre").trim(), "priority", priority));
            return null;
        });
        // Billing stand-ins: pay parameters for an unpaid order; nothing here marks an order paid.
        JSONObject pay = seed.getJSONObject("pay");
        routes.put("/app/wxpay/appUnifieldOrder", (r, ex) -> {
            JSONObject o = unpaid(str(r, "orderNo"));
            Map<String, Object> p = new TreeMap<>();
            p.put("appid", pay.getString("wxAppId"));
            p.put("partnerid", pay.getString("wxPartnerId"));
            // The prepayid is built here from an MD5 of the order number and requestTime. A WeChat
            // Pay unified order instead receives its prepay_id from WeChat's own server.
            p.put("prepayid", "wx" + md5(o.getJSONObject("order").getString("order_no") + str(r, "requestTime")).substring(0, 28).toLowerCase());
            p.put("package", "Sign=WXPay");
            p.put("noncestr", md5(String.valueOf(random.nextLong())).substring(0, 16));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, Object> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            // The sign is an uppercase MD5 of the sorted key=value& string with nothing appended.
            // WeChat Pay's MD5 signing appends the merchant's API key as key=... to that string
            // before hashing.
            p.put("sign", md5(s.toString()));
            return new JSONObject(p);
        });
        routes.put("/app/pay/orderPay", (r, ex) -> {
            JSONObject o = unpaid(str(r, "orderNo")).getJSONObject("order");
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", pay.getString("aliAppId"));
            p.put("biz_content", obj("out_trade_no", o.get("order_no"), "total_amount", String.format("%.2f", o.getDoubleValue("total_money")),
                    "subject", "商品购买", "product_code", "QUICK_MSECURITY_PAY").toJSONString());
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now());
            p.put("version", "1.0");
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) s.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            // The sign is an MD5 hex digest of the sorted, URL-encoded parameters, even though
            // sign_type says RSA2. For Alipay, RSA2 means a SHA256-with-RSA signature, made with
            // the merchant's private key over the sorted string before its values are URL-encoded.
            return obj("orderSignStr", s + "sign=" + md5(s.toString()));
        });
    }
}
