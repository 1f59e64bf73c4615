/*
 * Checks two viewers: the picture gallery, which pages through a list of image URLs and closes on
 * a tap, and the goods-comment viewer, opened through UserInterface.goodsComment with a JSON
 * comment and showing its pictures and a video. Images and video point at the local test backend,
 * and the video plays through Robolectric's media player shadow for thirty seconds.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.GalleryActivity;
import com.garmefen.maker.activity.GoodsCommentDetaiActivity;
import com.garmefen.maker.interfaces.UserInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewerTest extends LearnTestCase {

    @Test
    public void galleryPagesThroughItsPicturesAndClosesOnTap() {
        Bundle extras = new Bundle();
        // The list is wrapped in an ArrayList so it can be put into the bundle as one serializable
        // extra.
        extras.putSerializable("value", new ArrayList<>(Arrays.asList(pic("1"), pic("2"), pic("3"))));
        // tag 1 opens the second picture, which the counter shows as 2/3: the page index plus one
        // over the count.
        extras.putInt("tag", 1);
        GalleryActivity gallery = start(GalleryActivity.class, extras);
        assertEquals("2/3", text(gallery, R.id.tvDots));
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(gallery, R.id.tvDots));
        // Lets a frame pass so the page views are in place before the tap.
        frame();
        gallery.findViewById(R.id.imageView).performClick();
        assertTrue(gallery.isFinishing());

        // With no list in the extras the gallery finishes at once and says why in a toast.
        GalleryActivity empty = start(GalleryActivity.class, new Bundle());
        assertTrue(empty.isFinishing());
        assertEquals("list url can not be null or empty", toast());
    }

    @Test
    public void aGoodsCommentOpensItsPicturesAndPlaysItsVideo() {
        networkUp();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A bare Activity hosts UserInterface, which starts the comment viewer from it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new UserInterface(page, null).goodsComment("{\"username\":\"小红\",\"content\":\"书很新，包装完好\",\"index\":1,\"data\":["
                + "{\"type\":\"image\",\"url\":\"" + pic("4") + "\"},{\"type\":\"video\",\"url\":\"" + host() + "/uploads/goods/4.mp4\"}]}");
        GoodsCommentDetaiActivity comment = start(GoodsCommentDetaiActivity.class, opened(page, GoodsCommentDetaiActivity.class));
        assertEquals("2/2", text(comment, R.id.tv_title));
        assertEquals("小红", text(comment, R.id.tv_name));

        textureReady(comment.findViewById(R.id.textureView));
        comment.findViewById(R.id.imgPlay).performClick();
        waitFrames(() -> players.size() == 1 && players.get(0).isPlaying());
        org.robolectric.Shadows.shadowOf(players.get(0)).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Once rendering starts, the video cover is hidden.
        assertEquals(View.GONE, comment.findViewById(R.id.imgVideoCover).getVisibility());
        ((ViewPager) comment.findViewById(R.id.vp_preview_photo)).setCurrentItem(0);
        assertEquals("1/2", text(comment, R.id.tv_title));
    }

    private static String host() {
        // Base URL of the local test backend on its current port.
        return "http://127.0.0.1:" + backend.getPort();
    }

    private static String pic(String name) {
        return host() + "/uploads/goods/" + name + ".jpg";
    }
}
