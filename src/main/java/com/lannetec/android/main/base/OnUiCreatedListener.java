/*
 * Callback that PageFragment fires right after its loadUi has run in onActivityCreated.
 */
package com.lannetec.android.main.base;

public interface OnUiCreatedListener {
	public void onUiCreated();
}
