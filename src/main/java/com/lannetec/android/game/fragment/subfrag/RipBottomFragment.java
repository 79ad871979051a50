/*
 * Shows rip players in a horizontal RecyclerView. loadUi builds the adapter, and setBottomFragInfo
 * hands it new rows later.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannetec.android.R;
import com.lannetec.android.game.fragment.adapter.RecyclerViewAdapter;
import com.lannetec.android.game.model.RipPlayersModel;
import com.lannetec.android.main.BaseFragment;
import com.widget.widgetcollection.WrapContentLinearLayoutManager;

import java.util.List;

public class RipBottomFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private RecyclerViewAdapter mAdapter;

	private List<RipPlayersModel> ripPlayers;
	private String TAG="Monster";
	
	@Override
	public int getFramentResId() {
		return R.layout.rip_bottom_bar;
	}

	@Override
	protected void loadUi() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// The wrap-content layout manager lets the list lay out inside a wrap-content bar.
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		mAdapter = new RecyclerViewAdapter(getActivity(), ripPlayers);
		recyclerView.setAdapter(mAdapter);
	}

	public void setBottomFragInfo(List<RipPlayersModel> list) {
		// Needs loadUi to have run first; before that mAdapter is null.
		mAdapter.setItemData(list);
	}
}
