/*
 * Message hub shown after login, offering three entries built from values LoginActivity stored.
 * The online entry opens ChatActivity addressed to the stored to_id. The other two open
 * MessageListActivity with type 2 or type 1 and a matching title. Each launch passes the current
 * user's nickname, id, avatar and type read from ChatSharedFileUtils. The exit button clears the
 * stored user data and starts LoginActivity for a result; when it reports RESULT_OK, to_id is read
 * again.
 */
package com.garmefen.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.garmefen.chat.R;
import com.garmefen.chat.util.ChatSharedFileUtils;
import com.garmefen.chat.util.statusbar.StatusBarUtil;

public class MessageActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvOnlineMessage;
    private TextView tvMemberMessage;
    private TextView tvUserMessage;
    TextView tvExit;
    //连接bundle
    private Bundle mBundle;
    /**
     * Cached from storage in initView and refreshed only after a successful re-login, so clicks
     * use this cached copy.
     */
    private String to_id = "";
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态兰适配
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        tvExit.setVisibility(View.VISIBLE);
        tvTitle.setText("消息中心");
        tvOnlineMessage = (TextView) findViewById(R.id.tv_online_message);
        tvMemberMessage = (TextView) findViewById(R.id.tv_member_message);
        tvUserMessage = (TextView) findViewById(R.id.tv_user_message);
        tvOnlineMessage.setOnClickListener(this);
        tvMemberMessage.setOnClickListener(this);
        tvUserMessage.setOnClickListener(this);
        mBundle = getIntent().getExtras();
        to_id = getSharedFileUtils().getString("to_id");
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means LoginActivity finds no token and shows its form instead of
                // jumping straight back here.
                getSharedFileUtils().removeAllUserInfo();
                Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                // Any extra makes LoginActivity's getExtras non-null, so it returns a result
                // instead of opening a new MessageActivity.
                intent.putExtra("isBack", true);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the exit button's startActivityForResult; any other result keeps
        // the old to_id.
        if (resultCode == RESULT_OK && requestCode == 0) {
            to_id = getSharedFileUtils().getString("to_id");
        }
    }

    public ChatSharedFileUtils getSharedFileUtils() {
        return ChatSharedFileUtils.getInstance(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three registered ids are handled; clicks from any other view fall through with
        // no action.
        int id = v.getId();
        if (id == R.id.tv_online_message) {
            Intent intent = new Intent(this, ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("to_id", to_id);
            // The chat title shows the target's id, since no separate nickname is stored for it.
            bundle.putString("to_nickname", to_id);
            bundle.putString("user_nickname", getSharedFileUtils().getUserNickname());
            bundle.putString("user_id", getSharedFileUtils().getUserId());
            bundle.putString("user_avatar", getSharedFileUtils().getUserAvatar());
            bundle.putString("user_type", getSharedFileUtils().getUserType());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tv_member_message) {
            Intent intent = new Intent(this, MessageListActivity.class);
            Bundle bundle = new Bundle();
            // Type 2 is opened under the merchant-messages title and type 1 under the
            // user-messages title.
            bundle.putInt("type", 2);
            bundle.putString("user_nickname", getSharedFileUtils().getUserNickname());
            bundle.putString("user_id", getSharedFileUtils().getUserId());
            bundle.putString("user_avatar", getSharedFileUtils().getUserAvatar());
            bundle.putString("user_type", getSharedFileUtils().getUserType());
            bundle.putString("title_name", "商家消息");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tv_user_message) {
            Intent intent = new Intent(this, MessageListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("user_nickname", getSharedFileUtils().getUserNickname());
            bundle.putString("user_id", getSharedFileUtils().getUserId());
            bundle.putString("user_avatar", getSharedFileUtils().getUserAvatar());
            bundle.putString("user_type", getSharedFileUtils().getUserType());
            bundle.putString("title_name", "用户消息");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
