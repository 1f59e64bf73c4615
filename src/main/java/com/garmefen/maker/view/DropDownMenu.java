/*
 * Builds a vertical layout from a row of tabs, a one-pixel line and a FrameLayout that stacks the
 * content, a translucent mask and a holder for the popup panels. Clicking a tab calls switchMenu,
 * which shows the popup at the same index together with the mask. Clicking the same tab again or
 * clicking the mask calls closeMenu. currentIndex is the one piece of state that tells which popup
 * is open, and it is also what isShowing reports. setDropDownMenu must run once before any tab can
 * be clicked, because it creates the mask and the popup holder.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的弹出面板（带半透明遮罩），
 * 再次点击该标签或点击遮罩收起。
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    //当前展开的标签位置，-1 为未展开
    private int currentIndex = -1;
    private MenuOpenListener menuListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E9E9E9"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * tabViews and popupViews are paired by index: clicking tab i shows popupViews.get(i), so both
     * lists need the same order and at least as many popups as tabs.
     */
    public void setDropDownMenu(List<View> tabViews, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            View tab = tabViews.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Children added later in a FrameLayout draw on top, so the order content, then mask, then
        // popups keeps the open panel above the mask and the mask above the content.
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        // ARGB value with alpha 0x88, so the content stays visible behind the mask.
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int index) {
        // Clicking the tab that is already open toggles its panel closed.
        if (currentIndex == index) {
            closeMenu();
            return;
        }
        // Closes any other open panel first, so only one popup is visible and the listener hears
        // its close before the new open.
        closeMenu();
        currentIndex = index;
        // Each popup starts GONE, and only the selected one is made visible inside the holder.
        popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        if (menuListener != null) {
            menuListener.isOpen(true, index);
        }
    }

    /**
     * 收起当前展开的面板
     */
    public void closeMenu() {
        // Nothing is open, so this returns early and the listener is not called. That also makes
        // it harmless to call before setDropDownMenu.
        if (currentIndex == -1) {
            return;
        }
        // The index is kept before the reset so the correct popup is hidden and reported to the
        // listener.
        int index = currentIndex;
        currentIndex = -1;
        popupMenuViews.getChildAt(index).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        if (menuListener != null) {
            menuListener.isOpen(false, index);
        }
    }

    public boolean isShowing() {
        return currentIndex != -1;
    }

    public void setMenuListener(MenuOpenListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface MenuOpenListener {
        /**
         * Called with true and the tab index on open, and with false and the index of the panel
         * that was closed on close.
         */
        void isOpen(boolean isOpen, int index);
    }
}
