/*
 * Starts the process by setting up Fresco, publishing itself through the static mApplication and
 * applying push tags. It also holds shared mutable state for other code: location, GPS and chosen
 * city, user and unread message data.
 */
package com.evrilin.student;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evrilin.student.model.UnreadMsgBean;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.push.JPushConf;

public class MApplication extends Application {
    /**
     * Stays null until onCreate assigns it.
     */
    public static MApplication mApplication;
    /**
     * app当前定位的经纬度
     */
    public double currentLat;
    public double currentLng;

    /**
     * Both cities start as the default until other code replaces them.
     */
    public String gpsCity = Conf.DEFAULT_CITY;

    public String chooseCity = Conf.DEFAULT_CITY;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        mApplication = this;
        JPushInterface.setDebugMode(true); //测试时开启 正式时屏蔽
        JPushConf.getInstance().initTags(this);
    }


    public UserBean mUserBean;
    public UnreadMsgBean mUnreadMsgBean;

}
