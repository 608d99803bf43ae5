/*
 * Shows one image, whose URL comes from the "imgUrl" argument, in a zoomable PhotoView loaded by
 * Glide.
 */
package com.evrilin.student.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.evrilin.student.R;
import com.evrilin.student.ui.base.BaseFragment;

import uk.co.senab.photoview.PhotoView;

public class ImageShowFragment extends BaseFragment {

    @BindView(R.id.phoneView)
    PhotoView photoView;

    private String imgUrl;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_image_show;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments must not be null or this throws; a missing "imgUrl" key gives an empty
        // string, which is what Glide then loads.
        imgUrl = bundle.getString("imgUrl", "");

        Glide.with(getContext()).load(imgUrl).into(photoView);
    }

}
