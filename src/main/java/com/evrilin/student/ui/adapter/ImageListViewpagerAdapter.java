/*
 * Pages through image URLs, creating a new ImageShowFragment for each page with its URL in the
 * "imgUrl" argument. FragmentStatePagerAdapter may destroy off-screen fragments and call getItem
 * again, so every call builds a fresh fragment. setPrimaryItem records the page currently shown in
 * the fragment field.
 */
package com.evrilin.student.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evrilin.student.ui.fragment.ImageShowFragment;

import java.util.ArrayList;

public class ImageListViewpagerAdapter extends FragmentStatePagerAdapter{
    ArrayList<String> imageList;

    ImageShowFragment fragment;

    public ImageListViewpagerAdapter(FragmentManager fm, ArrayList<String> imageList) {
        super(fm);
        this.imageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        ImageShowFragment imageShowFragment = new ImageShowFragment();
        Bundle bundle = new Bundle();
        // The URL travels in the fragment's arguments, which survive the fragment being destroyed
        // and restored.
        bundle.putString("imgUrl", imageList.get(position % imageList.size()));
        imageShowFragment.setArguments(bundle);
        return imageShowFragment;
    }


    @Override
    public void setPrimaryItem(ViewGroup container,
                               int position, Object object) {
        // Stored before the super call. The cast holds as long as every page comes from getItem
        // above.
        fragment = (ImageShowFragment) object;
        super.setPrimaryItem(container, position, object);
    }


    @Override
    public int getCount() {
        return imageList.size();
    }
}
