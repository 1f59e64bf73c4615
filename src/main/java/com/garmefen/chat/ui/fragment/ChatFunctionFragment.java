/*
 * Offers two chat attachment actions: picking one image or video from the gallery, and capturing
 * one with the in-app camera screen. It then turns the chosen file into a chat message. Each click
 * handler first checks its permissions; if any is missing it requests them, and
 * onRequestPermissionsResult resumes the same action once all are granted. The launched activity
 * reports back through onActivityResult, which wraps the path in a SendMessageInfo inside a
 * MessageInfo of type 3 for images or 4 for videos and posts it on the default EventBus for any
 * subscriber.
 */
package com.garmefen.chat.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseFragment;
import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.enity.SendMessageInfo;
import com.garmefen.chat.ui.activity.CameraActivity;
import com.garmefen.chat.widget.GlideLoader;
import com.xzh.imagepicker.ImagePicker;
import com.xzh.imagepicker.activity.ImagePickerActivity;
import com.xzh.imagepicker.bean.MediaFile;
import com.xzh.imagepicker.utils.PermissionUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatFunctionFragment extends BaseFragment {

    private View rootView;

    private TextView chatFunctionPhoto;
    private TextView chatFunctionPhotograph;

    /**
     * Request code for CameraActivity; its result is read under this code in onActivityResult.
     */
    private static final int CROP_PHOTO = 2;
    /**
     * Permission request codes and activity request codes arrive through separate callbacks, so
     * the gallery permission request and the gallery launch can share the value 3 and still be
     * told apart by which callback receives them.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 3;
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    /**
     * Request code for the storage, camera and audio grants that must all be held before capture
     * starts.
     */
    private static final int REQUEST_CAPTURE_PERMISSIONS = 7;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a repeated onCreateView returns the same
        // view and the click listeners are bound only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_function, container, false);

            chatFunctionPhoto = (TextView) rootView.findViewById(R.id.chat_function_photo);
            chatFunctionPhotograph = (TextView) rootView.findViewById(R.id.chat_function_photograph);

            initOnClick();
        }
        return rootView;
    }

    private void initOnClick() {

        chatFunctionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PermissionUtil comes from the image picker library; when it reports missing
                // access, camera and read-storage are requested and choosePhoto runs later from
                // onRequestPermissionsResult instead of here.
                if (!PermissionUtil.checkPermission(getActivity())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
                    return;
                } else {
                    choosePhoto();
                }
            }
        });




        chatFunctionPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture needs all three grants, since the capture screen can return a video; any
                // one missing triggers a request for all three, answered under
                // REQUEST_CAPTURE_PERMISSIONS.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请存储、相机和录音权限
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CAPTURE_PERMISSIONS);
                } else {//已经获得权限
                    takePhoto();
                }

            }
        });
    }

    /*相机*/
    private void takePhoto() {


        // Capture starts only while external storage is mounted; otherwise a toast asks the user
        // to check the SD card and nothing is launched.
        String sdcardState = Environment.getExternalStorageState();
        /* 检查SDcard是否能使用 */
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            Intent takePhotoIntent = new Intent(getContext(), CameraActivity.class);
            // The result comes back under CROP_PHOTO with the saved file's path in the savePath
            // extra and, for videos, the length in recordTime.
            startActivityForResult(takePhotoIntent, CROP_PHOTO);
        } else {
            Toast.makeText(getContext(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    /*调取相册*/
    private void choosePhoto() {
        // The picker is configured on its shared instance right before launch and limited to a
        // single item, which is why the result handler reads just the first entry.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setTitle("图片和视频")    //设置标题
                .showImage(true)    //是否展示图片
                .showVideo(true)   //是否展示视频
                .setMaxCount(1)     //最大选择图片数量
                .setImageLoader(new GlideLoader());  //设置图片加载器
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A savePath containing .mp4 becomes a video message whose time is recordTime divided by
        // 1000 with integer division, so 5300 gives "5". Any other path becomes an image message
        // that carries the path as its text.
        if (requestCode == CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {

                // Any exception here, such as a null Intent or a missing savePath, ends the
                // handler with no message posted and nothing logged.
                try {
                    MessageInfo messageInfo = new MessageInfo();
                    SendMessageInfo sendMessageInfo = new SendMessageInfo();
                    if (data.getStringExtra("savePath").contains(".mp4")){
                        messageInfo.setMessage_type(4);

                        sendMessageInfo.setAnnex(data.getStringExtra("savePath"));
                        sendMessageInfo.setTime(""+data.getLongExtra("recordTime",0)/1000);

                    }else {
                        messageInfo.setMessage_type(3);
                        sendMessageInfo.setMessage(data.getStringExtra("savePath"));
                    }
                    messageInfo.setMessage_content(sendMessageInfo);

                    EventBus.getDefault().post(messageInfo);
                } catch (Exception e) {
                }
            } else {
                Log.d("rance", "失败");
            }
        }


        /*选取图库照片返回值*/
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The picker returns its selection as a serializable list under selectItems;
                    // only index 0 is used, and a video's duration is divided by 1000 the same way
                    // as recordTime.
                    List<MediaFile> images = (List<MediaFile>) data.getSerializableExtra("selectItems");
                    MessageInfo messageInfo = new MessageInfo();
                    SendMessageInfo sendMessageInfo = new SendMessageInfo();
                    if(images.get(0).getPath().contains(".mp4")){
                        //视频消息
                        messageInfo.setMessage_type(4);
                        sendMessageInfo.setAnnex(images.get(0).getPath());
                        sendMessageInfo.setTime(""+images.get(0).getDuration()/1000);
                    }
                    else{
                        //图片消息
                        messageInfo.setMessage_type(3);
                        sendMessageInfo.setMessage(images.get(0).getPath());

                    }
                    messageInfo.setMessage_content(sendMessageInfo);
                    //刷新界面
                    EventBus.getDefault().post(messageInfo);
                } catch (Exception e) {
                    // An empty list, a missing extra or a null Intent ends up here; it is only
                    // logged and no message is posted.
                    e.printStackTrace();
                    Log.d("rance", e.getMessage());
                }
            } else {
                Log.d("rance", "失败");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // Grant results follow the order of the requested array, so index 0 is CAMERA and
            // index 1 is READ_EXTERNAL_STORAGE. The gallery opens only when both are granted, and
            // a denial does nothing further.
            if (grantResults.length >= 1) {
                int cameraResult = grantResults[0];//相机权限
                int writeResult = grantResults[1];//存储读取权限
                boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;//如果等于-1则是没有授权
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//如果等于-1则是没有授权
                if (cameraGranted && writeGranted) {
                    /*有相机权限和存储读取权限*/
                    choosePhoto();
                }
            }
        }
        // All three grants are checked before capture, because takePhoto does
        // not recheck CAMERA or RECORD_AUDIO.
        if (requestCode == REQUEST_CAPTURE_PERMISSIONS) {
            // The three indices follow the request order: WRITE_EXTERNAL_STORAGE, CAMERA,
            // RECORD_AUDIO. An empty result array, as Android delivers when the request is
            // interrupted, also falls into the toast branch.
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                toastShow("请同意系统权限后继续");
            }
        }
        // BaseFragment still receives every request code after the local handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
