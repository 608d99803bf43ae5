/*
 * Wraps the account requests: verification code, login, password change and password recovery.
 * Each request starts from the default post map plus its own fields, runs on an io thread and is
 * answered on the main thread. Results go to an optional CommonCallback: succeed when the result
 * flag is true, failed with the server message when it is false, and error with null when the
 * request itself fails. Successful login and recovery install the returned user in MApplication
 * and persist its login pair and id through saveLoginInfo. autoLogin later reads that pair to log
 * in again, and loginOut clears both the user and the pair.
 */
package com.evrilin.student.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;

import com.evrilin.student.Conf;
import com.evrilin.student.MApplication;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.LoginBean;
import com.evrilin.student.model.SimpleResultBean;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.push.JPushConf;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.JsonUtils;
import com.evrilin.student.utils.MD5Utils;
import com.evrilin.student.utils.SPUtils;
import com.evrilin.student.widgets.DialogProgress;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginLogic {


    public static final String GET_CHECK_CODE_TYPE_NEW = "register";
    public static final String GET_CHECK_CODE_TYPE_FIND_PWD = "find";
    public static final String GET_CHECK_CODE_TYPE_MODIFY_INFO = "auth";


    /**
     * Shows the progress dialog before sending, and every outcome path dismisses it first. On
     * success the button is disabled, and a background thread counts down in one-second steps,
     * showing the remaining seconds as the label, then re-enables the button and resets its label.
     */
    public static void getVerifyCode(final Activity activity, String phone, final Button btn, final CommonCallback callListener) {

        DialogProgress.show(activity);

        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("phone", phone);
        map.put("type", 1);

        Subscriber<BaseResponse<SimpleResultBean>> subscriber = new Subscriber<BaseResponse<SimpleResultBean>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                if (null != callListener) {
                    callListener.error(null);
                }
            }

            @Override
            public void onNext(BaseResponse<SimpleResultBean> r) {

                DialogProgress.dismiss();

                // A false flag is a refusal by the server and is reported with its message;
                // transport or parsing failures arrive in onError instead.
                if (r.result) {
                    if (null != callListener) {
                        callListener.succeed(r);
                    }
                    // 获取验证码按钮
                    btn.setEnabled(false);
                    // The countdown runs on its own thread so that sleeping never blocks the main
                    // thread. Each label change is posted back through runOnUiThread, because
                    // views may only be touched there.
                    new Thread(new Runnable() {
                        // Each countdown counts its own minute, so a second countdown leaves this one
                        // alone; it ends early once the screen is gone.
                        int time = 60;

                        @Override
                        public void run() {

                            // Starting at 60, the label shows 60 down to 1 over about sixty
                            // seconds, and the loop exits with time at 0. If the activity is
                            // destroyed first, the loop stops at its next check and the restore
                            // below still runs.
                            while (time != 0 && !activity.isDestroyed()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn.setText(time + "秒后重新获取");
                                    }
                                });
                                try {
                                    // The decrement follows the sleep, so an interrupt skips it
                                    // and the same second is shown again on the next pass.
                                    Thread.sleep(1000);
                                    time--;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs once the loop ends, whether time reached zero or the activity
                            // was destroyed.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn.setEnabled(true);
                                    btn.setText("获取验证码");
                                }
                            });
                            time = 60;
                        }
                    }).start();
                } else {
                    if (null != callListener) {
                        callListener.failed(r.msg);
                    }
                }
            }
        };

        ApiService.getInstance().getVerifyCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * The password is sent and stored exactly as passed in. On success the returned user becomes
     * the shared user and the login pair is persisted. The push alias is then set to the user id,
     * and only after that does the callback run.
     */
    public static void login(final String phone, final String password, final CommonCallback callListener) {

        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("username", phone);
        map.put("password", password);

        Subscriber<BaseResponse<UserBean>> subscriber = new Subscriber<BaseResponse<UserBean>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (null != callListener) {
                    callListener.error(null);
                }
            }

            @Override
            public void onNext(BaseResponse<UserBean> r) {
                if (r.result) {
                    // Order matters here: saveLoginInfo and setAlias both read mUserBean, so it
                    // must be assigned and its password filled in first. This step also relies on
                    // data being present whenever the result is true.
                    MApplication.mApplication.mUserBean = r.data;
                    MApplication.mApplication.mUserBean.password = password;
                    saveLoginInfo();
                    JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
                    if (null != callListener) {
                        callListener.succeed(r.data);
                    }
                } else {
                    // A refused login clears the shared user and the stored pair, so autoLogin
                    // will not keep retrying credentials the server rejected.
                    loginOut();
                    if (null != callListener) {
                        callListener.failed(r.msg);
                    }
                }
            }
        };

        ApiService.getInstance().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Both passwords are hashed with MD5Utils before sending. On success the stored user password
     * is replaced with the hashed new one and persisted, so a later autoLogin sends that value.
     * This method dismisses the progress dialog but does not show it itself. It needs a logged-in
     * user, because mUserBean is dereferenced on success.
     */
    public static void changePassword(final String oldPassword, final String newPwd, final CommonCallback callListener) {

        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("oldPwd", MD5Utils.toMD5(oldPassword));
        map.put("password", MD5Utils.toMD5(newPwd));

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                DialogProgress.dismiss();

                if (null != callListener) {
                    callListener.error(null);
                }
            }

            @Override
            public void onNext(BaseResponse r) {

                DialogProgress.dismiss();

                if (r.result) {
                    MApplication.mApplication.mUserBean.password = MD5Utils.toMD5(newPwd);
                    saveLoginInfo();
                    if (null != callListener) {
                        callListener.succeed(r.data);
                    }
                } else {
                    if (null != callListener) {
                        callListener.failed(r.msg);
                    }
                }
            }
        };

        ApiService.getInstance().changePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Sends the code with the phone and new password. On success the returned user is installed
     * and persisted the same way a login does it, but no push alias is set.
     */
    public static void findPassword(final String phone, final String password, String code, final CommonCallback callListener) {

        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("code", code);
        map.put("phone", phone);
        map.put("password", password);

        Subscriber<BaseResponse<UserBean>> subscriber = new Subscriber<BaseResponse<UserBean>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (null != callListener) {
                    callListener.error(null);
                }
            }

            @Override
            public void onNext(BaseResponse<UserBean> r) {

                DialogProgress.dismiss();

                if (r.result) {
                    MApplication.mApplication.mUserBean = r.data;
                    MApplication.mApplication.mUserBean.password = password;
                    saveLoginInfo();
                    if (null != callListener) {
                        callListener.succeed(r.data);
                    }
                } else {
                    if (null != callListener) {
                        callListener.failed(r.msg);
                    }
                }
            }
        };

        ApiService.getInstance().findPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 保存loginInfo，id
     **/
    public static void saveLoginInfo() {
        // Needs mUserBean to be non-null. The username and password pair is stored as one JSON
        // string under KEY_LOGINPARAM, and the user id under KEY_USERID.
        LoginBean bean = new LoginBean(MApplication.mApplication.mUserBean.username, MApplication.mApplication.mUserBean.password);
        SPUtils.put(MApplication.mApplication, Conf.SPKeys.KEY_LOGINPARAM, JsonUtils.toJson(bean));
        SPUtils.put(MApplication.mApplication, Conf.SPKeys.KEY_USERID, MApplication.mApplication.mUserBean.userId);
    }

    /**
     * 自动登录，
     **/
    public static void autoLogin(CommonCallback callListener) {
        //已经登录过了
        if (null != MApplication.mApplication.mUserBean) {
            // A user already in memory means a session is active, so nothing is sent and the
            // callback is never called.
            return;
        }

        // The empty-string default together with the isEmpty check skips the request when no pair
        // was ever stored, and a null parse result is skipped as well.
        String param = SPUtils.get(MApplication.mApplication, Conf.SPKeys.KEY_LOGINPARAM, "").toString();
        if (!TextUtils.isEmpty(param)) {
            LoginBean loginInfo = JsonUtils.fromJson(param, LoginBean.class);
            if (loginInfo != null) {
                login(loginInfo.username, loginInfo.password, callListener);
            }
        }
    }

    public static void loginOut() {
        // Only the login pair is removed; the user id stored under KEY_USERID stays in place.
        MApplication.mApplication.mUserBean = null;
        SPUtils.remove(MApplication.mApplication, Conf.SPKeys.KEY_LOGINPARAM);
    }
}
