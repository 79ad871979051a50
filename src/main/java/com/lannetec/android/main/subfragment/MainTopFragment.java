/*
 * Runs the top status bar of the outdoor map screen. loadUi finds the views, fills them once from
 * the map module's GmUser, and registers for EventBus events that arrive on the main thread: user
 * updates, hatred changes and experience gains. A hatred event either shows the threat rise with a
 * fading prompt, or starts a countdown runnable that updates once per second and empties the bar
 * when the end time passes. Clicks open base selection, the energy-deposit dialog and request, or
 * the drawer, and a vertical fling packs the player info panel in or up. The countdown and click
 * handlers go through the fragment passed to setMainHomeFragment.
 */
package com.lannetec.android.main.subfragment;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.EnergyInjectConfirmDialog;
import com.lannetec.android.main.database.localdb.PlayerGridsTab;
import com.lannetec.android.main.database.localdb.PlayerGridsTabDao;
import com.lannetec.android.main.model.AlienHatredModel;
import com.lannetec.android.main.model.PlayerExpChangeModel;
import com.lannetec.android.main.model.base.EnergyDepositBaseModel;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.android.main.subfragment.view.PlayerInfoView;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.MyProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTopFragment extends BaseFragment {
	private String TAG = "Outdoor";
	private TextView mCrystal;
	private View messageIcon;
	private TextView mName;
	private TextView mLevel;
	private TextView expChange;

	private RoundProgressBar level_progressBar;
	private View baseIcon;
	private View paixiIcon;
	private MyProgressBar energy_progressBar;
	PlayerInfoView mPlayerInfoView;

	private ProgressBar hatredProgressBar;
	LinearLayout hatredPrompt;
	private TextView describe;
	TextView hatredInfo;
	View messageMarkIcon;

	/**
	 * Thresholds for onFling, in pixels and pixels per second: vertical travel must exceed 100 and
	 * vertical speed must exceed 200 before a fling counts.
	 */
	int FLING_MIN_DISTANCE = 100;
	int FLING_MIN_VELOCITY = 200;

	private LinearLayout mainTopLayout;
	GestureDetector mGestureDetector;

	/**
	 * Passes every touch on the top layout to the gesture detector, and the detector's result
	 * decides whether this listener consumes the event.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};
	private GestureDetector.OnGestureListener Gesturelistener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		// Only vertical motion counts; horizontal distance and velocityX are ignored. Example: a
		// drag from y=300 to y=450 at velocityY 500 moves 150 > 100 downward, so packIn runs.
		// Returning false leaves the event unconsumed.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 向下滑动
			if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				mPlayerInfoView.packIn();
			}
			// 向上滑动
			else if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				mPlayerInfoView.packUp();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};
	/**
	 * Null until setMainHomeFragment is called; the click handlers, the countdown runnable and the
	 * deposit request all dereference it.
	 */
	MainHomeFragment mMainHomeFragment;

	@Override
	public int getFramentResId() {
		return R.layout.main_top_layout;
	}

	@Override
	protected void loadUi() {
		// Paired with unregister in onDestroy; the @Subscribe methods receive events only between
		// these two calls.
		EventBusHolder.getBus().register(this);
		mPlayerInfoView = new PlayerInfoView(getActivity(),
				findViewById(R.id.detail_info_layout), this);

		mCrystal = (TextView) findViewById(R.id.main_top_cry_num);
		mName = (TextView) findViewById(R.id.main_top_name);
		mLevel = (TextView) findViewById(R.id.main_top_level);
		paixiIcon = findViewById(R.id.main_top_paixi);

		energy_progressBar = (MyProgressBar) findViewById(R.id.main_top_energy_progressbar);
		level_progressBar = (RoundProgressBar) findViewById(R.id.main_top_level_progressBar);

		messageIcon = findViewById(R.id.main_top_message_view);
		messageMarkIcon = findViewById(R.id.main_top__message_mark);
		baseIcon = findViewById(R.id.base_btn);
		expChange = (TextView) findViewById(R.id.main_top_exp_change);

		hatredProgressBar = (ProgressBar) findViewById(R.id.hatred_progressBar);
		hatredPrompt = (LinearLayout) findViewById(R.id.hatred_info_layout);
		describe = (TextView) findViewById(R.id.describe);
		hatredInfo = (TextView) findViewById(R.id.info);
		mainTopLayout = (LinearLayout) findViewById(R.id.top_main_layout);
		mGestureDetector = new GestureDetector(Gesturelistener);
		mainTopLayout.setOnTouchListener(mOnTouchListener);
		// Because the layout is long-clickable, its own touch handling consumes the down event, so
		// later move and up events still reach the listener even though the detector returns
		// false.
		mainTopLayout.setLongClickable(true);

		// Must run after every findViewById above, because it writes to the progress bars and text
		// views.
		setPlayerInfo();
		level_progressBar.setOnClickListener(mOnclickListener);
		messageIcon.setOnClickListener(mOnclickListener);
		baseIcon.setOnClickListener(mOnclickListener);
		energy_progressBar.setOnClickListener(mOnclickListener);
		// The unread mark stays hidden until setMarkIconVisible is called.
		messageMarkIcon.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onDestroy() {
		EventBusHolder.getBus().unregister(this);
		// Removes a pending countdown step so run does not touch views after the fragment is
		// destroyed.
		getBaseActivity().removeMainCallback(run);
		stopShowAnimation(hatredPrompt);
		stopShowAnimation(expChange);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAlienHatred(AlienHatredModel hatred) {
		// A zero prepare time is shown as a rising threat; any other value starts the attack
		// countdown. The increase is measured against the bar's current progress: with the bar at
		// 30 and an enmity of 45, "+15" fades in and out. A drop shows no prompt, but the bar
		// still moves. The event's attack level is used when it is non-zero; otherwise the level
		// comes from the coefficient.
		if (hatred.getPrepareTime() == 0) {
			describe.setText(getBaseActivity().getResources().getString(
					R.string.threat));
			describe.setTextColor(0xFFE0DD52);
			int currentHatred = hatred.getEnmityValue();
			int preHatred = hatredProgressBar.getProgress();
			if (currentHatred > preHatred) {
				hatredInfo.setText("+" + (currentHatred - preHatred));
				hatredInfo.setTextColor(0xFFE0DD52);
				stopShowAnimation(hatredPrompt);
				startShowAnimation(hatredPrompt);
			}
			if (hatred.getAttackLevel() != 0) {
				setHatredProgressBar(100, currentHatred,
						hatred.getAttackLevel());
			} else {
				setHatredProgressBar(100, currentHatred,
						checkAttackLevel(hatred.getEnmityCoefficient()));
			}

		} else {
			// The countdown branch fills the bar to 100 and hides any threat prompt still fading
			// before the timer text takes over.
			stopShowAnimation(hatredPrompt);
			if (hatred.getAttackLevel() != 0) {
				setHatredProgressBar(100, 100, hatred.getAttackLevel());
			} else {
				setHatredProgressBar(100, 100,
						checkAttackLevel(hatred.getEnmityCoefficient()));
			}
			describe.setText(getBaseActivity().getResources().getString(
					R.string.attack_countdown));
			describe.setTextColor(0xFFFFFFFF);
			startRefrushList(hatred);
		}

		// 更新玩家仇恨值
		GmUser user = getBaseActivity().getLocationManager().getMapModule().getUser();
		user.setEnmityValue(hatred.getEnmityValue());
		user.setEnmityCoefficient(hatred.getEnmityCoefficient());

	}

	/**
	 * The event the countdown reads; it is replaced only when no countdown is running.
	 */
	AlienHatredModel alienHatred;

	/**
	 * Each step shows the seconds left, truncated by integer division: an end time 12,500 ms ahead
	 * shows "12S". The step reposts itself every 1000 ms while time remains. Once the end time
	 * passes, it clears isFruesh, hides the prompt and sets the bar to 0.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			hatredInfo
					.setText(""
							+ (alienHatred.getEndTime() - System
									.currentTimeMillis()) / 1000 + "S");
			hatredInfo.setTextColor(0xFFE0DD52);
			if (alienHatred.getEndTime() - System.currentTimeMillis() > 0) {
				mMainHomeFragment.getBaseActivity().postToMainDelayed(run, 1000);
			} else {
				isFruesh = false;
				hatredPrompt.setVisibility(View.INVISIBLE);
				if (alienHatred.getAttackLevel() != 0) {
					setHatredProgressBar(100, 0, alienHatred.getAttackLevel());
				} else {
					setHatredProgressBar(100, 0,
							checkAttackLevel(alienHatred.getEnmityCoefficient()));
				}

			}
		}
	};
	/**
	 * Guards against a second countdown chain; run clears it when the time is up.
	 */
	boolean isFruesh = false;

	/**
	 * While a countdown runs, later events only make the prompt visible, and the chain keeps the
	 * first event's end time. The first step runs at once on the calling thread, so the text
	 * appears without a one-second delay.
	 */
	private void startRefrushList(AlienHatredModel hatred) {
		hatredPrompt.setVisibility(View.VISIBLE);
		if (!isFruesh) {
			isFruesh = true;
			alienHatred = hatred;
			run.run();

		}
	}

	/**
	 * Turns the coefficient into levels 1–5 in bands of 20: 15 gives 1, 35 gives 2, 61 gives 4.
	 * Any value above 80, and any negative value, falls through to 5.
	 */
	final int checkAttackLevel(int coefficient) {
		return (coefficient >= 0 && coefficient <= 20) ? 1
				: ((coefficient > 20 && coefficient <= 40) ? 2
						: ((coefficient > 40 && coefficient <= 60) ? 3
								: ((coefficient > 60 && coefficient <= 80) ? 4
										: 5)));
	}

	/**
	 * Levels outside 1–5 keep the current drawable and change only max and progress. Negative
	 * progress is clamped to 0, and ProgressBar itself caps progress at max.
	 */
	final void setHatredProgressBar(int max, int progress, int level) {
		Drawable drable = null;
		if (level == 1) {
			drable = getResources().getDrawable(R.drawable.hatred_progressbar1);
		} else if (level == 2) {
			drable = getResources().getDrawable(R.drawable.hatred_progressbar2);
		} else if (level == 3) {
			drable = getResources().getDrawable(R.drawable.hatred_progressbar3);
		} else if (level == 4) {
			drable = getResources().getDrawable(R.drawable.hatred_progressbar4);
		} else if (level == 5) {
			drable = getResources().getDrawable(R.drawable.hatred_progressbar5);
		}
		if (drable != null) {
			hatredProgressBar.setProgressDrawable(drable);
		}

		hatredProgressBar.setMax(max);
		hatredProgressBar.setProgress(progress < 0 ? 0 : progress);
	}

	/**
	 * Dispatches on view id. Any view other than the base button and the energy bar, which here
	 * means the level bar and the message icon, opens the drawer.
	 */
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Selects the grid of the row with build type 1 as a Tile on the map; a null at any
			// step in the chain quietly does nothing.
			if (v.getId() == R.id.base_btn) {
				OutdoorGameDb mOutdoorGameDb = mMainHomeFragment
						.getOutdoorGameDb();
				if (mOutdoorGameDb != null) {
					PlayerGridsTabDao playerGridsDao = mOutdoorGameDb
							.getPlayerGridsDao();
					if (playerGridsDao != null) {
						PlayerGridsTab bgrids = playerGridsDao
								.queryByBuildType(1);
						if (bgrids != null) {
							Tile bastTile = new Tile(bgrids.getGridId());
							mMainHomeFragment.getGridSelectControl()
									.selectGrid(bastTile);
						}
					}
				}
			} else if (v.getId() == R.id.main_top_energy_progressbar) {
				int num = getBaseActivity().getLocationManager().getMapModule().getUser().getCarryPower();
				// The confirm dialog opens only when the player carries energy; otherwise a toast
				// explains why nothing happens.
				if (num > 0) {
					new EnergyInjectConfirmDialog(getBaseActivity(),
							mConfirmListener).show();
				} else {
					GeoUtils.showToast(getBaseActivity(),
							getBaseActivity().getResources().getString(
									R.string.no_carry_energy));
				}
			} else {
				if (mMainHomeFragment.getDrawerLayoutView() != null) {
					// Clears the unread mark and shows the frame before opening the left drawer.
					messageMarkIcon.setVisibility(View.INVISIBLE);
					mMainHomeFragment.getDrawerLayoutView().getFrameLayout()
							.setVisibility(View.VISIBLE);
					mMainHomeFragment.getDrawerLayoutView().getDrawerLayout()
							.openDrawer(Gravity.LEFT);
				}
			}
		}
	};

	/**
	 * On confirm, the deposit targets the id of a tile built from the last known longitude and
	 * latitude, and sends the full carried amount; with no location fix, only a toast appears.
	 */
	EnergyInjectConfirmDialog.EnergyInjectConfirmListener mConfirmListener = new EnergyInjectConfirmDialog.EnergyInjectConfirmListener() {

		@Override
		public void confirm() {
			Location currentLocation = LocationHelper.getLastLocation();
			if (currentLocation != null) {
				long injectId = TileFactory.createTile(19,
						currentLocation.getLongitude(),
						currentLocation.getLatitude()).getId();
				int injectEnergy = getBaseActivity().getLocationManager()
						.getMapModule().getUser().getCarryPower();

				mMainHomeFragment.getOutdoorServiceManage().getExplorationPresenter()
						.requestEnergyDeposit(injectId, injectEnergy, depositCallBack());
			} else {
				GeoUtils.showToast(getBaseActivity(),
						getResources().getString(R.string.nolocation));
			}

		}
	};

	final ResultCallback<EnergyDepositBaseModel> depositCallBack() {
		return new ResultCallback<EnergyDepositBaseModel>() {

			@Override
			public void onBack(EnergyDepositBaseModel result, int flag) {
				// A flag of -1 is a failed request and leaves the user unchanged.
				if (flag != -1) {
					result.getBaseEnergyChange().getBaseStoreMaxEnergy();
					int storeEnergy = result.getBaseEnergyChange()
							.getCurrentStoreEnergy();

					GmUser user = getBaseActivity().getLocationManager().getMapModule()
							.getUser();
					// Carry power and base storage both take the server's current values.
					user.setCarryPower(result.getPlayerEnergyChange()
							.getCurrentEnergy());
					user.setBaseStoreEnergy(storeEnergy);
					// Posting the updated user reaches onNetGmUser in this fragment, which redraws
					// the energy bar and other top info.
					EventBusHolder.getBus().post(user);
				}
			}

		};
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetGmUser(GmUser user) {
		setTopInfo(user);
	}

	/**
	 * The energy bar clamps negative carry power to 0. The level bar is updated only when
	 * upgradeExp is positive, so it never gets a max of 0. Organizations 1 and 2 choose the
	 * faction icon; any other value keeps the current background.
	 */
	private void setTopInfo(GmUser user) {
		energy_progressBar.setMax(user.getCarryMaxPower());
		energy_progressBar
				.setProgress(user.getCarryPower() < 0 ? 0 : user.getCarryPower());
		if (user.getUpgradeExp() > 0) {
			level_progressBar.setMax(user.getUpgradeExp());
			level_progressBar
					.setProgress(user.getCurrentExp() >= 0 ? user
							.getCurrentExp() : 0);
		}
		mCrystal.setText(handNumber(user.getCrystalNum()));
		mName.setText(user.getName());
		mLevel.setText("LV" + String.valueOf(user.getLevel()));
		if (user.getOrganization() == 1) {
			paixiIcon.setBackgroundResource(R.drawable.force2_1);
		} else if (user.getOrganization() == 2) {
			paixiIcon.setBackgroundResource(R.drawable.force1_1);
		}
		mPlayerInfoView.setplayerAttrInfo(user);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayerExp(PlayerExpChangeModel playerExp) {
		expChange.setText("+" + playerExp.getExpChange());
		// Stopping first restarts the fade from full opacity when gains arrive in quick
		// succession.
		stopShowAnimation(expChange);
		startShowAnimation(expChange);
	}

	/**
	 * Fades the view linearly from opaque to transparent over 3000 ms, once. Fill-after keeps it
	 * transparent at the end, even though its visibility stays VISIBLE until stopShowAnimation.
	 */
	private void startShowAnimation(View v) {
		if (v != null) {
			v.setVisibility(View.VISIBLE);
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(3000);
			anim.setFillAfter(true);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(0);
			anim.setRepeatMode(Animation.RESTART);
			v.startAnimation(anim);
		}
	}

	/**
	 * Counts below 10000 are shown as they are; larger ones are shown in units of ten thousand
	 * with two decimals: 12345 gives "1.23万". String.format uses the default locale, so the
	 * decimal separator can vary.
	 */
	private String handNumber(int crystalNum) {
		String resultNum = "";
		if (crystalNum < 10000) {
			resultNum = String.valueOf(crystalNum);
		} else {
			resultNum = String.format("%.2f", crystalNum / 10000.0);
			resultNum = resultNum + "万";
		}
		return resultNum;
	}

	/**
	 * Hides the view and clears its animation, so a view in the middle of a fade disappears at
	 * once.
	 */
	private void stopShowAnimation(View v) {
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
			v.clearAnimation();
		}
	}

	public MainHomeFragment getMainHomeFragment() {
		return mMainHomeFragment;
	}

	public void setMainHomeFragment(MainHomeFragment mMainHomeFragment) {
		this.mMainHomeFragment = mMainHomeFragment;
	}

	/**
	 * Does nothing until a base activity is attached or while the user is null. The hatred bar is
	 * rebuilt from the user's stored enmity value and coefficient.
	 */
	public void setPlayerInfo() {
		if (getBaseActivity() != null) {
			getBaseActivity().getLocationManager().getMapModule();
			GmUser user = getBaseActivity().getLocationManager().getMapModule()
					.getUser();
			if (user != null) {
				setHatredProgressBar(100, user.getEnmityValue(),
						checkAttackLevel(user.getEnmityCoefficient()));
				setTopInfo(user);
			}
		}
	}

	/**
	 * The mark is hidden again when the drawer is opened from this bar.
	 */
	public void setMarkIconVisible() {
		messageMarkIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the same organization-to-icon mapping as setTopInfo.
	 */
	public void setForceBackground(int organization) {
		if (organization == 1) {
			paixiIcon.setBackgroundResource(R.drawable.force2_1);
		} else if (organization == 2) {
			paixiIcon.setBackgroundResource(R.drawable.force1_1);
		}
	}
}
