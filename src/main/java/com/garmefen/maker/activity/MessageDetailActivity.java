/*
 * Shows one message from the list: its title, date and HTML body in a web view, plus actions that
 * depend on the message type. The message arrives as a serializable extra under "value" and is
 * drawn at once, then the presenter is asked for its details by id and type. A phone icon leads
 * through a confirm dialog and a runtime permission request to a direct call. Agree and disagree
 * buttons send a status to the presenter. Links tapped in the body open in WebViewActivity rather
 * than in place.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.MessageInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.presenter.MessagePresenter;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.view.CustomWebView;
import com.garmefen.maker.view.IMessageView;

import java.util.List;

public class MessageDetailActivity extends BaseActivity<IMessageView, MessagePresenter> implements IMessageView{

    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.tvDate)
    private TextView tvDate;

    @ViewInject(R.id.webView)
    private CustomWebView webView;

    @ViewInject(R.id.imgCall)
    private ImageView imgCall;

    @ViewInject(R.id.layoutBtn)
    private LinearLayout layoutBtn;

    @ViewInject(R.id.tvAgree)
    private TextView tvAgree;

    /**
     * Besides the disagree action, this view becomes the read-only label that shows the chosen
     * status once one is set.
     */
    @ViewInject(R.id.tvDisagree)
    private TextView tvDisagree;

    /**
     * Read from the intent extras, then replaced each time bindMessageDetail runs, so the click
     * handlers and the link rule use the most recently bound message.
     */
    private MessageInfo mMessgeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Injection must run before initView, because the annotated view fields stay null until
        // then.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("消息详情");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key leaves the field null, which takes the branch that closes the
        // screen.
        if(bundle!=null&&bundle.containsKey("value")){
            mMessgeInfo = (MessageInfo) bundle.getSerializable("value");
        }
        if(mMessgeInfo!=null){
            bindMessageDetail(mMessgeInfo);
            // The intent copy is drawn first so the page is not blank while the request is
            // pending.
            presenter.getMessageDetail(mMessgeInfo.getS_id(),mMessgeInfo.getMsg_type());
        }else{
            finish();
            showToast("message must pass non null object");
        }

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String newUrl = url;
                    // Only a link on the app's own host gets the session token.
                    String host = Uri.parse(url).getHost();
                    // Two checks must both pass: the message type must be "23", and the link's
                    // host must match the host of the stored host URL. A link to any other host,
                    // or one with no host, is passed on unchanged.
                    if(mMessgeInfo!=null&&mMessgeInfo.getMsg_type().equalsIgnoreCase("23")
                            &&host!=null&&host.equalsIgnoreCase(Uri.parse(getSharedFileUtils().getHostUrl()).getHost())){
                        // The stored token is appended as a query parameter before the page opens.
                        newUrl = CommonUtils.appendUri(url,"token=" + getSharedFileUtils().getString("token"));
                    }
                    final Bundle bundle = new Bundle();
                    bundle.putString("URL",newUrl);
                    openActivity(WebViewActivity.class,bundle,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops this web view from loading the link itself. If an exception
                // was caught, nothing opens at all.
                return true;
            }
        });
    }

    @OnClick({R.id.imgCall,R.id.tvAgree,R.id.tvDisagree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCall:
                // The call only starts after two steps: the user confirms in the dialog, then the
                // CALL_PHONE permission is granted.
                showOkCancelAlertDialog(false, "提示", "是否要拨打电话："+mMessgeInfo.getPhone(), "确定", "取消",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageDetailActivity.this.dismissOkCancelAlertDialog();
                                requestRunTimePermission(new String[]{"android.permission.CALL_PHONE"}, new OnPermissionListener() {

                                    @Override
                                    public void onGranted() {
                                        try {
                                            // ACTION_CALL dials without further prompts, which is
                                            // why it needs the permission above. A
                                            // SecurityException is only printed.
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMessgeInfo.getPhone()));
                                            startActivity(intent);
                                        } catch (SecurityException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                                        // A permanently denied permission can no longer be
                                        // requested, so the toast tells the user to turn it on by
                                        // hand.
                                        if(!permanentlyDeniedPermissions.isEmpty()){
                                            showToast("请手动打开电话权限后再执行操作哦~");
                                        }else{
                                            showToast("权限已被拒绝");
                                        }
                                    }
                                });
                            }
                        } ,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageDetailActivity.this.dismissOkCancelAlertDialog();
                            }
                        });
                break;
            case R.id.tvAgree:
                showOkCancelAlertDialog(false, "温馨提示", "是否确定进行该操作？", "确定", "取消",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageDetailActivity.this.dismissOkCancelAlertDialog();
                        // Agree sends status "1" only after confirmation. Disagree, below, sends
                        // "2" straight away with no dialog.
                        presenter.operateRequestResumeStatus(mMessgeInfo.getS_id(),"1");
                    }
                } ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageDetailActivity.this.dismissOkCancelAlertDialog();
                    }
                });
                break;
            case R.id.tvDisagree:
                presenter.operateRequestResumeStatus(mMessgeInfo.getS_id(),"2");
                break;
            default:
                break;
        }
    }

    @Override
    protected MessagePresenter initPresenter() {
        // The base class calls this to create the presenter, which the activity then reaches
        // through the presenter field.
        return new MessagePresenter();
    }

    @Override
    public void bindMessageDetail(MessageInfo message) {
        tvName.setText(message.getTitle());
        tvDate.setText(message.getCreate_time());

        webView.setVerticalScrollBarEnabled(false);
        // Every img tag is given a max width of 90% and automatic height, and the whole body is
        // wrapped in a justified paragraph that may break words, so wide images and long strings
        // fit the screen.
        final String newContent = message.getContent().replace("<img", "<img style='max-width:90%;height:auto;'");
        String performance = "<p style='text-align:justify;word-break:break-all'>" + newContent + "</p>";
        //使用webview显示HTML代码
        webView.loadDataWithBaseURL(null, performance, "text/html", "utf-8", null);

        // Types "1" and "2" show the call icon. Type "12" shows the button row, and if an
        // operation status of "1" or "2" is already stored, it reuses the success handler to lock
        // the buttons. For any other type the icon is hidden.
        if(message.getMsg_type().equals("1")||message.getMsg_type().equals("2")){
            imgCall.setVisibility(View.VISIBLE);
        }else if(message.getMsg_type().equals("12")){
            if(message.getOperation_status().equals("1")){
                operateResumeRequestSuccess("1");
            }else if(message.getOperation_status().equals("2")){
                operateResumeRequestSuccess("2");
            }
            layoutBtn.setVisibility(View.VISIBLE);
        }else{
            imgCall.setVisibility(View.GONE);
        }
        this.mMessgeInfo = message;
    }

    @Override
    public void bindMessageList(List<MessageInfo> list) {

    }

    @Override
    public void operateResumeRequestSuccess(String status) {
        // The agree button is hidden and disagree is disabled, so no further status can be sent.
        // Status "1" gets the agreed label, and any other value gets the disagreed label.
        tvAgree.setVisibility(View.GONE);
        tvDisagree.setEnabled(false);
        if(status.equals("1")){
            tvDisagree.setText("已操作为同意");
        }else{
            tvDisagree.setText("已操作为不同意");
        }
    }

    @Override
    public void setAllReadSuccess() {

    }
}
