/*
 * Lets the user pick at most three job categories from an expandable category tree and returns the
 * picks to the caller. Any ids and names passed in the intent are first shown as removable chips
 * in layoutChoosen. The presenter then delivers the tree to setJobListRecyclerViewData, which
 * builds the adapter over dataList and handles row clicks. Selection clicks add or remove a chip
 * and keep selectedIds and each row's select flag in step, while expand clicks splice child rows
 * into dataList right after their parent. Save returns the chips' tags, not selectedIds, so the
 * chips are what the caller receives.
 */
package com.garmefen.maker.activity;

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
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.JobListInfo;
import com.garmefen.maker.holder.JobListSecondViewHolder;
import com.garmefen.maker.holder.JobListThirdViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.CompanyListPresenter;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ICompanyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位类别选择，最多选择3个
 */

public class JobListActivity extends BaseActivity<ICompanyListView, CompanyListPresenter> implements ICompanyListView {
   /**
    * Flat list behind the adapter; expanding a parent inserts its children directly after it, so
    * any row's index shifts as other rows open or close.
    */
   private List<JobListInfo> dataList;
   private MultiTypeAdapter adapter;

   /**
    * Ids of the chosen categories; this same list is handed to the adapter through setSelectIds.
    */
   private List<String> selectedIds = new ArrayList<>();
   /**
    * Names matched to selectedIds by index, so entry i here labels id i there.
    */
   private List<String> selectedStrs;
   @ViewInject(R.id.layoutChoosen)
   private LinearLayout layoutChoosen;

   @ViewInject(R.id.mRecyclerView)
   private RecyclerView mRecyclerView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_job_list);
      ViewUtils.inject(this);

      initView();
   }

   private void initView() {
      initTitle("职位类别");
      initBackClick(R.id.NO_RES, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      // The result list follows chip order and is empty when no chip is shown.
      initMenuClick(0, "", null, 0, "保存", new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            List<JobListInfo> jobListInfos = new ArrayList<>();
            if (layoutChoosen.getChildCount() != 0) {
               for (int i = 0; i < layoutChoosen.getChildCount(); i++) {
                  JobListInfo jobListInfo = (JobListInfo) layoutChoosen.getChildAt(i).getTag();
                  jobListInfos.add(jobListInfo);
               }
            }
            // The cast compiles because ArrayList implements Serializable.
            setResult(RESULT_OK, new Intent().putExtra("value", (Serializable) jobListInfos));
            finish();
         }
      });

      //获取传递过来的值
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
         if (extras.containsKey("tag")) {
            // With extras but no "tag", this falls back to an empty list so later add calls have a
            // target. If the intent has no extras at all, selectedIds keeps its initial empty list.
            selectedIds = (List<String>) extras.getSerializable("tag");
         } else {//没有传入选中项，构建空的选中项集合
            selectedIds = new ArrayList<>();
         }
         if (extras.containsKey("value")) {
            selectedStrs = (List<String>) extras.getSerializable("value");
         }
         // Names are read with the ids' indexes, so the "value" list must be at least as long as
         // the "tag" list.
         if (selectedStrs != null && selectedIds != null) {
            for (int i = 0; i < selectedIds.size(); i++) {
               View view = getLayoutInflater().inflate(R.layout.layout_choosen_with_delete, layoutChoosen, false);
               //传进来的值
               final JobListInfo c = new JobListInfo();
               c.setJc_id(selectedIds.get(i));
               // Marked selected so that removing the chip makes changeAdapterItemState set the
               // matching row to unselected.
               c.setSelect(true);
               c.setJc_name(selectedStrs.get(i));

               view.setTag(c);
               ((TextView) view.findViewById(R.id.tvName)).setText(c.getJc_name());
               view.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     layoutChoosen.removeView(v);
                     changeAdapterItemState(c);
                     removeSelectId(c);
                  }
               });
               layoutChoosen.addView(view);
            }
         }
      }
      // Assumes the layout already has a LayoutTransition; this only tunes its timing and easing.
      layoutChoosen.getLayoutTransition().setDuration(200);//设置动效
      layoutChoosen.getLayoutTransition().setInterpolator(2, new DecelerateInterpolator());//设置差值器

      /*---------------------------获取职业数据---------------------------*/
      presenter.getJobList();
   }

   @Override
   protected CompanyListPresenter initPresenter() {
      return new CompanyListPresenter();
   }

   /**
    * 初始化Recyclerview的数据
    *
    * @param lists 职位分类数据
    */
   @Override
   public void setJobListRecyclerViewData(List<JobListInfo> lists) {

      // The adapter is built on this same list, so later changes to dataList only need the notify
      // calls.
      this.dataList = lists;
      adapter = new MultiTypeAdapter(getBaseContext(), dataList);
      // Seeds the adapter with the ids passed in, so those rows can start out selected.
      if (selectedIds != null)
         adapter.setSelectIds(selectedIds);
      mRecyclerView.setAdapter(adapter);

      mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
      mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
            1, false, false));

      //recyclerView 每一项的点击监听
      adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
         @Override
         public void onItemClick(View view, int position) {
            View tempview;
            // Each clickable view carries its row's JobListInfo as its tag; indexOf finds that row
            // by equals.
            final JobListInfo jobListInfo = (JobListInfo) view.getTag();
            final int indexOf = dataList.indexOf(jobListInfo);

            if (jobListInfo == null) return;
            List<JobListInfo> lstChide;
            // The clicked view's id picks the action: toggling a selection, or opening or closing
            // one or two levels of children.
            switch (view.getId()) {
               case R.id.itemLayout://选中或者移除
                  tempview = null;
                  // Matching by jc_id finds chips built from intent extras as well as those made
                  // from rows.
                  for (int i = 0; i < layoutChoosen.getChildCount(); i++) {
                     //查找是否已经选中
                     JobListInfo temp = (JobListInfo) layoutChoosen.getChildAt(i).getTag();
                     if (temp != null && temp.getJc_id().equals(jobListInfo.getJc_id())) {
                        tempview = layoutChoosen.getChildAt(i);
                     }
                  }
                  if (tempview != null) { //重复添加则移除该项
                     layoutChoosen.removeView(tempview);
                     changeAdapterItemState(jobListInfo);
                     removeSelectId(jobListInfo);
                  } else {//否则添加新控制
                     // Limits the chips to three; a fourth pick only shows a toast.
                     if (layoutChoosen.getChildCount() < 3) {
                        View view1 = getLayoutInflater().inflate(R.layout.layout_choosen_with_delete, layoutChoosen, false);
                        view1.setTag(jobListInfo);
                        ((TextView) view1.findViewById(R.id.tvName)).setText(jobListInfo.getJc_name());
                        view1.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                              layoutChoosen.removeView(v);
                              changeAdapterItemState(jobListInfo);
                              removeSelectId(jobListInfo);
                           }
                        });
                        layoutChoosen.addView(view1);
                        // No duplicate id can be added here, because the chip search above already
                        // routed an existing pick to removal.
                        selectedIds.add(jobListInfo.getJc_id());
                        // The row's flag is false here, so it is flipped to true and the row is
                        // shown as selected.
                        changeAdapterItemState(jobListInfo);
                     } else {
                        showToast("最多选择3个");
                     }
                  }
                  break;
               case R.id.layoutClick://伸展或隐藏子类
                  if (jobListInfo.get_child() != null && !jobListInfo.get_child().isEmpty()) {
                     lstChide = jobListInfo.get_child();
                     // A parent counts as open when all its children are present in dataList.
                     if (dataList.containsAll(lstChide)) {//隐藏
                        dataList.removeAll(lstChide);
                        // indexOf was taken before removal and the parent sits above its children,
                        // so the removed range starts just below it.
                        adapter.notifyItemRangeRemoved(indexOf + 1, lstChide.size());
                        changViewHolderArrowDirection(indexOf, false);
                     } else {//将子类展开
                        dataList.addAll(indexOf + 1, lstChide);
                        adapter.notifyItemRangeInserted(indexOf + 1, lstChide.size());
                        changViewHolderArrowDirection(indexOf, true);
                     }
                  } else {
                     showToast("暂无更多分类");
                  }
                  break;
               case R.id.container://伸展或隐藏子类的子类
                  // Rows to remove or insert: direct children, plus grandchildren of any child
                  // that is open when closing.
                  int itemcount = 0;
                  lstChide = jobListInfo.get_child();
                  if (lstChide != null && !lstChide.isEmpty()) {
                     itemcount = lstChide.size();
                     if (dataList.containsAll(lstChide)) { //隐藏
                        //如果二级分类的子类的子类是展开的则先关闭三级分类
                        for (JobListInfo j : lstChide) {
                           // Example: two children, one of them open with three grandchildren,
                           // gives itemcount 2 + 3 = 5, so five rows below the parent are removed.
                           if (j.get_child() != null && !j.get_child().isEmpty() && dataList.containsAll(j.get_child())) {
                              itemcount += j.get_child().size();
                              dataList.removeAll(j.get_child());

                              // Runs after the grandchildren are removed but while j is still in
                              // the list; rows already taken out above j are added back so the
                              // index matches j's adapter row.
                              changViewHolderArrowDirection(dataList.indexOf(j) + itemcount - lstChide.size() - j.get_child().size(), false);

                           }
                        }
                        dataList.removeAll(lstChide);
                        adapter.notifyItemRangeRemoved(indexOf + 1, itemcount);
                     } else {//将子类展开
                        // Opening inserts only the direct children, so itemcount equals their
                        // number and grandchildren stay hidden.
                        dataList.addAll(indexOf + 1, lstChide);
                        adapter.notifyItemRangeInserted(indexOf + 1, itemcount);
                     }
                  } else {
                     showToast("暂无更多分类");
                  }
                  break;
            }
         }

         @Override
         public void onItemLongClick(View view, int position) {

         }
      });
   }

   @Override
   public void setIndustryListRecyclerViewData(List<IndustryInfo> lists) {

   }

   @Override
   public void setCompanyListRecyclerViewData(List<CompanyInfo> lists) {

   }

   /**
    * 改变二级分类的状态
    *
    * @param position 要改变状态的条目
    * @param isDown   true 向下
    */
   private void changViewHolderArrowDirection(int position, boolean isDown) {
      // Returns null for rows that are not laid out, so the arrow of an off-screen row is not
      // changed here; the cast expects a second-level row at this position.
      JobListSecondViewHolder holder = (JobListSecondViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
      if (holder != null) {
         if (isDown) {
            holder.imgArrow.setRotation(180);
         } else {
            holder.imgArrow.setRotation(0);
         }
      }
   }

   /**
    * 改变三级分类的状态
    *
    * @param jobListInfo 要改变状态的条目
    */
   private void changeAdapterItemState(JobListInfo jobListInfo) {
      // Finds the row by jc_id because the object passed in may be a chip's own copy rather than
      // the list element.
      int index = -1;
      for (int j = 0; j < dataList.size(); j++) {
         if (dataList.get(j).getJc_id().equals(jobListInfo.getJc_id())) {
            index = j;
            break;
         }
      }
      // A category whose row is collapsed out of dataList keeps its flag unchanged.
      if (index == -1) return;

      JobListThirdViewHolder holder = (JobListThirdViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
      if (holder != null) {
         // The new state is the inverse of the passed object's flag, not the list element's: a
         // chip built with select true sets its row to false.
         if (jobListInfo.isSelect()) {
            holder.imgState.setSelected(false);
         } else {
            holder.imgState.setSelected(true);
         }
      }
      dataList.get(index).setSelect(!jobListInfo.isSelect());
   }

   /**
    * 移除要标示的id
    */
   private void removeSelectId(JobListInfo jobListInfo) {
      // Removes only the first equal id string.
      if (selectedIds != null && !selectedIds.isEmpty())
         selectedIds.remove(jobListInfo.getJc_id());
   }


}
