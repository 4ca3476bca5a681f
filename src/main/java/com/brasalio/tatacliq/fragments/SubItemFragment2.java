/*
 * Shows one banner sub-item from the arguments: title, discount text and button text, each hidden
 * when empty, plus an image loaded through Glide into the ImageView. newInstance packs the
 * sub-item, its parent item, position and screen name into arguments, and onCreateView reads them
 * back under the same keys. Tapping the page hands the sub-item's web URL and title, the screen
 * name, the position and the parent's component id and name to
 * GeneralUtils.showNotificationSimple.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

public class SubItemFragment2 extends Fragment {
    private SubItems subItem;
    private BaseActivity host;
    private Item item;
    private int position;
    private String screenName;
    /**
     * Fragment.instantiate creates the fragment through its no-argument constructor and sets args;
     * these keys must match the ones read in onCreateView.
     */
    public static SubItemFragment2 newInstance(
            Context context,
            SubItems subItem,
            String screen,
            Item item,
            int position) {

        Bundle args = new Bundle();
        args.putSerializable("subItem", subItem);
        args.putSerializable("mItem", item);
        args.putInt("position", position);
        args.putString("INTENT_PARAM_SCREEN_NAME", screen);
        return (SubItemFragment2) Fragment.instantiate(
                context,
                SubItemFragment2.class.getName(),
                args);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity; host is used for image
        // loading and for the click handler.
        host = (BaseActivity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_sub_item2, container, false);
        // Arguments are read each time the view is created, so the fields match them whenever the
        // view is rebuilt.
        if (getArguments() != null) {
            subItem = (SubItems) getArguments().getSerializable("subItem");
            item = (Item) getArguments().getSerializable("mItem");
            position = getArguments().getInt("position");
            screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
        }

        // Without a sub-item the layout is returned as inflated, with no text, image or click
        // handler.
        if(subItem != null) {
            final ImageView plpImage = (ImageView) view.findViewById(R.id.plp_sub_item_img);
            TextView desc = (TextView) view.findViewById(R.id.topBrand_desc);
            TextView caption = (TextView) view.findViewById(R.id.topBrand_title);
            TextView buttonName = (TextView) view.findViewById(R.id.topBrand_button);

            if (!TextUtils.isEmpty(subItem.getTitle())) {
                caption.setText(subItem.getTitle());
                caption.setVisibility(View.VISIBLE);
            } else {
                caption.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(subItem.getDiscountText())) {
                desc.setText(subItem.getDiscountText());
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(subItem.getBtnText())) {
                buttonName.setText(subItem.getBtnText());
                buttonName.setVisibility(View.VISIBLE);
            } else {
                buttonName.setVisibility(View.GONE);
            }

            //load image
            try {
                // The bitmap is set on plpImage directly when ready; an exception thrown while
                // starting the load is logged and the image stays as inflated.
                GlideImageLoader.loadBitmapWithoutAnimation(host, subItem.getImageURL(), false,
                        new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                plpImage.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable errorDrawable) {
                            }
                        });
            } catch (Exception e) {
                Logger.logVerbose(getClass().getName(), "Exception while inflating image " + e);
            }

            view.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    String strURL = subItem.getWebURL();
                    // The position is passed as text, and a null or empty component id or name is
                    // replaced with "".
                    GeneralUtils.showNotificationSimple(host,strURL,subItem.getTitle(),screenName,false,String.valueOf(position),!TextUtils.isEmpty(item.getComponentId()) ? item.getComponentId() : "",!TextUtils.isEmpty(item.getComponentName()) ? item.getComponentName() : "");
                }
            });
        }
        return view;
    }
}
