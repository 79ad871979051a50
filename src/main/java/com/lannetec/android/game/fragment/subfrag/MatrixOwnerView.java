/*
 * Shows which side owns a grid. setTextStyle sets subString as the text and colours a range of it
 * in the guide or resistance colour. The range starts at index 5 and is as long as gridOwner, so
 * subString must hold the owner name at that offset.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.BaseViewHolder;

public class MatrixOwnerView extends BaseViewHolder {
    private TextView text;

    private BaseActivity baseActivity;

    public MatrixOwnerView(Context context, View view, BaseActivity baseActivity) {
        super(context, view);
        this.baseActivity = baseActivity;
        loadUi();
    }

    public void hide() {
        getBaseView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadUi() {
        text = (TextView) findViewById(R.id.juzhen_ower);
    }

    public void setTextStyle(String gridOwner, String subString, int ownerType) {
        SpannableStringBuilder textString1 = new SpannableStringBuilder(gridOwner);
        SpannableStringBuilder textString2 = new SpannableStringBuilder(subString);

        // Both spans are built, but at most one is applied.
        ForegroundColorSpan guide = new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.guide_pie));
        ForegroundColorSpan resistance = new ForegroundColorSpan(baseActivity.getResources().getColor(
                R.color.resistance_pie));
        if (ownerType == 2) {
            // For owner "Tom", characters 5 to 7 are coloured. If subString is shorter than 5 plus
            // the owner name's length, setSpan throws. An ownerType other than 1 or 2 leaves the
            // text uncoloured.
            textString2.setSpan(guide, 5, 5 + textString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (ownerType == 1) {
            textString2.setSpan(resistance, 5, 5 + textString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(textString2);
    }

    public void show() {
        getBaseView().setVisibility(View.VISIBLE);
    }
}
