/*
 * Lists comments in a text-only form. The shared comment layout is inflated with the avatar, like
 * icon, like count and nested comment section hidden. Each row shows the name, the time, and the
 * content prefixed by "@" and the replied-to name. update swaps in a new list, and append adds to
 * the end with an insertion notice.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.holder.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论adapter - 只显示评论
 */
public class CommentListDetailAdapter extends BaseRecyclerAdapter {

    private List<CommentInfo> dataList;

    public CommentListDetailAdapter(Context context, List<CommentInfo> dataList) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View nameView = inflater.inflate(R.layout.listview_item_comment, parent, false);
        nameView.findViewById(R.id.imgAvatar).setVisibility(View.GONE);
        nameView.findViewById(R.id.imgLike).setVisibility(View.GONE);
        nameView.findViewById(R.id.tvLikeNum).setVisibility(View.GONE);
        nameView.findViewById(R.id.layoutComment).setVisibility(View.GONE);
        return new CommentViewHolder(nameView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        bindCommentList(position, commentViewHolder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * 填充评论
     *
     * @param position
     * @param vh
     * @param bean
     */
    private void bindCommentList(int position, final CommentViewHolder vh, CommentInfo bean) {
        // Empty or null names and times are shown as blank text.
        vh.tvName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        vh.tvTime.setText(!TextUtils.isEmpty(bean.getTime_flag()) ? bean.getTime_flag() : "");
        // Example: reply name A and content B are shown as "@A B".
        vh.tvContent.setText("@" + bean.getNc_reply_name() + " " + bean.getNc_content());
        addItemListener(vh.itemLayout, position, bean);
    }

    public void update(List<CommentInfo> list) {
        // Keeps the given list object itself, so later appends write into that list.
        dataList = list;
        notifyDataSetChanged();
    }

    public void append(List<CommentInfo> list) {
        int oldDataCount = dataList.size();
        dataList.addAll(list);
        // Example: 10 existing rows plus 5 new ones report positions 10 to 14 as inserted, so the
        // first 10 rows are not redrawn.
        notifyItemRangeInserted(oldDataCount, list.size());
    }
}
