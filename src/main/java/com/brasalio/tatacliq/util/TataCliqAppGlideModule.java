/*
 * App-wide Glide configuration: every request starts from options preferring RGB_565 decoding,
 * halving bitmap memory compared with ARGB_8888, though Glide may still pick ARGB_8888 for images
 * with transparency.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class TataCliqAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //DecodeFormat.PREFER_RGB_565 - 2 byte/pixel
        //DecodeFormat.PREFER_ARGB_8888 - 4 byte/pixel
        //byte = unsigned 8 bits
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older module declarations.
        return false;
    }
}
