/*
 * Fragment whose whole view is a single ArcMenuView, built in code from the context saved in
 * onAttach. Every public method except newInstance forwards straight to that view, so each one
 * must be called after onCreateView has run; until then the field is null. The fragment keeps no
 * menu state of its own.
 */
package com.garmefen.maker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.view.ArcMenuView;

/**
 * 扇形菜单
 */
public class ArcMenuFragment extends Fragment {
	private Context mContext;
	private ArcMenuView arcMenuView;

	public static ArcMenuFragment newInstance() {
		return new ArcMenuFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// No layout is inflated, and the view is returned without being attached; the framework
		// adds it to container.
		arcMenuView = new ArcMenuView(mContext);
		return arcMenuView;
	}

	public void show(int x, int y, boolean showVote) {
		arcMenuView.showMenu(x, y, showVote);
	}

	public void dismiss() {
		arcMenuView.dismissMenu();
	}

	public void setExitTask(Runnable mExitTask) {
		arcMenuView.setExitTask(mExitTask);
	}

	public void handleTouchEvent(MotionEvent event) {
		arcMenuView.handleTouchEvent(event);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		arcMenuView.setOnClickListener(listener);
	}
}
