/*
 * Binds four views of a LoginActivity's layout to its fields and clears them again on unbind. The
 * one-argument constructor searches the activity's whole window, while the two-argument one
 * searches the given root. unbind may run only once: a second call finds the target already null
 * and throws.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the root, so the lookup covers every view in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view is not
        // of the expected class, so a layout change shows up at binding time.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tv_find_pwd = Utils.findRequiredViewAsType(source, R.id.tv_find_pwd, "field 'tv_find_pwd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before the fields makes any later unbind call fail the check above,
        // rather than clearing a stale activity.
        this.target = null;

        target.etPhone = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.tv_find_pwd = null;
    }
}
