/*
 * Sets up process-wide services when the app starts and keeps shared state in statics. This state
 * covers the application context, a storage directory path, version, device and channel strings,
 * and a small key-value map for passing objects between screens. onCreate stores the context, then
 * init registers for push messages, starts the network listener service, initializes the image and
 * xUtils libraries, creates the storage directory and reads the version, device and channel
 * values. Screens register themselves through pushTask as weak references on a stack. removeToTop,
 * removeAll and exit use that stack to finish them, and exit also stops the listener service and
 * ends the process.
 */
package com.solvodex.yuanhe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solvodex.yuanhe.service.MyNetworkListener;
import com.solvodex.yuanhe.utils.ToolChannel;
import com.solvodex.yuanhe.utils.ToolFile;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolNetwork;
import com.solvodex.yuanhe.utils.config.SysEnv;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xutils.x;

/**
 * application
 *
 */

public class MyApplication extends Application {


    /**
     * Set in onCreate and replaced with the application context in init. It is null until onCreate
     * runs, so getContext and the no-argument isNetworkReady need the application to exist first.
     */
    private static Context mContext;
    public static String PATH_STORAGE;//储存路径
    public static String channelId = "Ajava"; // 默认渠道
    public static String version = "error";//版本号
    public static String deviceId = "error";//设备号

    /**
     * Weak references let finished activities be collected even if they are never removed. Entries
     * whose activity is already gone are skipped when finishing.
     */
    private final Stack<WeakReference<Activity>> activitys = new Stack<>();
    protected final String TAG = getClass().getSimpleName();

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        init();
    }

    public static boolean isNetworkReady(){
        return ToolNetwork.getInstance().init(mContext).isConnected();
    }

    public static boolean isNetworkReady(Context mContext){
        return ToolNetwork.getInstance().init(mContext).isConnected();
    }
    /**
     * 初始化
     */
    private void init() {
        mContext = getApplicationContext();

        //注册信鸽推送服务
        XGPushManager.registerPush(mContext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                ToolLog.e(MyApplication.class.getName() + "中信鸽注册成功,Token值为：", data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                ToolLog.e(MyApplication.class.getName() + "中信鸽注册失败,错误码为：", errCode + ",错误信息：" + msg);
            }
        });

        Intent mIntent = new Intent(this, MyNetworkListener.class);
        startService(mIntent);

        // 初始化Fresco图片库
        Fresco.initialize(this);

        // 初始化xUtils框架
        x.Ext.init(this);

        // Falls back to the app's files directory when no SD path comes back, then appends /yuanhe
        // and creates the whole directory tree if it is missing.
        PATH_STORAGE = ToolFile.getSDPath();
        if (TextUtils.isEmpty(PATH_STORAGE)) {
            PATH_STORAGE = ToolFile.getFilesPath(mContext);
        }
        PATH_STORAGE = PATH_STORAGE + "/yuanhe";
        File file = new File(PATH_STORAGE);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Each value overwrites its default only if every step before it succeeded. If one step
        // throws, that value and the later ones keep their defaults ("error", "Ajava").
        try {
            version = SysEnv.getVersionName();//获取应用程序版本号
            deviceId = SysEnv.DEVICE_ID;//获取所需的设备号
            channelId = ToolChannel.getChannel(this, ToolChannel.CHANNEL_KEY, "Ajava");//获取渠道信息
        } catch (Exception e) {
            Log.e(TAG, "初始化设备ID、获取应用程序版本失败，原因：" + e.getMessage());
        }
    }

    // 数据传输
    private static Map<String, Object> globalData = new HashMap<>();

    // 赋值
    public static void assignData(String strKey, Object strValue) {

        // The size check runs before put, so the map can hold six entries. With six present, any
        // put throws, even one that would only replace an existing key.
        if (globalData.size() > 5) {
            throw new RuntimeException("超过允许最大数");
        }
        globalData.put(strKey, strValue);
    }

    // 通过key值取数据
    public static Object getData(String strKey) {
        return globalData.get(strKey);
    }

    // 通过key值删除数据
    public static void removeData(String key) {
        if (globalData.containsKey(key)) {
            globalData.remove(key);
        }
    }

    public void pushTask(WeakReference<Activity> task) {
        activitys.push(task);
    }

    public void removeTask(WeakReference<Activity> task) {
        activitys.remove(task);
    }

    public void removeTask(int taskIndex) {
        if (activitys.size() > taskIndex)
            activitys.remove(taskIndex);
    }

    public void removeToTop() {
        // Walks from the top of the stack down to index 1 and keeps the bottom entry; with four
        // entries it finishes indices 3, 2 and 1.
        int end = activitys.size();
        int start = 1;
        for (int i = end - 1; i >= start; i--) {
            Activity mActivity = activitys.get(i).get();
            if (mActivity != null && !mActivity.isFinishing())
                mActivity.finish();
        }

    }

    public void removeAll() {
        for (WeakReference<Activity> task : activitys) {
            Activity mActivity = task.get();
            if (mActivity != null && !mActivity.isFinishing())
                mActivity.finish();
        }
    }

    /**
     * 关闭整个应用
     */
    public void exit() {
        // The listener service is stopped and every registered activity is finished before
        // System.exit(0) ends the process.
        try {
            Intent mIntent = new Intent(this, MyNetworkListener.class);
            stopService(mIntent);
            removeAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
