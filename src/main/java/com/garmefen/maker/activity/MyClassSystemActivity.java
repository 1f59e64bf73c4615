/*
 * Shows either a class page or a department page, depending on the "tag" string in the launching
 * intent. The page has a header with the name, member count and info, and a paged list of
 * schoolmates below it. The request key sent to the presenter is "class_detail" or
 * "department_detail", chosen by comparing the tag with two string resources, and the "value"
 * extra is passed along with it. Each page result arrives in getMyClassSystemSuccess, which fills
 * the header, replaces or appends rows and advances pageNo. Tapping a schoolmate row asks the
 * presenter for that person's chat account, and getHuanXinAccountSuccess then opens the chat
 * screen using the row still on screen.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.SchoolSpectrumDetailsInfo;
import com.garmefen.maker.holder.MyClassSystemViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.MyClassSystemPresenter;
import com.garmefen.maker.view.IMyClassSystemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 我的班级、我的系界面
 */

public class MyClassSystemActivity extends BaseActivity<IMyClassSystemView, MyClassSystemPresenter>
        implements IMyClassSystemView {
    @ViewInject(R.id.tv_name_amcs)
    private TextView tvName;//班级名称或系名称

    @ViewInject(R.id.tv_member_amcs)
    private TextView tvMember;//成员标题

    @ViewInject(R.id.tv_num_amcs)
    private TextView tvNum;//当前班级或系人数

    @ViewInject(R.id.tv_info_amcs)
    private TextView tvInfo;//班级或系信息

    @ViewInject(R.id.xrv_list_amcs)
    private XRecyclerView xrvList;//成员列表

    /**
     * Extras of the launching intent: "tag" picks class or department mode and "value" is sent
     * with every request. Later callbacks read it again, so it must stay set for the activity's
     * whole life.
     */
    private Bundle bundle;//当前传递信息
    /**
     * Wrapped by mHeaderAndFooterWrapper and backed by schoolmateBeenList; rows change by editing
     * that list and then notifying the wrapper, so the list object itself must not be replaced.
     */
    private MultiTypeAdapter schoolmateAdapter;//同窗列表
    private List<SchoolSpectrumDetailsInfo.SchoolmateBean> schoolmateBeenList;//同窗列表信息集合

    /**
     * This wrapper is the adapter actually set on xrvList, so change notifications go through it;
     * it also holds the end-of-list footer.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Page to request next; it is only advanced after a page with rows arrives, so each load-more
     * asks for the page after the last non-empty one.
     */
    private int pageNo = 1;//当前列表页码，默认为1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(R.layout.activity_my_class_system);
        //使用xUtils注解框架进行View的依赖注入
        ViewUtils.inject(this);
        //获取前一界面传递的信息
        bundle = getIntent().getExtras();
        init();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Without extras nothing is requested and no title, list or listener is set up, so the
        // screen stays empty.
        if (bundle != null) {
            //初始化TitleBar
            initTitle(bundle.getString("tag"));
            initBackClick(R.id.NO_RES, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // A tag matching neither resource sends no request at all.
            if (getString(R.string.activity_name_my_class).equals(bundle.getString("tag"))) {
                //获取班级信息
                presenter.getSchoolSpectrumDetails("class_detail", bundle.getString("value"), pageNo);
            } else if (getString(R.string.activity_name_my_system).equals(bundle.getString("tag"))) {
                //获取系信息
                presenter.getSchoolSpectrumDetails("department_detail", bundle.getString("value"), pageNo);
            }

            //初始化同窗列表信息集合
            schoolmateBeenList = new ArrayList<>();

            //初始化列表适配器
            schoolmateAdapter = new MultiTypeAdapter(this, schoolmateBeenList);
            mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(schoolmateAdapter);

            //设置适配器
            xrvList.setAdapter(mHeaderAndFooterWrapper);
            //关闭下拉刷新
            xrvList.setPullRefreshEnabled(false);
            //设置上拉加载标识
            xrvList.setLoadingMoreEnabled(true);
            //设置上拉加载风格
            xrvList.setLoadingMoreProgressStyle(0);
            //设置线性管理器
            xrvList.setLayoutManager(new LinearLayoutManager(this));
            //设置刷新以及加载更多监听
            xrvList.setLoadingListener(new XRecyclerView.LoadingListener() {
                // Pull-to-refresh is disabled below, so this stays empty.
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    // pageNo is not raised here because getMyClassSystemSuccess already advanced
                    // it after the previous page, so this asks for the next one.
                    if (getString(R.string.activity_name_my_class).equals(bundle.getString("tag"))) {
                        //获取班级同窗信息列表
                        presenter.getSchoolSpectrumDetails("class_detail", bundle.getString("value"), pageNo);
                    } else if (getString(R.string.activity_name_my_system).equals(bundle.getString("tag"))) {
                        //获取系同窗信息列表
                        presenter.getSchoolSpectrumDetails("department_detail", bundle.getString("value"), pageNo);
                    }
                }
            });

            //设置RecyclerView中Item中的部分控件点击监听
            schoolmateAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //同窗头像条目点击事件
                    if (view.getId() == R.id.ll_imcs) {
                        // The row view's tag carries its SchoolmateBean. The adapter position is
                        // passed through the presenter so that getHuanXinAccountSuccess can find
                        // the same row again.
                        SchoolSpectrumDetailsInfo.SchoolmateBean schoolmateBean = (SchoolSpectrumDetailsInfo.SchoolmateBean) view.getTag();
                        if (schoolmateBean != null) {
                            //获取同窗对应的环信用户名
                            presenter.getHuanXinUserAccount(schoolmateBean.getStudent_id(), schoolmateBean.getStudent_mobile(), position);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
    }

    @Override
    protected MyClassSystemPresenter initPresenter() {
        return new MyClassSystemPresenter();
    }

    @Override
    public void getMyClassSystemSuccess(String message, SchoolSpectrumDetailsInfo schoolInfo) {
        //设置界面信息
        tvNum.setText(schoolInfo.getClass_total() + "人");
        // In class mode the info line joins the tag, department and major names with spaces; in
        // department mode only the tag name is shown.
        if (getString(R.string.activity_name_my_class).equals(bundle.getString("tag"))) {
            tvMember.setText("班级成员");
            tvName.setText(schoolInfo.getClass_name());
            tvInfo.setText(schoolInfo.getTag_name() + " " + schoolInfo.getDepartment_name() + " " + schoolInfo.getMajor_name());
        } else if (getString(R.string.activity_name_my_system).equals(bundle.getString("tag"))) {
            tvMember.setText("系成员");
            tvName.setText(schoolInfo.getDepartment_name());
            tvInfo.setText(schoolInfo.getTag_name());
        }

        //结束上拉加载状态
        xrvList.loadMoreComplete();
        //判断是否为空
        if (schoolInfo.getSchoolmate() != null && !schoolInfo.getSchoolmate().isEmpty()) {
            // Page 1 replaces any earlier rows and removes a footer left from a previous
            // end-of-list, so a reload starts clean.
            if (pageNo == 1) {
                schoolmateBeenList.clear();//清空集合中的数据
                schoolmateBeenList.addAll(schoolInfo.getSchoolmate());
                mHeaderAndFooterWrapper.clearFootView();//清空底部加载
                //也设置上拉加载标识
                xrvList.setLoadingMoreEnabled(true);
                //提示数据发生变化
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            } else {
                // The range starts after the old rows and the refresh header; for example 20 items
                // plus 10 new gives start 21.
                schoolmateBeenList.addAll(schoolInfo.getSchoolmate());
                //提示数据发生变化
                mHeaderAndFooterWrapper.notifyItemRangeInserted(schoolmateBeenList.size() - schoolInfo.getSchoolmate().size() + 1,
                        schoolInfo.getSchoolmate().size());
            }
            //页码加1
            pageNo++;
        } else {
            //没有更多数据时添加底部视图
            mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
            mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
            //关闭上拉加载标识
            xrvList.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void getHuanXinAccountSuccess(AccountInfo accountInfo, int position) {
        //用于和同窗聊天
        MyClassSystemViewHolder viewHolder = (MyClassSystemViewHolder) xrvList.findViewHolderForAdapterPosition(position + 1);
        // The lookup uses position + 1 because XRecyclerView keeps its refresh header at position
        // 0. If the row has scrolled off screen no holder is found and nothing opens.
        if (viewHolder != null) {
            //聊天界面标题
            String copyName = viewHolder.tvName.getText().toString().trim();
            //聊天对象头像地址
            String avatarPath = (String) viewHolder.tvName.getTag();
            //跳转至聊天界面，并传递参数
            Bundle bundle = new Bundle();
            // This local bundle hides the field of the same name. The chat screen gets the
            // username from the reply, the avatar address kept as the name view's tag, and the
            // displayed name as its title.
            bundle.putString("toChatUserName", accountInfo.getUsername());
            bundle.putString("toChatUserAvatarURL", avatarPath);
            bundle.putString("TITLE", copyName);
            openActivity(ChatDetailActivity.class, bundle, false);
        }
    }

    /**
     * 避免出现内存泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after the first destroy, so the check keeps a repeated call from
        // touching a null view.
        if (xrvList != null) {
            xrvList.destroy();
            xrvList = null;
        }
    }
}
