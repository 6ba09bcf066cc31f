/*
 * Shows one picture in a zoomable PhotoView, loading it from the given address with Universal
 * Image Loader.
 */
package com.dalranor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranor.R;
import com.dalranor.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/** One picture of the big-picture viewer, which can be zoomed. */
public class PictrueFragment extends Fragment {
    /**
     * The Activity is handed in and used as the context for the new view, instead of being taken
     * from getActivity().
     */
    private final String url;
    private final Activity activity;

    public PictrueFragment(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is made on each call, so a recreated view loads the picture again.
        PhotoView photoView = new PhotoView(activity);
        // The view is returned at once and the image arrives later; ImageUtils.getOptions is given
        // the logo_fang drawable.
        ImageLoader.getInstance().displayImage(url, photoView, ImageUtils.getOptions(R.drawable.logo_fang));
        return photoView;
    }
}
