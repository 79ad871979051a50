/*
 * Lets the player pick a craftable prop from a horizontal list, choose how many to make, and
 * submit the request to the panel view that opened the dialog. The list comes from the activity's
 * settings. Clicking an entry stores it in syntheticProp, colors its name by quality, caps the
 * amount picker at what the inventory allows, and shows the first material's icon and counts.
 * Amount changes refresh the count text and enable submission only for a non-zero amount. Both the
 * count text and the submit click read syntheticProp, so an entry must be picked first.
 */
package com.lannetec.android.main.subfragment.gird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.synthesisFactory.SyntheticMaterialsModel;
import com.lannetec.android.main.model.synthesisFactory.SyntheticPropModel;
import com.lannetec.android.main.subfragment.gird.adapter.SyntheticPropAdapter;
import com.lannetec.android.main.subfragment.gird.panelview.SynthesisFactoryPanelView;
import com.widget.widgetcollection.AmountView;
import com.widget.widgetcollection.NoFuzzyRecycler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PropsSyntheticDialog extends Dialog {
	private BaseActivity baseActivity;
	private SyntheticPropAdapter mAdapter;
	SynthesisFactoryPanelView mSynthesisFactoryPanelView;

	private List<SyntheticPropModel> syntheticPropDatas = new ArrayList<>();

	SyntheticPropModel syntheticProp;
	private ImageView materialIcon;
	TextView propName, synthetic;
	private TextView materialNum;
	AmountView mAmountView;

	public PropsSyntheticDialog(Context context, BaseActivity baseActivity,
			SynthesisFactoryPanelView mSynthesisFactoryPanelView) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.baseActivity = baseActivity;
		this.mSynthesisFactoryPanelView = mSynthesisFactoryPanelView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.props_synthetic_layout);
		loadUi();
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	private NoFuzzyRecycler recyclerView;

	private void loadUi() {
		recyclerView = (NoFuzzyRecycler) findViewById(R.id.props_recyclerView);
		mAmountView = (AmountView) findViewById(R.id.amountView);
		propName = (TextView) findViewById(R.id.synthetic_prop_name);
		materialIcon = (ImageView) findViewById(R.id.material_icon1);
		materialNum = (TextView) findViewById(R.id.material_num1);
		synthetic = (TextView) findViewById(R.id.synthetic_prop);
		// Stays disabled until the amount listener reports a non-zero amount.
		synthetic.setEnabled(false);
		synthetic.setOnClickListener(mClickListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false));
		mAdapter = new SyntheticPropAdapter(getContext(), baseActivity);
		mAdapter.setOnItemClickLitener(mOnItemClickLitener);
		recyclerView.setAdapter(mAdapter);

		syntheticPropDatas = baseActivity.getSettings().getSyntheticProps();
		mAdapter.setItemData(syntheticPropDatas);
		mAmountView.setOnAmountChangeListener(amountChangeListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.synthetic_prop) {
				// Sends the selected recipe's equation with the chosen count. The dialog closes
				// right after, so the panel view handles the outcome.
				mSynthesisFactoryPanelView.sendSynthesisRequest(
						syntheticProp.getEquation(), mAmountView.getCurAmount());
				PropsSyntheticDialog.this.dismiss();

			}
		}
	};
	private SyntheticPropAdapter.OnItemClickLitener mOnItemClickLitener = new SyntheticPropAdapter.OnItemClickLitener() {
		@Override
		public void onItemClick(SyntheticPropModel model) {
			syntheticProp = model;
			propName.setText(model.getName());
			// Qualities 2 to 5 each get their own color. Any other quality keeps the text's
			// current color, which may be left over from an earlier selection.
			if (model.getQuality() == 2) {
				propName.setTextColor(getContext().getResources().getColor(
						R.color.two_star_robot_color));
			} else if (model.getQuality() == 3) {
				propName.setTextColor(getContext().getResources().getColor(
						R.color.three_star_robot_color));
			} else if (model.getQuality() == 4) {
				propName.setTextColor(getContext().getResources().getColor(
						R.color.four_star_robot_color));
			} else if (model.getQuality() == 5) {
				propName.setTextColor(getContext().getResources().getColor(
						R.color.five_star_robot_color));
			}

			int maxNum = calculateSyntheticMaxNumberById(model.getMaterials());
			mAmountView.setMaxAmount(maxNum);
			String icon = model.getMaterials().get(0).getIcons();
			// The computed maximum is passed as the display amount, so a maximum of 0 shows the
			// owned count in red rather than a multiple.
			setMaterialInfo(icon, maxNum);
		}
	};

	/**
	 * Returns how many times the recipe can be made. For each material it divides the owned count
	 * by the required count (integer division), then takes the smallest quotient. For example,
	 * needing 3 of one material with 10 owned and 2 of another with 5 owned gives 3 and 2, so the
	 * result is 2. An empty list gives 0, and a required count of 0 throws ArithmeticException.
	 */
	final int calculateSyntheticMaxNumberById(List<SyntheticMaterialsModel> list) {
		PlayerInventory bag = baseActivity.getLocationManager().getMapModule().getPlayerData();

		List<Integer> others = new ArrayList<Integer>();
		for (SyntheticMaterialsModel model : list) {
			int num = model.getNum();
			others.add(getPlayerPropsNumByModelId(bag, model.getModelId()) / num);
		}
		Collections.sort(others);
		return others.size() == 0 ? 0 : others.get(0);
	}

	private int getPlayerPropsNumByModelId(PlayerInventory bag, String id) {
		int ownNum = 0;
		String[] modelIds = { id };
		// Adds up the overlap counts of every prop returned for this id, so several stacks count
		// together.
		List<Prop> equipments = bag.findItemsByName(modelIds);
		for (Prop equipment : equipments) {
			ownNum += equipment.getOverlapNum();
		}
		return ownNum;
	}

	private AmountView.OnAmountChangeListener amountChangeListener = new AmountView.OnAmountChangeListener() {

		@Override
		public void onAmountChange(int amount) {
			setMaterialInfo(null, amount);
			if (amount == 0) {
				synthetic.setEnabled(false);
			} else {
				synthetic.setEnabled(true);
			}

		}
	};
	final void setMaterialInfo(String icon, int amount) {
		int propNum = getPlayerPropsNumByModelId(baseActivity.getLocationManager().getMapModule().getPlayerData(),
						syntheticProp.getMaterials().get(0).getModelId());
		// Amount changes pass a null icon, so the bitmap set on selection stays in place.
		if (icon != null) {
			Bitmap bitmap = baseActivity.loadBitmap("propsicon/" + icon + ".png");
			materialIcon.setImageBitmap(bitmap);
		}
		// Below 1, the text shows owned/required with the owned digits in red; for example, 7
		// owned and 3 required gives "7/3" with "7" red. Otherwise it shows required times amount
		// over required; for example, amount 4 gives "12/3". Only the first material is ever
		// displayed.
		if (amount < 1) {
			setTextDescribe(String.valueOf(propNum).length(), propNum + "/" + syntheticProp.getMaterials().get(0).getNum(), materialNum);
		} else {
			materialNum.setText(syntheticProp.getMaterials().get(0).getNum()
							* amount + "/" + syntheticProp.getMaterials().get(0).getNum());
		}
	}

	private void setTextDescribe(int length, String text, TextView mText) {
		SpannableString mSpannableString = new SpannableString(text);
		// Colors the characters from 0 up to length, so callers pass the length of the leading
		// number to tint only that part.
		mSpannableString.setSpan(new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.red)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mText.setText(mSpannableString);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
