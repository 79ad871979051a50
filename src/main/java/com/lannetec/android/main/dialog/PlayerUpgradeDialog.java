/*
 * Shows a level-up summary: the new level, three stat increases computed from the old and new
 * levels and maxima, and the buildings unlocked at the new level. Tapping a building shows its
 * instructions in buildDesView through BuildingClickListener.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.buildings.BuildingModel;
import com.lannetec.android.main.subfragment.gird.adapter.BuildAdapter;
import com.widget.widgetcollection.AdapterLinear;

import java.util.List;

/**
 * 玩家升级成功弹窗
 */
public class PlayerUpgradeDialog extends Dialog {
	private TextView levelView;
	private TextView nlzsxAddView;
	private TextView nlzhansxAddView;
	private TextView nlxdsxAddView;
	private AdapterLinear buildLayout;
	private BuildAdapter buildAdapter;
	private List<BuildingModel> buildings;
	/**
	 * Package-private so that BuildingClickListener can write the tapped building's description.
	 */
	TextView buildDesView;

	private Context context;
	private int oldLevel;
	private int newLevel;
	private int oldMax;
	private int newMax;

	public PlayerUpgradeDialog(Context context, int oldLevel, int newLevel,
			int oldMax, int newMax) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.context = context;
		this.oldLevel = oldLevel;
		this.newLevel = newLevel;
		this.oldMax = oldMax;
		this.newMax = newMax;
	}

	private void initViews() {
		levelView = (TextView) findViewById(R.id.player_lavel);
		nlzsxAddView = (TextView) findViewById(R.id.nlzsx_add);
		nlzhansxAddView = (TextView) findViewById(R.id.nlzhansx_add);
		nlxdsxAddView = (TextView) findViewById(R.id.nlxdsx_add);
		buildLayout = (AdapterLinear) findViewById(R.id.build_layout);
		buildDesView = (TextView) findViewById(R.id.build_des);
		updateStats();
		loadBuildings();
	}

	/**
	 * 更新数值
	 */
	private void updateStats() {
		levelView.setText("LV" + newLevel);
		// Example: going from level 2 to level 4 shows +4 here. The next stat shows +1, because
		// ceil(2/3)=1 and ceil(4/3)=2, so it grows by one for each block of three levels entered.
		nlzsxAddView.setText("+" + (newLevel - oldLevel) * 2);
		int oldLevel3 = (int) Math.ceil(oldLevel / 3.0);
		int newLevel3 = (int) Math.ceil(newLevel / 3.0);
		nlzhansxAddView.setText("+" + (newLevel3 - oldLevel3));
		nlxdsxAddView.setText("+" + (newMax - oldMax));
	}

	/**
	 * 加载新等级对应的建筑
	 */
	public void loadBuildings() {
		// The dialog must be created with a BaseActivity context, which supplies the building list
		// for the new level.
		BaseActivity activity = (BaseActivity) context;
		buildings = activity.getSettings().getBuildings(newLevel);
		// With a null or empty list no adapter is attached, so no building items are added to the
		// layout.
		if (buildings != null && buildings.size() > 0) {
			buildAdapter = new BuildAdapter(getContext(), buildings,
					itemClickListener);
			buildLayout.setAdapter(buildAdapter);
		}
	}

	private BuildAdapter.OnItemClickLitener itemClickListener = new BuildingClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_upgrade_dialog_layout);

		initViews();
		setCanceledOnTouchOutside(true);
		setCancelable(true);

	}

}
