/*
 * Settings screen that sends clicks on five rows through one handler. That handler locks out
 * further clicks, waits 300 ms, then opens a web page, the password screen or the update check, or
 * asks to confirm logout. The ll_login section is hidden at creation when no user is logged in,
 * and again after a confirmed logout. A confirmed logout also posts a refresh event on RxBus for
 * listeners of the dynamic list.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.OnClick;

import com.evrilin.student.Conf;
import com.evrilin.student.R;
import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.CheckUpdateUtils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogAlert;

public class SettingActivity extends BaseActivity {

    /**
     * Set while a click is pending and cleared when the delayed runnable starts, so within the 300
     * ms window only the first click on any of the five rows is acted on.
     */
    private boolean clickFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统设置");
        if (!hasLogin()) {
            findViewById(R.id.ll_login).setVisibility(View.GONE);
        }
    }

    /**
     * Shared handler for all five rows wired in SettingActivity_ViewBinding. For example, two taps
     * on rv_about 100 ms apart launch the web page once, because the second tap finds clickFlag
     * already true.
     */
    @OnClick({R.id.rv_about, R.id.rv_login_out, R.id.rv_service_rules, R.id.rv_change_pwd, R.id.rv_check_update})
    void onClickc(View v) {
        if (clickFlag) {
            return;
        }
        clickFlag = true;
        final int viewId = v.getId();
        // Handle the click after a short delay; further clicks are ignored until then
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before dispatch so the screen accepts clicks again, whichever action
                // follows.
                clickFlag = false;
                switch (viewId) {
                    case R.id.rv_about:
                        WebViewActivity.launch(SettingActivity.this, Conf.getAboutUrl());
                        break;
                    case R.id.rv_service_rules:
                        WebViewActivity.launch(SettingActivity.this, Conf.getHelpUrl());
                        break;
                    case R.id.rv_change_pwd:
                        // The password screen opens only when logged in; otherwise this click does
                        // nothing.
                        if (hasLogin())
                            gotoActivity(ChangePasswordActivity.class);
                        break;
                    case R.id.rv_check_update:
                        new CheckUpdateUtils(SettingActivity.this).getUpdateInfo();
                        break;
                    case R.id.rv_login_out:
                        loginOut();
                        break;
                }
            }
        }, 300);
    }

    /**
     * Only the OK button of the confirmation logs out, hides ll_login, posts
     * TYPE_REFRESH_DYNAMIC_LIST with a null payload and shows a toast; Cancel leaves everything as
     * it was.
     */
    private void loginOut() {
        DialogAlert.Alert(SettingActivity.this, "确定退出登录？", new DialogAlert.CallBack() {
            @Override
            public void OkClickListener() {
                LoginLogic.loginOut();
                findViewById(R.id.ll_login).setVisibility(View.GONE);
                RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                ToastUtils.show("已退出登录");
            }

            @Override
            public void CancelClickListener() {

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }
}
