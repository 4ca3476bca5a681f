/*
 * Shows one image tile and opens its web link when tapped. newInstance stores the item, the screen
 * name and a mock flag as arguments. onCreateView reads them and loads the image through the host
 * BaseActivity captured in onAttach. With the mock flag set, the image view is shown empty and has
 * no click handler.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

public class SubItemFragment extends Fragment {

    private BaseActivity listener;
    private SubItems subItem;
    private boolean mockFlag;
    private String screenName;

    public static Fragment newInstance(SubItems mix, String screenName, boolean mockFlag) {
        Bundle args = new Bundle();
        args.putSerializable("subItem", mix);
        args.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        args.putBoolean("mock_flag", mockFlag);
        Fragment fragment = new SubItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other host fails the cast here.
        listener = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subitem, container, false);
        // Arguments are read here instead of in onCreate, so the fields are set only once a view
        // is created.
        if (getArguments() != null) {
            this.mockFlag = getArguments().getBoolean("mock_flag");
            this.subItem = (SubItems) getArguments().getSerializable("subItem");
            this.screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
        }

        ImageView image = (ImageView) rootView.findViewById(R.id.subitemImage);
        image.setVisibility(View.VISIBLE);
        // Mock items skip both image loading and the click handler, so subItem is only read when
        // the flag is false.
        if (!mockFlag) {
            String imageURL = subItem.getImageURL();
            GlideImageLoader.loadIntoView(listener, image, imageURL, true, 0);

            image.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Passes the item's web URL and title, with the screen name, to the shared
                    // notification helper, which uses the host activity as its context.
                    GeneralUtils.showNotificationSimple(listener, subItem.getWebURL(), subItem.getTitle(), screenName, false, "", "", "");
                }
            });
        }

        return rootView;
    }

}
