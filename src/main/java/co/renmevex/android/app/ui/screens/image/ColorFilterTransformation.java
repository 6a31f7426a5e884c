/*
 * A Glide transformation that draws the source into a same-size pooled bitmap through a multiply
 * colour filter. equals, hashCode and the disk cache key all rest on the class name and the
 * resolved colour, so two instances with the same colour share cached results.
 */
package co.renmevex.android.app.ui.screens.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Tints a bitmap with a colour, multiplied into each pixel the way the app tints its other
 * placeholder images.
 */
public class ColorFilterTransformation extends BitmapTransformation {

    private static final String ID = ColorFilterTransformation.class.getName();
    /**
     * Encoded once with Glide's key charset and fed into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int color;

    /**
     * The colour is read once, here, from the resource.
     */
    public ColorFilterTransformation(Context context, @ColorRes int colorRes) {
        this.color = ContextCompat.getColor(context, colorRes);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result keeps the source size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null for some bitmaps, so ARGB_8888 is used then.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // Detaches the bitmap from the canvas before it is handed back to Glide.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The colour is added as four big-endian bytes, so different colours give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
