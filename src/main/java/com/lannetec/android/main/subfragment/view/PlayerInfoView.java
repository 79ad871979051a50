/*
 * Fills a player attribute panel from a GmUser and controls whether its detail part is open. The
 * constructor calls loadUi, which looks up every child view once, creates the explanation popup
 * and gesture detector, and attaches the listeners. setplayerAttrInfo then writes the four header
 * totals and styles each bonus row as unlocked or locked. The CheckBox is the single open/closed
 * state: checking it disables grid selection on the home fragment and shows the detail layout, and
 * unchecking reverses that. packUp unchecks it, and an upward fling seen by the shared touch
 * listener calls packUp.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.subfragment.MainTopFragment;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

/**
 * View holder for the attribute panel; every view field below is null until loadUi runs.
 */
public class PlayerInfoView extends BaseViewHolder {

	/**
	 * Fragment used to reach the current user, the location manager and the home fragment's grid
	 * selection controls.
	 */
	MainTopFragment mMainTopFragment;
	/**
	 * Detail container shown while btn is checked and hidden with GONE otherwise; it also receives
	 * touches so a fling on it can close the panel.
	 */
	FrameLayout detailLayout;

	/**
	 * Header totals, filled by setplayerAttrInfo: fence4 shows attack add, fence3 the
	 * reduce-injury percent, fence2 the final reduce-injury value and fence1 the mf speed percent.
	 */
	private TextView fence4;
	private TextView fence3;
	private TextView fence2;
	private TextView fence1;

	/**
	 * Checked means the detail layout is open; all opening and closing goes through its
	 * checked-change listener.
	 */
	private CheckBox btn;

	/**
	 * Texts of the four pt rows; each one shows either a bonus value or a locked label.
	 */
	private TextView pt_text1;
	private TextView pt_text2;
	private TextView pt_text3;
	private TextView pt_text4;

	/**
	 * Icons paired with pt_text1..4; their alpha marks whether that bonus is active.
	 */
	private View pt_view1;
	private View pt_view2;
	private View pt_view3;
	private View pt_view4;

	/**
	 * Texts of the eight xy rows, filled the same way as the pt rows.
	 */
	private TextView xy_text1;
	private TextView xy_text2;
	private TextView xy_text3;
	private TextView xy_text4;
	private TextView xy_text5;
	private TextView xy_text6;
	private TextView xy_text7;
	private TextView xy_text8;

	private View xy_view1;
	private View xy_view2;
	private View xy_view3;
	private View xy_view4;
	private View xy_view5;
	private View xy_view6;
	private View xy_view7;
	private View xy_view8;

	/**
	 * Texts of the four ss tiles; only their colour changes, so the wording comes from the layout.
	 */
	private TextView ss_text1;
	private TextView ss_text2;
	private TextView ss_text3;
	private TextView ss_text4;

	/**
	 * Icons of the ss tiles; touching the matching ss_layout tile shows explanation types 1 to 4.
	 */
	private View ss_view1;
	private View ss_view2;
	private View ss_view3;
	private View ss_view4;

	/**
	 * Texts of the five cs tiles; touching the matching cs_layout tile shows explanation types 5
	 * to 9.
	 */
	private TextView cs_text1;
	private TextView cs_text2;
	private TextView cs_text3;
	private TextView cs_text4;
	private TextView cs_text5;

	private View cs_view1;
	private View cs_view2;
	private View cs_view3;
	private View cs_view4;
	private View cs_view5;

	/**
	 * Popup explaining a special tile; it is hidden in loadUi and shown only while a tile is held
	 * down.
	 */
	private HighAttrExplaView mHighAttrExplaView;
	/**
	 * Panel background, switched between two drawables as the detail layout opens and closes.
	 */
	LinearLayout background;

	public PlayerInfoView(Context context, View rootView,
			MainTopFragment mainTopFragment) {
		// Field initializers, including the three listener fields, run after super returns and
		// before the next lines, so they are set by the time loadUi attaches them.
		super(context, rootView);
		this.mMainTopFragment = mainTopFragment;
		loadUi();
	}

	/**
	 * Active icons draw at full opacity and inactive ones at half, so a locked row looks dimmed.
	 */
	private void setAttrIconBackground(boolean hasAttr, View view) {
		if(hasAttr)view.setAlpha(1.0f);
		else view.setAlpha(0.5f);
	}

	private void setAttrTextColor(boolean hasAttr, TextView textView) {
		// Picks one of two colour resources, matching the icon alpha that setInfo and the tile
		// code set for the same row.
		if (hasAttr)
			textView.setTextColor(getContext().getResources().getColor(
					R.color.has_attr_textcolor));
		else
			textView.setTextColor(getContext().getResources().getColor(
					R.color.no_attr_textcolor));
	}

	// Shows the explanation while pressed, hides it on release.
	final void setHighAttrExplaViewShowOrHide(int action, boolean isUnlock,
			int type) {
		// Any other action, such as ACTION_MOVE, leaves the popup as it is, so it stays visible
		// until the finger is lifted.
		if (action == MotionEvent.ACTION_DOWN) {
			mHighAttrExplaView.show(isUnlock, type);
		} else if (action == MotionEvent.ACTION_UP) {
			mHighAttrExplaView.hide();
		}
	}
	
	/**
	 * Styles one bonus row: it sets icon alpha, then the text, then the text colour, all from the
	 * same unlock flag.
	 */
	private void setInfo(boolean isUnlock, View iconView, TextView textView,String info){
		setAttrIconBackground(isUnlock, iconView);
		textView.setText(info);
		setAttrTextColor(isUnlock, textView);
	}
	
	/**
	 * Shared by detailLayout and the nine special tiles; it shows the explanation for a tile, then
	 * passes every event on to the gesture detector.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Unlock state is read from the user data on each touch event rather than cached, so
			// it reflects the user's current counts.
			GmUser tempUser = mMainTopFragment.getBaseActivity().getLocationManager().getMapModule()
					.getUser();

			// For special tiles, unlocked means the user's count for that item is above zero, the
			// same test setplayerAttrInfo uses to dim them.
			boolean isUnlock;

			// Each tile id maps to a type number from 1 to 9; for example, a press on ss_layout2
			// with an automatic counter of 0 calls show(false, 2). detailLayout matches no branch,
			// so its touches only reach the gesture detector.
			if (v.getId() == R.id.ss_layout1) {
				isUnlock = tempUser.getSuperMissile1() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 1);
			} else if (v.getId() == R.id.ss_layout2) {
				isUnlock = tempUser.getAutomaticCounter() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 2);
			} else if (v.getId() == R.id.ss_layout3) {
				isUnlock = tempUser.getStrengthenDecoy() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 3);
			} else if (v.getId() == R.id.ss_layout4) {
				isUnlock = tempUser.getStrengthenConnector() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 4);
			} else if (v.getId() == R.id.cs_layout1) {
				isUnlock = tempUser.getSuperMissile2() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 5);
			} else if (v.getId() == R.id.cs_layout2) {
				isUnlock = tempUser.getAutomaticMf() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 6);
			} else if (v.getId() == R.id.cs_layout3) {
				isUnlock = tempUser.getQuickBuildHub() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 7);
			} else if (v.getId() == R.id.cs_layout4) {
				isUnlock = tempUser.getSuperBomp() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 8);
			} else if (v.getId() == R.id.cs_layout5) {
				isUnlock = tempUser.getSuperShield() > 0 ? true : false;
				setHighAttrExplaViewShowOrHide(event.getAction(), isUnlock, 9);
			}

			// The detector's result is returned as this listener's result; because onDown returns
			// true, the ACTION_DOWN is consumed and the view keeps receiving the MOVE and UP
			// events that a fling needs.
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Created in loadUi; fed by mOnTouchListener.
	 */
	GestureDetector mGestureDetector;
	/**
	 * Vertical travel in pixels that a fling must exceed.
	 */
	int FLING_MIN_DISTANCE = 100;
	/**
	 * Vertical speed, in pixels per second as GestureDetector reports it, that a fling must
	 * exceed.
	 */
	int FLING_MIN_VELOCITY = 200;

	/**
	 * Only onDown and onFling do anything here; the other callbacks return false or are empty.
	 */
	private GestureDetector.OnGestureListener Gesturelistener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}


		// An upward fling collapses the detail panel.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Start Y minus end Y is positive only for an upward swipe; for example, a swipe from
			// y=500 to y=380 moving at 800 px/s gives 120 > 100 and 800 > 200, so the panel
			// closes, while a downward swipe gives a negative difference and is ignored.
			if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				packUp();
			}
			// Returning false leaves the fling unconsumed even when it closed the panel.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event is what lets the detector see the rest of the gesture.
			return true;
		}
	};

	@Override
	protected void loadUi() {
		// Runs once from the constructor; every field lookup and listener hookup happens here, so
		// the panel does nothing until this has run.
		background = (LinearLayout) findViewById(R.id.player_background);
		fence4 = (TextView) findViewById(R.id.sixin_num);
		fence3 = (TextView) findViewById(R.id.sanxin_num);
		fence2 = (TextView) findViewById(R.id.erxin_num);
		fence1 = (TextView) findViewById(R.id.yixin_num);
		btn = (CheckBox) findViewById(R.id.close_or_open);
		detailLayout = (FrameLayout) findViewById(R.id.detail_layout);

		pt_view1 = findViewById(R.id.pt_attr1);
		pt_text1 = (TextView) findViewById(R.id.pt_attr_text1);

		pt_view2 = findViewById(R.id.pt_attr2);
		pt_text2 = (TextView) findViewById(R.id.pt_attr_text2);

		pt_view3 = findViewById(R.id.pt_attr3);
		pt_text3 = (TextView) findViewById(R.id.pt_attr_text3);

		pt_view4 = findViewById(R.id.pt_attr4);
		pt_text4 = (TextView) findViewById(R.id.pt_attr_text4);

		xy_view1 = findViewById(R.id.xy_attr1);
		xy_text1 = (TextView) findViewById(R.id.xy_attr_text1);

		xy_view2 = findViewById(R.id.xy_attr2);
		xy_text2 = (TextView) findViewById(R.id.xy_attr_text2);

		xy_view3 = findViewById(R.id.xy_attr3);
		xy_text3 = (TextView) findViewById(R.id.xy_attr_text3);

		xy_view4 = findViewById(R.id.xy_attr4);
		xy_text4 = (TextView) findViewById(R.id.xy_attr_text4);

		xy_view5 = findViewById(R.id.xy_attr5);
		xy_text5 = (TextView) findViewById(R.id.xy_attr_text5);

		xy_view6 = findViewById(R.id.xy_attr6);
		xy_text6 = (TextView) findViewById(R.id.xy_attr_text6);

		xy_view7 = findViewById(R.id.xy_attr7);
		xy_text7 = (TextView) findViewById(R.id.xy_attr_text7);

		xy_view8 = findViewById(R.id.xy_attr8);
		xy_text8 = (TextView) findViewById(R.id.xy_attr_text8);

		ss_view1 = findViewById(R.id.ss_attr1);
		ss_text1 = (TextView) findViewById(R.id.ss_attr_text1);

		ss_view2 = findViewById(R.id.ss_attr2);
		ss_text2 = (TextView) findViewById(R.id.ss_attr_text2);

		ss_view3 = findViewById(R.id.ss_attr3);
		ss_text3 = (TextView) findViewById(R.id.ss_attr_text3);

		ss_view4 = findViewById(R.id.ss_attr4);
		ss_text4 = (TextView) findViewById(R.id.ss_attr_text4);

		cs_view1 = findViewById(R.id.cs_attr1);
		cs_text1 = (TextView) findViewById(R.id.cs_attr_text1);

		cs_view2 = findViewById(R.id.cs_attr2);
		cs_text2 = (TextView) findViewById(R.id.cs_attr_text2);

		cs_view3 = findViewById(R.id.cs_attr3);
		cs_text3 = (TextView) findViewById(R.id.cs_attr_text3);

		cs_view4 = findViewById(R.id.cs_attr4);
		cs_text4 = (TextView) findViewById(R.id.cs_attr_text4);

		cs_view5 = findViewById(R.id.cs_attr5);
		cs_text5 = (TextView) findViewById(R.id.cs_attr_text5);

		mHighAttrExplaView = new HighAttrExplaView(getContext(),
				findViewById(R.id.high_attr_layout));
		// Hidden at start so the popup appears only while a special tile is held down.
		mHighAttrExplaView.hide();

		// Registered before any programmatic toggle, so packIn and packUp always go through this
		// listener.
		btn.setOnCheckedChangeListener(listener);
		mGestureDetector = new GestureDetector(Gesturelistener);

		detailLayout.setOnTouchListener(mOnTouchListener);
		detailLayout.setLongClickable(true);

		findViewById(R.id.ss_layout1).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.ss_layout2).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.ss_layout3).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.ss_layout4).setOnTouchListener(mOnTouchListener);

		findViewById(R.id.cs_layout1).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.cs_layout2).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.cs_layout3).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.cs_layout4).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.cs_layout5).setOnTouchListener(mOnTouchListener);
	}

	/**
	 * The single place that opens or closes the detail layout and keeps grid selection in step
	 * with it.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The current tile is unselected before grid selection is disabled, so no
				// selection is left behind under the open panel.
				mMainTopFragment.getMainHomeFragment().getGridSelectListener().unSelectGrid(mMainTopFragment.getMainHomeFragment().getCurrentTile());
				mMainTopFragment.getMainHomeFragment().getGridSelectControl().setEnabled(false);
				background.setBackgroundResource(R.drawable.main_top_background7);
				detailLayout.setVisibility(View.VISIBLE);
			} else {
				// Closing turns grid selection back on but does not restore the tile that was
				// unselected on opening.
				mMainTopFragment.getMainHomeFragment().getGridSelectControl().setEnabled(true);
				background.setBackgroundResource(R.drawable.main_top_background3);
				detailLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Opens the panel; if it is already open, nothing happens and the listener does not run again.
	 */
	public void packIn() {
		if (!btn.isChecked()) {
			btn.setChecked(true);
		}
	}

	/**
	 * Closes the panel; called by an upward fling and open to outside callers.
	 */
	public void packUp() {
		if (btn.isChecked()) {
			btn.setChecked(false);
		}
	}

	/**
	 * Needs loadUi to have run. For pt and xy rows a bonus counts as active when it is non-zero,
	 * while special tiles need a count above zero.
	 */
	public void setplayerAttrInfo(GmUser user) {
		fence4.setText("+" + user.getAttackAdd());

		fence3.setText("+" + user.getReduceInjuryAddPer() + "%");

		fence2.setText("+" + user.getFinalReduceInjury());

		fence1.setText("+" + user.getMfSpeedAddPer() + "%");

		String text;
		
		// For example, a final reduce-injury value of 12 shows the pt_reduce_bonus label followed
		// by 12 at full opacity; a value of 0 shows the plain reduce_bonus label dimmed.
		if (user.getFinalReduceInjury() != 0) {
			text = getContext().getString(R.string.pt_reduce_bonus)
					+ user.getFinalReduceInjury();
			setInfo(true,pt_view1,pt_text1, text);
		} else {
			text = getContext().getString(R.string.reduce_bonus);
			setInfo(false,pt_view1,pt_text1, text);
		}

		if (user.getAttackAdd() != 0) {
			text = getContext().getString(R.string.pt_attack_bonus1)
					+ user.getAttackAdd();
			setInfo(true,pt_view2,pt_text2, text);
		} else {
			text = getContext().getString(R.string.missile_attack_bonus1);
			setInfo(false,pt_view2,pt_text2, text);
		}

		if (user.getAttackAddPer() != 0) {
			text = getContext().getString(R.string.pt_attack_bonus2)
					+ user.getAttackAddPer() + "%";
			setInfo(true,pt_view3,pt_text3, text);
		} else {
			text = getContext().getString(R.string.missile_attack_bonus2)
					;
			setInfo(false,pt_view3,pt_text3, text);
		}

		if (user.getReduceInjuryAddPer() != 0) {
			text = getContext().getString(R.string.pt_defence_bonus)
					+ user.getReduceInjuryAddPer() + "%";
			setInfo(true,pt_view4,pt_text4, text);
		} else {
			text = getContext().getString(R.string.defence_bonus);
			setInfo(false,pt_view4,pt_text4, text);
		}

		// The time bonus is divided by 1000 before the "s" suffix is added; if the getter returns
		// an integer type, 1500 shows as 1s.
		if (user.getFenceShieldTimeAdd() != 0) {
			text = getContext().getString(R.string.xy_defence_time_bonus)
					+ user.getFenceShieldTimeAdd() / 1000 + "s";
			setInfo(true,xy_view1,xy_text1, text);
		} else {
			text = getContext().getString(R.string.defence_time_bonus);
			setInfo(false,xy_view1,xy_text1, text);
		}

		if (user.getFenceShieldAddPer() != 0) {
			text = getContext().getString(R.string.xy_defence_fence_bonus)
					+ user.getFenceShieldAddPer() + "%";
			setInfo(true,xy_view2,xy_text2, text);
		} else {
			text = getContext().getString(R.string.defence_fence_bonus);
			setInfo(false,xy_view2,xy_text2, text);
		}

		if (user.getFenceLifeAdd() != 0) {
			text = getContext().getString(R.string.xy_life_up_limit_bonus)
					+ user.getFenceLifeAdd();
			setInfo(true,xy_view3,xy_text3, text);
		} else {
			text = getContext().getString(R.string.life_up_limit_bonus);
			setInfo(false,xy_view3,xy_text3, text);
		}

		if (user.getBuildSpeedAddPer() != 0) {
			text = getContext().getString(R.string.xy_build_time_bonus)
					+ user.getBuildSpeedAddPer() + "%";
			setInfo(true,xy_view4,xy_text4, text);
		} else {
			text = getContext().getString(R.string.build_time_bonus);
			setInfo(false,xy_view4,xy_text4, text);
		}

		if (user.getExpAddPer() != 0) {
			text = getContext().getString(R.string.xy_exp_bonus)
					+ user.getExpAddPer() + "%";
			setInfo(true,xy_view5,xy_text5, text);
		} else {
			text = getContext().getString(R.string.exp_bonus);
			setInfo(false,xy_view5,xy_text5, text);
		}

		// This is the same value that fence1 shows in the header.
		if (user.getMfSpeedAddPer() != 0) {
			text = getContext().getString(R.string.xy_speed_bonus)
					+ user.getMfSpeedAddPer() + "%";
			setInfo(true,xy_view6,xy_text6, text);
		} else {
			text = getContext().getString(R.string.speed_bonus);
			setInfo(false,xy_view6,xy_text6, text);
		}

		if (user.getMfProduceAddPer() != 0) {
			text = getContext().getString(R.string.xy_cry_up_limit_bonus)
					+ user.getMfProduceAddPer() + "%";
			setInfo(true,xy_view7,xy_text7, text);
		} else {
			text = getContext().getString(R.string.cry_up_limit_bonus);
			setInfo(false,xy_view7,xy_text7, text);
		}

		if (user.getDistanceAddPer() != 0) {
			text = getContext().getString(R.string.xy_range_bonus)
					+ user.getDistanceAddPer() + "%";
			setInfo(true,xy_view8,xy_text8, text);
		} else {
			text = getContext().getString(R.string.range_bonus);
			setInfo(false,xy_view8,xy_text8, text);
		}

		// Special tiles keep the text from their layout; only their alpha and colour change, and
		// these follow the same counts the touch listener reads for the explanation.
		if (user.getSuperMissile1() > 0) {
			setAttrIconBackground(true, ss_view1);
			setAttrTextColor(true, ss_text1);
		} else {
			setAttrIconBackground(false, ss_view1);
			setAttrTextColor(false, ss_text1);
		}

		if (user.getAutomaticCounter() > 0) {
			setAttrIconBackground(true, ss_view2);
			setAttrTextColor(true, ss_text2);
		} else {
			setAttrIconBackground(false, ss_view2);
			setAttrTextColor(false, ss_text2);
		}

		if (user.getStrengthenDecoy() > 0) {
			setAttrIconBackground(true, ss_view3);
			setAttrTextColor(true, ss_text3);
		} else {
			setAttrIconBackground(false, ss_view3);
			setAttrTextColor(false, ss_text3);
		}

		if (user.getStrengthenConnector() > 0) {
			setAttrIconBackground(true, ss_view4);
			setAttrTextColor(true, ss_text4);
		} else {
			setAttrIconBackground(false, ss_view4);
			setAttrTextColor(false, ss_text4);
		}

		if (user.getSuperMissile2() > 0) {
			setAttrIconBackground(true, cs_view1);
			setAttrTextColor(true, cs_text1);
		} else {
			setAttrIconBackground(false, cs_view1);
			setAttrTextColor(false, cs_text1);
		}

		if (user.getAutomaticMf() > 0) {
			setAttrIconBackground(true, cs_view2);
			setAttrTextColor(true, cs_text2);
		} else {
			setAttrIconBackground(false, cs_view2);
			setAttrTextColor(false, cs_text2);
		}

		if (user.getQuickBuildHub() > 0) {
			setAttrIconBackground(true, cs_view3);
			setAttrTextColor(true, cs_text3);
		} else {
			setAttrIconBackground(false, cs_view3);
			setAttrTextColor(false, cs_text3);
		}

		if (user.getSuperBomp() > 0) {
			setAttrIconBackground(true, cs_view4);
			setAttrTextColor(true, cs_text4);
		} else {
			setAttrIconBackground(false, cs_view4);
			setAttrTextColor(false, cs_text4);
		}

		if (user.getSuperShield() > 0) {
			setAttrIconBackground(true, cs_view5);
			setAttrTextColor(true, cs_text5);
		} else {
			setAttrIconBackground(false, cs_view5);
			setAttrTextColor(false, cs_text5);
		}
	}
}
