/*
 * Draws letter section headers in a RecyclerView of AreaInfo rows. A row starts a group when
 * IndexBar.getLetter of its area name differs from that of the row above, so rows sharing a letter
 * form one group only if they sit next to each other. getItemOffsets reserves header space above
 * each group's first row, and onDraw paints headers into that space. onDrawOver paints a pinned
 * header for the first visible row, which the next group's header pushes upward. The list is held
 * by reference and indexed by layout position.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.garmefen.maker.entity.AreaInfo;

import java.util.List;

/**
 * 按索引字母分组的列表标题：每组第一项上方画字母标题，列表顶部悬停当前组的标题
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<AreaInfo> mDatas;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textLeft;

    public TitleItemDecoration(Context context, List<AreaInfo> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // 30dp and 15dp become pixels once; at density 3 that is a 90px header height and a 45px
        // text inset.
        titleHeight = (int) (30 * density);
        textLeft = (int) (15 * density);
        bgPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    private String letterAt(int position) {
        return IndexBar.getLetter(mDatas.get(position).getArea_name());
    }

    private boolean isGroupFirst(int position) {
        // Position 0 always starts a group; later rows compare their letter with the row above.
        return position == 0 || !letterAt(position).equals(letterAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Positions outside the data get no offset and no header.
        if (position >= 0 && position < mDatas.size() && isGroupFirst(position)) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (position >= 0 && position < mDatas.size() && isGroupFirst(position)) {
                // The header sits directly above the child's top margin, inside the space reserved
                // by getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - titleHeight, letterAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Pinning relies on findFirstVisibleItemPosition, so other layout managers get no pinned
        // header.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        // Returns when nothing is visible, because NO_POSITION is negative, or when no holder is
        // laid out at that position.
        if (position < 0 || position >= mDatas.size() || holder == null) {
            return;
        }
        int top = parent.getPaddingTop();
        View child = holder.itemView;
        // 下一组的标题顶上来时，把当前标题往上推
        if (position + 1 < mDatas.size() && isGroupFirst(position + 1) && child.getBottom() < top + titleHeight) {
            // With a 90px header, zero top padding and the current row ending at 60px, top becomes
            // -30. The header is then drawn from -30 to 60 and slides off as the next header
            // arrives.
            top = child.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, letterAt(position));
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String letter) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centers the glyphs vertically; ascent is
        // negative, so the baseline lands below the header's middle.
        c.drawText(letter, parent.getPaddingLeft() + textLeft, top + titleHeight / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
