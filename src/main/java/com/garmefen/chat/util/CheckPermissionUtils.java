/*
 * Detects whether microphone recording is allowed by actually trying to record. It opens a stereo
 * 16-bit PCM AudioRecord at 44100 Hz on the microphone with the minimum buffer, starts it, and
 * checks whether it entered the recording state. If it did, the recorder is stopped and released
 * and the method returns true. Otherwise the recorder is released, a dialog pointing to the
 * settings is shown, and the method returns false.
 */
package com.garmefen.chat.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class CheckPermissionUtils{
    /**
     * Public static probe settings; changing any of them affects every later check.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //设置采样率,44100是目前的标准
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;
    public static boolean isHasPermission(final Context context){
        // The buffer size is recomputed on every call from the current settings.
        bufferSizeInBytes = 0;

        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);

        try {
            // startRecording can throw IllegalStateException on a recorder that did not
            // initialize; catching it lets the state check below decide the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
        // Not recording means the probe failed; the dialog is shown and false is returned at once,
        // without waiting for the user's choice.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
            audioRecord.release();//释放资源

            //用户未开启录音权限
            new AlertDialog.Builder(context).setTitle("提示").setMessage("经检测语音权限未开启，设置方法：三方手机管理(应用宝、360)->安全->权限管理程序->应用程序->勾选语音权限。"+ "或去设置中心找到应用设置权限").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //设置中心
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    // Opens the system list of installed apps rather than this app's own page;
                    // context must be one that can host the dialog and start activities, such as
                    // an Activity.
                    context.startActivity(intent);


                }
            }).show();

            return false;


        } else {
            // Stopped and released right away so the microphone is free for the real recording
            // that follows.
            audioRecord.stop();
            audioRecord.release();//释放资源
            return true;
        }


    }


}
