/*
 * Shows a dialog for upgrading a missile center from a given level, filled from the game data JSON
 * held by the activity's settings. onCreate inflates the layout, and loadUi then binds the views
 * and runs checkMissileCenterUpgradeConditions. That method reads the current level's upgrade time
 * and the next level's costs, unlock level, distance and attack. setUpgradeConditions compares
 * those costs with the user's stored energy, crystals and level, colors the resource icons, and
 * enables or disables confirm. Cancel only dismisses, while confirm calls the caller's
 * OnConfirmClickListener and then dismisses.
 */
package com.lannetec.android.main.subfragment.gird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.TimeUtils;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

public class UpgradeMissileCenterDialog extends Dialog {

    private View upgrade_state_icon;
    private TextView upgrade_time;

    private View upgrade_energy_icon;
    private TextView upgrade_energy_num;

    private View upgrade_crystal_icon;
    private TextView upgrade_crystal_num;

    private TextView range;
    private TextView attack;
    private TextView cencel;
    private TextView confirm;
    /**
     * Highest center level with data; a dialog opened at this level takes the full-level branch
     * and never enables confirm.
     */
    private int MaxMissileCenterLevel = 12;

    private MainHomeFragment mMainHomeFragment;
    /**
     * Center level passed by the caller; it picks which level_N entries are read and also gates
     * confirm in setUpgradeConditions.
     */
    private int level;
    /**
     * May be null; the confirm click checks it before calling.
     */
    OnConfirmClickListener mOnConfirmClickListener;
    /**
     * @param level 当前导弹中心等级
     */
    public UpgradeMissileCenterDialog(Context context, MainHomeFragment fragment, int level, OnConfirmClickListener mOnConfirmClickListener) {
        super(context, R.style.MissileCenterUpgradeDialog);

        this.mMainHomeFragment = fragment;
        this.level = level;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadUi, because every findViewById there searches this
        // content view.
        setContentView(R.layout.missile_center_upgrade_dialog);

        loadUi();

        // Touching outside is ignored, but the back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void loadUi() {
        upgrade_state_icon = findViewById(R.id.upgrade_state_icon);
        upgrade_time = (TextView) findViewById(R.id.upgrade_state_describe);

        upgrade_energy_icon = findViewById(R.id.upgrade_missile_energy_icon);
        upgrade_energy_num = (TextView) findViewById(R.id.upgrade_missile_energy_icon_num);

        upgrade_crystal_icon = findViewById(R.id.upgrade_missile_crystal_icon);
        upgrade_crystal_num = (TextView) findViewById(R.id.upgrade_missile_crystal_icon_num);

        range = (TextView) findViewById(R.id.range);
        attack = (TextView) findViewById(R.id.attack);

        cencel = (TextView) findViewById(R.id.cencel_center_upgrade);
        confirm = (TextView) findViewById(R.id.confirm_center_upgrade);
        // Both buttons share one listener that dispatches on the view id.
        cencel.setOnClickListener(mOncilckListener);
        confirm.setOnClickListener(mOncilckListener);

        // Runs last because it writes into the views bound above.
        checkMissileCenterUpgradeConditions(level);

    }

    private void checkMissileCenterUpgradeConditions(int mCenterLevel) {
        int upCrystal;
        int needEnergy;
        int openLevel;
        int dis;
        int att;

        // With no game data loaded nothing is filled in, so texts, icons and the confirm state
        // stay as the layout defines them.
        if(mMainHomeFragment.getBaseActivity().getSettings().getGameData() != null) {
            JSONObject jsonObject = mMainHomeFragment.getBaseActivity().getSettings().getGameData();
            //导弹中心每级的距离和攻击数据
            dis = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + mCenterLevel).getIntValue("distance");
            att = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + mCenterLevel).getIntValue("attack");
            // The upgrade time comes from the current level's entry, while the costs below come
            // from the next level's entry.
            int time = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + mCenterLevel).getIntValue("upgradeTime");
            upgrade_time.setText(TimeUtils.formatShortDuration(time));

            //如果等级范围正确
            int showLevel = mCenterLevel + 1;
            // showLevel is the level the upgrade would reach; e.g. level 11 reads level_12 and
            // shows its values, while level 12 gives 13, above the maximum, so the full-level
            // branch runs.
            if(showLevel <= MaxMissileCenterLevel) {
                needEnergy = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + showLevel).getIntValue("upgradeEnergyNum");
                upCrystal = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + showLevel).getIntValue("upgradeCrystalNum");
                openLevel = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + showLevel).getIntValue("openLevel");
                // Distance and attack are replaced with the next level's values, so the panel
                // previews what the upgrade gives.
                dis = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + showLevel).getIntValue("distance");
                att = jsonObject.getJSONObject("missileCenter").getJSONObject("level_" + showLevel).getIntValue("attack");
                // Sets the cost texts, icon states and confirm state from the user's current
                // resources.
                setUpgradeConditions(needEnergy, upCrystal, openLevel);
                range.setText(setBaseDescribe(getContext().getResources().getString(R.string.base_range) + ":" + dis));
                attack.setText(setBaseDescribe(getContext().getResources().getString(R.string.base_attack) + ":" + att));
            }else{
                //满级
                range.setText(setBaseDescribe(getContext().getResources().getString(R.string.base_range) + ":" + getContext().getResources().getString(R.string.haveMaxLevel)));
                attack.setText(setBaseDescribe(getContext().getResources().getString(R.string.base_attack) + ":" + getContext().getResources().getString(R.string.haveMaxLevel)));
                upgrade_energy_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                upgrade_crystal_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                // At full level both icons use the available drawables, and confirm gets the same
                // grey color and disabled state used when requirements fail.
                upgrade_energy_icon.setBackgroundResource(R.drawable.energy_available);
                upgrade_crystal_icon.setBackgroundResource(R.drawable.crystal_available);
                confirm.setTextColor(Color.rgb(67, 90, 103));
                confirm.setEnabled(false);
            }

        }

    }

    /**
     * Wraps a label such as "range:value" and colors its first four characters with R.color.withe,
     * read from the fragment's activity, leaving the rest in the TextView's own color.
     */
    private SpannableString setBaseDescribe(String describe){
        SpannableString sp = new SpannableString(describe);
        BaseActivity activity = mMainHomeFragment.getBaseActivity();
        sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.withe)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Each requirement passes when the user has at least the needed amount; e.g. 600 energy
     * against a need of 600 passes, 599 fails and shows the disable icon.
     */
    private void setUpgradeConditions(int needEnergy, int needCrystal, int needLevel){
        GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();

        int energy = user.getBaseStoreEnergy();
        int crystal = user.getCrystalNum();
        // This local shadows the field; the center level check below uses this.level instead.
        int level = user.getLevel();

        upgrade_energy_num.setText(String.valueOf(needEnergy));
        upgrade_crystal_num.setText(String.valueOf(needCrystal));

        boolean energyNum = false;
        boolean crystalNum = false;
        boolean levelNum = false;
        if(energy >= needEnergy) {
            upgrade_energy_icon.setBackgroundResource(R.drawable.energy_available);
            energyNum = true;
        }
        else {
            upgrade_energy_icon.setBackgroundResource(R.drawable.energy_disable);
            energyNum = false;
        }

        if(crystal >= needCrystal) {
            upgrade_crystal_icon.setBackgroundResource(R.drawable.crystal_available);
            crystalNum = true;
        }
        else {
            upgrade_crystal_icon.setBackgroundResource(R.drawable.crystal_disable);
            crystalNum = false;
        }

        if(level >= needLevel) {
            levelNum = true;
        }
        else {
            levelNum = false;
        }

        // Confirm is enabled only when energy, crystals and user level all pass and the center is
        // below the maximum; any single failure greys it out.
        if(energyNum && crystalNum && levelNum && (this.level < MaxMissileCenterLevel)) {
            confirm.setTextColor(Color.rgb(255, 255, 255));
            confirm.setEnabled(true);
        }
        else {
            confirm.setTextColor(Color.rgb(67, 90, 103));
            confirm.setEnabled(false);
        }
    }

    private View.OnClickListener mOncilckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.cencel_center_upgrade){
                UpgradeMissileCenterDialog.this.dismiss();
            }else if(v.getId() == R.id.confirm_center_upgrade){
                // The listener runs before dismiss, and the dialog is dismissed even when no
                // listener was given.
                if(mOnConfirmClickListener != null)
                	mOnConfirmClickListener.onclick();
                UpgradeMissileCenterDialog.this.dismiss();
            }

        }
    };

    /**
     * Callback for a confirmed upgrade; it carries no arguments, so the caller has to know which
     * center it opened the dialog for.
     */
    public interface OnConfirmClickListener{
        public void onclick();
    }
}
