/*
 * Renders one sub-item as a tappable card in one of two layouts, chosen by the showImageWidget
 * argument. newInstance stores the sub-item, its parent item, the screen name and two flags as
 * arguments, and onCreateView reads them back each time it builds the view. In the image-widget
 * layout it fills the title, subtitle, main image and brand logo; in the other layout it fills the
 * title, description and button text and uses an image as the background. When isMock is set, no
 * content is filled and clicks do nothing, and the second layout gets a solid colour instead.
 * Clicks call GeneralUtils.showNotificationSimple with the sub-item's web URL and the parent
 * item's component id and name.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

public class SubItemFragment3 extends Fragment {

    /**
     * Kept as a field because the brand-logo callback sets its drawable after onCreateView has
     * returned.
     */
    private ImageView imageView = null;
    private RelativeLayout backgroundLayout = null;
    /**
     * Assigned only in the second layout branch, so the image-widget branch writes the title into
     * it only when an earlier call has already set it.
     */
    private TextView titleView = null;
    private boolean showImageWidget;
    private SubItems subItem;
    /**
     * Set in onAttach and used as the context for image loading and click handling; the cast
     * throws ClassCastException if the host is not a BaseActivity.
     */
    private BaseActivity host;
    private String screenName;
    private Item item;
    private boolean isMock;

    /**
     * Fragment.instantiate attaches the arguments; subItem and item must be Serializable for
     * putSerializable.
     */
    public static SubItemFragment3 newInstance(Context context, SubItems subItem, boolean showImageWidget, String screenName, boolean isMock, Item item) {

        Bundle arguments = new Bundle();
        arguments.putSerializable("subItem", subItem);
        arguments.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        arguments.putBoolean("flag_widget_to_inflate", showImageWidget);
        arguments.putBoolean("mock_flag_widget_to_inflate", isMock);
        arguments.putSerializable("ITEMS", item);
        return (SubItemFragment3) Fragment.instantiate(context, SubItemFragment3.class.getName(), arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // With no container no view is built, and the arguments are not read.
        if (container == null) {
            return null;
        } else {
            // If there are no arguments, both flags stay false and subItem, item and screenName
            // stay null.
            if (getArguments() != null) {
                showImageWidget = getArguments().getBoolean("flag_widget_to_inflate");
                isMock = getArguments().getBoolean("mock_flag_widget_to_inflate");
                subItem = (SubItems) getArguments().getSerializable("subItem");
                screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
                item = (Item) getArguments().getSerializable("ITEMS");
            }

            if (showImageWidget) {
                view = inflater.inflate(R.layout.sub_item_fragment3, container, false);
                RelativeLayout imageWidgetLayout = view.findViewById(R.id.slide1_horiz1);
                ImageView imageView1 = view.findViewById(R.id.slide1_imageView1);
                imageView = view.findViewById(R.id.slide1_imageView2);
                TextView slide1TopText = view.findViewById(R.id.slide1_title1);
                TextView slide1BottomText = view.findViewById(R.id.slide1_description);

                if(!isMock) {
                    // TextUtils.isEmpty is true for both null and "", so either one hides the
                    // title.
                    if (!TextUtils.isEmpty(subItem.getTitle())) {
                        slide1TopText.setText(subItem.getTitle());
                        slide1TopText.setVisibility(View.VISIBLE);
                    } else {
                        slide1TopText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(subItem.getSubtitle())) {
                        slide1BottomText.setText(subItem.getSubtitle());
                        slide1BottomText.setVisibility(View.VISIBLE);
                    } else {
                        slide1BottomText.setVisibility(View.GONE);
                    }
                    imageWidgetLayout.setVisibility(View.VISIBLE);
                    if (titleView != null)
                        titleView.setText(subItem.getTitle());
                    // The main image is loaded straight into imageView1, while the brand logo
                    // arrives as a Drawable and is set on imageView inside the callback.
                    GlideImageLoader.loadIntoView(host, imageView1, subItem.getImageURL(), false, 0);
                    GlideImageLoader.loadDrawable(host, subItem.getBrandLogo(), false, 0, new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
                // The whole card is clickable. The component id and name fall back to "" when item
                // is null or the value is empty, and this layout passes the sub-item title as the
                // second argument.
                view.setOnClickListener(
                        new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                if(!isMock) {
                                    String tagText = item != null && !TextUtils.isEmpty(item.getComponentId()) ? item.getComponentId() : "";
                                    String componentName = item != null && !TextUtils.isEmpty(item.getComponentName()) ? item.getComponentName() : "";
                                    GeneralUtils.showNotificationSimple(host, subItem.getWebURL(), subItem.getTitle(), screenName, false, "",
                                            tagText, componentName);
                                }
                            }
                        });
            } else
                {
                // The second layout: its title, description and button text come from the
                // sub-item, and its background comes from the loaded image.
                view = inflater.inflate(R.layout.sub_item_fragment3_layout2, container, false);

                backgroundLayout = view.findViewById(R.id.parentLayout);
                titleView = view.findViewById(R.id.subitem_layout2_title1);
                if (!isMock) {
                    titleView.setText(subItem.getTitle());
                    ((TextView) view.findViewById(R.id.subitem_layout2_desc)).setText(subItem.getDescription());
                    ((TextView) view.findViewById(R.id.subitem_layout2_btn)).setText(subItem.getBtnText());
                    // The bitmap is wrapped in a BitmapDrawable using host resources and becomes
                    // the background of parentLayout once loading finishes.
                    GlideImageLoader.loadBitmapWithoutAnimation(host, subItem.getImageURL(), false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            backgroundLayout.setBackground(new BitmapDrawable(host.getResources(), resource));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }else {
                    // In mock mode the background is a fixed colour resource and no text is set.
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(host, R.color.delivery_address_bg_color));
                }
                // Only backgroundLayout takes clicks in this layout, and it passes "" where the
                // image-widget layout passes the title.
                backgroundLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        if(!isMock) {
                            GeneralUtils.showNotificationSimple(host, subItem.getWebURL(), "", screenName, false, "",
                                    item != null && !TextUtils.isEmpty(item.getComponentId()) ? item.getComponentId() : "",
                                    item != null && !TextUtils.isEmpty(item.getComponentName()) ? item.getComponentName() : "");
                        }
                    }
                });
            }

            return view;
        }
    }
}
