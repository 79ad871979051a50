/*
 * Fragment for the upgrade-holes layout that shows the current Wi-Fi build's chests in a grid and
 * up to three enhance-prop slots (left, top, right). Its listeners and update tasks are separate
 * package-private classes that read and write its package-visible fields directly.
 * setGameFragment, setGameObserManager and setServiceManger must be called before the screen is
 * used, because clicks, dialogs and lookups dereference what they set. View updates are posted
 * through postToMain as Runnable tasks, and onHiddenChanged attaches or detaches the countdown
 * listener as visibility changes.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.countdown.AppreciationCountdown;
import com.lannetec.android.game.countdown.CountdownListener;
import com.lannetec.android.game.dialog.ReplaceConfirmDialog;
import com.lannetec.android.game.fragment.BigMapFragment;
import com.lannetec.android.game.fragment.GameFragment;
import com.lannetec.android.game.fragment.GameObserManager;
import com.lannetec.android.game.fragment.adapter.TreasureChestAdapter;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.game.model.EncryptChestModel;
import com.lannetec.android.game.model.PropGainModel;
import com.lannetec.android.game.prop.AppreciationProp;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.ArrayList;
import java.util.List;

public class EquipFragment extends BaseFragment {

	/**
	 * Supplies the player inventory for showDialog; it is set only through setServiceManger.
	 */
	private MainDataManager mServer;

	@Override
	public int getFramentResId() {
		return R.layout.upgrade_holes;
	}

	private SlidingDrawer mSlidingDrawer;

	private GridView gridView;
	/**
	 * Rotating effect view; its animation starts when the fragment is shown and is cleared when it
	 * is hidden.
	 */
	private View infoOperatingIV;
	private Animation operatingAnim;

	ImageView mTopHeightenPropBox, mRightHeightenPropBox, mLeftHeightenPropBox;
	TextView mTopHeightenPropText, mRightHeightenPropText,
			mLeftHeightenPropText;
	RelativeLayout mChacaoLayout;
	TreasureChestAdapter adapter;
	private String TAG = "Monster";
	/**
	 * Mode of the last prop dialog opened by showDialog: 1 from an empty grid cell, 2 from an
	 * enhance box. TreasurePlaceListener branches on it.
	 */
	int mark = 0;

	@Override
	protected void loadUi() {
		// Every view used by the listeners and update tasks is bound here, so no click or posted
		// task may run before loadUi.
		gridView = (GridView) findViewById(R.id.grid);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		infoOperatingIV = (View) findViewById(R.id.holes_effect);
		mChacaoLayout= (RelativeLayout) findViewById(R.id.chacao_layout);
		this.findViewById(R.id.relativelayout).setOnClickListener(mClickListener);
		mTopHeightenPropBox = (ImageView) this
				.findViewById(R.id.top_heighten_prop_box);
		mTopHeightenPropBox.setOnClickListener(mClickListener);
		mLeftHeightenPropBox = (ImageView) this
				.findViewById(R.id.left_heighten_prop_box);
		mLeftHeightenPropBox.setOnClickListener(mClickListener);

		mRightHeightenPropBox = (ImageView) this
				.findViewById(R.id.right_heighten_prop_box);
		mRightHeightenPropBox.setOnClickListener(mClickListener);

		mTopHeightenPropText = (TextView) this
				.findViewById(R.id.top_heighten_prop_text);
		mLeftHeightenPropText = (TextView) this
				.findViewById(R.id.left_heighten_prop_text);

		mRightHeightenPropText = (TextView) this
				.findViewById(R.id.right_heighten_prop_text);
		gridView.setOnItemClickListener(mGirdviewItemClickListener);
		// RipUpdateTask replaces this adapter's data, and ItemClickListener reads items from it by
		// position.
		adapter = new TreasureChestAdapter(this.getBaseActivity(), gridView);

		gridView.setAdapter(adapter);
		this.operatingAnim = AnimationUtils.loadAnimation(this.getActivity(),
				R.anim.rip_hole_rotate);
		// A linear interpolator gives the rotation a constant speed instead of easing in and out.
		LinearInterpolator lin = new LinearInterpolator();
		this.operatingAnim.setInterpolator(lin);
		// The countdown module is fetched once here and used by onHiddenChanged and
		// setSpecialStrengEquipInfo, so it stays null until loadUi has run.
		this.manageStrengProp = (AppreciationCountdown) this.getBaseActivity().getLocationManager()
				.getModule(AppreciationCountdown.class);
	}

	/**
	 * These listeners are created as field initializers, so they capture this fragment during
	 * construction, before any view exists.
	 */
	private View.OnClickListener mClickListener = new EquipClickListener(this);

	private AdapterView.OnItemClickListener mGirdviewItemClickListener = new ItemClickListener(
			this);

	/**
	 * Skipped when GeoUtils reports a fast repeat click. Mode 2 lists only inventory items whose
	 * ids are in PlayerInventory.itemTypeIds, and any other mode lists all items. The mode is kept
	 * in mark so the place listener knows which request to send.
	 */
	final void showDialog(int type) {
		if (!GeoUtils.isFastClick()) {

			mark = type;
			PlayerInventory playerData = this.mServer.getPlayerData();
			FragmentManager fm = this.getFragmentManager();
			List<Prop> props = new ArrayList<Prop>();

			final TreasureDialog dialog = TreasureDialog.newInstance(
					(type == 2 ? playerData
							.findItemsById(PlayerInventory.itemTypeIds)
							: playerData.getItems()), mListener,
					this.getBaseActivity(), type);
			dialog.show(fm, "dialog");
		}
	}

	private TreasureDialog.PlaceListener mListener = new TreasurePlaceListener(
			this);

	@Override
	public void onHiddenChanged(boolean hide) {
		super.onHiddenChanged(hide);
		if (hide) {
			if (this.operatingAnim != null) {
				this.infoOperatingIV.clearAnimation();
			}
			manageStrengProp.setListener((CountdownListener) null);
		} else {
			if (!this.mSlidingDrawer.isOpened()) {
				this.mSlidingDrawer.open();
			}
			if (this.operatingAnim != null) {
				this.infoOperatingIV.startAnimation(this.operatingAnim);
			}
			this.getBaseActivity().getSettings().setStep("step_radar_2");
			manageStrengProp.setListener(mEventLister);
		}
	}

	/**
	 * Both super-item checks read the map module's current user; a count above 0 means the player
	 * already holds that item.
	 */
	final boolean isStrengEnergyBomb() {
		return this.getBaseActivity().getLocationManager().getMapModule().getUser().getSuperBomp() > 0;
	}

	final boolean isStrengEnergyShield() {
		return this.getBaseActivity().getLocationManager().getMapModule().getUser().getSuperShield() > 0;
	}

	/**
	 * True when the player's carried power is below the build's power number. A build must exist
	 * for the current MAC-plus-name key, because the lookup result is dereferenced directly.
	 */
	final boolean checkRipEnergyAndPlayerEnergy() {
		String mac = mGameFrag.getMac();
		String name = mGameFrag.getWifiName();
		Rip rip = this.mGameObserMangr.getGameManager().getWifiBuild(mac + name);
		boolean flag = this.getBaseActivity().getLocationManager().getMapModule().getUser().getCarryPower() < rip
				.getPowerNum();
		return flag;
	}

	/**
	 * True while carried power is below the user's maximum carry power.
	 */
	final boolean checkPlayerEnergy() {
		GmUser mGmUser = this.getBaseActivity().getLocationManager().getMapModule().getUser();
		return mGmUser.getCarryPower() < mGmUser.getCarryMaxPower();
	}

	private AppreciationCountdown manageStrengProp;

	GameFragment mGameFrag;
	/**
	 * The prop and count held between the confirm dialog or map selection and the later place
	 * request. TreasurePlaceListener writes them; ReplaceListener and TargetSelectListener read
	 * them.
	 */
	Prop prop;
	int propNum;

	/**
	 * Refreshes both the chest grid and the enhance slots for the current build; it does nothing
	 * if the game fragment is unset or no build matches the key.
	 */
	public void setEquip() {
		if (this.mGameFrag != null) {
			String mac = this.mGameFrag.getMac();
			String name = this.mGameFrag.getWifiName();
			Rip build = this.mGameObserMangr.getGameManager().getWifiBuild(
					mac + name);
			if (build != null) {
				updateRipPropBoxInfo(build);
				updateStrPropInfo(build);
			}
		}
	}

	public void updateStrPropInfo(Rip task) {
		this.getBaseActivity().postToMain(new StrengthUpdateTask(this, task));

	}

	/**
	 * Fills slots in the fixed order left, top, right from the first one to three items, and
	 * clears each slot's text before setSpecialStrengEquipInfo writes its own. For example, two
	 * items set left to items[0] and top to items[1], and blank the right slot. A list of 0 or
	 * more than 3 items changes nothing.
	 */
	final void StrengEquipsIconSelect(List<Prop> items) {
		int i = items.size();
		if (i == 1) {
			this.setStrengEquipsIcon(items.get(0), this.mLeftHeightenPropBox);
			this.mLeftHeightenPropText.setText("");
			this.mTopHeightenPropBox.setImageBitmap(null);
			this.mTopHeightenPropText.setText("");
			this.mRightHeightenPropBox.setImageBitmap(null);
			this.mRightHeightenPropText.setText("");
			this.leftItem = items.get(0);
			this.setSpecialStrengEquipInfo(items.get(0), this.mLeftHeightenPropText, 1);
		} else if (i == 2) {
			this.setStrengEquipsIcon(items.get(0), this.mLeftHeightenPropBox);
			this.setStrengEquipsIcon(items.get(1), this.mTopHeightenPropBox);
			this.mTopHeightenPropText.setText("");
			this.mLeftHeightenPropText.setText("");
			this.mRightHeightenPropBox.setImageBitmap(null);
			this.mRightHeightenPropText.setText("");
			this.leftItem = items.get(0);
			this.topItem = items.get(1);
			this.setSpecialStrengEquipInfo(items.get(0), this.mLeftHeightenPropText, 1);
			this.setSpecialStrengEquipInfo(items.get(1), this.mTopHeightenPropText, 2);
		} else if (i == 3) {
			this.setStrengEquipsIcon(items.get(0), this.mLeftHeightenPropBox);
			this.setStrengEquipsIcon(items.get(1), this.mTopHeightenPropBox);
			this.setStrengEquipsIcon(items.get(2), this.mRightHeightenPropBox);
			this.mTopHeightenPropText.setText("");
			this.mLeftHeightenPropText.setText("");
			this.mRightHeightenPropText.setText("");

			this.leftItem = items.get(0);
			this.topItem = items.get(1);
			this.rightItem = items.get(2);

			this.setSpecialStrengEquipInfo(items.get(0), this.mLeftHeightenPropText, 1);
			this.setSpecialStrengEquipInfo(items.get(1), this.mTopHeightenPropText, 2);
			this.setSpecialStrengEquipInfo(items.get(2), this.mRightHeightenPropText, 3);
		}
	}

	/**
	 * Props shown in each slot. PropCountdownListener matches countdown ticks to a slot by
	 * comparing names with these, and StrengthUpdateTask resets them before each redraw.
	 */
	Prop leftItem, topItem, rightItem;

	/**
	 * Attached to the countdown module only while the fragment is visible.
	 */
	public CountdownListener mEventLister = new PropCountdownListener(this);

	/**
	 * The item is cast to AppreciationProp without a check. Types 3010 and 3012 go to the
	 * countdown module, whose ticks fill the text later. Type 3015 shows the effect formatted by
	 * GeoUtils.formatWan. Type 3014 shows the unlock string, then the effect clamped at 0, then
	 * "/10": effect "-3" gives "0/10" and "7" gives "7/10".
	 */
	private void setSpecialStrengEquipInfo(Prop item, TextView mText, int location) {
		AppreciationProp ap = (AppreciationProp) item;
		if (ap.getType() == 3010 || ap.getType() == 3012) {
			manageStrengProp.addAppreciationProp(ap);
		} else if (ap.getType() == 3015) {
			// Integer.valueOf throws NumberFormatException if the effect is not a decimal integer.
			int number = Integer.valueOf(ap.getEffect());
			String text = GeoUtils.formatWan(number, 2);
			mText.setText(text);
		} else if (ap.getType() == 3014) {
			int number = Integer.valueOf(ap.getEffect());
			int froms = (number < 0) ? 0 : number;
			String text = this.getBaseActivity().getResources()
					.getString(R.string.unlock)
					+ froms + "/" + 10;
			mText.setText(text);
		}
	}

	private void setStrengEquipsIcon(Prop item, ImageView mIcon) {
		// The icon is loaded from "propsicon/<icons>.png" through the activity.
		Bitmap btmp = this.getBaseActivity().loadBitmap(
				"propsicon/" + item.getIcons() + ".png");
		mIcon.setImageBitmap(btmp);

	}

	public void updateRipPropBoxInfo(Rip task) {
		this.getBaseActivity().postToMain(new RipUpdateTask(this, task));
	}

	public void setGameFragment(GameFragment gameFrag) {
		this.mGameFrag = gameFrag;
	}

	GameObserManager mGameObserMangr;

	public void setGameObserManager(GameObserManager manager) {
		this.mGameObserMangr = manager;
	}

	public void setServiceManger(MainDataManager manager) {
		this.mServer = manager;
	}

	/**
	 * Each chest request gets its own GainCallback, which holds the tapped prop so the reply can
	 * be checked against that prop's type.
	 */
	final com.android.igetu.map.listener.ResultCallback<PropGainModel> gainPropCallBack(
			final Prop item) {
		return new GainCallback(this, item);
	}

	final com.android.igetu.map.listener.ResultCallback<EncryptChestModel> gainBoxProps() {
		return new BoxGainCallback(this);
	}

	/**
	 * Shared cancel listener that GainDialogTask attaches to the gain dialog.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new CancelListener(
			this);

	/**
	 * Confirm-dialog listener used by TreasurePlaceListener. Listener is handed to BigMapFragment
	 * inside a Bundle as a Serializable.
	 */
	ReplaceConfirmDialog.Listener mOnBtnClickListener = new ReplaceListener(
			this);
	BigMapFragment.OnTargetSelectListener Listener = new TargetSelectListener(
			this);

}
