/*
 * Shows a single photo in a plain ImageView that is built in code instead of inflated from a
 * layout. The PhotoInfo arrives as a serializable argument through newInstance, is loaded into the
 * view, and its url becomes the view's transition name so a shared-element transition can match
 * it. The image is cleared when the view is destroyed, and PhotoInfo is saved and restored across
 * state changes.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.model.user.PhotoInfo;

public class SingleImageFragment extends ELBaseFragment {

    PhotoInfo photoInfo;
    private ImageView imageView;

    public static SingleImageFragment newInstance(PhotoInfo photoInfo) {
        Bundle args = new Bundle();
        args.putSerializable("PhotoInfo", photoInfo);
        SingleImageFragment fragment = new SingleImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(container.getContext());
        // Assigned to the inherited rootView so that onDestroyView can clear the same view.
        rootView = imageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoInfo = (PhotoInfo) getArguments().getSerializable("PhotoInfo");
        // A missing PhotoInfo leaves an empty ImageView with no transition name.
        if (photoInfo != null) {
            ELImageManager.loadImage(getActivity(), imageView, photoInfo.url);
            ViewCompat.setTransitionName(imageView, photoInfo.url);
        }
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        ELImageManager.clearImage(rootView);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under "photoInfo", which onViewStateRestored reads; this is a different key from
        // the "PhotoInfo" argument.
        outState.putSerializable("photoInfo", photoInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            photoInfo = (PhotoInfo) savedInstanceState.getSerializable("photoInfo");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Returns null until createContentView has run.
     */
    public ImageView getImageView() {
        return imageView;
    }
}
