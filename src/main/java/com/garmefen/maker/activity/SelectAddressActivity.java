/*
 * Lets the user pick a location over up to three levels (province, city, district) and returns it
 * to the caller. After the presenter supplies the area tree, clicking an area with children
 * records it for the current level and shows its children. Clicking an area without children
 * records it and returns the filled AddressEntity with RESULT_OK. currentNode tracks the level
 * shown, and back restores the parent list from saved copies.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.AddressAdapter;
import com.garmefen.maker.entity.AddressEntity;
import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SelectAddressPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ISelectAddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  : 所在地选择页面
 */
public class SelectAddressActivity extends BaseActivity<ISelectAddressView, SelectAddressPresenter> implements ISelectAddressView{

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    private AddressAdapter adapter;
    private List<AreaInfo> dataList;

    /**
     * Copy of the top-level list. dataList is the same object as the list passed to bindData and
     * is cleared and refilled in place, so this copy is what brings level 1 back.
     */
    private List<AreaInfo> totalList;
    /**
     * Children of the chosen province, kept so that going back from level 3 can show level 2
     * again.
     */
    private List<AreaInfo> tempSecondList;
    private AddressEntity addressEntity;

    /**
     * Level shown now: 1 is provinces, 2 is cities, 3 is districts.
     */
    private int currentNode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    private void initView(){
        initTitle("所在地");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        presenter.getAllAreaInfo();

    }

    /**
     * Shows the top level and resets the level and the AddressEntity. Example: clicking a province
     * with cities records the province and moves to level 2; clicking a city with no children then
     * records the city and returns province and city with RESULT_OK.
     */
    @Override
    public void bindData(List<AreaInfo> dataInfo) {

        totalList = new ArrayList<>();
        totalList.addAll(dataInfo);

        dataList = dataInfo;
        adapter = new AddressAdapter(this, dataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, false, false));
        mRecyclerView.setAdapter(adapter);
        currentNode = 1;

        addressEntity = new AddressEntity();

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                AreaInfo addressInfo  = (AreaInfo) view.getTag();
                if (addressInfo == null){
                    return;
                }
                // An area with a null or empty child list ends the selection at the current level.
                if (addressInfo.getChild() == null || addressInfo.getChild().isEmpty()){

                    if (currentNode == 1) {
                        // 第一级节点处理
                        addressEntity.setJob_province(addressInfo.getArea_id());
                        addressEntity.setJob_province_cn(addressInfo.getArea_name());
                    } else if (currentNode == 2) {

                        addressEntity.setJob_city(addressInfo.getArea_id());
                        addressEntity.setJob_city_cn(addressInfo.getArea_name());
                    } else if (currentNode == 3) {

                        addressEntity.setJob_district(addressInfo.getArea_id());
                        addressEntity.setJob_district_cn(addressInfo.getArea_name());
                    }
                    //返回所在地页面

                    Intent intent = new Intent();
                    intent.putExtra("value", addressEntity);
                    setResult(RESULT_OK, intent);
                    finish();

                }else {
                    // The list is refilled in place because the adapter holds this same list
                    // object.
                    dataList.clear();
                    dataList.addAll(addressInfo.getChild());
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                    if (currentNode == 1) {
                        // 第一级节点处理
                        addressEntity.setJob_province(addressInfo.getArea_id());
                        addressEntity.setJob_province_cn(addressInfo.getArea_name());
                        tempSecondList = addressInfo.getChild();
                    } else if (currentNode == 2) {

                        addressEntity.setJob_city(addressInfo.getArea_id());
                        addressEntity.setJob_city_cn(addressInfo.getArea_name());
                    }
                    currentNode ++;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
    /**
     * 返回上一级列表，已在第一级时关闭当前页面。
     */
    @Override
    public void onBackPressed() {
        // At the top level, back cancels the picker. Otherwise the parent level's list is
        // restored. Going back to the top level starts a new addressEntity; otherwise fields already
        // set on addressEntity are kept and may be overwritten by the next pick.
        if (currentNode == 1){
            setResult(RESULT_CANCELED);
            finish();
        }else {
            // 点击返回按钮改变数据源

            dataList.clear();
            if (currentNode == 3) {

                // Going from level 3 to level 2 shows the saved cities of the chosen province
                // again.
                dataList.addAll(tempSecondList);
            } else if (currentNode == 2) {
                dataList.addAll(totalList);
                addressEntity = new AddressEntity();
            }
            adapter.notifyDataSetChanged();
             currentNode--;
        }
    }
}
