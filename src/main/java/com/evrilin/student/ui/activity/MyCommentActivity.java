/*
 * Shows the user's comments under two tabs, each backed by its own fragment in one container.
 * onCreate builds both fragments, puts the left one on screen and marks the left tab active.
 * clickEvent swaps the fragments with a fade by hiding one and adding or showing the other.
 * tabChanged records which fragment is showing and restyles both tabs, and clickEvent reads that
 * record to ignore taps on the tab that is already active.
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
import com.evrilin.student.ui.fragment.MyArticleCommentFragment;
import com.evrilin.student.ui.fragment.MyDynamicCommentFragment;

public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.tv_tab_left)
    TextView tv_tab_left;
    @BindView(R.id.tv_tab_right)
    TextView tv_tab_right;

    /**
     * Both fragments live as long as the activity; tab taps hide and show them instead of
     * replacing them.
     */
    private MyArticleCommentFragment fragmentLeft;
    private MyDynamicCommentFragment fragmentRight;
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的评论");
        fragmentLeft = new MyArticleCommentFragment();
        // The tag goes with every add or replace, naming the fragment in the fragment manager.
        fragmentLeft.TAG = "MyArticleComment";
        fragmentRight = new MyDynamicCommentFragment();
        fragmentRight.TAG = "MyDynamicComment";
        // replace, not add: a recreated screen drops the fragments restored from its saved state
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragmentLeft, fragmentLeft.TAG)
                .commit();
        // tabChanged touches the bound tab views, so they must already be set by the time
        // super.onCreate returns.
        tabChanged(true);
    }

    @OnClick({R.id.tv_tab_left, R.id.tv_tab_right})
    void clickEvent(View view) {
        FragmentTransaction fragmentTransaction;
        switch (view.getId()) {
            case R.id.tv_tab_left:
                // Example: with left active, a tap on right adds the right fragment and hides the
                // left one; a tap back on left shows it through the else branch; a repeat tap on
                // the active tab returns here with no transaction.
                if (currentFragment == fragmentLeft) return;

                fragmentTransaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                if (!fragmentLeft.isAdded()) {
                    fragmentTransaction.hide(fragmentRight)
                            .add(R.id.container, fragmentLeft, fragmentLeft.TAG)
                            .commit();
                } else {
                    fragmentTransaction.hide(fragmentRight)
                            .show(fragmentLeft)
                            .commit();
                }
                // This updates currentFragment, which the early returns above compare against on
                // the next tap.
                tabChanged(true);
                break;
            case R.id.tv_tab_right:
                if (currentFragment == fragmentRight) return;
                fragmentTransaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                if (!fragmentRight.isAdded()) {
                    fragmentTransaction.hide(fragmentLeft)
                            .add(R.id.container, fragmentRight, fragmentRight.TAG)
                            .commit();
                } else {
                    fragmentTransaction.hide(fragmentLeft)
                            .show(fragmentRight)
                            .commit();
                }
                tabChanged(false);
                break;
        }
    }

    /**
     * true gives the left tab white text on its selected shape and the right tab grey text on its
     * plain shape; false is the mirror image.
     */
    private void tabChanged(boolean isLeft) {
        if (isLeft) {
            currentFragment = fragmentLeft;
            tv_tab_left.setTextColor(getResources().getColor(R.color.white));
            tv_tab_left.setBackgroundResource(R.drawable.shape_tab_switch_left_selected);
            tv_tab_right.setTextColor(getResources().getColor(R.color.grey_3));
            tv_tab_right.setBackgroundResource(R.drawable.shape_tab_switch_right);
        } else {
            currentFragment = fragmentRight;
            tv_tab_right.setTextColor(getResources().getColor(R.color.white));
            tv_tab_right.setBackgroundResource(R.drawable.shape_tab_switch_right_selected);
            tv_tab_left.setTextColor(getResources().getColor(R.color.grey_3));
            tv_tab_left.setBackgroundResource(R.drawable.shape_tab_switch_left);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_two_fragment_switch;
    }
}
