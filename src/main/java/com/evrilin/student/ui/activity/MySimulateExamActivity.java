/*
 * Shows simulated exam scores for four subjects, one fragment per subject in a shared container.
 * onCreate builds all four fragments with subject numbers 1 to 4 and puts the first one on screen.
 * Each tap in clickEvent passes the current fragment, the chosen fragment and its subject number
 * to switchFragment. switchFragment swaps them with a fade, records the new current fragment and
 * colours the chosen tab orange.
 */
package com.evrilin.student.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrilin.student.R;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.ui.fragment.MySimulateExamFragment;

public class MySimulateExamActivity extends BaseActivity {

    @BindView(R.id.tv_sub_1)
    TextView tv_sub_1;
    @BindView(R.id.tv_sub_2)
    TextView tv_sub_2;
    @BindView(R.id.tv_sub_3)
    TextView tv_sub_3;
    @BindView(R.id.tv_sub_4)
    TextView tv_sub_4;

    /**
     * Index i holds the fragment for subject i + 1, and tab tv_sub_n maps to index n - 1.
     */
    private BaseFragment[] fragmentList;
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("模拟成绩");
        fragmentList = new BaseFragment[4];
        for (int i = 0; i < 4; i ++) {
            MySimulateExamFragment fragment = new MySimulateExamFragment();
            fragment.TAG = "fragment" + (i + 1);
            Bundle bundle = new Bundle();
            // The subject number reaches each fragment as its "subject" argument, set right after
            // creation and before any transaction attaches it.
            bundle.putInt("subject", i + 1);
            fragment.setArguments(bundle);
            fragmentList[i] = fragment;
        }
        // Only subject 1 is added at start. The others are added on their first tap in
        // switchFragment. replace, not add: a recreated screen drops the fragments restored from
        // its saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragmentList[0], fragmentList[0].TAG)
                .commit();
        // This is set by hand because the first fragment is shown without going through
        // switchFragment.
        mCurrentFragment = fragmentList[0];
        tv_sub_1.setTextColor(getResources().getColor(R.color.orange));
    }

    @OnClick({R.id.tv_sub_1, R.id.tv_sub_2, R.id.tv_sub_3, R.id.tv_sub_4})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_sub_1:
                // The third argument must be the array index plus one, since switchFragment uses
                // it only to choose which tab turns orange.
                switchFragment(mCurrentFragment, fragmentList[0], 1);
                break;
            case R.id.tv_sub_2:
                switchFragment(mCurrentFragment, fragmentList[1], 2);
                break;
            case R.id.tv_sub_3:
                switchFragment(mCurrentFragment, fragmentList[2], 3);
                break;
            case R.id.tv_sub_4:
                switchFragment(mCurrentFragment, fragmentList[3], 4);
                break;
        }
    }

    private void switchFragment(BaseFragment from, BaseFragment to, int subject) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (!to.isAdded()) {
            // 先判断是否被add过
            transaction.hide(from).add(R.id.container, to, to.TAG).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
        // mCurrentFragment becomes the from side of the next switch.
        mCurrentFragment = to;
        // All four tabs are reset to grey first, so only the chosen one ends up orange. Example: a
        // first tap on tab 3 adds fragmentList[2], hides the fragment that was showing, greys tabs
        // 1 to 4 and then turns tab 3 orange.
        tv_sub_1.setTextColor(getResources().getColor(R.color.grey_6));
        tv_sub_2.setTextColor(getResources().getColor(R.color.grey_6));
        tv_sub_3.setTextColor(getResources().getColor(R.color.grey_6));
        tv_sub_4.setTextColor(getResources().getColor(R.color.grey_6));
        switch (subject) {
            case 1:
                tv_sub_1.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 2:
                tv_sub_2.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                tv_sub_3.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 4:
                tv_sub_4.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_simulate_exam;
    }
}
