// The stand-in for the app's backend (every path under /api/), which can't be had: a small HTTP server that
// keeps its state in memory, starts from seed.json beside it and computes every answer from the request and
// that state. Keys that start with "_" are the server's own and are never sent.
// Run it alone (after mvn test-compile):
//   java -cp target/test-classes:$HOME/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar stub.FinanceServer [port]
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves a JSON backend over HTTP from the in-memory state. handle sends paths outside /api/ to
 * file(), which renders a banner as a solid-colour PNG, returns uploaded order photos, or builds a
 * small zip under /download/. For /api/ paths, handle merges query and form-body parameters and
 * runs route while holding the instance lock. route's result becomes State "1" with Data; a
 * Refused thrown by need becomes State "0" with its Message; a null result gives 404, and other
 * runtime errors give 500. Account paths outside OPEN look up the Authorization header among the
 * tokens that login issues. SMS codes are stored per kind and phone and printed to stdout, and
 * code, demands, image, contractAddresses and setNewestVersion let a caller in the same JVM read
 * or steer that state.
 */
public class FinanceServer {
    private static final Set<String> OPEN = Set.of("login", "register", "checkPhone", "RetrieveVerify", "RetrievePassword");
    private static final String[] LISTS = {"_withdraws", "_commissions", "_addresses", "_cards", "_favorites",
            "_reservations", "_contracts", "_orders", "_buys"};
    private static final String[] PHOTOS = {"ImgIdCard1", "ImgIdCard2", "ImgBankCard", "ImgEvidence", "ImgContract1", "ImgContract2"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final PropertyFilter HIDE = (o, name, v) -> !name.startsWith("_");
    private static final Pattern BANNER = Pattern.compile("/img/banner(\\d+)\\.png");
    private static final Pattern ORDER_IMG = Pattern.compile("/img/order/(\\d+)/([1-6])");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final JSONObject consultant;
    private final List<JSONObject> goods, banners, articles, banks, users;
    private final List<Map<String, Object>> demands = new ArrayList<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private String newest;
    private int nextId = 1000;

    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    private FinanceServer(HttpServer http, JSONObject seed) {
        this.http = http;
        newest = seed.getString("newestVersion");
        consultant = seed.getJSONObject("consultant");
        goods = list(seed, "goods");
        banners = list(seed, "banners");
        articles = list(seed, "articles");
        banks = list(seed, "banks");
        users = list(seed, "users");
        for (JSONObject g : goods) {
            g.putIfAbsent("Goods_Names", g.getString("Goods_Name"));
            g.put("Goods_Attrs", JSON.toJSONString(g.getOrDefault("Goods_Attrs", new JSONArray())));
            g.put("Goods_Category_ID", g.getJSONObject("Goods_Category").getIntValue("Category_Id"));
            g.getJSONObject("Goods_Data").put("Goods_Id", g.get("Goods_ID"));
            g.putIfAbsent("Goods_Notices", new JSONArray());
        }
        users.forEach(this::prepare);
    }

    public static FinanceServer start(int port) {
        try (InputStream in = FinanceServer.class.getResourceAsStream("/stub/seed.json")) {
            if (in == null) throw new IllegalStateException("stub/seed.json is not on the class path");
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            FinanceServer server = new FinanceServer(http, seed);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The latest SMS code of a kind ("register", "retrieve", "trade") for a phone, or null. */
    public synchronized String code(String phone, String kind) {
        return codes.get(kind + " " + phone);
    }

    public synchronized void setNewestVersion(String version) {
        newest = version;
    }

    /** The demands filed through /api/common/AddDemand, oldest first. */
    public synchronized List<Map<String, Object>> demands() {
        List<Map<String, Object>> copy = new ArrayList<>();
        demands.forEach(d -> copy.add(new LinkedHashMap<>(d)));
        return copy;
    }

    /** The bytes uploaded for an order as photo type 1-6, or null. */
    public synchronized byte[] image(int orderId, int photoType) {
        for (JSONObject u : users)
            for (JSONObject o : list(u, "_orders"))
                if (o.getIntValue("OrderId") == orderId) return images(o).get(photoType);
        return null;
    }

    /** The address (TakeAddress) that each contract of a user goes to, newest first; null for a seeded one. */
    public synchronized List<String> contractAddresses(String phone) {
        List<String> r = new ArrayList<>();
        for (JSONObject u : users)
            if (u.getString("FinancialPhone").equals(phone))
                for (JSONObject c : list(u, "_contracts"))
                    r.add(c.containsKey("_address") ? c.getJSONObject("_address").getString("TakeAddress") : null);
        return r;
    }

    public static void main(String[] args) {
        FinanceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        JSONObject u = server.users.get(0);
        System.out.println("FinanceServer at " + server.url());
        System.out.println("user " + u.getString("FinancialPhone") + ", login password " + u.getString("_password")
                + ", trading password " + u.getString("_payPassword"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/api/")) {
                byte[] file = file(path);
                if (file == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(path, file), file);
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject answer;
            try {
                Object data;
                synchronized (this) {
                    data = route(path, p, ex.getRequestHeaders().getFirst("Authorization"));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = obj("State", "1", "Data", data);
            } catch (Refused r) {
                answer = obj("State", "0", "Message", r.getMessage());
            }
            String json = JSON.toJSONString(answer, HIDE, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> p, String token) {
        JSONObject u = null;
        if (path.startsWith("/api/account/") && !OPEN.contains(path.substring(13))) {
            u = tokens.get(token);
            need(u != null, "请先登录");
        }
        switch (path) {
            case "/api/account/login": {
                JSONObject user = byPhone(trim(p.get("account")));
                need(user != null, "该手机号未注册");
                need(user.getString("_password").equals(p.get("password")), "密码错误");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, user);
                user.put("LastLoginTime", now());
                return obj("token", t, "user", user);
            }
            case "/api/account/checkPhone": {
                String phone = phone(p);
                need(byPhone(phone) == null, "该手机号已注册");
                return sms(phone, "register");
            }
            case "/api/account/register": {
                String phone = phone(p);
                need(byPhone(phone) == null, "该手机号已注册");
                verify(phone, "register", p);
                need(!blank(p.get("password")), "登录密码不能为空");
                JSONObject user = obj("FinancialId", nextId++, "FinancialPhone", phone, "FinancialEmail", "",
                        "RecommendNum", trim(p.get("recommnum")), "RegisterTime", now(), "_password", p.get("password"));
                users.add(prepare(user));
                codes.remove("register " + phone);
                return true;
            }
            case "/api/account/RetrieveVerify": {
                String phone = phone(p);
                need(byPhone(phone) != null, "该手机号未注册");
                return sms(phone, "retrieve");
            }
            case "/api/account/RetrievePassword": {
                String phone = phone(p);
                JSONObject user = byPhone(phone);
                need(user != null, "该手机号未注册");
                verify(phone, "retrieve", p);
                need(!blank(p.get("password")), "新密码不能为空");
                user.put("_password", p.get("password"));
                codes.remove("retrieve " + phone);
                return true;
            }
            case "/api/account/ChangeVerify":
                return sms(ownPhone(u, p), "trade");
            case "/api/account/ChangeExchangePassword": {
                String phone = ownPhone(u, p);
                verify(phone, "trade", p);
                need(!blank(p.get("password")), "交易密码不能为空");
                u.put("_payPassword", p.get("password"));
                codes.remove("trade " + phone);
                return true;
            }
            case "/api/account/logout":
                tokens.remove(token);
                return true;
            case "/api/account/Funds":
                return obj("funds", obj("AvailableMoney", u.getBigDecimal("_money")),
                        "withdraws", list(u, "_withdraws"), "commissions", list(u, "_commissions"));
            case "/api/account/Withdraw": {
                BigDecimal amount = amount(p.get("amount"), "提现金额不正确");
                JSONObject card = find(list(u, "_cards"), "BFID", p.get("bfid"));
                need(card != null, "请选择银行卡");
                need(u.get("_payPassword") != null, "请先设置交易密码");
                need(u.getString("_payPassword").equals(p.get("verify")), "交易密码错误");
                need(amount.compareTo(u.getBigDecimal("_money")) <= 0, "余额不足");
                u.put("_money", u.getBigDecimal("_money").subtract(amount));
                list(u, "_withdraws").add(0, withdrawal(obj("WithdrawalsId", nextId++, "FinancialId", u.get("FinancialId"),
                        "WithdrawalsMoney", amount, "ApplyTime", now(), "Status", 1, "StatusDescription", "审核中"), card));
                return true;
            }
            case "/api/account/Bank":
                return list(u, "_cards");
            case "/api/account/AddBank":
                return add(list(u, "_cards"), card(p, obj("BFID", nextId++, "FinancialId", u.get("FinancialId"))));
            case "/api/account/ModifyBank":
                return card(p, own(list(u, "_cards"), "BFID", p.get("BFID"), "银行卡不存在"));
            case "/api/account/SetDefaultBank":
                return setDefault(list(u, "_cards"), own(list(u, "_cards"), "BFID", p.get("id"), "银行卡不存在"));
            case "/api/account/RemoveBank":
                return remove(list(u, "_cards"), own(list(u, "_cards"), "BFID", p.get("id"), "银行卡不存在"));
            case "/api/account/Address":
                return list(u, "_addresses");
            case "/api/account/AddAddress":
                return add(list(u, "_addresses"), address(p, obj("AddressId", nextId++, "FinancialId", u.get("FinancialId"))));
            case "/api/account/ModifyAddress": {
                JSONObject a = address(p, own(list(u, "_addresses"), "AddressId", p.get("AddressId"), "地址不存在"));
                if (num(p.get("IsDefault"), 0) == 2) setDefault(list(u, "_addresses"), a);
                else if (!blank(p.get("IsDefault"))) a.put("IsDefault", num(p.get("IsDefault"), 1));
                return a;
            }
            case "/api/account/SetDefaultAddress":
                return setDefault(list(u, "_addresses"), own(list(u, "_addresses"), "AddressId", p.get("id"), "地址不存在"));
            case "/api/account/RemoveAddress":
                return remove(list(u, "_addresses"), own(list(u, "_addresses"), "AddressId", p.get("id"), "地址不存在"));
            case "/api/account/Favorites":
                return page(list(u, "_favorites"), p);
            case "/api/account/AddFavorite": {
                JSONObject g = goods(p.get("id"));
                need(g != null, "产品不存在");
                need(find(list(u, "_favorites"), "_goods", p.get("id")) == null, "已收藏");
                JSONObject f = obj("CollectionId", nextId++, "Product", g, "_goods", g.get("Goods_ID"));
                list(u, "_favorites").add(0, f);
                return f;
            }
            case "/api/account/RemoveFavorite":
                return list(u, "_favorites").remove(own(list(u, "_favorites"), "CollectionId", p.get("id"), "收藏不存在"));
            case "/api/account/Recommends": {
                List<JSONObject> r = new ArrayList<>();
                for (Object id : u.getJSONObject("FU_AdminUser").getJSONArray("_recommends")) r.add(goods(String.valueOf(id)));
                return page(r, p);
            }
            case "/api/account/Reservations": {
                List<JSONObject> r = new ArrayList<>();
                for (int key = 1; key <= 2; key++) {
                    List<JSONObject> v = new ArrayList<>();
                    for (JSONObject a : list(u, "_reservations")) if (a.getIntValue("_key") == key) v.add(a);
                    r.add(obj("Key", key, "Value", v));
                }
                return r;
            }
            case "/api/account/AddReservation": {
                JSONObject g = goods(p.get("goodsID"));
                need(g != null, "产品不存在");
                BigDecimal money = amount(p.get("money"), "预约金额不正确");
                need(!blank(p.get("phone")), "请输入联系电话");
                JSONObject a = obj("ArrangementId", nextId++, "Product", g, "ArrangementMoney", money, "ArrangementTime", now(),
                        "ArrangementPhone", trim(p.get("phone")), "ArrangementRemark", trim(p.get("remark")),
                        "ArrangementSource", trim(p.get("source")), "_key", 1, "_goods", g.get("Goods_ID"));
                list(u, "_reservations").add(0, a);
                return a;
            }
            case "/api/account/Contracts":
                return page(list(u, "_contracts"), p);
            case "/api/account/AddContract": {
                JSONObject address = own(list(u, "_addresses"), "AddressId", p.get("addressID"), "请选择收货地址");
                JSONObject g = goods(p.get("goodsID"));
                need(g != null, "请选择产品");
                JSONObject c = obj("ContractId", nextId++, "Product", g, "AddTime", now(), "Status", 1,
                        "_goods", g.get("Goods_ID"), "_address", new JSONObject(address));
                list(u, "_contracts").add(0, c);
                return c;
            }
            case "/api/account/Orders": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject o : list(u, "_orders")) if (o.getIntValue("OrderStatus") != 0) r.add(o);
                return page(r, p);
            }
            case "/api/account/Upload":
                return upload(u, p);
            case "/api/account/AddOrder": {
                JSONObject o = draft(u, p.get("orderID"));
                JSONObject g = goods(p.get("goodsID"));
                need(g != null, "请选择产品");
                BigDecimal amount = amount(p.get("amount"), "金额不正确");
                need(!blank(p.get("username")) && !blank(p.get("userID")), "请填写完整信息");
                product(o, g);
                o.putAll(obj("OrderMoney", amount, "OrderTime", trim(p.get("payDate")), "TrueName", trim(p.get("username")),
                        "IdCard", trim(p.get("userID")), "OrderRemarks", trim(p.get("remark")), "SubmitTime", now(), "OrderStatus", 1));
                return o;
            }
            case "/api/account/Possess": {
                int status = num(p.get("status"), 1);
                Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
                for (JSONObject b : list(u, "_buys"))
                    if (b.getIntValue("_status") == status)
                        groups.computeIfAbsent(goods(b.getString("_goods")).getString("Goods_Name"), k -> new ArrayList<>()).add(b);
                List<JSONObject> r = new ArrayList<>();
                groups.forEach((name, records) -> r.add(obj("Key", name, "Value", records)));
                return page(r, p);
            }
            case "/api/goods/Recommends": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject g : goods)
                    if (g.getJSONObject("Goods_Tags") != null && g.getJSONObject("Goods_Tags").getString("Tags_Code").contains("Recommend"))
                        r.add(obj("Key", g, "Value", new ArrayList<>()));
                return page(r, p);
            }
            case "/api/goods/search": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject g : goods) if (g.getString("Goods_Name").contains(trim(p.get("key")))) r.add(g);
                return page(r, p);
            }
            case "/api/ad/get": {
                List<JSONObject> r = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++)
                    r.add(obj("LinkType", banners.get(i).get("LinkType"), "ImgLinkUrl", banners.get(i).get("ImgLinkUrl"),
                            "ImgFileUrl", url() + "/img/banner" + (i + 1) + ".png"));
                return r;
            }
            case "/api/articles/news":
                return page(articles, p);
            case "/api/common/Bank":
                return banks;
            case "/api/common/AddDemand": {
                need(!blank(p.get("phone")) && !blank(p.get("nickname")) && !blank(p.get("remark")), "请填写完整信息");
                demands.add(obj("phone", trim(p.get("phone")), "nickname", trim(p.get("nickname")),
                        "remark", trim(p.get("remark")), "AddTime", now()));
                return true;
            }
            case "/api/common/CheckVersion":
                need(!blank(p.get("version")), "版本号不正确");
                need(older(p.get("version"), newest), "已是最新版本");
                return url() + "/download/" + apk();
            default:
                return null;
        }
    }

    private Object upload(JSONObject u, Map<String, String> p) {
        int type = num(p.get("photoType"), 0);
        need(type >= 1 && type <= 6, "图片类型不正确");
        byte[] bytes;
        try {
            String src = trim(p.get("imgSrc")).replaceFirst("^data:[^,]*,", "").replaceAll("[\r\n]", "").replace(' ', '+');
            bytes = Base64.getDecoder().decode(src);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        need(bytes.length > 0, "图片格式不正确");
        JSONObject o;
        if (num(p.get("orderID"), -1) == 0) {
            o = obj("OrderId", nextId++, "FinancialId", u.get("FinancialId"), "OrderStatus", 0);
            list(u, "_orders").add(0, o);
        } else {
            o = draft(u, p.get("orderID"));
        }
        JSONObject g = goods(p.get("goodsID"));
        if (g != null) product(o, g);
        images(o).put(type, bytes);
        o.put(PHOTOS[type - 1], url() + "/img/order/" + o.get("OrderId") + "/" + type);
        return o.getIntValue("OrderId");
    }

    private JSONObject prepare(JSONObject u) {
        u.put("FU_AdminUser", consultant);
        u.putIfAbsent("_money", 0);
        for (String k : LISTS) {
            u.putIfAbsent(k, new JSONArray());
            for (JSONObject e : list(u, k)) {
                JSONObject g = goods(e.getString("_goods"));
                if (g == null || k.equals("_buys")) continue;
                e.put(k.equals("_commissions") ? "Commission_Goods" : "Product", g);
                if (k.equals("_orders")) product(e, g);
            }
        }
        for (JSONObject w : list(u, "_withdraws")) withdrawal(w, find(list(u, "_cards"), "BFID", w.getString("_card")));
        return u;
    }

    private JSONObject withdrawal(JSONObject w, JSONObject card) {
        JSONObject bank = find(banks, "BankId", card.getString("BankId"));
        w.put("BankToUserId", card.get("BFID"));
        w.put("WR_BankToFinancial", obj("Bank", obj("BankId", bank.get("BankId"), "BankName", bank.get("BankName")),
                "BankCardNo", card.get("BankCardNo")));
        return w;
    }

    private JSONObject card(Map<String, String> p, JSONObject c) {
        need(!blank(p.get("TakeName")) && !blank(p.get("BankCardNo")), "请填写完整信息");
        need(find(banks, "BankId", p.get("BankId")) != null, "请选择收款银行");
        c.putAll(obj("TakeName", trim(p.get("TakeName")), "BankId", trim(p.get("BankId")), "BankCardNo", trim(p.get("BankCardNo")),
                "BankPhone", trim(p.get("BankPhone"))));
        return c;
    }

    private JSONObject address(Map<String, String> p, JSONObject a) {
        need(!blank(p.get("TakeName")) && !blank(p.get("TakePhone")) && !blank(p.get("TakeAddress")), "请填写完整信息");
        a.putAll(obj("TakeName", trim(p.get("TakeName")), "TakePhone", trim(p.get("TakePhone")), "TakeAddress", trim(p.get("TakeAddress"))));
        return a;
    }

    private static JSONObject add(List<JSONObject> book, JSONObject entry) {
        entry.put("IsDefault", book.isEmpty() ? 2 : 1);
        book.add(entry);
        return entry;
    }

    private static boolean setDefault(List<JSONObject> book, JSONObject entry) {
        book.remove(entry);
        book.add(0, entry);
        for (JSONObject e : book) e.put("IsDefault", e == entry ? 2 : 1);
        return true;
    }

    private static boolean remove(List<JSONObject> book, JSONObject entry) {
        book.remove(entry);
        if (entry.getIntValue("IsDefault") == 2 && !book.isEmpty()) setDefault(book, book.get(0));
        return true;
    }

    private static void product(JSONObject order, JSONObject g) {
        order.putAll(obj("ProductId", g.get("Goods_ID"), "Product", g, "OrderName", g.get("Goods_Name"), "_goods", g.get("Goods_ID")));
    }

    private JSONObject draft(JSONObject u, String orderId) {
        JSONObject o = own(list(u, "_orders"), "OrderId", orderId, "订单不存在");
        need(o.getIntValue("OrderStatus") == 0, "订单已提交");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, byte[]> images(JSONObject order) {
        return (Map<Integer, byte[]>) order.computeIfAbsent("_images", k -> new HashMap<Integer, byte[]>());
    }

    private static String phone(Map<String, String> p) {
        need(trim(p.get("phone")).matches("1\\d{10}"), "手机号格式不正确");
        return trim(p.get("phone"));
    }

    private String ownPhone(JSONObject u, Map<String, String> p) {
        need(u.getString("FinancialPhone").equals(trim(p.get("phone"))), "手机号与当前账号不符");
        return u.getString("FinancialPhone");
    }

    private boolean sms(String phone, String kind) {
        String c = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(kind + " " + phone, c);
        System.out.println("SMS " + kind + " " + phone + ": " + c);
        return true;
    }

    private void verify(String phone, String kind, Map<String, String> p) {
        String c = codes.get(kind + " " + phone);
        need(c != null && c.equals(trim(p.get("verifyCode"))), "验证码错误");
    }

    private JSONObject byPhone(String phone) {
        return find(users, "FinancialPhone", phone);
    }

    private JSONObject goods(String id) {
        return find(goods, "Goods_ID", id);
    }

    private String apk() {
        return "finance-" + newest + ".apk";
    }

    private synchronized byte[] file(String path) throws IOException {
        Matcher m = BANNER.matcher(path);
        if (m.matches()) {
            int i = Integer.parseInt(m.group(1));
            if (i < 1 || i > banners.size()) return null;
            BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(banners.get(i - 1).getString("_color")));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        m = ORDER_IMG.matcher(path);
        if (m.matches()) return image(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        if (path.equals("/download/" + apk())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(("金融岛 " + newest + " (placeholder package from FinanceServer)\n").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        }
        return null;
    }

    private static String type(String path, byte[] file) throws IOException {
        if (path.startsWith("/download/")) return "application/vnd.android.package-archive";
        String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        return t != null ? t : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        int rows = num(p.get("rows"), 0), page = Math.max(1, num(p.get("page"), 1));
        if (rows <= 0) return all;
        int from = (int) Math.min(all.size(), (long) (page - 1) * rows);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    private static boolean older(String version, String newest) {
        String[] a = trim(version).split("\\."), b = newest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(part(a, i), part(b, i));
            if (d != 0) return d < 0;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length ? num(parts[i].replaceAll("\\D.*", ""), 0) : 0;
    }

    private static BigDecimal amount(String s, String message) {
        try {
            BigDecimal a = new BigDecimal(trim(s));
            need(a.signum() > 0, message);
            return a;
        } catch (NumberFormatException e) {
            throw new Refused(message);
        }
    }

    private static JSONObject own(List<JSONObject> l, String key, String id, String message) {
        JSONObject o = find(l, key, id);
        need(o != null, message);
        return o;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) if (trim(value).equals(o.getString(key))) return o;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject o, String key) {
        return (List<JSONObject>) (List<?>) o.getJSONArray(key);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static void need(boolean ok, String message) {
        if (!ok) throw new Refused(message);
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean blank(String s) {
        return trim(s).isEmpty();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
