/*
 * Resets a password by phone number and SMS verification code. The two buttons are routed into
 * onclick, which sends "get code" to getCheckCode and "submit" to findPassword. Both delegate the
 * network work to LoginLogic and report back through CommonCallback's succeed, failed and error
 * branches. The new password is hashed with MD5Utils before it leaves the screen, and success
 * returns RESULT_OK to the caller.
 */
package com.evrilin.student.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrilin.student.R;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.MD5Utils;
import com.evrilin.student.widgets.DialogProgress;

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    public int getContentViewId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
    }

    /**
     * Both button ids share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_get_code, R.id.btn_login})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                getCheckCode();
                break;
            case R.id.btn_login:
                findPassword();
                break;
        }
    }

    /**
     * Only a non-blank phone number is needed to request a code.
     */
    private void getCheckCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            etPhone.requestFocus();
            return;
        }
        // The button is handed to LoginLogic together with the phone number; failure messages come
        // back as the callback argument and are shown as they are.
        LoginLogic.getVerifyCode(this, etPhone.getText().toString().trim(), btnGetCode, new CommonCallback() {
            @Override
            public void succeed(Object o) {
                Toast.makeText(FindPasswordActivity.this, "验证码获取成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(Object o) {
                Toast.makeText(FindPasswordActivity.this, o.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void error(Object o) {
                Toast.makeText(FindPasswordActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * All three inputs are trimmed, and each is checked in turn: phone, then password, then code.
     * The first empty field gets focus and stops the method.
     */
    private void findPassword() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            etPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            etPassword.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            etCode.requestFocus();
            return;
        }

        // Shown before the request; the failed and error branches dismiss it.
        DialogProgress.show(this);
        // Only the MD5 form of the password is passed on, never the plain text.
        LoginLogic.findPassword(phone, MD5Utils.toMD5(password), code, new CommonCallback() {
            @Override
            public void succeed(Object o) {
                // RESULT_OK lets the calling screen react to a completed reset, as LoginActivity
                // does for its find-password request.
                FindPasswordActivity.this.setResult(Activity.RESULT_OK);
                FindPasswordActivity.this.finish();
            }

            @Override
            public void failed(Object o) {
                DialogProgress.dismiss();
                Toast.makeText(FindPasswordActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(Object o) {
                DialogProgress.dismiss();
                Toast.makeText(FindPasswordActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
