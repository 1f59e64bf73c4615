/*
 * Binds startup project rows: cover, name, intention count, optional type and trade tags, and like
 * state. A touch listener on the row stores the press point on the project itself. The row and the
 * like area are both registered with addItemListener carrying the same position and project, so
 * the receiver tells them apart by the view.
 */
package com.garmefen.maker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.ProjectListInfo;
import com.garmefen.maker.holder.StartupViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.List;

/**
 * 创业项目列表：点击条目（ll_parent）或点赞（ll_like）回调点击，长按条目回调长按；
 * 按下时把触点屏幕坐标记到项目的 point 上，供长按弹出的菜单定位。
 */
public class StartupPageAdapter extends BaseRecyclerAdapter {
    private final List<ProjectListInfo> dataList;

    public StartupPageAdapter(Context context, List<ProjectListInfo> dataList) {
        super(context);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StartupViewHolder(inflater.inflate(R.layout.item_startup_project, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StartupViewHolder holder = (StartupViewHolder) viewHolder;
        final ProjectListInfo info = dataList.get(position);
        ImageUtils.loadImage(context, info.getProject_cover(), holder.ivIcon);
        holder.tvName.setText(info.getProject_name());
        // Example: an intention count of 12 shows "12人有意向".
        holder.tvCollect.setText(info.getIntention_num() + "人有意向");
        // An empty or null type hides the tag; otherwise it shows with a "#" prefix. Visibility is
        // set on every bind because holders are recycled.
        if (TextUtils.isEmpty(info.getProject_type_cn())) {
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            holder.tvType.setText("#" + info.getProject_type_cn());
        }
        if (TextUtils.isEmpty(info.getProject_trade_cn())) {
            holder.tvTrade.setVisibility(View.GONE);
        } else {
            holder.tvTrade.setVisibility(View.VISIBLE);
            holder.tvTrade.setText("#" + info.getProject_trade_cn());
        }
        // Only a status of exactly 1 counts as liked; the icon and the text's selected state
        // switch together.
        boolean liked = info.getFabulous_status() == 1;
        holder.iv_startup_like.setImageResource(liked ? R.mipmap.icon_like_selected : R.drawable.ic_like_normal);
        holder.tv_startup_like.setSelected(liked);
        holder.tv_startup_like.setText(info.getFabulous());
        holder.ll_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates, not view-relative ones, recorded on each press so a
                    // later long press uses the latest point.
                    info.setPoint(event.getRawX(), event.getRawY());
                }
                // Returning false leaves the event unconsumed, so click and long-click handling
                // still run.
                return false;
            }
        });
        addItemListener(holder.ll_parent, position, info);
        addItemListener(holder.ll_like, position, info);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
