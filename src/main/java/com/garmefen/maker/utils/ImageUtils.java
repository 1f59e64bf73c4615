/*
 * Provides static Glide helpers that load an image source into an ImageView. Most helpers decode
 * as a bitmap with a placeholder, an error drawable, disk caching and a thumbnail size. Variants
 * add a rounded-corner, circle or blur transform, let the caller choose the placeholder and error
 * drawables, or play a local GIF.
 */
package com.garmefen.maker.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmefen.maker.R;
import com.garmefen.maker.view.imageloader.GlideCircleTransform;
import com.garmefen.maker.view.imageloader.GlideRoundTransform;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageUtils {

    /**
     * glide加载图片默认0.1
     * @param context
     * @param src   url或者mipmap
     * @param imageView
     * @param <T>
     */
    public static <T> void loadImage(Context context, T src, ImageView imageView) {
        // diskCacheStrategy is set twice, and the later RESOURCE value replaces ALL. Only the
        // decoded result is written to the disk cache, not the source data.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.image_pre_load)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.default_load_fail);
        // thumbnail(0.1f) first shows a version at one tenth of the target size. For a 1000x800
        // view, that is about 100x80, until the full image arrives.
        Glide.with(context).asBitmap()
                .thumbnail(0.1f)
                .load(src)
                .apply(options)
                .into(imageView);
    }

    /**
     * Only ALL applies here, so both the source and the decoded image are cached. thumbnail(1)
     * requests the thumbnail at full size.
     */
    public static <T> void loadImage100(Context context, T src, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.bg_share_store)
                .error(R.drawable.default_load_fail);
        Glide.with(context).asBitmap()
                .thumbnail(1)
                .load(src)
                .apply(options)
                .into(imageView);
    }

    public static <T> void loadImageBlur(final Context context, T src, final ImageView view) {
        RequestOptions baseOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.color.image_pre_load);
        RequestOptions blurryOptions = RequestOptions
                .bitmapTransform(new BlurTransformation(context, 3, 3));
        Glide.with(context).load(src).apply(blurryOptions)
                .transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }
        });
    }

    /**
     * 加载商品图片 0.1
     * @param context
     * @param strUrl
     * @param view
     * @param iArc  弧度
     */
    public static void loadImgRectangle(Context context, String strUrl, ImageView view, int iArc) {
        // iArc is passed unchanged to GlideRoundTransform; the later RESOURCE disk strategy
        // overrides ALL, as in loadImage.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.image_pre_load)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.default_load_fail).transform(new GlideRoundTransform(context, iArc));
        Glide.with(context).asBitmap()
                .thumbnail(0.1f)
                .load(strUrl)
                .apply(options)
                .into(view);
    }

    /**
     * This uses the same caching and placeholders as loadImgRectangle, but applies
     * GlideCircleTransform and a full-size thumbnail.
     */
    public static void loadImgCircle(Context context, String strUrl, ImageView view) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.image_pre_load)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.default_load_fail)
                .transform(new GlideCircleTransform(context));
        Glide.with(context).asBitmap()
                .thumbnail(1f)
                .load(strUrl)
                .apply(options)
                .into(view);
    }

    public static void loadLocalGif(Context context, int resourceId, ImageView view) {
        // Decodes as a GIF so the animation plays, with no placeholder, error drawable or cache
        // options.
        Glide.with(context).asGif().load(resourceId).into(view);
    }

    /**
     * This matches the first loadImage, except that the caller supplies the placeholder and error
     * resource ids.
     */
    public static <T> void loadImage(Context context, T src, int placeHolderId, int errorId, ImageView view) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(errorId);
        Glide.with(context).asBitmap()
                .thumbnail(0.1f)
                .load(src)
                .apply(options)
                .into(view);
    }
}
