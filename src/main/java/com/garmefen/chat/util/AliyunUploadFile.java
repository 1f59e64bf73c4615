/*
 * Uploads and deletes objects in an Alibaba Cloud OSS bucket using temporary STS credentials
 * passed in on each call. It also asks a socket server for fresh credentials once they expire.
 * Each operation builds a new credential provider, configuration and client and stores them in
 * static fields that every instance and call share, then runs the request asynchronously. Upload
 * results go to the AliyunUploadView set by the most recent constructor call, as captured when the
 * upload starts; delete results are not reported to any listener.
 */
package com.garmefen.chat.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;

import io.socket.client.Socket;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunUploadFile {

    /**
     * Shared by all instances; each UploadFile or DeleteFile call replaces the client, so these
     * fields hold whichever one was built last.
     */
    private static OSS oss;
    private static OSSCredentialProvider credentialProvider;
    private static ClientConfiguration conf;
    private static AliyunUploadView aliyunUploadView;

    public AliyunUploadFile(AliyunUploadView uploadView){
        // The constructor replaces the static listener. Each upload reports to the view that was
        // current when that upload started.
        aliyunUploadView = uploadView;
    }


    //上传结果回调
    public interface AliyunUploadView {

        void UploadSuccess(String uploadUrl,Map extra,String uploadFilePath); //上传成功后返回的url

        void Uploaddefeated(String defeated); // 上传失败的回调

    }

    //上传文件
    public static void UploadFile(Context context,String AccessKeyId, String AccessKeySecret,String SecurityToken,String endpoint,String bucketName,String objectName,final String uploadFilePath,final Map extra) {
       // No client is reused between calls: each upload builds its own from the credentials and
       // endpoint it is given, so refreshed credentials take effect simply by passing the new
       // ones.
       credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId,AccessKeySecret,SecurityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
                // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, uploadFilePath);
        final AliyunUploadView uploadView = aliyunUploadView;
        // The put is asynchronous: this method returns at once and the outcome arrives later
        // through this callback.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //提供公共读的空间，可直接返回url
                String callbackUrl = oss.presignPublicObjectURL(bucketName,objectName);
                // extra and uploadFilePath are handed back unchanged so the listener can match the
                // URL to the file and context it came from.
                uploadView.UploadSuccess(callbackUrl,extra,uploadFilePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    Log.e("123",clientExcepion+"");
                    // Client and service failures are checked separately, so if both are set the
                    // listener receives two failure calls, the network one first.
                    uploadView.Uploaddefeated("网络异常");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("123",serviceException.getErrorCode()+"");
                    uploadView.Uploaddefeated("服务异常");
                }
            }
        });



    }

    //删除文件
    public void DeleteFile(Context context,String AccessKeyId, String AccessKeySecret,String SecurityToken,String endpoint,String bucketName,String objectName){


        // Same per-call client setup as UploadFile, which also replaces the shared static client
        // that pending uploads read in their callbacks.
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId,AccessKeySecret,SecurityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(context, endpoint, credentialProvider, conf);


        DeleteObjectRequest deleteRequest = new DeleteObjectRequest(bucketName, objectName);
        // Success is ignored and only client-side failures are printed; service errors and all
        // outcomes stay invisible to the caller.
        oss.asyncDeleteObject(deleteRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 网络错误
                    clientException.printStackTrace();

                }
            }
        });





    }


    //检查token是否有效
    public boolean isPastToken(Context context,Socket socket,String token,int experTime){

        //验证是否过期
        long times = experTime-(System.currentTimeMillis()/1000);
        // experTime is an expiry in epoch seconds, so times is the seconds left. With experTime
        // 1000 and a clock of 999500 ms, times is 1 and the credentials still count as valid; at 0
        // or below a refresh is requested.
        if(times-0<=0){

            //获取aliyun鉴权
            Map botJson = new HashMap();
            String timestamp = CommonUtil.getTimestampString();
            botJson.put("app_sn", "xyck");
            botJson.put("timestamp", timestamp);
            botJson.put("token", token);
            // The sign is computed over app_sn, timestamp and token before it is added, so it
            // never covers itself.
            String objectSign = CommonUtil.getSign(botJson);
            botJson.put("sign", objectSign);
            // The map goes through Gson to a JSON string and then into a JSONObject, the form
            // handed to the socket emit.
            String jsonString = new Gson().toJson(botJson);
            try {
                // The new configuration arrives later through the socket; a true return only says
                // a refresh was asked for, even when building the JSON failed.
                socket.emit("get_config", new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return true;
        }else {
            return false;
        }


    }






}
