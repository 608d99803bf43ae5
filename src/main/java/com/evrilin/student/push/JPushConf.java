/*
 * Singleton wrapper around the JPush SDK. initTags initialises push with the application context
 * and tags the device by user type, and setAlias registers an alias. Both calls take the next
 * value of one shared incrementing sequence. setAlias falls back to the application instance when
 * initTags has not run yet.
 */
package com.evrilin.student.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evrilin.student.Conf;
import com.evrilin.student.MApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送配置：初始化、标签、别名
 */
public class JPushConf {

    private static volatile JPushConf mInstance;

    /**
     * 每次设置标签/别名的请求序号
     */
    private int sequence = 0;

    private Context mContext;

    private JPushConf() {
    }

    public static JPushConf getInstance() {
        if (mInstance == null) {
            synchronized (JPushConf.class) {
                if (mInstance == null) {
                    mInstance = new JPushConf();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化推送并按用户类型设置标签
     */
    public void initTags(Context context) {
        // The application context is kept instead of the one passed in, so the long-lived
        // singleton never holds an activity.
        mContext = context.getApplicationContext();
        JPushInterface.init(mContext);
        Set<String> tags = new HashSet<>();
        tags.add("userType_" + Conf.USER_TYPE);
        JPushInterface.setTags(mContext, ++sequence, tags);
    }

    /**
     * 登录后以用户ID作为别名
     */
    public void setAlias(String alias) {
        // An empty or null alias is ignored, and the sequence is not advanced.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        Context context = mContext != null ? mContext : MApplication.mApplication;
        JPushInterface.setAlias(context, ++sequence, alias);
    }
}
