/*
 * Lets the user change their password: on submit, the old password and both new entries must be
 * filled and the two new ones must match before LoginLogic.changePassword receives the old and new
 * passwords. A progress dialog covers the request and each callback closes it. Only succeed sets
 * RESULT_OK and finishes; failed shows the message object it gets, and error shows the network
 * error text.
 */
package com.evrilin.student.ui.activity;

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
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.et_pwd_new2)
    EditText etPwdNew2;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
    }

    @OnClick(R.id.btn_submit)
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                changePassword();
                break;
        }
    }

    /**
     * Checks run in field order and stop at the first problem, focusing that field. Entries are
     * trimmed first, so a password of only spaces counts as empty, and " ab " in one new field
     * matches "ab" in the other.
     */
    private void changePassword() {
        String pwdOld = etPwdOld.getText().toString().trim();
        String pwdNew = etPwdNew.getText().toString().trim();
        String pwdNew2 = etPwdNew2.getText().toString().trim();
        if (TextUtils.isEmpty(pwdOld)) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            etPwdOld.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwdNew)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            etPwdNew.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwdNew2)) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            etPwdNew2.requestFocus();
            return;
        }
        if (!pwdNew.equals(pwdNew2)) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            etPwdNew2.requestFocus();
            return;
        }

        DialogProgress.show(this);
        LoginLogic.changePassword(pwdOld, pwdNew, new CommonCallback() {
            @Override
            public void succeed(Object o) {
                DialogProgress.dismiss();
                // RESULT_OK reaches the caller only if it started this activity for a result, and
                // tells it the password was changed.
                setResult(RESULT_OK);
                ToastUtils.show("密码修改成功");
                finish();
            }

            @Override
            public void failed(Object o) {
                DialogProgress.dismiss();
                // The text shown is the failure object's toString, so whatever LoginLogic passes
                // here decides the message.
                Toast.makeText(ChangePasswordActivity.this, o.toString(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void error(Object o) {
                DialogProgress.dismiss();
                Toast.makeText(ChangePasswordActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_password;
    }
}
