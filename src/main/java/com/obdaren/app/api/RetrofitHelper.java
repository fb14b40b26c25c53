/*
 * Builds one shared OkHttpClient and, on top of it, a Retrofit service proxy for each backend,
 * handed out through a lazily created singleton. Every network request passes through one network
 * interceptor. That interceptor either uses the header set returned by addMobile or, when
 * addMobile returns null, applies a default header set that carries a per-request ID and device
 * number. It then times the call and passes the result to saveHttpLog. Responses are parsed by the
 * Gson from buildGson, whose adapters turn JSON null or empty numbers into 0 and empty strings
 * into "0", and which binds only @Expose fields. The client must exist before any service is
 * created, and base URLs are read once, when the singleton is constructed.
 */
package com.obdaren.app.api;

import android.text.TextUtils;

import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.bean.HttpLogBean;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.HttpsUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.UuidUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//retrofit 重用
public class RetrofitHelper {

    /**
     * Key under which saveHttpLog stores its JSON list through SPUtil; any code reading the log
     * back must use the same key.
     */
    public static final String HTTP_LOG = "http_log";
    public static final int STATUS_OK = 0;
    /**
     * volatile so the double-checked locking in getInstance never lets another thread use the
     * reference before the constructor's writes are visible.
     */
    private static volatile RetrofitHelper instance;

    /**
     * The single client behind every service built in getInterfaceService and returned by
     * getOkHttpClient, so all of them share the same timeouts, interceptor and 50 MiB cache.
     */
    private OkHttpClient okHttpClient;
    /**
     * These service fields are static but assigned in the private constructor, so they hold values
     * only after getInstance has run; the getters are instance methods, which guarantees that.
     */
    private static DuozhuanApi duozhuanApiService;
    private static FundApi fundApiService;
    private static ErrorLogApi errorLogApiService;

    private static PlannerApi plannerApiService;

    private static AccountApi accountApiService;

    /**
     * Unlike the static services, this is a final instance field, so the constructor must assign
     * it exactly once.
     */
    private final HomeApi mHomeApi;

    private static InsuranceApi insuranceApiService;
    /**
     * Runs once, under getInstance's lock. Base URLs, including LoginManager's root URL, are read
     * only here, so changing them later does not affect services already built, such as
     * duozhuanApiService and errorLogApiService.
     */
    private RetrofitHelper() {


        /**
         * 1,SSLSocketFactory
         * 2,TrustManager
         * 3,Certificate（证书）
         *
         */
        SSLSocketFactory sslSocketFactory = HttpsUtils.getSslSocketFactory(null, null, null);

        // Timeouts are 30 s to connect and 20 s for each read or write; retryOnConnectionFailure
        // lets OkHttp retry a request after certain connection failures.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        //设置证书
        builder.sslSocketFactory(sslSocketFactory, HttpsUtils.getTrustManager(null));

        //设置host 地址检测
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {

                // Delegates to the platform's default HttpsURLConnection verifier, so host names
                // are checked against the certificate in the same way as for HttpsURLConnection.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });


        // 拦截器
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {



                // The timestamps bracket chain.proceed, so the logged span covers sending the
                // request and receiving the response headers but not reading the body.
                long startTime = System.currentTimeMillis();
                // getRequestId calls getDeviceNum itself, so the device number is looked up twice
                // per request.
                String requestId = getRequestId();
                String deviceNum = getDeviceNum();
                Request request = chain.request();

                String url = request.url().url().toString();
                // addMobile returns a rewritten request only for its listed URLs and null for
                // every other URL; null here means the default headers must be applied.
                request = addMobile(request, url);
                // Each removeHeader/addHeader pair replaces a header instead of adding a
                // duplicate. Request-ID and Device-Num are added only on this branch, so requests
                // matched by addMobile go out without them.
                if (request == null) {
                    String session = LoginManager.getInstance().getSession();
                    // Logs only whether a session is set, never its value.
                    Logger.e("session" + " : " + (TextUtils.isEmpty(session) ? "empty" : "set"));
                    request = chain.request()
                            .newBuilder()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent","obdaren housekeeper 2.9.1")
                            .removeHeader("app-type")
                            .addHeader("app-type", "android")
                            .removeHeader("Cookie")
                            .addHeader("Cookie", session)
                            .removeHeader("Request-ID")
                            .addHeader("Request-ID", requestId)
                            .removeHeader("Device-Num")
                            .addHeader("Device-Num", deviceNum)
                            .build();
                }

                // If proceed throws, the exception propagates and saveHttpLog is skipped, so only
                // calls that got a response are logged.
                Response response = chain.proceed(request);

                long endTime = System.currentTimeMillis();
                // url was read before the rewrite; only headers change, so it is still the address
                // that was requested.
                saveHttpLog(startTime, endTime, requestId, url);
                return response;

            }


        });

        //设置缓存目录
        File cacheFile = new File(API.PATH_CACHE);
        // 50 * 1024 * 1024 = 52,428,800 bytes, the most OkHttp keeps under API.PATH_CACHE before
        // evicting older entries.
        Cache cache = new Cache(cacheFile, 50 * 1024 * 1024);
        builder.cache(cache);


        // Must be assigned before the getInterfaceService calls below, because they pass this
        // field to Retrofit.
        okHttpClient = builder.build();

        //多转
        duozhuanApiService = getInterfaceService(LoginManager.getInstance().getRoot_Url(), DuozhuanApi.class);
        //好基金
        fundApiService = getInterfaceService(ObdarenApi.FUND_INSURANCE_ROOT,FundApi.class);
        //保险
        insuranceApiService = getInterfaceService(ObdarenApi.INSURANCE_API_ROOT,InsuranceApi.class);

        //错误日志接口
        errorLogApiService = getInterfaceService(LoginManager.getInstance().getRoot_Url(),ErrorLogApi.class);

        plannerApiService = getInterfaceService("https://planner.example/",PlannerApi.class);

        accountApiService=getInterfaceService(ObdarenApi.ACCOUNT_API_ROOT,AccountApi.class);
        mHomeApi = getInterfaceService(ObdarenApi.HOME_ROOT, HomeApi.class);


    }

    /**
     * For URLs containing ObdarenApi.HOME_ROOT only, appends one entry to a JSON list stored in
     * SPUtil under HTTP_LOG. The whole list is read, extended and rewritten on every call, and
     * nothing here removes entries.
     */
    private synchronized void saveHttpLog(long startTime, long endTime, String requestId, String url) {
        // A plain substring test: a URL containing HOME_ROOT anywhere is logged, and any other URL
        // returns without touching storage. Because the method is synchronized, two interceptor
        // threads cannot both read the same stored list and each write back only its own entry.
        if (url.contains(ObdarenApi.HOME_ROOT )){
            String json = "";
            String httpLog = SPUtil.getString(HTTP_LOG, "");
            // A missing or empty stored value starts a new list with one entry.
            if (TextUtils.isEmpty(httpLog)) {
                List<HttpLogBean> mHttpLogs = new ArrayList<>();
                HttpLogBean mHttpLog = new HttpLogBean("android", requestId, startTime, url, endTime, "2.9.1");
                mHttpLogs.add(mHttpLog);
                Gson mGson = new Gson();
                json = mGson.toJson(mHttpLogs);
                SPUtil.SaveOrUpdate(HTTP_LOG, json);
            } else {
                Gson mGson = new Gson();
                TypeToken<List<HttpLogBean>> typeToken = new TypeToken<List<HttpLogBean>>() {
                };
                // Otherwise the stored JSON is parsed back into a list and the new entry is
                // appended; for example, a stored list of 3 entries is written back with 4.
                List<HttpLogBean> mHttpLogs = mGson.fromJson(httpLog, typeToken.getType());
                HttpLogBean mHttpLog = new HttpLogBean("android", requestId, startTime, url, endTime, "2.9.1");
                mHttpLogs.add(mHttpLog);
                json = mGson.toJson(mHttpLogs);
                SPUtil.SaveOrUpdate(HTTP_LOG, json);
            }

        }

    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    public static RetrofitHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the same client the services use, so requests made with it also pass through the
     * interceptor and the cache.
     */
    public OkHttpClient getOkHttpClient() {

        return okHttpClient;
    }

    /**
     * Builds a separate Retrofit for each call, bound to url but sharing okHttpClient. buildGson
     * runs every time, so each service gets its own Gson with the same adapters. Retrofit requires
     * url to end in "/".
     */
    private <T> T getInterfaceService(String url, Class<T> tClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The returned proxy implements tClass, and RxJavaCallAdapterFactory lets its methods
        // return RxJava Observables.
        return retrofit.create(tClass);
    }

    /**
     * The service bound to LoginManager's root URL as it was when the singleton was built.
     */
    public DuozhuanApi getApiService() {
        return duozhuanApiService;
    }
    public FundApi getFundApiService(){
        return fundApiService;
    }
    public InsuranceApi getInsuranceApiService(){
        return  insuranceApiService;
    }

    public ErrorLogApi getErrorLogApiService() {
        return errorLogApiService;
    }
    public PlannerApi getPlannerApiService(){
        return  plannerApiService;
    }
    public AccountApi getAccountApiService(){
        return accountApiService;
    }

    public HomeApi getHomeApi() {
        return mHomeApi;
    }

    /**
     * Registered in buildGson for both Integer and int. deserialize decodes a parsed JsonElement
     * and read decodes the token stream, and they differ on some inputs: the number 1.5 gives 1
     * through deserialize, but read throws. Keep both paths in mind when changing the defaults. As
     * a non-static inner class, each instance holds a reference to its RetrofitHelper.
     */
    public class IntegerDefault0Adapter extends TypeAdapter<Integer> implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // If getAsString throws, the exception is swallowed and the value falls through to
                // getAsInt.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或"null",则返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // For example, "12" gives 12, the number 12 gives 12, and "abc" throws
                // NumberFormatException and yields 0; only NumberFormatException is caught here.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Null is written as JSON null rather than 0; the 0 default applies only when reading.
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            // The streaming path: JSON null, "" and any non-numeric string such as "null" or "abc"
            // become 0, and nextInt throws on a value like 1.5.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            } else if (in.peek() == JsonToken.STRING) {
                String input = in.nextString();
                try {
                    return input.equals("") ? 0 : Integer.parseInt(input);
                } catch (NumberFormatException e) {
                    return 0;
                }
            } else {
                return in.nextInt();
            }

        }
    }


    //Double类型处理
    public class DoubleDefault0Adapter extends TypeAdapter<Double> implements JsonSerializer<Double>, JsonDeserializer<Double> {
        /**
         * Same rules as IntegerDefault0Adapter, with 0.0 as the default, registered for Double and
         * double.
         */
        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double类型,如果后台返回""或"null",则返回0.00
                    return 0.00;
                }
            } catch (Exception ignore) {
            }
            try {
                // For example, "2.5" gives 2.5, and "abc" throws NumberFormatException and yields
                // 0.0.
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                return 0.00;
            }

        }

        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }

        }

        @Override
        public Double read(JsonReader in) throws IOException {
            // Streaming path: JSON null and "" give 0.0, "3.5" gives 3.5, "null" or "abc" fail
            // parseDouble and give 0.0, and any other token goes to nextDouble.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0.00;
            } else if (in.peek() == JsonToken.STRING) {
                String input = in.nextString();
                try {
                    return input.equals("") ? 0.00 : Double.parseDouble(input);
                } catch (NumberFormatException e) {
                    return 0.00;
                }

            } else {
                return in.nextDouble();
            }

        }
    }

//processing String type data
    public class StringDefault0Adapter extends TypeAdapter<String> implements JsonSerializer<String>, JsonDeserializer<String> {
        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Trims before comparing, so "  " and " null " become "0" here; values that pass
                // are returned untrimmed.
                if (json.getAsString().trim().equals("") || json.getAsString().trim().equals("null")) {//返回"";处理String类型
                    return "0";
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsString();
            } catch (NumberFormatException e) {
                return "0";
            }
        }


        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }

        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Unlike deserialize, read maps only JSON null and the exact empty string to "0", so "
            // " and "null" come back unchanged. nextString also accepts a number token and returns
            // its text, e.g. 12 becomes "12".
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return "0";
            } else {
                String result = in.nextString();
                if (result.equals("")) {//返回""处理.
                    return "0";
                }
                return result;
            }

        }
    }


    /**
     * Maps JSON null to "0" and returns any other string as it is, including "".
     */
    private class StringNullAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "0";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

    }

    /**
     * JSON null gives 0. Anything else goes to nextInt, which also parses a quoted number such as
     * "5" but throws NumberFormatException for "" or "abc" instead of defaulting.
     */
    private class IntegerNullAdapter extends TypeAdapter<Integer> {

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            }
            return reader.nextInt();
        }
    }

    /**
     * JSON null gives 0.0. Otherwise nextDouble parses numbers and quoted numbers such as "2.5",
     * but throws on "" instead of defaulting.
     */
    private class DoubleNullAdapter extends TypeAdapter<Double> {

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public Double read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0.0;
            }
            return reader.nextDouble();
        }
    }

    //生成requestId（设备号+时间戳的MD5）

    private String getRequestId() {
        String deviceNum = getDeviceNum();
        String mRequestId = deviceNum + System.currentTimeMillis();
        // The input is the device number followed by the current milliseconds: for example, device
        // "abc" at 1000 gives "abc1000", and the result is MD5.getMD5 of that text.
        return MD5.getMD5(mRequestId);
    }

    //设备号
    private String getDeviceNum() {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to UuidUtil.
        String deviceNum = MyApplication.getInstance().getRegistrationID();
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = UuidUtil.newInstance().getUuid();
        }
        return deviceNum;
    }

    //解析json string

    private Gson buildGson() {
        // Adapters are registered for both boxed and primitive types because Gson looks up int and
        // Integer fields separately. excludeFieldsWithoutExposeAnnotation skips every model field
        // lacking @Expose in both directions, so a new response field needs the annotation or it
        // keeps its default value.
        Gson mGson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(String.class, new StringDefault0Adapter())
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        return mGson;
    }


    /**
     * 指定接口使用移动端请求头、Cookie并强制使用缓存，其余接口返回null
     *
     * @param request
     * @param url
     * @return
     */
    private Request addMobile(Request request, String url) {
        // Case-sensitive substring tests on the full URL: "Ajax" matches any URL containing it
        // anywhere, whether in the path or the query.
        if (url.contains("Fundapi/index_api") || url.contains("Fundapi/demon_fund_list_api") ||
                url.contains("Port/Fund/fund_list") || url.contains("Ajax")) {
            // The Cookie value is read from LoginManager on every call, so a new login takes
            // effect on the next matching request.
            Request newRequest = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", " android Mobile obdaren housekeeper 2.9.1")
                    .removeHeader("app-type")
                    .addHeader("app-type", "android")
                    .removeHeader("Cookie")
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .addHeader("Cookie", LoginManager.getInstance().getSession())
                    .build();
            return newRequest;
        }
        // The interceptor checks for null to decide whether to apply its own default headers.
        return null;
    }

}
