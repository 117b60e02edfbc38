// stand-in for the SDK's backend (sign-in and billing service) and the DingTalk robot
package com.w58.standin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telmeno.sdk.util.AESUtil;
import com.telmeno.sdk.util.DateUtil;
import com.telmeno.sdk.util.DesUtil;
import com.telmeno.sdk.util.MD5Util;
import com.w58.sdk.utils.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process HTTP server on 127.0.0.1 (port of sdk_base_url). SDK requests: Base64 AES text of the signed JSON
 * (AESUtil, DesUtil.AES_KEY; sign = MD5 of the lower-cased sorted non-empty key=value pairs + 58WAN_APPKEY);
 * answers: encrypted {code,msg,time,data}, code 1 = success. The robot path takes and answers plain JSON.
 */
public class StandInServer {

    /** Texts the DingTalk robot received. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    /** App-info records, as submitted (sign left out). */
    public static final List<Map<String, String>> appInfos = new CopyOnWriteArrayList<>();
    /** Roles per user name. */
    public static final Map<String, List<Map<String, String>>> roles = Collections.synchronizedMap(new LinkedHashMap<String, List<Map<String, String>>>());

    // payType, payName, the PayBean field that holds its address: one for each way PayManager opens a payment
    private static final String[][] PAY_TYPES = {
            {"wxpay-h5", "微信支付", "wxpayh5"},            // in-app pay page
            {"huifuzfb", "支付宝支付", "huifuzfbEntity"},     // in-app pay page
            {"wx-wap", "微信WAP支付", "wxpayh5"},           // WeChat check, then in-app page
            {"old-zfb-wap", "支付宝WAP支付", "alipayParam"}, // Alipay check, then in-app page
            {"xxzfwx", "微信H5支付", "xxzfwxParam"},        // browser
            {"wxsmzf", "微信扫码支付", "wxsmParam"},         // view intent
            {"ybzfbh5", "支付宝H5支付", "ybzfbh5Param"},     // alipays scheme
            {"zfbsmzf", "支付宝扫码支付", "smParam"},         // page loaded into a WebView
            {"huifuxcx", "微信小程序支付", "huifuxcxEntity"}, // mini program link
    };
    private static final List<String> AMOUNTS = Arrays.asList("6", "30", "68", "128", "328", "648");
    private static final String[] STATUS = {"待支付", "已支付", "已取消"};

    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static NotifyText announcement;
    private static HttpServer server;
    private static String appKey;
    private static String baseUrl;
    private static int orderSeq;

    private static class Account {
        String username, password, openid, token, realname, idcard;
    }

    private static class Order {
        String orderId, username, gameName, amount, payType, payName, createTime;
        int status;
    }

    private static class NotifyText {
        String title, content;
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts once, on the port of sdk_base_url; app key and settings of the running app. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            appKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("58WAN_APPKEY");
            baseUrl = FileUtil.assetFileName(app, "sdk_base_url");
            AESUtil.setKey(DesUtil.AES_KEY);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    StandInServer.handle(exchange);
                }
            });
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server not started", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized void reset() {
        messages.clear();
        appInfos.clear();
        roles.clear();
        accounts.clear();
        orders.clear();
        announcement = null;
    }

    /** The announcement notify answers; null: none. */
    public static synchronized void setAnnouncement(String title, String content) {
        announcement = null;
        if (title != null) {
            announcement = new NotifyText();
            announcement.title = title;
            announcement.content = content;
        }
    }

    /** Real-name data of a registered account. */
    public static synchronized void setRealName(String username, String realname, String idcard) {
        Account account = accounts.get(username);
        account.realname = realname;
        account.idcard = idcard;
    }

    public static synchronized void markPaid(String orderId) {
        orders.get(orderId).status = 1;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        // Only the path is matched and any query string is ignored, so no access token, signature
        // or keyword is ever checked. Every message read here gets errcode 0. A DingTalk robot
        // answers a bad token or a failed security check with a non-zero errcode instead.
        if (path.equals("/robot/send")) {
            JsonObject message = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            // Only a text message is read. DingTalk robots also accept markdown, link and
            // actionCard messages. Here, a body with no text.content field makes this line throw
            // before any reply is written.
            messages.add(message.getAsJsonObject("text").get("content").getAsString());
            reply(exchange, "text/plain", "{\"errcode\":0,\"errmsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/pay/")) {
            reply(exchange, "text/html; charset=UTF-8", payPage(path.substring(5)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            TreeMap<String, String> req = gson.fromJson(new String(AESUtil.decrypt(body), StandardCharsets.UTF_8),
                    new TypeToken<TreeMap<String, String>>() {
                    }.getType());
            if (!sign(req).equals(req.get("sign"))) throw new Failure(-2, "签名错误");
            req.remove("sign");
            Object data;
            synchronized (StandInServer.class) {
                data = answer(path, req);
            }
            answer.put("code", 1);
            answer.put("msg", "success");
            answer.put("data", data);
        } catch (Failure f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
            answer.put("data", "");
        } catch (Exception e) {
            answer.put("code", 0);
            answer.put("msg", "请求无法解析");
            answer.put("data", "");
        }
        answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        try {
            reply(exchange, "text/plain", AESUtil.encrypt(gson.toJson(answer).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String sign(TreeMap<String, String> req) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : req.entrySet()) {
            if (!entry.getKey().equals("sign") && entry.getValue() != null && !entry.getValue().isEmpty()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return MD5Util.MD5((sb + appKey).toLowerCase());
    }

    private static Object answer(String path, Map<String, String> req) {
        switch (path) {
            case "/v2/register": {
                if (isEmpty(req.get("username")) || isEmpty(req.get("password"))) throw new Failure(0, "用户名和密码不能为空");
                if (accounts.containsKey(req.get("username"))) throw new Failure(0, "用户名已存在");
                Account account = new Account();
                account.username = req.get("username");
                account.password = req.get("password");
                accounts.put(account.username, account);
                return signIn(account);
            }
            case "/v2/login": {
                Account account = accounts.get(req.get("username"));
                if (account == null || account.password == null || !account.password.equals(req.get("password"))) {
                    throw new Failure(0, "用户名或密码错误");
                }
                return signIn(account);
            }
            case "/v2/qqLogin": {
                String openid = req.get("openid");
                if (isEmpty(openid) || isEmpty(req.get("access_token"))) throw new Failure(0, "QQ授权信息无效");
                for (Account account : accounts.values()) {
                    if (openid.equals(account.openid)) return signIn(account);
                }
                Account account = new Account();
                account.username = "qq" + openid.substring(Math.max(0, openid.length() - 8));
                account.openid = openid;
                accounts.put(account.username, account);
                return signIn(account);
            }
            case "/v2/logout":
                account(req).token = null;
                return "";
            case "/v2/notify":
                if (announcement == null) return null;
                Map<String, String> notify = new LinkedHashMap<>();
                notify.put("title", announcement.title);
                notify.put("content", announcement.content);
                return notify;
            case "/v2/verifyInfo":
            case "/v2/isRealName":
                return realName(account(req));
            case "/v2/appInfo":
                appInfos.add(req);
                return "";
            case "/v2/role": {
                Account account = account(req);
                req.remove("token");
                List<Map<String, String>> list = roles.get(account.username);
                if (list == null) roles.put(account.username, list = new CopyOnWriteArrayList<>());
                list.add(req);
                return "";
            }
            case "/v2/payTypes": {
                account(req);
                List<Map<String, String>> types = new ArrayList<>();
                for (String[] type : PAY_TYPES) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("payType", type[0]);
                    item.put("payName", type[1]);
                    types.add(item);
                }
                return types;
            }
            case "/v2/payAmounts":
                account(req);
                return AMOUNTS;
            case "/v2/createOrder":
                return createOrder(account(req), req);
            case "/v1/order/list": {
                String username = account(req).username;
                List<Object> list = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.username.equals(username)) list.add(0, orderData(order));
                }
                return list;
            }
            case "/v1/order/info":
                return orderData(order(account(req), req.get("order_id")));
            case "/v1/order/cancel": {
                Order order = order(account(req), req.get("order_id"));
                if (order.status != 0) throw new Failure(0, "订单不能取消");
                order.status = 2;
                return "";
            }
            default:
                throw new Failure(404, "接口不存在");
        }
    }

    private static Map<String, String> signIn(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", account.token);
        data.put("username", account.username);
        return data;
    }

    private static Account account(Map<String, String> req) {
        String token = req.get("token");
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) return account;
        }
        throw new Failure(-1, "未登录或登录已失效");
    }

    private static Map<String, Object> realName(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (account.idcard == null) {
            data.put("is_verified", 0);
            return data;
        }
        // 18-digit id card number: birth date at 6..14, sex digit at 16 (odd = male)
        LocalDate birthday = LocalDate.parse(account.idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        data.put("realname", account.realname);
        data.put("idcard", account.idcard);
        data.put("birthday", birthday.toString());
        data.put("age", Period.between(birthday, LocalDate.now()).getYears());
        data.put("sex", (account.idcard.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        data.put("is_verified", 1);
        return data;
    }

    private static Map<String, Object> createOrder(Account account, Map<String, String> req) {
        String[] payType = null;
        for (String[] type : PAY_TYPES) {
            if (type[0].equals(req.get("pay_type"))) payType = type;
        }
        if (payType == null) throw new Failure(0, "不支持的支付方式");
        BigDecimal money;
        try {
            money = new BigDecimal(req.get("money"));
        } catch (Exception e) {
            throw new Failure(0, "金额错误");
        }
        if (money.signum() <= 0) throw new Failure(0, "金额错误");
        Order order = new Order();
        order.orderId = "SI" + System.currentTimeMillis() + (++orderSeq);
        order.username = account.username;
        order.gameName = "";
        for (Map<String, String> info : appInfos) {
            if (info.get("appid") != null && info.get("appid").equals(req.get("appid"))) order.gameName = info.get("app_name");
        }
        order.amount = money.toPlainString();
        order.payType = payType[0];
        order.payName = payType[1];
        order.createTime = DateUtil.getDateToString(System.currentTimeMillis());
        orders.put(order.orderId, order);

        String url = baseUrl + "pay/" + order.orderId;
        Map<String, String> address = new LinkedHashMap<>();
        address.put("mwebUrl", payType[0].equals("zfbsmzf") ? payPage(order.orderId) : url);
        address.put("referer", baseUrl);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("payStatus", order.status);
        data.put(payType[2], address);
        return data;
    }

    private static Order order(Account account, String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.username.equals(account.username)) throw new Failure(0, "订单不存在");
        return order;
    }

    private static Map<String, Object> orderData(Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("gameName", order.gameName);
        data.put("logo", "");
        data.put("amount", order.amount);
        data.put("payTypeStr", order.payName);
        data.put("status", order.status);
        data.put("statusStr", STATUS[order.status]);
        data.put("cpStatusStr", order.status == 1 ? "已发货" : "未发货");
        data.put("createTime", order.createTime);
        return data;
    }

    private static synchronized String payPage(String orderId) {
        Order order = orders.get(orderId);
        return "<html><body><p>" + (order == null ? "订单不存在" : "订单 " + orderId + " 金额 " + order.amount + " 元")
                + "</p></body></html>";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
