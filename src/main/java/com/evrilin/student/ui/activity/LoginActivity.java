/*
 * Signs the user in with phone number and password, or opens FindPasswordActivity to reset the
 * password. login checks both fields, hashes the password with MD5Utils and calls LoginLogic. On
 * success it posts the dynamic-list refresh event on RxBus and moves to MainActivity. onResume
 * skips this screen when a session already exists. A successful reset also goes straight to
 * MainActivity through onActivityResult.
 */
package com.evrilin.student.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.http.download.RxBus;
import com.evrilin.student.model.RxBusBean;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.MD5Utils;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_find_pwd)
    TextView tv_find_pwd;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Request code for the find-password screen, matched again in onActivityResult.
     */
    int REQUEST_CODE_FIND_PWD = 4097;

    /**
     * Adds nothing beyond the base class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        // Underlines the "find password" link text.
        tv_find_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btnLogin.setOnClickListener(view -> login());
        findViewById(R.id.tv_find_pwd).setOnClickListener(view -> {
            startActivityForResult(new Intent(LoginActivity.this, FindPasswordActivity.class),REQUEST_CODE_FIND_PWD);
        });
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so returning to this screen while logged in moves straight to
        // MainActivity.
        super.onResume();
        if(hasLogin()){
            gotoActivityAndFinishThis(MainActivity.class);
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Unlike the other forms, these checks only toast and do not move focus.
        if (phone.equals("")) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (password.equals("")) {
            ToastUtils.show("请输入密码");
            return;
        }
        DialogProgress.show(this);
        // The password is sent as its MD5 hash.
        LoginLogic.login(phone, MD5Utils.toMD5(password), new CommonCallback() {
            @Override
            public void succeed(Object o) {
                DialogProgress.dismiss();
                LoginActivity.this.setResult(Activity.RESULT_OK);
                // Lets other screens reload their dynamic list for the newly logged-in user.
                RxBus.getInstance().post(new RxBusBean(RxBusBean.TYPE_REFRESH_DYNAMIC_LIST, null));
                LoginActivity.this.gotoActivity(MainActivity.class);
                LoginActivity.this.finish();
            }

            @Override
            public void failed(Object o) {
                DialogProgress.dismiss();
                Toast.makeText(LoginActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(Object o) {
                DialogProgress.dismiss();
                Toast.makeText(LoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A completed password reset is treated like a login and leads to MainActivity.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FIND_PWD){
            gotoActivity(MainActivity.class);
            finish();
        }
    }
}
