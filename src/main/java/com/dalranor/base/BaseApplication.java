/*
 * Sets up shared state when the Android application process starts. onCreate stores the
 * application context and this instance in static fields, initialises xUtils, registers the Weixin
 * app ID, then passes the share-platform keys to Umeng's PlatformConfig. getConfiguration builds
 * its image loader setup from the stored context, so it must run only after onCreate.
 */
package com.dalranor.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

public class BaseApplication extends Application {
    /**
     * Set in onCreate and null before it; getConfiguration reads it.
     */
    public static Context context;
    private static BaseApplication application;
                                  /**
                                   * Read by onCreate for the Weixin registration and by initUmeng
                                   * for PlatformConfig.
                                   */
                                  private final String WexinAppId    = "YOUR_WEIXIN_APP_ID";
                                  private final String WexinAppSecret= "YOUR_WEIXIN_APP_SECRET";
                                  private final String SinaAppkey    = "YOUR_SINA_APP_KEY";
                                  private final String SinaAppSecret = "YOUR_SINA_APP_SECRET";
                                  private final String QQAppId       = "YOUR_QQ_APP_ID";
                                  private final String QQAppKey      = "YOUR_QQ_APP_KEY";
    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        application = this;
        // xUtils must be initialised before any x.* call, including the view injection
        // BaseFragment performs.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        // The third argument is the SDK's signature-check flag, turned off here.
        WXAPIFactory.createWXAPI(context, WexinAppId, false).registerApp(WexinAppId);
        initUmeng();
    }
    /**
     * Returns the instance saved in onCreate, or null if called before it.
     */
    public static BaseApplication getAppContext() {
        return application;
    }
    private void initUmeng() {
        PlatformConfig.setWeixin(WexinAppId, WexinAppSecret);
        PlatformConfig.setSinaWeibo(SinaAppkey,SinaAppSecret);
        PlatformConfig.setQQZone(QQAppId, QQAppKey);
    }

    /**
     * Builds a new configuration object on each call.
     */
    public static ImageLoaderConfiguration getConfiguration() {
        // Memory cache limit 2 * 1024 * 1024 = 2,097,152 bytes; disc cache 50 * 1024 * 1024 =
        // 52,428,800 bytes across 100 files with MD5 names; thread priority NORM_PRIORITY - 2 = 3;
        // timeouts 5,000 ms to connect and 30,000 ms to read; LIFO loads the newest queued request
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(720, 1280) // 内存缓存文件的最大长宽
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize( 2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) //缓存的File数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();
        return config;
    }
}
