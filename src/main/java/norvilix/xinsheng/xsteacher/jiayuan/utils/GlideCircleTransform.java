/*
 * Crops bitmaps to a circle for Glide with TransformationUtils.circleCrop. A fixed id string feeds
 * the disk cache key, equals and hashCode, so all instances count as one transformation and Glide
 * can reuse results cached under it.
 */
package norvilix.xinsheng.xsteacher.jiayuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that shows a picture as a circle (head photos, school logos).
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform";
    /**
     * Encoded once, since updateDiskCacheKey runs for every cached load.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Scales and crops to outWidth x outHeight, taking bitmaps from the pool.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
