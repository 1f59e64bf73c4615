/*
 * Drives the campus screens reached from the home page: the class tab, the department and
 * classmate lists, and a chat with a classmate; the drawer's QR-code card and the goods share
 * screen; and the customer-service entry. Each test first logs in or runs the splash screen. It
 * then follows each started intent with next and checks texts, toasts and intents. The tall-screen
 * qualifier lets every drawer entry and list row be laid out, so the lookups by text can find
 * them.
 */
package com.garmefen.maker.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.ActionMenuView;
import android.widget.ImageView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.CKQRCodeActivity;
import com.garmefen.maker.activity.ChatDetailActivity;
import com.garmefen.maker.activity.CodeShareActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.MyClassSystemActivity;
import com.garmefen.maker.activity.SplashActivity;
import com.garmefen.maker.entity.ShareGoodsInfo;
import com.garmefen.maker.utils.ShareDialogNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that the drawer and the lists are laid out in full. */
@Config(qualifiers = "h2000dp")
public class ClassJobsTest extends CampusCase {

    /** Clicks a drawer entry of the home page; the entry acts once the drawer has closed. */
    private static void drawer(HomePageActivity home, String entry) {
        // The click looks up the entry by its text inside the drawer's RecyclerView. The 500 ms
        // advance lets the drawer finish closing, which is when the entry starts its screen or
        // shows its toast.
        click(home.findViewById(R.id.mRecyclerView), entry);
        later(500);
    }

    @Test
    public void spectrumTabLeadsToClassmatesAndAChatWithOne() {
        login(LI_MING);
        HomePageActivity home = start(HomePageActivity.class);
        // The fifth tab carries the class and department headers checked below.
        home.switchTab(4);
        // The class size arrives asynchronously, so the test waits for it before it reads the
        // other two headers, which are filled from the same data.
        waitFor(() -> "我的班：2人".equals(text(home, R.id.tv_class_num)));
        assertEquals("代码先锋 | 软件2201班", text(home, R.id.tv_my_class));
        assertEquals("信工人 | 信息工程系", text(home, R.id.tv_my_department));

        // The department header and the class header open the same activity. The department view
        // shows a name and a head count (2 here).
        click(home, R.id.rfl_department_parent);
        MyClassSystemActivity department = next(home, MyClassSystemActivity.class);
        waitFor(() -> "信息工程系".equals(text(department, R.id.tv_name_amcs)));
        assertEquals("2人", text(department, R.id.tv_num_amcs));

        click(home, R.id.rfl_class_parent);
        MyClassSystemActivity mates = next(home, MyClassSystemActivity.class);
        // Both classmate rows must be bound before one can be clicked by name.
        waitFor(() -> rows(mates, R.id.xrv_list_amcs) == 2);
        assertEquals("代码先锋 信息工程系 软件技术", text(mates, R.id.tv_info_amcs));
        click(mates.findViewById(R.id.xrv_list_amcs), "张伟");
        // The chat intent starts after an asynchronous step. Peeking does not consume it, so the
        // following getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(mates).peekNextStartedActivity() != null);
        // The chat gets the classmate's user name as the chat id and the display name as its
        // title.
        Intent chat = shadowOf(mates).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("stu10003", chat.getStringExtra("toChatUserName"));
        assertEquals("张伟", chat.getStringExtra("TITLE"));
    }

    @Test
    public void qrCodeCardSharesAndAGoodsCodeOpensTheShareScreen() {
        login(LI_MING);
        HomePageActivity home = start(HomePageActivity.class);
        drawer(home, "创客二维码");
        CKQRCodeActivity card = next(home, CKQRCodeActivity.class);
        // The code image must already be drawn once the activity has been set up.
        assertNotNull(((ImageView) card.findViewById(R.id.iv_code)).getDrawable());
        ((ActionMenuView) card.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView().performClick();
        // The share action opens a dialog. Picking a channel whose client is not installed only
        // shows a toast.
        idle();
        click(dialog(), "微信");
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // 商城网页分享商品时的小程序码
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the market price reaches the share screen, with a currency sign in front: 39.90 is
        // shown as ¥39.90. The source price is set but not checked.
        ShareGoodsInfo goods = new ShareGoodsInfo();
        goods.setGoodsName("创客笔记本");
        goods.setGoodsMarketprice("39.90");
        goods.setGoodsSourcePrice("59.00");
        // The dialog is attached to the card activity, so the share screen's intent is read from
        // the card.
        new ShareDialogNew(card, null).showShareDialog(goods);
        idle();
        dialog().findViewById(R.id.ll_share_code).performClick();
        idle();
        CodeShareActivity share = next(card, CodeShareActivity.class);
        assertEquals("创客笔记本", text(share, R.id.tvGoodsName));
        assertEquals("¥39.90", text(share, R.id.tvPrice));
        click(share, "QQ好友");
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceOpensAQqChatWithTheContactTheSplashCached() {
        start(SplashActivity.class);
        // The splash screen stores the customer-service contact in prefs. The home page is started
        // only after that value is non-empty.
        waitFor(() -> !prefs().getString("QQKefu").isEmpty());
        HomePageActivity home = start(HomePageActivity.class);
        drawer(home, "联系客服");
        // With no client package installed, the entry only shows a toast asking to check the
        // install.
        assertEquals("请确认是否安装QQ客户端。", ShadowToast.getTextOfLatestToast());

        // Registers a package under the client's package name with the shadow package manager, so
        // the app's install check passes the second time.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        drawer(home, "联系客服");
        // The second click starts an intent whose data URI carries the contact the splash screen
        // stored.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800023456", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
