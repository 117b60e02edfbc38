/*
 * Checks the wire rules that the SDK and StandInServer share. A request gets a sign field built
 * from its non-empty fields and the app key, and is AES-encrypted with the key set in setUp.
 * Answers come back encrypted and are read by the Gson or Jackson converter, while the DingTalk
 * robot's answer is plain JSON. The tests drive EncryptInterceptor and the converter factories
 * directly, and post to the server through their own OkHttp client to see it check the sign. The
 * last test feeds DefaultObserver results and exceptions directly and records the message each one
 * maps to.
 */
package com.telmeno.sdk.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.core.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.telmeno.sdk.DeviceManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.LogResponse;
import com.telmeno.sdk.bean.NotifyBean;
import com.telmeno.sdk.bean.water.OrderInfoBean;
import com.telmeno.sdk.bean.water.OrderItem;
import com.telmeno.sdk.entity.BaseEntity;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.WlGsonConverterFactory;
import com.telmeno.sdk.service.net.serviceapi.dingding.DingDingConverterFactory;
import com.telmeno.sdk.util.AESUtil;
import com.telmeno.sdk.util.DesUtil;
import com.telmeno.sdk.util.MD5Util;
import com.w58.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/** The rules both sides rest on: sign, encryption, the three converters, DefaultObserver's messages. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private static final Gson GSON = new Gson();
    /**
     * Success envelope left open after "data":, so a test appends the data JSON and the closing
     * brace, as in OK + "[]}".
     */
    private static final String OK = "{\"code\":1,\"msg\":\"ok\",\"time\":\"9\",\"data\":";

    @Before
    public void setUp() {
        // The key must be set before any encrypt or decrypt, because the helpers here and the
        // converters use the same AESUtil.
        AESUtil.setKey(DesUtil.AES_KEY);
        // Creates the DeviceManager instance with the application before the sign test reads
        // DeviceManager.appKey.
        DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Reads an encrypted request body back as a flat string map, which is how the server sees it.
     */
    private static Map<String, String> decryptMap(byte[] bytes) throws Exception {
        return GSON.fromJson(new String(AESUtil.decrypt(bytes), "UTF-8"), new TypeToken<Map<String, String>>() {}.getType());
    }

    /**
     * Posts an already signed map as an encrypted raw body to the local server port and decrypts
     * its JSON answer. No SDK interceptor is involved, so the map goes out exactly as given, even
     * after it has been edited.
     */
    private static JsonObject post(String path, Map<String, String> request) throws Exception {
        byte[] body = AESUtil.encrypt(GSON.toJson(request).getBytes("UTF-8"));
        Request call = new Request.Builder().url("http://127.0.0.1:18058/" + path)
                .post(RequestBody.create(null, body)).build();
        byte[] answer = new OkHttpClient().newCall(call).execute().body().bytes();
        return GSON.fromJson(new String(AESUtil.decrypt(answer), "UTF-8"), JsonObject.class);
    }

    @Test
    public void signIsLowerCaseMd5OfSortedNonEmptyPairsAndAppKeyAndTheServerChecksIt() throws Exception {
        // Worked example: title is empty and token is null, so both are left out. Appid and
        // channel_id remain and sort with Appid first, since uppercase A comes before c, giving
        // Appid=A1channel_id=100. appKey is appended, and the whole string is lower-cased before
        // MD5.
        Map<String, String> signed = decryptMap(new EncryptInterceptor()
                .encrypt("{\"title\":\"\",\"channel_id\":100,\"Appid\":\"A1\",\"token\":null}"));
        assertFalse(signed.containsKey("title"));
        assertEquals(MD5Util.MD5(("Appid=A1channel_id=100" + DeviceManager.appKey).toLowerCase()), signed.get("sign"));

        StandInServer.setAnnouncement("公告", "维护");
        // The server accepts the signed map with code 1 and answers with the announcement's
        // content.
        assertEquals(1, post("v2/notify", signed).get("code").getAsInt());
        assertEquals("维护", post("v2/notify", signed).getAsJsonObject("data").get("content").getAsString());

        // Changing a signed value without signing again makes the server's own sign differ, so it
        // refuses with -2.
        signed.put("channel_id", "101");
        JsonObject refused = post("v2/notify", signed);
        assertEquals(-2, refused.get("code").getAsInt());
        assertEquals("签名错误", refused.get("msg").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Converter.Factory factory, Type type, Annotation[] annotations, String json, boolean encrypt)
            throws Exception {
        // Gson and Jackson answers arrive encrypted while DingTalk's arrive plain, which is what
        // the flag selects.
        byte[] body = encrypt ? AESUtil.encrypt(json.getBytes("UTF-8")) : json.getBytes("UTF-8");
        // The Retrofit argument is null, so the factories must not need it to build a response
        // converter.
        return (T) factory.responseBodyConverter(type, annotations, null).convert(ResponseBody.create(null, body));
    }

    private static <T> T gson(Type type, String json) throws Exception {
        return convert(new WlGsonConverterFactory(), type, new Annotation[0], json, true);
    }

    private static <T> T jackson(Type type, Annotation[] annotations, String json) throws Exception {
        return convert(new WlJacksonConverterFactory(), type, annotations, json, true);
    }

    @Test
    public void gsonConverterReadsObjectsAndGivesEmptyDataAsEmptyString() throws Exception {
        Type notify = new TypeToken<BaseResponse<NotifyBean>>() {}.getType();
        Type strings = new TypeToken<BaseResponse<List<String>>>() {}.getType();
        BaseResponse<NotifyBean> full = gson(notify, OK + "{\"title\":\"T\",\"content\":\"C\"}}");
        assertEquals("C", full.data.content);
        // Empty-string data is kept as "" instead of failing to read as a NotifyBean, and the code
        // -1 is kept too.
        BaseResponse<?> empty = gson(notify, "{\"code\":-1,\"msg\":\"未登录\",\"time\":\"9\",\"data\":\"\"}");
        assertEquals("", empty.data);
        assertEquals(-1, empty.code);
        // An empty list also comes back as "", while a non-empty one is read as the declared
        // List<String>.
        BaseResponse<?> emptyList = gson(strings, OK + "[]}");
        assertEquals("", emptyList.data);
        BaseResponse<List<String>> list = gson(strings, OK + "[\"6\"]}");
        assertEquals(List.of("6"), list.data);
    }

    @Test
    public void jacksonConverterReadsListsPagesObjectsAndEmptyData() throws Exception {
        // The declared type is only BaseEntity, so the list's element type, OrderItem, has to come
        // from these annotations of ServiceApi.orderList.
        Annotation[] orderList = ServiceApi.class.getMethod("orderList", com.telmeno.sdk.service.net.req.ReqToken.class).getAnnotations();
        String item = "{\"orderId\":\"O1\",\"amount\":\"6\",\"status\":0,\"cpStatusStr\":\"未发货\"}";
        BaseEntity list = jackson(BaseEntity.class, orderList, OK + "[" + item + "]}");
        assertEquals("O1", ((OrderItem) ((List<?>) list.data).get(0)).orderId);

        // Paged form: data is an object holding total, offset and the list, and these are lifted
        // into BaseEntity. A single item object in place of the list still parses, with total 1.
        BaseEntity page = jackson(BaseEntity.class, orderList,
                OK + "{\"total\":7,\"offset\":5,\"data\":[" + item + "]}}");
        assertEquals(Integer.valueOf(7), page.total);
        assertEquals(Integer.valueOf(5), page.offset);
        assertEquals("6", ((OrderItem) ((List<?>) page.data).get(0)).amount);
        assertEquals(Integer.valueOf(1), ((BaseEntity) jackson(BaseEntity.class, orderList, OK + "{\"total\":1,\"data\":" + item + "}}")).total);

        // With no annotations and OrderInfoBean as the type, the data object's fields land on the
        // bean itself, next to the envelope's code.
        OrderInfoBean info = jackson(OrderInfoBean.class, new Annotation[0], OK + item + "}");
        assertEquals("未发货", info.cpStatusStr);
        assertEquals(1, info.code);

        // Code 0 with empty data keeps the message, and data stays "".
        BaseEntity empty = jackson(BaseEntity.class, new Annotation[0], "{\"code\":0,\"msg\":\"订单不能取消\",\"time\":\"9\",\"data\":\"\"}");
        assertEquals("订单不能取消", empty.msg);
        assertEquals("", empty.data);
    }

    @Test
    public void dingTalkConverterReadsTheRobotsPlainAnswer() throws Exception {
        // The robot answers in plain JSON with errcode and errmsg. When envelope fields come along
        // as well, empty data is still given as "".
        LogResponse answer = convert(new DingDingConverterFactory(), LogResponse.class, new Annotation[0],
                "{\"errcode\":0,\"errmsg\":\"ok\"}", false);
        assertEquals("ok", answer.errmsg);
        assertEquals(0, answer.errcode);
        LogResponse empty = convert(new DingDingConverterFactory(), LogResponse.class, new Annotation[0],
                "{\"errcode\":0,\"errmsg\":\"ok\",\"code\":1,\"msg\":\"\",\"time\":\"9\",\"data\":\"\"}", false);
        assertEquals("ok", empty.errmsg);
        assertEquals("", empty.data);
    }

    @Test
    public void defaultObserverMapsFailuresToMessages() {
        final List<String> messages = new ArrayList<>();
        // The observer is called directly, with no stream, so each onNext or onError adds exactly
        // one message, in order.
        DefaultObserver<Object> observer = new DefaultObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                messages.add("success");
            }

            @Override
            public void onFail(String errMsg) {
                messages.add(errMsg);
            }
        };
        BaseResponse<Object> refused = new BaseResponse<>();
        refused.msg = "用户名已存在";
        // A BaseResponse whose code is not 1 fails with its own msg, and once code is 1 the same
        // object succeeds.
        observer.onNext(refused);
        refused.code = 1;
        observer.onNext(refused);
        // A value that is not a BaseResponse fails with the structure message. Each exception type
        // then has its own text: HttpException gives the network message, then connect, timeout
        // and parse failures follow, and any other type gives the unknown-error message.
        observer.onNext("text");
        observer.onError(new HttpException(Response.error(500, ResponseBody.create(null, ""))));
        observer.onError(new ConnectException());
        observer.onError(new SocketTimeoutException());
        observer.onError(new JsonParseException(null, "bad"));
        observer.onError(new IllegalStateException());
        assertEquals(List.of("用户名已存在", "success", "数据结构不符合规范", "网络问题", "连接错误", "连接超时", "解析数据失败", "未知错误"),
                messages);
    }
}
