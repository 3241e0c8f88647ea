/*
 * Holds a Bitmap reference in a Binder so a page can put it in a Bundle with putBinder and read it
 * back with getBitmap.
 */
package com.dorsavia.lianhuacertification.helper;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * desc   : 通过 Bundle.putBinder 在页面间传递图片，不做序列化
 */
public class ImageBinder extends Binder {

    private final Bitmap mBitmap;

    public ImageBinder(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
