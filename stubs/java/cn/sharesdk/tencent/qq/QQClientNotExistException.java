// Stand-in for ShareSDK (cn.sharesdk): reported when no QQ client app is installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Throwable {
}
