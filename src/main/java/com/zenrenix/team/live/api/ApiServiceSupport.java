/*
 * Builds one shared Retrofit setup for the app's REST API and hands out the service interfaces
 * created from it. On first use, getInstance calls build, which creates a Retrofit on API_URL with
 * an OkHttp client and stores the UserAction and TaylorAction proxies in static fields. Every
 * request passes through three interceptors: a logger that prints bodies only in debuggable
 * builds, MyInterceptor, and CustomInterceptor, which adds the saved token, the push registration
 * id and platform and network headers. MyApplication.context must be set before the first
 * getInstance call.
 */
package com.zenrenix.team.live.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zenrenix.team.live.base.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceSupport {

    public static final String TAG = "NeolionServiceSupport";

    private static final String CLIENT_DEVICE = "android";

    private static final String HEADER_FROM = "FROM";
    private static final String HEADER_ACCESS_TOKEN = "ACCESSTOKEN";
    private static final String HEADER_APP_VERSION = "APPVERSION";
    private static final String HEADER_NETWORK = "APPNETWORK";
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_USER_ID = "userid";


    //error
    private static final String EVENT_ERROR_DATA = "EVENT_ERROR_DATA";
    private static final String EVENT_ERROR_IO = "EVENT_ERROR_IO";
    private static final String EVENT_ERROR_OTHER = "EVENT_ERROR_OTHER";

    private static ApiServiceSupport instance;
    private static Gson gson;
    private static UserAction userAction;
    private static TaylorAction taylorAction;
    private static String netWorkType= "";
    private static String appVersionName = "";
    public static String areaID = "1";
    public static final String BASE_URL = "http://cdn.service.example/";
    /**
     * API_URL can be overridden by the api.url system property, which is read once when the class
     * loads. The other two URLs are fixed.
     */
    public static final String API_URL = System.getProperty("api.url", "https://api.service.example/");
    public static final String BASE_API_URL = "https://api.service.example";


    /**
     * Synchronized so that two threads calling at the same time cannot both run build and create
     * two instances.
     */
    public static synchronized ApiServiceSupport getInstance() {
        if (instance == null) {
            build();
        }
        return instance;
    }

    /**
     * Both services come from one Retrofit, so they share a single client and interceptor chain.
     * The getters return these statics, which are set only here.
     */
    protected static void build() {
        instance = new ApiServiceSupport();
        Retrofit restAdapter = getRestAdapter(API_URL);
        userAction = restAdapter.create(UserAction.class);
        taylorAction = restAdapter.create(TaylorAction.class);
    }

    private static Retrofit getRestAdapter(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(getNewClient())
                .baseUrl(url)
                .build();
        return retrofit;
    }

    public UserAction  getUserAction() {
        return userAction;
    }

    public TaylorAction  getTaylorAction() {
        return taylorAction;
    }

    private static OkHttpClient getNewClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        //日志显示级别
        interceptor.setLevel((MyApplication.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        // Application interceptors run in the order they are added. The logger therefore sees each
        // request before CustomInterceptor adds the token and device parameters.
        builder.addInterceptor(new MyInterceptor());
        builder.addInterceptor(new CustomInterceptor());
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        return builder.build();

    }
    public static  class  CustomInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            // With no saved token, only device_name is added. Otherwise the URL gains access_token
            // followed by device_name, the push registration id. The token is read from the
            // default SharedPreferences on every request, so a login or logout affects the very
            // next call.
            Request request = chain.request();
            //链接拦截器，添加token与device_name参数。
            HttpUrl url = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString("token","").equals("")?request.url()
                    .newBuilder()
                    .addQueryParameter("device_name",  JPushInterface.getRegistrationID(MyApplication.context))
                    .build():
                    request.url()
                            .newBuilder()
                            .addQueryParameter("access_token",PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString("token",""))
                            .addQueryParameter("device_name",  JPushInterface.getRegistrationID(MyApplication.context))
                            .build();
            // header replaces any earlier value with the same name. NetworkType is looked up again
            // for each request.
            request = request.newBuilder().header("type","Android").header("NetworkType",getNetworkType()).url(url).build();
            return chain.proceed(request);

        }
    }


    /**
     * Returns WIFI, a cellular technology name such as LTE, MOBILE for cellular types not listed
     * below, or NoNetwork. NoNetwork covers three cases: nothing is connected or connecting, the
     * ConnectivityManager is unavailable, or the active network is neither Wi-Fi nor mobile, for
     * example ethernet.
     */
    public static String getNetworkType() {

        TelephonyManager mTelephonyManager = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);

        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnectedOrConnecting()) {
                if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // On a mobile network, the radio type reported by TelephonyManager picks the
                    // label. Note that 1xRTT is reported as RTT and EVDO_B as EVDOB.
                    int networkType = mTelephonyManager.getNetworkType();

                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            return "GPRS";
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            return "EDGE";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return "UMTS";
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            return "CDMA";
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            return "EVDO_0";
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            return "EVDO_A";
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return "RTT";
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            return "HSDPA";
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return "HSUPA";
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return "HSPA";
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "IDEN";
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return "EVDOB";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "LTE";
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return "EHRPD";
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "HSPAP";
                        default:
                            return "MOBILE";
                    }
                }
            }
        }

        return "NoNetwork";
    }
    private static ConnectivityManager mConnMgr;
    /**
     * Returns null when the system provides no connectivity service, and getNetworkType then
     * reports NoNetwork.
     */
    private static ConnectivityManager getConnectivityManager() {
        if (mConnMgr != null) {
            return mConnMgr;
        }
        Object connectivity = MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return null;
        }
        return (ConnectivityManager) connectivity;
    }
}
