/*
 * Base for pages shown by FragmentHostActivity. onCreateView inflates getFramentResId, then
 * onActivityCreated calls the subclass's loadUi and after it an optional OnUiCreatedListener.
 * Pages can also add, show, hide and remove other pages through the Activity's FragmentManager,
 * and they keep added ones in mSubFraments so onDestroyView can remove them together. The
 * package-private isShow flag is written by the host activity and read through isShowing.
 */
package com.lannetec.android.main.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vividsolutions.jts.geom.GeometryFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class PageFragment extends Fragment {
	private OnUiCreatedListener mListener;
	private List<PageFragment> mSubFraments = new ArrayList<PageFragment>();
	/**
	 * Set by FragmentHostActivity when fragments are pushed or popped.
	 */
	boolean isShow = false;

	public static final GeometryFactory factory = new GeometryFactory();

	protected boolean isShowing() {
		return isShow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		return inflater.inflate(getFramentResId(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is set by this point, so findViewById calls inside loadUi can find their
		// views.
		loadUi();

		if (mListener != null) {
			mListener.onUiCreated();
		}
	}

	public void setOnCreateListener(OnUiCreatedListener listener) {
		this.mListener = listener;
	}

	protected View findViewById(int id) {
		return getView().findViewById(id);
	}

	/**
	 * 
	 * 对话框pop
	 */
	public void dismiss() {
		// Goes through the host's back handling, so on a FragmentHostActivity this pops whichever
		// page is on top, and it does nothing while back presses are disabled.
		getActivity().onBackPressed();
	}

	/**
	 * 展示
	 */
	public void show(PageFragment f) {
		// Skipped until this page has an Activity and a view. The commit runs later, not at once.
		if (getActivity() == null || getView() == null) {
			return;
		}
		if (f.isHidden()) {
			getActivity().getFragmentManager().beginTransaction().show(f).commit();
		}
	}

	/**
	 * 隐藏
	 */
	public void hide(PageFragment f) {
		if (getActivity() == null || getView() == null) {
			return;
		}
		if (!f.isHidden()) {
			getActivity().getFragmentManager().beginTransaction().hide(f).commit();
		}
	}

	/**
	 * 添加子Fragment
	 */
	public void addSubFrament(int containerId, PageFragment fragment) {
		if (getActivity() == null || getView() == null) {
			Log.d("baseFragment", "Not ready for add sub Fragment");
			return;
		}
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		// The child is tagged with its class name, so two children of one class share a tag. It is
		// added through the Activity's manager rather than a child manager, so it sits beside this
		// page and has to be removed by hand.
		ft.add(containerId, fragment, fragment.getClass().getName());
		ft.commit();
		mSubFraments.add(fragment);
	}

	/**
	 * 移除一个Fragment
	 */
	public void removeFragment(PageFragment fragment) {
		if (getActivity() == null || getView() == null) {
			Log.d("baseFragment", "Not ready for remove sub Fragment");
			return;
		}
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commit();
		mSubFraments.remove(fragment);
	}

	/**
	 * 返回当前布局页面的xml ID
	 */
	public abstract int getFramentResId();

	protected abstract void loadUi();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private String mBaseTag;

	public String getBaseTag() {
		return mBaseTag;
	}

	public void setBaseTag(String baseTag) {
		this.mBaseTag = baseTag;
	}

	/**
	 * Subclasses return true to consume back, and FragmentHostActivity then keeps the page on its
	 * stack.
	 */
	public boolean backPressed() {
		return false;
	}

	/**
	 * dp转换px(系统)
	 */
	public int dp2px(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getActivity().getResources().getDisplayMetrics());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With no Activity no transaction can be made, so the list is only cleared.
		if (getActivity() == null) {
			mSubFraments.clear();
			return;
		}

		// A finishing Activity drops all its fragments anyway, so only the list is cleared.
		// Otherwise each tracked child is removed, and commitAllowingStateLoss lets this run even
		// after state has been saved.
		if (!getActivity().isFinishing()) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			for (int i = 0; i < mSubFraments.size(); i++) {
				ft.remove(mSubFraments.get(i));
			}
			ft.commitAllowingStateLoss();
			mSubFraments.clear();
		} else {
			mSubFraments.clear();
		}
	}
}
