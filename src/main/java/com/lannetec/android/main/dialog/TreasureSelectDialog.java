/*
 * A frameless dialog fragment that lists missiles in a grid, lets the user pick one and hands the
 * pick to TreasureSelectListener. The list travels through a static field that newInstance sets
 * and onViewCreated reads, so every instance shares it and the last newInstance call wins. Item
 * taps update selectedMissile and the description, and the use button delivers the selection.
 */
package com.lannetec.android.main.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.missilecenter.MissilesModel;

import java.util.List;

/**
 * 宝箱内道具选择
 */
@SuppressLint("ValidFragment")
public class TreasureSelectDialog extends DialogFragment {
	private static List<MissilesModel> missiles;
	private GridView gridView;
	private Button useButton;
	private View cancelView;
	TextView descView;
	TreasureSelectListener listener;
	private String tag = "Monster";

	public TreasureSelectDialog(TreasureSelectListener listener) {
		this.listener = listener;
	}

	TreasureAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must run here, before the dialog is built, for the frameless style and theme to
		// apply.
		setStyle(STYLE_NO_FRAME, R.style.PlayerTreasureDialogStyle);
	}

	public static TreasureSelectDialog newInstance(List<MissilesModel> missiles,
			TreasureSelectListener listener) {
		TreasureSelectDialog.missiles = missiles;
		TreasureSelectDialog dlg = new TreasureSelectDialog(listener);
		return dlg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.player_treasure_layout, container);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (GridView) view.findViewById(R.id.player_treasure_grid);
		descView = (TextView) view.findViewById(R.id.daoju_miaoshu);
		useButton = (Button) view.findViewById(R.id.shiyong);
		cancelView = view.findViewById(R.id.cancel_player_treasure);
		cancelView.setOnClickListener(clickListener);
		gridView.setOnItemClickListener(itemClickListener);
		useButton.setOnClickListener(clickListener);
		adapter = new TreasureAdapter(getActivity(), gridView);
		gridView.setAdapter(adapter);
		adapter.setMissiles(missiles);
	}

	/**
	 * Null until an item is tapped; until then the use button shows a toast instead of calling the
	 * listener.
	 */
	MissilesModel selectedMissile;

	public interface TreasureSelectListener {
		public void selecteMissile(MissilesModel missile);
	}

	/**
	 * These initializers run when the fragment is constructed, so both listeners exist before
	 * onViewCreated attaches them.
	 */
	private View.OnClickListener clickListener = new TreasureDialogClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new TreasureItemClickListener(
			this);

}
