/*
 * Activity that works as a page navigator. showFragment builds a PageFragment from its class name
 * by reflection, hides the current top and puts the new page in getContainerId(); popFragment
 * removes the top and shows the page beneath. fragmentStack tracks the pushed pages and drives
 * both paths, and each page's isShow flag is updated as pages are hidden or shown. Back presses go
 * to goBack unless setBackPressEnabled turned them off.
 */
package com.lannetec.android.main.base;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.Stack;

/**
 * Keeps a stack of PageFragment in getContainerId(). Only the top one is shown, and the ones
 * beneath stay hidden.
 */
public abstract class FragmentHostActivity extends Activity {

	private Stack<PageFragment> fragmentStack = new Stack<PageFragment>();

	private boolean backPressEnabled = true;

	protected abstract int getContainerId();

	public void showFragment(String tag, String fragmentClazzName, Bundle args) {
		showFragment(tag, fragmentClazzName, args, true);
	}

	public void showFragment(String tag, String fragmentClazzName, Bundle args, boolean addStack) {
		PageFragment fragment = createFragment(fragmentClazzName);
		if (fragment != null) {
			// The top is read before the push. The first page replaces whatever is in the
			// container; later ones are added over it so the hidden pages keep their views.
			PageFragment f = fragmentStack.isEmpty() ? null : fragmentStack.peek();

			fragment.setArguments(args);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (f != null) {
				// onPause is called by hand, because hiding a fragment does not run its lifecycle
				// callbacks.
				f.onPause();
				ft.hide(f);
				f.isShow = false;
			}
			if (f == null) {
				ft.replace(getContainerId(), fragment, tag);
			} else {
				ft.add(getContainerId(), fragment, tag);
			}
			fragment.isShow = true;
			ft.commit();
			// Runs the transaction at once, so the new page is attached before this method
			// returns.
			getFragmentManager().executePendingTransactions();
			// With addStack false the page is shown but not pushed, so popFragment never removes
			// it, and the stack's top is still the page that was just hidden.
			if (addStack) {
				fragmentStack.push(fragment);
			}
		}
	}

	/**
	 * 设置是否响应回退事件
	 */
	public void setBackPressEnabled(boolean enabled) {
		backPressEnabled = enabled;
	}

	public boolean popFragment(Bundle resultData) {
		// With one page left, or none, back closes the Activity instead of popping.
		if (fragmentStack.size() <= 1) {
			finish();
			return true;
		}

		PageFragment fragment = fragmentStack.peek();
		// A top page whose backPressed returns true has handled back itself, and nothing is
		// popped.
		if (fragment != null && fragment.backPressed()) {
			return false;
		}

		fragmentStack.pop();

		PageFragment exsitFragment = fragmentStack.peek();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.show(exsitFragment);
		exsitFragment.isShow = true;
		ft.commit();
		// Matches the manual onPause made when this page was hidden.
		exsitFragment.onResume();
		return true;
	}

	public PageFragment createFragment(String fragmentClazzName) {
		try {
			// Returns null if the class is missing or has no accessible no-arg constructor. A
			// class that is not a PageFragment throws ClassCastException, which is not caught
			// here.
			return (PageFragment) ReflectUtils.newInstance(fragmentClazzName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		if (backPressEnabled) {
			goBack();
		}
	}

	public boolean goBack() {
		return popFragment(null);
	}

	protected Stack<PageFragment> getFragmentStack() {
		return fragmentStack;
	}

	public boolean isBackPressEnabled() {
		return backPressEnabled;
	}
}
