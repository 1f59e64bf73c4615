// Stand-in for ShareSDK (cn.sharesdk): reported when no QZone client app is installed.
package cn.sharesdk.tencent.qzone;

public class QQClientNotExistException extends Throwable {
}
