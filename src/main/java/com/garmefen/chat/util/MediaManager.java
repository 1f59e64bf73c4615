/*
 * Keeps a single static MediaPlayer: playSound reuses it (reset, new source, async prepare), pause
 * halts it mid-play, and release frees it so the next playSound builds a fresh one.
 */
package com.garmefen.chat.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音消息播放（同一时间只播放一条）
 */
public class MediaManager {

    private static MediaPlayer mPlayer;

    /**
     * 播放本地路径或网络地址的音频，播完回调onCompletionListener
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets the player go on to invoke the completion listener, per
                    // MediaPlayer's contract.
                    mp.reset();
                    return false;
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once async preparation finishes, so playSound returns
                    // before any sound begins.
                    mp.start();
                }
            });
        } else {
            // reset drops the previous source, stopping any sound still playing before the new one
            // is set.
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
