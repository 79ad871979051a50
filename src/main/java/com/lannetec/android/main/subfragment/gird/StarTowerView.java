/*
 * Shows a star tower building's name, level and description. A seek bar sets the attack scale on
 * the shared LaserTowerService. loadUi reads the current scale and turns it into a bar position.
 * Releasing the bar turns the position back into a scale and writes it to the service.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.text.Html;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.LaserTowerService;
import com.lannetec.android.main.model.GirdInfoModel;

/**
 * 星能塔
 */
public class StarTowerView extends BaseViewHolder {

    private TextView buildName;

    private TextView buildLevel;

    private TextView buildDescribe;

    private SeekBar seekBar;

    private OneselfBuildingGirdFragment mBuildingGirdFragment;

    LaserTowerService mLaserTowerManage;

    TextView value;

    /**
     * Sets the size of one bar step: progress p stands for a scale of (p + 1) / 10.
     */
    int PARAMETER = 10;

    public StarTowerView(Context context, OneselfBuildingGirdFragment mBuildingGirdFragment) {
        super(context, R.layout.star_tower_view_layout);
        this.mBuildingGirdFragment = mBuildingGirdFragment;
        loadUi();
    }

    @Override
    protected void loadUi() {
        buildName = (TextView) findViewById(R.id.st_build_name);
        buildLevel = (TextView) findViewById(R.id.st_build_level);
        seekBar = (SeekBar) findViewById(R.id.xnt_seekbar);
        value = (TextView) findViewById(R.id.fz_value);
        buildDescribe = (TextView) findViewById(R.id.st_build_describe);
        mLaserTowerManage = (LaserTowerService) mBuildingGirdFragment.getBaseActivity().getLocationManager().getModule(LaserTowerService.class);
        seekBar.setOnSeekBarChangeListener(seekbarChangeListener);
        // For example, a scale of 0.5 gives position 5, the text 50%, and progress 4.
        int position = (int) (mLaserTowerManage.getAttackScale()*PARAMETER);
        value.setText(position * PARAMETER + "%");
        // progress p stands for a scale of (p + 1) / PARAMETER
        seekBar.setProgress(position - 1);
    }

    private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress 4 gives (4 + 1) / 10 = 0.5, which is written as the scale and shown as 50%.
            // The scale is set only when the bar is released, not while it is dragged.
            float distance = (float)(seekBar.getProgress()+1)/PARAMETER;
            mLaserTowerManage.setAttackScale(distance);
            value.setText((int)(distance*100) + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {

        }
    };


    public void setBuildInfo(GirdInfoModel build) {
        buildDescribe.setText(Html.fromHtml(build.getBuildDes()));
        // The description is always set, but the name and level are filled only when the building
        // type is 18.
        if(build.getFenceInfo().getBuildingType() == 18){
            buildName.setText(build.getLaserTowerInfo().getName());
            buildLevel.setText("LV" + build.getLaserTowerInfo().getLevel());
        }
    }
}
