/*
 * Base screen for the app's activities: onCreate inflates the subclass's layout, binds ButterKnife
 * fields, tints the status bar and wires the optional title-bar back image to this class's click
 * handler. The title-bar helpers look up fixed view ids and do nothing when the layout lacks them,
 * so screens without a title bar can still extend this class. Login state comes from the user
 * object held on the application instance, which every screen shares.
 */
package com.evrilin.student.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBack ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById below, since both search
        // the content view.
        setContentView(getContentViewId());
        LogUtils.d("onCreate");
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this , ContextCompat.getColor(this, R.color.grey_f7), true);
        imgBack = findViewById(R.id.img_title_bar_back);
        if (null != imgBack){
            imgBack.setOnClickListener(this);
        }
    }

    /**
     * Layout resource inflated as this screen's content in onCreate.
     */
    public abstract int getContentViewId() ;

    /**
     * Overloads rather than overrides the framework setTitle, so a String argument sets only the
     * title-bar text and leaves the window title unchanged.
     */
    public void setTitle(String title){

        TextView tv  = findViewById(R.id.tv_title_bar_title);
        if (null != tv){
            tv.setText(title);
        }
    }

    /**
     * Does not call super, so only the custom title bar changes.
     */
    @Override
    public void setTitle(int titleId) {
        TextView tv  = findViewById(R.id.tv_title_bar_title);
        if (null != tv){
            tv.setText(titleId);
        }
    }

    /**
     * The listener is only attached when non-null, so passing null keeps whatever listener the
     * view already had.
     */
    public void setTopRightBtn(int imgResId , View.OnClickListener listener){
        ImageView img  = findViewById(R.id.img_title_bar_right_1);
        if (null != img){
            img.setImageResource(imgResId);
            img.setVisibility(View.VISIBLE);

            if (null != listener){
                img.setOnClickListener(listener);
            }
        }
    }

    public void setTopRightText(String text , View.OnClickListener listener){
        TextView tv  = findViewById(R.id.tv_title_bar_right_1);
        if (null != tv){
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);

            if (null != listener){
                tv.setOnClickListener(listener);
            }
        }

    }

    /**
     * 设置顶部右侧文字颜色
     * @param color
     */
    public void setTopRightTextColor(int color){
        TextView tv  = findViewById(R.id.tv_title_bar_right_1);
        if (null != tv) {
            tv.setTextColor(color);
        }
    }

    public void setTopRightText(String text ){
        TextView tv  = findViewById(R.id.tv_title_bar_right_1);
        if (null != tv){
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }

    }

    /**
     * INVISIBLE keeps the text's space in the title bar, so the other title-bar views do not
     * shift.
     */
    public void hideTopRightText(){
        TextView tv  = findViewById(R.id.tv_title_bar_right_1);
        if (null != tv){
            tv.setVisibility(View.INVISIBLE);
        }

    }

    public void hideBackView(){
        View view  =  findViewById(R.id.img_title_bar_back);
        if (null != view){
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //供子类重写，保存状态
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //供子类重写，读取状态
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * 是否登录
     * @return
     */
    public boolean hasLogin(){
        // A null user on the shared application object means nobody is logged in.
        return null != MApplication.mApplication.mUserBean;
    }

    public UserBean getUserBean() {
        return MApplication.mApplication.mUserBean;
    }


    /**
     * Subclasses that override onClick must call super for the title-bar back image to keep
     * working.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() ==  R.id.img_title_bar_back){
            onBackPressed();
            return;
        }
    }

    public void gotoActivity(Class cls){
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this , cls);
        startActivity(intent);
    }

    /**
     * finish runs after startActivity, so this screen leaves the back stack once the new one is
     * launched.
     */
    public void gotoActivityAndFinishThis(Class cls){
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this , cls);
        startActivity(intent);
        finish();
    }


}
