package com.garmefen.maker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.adapter.TabViewPagerAdapter;
import com.garmefen.maker.entity.MenuInfo;
import com.garmefen.maker.entity.ModularMenu;
import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.entity.QQKefu;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.event.EventHomeNetWork;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.event.EventSimulationEntry;
import com.garmefen.maker.fragment.EducationMediaFragment;
import com.garmefen.maker.fragment.EmploymentFragment;
import com.garmefen.maker.fragment.HomePageFragment;
import com.garmefen.maker.fragment.SchoolSpectrumFragment;
import com.garmefen.maker.fragment.StartupPageFrament;
import com.garmefen.maker.fragment.WebViewFragment;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.HomePageActivityPresenter;
import com.garmefen.maker.receiver.NetWorkConnectChangedReceiver;
import com.garmefen.maker.utils.BackHandlerHelper;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.view.CircleImageView;
import com.garmefen.maker.view.ControlViewpger;
import com.garmefen.maker.view.IHomePageActivityView;
import com.garmefen.maker.view.MyNestedScrollView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 描述：首页
 */
public class HomePageActivity extends BaseActivity<IHomePageActivityView, HomePageActivityPresenter>
        implements IHomePageActivityView {

    @ViewInject(R.id.layoutDrawer)
    private DrawerLayout layoutDrawer;
    @ViewInject(R.id.mScrollView)
    private MyNestedScrollView mScrollView;


    @ViewInject(R.id.tabContainer)
    private LinearLayout tabContainer;

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewpagerHome)
    private ControlViewpger viewpagerHome;

    @ViewInject(R.id.imgSearch)
    private ImageView imgSearch;

    /**
     * Tracks the selected page. It drives the search icon, touch interception, the school result
     * in onActivityResult and the store-link handling.
     */
    private OnRefreshFragment mCurrentFragment;

    @ViewInject(R.id.layoutErrorNet)
    private LinearLayout layoutErrorNet;

    @ViewInject(R.id.imgDots)
    private TextView imgDots;

    private int unReadSysMsgCount;

    protected NetWorkConnectChangedReceiver mNetWorkReceiver;

    @ViewInject(R.id.imgAvatar)
    private CircleImageView imgAvatar;

    @ViewInject(R.id.imgAvatarNav)
    private CircleImageView imgAvatarNav;

    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    private BaseListAdapter<MenuInfo> adapterNavMenu;

    private List<MenuInfo> listMenu;

    private StudentInfo mStudentInfo;

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long clickTime;

    private Disposable mSubscribeNetWork;
    private Disposable mSubscribeMsg;
    private Disposable mSubscribeRefresh;
    private Disposable mSimulationDisposable;

    private List<OnRefreshFragment> fragmentList;

    /**
     * Filled from the StoreDetail link's query parameters, and null when a parameter is missing.
     */
    public String web_store_id;
    public String web_shareCode;

    private Intent mTaskIntent;

    /**
     * The field is static, so the flag is shared by every instance. This class only ever sets it
     * to true.
     */
    public static boolean isRefreshWeb = false;

    /**
     * The value stays 0 until a StoreDetail link sets 20001, and nothing in this class sets it
     * back.
     */
    public int loadWebDetailStatus = 0; //20001 商家详情

    /**
     * Sets up the home screen: a drawer menu read from an asset file, six tab fragments in a
     * pager, event subscriptions and deep-link handling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the
            // colour to apply, and LAYOUT_FULLSCREEN lets content draw under the bar, which
            // connectTabWithViewPager offsets with padding.
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // ViewUtils.inject must run before any method below touches a @ViewInject field, because
        // those fields are null until then.
        ViewUtils.inject(this);
        // The drawer menu is built before the tabs so listMenu and adapterNavMenu exist when later
        // callbacks update them.
        initLeftMenuData();
        connectTabWithViewPager();
        subscribleEvent();
        checkUpdate();
        // The launch intent is kept and read later, in checkSchemeData after resume and in
        // homeWebView after onNewIntent.
        mTaskIntent = getIntent();
    }

    /**
     * Runs on every resume. Logged-in users refresh the message count and profile from the
     * presenter; otherwise the header resets to defaults and the attendance entry is removed.
     */
    private void initView() {
        // initView runs on every resume, so returning from the login screen refreshes the header
        // and the message count.
        if (getSharedFileUtils().isLogin()) {
            presenter.getMessageNum();
            presenter.getStudentInfo();
        } else {
            imgAvatar.setImageResource(R.mipmap.ic_default_avatar_home);
            imgAvatarNav.setImageResource(R.mipmap.ic_default_avatar_nav_menu);
            tvName.setText("请登录");
            // This also clears the launcher badge and restarts the poller, which returns at once
            // for guests. It needs listMenu to be loaded, because showMessageDots writes to its
            // first entry.
            showMessageDots(0);
            // "-1" is not "1", so checkNavMenu takes its removal branch and hides the attendance
            // entry for guests.
            checkNavMenu("-1");
        }
    }

    /**
     * Set from the type of each EventHomeRefresh event just before every fragment is asked to
     * refresh.
     */
    public int refreshMask = 1;

    /**
     * Adds the drawer listener, then parses nav_menu.json into listMenu and wires the drawer list
     * and its clicks.
     */
    private void initLeftMenuData() {

        // The listener is added before the asset is read, so it is registered even when the menu
        // fails to load and the method returns early.
        layoutDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (mCurrentFragment instanceof EmploymentFragment) {
                    ((EmploymentFragment) mCurrentFragment).checkDropDownMenuIsShow();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                //关闭后 重置nestedScrollView滑动位置
                mScrollView.scrollTo(0, 0);
            }
        });

        // If the asset is empty or fails to parse, the method returns early, leaving listMenu and
        // adapterNavMenu null. showMessageDots and checkNavMenu then have no list to work on.
        String strJson = CommonUtils.getFromAssets(getBaseContext(), "nav_menu.json");
        if (TextUtils.isEmpty(strJson)) {
            showToast("读取文件失败");
            return;
        }

        ModularMenu modularMenu = null;
        try {
            Gson gson = new Gson();
            // A TypeToken of a non-generic class yields the same Type as ModularMenu.class.
            Type type = new TypeToken<ModularMenu>() {
            }.getType();
            modularMenu = gson.fromJson(strJson, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (modularMenu == null) {
            // A null result is expected here when the parse throws, because the exception is only
            // printed.
            return;
        }

        if (modularMenu.getMenuList() == null) {
            return;
        }

        // listMenu is the same list the adapter shows, so checkNavMenu edits it in place and then
        // notifies the adapter.
        listMenu = modularMenu.getMenuList();
        adapterNavMenu = new BaseListAdapter<>(this, listMenu);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapterNavMenu);
        adapterNavMenu.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The drawer closes on every click, including clicks that end in the login prompt
                // or that are dropped for a null tag.
                layoutDrawer.closeDrawer(Gravity.START);
                // The clicked item comes from the view's tag, not from position, so it stays
                // correct after entries are inserted or removed.
                final MenuInfo menuInfo = (MenuInfo) view.getTag();
                if (menuInfo == null) {
                    return;
                }

                // Entries flagged as needing login stop here with a prompt and never reach the
                // delayed dispatch below.
                if (menuInfo.isNeedLogin() && !getSharedFileUtils().isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null, false);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                    return;
                }

                // The 500 ms delay lets the drawer close before the next screen opens. menuInfo is
                // final so the Runnable can capture it.
                layoutDrawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Menu codes are matched as exact strings. A code with no branch here does
                        // nothing after the drawer closes.
                        if (menuInfo.getMenuCode().equals("100001")) {
                            //我的收藏
                            openActivity(MyCollectionActivity.class, null, false);
                        } else if (menuInfo.getMenuCode().equals("100002")) {
                            //我的项目
                            openActivity(MyProjectActivity.class, null, false);
                        } else if (menuInfo.getMenuCode().equals("100004")) {
                            //简历管理
                            openActivity(MyResumeActivity.class, null, false);
                        } else if (menuInfo.getMenuCode().equals("100005")) {
                            //已投递简历
                            openActivity(DeliveringResumesActivity.class, null, false);
                        }else if(menuInfo.getMenuCode().equals("100012")){
                            // The reply arrives in bindPrivacyInfo, which decides between opening
                            // the interview screen and prompting for privacy settings.
                            presenter.getPrivacyInfo();
                        } else if (menuInfo.getMenuCode().equals("100007")) {
                            //消息中心
                            Bundle bundle = new Bundle();
                            // unReadSysMsgCount is read when the Runnable runs, 500 ms after the
                            // click, so it reflects any update made in that window.
                            bundle.putInt("value", unReadSysMsgCount);
                            openActivity(MessageListActivity.class, bundle, false);
                        } else if (menuInfo.getMenuCode().equals("100008")) {
                            //我的反馈
                            openActivity(MyFeedbackActivity.class, null, false);
                        } else if (menuInfo.getMenuCode().equals("100010")) {
                            //设置
                            openActivity(SettingActivity.class, null, false);
                        } else if (menuInfo.getMenuCode().equals("100011")) {
                            //考勤记录
                            startToSign(true);
                        }else if(menuInfo.getMenuCode().equals("100013")){
                            //我的课程
                            openActivity(MyCourseActivity.class, null, false);
                        }else if(menuInfo.getMenuCode().equals("100014")){
                            openActivity(MakerCourseActivity.class, null, false);
                        }else if(menuInfo.getMenuCode().equals("100015")){
                            openActivity(CKQRCodeActivity.class, null, false);
                        }else if (menuInfo.getMenuCode().equals("100016")){
                            //联系客服
                            List<QQKefu> listKefu = (List<QQKefu>) ObjectUtil.getObject(sharedFileUtils.getString("QQKefu"));
                            // Only the first stored support contact is used; a missing list or a
                            // null first entry shows a toast instead.
                            if (listKefu == null || listKefu.isEmpty() || listKefu.get(0) == null) {
                                showToast("客服人员暂时无法联系,请稍后再试。");
                                return;
                            }
                            QQKefu qqInfo = listKefu.get(0);
                            // qq falls back to "" so a null value never turns into the text "null"
                            // when concatenated into the URL.
                            String qq ="";
                            if(TextUtils.isEmpty(qqInfo.getQq())){
                                qq = "";
                            }else{
                                qq = qqInfo.getQq();
                            }
                            // An empty qq value still builds a URL, just with an empty uin
                            // parameter.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                            //判断是否安装了QQ
                            try {
                                // QQ is checked by its package name first, and any exception from
                                // starting the intent is only printed.
                                if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {

                                    // startActivity throws ActivityNotFoundException when no app
                                    // handles the mqqwpa scheme; the catch below prints it.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                                }else{
                                    showToast("请确认是否安装QQ客户端。");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * A single click handler for the search icon, the avatar and the drawer header, switched on
     * view id.
     */
    @OnClick({R.id.imgSearch, R.id.layoutAvatar, R.id.layoutNavHeader})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAvatar:
                layoutDrawer.openDrawer(Gravity.START);
                break;
            case R.id.layoutNavHeader:
                layoutDrawer.closeDrawer(Gravity.START);
                // Waits for the drawer to close, as the menu clicks do, then opens the profile
                // screen if logged in or the login screen if not.
                layoutDrawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getSharedFileUtils().isLogin()) {
                            openActivity(MineActivity.class, null, false);
                        } else {
                            openActivity(LoginActivity.class, null, false);
                        }
                    }
                }, 500);
                break;
            case R.id.imgSearch:
                // The search screen depends on which tab is showing. On other tabs the icon is
                // invisible, and a click there does nothing.
                OnRefreshFragment fragment = mCurrentFragment;
                if (fragment instanceof EmploymentFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSimulateMode", false);
                    openActivity(SearchJobActivity.class, bundle, false);
                } else if (fragment instanceof StartupPageFrament) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "searchEntrepreneurShip");
                    openActivity(SearchUnifyResultActivity.class, bundle, false);
                } else if (fragment instanceof EducationMediaFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "searchEduMedia");
                    openActivity(SearchUnifyResultActivity.class, bundle, false);
                }
                break;
        }
    }

    @Override
    protected HomePageActivityPresenter initPresenter() {
        return new HomePageActivityPresenter();
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showNoUpdateMsg() {

    }

    /**
     * 描述:连接TabLayout和ViewPager
     */
    protected void connectTabWithViewPager() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a transparent status bar the content starts at the top of the screen, so the
            // tab row is padded down by the status bar height.
            tabContainer.setPadding(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        }

        // Fragments are created only once, so a second call reuses the same instances. The order
        // is fixed: index 0 is the home tab that back returns to, and index 5 must stay the
        // WebViewFragment that switchTab(5), homeWebView and jumpToWebView cast to.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(HomePageFragment.newInstance());
            fragmentList.add(EducationMediaFragment.newInstance());
            fragmentList.add(EmploymentFragment.newInstance(false));
            fragmentList.add(StartupPageFrament.newInstance());
            fragmentList.add(SchoolSpectrumFragment.newInstance());
            fragmentList.add(WebViewFragment.newInstance());
            // The pager starts on page 0, so the current fragment starts as the first entry to
            // match it.
            mCurrentFragment = fragmentList.get(0);
        }

        // Page 0 (HomePageFragment) has no search, so the icon starts hidden. It stays INVISIBLE,
        // not GONE, so the tab row keeps its layout.
        imgSearch.setVisibility(View.INVISIBLE);

        // The tab title array is expected to have one title per entry in fragmentList.
        String[] tabtitles = getResources().getStringArray(R.array.home_page_tab);
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(this.getSupportFragmentManager(), tabtitles, fragmentList);
        // The offscreen limit is the fragment count, so every page stays alive. That lets the
        // event handlers call doRefresh on all of them.
        viewpagerHome.setOffscreenPageLimit(fragmentList.size());
        viewpagerHome.setAdapter(adapter);
        // setupWithViewPager takes the tab titles from the adapter set just above.
        tabLayout.setupWithViewPager(viewpagerHome);
        viewpagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes fragmentList, which the adapter was given in the same order.
                mCurrentFragment = fragmentList.get(position);

                if (mCurrentFragment instanceof EducationMediaFragment || mCurrentFragment instanceof EmploymentFragment || mCurrentFragment instanceof StartupPageFrament) {
                    // The visibility checks avoid replaying the fade-in while moving between pages
                    // that all show the icon.
                    if (imgSearch.getVisibility() != View.VISIBLE) {
                        imgSearch.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in));
                        imgSearch.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (imgSearch.getVisibility() != View.INVISIBLE) {
                        imgSearch.setVisibility(View.INVISIBLE);
                    }
                }

                if (mCurrentFragment instanceof WebViewFragment) {
                    // Paging by swipe is turned off on the web page, presumably so horizontal
                    // gestures reach the web content.
                    viewpagerHome.setScanScroll(false);
                } else {
                    viewpagerHome.setScanScroll(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // On the startup tab, the fragment can claim touches on the pager. When it does, the event
        // goes to the fragment and the pager does not get it.
        viewpagerHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentFragment instanceof StartupPageFrament) {
                    boolean isIntercept = ((StartupPageFrament) mCurrentFragment).getIsIntercept();
                    if (isIntercept) {
                        ((StartupPageFrament) mCurrentFragment).handleTouchEvent(event);
                    }
                    return isIntercept;
                }
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1004 is only handled while the home tab is current; otherwise the chosen
        // school is dropped.
        if (resultCode == RESULT_OK && requestCode == 1004 && mCurrentFragment instanceof HomePageFragment) {
            // The intent may carry no extras, so bundle is null-checked before its key is read.
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("selectSchool")) {
                SchoolInfo schoolInfo = (SchoolInfo) bundle.getSerializable("selectSchool");
                if (schoolInfo != null)
                    ((HomePageFragment) mCurrentFragment).onResultSchool(schoolInfo);
            }
        }
    }

    /* 拿到消息中心未读消息条数
     */
    @Override
    public void showMessageDots(int countNum) {
        if (countNum <= 0) {
            // Assumes the message centre is index 0 of listMenu, the row refreshed below.
            listMenu.get(0).setShowDots(false);
            imgDots.setVisibility(View.GONE);
            ShortcutBadger.applyCount(this, 0);
        } else {
            listMenu.get(0).setShowDots(true);
            imgDots.setVisibility(View.VISIBLE);
            countNum = 1 * (0 + countNum);
            // The label is capped but the badge is not. For 150 unread messages the dot shows
            // "99+" while the launcher badge gets 150.
            if (countNum > 99) {
                imgDots.setText("99+");
            } else {
                imgDots.setText(countNum + "");
            }
            ShortcutBadger.applyCount(this, countNum);
        }
        // Stored so the message centre menu entry can pass it on in its bundle.
        unReadSysMsgCount = countNum;
        // Only row 0 is redrawn, because only the dot state of that entry changed.
        adapterNavMenu.notifyItemChanged(0);
        // Restarts the polling check, which stops as soon as the dot is visible.
        startAsyncUnReadMsgCount();
    }

    /**
     * 描述:拿到用户个人信息
     */
    @Override
    public void notifyNavMenu(StudentInfo info) {
        // info must be non-null, because its fields are read straight away.
        mStudentInfo = info;
        tvName.setText(mStudentInfo.getStudent_nickname());
        ImageUtils.loadImage(this, mStudentInfo.getStudent_avatar(), imgAvatar);
        ImageUtils.loadImage(this, mStudentInfo.getStudent_avatar(), imgAvatarNav);

        // Only identity type "3" goes on. For any other type, and for is_auth other than 1, the
        // method returns before checkNavMenu, so the attendance entry and any stored "1" are left
        // as they are. checkNavMenu is therefore only ever called with "1" from here.
        if (!"3".equals(info.getIdentity_type())) return;

        int validate_status = info.getIs_auth();
        if (validate_status == 1) {
            // startToSign reads this stored value to skip the profile-completeness checks.
            getSharedFileUtils().putString("validateStatus", "1");
        } else {
            return;
        }
        checkNavMenu(validate_status + "");
    }


    /**
     * Adds or removes the attendance entry (code 100011) to match statusCode. Only "1" shows it.
     * Repeated calls never add it twice, because it is looked up first.
     */
    private void checkNavMenu(String statusCode) {

        // -1 means the attendance entry is not in the list.
        int positionAttendance = -1;

        //获取考勤记录
        for (int i = 0; i < listMenu.size(); i++) {
            MenuInfo menuInfo = listMenu.get(i);
            // Entries with no code are skipped, so the equals call below never sees null.
            if (TextUtils.isEmpty(menuInfo.getMenuCode())) continue;
            if (menuInfo.getMenuCode().equals("100011")) {
                positionAttendance = i;
                break;
            }
        }


        //如果已实名显示考勤记录
        if (statusCode.equals("1")) {
            if (positionAttendance == -1) {
                MenuInfo menuInfo = new MenuInfo();
                menuInfo.setMenuCode("100011");
                menuInfo.setParentCode("100000");
                menuInfo.setType("NORMAL");
                menuInfo.setNeedLogin(true);
                menuInfo.setMenuValue("考勤记录");
                menuInfo.setMenuPictureUrl("drawable://R.mipmap.ic_nav_menu_attendance_record");
                // Inserted at index 7, so the list must already hold at least 7 entries or add
                // throws IndexOutOfBoundsException.
                listMenu.add(7, menuInfo);
                adapterNavMenu.notifyDataSetChanged();
            }
        } else {
            if (positionAttendance != -1) {
                // remove(int) is the index overload, so this removes the entry found at
                // positionAttendance rather than searching for an equal object.
                listMenu.remove(positionAttendance);
                adapterNavMenu.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registers the connectivity receiver and three bus subscriptions. Each Disposable is stored
     * so onDestroy can cancel it.
     */
    private void subscribleEvent() {
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mNetWorkReceiver = new NetWorkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkReceiver, filter);

        // The sticky subscription also receives the last network event posted before this activity
        // subscribed.
        RxBus.getDefault().toObservableSticky(EventHomeNetWork.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventHomeNetWork>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeNetWork = d;
                    }

                    @Override
                    protected void onEvent(EventHomeNetWork event) {
                        if (event.isConnect()) {
                            layoutErrorNet.setVisibility(View.GONE);
                            // On reconnect, every fragment refreshes, not just the visible one.
                            for (OnRefreshFragment fragment : fragmentList) {
                                fragment.doRefresh();
                            }
                        } else {
                            layoutErrorNet.setVisibility(View.VISIBLE);
                            layoutErrorNet.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in));
                        }
                    }

                });

        // This subscription is not sticky, so refresh events posted before onCreate are not
        // received.
        RxBus.getDefault().toObservable(EventHomeRefresh.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventHomeRefresh>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeRefresh = d;
                    }

                    @Override
                    protected void onEvent(EventHomeRefresh event) {
                        // refreshMask must be set before the refresh loop, because fragments may
                        // read it from the activity during doRefresh.
                        refreshMask = event.getType();

                        for (OnRefreshFragment fragment : fragmentList) {
                            fragment.doRefresh();
                        }
                    }
                });

        RxBus.getDefault().toObservable(EventSimulationEntry.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<EventSimulationEntry>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSimulationDisposable = d;
                    }

                    @Override
                    protected void onEvent(EventSimulationEntry event) {
                        // The reply comes back through bindPrivacyInfo.
                        presenter.getPrivacyInfo();
                    }
                });
    }

    /**
     * Cancels any earlier poller so only one is ever running. Guests get none. While logged in, it
     * ticks every 3 s and stops itself once the dot is visible.
     */
    private void startAsyncUnReadMsgCount() {
        if (mSubscribeMsg != null && !mSubscribeMsg.isDisposed()) {
            mSubscribeMsg.dispose();
        }

        if (!getSharedFileUtils().isLogin()) return;
        // Observable.interval waits one full period before its first tick, so the first check
        // happens 3 s after this call, not immediately.
        Observable.interval(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeMsg = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        if (imgDots.getVisibility() == View.VISIBLE) {
                            // mSubscribeMsg is set in onSubscribe before the first tick, so it is
                            // not null here.
                            mSubscribeMsg.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 切换tab
     *
     * @param position tab的索引值，从0开始。
     */
    public void switchTab(int position) {
        // The bound comes from the pager's child views, not from fragmentList. Index 5 passes only
        // while all six pages are attached, which the offscreen limit set in
        // connectTabWithViewPager keeps.
        if (position < 0 || position > viewpagerHome.getChildCount() - 1) {
            throw new IllegalArgumentException("position < 0 || position > viewpager child count");
        }
        viewpagerHome.setCurrentItem(position);
    }

    public void startToSign(boolean isFromMenuList) {
        // Does nothing until the profile has loaded through notifyNavMenu.
        if (mStudentInfo == null) return;

        String validateStatus = getSharedFileUtils().getString("validateStatus");
        // Verified users go straight to the sign-in list. Others must have every profile field
        // filled in, checked in order, and the first empty one becomes the prompt.
        if (validateStatus.equals("1")) {
            if (isFromMenuList) {
                openActivity(SignInListActivity.class, new Bundle(), false);
            } else {
                openActivity(SignInListActivity.class, null, false);
            }
            return;
        }

        String tip = "";
        if (TextUtils.isEmpty(mStudentInfo.getSchool_id())) {
            tip = "请完善你的学校信息";
        } else if (TextUtils.isEmpty(mStudentInfo.getDepartment_id())) {
            tip = "请完善你的院系信息";
        } else if (TextUtils.isEmpty(mStudentInfo.getGrade_id())) {
            tip = "请完善你的年级信息";
        } else if (TextUtils.isEmpty(mStudentInfo.getMajor_id())) {
            tip = "请完善你的专业信息";
        } else if (TextUtils.isEmpty(mStudentInfo.getClass_id())) {
            tip = "请完善你的班级信息";
        } else if (TextUtils.isEmpty(mStudentInfo.getStudent_no())) {
            tip = "请完善你的学号信息";
        }


        if (!TextUtils.isEmpty(tip)) {
            showOkCancelAlertDialog(false, "温馨提示", tip, "好的", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(MineActivity.class, null, false);
                    dismissOkCancelAlertDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOkCancelAlertDialog();
                }
            });
        } else {
            // The only difference between the two calls is an empty bundle versus a null one.
            if (isFromMenuList) {
                openActivity(SignInListActivity.class, new Bundle(), false);
            } else {
                openActivity(SignInListActivity.class, null, false);
            }
        }
    }

    /**
     * Handles a deep-link URI once, then clears mTaskIntent so later resumes do not repeat it.
     * Cancelling the login prompt clears it too. Leaving the prompt open another way keeps it for
     * the next resume.
     */
    private void checkSchemeData() {
        if (mTaskIntent == null) return;

        Uri uri = mTaskIntent.getData();
        if (uri != null) {
            String host = uri.getHost();
            // Host names are compared with exact equals.
            if ("project_detail".equals(host)) {
                if (!sharedFileUtils.isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null, false);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissOkCancelAlertDialog();
                            mTaskIntent = null;
                        }
                    });
                    // Returns before the final clear, so after login the next resume handles the
                    // same link again.
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    // The project id goes under the key STARTUP_LIST_TYPE and caId under "value",
                    // the keys the detail screen receives.
                    bundle.putString("STARTUP_LIST_TYPE", uri.getQueryParameter("projectId"));
                    bundle.putString("value", uri.getQueryParameter("caId"));

                    openActivity(StartupProjectDetailActivity.class, bundle, false);
                }
            } else if ("StoreDetail".equals(host)) {
                //商家详情网页
                web_store_id = "";
                web_shareCode = "";
                // getQueryParameter returns null for a missing parameter, so the empty strings set
                // just above are replaced by null when store_id or shareCode is absent.
                web_store_id = uri.getQueryParameter("store_id");
                web_shareCode = uri.getQueryParameter("shareCode");
                // 20001 marks a store-detail page for the web tab to load from web_store_id and
                // web_shareCode.
                loadWebDetailStatus = 20001;
                OnRefreshFragment refreshFragment = mCurrentFragment;
                if (!(refreshFragment instanceof WebViewFragment)) {
                    // Tab 5 is the WebViewFragment, which reads loadWebDetailStatus and the store
                    // fields set above.
                    switchTab(5);
                } else {
                    ((WebViewFragment) refreshFragment).onResume();
                }
            }
        }
        mTaskIntent = null;
    }

    /**
     * Handles an intent whose tag is "home_Webview": loads the URL extra into the web tab and
     * switches to it. isRefreshWeb tells the fragment to reload.
     */
    private void homeWebView() {
        if (mTaskIntent == null) return;
        // homeWebView is only called from onNewIntent, so a launch intent tagged "home_Webview" is
        // not handled by this path.
        Bundle bundle = mTaskIntent.getExtras();
        if (bundle != null) {
            String tag = bundle.getString("tag");
            if (TextUtils.equals(tag, "home_Webview")) {
                isRefreshWeb = true;
                ((WebViewFragment) fragmentList.get(5)).setFinalUrl(bundle.getString("URL"));
                if (!(mCurrentFragment instanceof WebViewFragment)) {
                    switchTab(5);
                }

            }
        }
    }

    /**
     * Same steps as homeWebView, for callers that already have a URL.
     */
    public void jumpToWebView(String jumpUrl) {
        isRefreshWeb = true;
        ((WebViewFragment) fragmentList.get(5)).setFinalUrl(jumpUrl);
        if (!(mCurrentFragment instanceof WebViewFragment)) {
            switchTab(5);
        }
    }

    public OnRefreshFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void doRefreshFragment(int position) {
        // position must be a valid index into fragmentList, 0 to 5.
        fragmentList.get(position).doRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so the delayed checkSchemeData after resume
        // reads its data.
        mTaskIntent = intent;
        homeWebView();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The 500 ms delay gives the pager and fragments time to settle before a deep link
        // switches tabs or opens screens.
        viewpagerHome.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkSchemeData();
            }
        }, 500);
    }

    /**
     * Back steps through: close the drawer, let a fragment handle it, return to tab 0, then exit
     * only on a second press within 2 s.
     */
    @Override
    public void onBackPressed() {
        if (layoutDrawer.isDrawerOpen(Gravity.START)) {
            layoutDrawer.closeDrawer(Gravity.START);
            return;
        }

        if (BackHandlerHelper.handleBackPress(this)) {
            return;
        }

        if (viewpagerHome.getCurrentItem() != 0) {
            viewpagerHome.setCurrentItem(0);
            return;
        }
        // clickTime starts at 0, so the first press always shows the exit toast. A second press
        // within 2000 ms then exits; a later press shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            showToast(getString(R.string.tip_exit));
            clickTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void bindPrivacyInfo(PrivacySettingInfo info) {
        // Only the exact value "1" counts as enabled; anything else shows the prompt to open
        // privacy settings.
        if (info.getPublic_simulation().equals("1")) {
            //已经开启面试
            openActivity(SimulationEntryActivity.class, null, false);
        } else {

            new XPopup.Builder(this)
                    .asConfirm("是否前往隐私设置", "当前未开启模拟面试，开启后您将得到：" + "\n 1.帮助指导简历的填写；" + "\n 2.全方位替身面试能力；" + "\n 3.专业上的指导；",
                            "取消", "确定",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    openActivity(PrivacySettingActivity.class, null, false);
                                }
                            }, null, false)
                    .show();
        }
    }

    /**
     * Cancels every subscription and the receiver registered in subscribleEvent, then clears
     * sticky events and resets the shared RxBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscribeNetWork != null && !mSubscribeNetWork.isDisposed()) {
            mSubscribeNetWork.dispose();
        }

        if (mSubscribeMsg != null && !mSubscribeMsg.isDisposed()) {
            mSubscribeMsg.dispose();
        }

        if (mSubscribeRefresh != null && !mSubscribeRefresh.isDisposed()) {
            mSubscribeRefresh.dispose();
        }

        if (mSimulationDisposable != null && !mSimulationDisposable.isDisposed()) {
            mSimulationDisposable.dispose();
        }

        unregisterReceiver(mNetWorkReceiver);
        // Sticky events are cleared here so that a later subscriber to the sticky network
        // observable does not get this session's last network state.
        RxBus.getDefault().removeAllStickyEvents();
        RxBus.getDefault().reset();
        RTCMediaStreamingManager.deinit();
    }
}
