/*
 * Base fragment that inflates the subclass's layout, binds ButterKnife views to it and unbinds
 * them in onDestroy; it also gives subclasses login checks against the user object held on the
 * application instance.
 */
package com.evrilin.student.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evrilin.student.MApplication;
import com.evrilin.student.model.UserBean;

public abstract class BaseFragment extends Fragment{


    public String TAG ="";

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(getContentViewId(),null);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    public abstract int getContentViewId();

    public void gotoActivity(Class cls){
        Intent intent = new Intent();
        intent.setClass(getContext() , cls);
        // Starts through the host context, so the fragment must be attached when this is called.
        getContext().startActivity(intent);
    }

    /**
     * 是否已经登录
     * @return
     */
    public boolean hasLogin(){
        return null != MApplication.mApplication.mUserBean;
    }

    public UserBean getUser() {
        return MApplication.mApplication.mUserBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
