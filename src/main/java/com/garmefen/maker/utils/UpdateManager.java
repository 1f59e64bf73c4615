/*
 * Checks the server for a newer app version and downloads its APK, reporting each stage through an
 * UpdateCallback. checkUpdate posts to the version endpoint and stores the parsed UpdateInfo in
 * mUpdateInfo. download needs that field, so it must be called after a check succeeds. The APK is
 * written into the cache directory through a static HttpHandler that every instance shares, and
 * changeDownload pauses or resumes that same handler.
 */
package com.garmefen.maker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.entity.UpdateInfo;
import com.garmefen.maker.model.BaseModel;
import com.garmefen.maker.others.MyApplication;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.IOException;

/**
 * 软件更新类
 */
public class UpdateManager extends BaseModel {

    private Context ctx;
    private UpdateCallback callback;
    private String packageNameString;
    private String sdcardPath;
    private UpdateInfo mUpdateInfo;
    private String newPathString;

    /**
     * Static, so a second UpdateManager still sees a download started by an earlier one and will
     * not start another beside it.
     */
    private static HttpHandler<File> downloadHandler;

    public UpdateManager(Context context, UpdateCallback callback) {
        this.ctx = context;
        this.callback = callback;
        // File names are appended straight onto this path with no separator, so the download
        // directory is the parent of sdcardPath plus the package name, as isInDownloadDir
        // computes.
        sdcardPath = PathManager.getDiskCacheDir(ctx);
        packageNameString = App.getPackageName(ctx);
        LogUtils.i("sdcard路径：" + sdcardPath);
        LogUtils.i("包名：" + packageNameString);
    }

    /**
     * 递归删除文件或文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        // For a directory only its contents are removed, recursively. The directory entry itself
        // is kept.
        if (file.exists()) { // 判断文件是否存在
            LogUtils.i("文件" + file.getAbsolutePath() + "存在！");
            if (file.isFile()) { // 判断是否是文件
                boolean result = file.delete();
                LogUtils.i("文件" + file.getAbsolutePath() + "删除结果为" + result);
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]);
                }
            }
        } else {
            LogUtils.i("文件" + file.getAbsolutePath() + "不存在！");
        }
    }

    /**
     * errorArg0 carries the exception, the HTTP response, or null, depending on which error code
     * is reported.
     */
    public interface UpdateCallback {

        /**
         * update错误码
         */
        int ERRORCODE_UNKNOWN = 10000;
        int ERRORCODE_JSON_PRASE_EXCEPTION = 10001;
        int ERRORCODE_HTTP_EXCEPTION = 10002;
        int ERRORCODE_DOWNLOAD_ERROR = 10003;
        int ERRORCODE_CHECK_UPDATE_ERROR = 10004;

        void onError(int errorCode, Object errorArg0, String errorArg1);

        void onCheckUpdateStart();

        void onCheckUpdateCompleted(UpdateInfo updateInfo);

        void onCheckUpdateCancelled();

        void onDownloadStart();

        void onDownloadProgressChanged(long totleLength, long downedLenght, boolean isLoading);

        void onDownloadCompleted(UpdateInfo updateInfo, File downedFile);

        void onDownloadCancelled();

    }

    /**
     * 检查更新
     */
    public void checkUpdate() {

        if (callback == null) {
            LogUtils.e("UpdateCallback can't be null！！");
        }

        RequestParams params = new RequestParams();
        // Both body parameters are sent as the fixed value "1".
        params.addBodyParameter("client_type", "1");
        params.addBodyParameter("p_type", "1");
        HttpUtils mHttpUtils = MyApplication.getInstance().getNoCacheHttpUtils();
        mHttpUtils.send(HttpRequest.HttpMethod.POST, getSharedFileUtils().getHostUrl() + "/api.php/Version/update_version", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                callback.onCheckUpdateStart();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                callback.onCheckUpdateCancelled();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {

                // Only a 200 response is parsed. Any other status reports ERRORCODE_UNKNOWN
                // together with the raw response body.
                if (response.statusCode == HttpStatus.SC_OK) {
                    try {
                        BaseResult<UpdateInfo> result = gson.fromJson(response.result, new TypeToken<BaseResult<UpdateInfo>>() {
                        }.getType());

                        mUpdateInfo = result.getData();

                        // When the payload has no data no callback fires at all, and mUpdateInfo
                        // stays null, so download will refuse to run.
                        if (mUpdateInfo != null) {
                            callback.onCheckUpdateCompleted(mUpdateInfo);
                        }

                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        callback.onError(UpdateCallback.ERRORCODE_JSON_PRASE_EXCEPTION, e, e.getMessage());
                    }
                } else {
                    callback.onError(UpdateCallback.ERRORCODE_UNKNOWN, response, response.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures of the check arrive here and are reported as
                // ERRORCODE_CHECK_UPDATE_ERROR.
                callback.onError(UpdateCallback.ERRORCODE_CHECK_UPDATE_ERROR, error, msg);
            }
        });


    }

    /**
     * 判断是否已连接wifi
     */
    public boolean isWifiConnected(Context ctx) {
        // Wi-Fi counts as connected only if the Wi-Fi NetworkInfo exists, has non-null extra info
        // and is available. The ctx parameter is used, not the field.
        boolean isWifiConnect = false;
        if (ctx == null) {
            return isWifiConnect;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (null != info) {
            if ((null != info.getExtraInfo()) && info.isAvailable()) {

                isWifiConnect = true;
            }
        }
        return isWifiConnect;
    }

    /**
     * 执行下载并更新
     */
    public void download() {

        // Only logs and returns without any callback when no update check has succeeded yet.
        if (mUpdateInfo == null) {
            LogUtils.e("更新信息为空，无法进行下载，请先检查更新");
            return;
        }

        if (sdcardPath == null) {
            callback.onError(UpdateCallback.ERRORCODE_DOWNLOAD_ERROR, null, "sdcard can not be used!");
            return;
        }

        // 正在下载时不重复启动
        if (downloadHandler != null && (downloadHandler.getState().equals(HttpHandler.State.STARTED)
                || downloadHandler.getState().equals(HttpHandler.State.LOADING))) {
            LogUtils.d("处于已启动或者加载状态");
            // A running download is reported as ERRORCODE_UNKNOWN, not as a download error.
            callback.onError(UpdateCallback.ERRORCODE_UNKNOWN, null, "文件正在下载中");
            return;
        }

        // 拼接路径字符串
        newPathString = sdcardPath + App.getPackageName(ctx) + "_" + mUpdateInfo.getVersion() + "_" + mUpdateInfo.getVersion_code() + ".apk";
        // 检测新文件是否存在，存在则删除
        File newApkFile = new File(newPathString);
        // Compares canonical paths, so version fields that contain path segments cannot place the
        // APK outside the cache directory. For example, package "com.a", version "1.0" and code 5
        // give "<cache>com.a_1.0_5.apk", which passes.
        if (!isInDownloadDir(newApkFile)) {
            callback.onError(UpdateCallback.ERRORCODE_DOWNLOAD_ERROR, null, "invalid file name!");
            return;
        }
        // Any file with the same name is removed first. Although the download is started with
        // resume enabled (the true argument), it therefore always begins from an empty file.
        if (newApkFile.exists()) {
            LogUtils.d("文件已存在");
            deleteFile(newApkFile);
        }

        HttpUtils mHttpUtils = MyApplication.getInstance().getNoCacheHttpUtils();
        // 访问连接
        String mUrl = mUpdateInfo.getDownload_url();
        // 开始下载
        downloadHandler = mHttpUtils.download(mUrl, newPathString, true, new RequestCallBack<File>() {
            // Guards against reporting completion twice, since both onLoading reaching total and
            // onSuccess can signal the end.
            private boolean completedNotified;

            @Override
            public void onStart() {
                super.onStart();
                callback.onDownloadStart();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                callback.onDownloadCancelled();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtils.d(total + "/" + current);
                // The reported total is the content length from the update info, not the total
                // reported by the transfer.
                callback.onDownloadProgressChanged(mUpdateInfo.getContent_length(), current, isUploading);
                if (total == current && !completedNotified) {
                    completedNotified = true;
                    callback.onDownloadCompleted(mUpdateInfo, new File(newPathString));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (!completedNotified) {
                    completedNotified = true;
                    callback.onDownloadCompleted(mUpdateInfo, new File(newPathString));
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {

                // HTTP 416 (range not satisfiable) can arise when a resumed request starts at or
                // past the end of the file. It gets special handling; every other failure is
                // passed on as ERRORCODE_HTTP_EXCEPTION.
                if (exception.getExceptionCode() != 416) {
                    callback.onError(UpdateCallback.ERRORCODE_HTTP_EXCEPTION, exception, msg);
                } else {
                    if (mUpdateInfo == null) {
                        callback.onError(UpdateCallback.ERRORCODE_HTTP_EXCEPTION, exception, msg);
                    } else {
                        // 查找文件是否存在
                        File newApkFile = new File(newPathString);
                        // If the file is missing, the 416 is only logged and the callback hears
                        // nothing.
                        if (!newApkFile.exists()) {
                            LogUtils.e("416:查找文件，发现不存在");
                            return;
                        }

                        // Progress is first shown as complete using the file's own length. The
                        // file is then deleted and reported as damaged, so the next download
                        // starts over.
                        callback.onDownloadProgressChanged(newApkFile.length(), newApkFile.length(), false);

                        try {
                            deleteFile(new File(newPathString));
                            callback.onError(UpdateCallback.ERRORCODE_DOWNLOAD_ERROR, null, "The file downloaded is damaged!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepts the file only when its canonical parent equals the canonical download directory, for
     * example "/data/cache" when sdcardPath is "/data/cache/". If that directory has no parent,
     * the current directory is used in its place.
     */
    private boolean isInDownloadDir(File file) {
        File baseDir = new File(sdcardPath + App.getPackageName(ctx)).getParentFile();
        try {
            File parent = new File(file.getCanonicalPath()).getParentFile();
            if (baseDir == null) {
                baseDir = new File(".");
            }
            return parent != null && parent.getCanonicalPath().equals(baseDir.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 暂停或恢复下载
     */
    public void changeDownload() {

        // Acts only once a download has been started. While it is started or loading, each call
        // toggles between pause and resume; in any other state it just calls pause.
        if (downloadHandler != null) {
            if (downloadHandler.getState().equals(HttpHandler.State.STARTED) || downloadHandler.getState().equals(HttpHandler.State.LOADING)) {
                LogUtils.d("处于已启动或者加载状态");
                if (downloadHandler.isPaused()) {
                    LogUtils.d("恢复下载");
                    downloadHandler.resume();
                } else {
                    LogUtils.d("暂停下载");
                    downloadHandler.pause();
                }
            } else {
                downloadHandler.pause();
            }
        }
    }
}
