/*
 * Lets the user choose up to three work cities from an alphabetical list with an index bar, and
 * returns them as a list of AreaInfo. Each choice is a removable chip in layoutChoosen whose view
 * tag holds its AreaInfo, so Save reads the selection back from the chips. Ids and names passed in
 * under "tag" and "value" become the starting chips. The city list is requested with "allcity" and
 * arrives in setAddressListRecyclerViewData, which builds the adapter and the item-click toggling.
 * Every chip add or removal flips the matching row through changeAdapterItemState, and each
 * removal also drops the id from selectedIds.
 */
package com.garmefen.maker.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.holder.AddressListViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.AddressPresenter;
import com.garmefen.maker.view.AddressView;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IndexBar;
import com.garmefen.maker.view.TitleItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity<AddressView,AddressPresenter> implements AddressView {

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.layoutChoosen)
    private LinearLayout layoutChoosen;

    @ViewInject(R.id.tvIndexHint)
    private TextView tvIndexHint;

    @ViewInject(R.id.indexBar)
    private IndexBar indexBar;

    private CustomLinearLayoutManager mLinearLayoutManager;

    private List<AreaInfo> dataList;

    private MultiTypeAdapter adapter;

    /**
     * Ids passed in by the caller; also handed to the adapter to mark rows, and shrunk as chips
     * are removed.
     */
    private List<String> selectedIds;

    /**
     * Names paired with selectedIds by position; only read while the starting chips are built.
     */
    private List<String> selectedCityStrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected AddressPresenter initPresenter() {
        return new AddressPresenter();
    }

    private void initView() {

        initTitle("工作地点");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(0, "", null, 0, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the chip tags in display order; with no chips, an empty list is still
                // returned with RESULT_OK.
                List<AreaInfo> choosenList=new ArrayList<AreaInfo>();
                if(layoutChoosen.getChildCount()!=0){
                    for (int i=0;i<layoutChoosen.getChildCount();i++){
                        View view=layoutChoosen.getChildAt(i);
                        AreaInfo areaInfo = (AreaInfo)view.getTag();
                        choosenList.add(areaInfo);
                    }
                }
                setResult(RESULT_OK,new Intent().putExtra("value",(Serializable)choosenList));
                finish();

            }
        });

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            if (bundle.containsKey("tag")) {
                selectedIds = (List<String>) bundle.getSerializable("tag");
            }
            if(bundle.containsKey("value")){
                selectedCityStrs=(List<String>)bundle.getSerializable("value");
            }
            // The loop walks selectedIds, so selectedCityStrs must be at least as long; pair i
            // becomes one chip.
            if(selectedCityStrs!=null&&selectedIds!=null){
                for (int i=0;i<selectedIds.size();i++){
                    View view_city=getLayoutInflater().inflate(R.layout.layout_choosen_with_delete,layoutChoosen,false);
                    // Starting chips hold new AreaInfo objects marked as selected, not the list's
                    // own entries, and changeAdapterItemState reads that flag to clear the row
                    // when the chip is removed.
                    final   AreaInfo area=new AreaInfo();
                    area.setArea_id(selectedIds.get(i));
                    area.setSelect(true);
                    area.setArea_name(selectedCityStrs.get(i));
                    view_city.setTag(area);
                    TextView tvCity= (TextView) view_city.findViewById(R.id.tvName);
                    tvCity.setText(area.getArea_name());
                        view_city.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the chip, unmarking the row and dropping the id keep the
                            // chips, the list and selectedIds in step.
                            layoutChoosen.removeView(v);
                            changeAdapterItemState(area);
                            removeSelectId(area);
                        }
                    });

                    layoutChoosen.addView(view_city);
                }
            }
        }
        // These calls need layoutChoosen to already have a LayoutTransition; chips animate over
        // 200 ms and decelerate as they appear.
        layoutChoosen.getLayoutTransition().setDuration(200);
        layoutChoosen.getLayoutTransition().setInterpolator(LayoutTransition.APPEARING,
                new DecelerateInterpolator());

        presenter.getAddressList("allcity");

    }

    @Override
    public void setAddressListRecyclerViewData(List<AreaInfo> dataList) {
        this.dataList = dataList;
        mLinearLayoutManager = new CustomLinearLayoutManager(this);
        adapter=new MultiTypeAdapter(getBaseContext(),this.dataList);
        if(selectedIds!=null){
            adapter.setSelectIds(selectedIds);
        }
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The title decoration and the index bar get the same dataList as the adapter, so their
        // positions line up.
        mRecyclerView.addItemDecoration(new TitleItemDecoration(this, this.dataList));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, false,false));

        indexBar.setmPressedShowTextView(tvIndexHint)//设置HintTextView
                .setmLayoutManager(mLinearLayoutManager)//设置RecyclerView的LayoutManager
                .setNeedChangeHintTvLocation(true)//设置是否需要手动更改mHintTextViewLocation
                .setmSourceDatas(this.dataList);//设置数据

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                 final AreaInfo area=dataList.get(position);
                 if(area!=null){
                     View clickedView=null;
                     // Matches on area_id rather than on the object, so the starting chips, which
                     // hold separate AreaInfo objects, are found too.
                     for (int i=0;i<layoutChoosen.getChildCount();i++){
                         View childView=layoutChoosen.getChildAt(i);
                         AreaInfo areaInfo= (AreaInfo) childView.getTag();
                         if(areaInfo!=null&&areaInfo.getArea_id().equals(area.getArea_id())){
                             clickedView=layoutChoosen.getChildAt(i);
                         }
                     }
                     if(clickedView!=null){
                         layoutChoosen.removeView(clickedView);
                         changeAdapterItemState(area);
                         removeSelectId(area);
                     }else{

                         // The three-city limit is enforced here by counting chips; a fourth tap
                         // changes nothing and shows a toast.
                         if(layoutChoosen.getChildCount()<3){
                             View view_city=getLayoutInflater().inflate(R.layout.layout_choosen_with_delete,layoutChoosen,false);
                             // This chip holds the list's own AreaInfo, so the select flag flipped
                             // by changeAdapterItemState is the one its tag carries.
                             view_city.setTag(area);
                             TextView tvCity= (TextView) view_city.findViewById(R.id.tvName);
                             tvCity.setText(area.getArea_name());

                             view_city.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {

                                     layoutChoosen.removeView(v);
                                     changeAdapterItemState(area);
                                     removeSelectId(area);
                                 }
                             });
                             layoutChoosen.addView(view_city);
                              changeAdapterItemState(area);
                         }else{
                             showToast("最多选择3个");
                         }
                     }
                 }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * Finds the row by area_id and sets it to the opposite of the passed area's flag, not the
     * row's own. For a list entry with select false, the row icon is set selected and the flag
     * becomes true. For a starting chip's copy with select true, the row is cleared and its flag
     * set false. An id not in the list returns with no change.
     */
    private void changeAdapterItemState(AreaInfo area){
        int index=-1;
        for (int i=0;i<dataList.size();i++){
            if(dataList.get(i).getArea_id().equals(area.getArea_id())){
                index=i;
                break;
            }
        }
        if(index==-1){
            return;
        }
        // Only a row on screen has a holder; for an off-screen row only the flag below changes.
        AddressListViewHolder holder= (AddressListViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
        if(holder!=null){
            if(area.isSelect()){
               holder.imgState.setSelected(false);
            }else{
               holder.imgState.setSelected(true);
            }

        }
        dataList.get(index).setSelect(!area.isSelect());
    }

    private void  removeSelectId(AreaInfo areaInfo){
        if(selectedIds!=null&&!selectedIds.isEmpty()){
            // List.remove(Object) drops the first equal id and leaves the list unchanged when the
            // id is absent.
            selectedIds.remove(areaInfo.getArea_id());
        }
    }
}
