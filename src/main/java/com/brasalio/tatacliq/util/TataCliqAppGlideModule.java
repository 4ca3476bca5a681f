package com.brasalio.tatacliq.util;

import android.content.Context;

import com.bumptech.glide.d;
import com.bumptech.glide.l.a;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.e_2;

public class TataCliqAppGlideModule extends a {

    /**
     * RGB_565 halves bitmap memory: a 1000x1000 image takes about 2 MB instead of 4 MB.
     */
    @Override
    public void b(Context context, d builder) {
        //DecodeFormat.PREFER_RGB_565 - 2 byte/pixel
        //DecodeFormat.PREFER_ARGB_8888 - 4 byte/pixel
        //byte = unsigned 8 bits
        builder.c(new e_2()
                .o(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean c() {
        return false;
    }
}
