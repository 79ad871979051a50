/*
 * Manages beacons, markers the user places on grid tiles, kept in the outdoor game database and
 * drawn as points through GraphicLayerController. mHashMap maps each beacon's grid id to the layer
 * id returned by drawPoint so that removal can clear the drawn point. The constructor draws every
 * stored beacon through executeTask. The beacon button switches between add and delete according
 * to havaBeacon, which checkHaveBeacon sets from the database for a tapped tile. The checkbox
 * opens a list of all beacons, and tapping a row selects that tile.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.style.ShapeStyle;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.database.localdb.BeaconTab;
import com.lannetec.android.main.effect.GraphicLayerController;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.adapter.BeaconAdapter;
import com.lannetec.android.main.subfragment.gird.dialog.InputBuildingLanguage;
import com.vividsolutions.jts.geom.Point;

import java.util.HashMap;
import java.util.List;

public class BeaconView extends BaseViewHolder {
	MainHomeFragment mMainHomeFragment;
	View beacon;
	private CheckBox beaconCheckBox;
	private ListView beaconListview;
	private LinearLayout listLayout;
	BeaconAdapter mBeaconAdapter;
	GridTapGesture mGridSelectControl;
	boolean havaBeacon = false;

	/**
	 * Grid id to layer id of the drawn point; every access is synchronized because drawAll fills
	 * it through executeTask while taps add and remove entries.
	 */
	private HashMap<Long, Integer> mHashMap;
	private GraphicLayerController mDrawPointStyle;
	private ShapeStyle mPointStyle;

	public BeaconView(Context c, View v, MainHomeFragment f) {
		super(c, v);
		this.mMainHomeFragment = f;
		mHashMap = new HashMap<Long, Integer>();
		mDrawPointStyle = (GraphicLayerController) f.getBaseActivity().getLocationManager()
				.getChatModule()
				.managerOf(GraphicLayerController.class);

		mPointStyle = f.getBaseActivity().getLocationManager().getDataModule()
				.getStyleManager().getPointStyle("favorte_style");

		loadUi();

		drawAll();
	}

	final void addBeacon(BeaconTab bt) {
		mMainHomeFragment.getOutdoorGameDb().addBeacon(bt);
		addDrawBeancon(bt.getMarkGid());
	}

	final void addDrawBeancon(long beaconGridId) {

		BoundingBox bounds = GeoUtils.getCoordinate(beaconGridId);
		// The marker sits at the tile bounding box corner with the largest X and smallest Y.
		Point point = GeoUtils.createPoint(bounds.getMaxX(), bounds.getMinY());
		int layerId = mDrawPointStyle.drawPoint(point, mPointStyle);
		synchronized (mHashMap) {
			mHashMap.put(beaconGridId, layerId);
		}

	}

	private void drawAll() {
		// Reads every stored beacon and draws each one through executeTask instead of inline in
		// the constructor.
		mMainHomeFragment.getBaseActivity().executeTask(new Runnable() {
			@Override
			public void run() {
				List<BeaconTab> list = mMainHomeFragment.getOutdoorGameDb()
						.queryBeacon();
				for (int i = 0; i < list.size(); i++) {
					addDrawBeancon(list.get(i).getMarkGid());
				}

			}
		});
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			BeaconTab bt = (BeaconTab) mBeaconAdapter.getItem(position);
			// The tile is rebuilt from the stored grid id; nothing is selected while no
			// GridTapGesture has been set.
			Tile correspondingTile = new Tile(bt.getMarkGid());
			if (mGridSelectControl != null) {
				mGridSelectControl.selectGrid(correspondingTile);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener btn_beaconClick = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton compoundButton,
				boolean check) {

			if (check) {
				showBeaconList();
			} else {

				hideBeaconList();
			}
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// havaBeacon reflects the last checkHaveBeacon, add or remove, and decides whether
			// this tap deletes the beacon or opens the input dialog.
			if (havaBeacon) {
				// removebeancon
				long currentGridId = mMainHomeFragment.getCurrentTile()
						.getId();
				removeBeacon(currentGridId);
				beacon.setBackgroundResource(R.drawable.add_beacon);
				havaBeacon = false;
			} else {
				// addbeancon
				// 输入语言
				InputBuildingLanguage subdialog = new InputBuildingLanguage(
						getContext(), mReleaseClickListener, 2);
				// The dialog window is pinned to the top of the screen with a fixed vertical
				// offset before it is shown.
				Window dialogWindow = subdialog.getWindow();
				dialogWindow.setGravity(Gravity.TOP);

				WindowManager.LayoutParams lp = dialogWindow.getAttributes();

				lp.y = 290;

				dialogWindow.setAttributes(lp);
				subdialog.show();
			}
		}

	};

	InputBuildingLanguage.OnReleaseButtonClickListener mReleaseClickListener = new InputBuildingLanguage.OnReleaseButtonClickListener() {

		@Override
		public void release(final String description) {

			// Uses the current tile when the dialog is confirmed, not when the button was tapped.
			long currentGridId = mMainHomeFragment.getCurrentTile().getId();
			BeaconTab bt = new BeaconTab();
			bt.setMarkGid(currentGridId);
			bt.setDescription(description);
			addBeacon(bt);
			beacon.setBackgroundResource(R.drawable.delete_beacon);
			havaBeacon = true;
		}
	};

	final void hideBeaconList() {
		listLayout.setVisibility(View.GONE);
	}

	final void removeBeacon(long currentGridId) {
		mMainHomeFragment.getOutdoorGameDb().removeBeacon(currentGridId);
		Integer layerId;
		synchronized (mHashMap) {
			// Returns null when no point was recorded for this grid, in which case no layer is
			// cleared.
			layerId = mHashMap.remove(currentGridId);
		}
		if (layerId != null) {

			mDrawPointStyle.clearLayer(layerId);

		}

	}

	/**
	 * Sets the button to delete or add according to whether the database holds a beacon for the
	 * tile, then switches to the button mode.
	 */
	public void checkHaveBeacon(Tile clickTile) {
		BeaconTab bt = mMainHomeFragment.getOutdoorGameDb()
				.queryBeaconByGridId(clickTile.getId());
		if (bt != null) {
			beacon.setBackgroundResource(R.drawable.delete_beacon);
			havaBeacon = true;
		} else {
			beacon.setBackgroundResource(R.drawable.add_beacon);
			havaBeacon = false;
		}
		showBeaconOperationIcon();
	}

	/**
	 * Re-queries the database each time the list opens, so it reflects beacons added or removed
	 * since.
	 */
	final void showBeaconList() {
		listLayout.setVisibility(View.VISIBLE);

		List<BeaconTab> list = mMainHomeFragment.getOutdoorGameDb()
				.queryBeacon();

		mBeaconAdapter.setItemData(list);
	}

	@Override
	protected void loadUi() {
		beacon = findViewById(R.id.beacon_btn3);
		beaconCheckBox = (CheckBox) findViewById(R.id.beacon_checkBox);
		listLayout = (LinearLayout) findViewById(R.id.list_layout);

		beaconListview = (ListView) findViewById(R.id.beacon_listview);
		
		beacon.setOnClickListener(mClickListener);
		beaconCheckBox.setOnCheckedChangeListener(btn_beaconClick);
		
		mBeaconAdapter = new BeaconAdapter(getContext());
		beaconListview.setAdapter(mBeaconAdapter);
		beaconListview.setOnItemClickListener(listener);
		
	}

	public void setGridSelectControl(GridTapGesture gridSelectControl) {
		mGridSelectControl = gridSelectControl;
	}
	/**
	 * List mode: the checkbox replaces the add or delete button, and the list starts closed until
	 * the box is checked.
	 */
	public void showBeaconIcon() {

		beacon.setVisibility(View.GONE);
		beacon.setEnabled(false);

		beaconCheckBox.setVisibility(View.VISIBLE);
		beaconCheckBox.setEnabled(true);
		listLayout.setVisibility(View.GONE);
	}
	/**
	 * Button mode, the reverse of showBeaconIcon: the button is usable, and the checkbox and list
	 * are hidden.
	 */
	public void showBeaconOperationIcon() {

		beacon.setVisibility(View.VISIBLE);
		beacon.setEnabled(true);
		beaconCheckBox.setVisibility(View.GONE);
		beaconCheckBox.setEnabled(false);
		listLayout.setVisibility(View.GONE);
	}
}
