/*
 * Glide bitmap transformation that center-crops the image to the requested size and redraws it
 * with rounded corners, optionally stroking a border just inside the edge. The constructor
 * converts radius and border width from dp to pixels once. Those two values and the border color
 * drive equals, hashCode and the disk cache key, so Glide treats transforms with equal settings as
 * the same one.
 */
package com.garmefen.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角变换（半径、边框宽度单位 dp），可带边框
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.garmefen.chat.widget.GlideRoundTransform";
    private final float radius;
    private final float borderWidth;
    private final int borderColor;

    public GlideRoundTransform(Context context, int dp) {
        // Border width is zero, so transform never draws a border and the color has no effect.
        this(context, dp, "#00000000", 0);
    }

    public GlideRoundTransform(Context context, int dp, String borderColor, int borderWidthDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 3 and dp 8 give a 24 px radius.
        radius = density * dp;
        borderWidth = density * borderWidthDp;
        this.borderColor = Color.parseColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the corners are cut at the final output size, not the source
        // size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output bitmap is taken from Glide's pool at the cropped size, and the clamped shader
        // paints the cropped image inside the rounded rectangle.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centered on its path, so insetting by half its width keeps the whole
            // border inside the bitmap; for example, a 6 px width insets 3 px.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        // The fields compared here must match hashCode and the disk key, or Glide's caches would
        // mix up different transforms.
        return other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(radius) + 17 * Float.floatToIntBits(borderWidth) + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // 12 bytes: two 4-byte floats followed by one 4-byte int.
        messageDigest.update(ByteBuffer.allocate(12).putFloat(radius).putFloat(borderWidth).putInt(borderColor).array());
    }
}
