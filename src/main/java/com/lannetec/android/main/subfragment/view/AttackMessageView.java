/*
 * Shows incoming warning messages in a list anchored to the bottom and refreshes it once a second
 * while items exist. Bus events with getIsAddmessage true add an item and start the refresh loop.
 * Other events remove the matching item. When the list empties, the loop clears its flag and hides
 * the view, so the next added message restarts it.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.WarnMessageModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.adapter.AttackMessageAdapter;
import com.widget.widgetcollection.NotInterceptRecyclerView;
import com.widget.widgetcollection.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Warning list shown while messages exist. It registers on the event bus when constructed and
 * unregisters in onDestroy, which the home fragment calls as its views go.
 */
public class AttackMessageView extends BaseViewHolder {

	private ArrayList<WarnMessageModel> mDatas = new ArrayList<WarnMessageModel>();
	AttackMessageAdapter mAdapter;
	private NotInterceptRecyclerView recyclerView;
	MainHomeFragment mMainHomeFragment;

	public AttackMessageView(Context c, View v, MainHomeFragment f) {
		super(c, v);
		this.mMainHomeFragment = f;
		EventBusHolder.getBus().register(this);
		loadUi();
	}

	public void hide() {
		getBaseView().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void loadUi() {
		recyclerView = (NotInterceptRecyclerView) this
				.findViewById(R.id.attack_message_recyclerView);
		// orientation 1 = vertical
		WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
				getContext(), 1, false);

		// Stacks rows from the bottom so the list grows upward from its end.
		mLayoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new AttackMessageAdapter(getContext(), mDatas);
		recyclerView.setAdapter(mAdapter);

	}

	/**
	 * True while a refresh loop is running; it keeps startRefrushList from starting a second loop.
	 */
	boolean isFruesh = false;
	/**
	 * Redraws the list and reposts itself 1000 ms later while items remain; once the count reaches
	 * 0 it ends the loop and hides the view.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getItemCount() > 0) {
				if (mMainHomeFragment != null) {
					mMainHomeFragment.getBaseActivity().postToMainDelayed(run,
							1000L);

				}
			} else {
				isFruesh = false;
				hide();
			}

		}
	};

	private void startRefrushList() {
		if (isFruesh) {

		} else {
			isFruesh = true;
			show();
			run.run();
		}
	}

	public void show() {
		getBaseView().setVisibility(View.VISIBLE);
	}

	public void onDestroy() {
		EventBusHolder.getBus().unregister(this);
		// Drops any pending repost of the refresh loop so it stops after the view is torn down.
		mMainHomeFragment.getBaseActivity().removeMainCallback(run);
	}

	/**
	 * Delivered on the main thread, so the adapter is changed where the list is drawn; removals do
	 * not restart the loop, the next tick notices an empty list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayerMessage(WarnMessageModel model) {
		if (model.getIsAddmessage()) {
			mAdapter.addItemData(model);
			startRefrushList();
		} else {
			mAdapter.removeItemByPosition(model);
		}
	}

}
