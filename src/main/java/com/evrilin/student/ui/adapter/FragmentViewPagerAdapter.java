/*
 * Serves a fixed set of fragments to a ViewPager and builds tab titles from optional text and icon
 * lists. The fragments come either from a list passed in or from an array copied into a new list.
 * Titles and icons are set afterwards and are read by index on each getPageTitle call, so once
 * set, each list must hold at least getCount entries.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;
    private ArrayList<String> titleList;
    private Context mContext;
    private int[] iconList;

    public FragmentViewPagerAdapter(Context mContext, FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        // Keeps the caller's list itself, so later changes to that list change the pages. The
        // array constructor below copies instead.
        this.list = list;
        this.mContext = mContext;
    }

    public FragmentViewPagerAdapter(Context context, FragmentManager fragmentManager, Fragment[] iconTextLabelFragmentArray) {
        super(fragmentManager);
        mContext = context;
        list = new ArrayList<>();
        for (Fragment fragment : iconTextLabelFragmentArray) {
            list.add(fragment);
        }
    }

    public void setTitleList(ArrayList<String> titleList) {
        this.titleList = titleList;
    }

    public void setIconList(int[] iconList) {
        this.iconList = iconList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles with icons give a spannable whose leading space is drawn as the icon. Titles
        // alone give plain text, icons alone give a single spaced icon, and neither gives an empty
        // string.
        if (titleList != null && titleList.size() > 0) {
            if (iconList == null || iconList.length == 0) {
                return titleList.get(position);
            } else {
                Drawable image = ContextCompat.getDrawable(mContext, iconList[position]);
                // Bounds are set to the drawable's intrinsic size because ImageSpan draws a
                // drawable only within its bounds.
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                SpannableString sb = new SpannableString(" " + titleList.get(position));
                ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
                // The span covers index 0 to 1, just the leading space; for example, title "Home"
                // gives " Home" with the icon in place of the space.
                sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sb;
            }
        } else if (iconList != null && iconList.length > 0) {
            Drawable image = ContextCompat.getDrawable(mContext, iconList[position]);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            // A lone space is the character the icon replaces when there is no title text.
            SpannableString sb = new SpannableString(" ");
            ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
            sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
