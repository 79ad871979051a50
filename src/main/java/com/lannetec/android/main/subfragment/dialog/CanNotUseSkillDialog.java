/*
 * Shows a cancelable dialog whose only dynamic content is the title text given to the constructor,
 * written into the skill_name view once onCreate has inflated the layout.
 */
package com.lannetec.android.main.subfragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lannetec.android.R;

public class CanNotUseSkillDialog extends Dialog {


    private String mTitleText;
    private TextView skillName;

    public CanNotUseSkillDialog(Context context,String mTitleText) {
        super(context, R.style.MissileCenterUpgradeDialog);
        this.mTitleText = mTitleText;
    }


    /**
     * Must run after setContentView, otherwise findViewById returns null and setText throws.
     */
    private void loadUi() {
        skillName = (TextView) findViewById(R.id.skill_name);

        skillName.setText(mTitleText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cannot_use_skill_dialog_layout);
        loadUi();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
