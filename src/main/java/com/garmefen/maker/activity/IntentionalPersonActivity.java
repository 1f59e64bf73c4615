/*
 * Shows a paged, pull-to-refresh list of people for the id passed in the launching intent, and
 * lets the user phone a listed person after confirming and granting CALL_PHONE. initView reads the
 * extras, wires the adapter and listeners, then starts the first load through doRefresh. The
 * presenter is asked for pages with piid and pageNo. Results come back through the
 * IntentionalPersonView methods: updateData, appendList, onDataEmpty and setNoMoreData. pageNo is
 * the shared cursor: refresh resets it and load-more advances it.
 */
package com.garmefen.maker.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.IntenionalPersonInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.IntentionalPersonPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IntentionalPersonView;

import java.util.ArrayList;
import java.util.List;

public class IntentionalPersonActivity extends BaseActivity<IntentionalPersonView, IntentionalPersonPresenter> implements IntentionalPersonView {
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    /**
     * Read from the "value" extra and sent unchanged with every page request; it stays null when
     * the intent has no extras.
     */
    String piid;
    /**
     * Starts at 1, goes back to 1 on each refresh and rises by one per load-more, so after two
     * load-mores getPageno reports "3".
     */
    private int pageNo = 1;
    private List<IntenionalPersonInfo> dataList;
    private BaseListAdapter<IntenionalPersonInfo> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intentional_person);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected IntentionalPersonPresenter initPresenter() {
        return new IntentionalPersonPresenter();
    }

    private void initView() {
        // Defaults to 0, so the title shows 0 when no extras were supplied.
        int tag = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            piid = extras.getString("value");
            tag = extras.getInt("tag");
        }


        initTitle("有意向人数(" + tag + ")");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataList = new ArrayList<>();
        adapter = new BaseListAdapter<>(getBaseContext(), dataList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加间隔线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, true, true));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // The cursor is advanced before the request, so the page asked for is the next
                // unseen one; false here, against true in doRefresh, separates appending from
                // refreshing.
                pageNo += 1;
                presenter.getIntentionalPerson(false, piid, pageNo);
            }


        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's data is taken from the clicked view's tag, not from position; a row
                // without a tag does nothing.
                IntenionalPersonInfo tag = (IntenionalPersonInfo) view.getTag();
                if (tag == null) {
                    return;
                }
               final String phone = tag.getPi_mobile();
                if (TextUtils.isEmpty(phone)) {
                    showToast("号码不能为空");
                    return;
                }

                // Dialing needs two steps: the user confirms in this dialog, then the runtime
                // permission request must succeed. Both buttons dismiss the dialog first.
                showOkCancelAlertDialog(false, "提示", "是否要拨打电话：" + phone, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOkCancelAlertDialog();
                        requestRunTimePermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                try {
                                    // ACTION_CALL dials straight away, which is why CALL_PHONE is
                                    // requested first; a SecurityException is only logged and the
                                    // call is dropped.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedList,
                                                 List<String> alwaysDeniedList) {
                                // A non-empty alwaysDeniedList gets the message asking the user to
                                // enable the permission by hand; other denials get a plain refusal
                                // toast.
                                if (!alwaysDeniedList.isEmpty()) {
                                    showToast("请手动打开电话权限后再执行操作哦~");
                                } else {
                                    showToast("权限已被拒绝");
                                }
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOkCancelAlertDialog();
                    }
                });


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // The first load shows the loading dialog; the dismissLoadingDialog override below also
        // ends the list's refresh indicator.
        showLoadingDialog();
        doRefresh();
    }

    /**
     * 功    能：刷新
     */
    private void doRefresh() {
        pageNo = 1;
        // Turns load-more back on because setNoMoreData may have switched it off during the
        // previous pass through the pages.
        mRecyclerView.setLoadingMoreEnabled(true);
        presenter.getIntentionalPerson(true, piid, pageNo);
    }


    @Override
    public String getType() {
        return "list";
    }

    @Override
    public String getPageno() {
        // Concatenation with an empty string turns the int cursor into the string form the view
        // interface returns.
        return "" + pageNo;
    }

    @Override
    public void onDataEmpty() {
        // Covers the list with the no-data page, using the no-message text and icon.
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
    }

    @Override
    public void appendList(List<IntenionalPersonInfo> datas) {
        // The same items are added to dataList and handed to the adapter, so the activity's list
        // and the adapter's list stay in step.
        dataList.addAll(datas);
        adapter.append(datas, true);
    }

    @Override
    public void setNoMoreData() {
        // Once switched off, load-more stays off until a refresh turns it back on.
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<IntenionalPersonInfo> datas) {
        // A refresh replaces the dataList reference instead of clearing it, so later appends go
        // into the newly delivered list.
        dataList = datas;
        adapter.update(datas);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Whenever loading ends, the header's refresh state is finished too, so the
        // pull-to-refresh indicator never stays stuck.
        mRecyclerView.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the recycler view once and drops the reference; the null check keeps a second
        // pass from touching a released view.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }
}
