/*
 * Shows one item full screen. It reads the item's id and url from the launching Intent and loads
 * the url's image into an ImageView through the ImageLoader singleton. On first creation it adds a
 * carousel fragment for that id to a holder layout. As the carousel's listener, a tap on an item
 * starts a new instance of this same activity for that item, and errors show as a toast. Open,
 * hide and scroll events are only logged.
 */
package com.telrinor.visualdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.d.a.a.a.b.c;
import com.d.a.b.DisplayImageOptions;
import com.d.a.b.ImageLoader;
import com.d.a.b.ImageLoaderConfiguration;
import com.d.a.b.a.ImageScaleType;
import com.d.a.b.a.QueueProcessingType;
import com.telrinor.res.AppResources;
import com.telrinor.sdk.ImageUtils;
import com.telrinor.sdk.CarouselCallbacks;
import com.telrinor.sdk.CarouselFragmentFactory;
import com.telrinor.sdk.model.CarouselItem;

public class FullScreenItemActivity2 extends FragmentActivity implements CarouselCallbacks.CarouselListener {
    ImageView imageView;
    private String itemUrl;
    private String itemId;
    /**
     * Set by initImageLoader and read by displayImage in onCreate, so it is null until that method
     * has run.
     */
    public DisplayImageOptions displayOptions;
    Activity activity;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(AppResources.layout.fullscreen2);
        itemId = getIntent().getExtras().getString("id");
        itemUrl = getIntent().getExtras().getString("url");

        imageView = (ImageView) findViewById(AppResources.id.image);
        RelativeLayout mHolder = (RelativeLayout) findViewById(AppResources.id.msdCarousel);
        // After a restore the fragment manager brings back the carousel it added before, so adding
        // only when there is no saved state keeps one carousel in the holder.
        if (savedInstanceState == null) showCarousel(itemId, mHolder);

        // Must come before displayImage, because it fills displayOptions and initialises the
        // singleton loader that displayImage uses.
        initImageLoader(this);
        ImageLoader.getInstance().displayImage(itemUrl, imageView,displayOptions);



    }


    // Builds the display options and initialises the ImageLoader with its configuration
    private void initImageLoader(final Context context) {

        displayOptions = new DisplayImageOptions.Builder().b(true).a(true).a(ImageScaleType.EXACTLY).c(true).b(AppResources.drawable.ic_loading_spinner).c(AppResources.drawable.ic_loading_spinner).a(AppResources.drawable.ic_loading_spinner).a(Bitmap.Config.RGB_565).a();


        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).a(4).a().a(new c()).c(52428800).a(240, 400).a(240, 400, null).d(30).b(12).a(QueueProcessingType.LIFO).b().c();
        ImageLoader.getInstance().init(config);
    }


    private void showCarousel(final String id, final RelativeLayout mHolder) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(mHolder.getId(), CarouselFragmentFactory.newInstance(id, ""), "MSDcarousel");
        ft.commit();
    }

    @Override
    public void onCarouselItemClick(final int itemPosition, final CarouselItem item) {
        ImageUtils.log("ui", "OnCarouselClick " + itemPosition + " id=" + item.getId());
        // Opens a new copy of this activity instead of updating this one, passing the two extras
        // that onCreate reads.
        Intent intent = new Intent(getApplicationContext(),FullScreenItemActivity2.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("url",item.getUrl());

        startActivity(intent);

    }

    @Override
    public void onCarouselOpen() {
        ImageUtils.log("ui", "OnCarouselOpen ");
    }

    @Override
    public void onCarouselHide() {
        ImageUtils.log("ui", "OnCarouselHide ");
    }

    @Override
    public void onCarouselScroll(final int scrollDirection) {
        ImageUtils.log("ui", "OnCarouselScroll ");
    }

    @Override
    public void onCarouselError(final int errorCode, final String responseData) {
        // For example, code 404 with data "x" gives "failure x Error code: 404", which is both
        // logged and shown.
        final String error = "failure " + responseData + " Error code: " + errorCode;
        ImageUtils.log("ui", error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
