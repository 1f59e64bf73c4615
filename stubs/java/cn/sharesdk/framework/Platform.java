// Stand-in for ShareSDK (cn.sharesdk): a share completes when the platform's client app is installed on the device (the package manager of the context given to MobSDK.init knows its package), and otherwise fails with its "client not installed" error.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Share reports its result at once, before share returns, with an empty result map and without
 * reading the ShareParams; ShareSDK itself hands the content to the platform's client app and
 * reports through the listener afterwards.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    /** 回调里的动作码：分享 */
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    /** 该平台客户端应用的包名 */
    protected abstract String clientPackage();

    /** 本机没有该平台客户端时报告的错误 */
    protected abstract Throwable clientNotExist();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 客户端在本机时分享完成（不再经过客户端的界面），否则报告未安装 */
    public void share(ShareParams params) {
        if (clientInstalled()) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, clientNotExist());
        }
    }

    private boolean clientInstalled() {
        Context context = MobSDK.getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
