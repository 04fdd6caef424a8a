/*
 * Application class that sets up shared state and third-party SDKs once per process. onCreate
 * publishes the application context and the instance in static fields, which other classes read
 * without a context of their own. It then configures preferences, downloads, push, video,
 * analytics and sharing. getProxy lazily creates one video cache proxy stored on the application.
 */
package com.zenrenix.team.live.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.cpic.team.basetools.base.BaseConfig;
import com.cpic.team.basetools.utils.SharePreferenceUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.zenrenix.team.live.view.MyFileNameGenerator;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.net.Proxy;

public class MyApplication extends MultiDexApplication {
    SharedPreferences sp;
    public static MyApplication instance;
    public JzvdStd VideoPlaying;
    public static Context context;
    public static int position = 0;
    public static int pageSize = 15;
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast works only with a context from this app; the first call builds the proxy and
        // later calls return that same instance.
        MyApplication app = (MyApplication)context.getApplicationContext();
        HttpProxyCacheServer server=null;
        if ( app.proxy == null) {
            server = app.newProxy();
            app.proxy = server;
        }else {
            server = app.proxy;

        }

        return server;
    }

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheServer newProxy() {
        // 1024 * 1024 * 1024 is 1,073,741,824 bytes, a 1 GiB cache cap; cached file names come
        // from MyFileNameGenerator.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)
                .fileNameGenerator(new MyFileNameGenerator())
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so static readers such as WrapperCallback and the shared toast in
        // BaseActivity have a context.
        context = getApplicationContext();
        SharePreferenceUtils.init(context);

        sp = PreferenceManager.getDefaultSharedPreferences(context);
        instance = this;
        BaseConfig.init(getApplicationContext(), "#02CCBE",
                false);

        // Downloads use 30,000 ms connect and read timeouts and bypass any system proxy.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.
                        Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(30_000) // set connection timeout.
                        .readTimeout(30_000) // set read timeout.
                        .proxy(Proxy.NO_PROXY) // set proxy
                ))
                .commit();
        JPushInterface.setDebugMode(true);//设置是否打印推送日志
        JPushInterface.init(this);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        Log.e("oye",JPushInterface.getRegistrationID(context));
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMConfigure.setLogEnabled(true);

        // On API 24 and above the VM policy is replaced with one built with no detections enabled,
        // so no VM policy violations are reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder =  new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
        // Installs MultiDex after the base context is attached and before onCreate runs.
        MultiDex.install(this);
        }


}
