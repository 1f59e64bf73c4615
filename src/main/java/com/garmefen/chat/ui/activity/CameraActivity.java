/*
 * Offers photo, video or cancel. A choice creates a timestamped output file, launches the matching
 * system capture intent to write into it, and on success returns the file path plus, for video,
 * its duration; outFile carries the chosen file from onClick to onActivityResult.
 */
package com.garmefen.chat.ui.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.garmefen.chat.R;

import java.io.File;

/**
 * 拍照或录像：调用系统相机，结果以 "savePath"（.jpg/.mp4 文件路径）和录像的 "recordTime"（毫秒）返回给 ChatFunctionFragment
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    private File outFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        findViewById(R.id.tvPhoto).setOnClickListener(this);
        findViewById(R.id.tvVideo).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            finish();
            return;
        }
        boolean isVideo = v.getId() == R.id.tvVideo;
        // External cache is preferred; the internal cache is the fallback when external storage is
        // unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The name is the current milliseconds plus an extension, and that extension is what
        // onActivityResult later uses to tell video from photo.
        outFile = new File(dir, System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg"));
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName(), outFile);
        } else {
            uri = Uri.fromFile(outFile);
        }
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app read and write the target file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or failure setResult is skipped, so the caller sees RESULT_CANCELED.
        if (resultCode == RESULT_OK && outFile != null) {
            Intent result = new Intent();
            result.putExtra("savePath", outFile.getAbsolutePath());
            if (outFile.getName().endsWith(".mp4")) {
                long recordTime = 0;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(outFile.getAbsolutePath());
                    // Duration comes from the file's metadata in milliseconds; a missing value
                    // makes parseLong throw, which leaves recordTime at 0.
                    recordTime = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.putExtra("recordTime", recordTime);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
