/*
 * Shows what a player gained: a four-column grid of props, plus energy, crystal and experience
 * lines. The constructor only stores the values. onCreate inflates the layout, fills the grid
 * through PropAdapter and formats the totals. Tapping a prop makes GainItemClickListener write its
 * name into propName, which is package-private for that reason. The context passed in must be a
 * BaseActivity, because the constructor casts it.
 */
package com.lannetec.android.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.dialog.adapter.PropAdapter;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;

import java.util.ArrayList;

public class PropGainDialog extends Dialog {

    /**
     * Starts as whatever the layout holds, and is replaced by a prop's name on each tap.
     */
    TextView propName;

    private RecyclerView propsList;
    private TextView energyView;
    private TextView crystalView;
    private TextView expView;

    private PropAdapter.OnItemClickListener itemClickListener = new GainItemClickListener(this);

    private BaseActivity activity;
    private PropAdapter adapter;
    /**
     * The list is handed to the adapter as the same reference, not a copy.
     */
    private ArrayList<Prop> props;
    private int energy, crystal, exp, energyBonus;

    public PropGainDialog(Context context, ArrayList<Prop> props,
                          int energy, int crystal, int exp, int energyBonus) {
        super(context, R.style.MissileCenterUpgradeDialog);
        // Throws ClassCastException if the context is not a BaseActivity.
        activity = (BaseActivity) context;
        this.props = props;
        this.energy = energy;
        this.crystal = crystal;
        this.exp = exp;
        this.energyBonus = energyBonus;
    }

    private void initViews() {
        propsList = findViewById(R.id.propsList_recyclerView);
        propName = findViewById(R.id.prop_name);
        energyView = findViewById(R.id.energy_change);
        crystalView = findViewById(R.id.crystal_change);
        expView = findViewById(R.id.exp_change);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        propsList.setLayoutManager(layoutManager);
        // The adapter only attaches click handlers while its listener is set, so the listener is
        // set here before any binding.
        adapter = new PropAdapter(activity);
        adapter.setOnItemClickListener(itemClickListener);
        propsList.setAdapter(adapter);

        // setProps notifies the adapter, so the grid fills now that the adapter is attached.
        adapter.setProps(props);
        updateGainTexts();
    }

    private void updateGainTexts() {
        // Energy is judged on the sum of base and bonus. For example, energy 0 with bonus 500
        // still shows, while a zero or negative sum hides the line.
        if (energy + energyBonus > 0) {
            energyView.setVisibility(View.VISIBLE);
            // The displayed figure is the total, not the base. For energy 10000 and bonus 2000,
            // formatWan receives 12000.
            String energyText = GeoUtils.formatWan(energy + energyBonus, 2);

            // A nonzero bonus picks the two-value template: the total, then the bonus formatted on
            // its own. A negative bonus also takes this path.
            if (energyBonus != 0) {
                String bonusText = GeoUtils.formatWan(energyBonus, 2);
                String text = String.format(getContext().getString(R.string.energy_x_html2), energyText, bonusText);
                // The string resources carry HTML markup, so the filled text is parsed rather than
                // shown raw.
                energyView.setText(Html.fromHtml(text));
            } else {
                String text = String.format(getContext().getString(R.string.energy_x_html1), energyText);
                energyView.setText(Html.fromHtml(text));
            }
        } else {
            energyView.setVisibility(View.GONE);
        }

        // Crystal and experience each show only when positive and are formatted the same way, with
        // a single value.
        if (crystal > 0) {
            crystalView.setVisibility(View.VISIBLE);
            String crystalText = GeoUtils.formatWan(crystal, 2);
            String text = String.format(getContext().getString(R.string.crystal_x_html), crystalText);
            crystalView.setText(Html.fromHtml(text));
        } else {
            crystalView.setVisibility(View.GONE);
        }

        if (exp > 0) {
            expView.setVisibility(View.VISIBLE);
            String expText = GeoUtils.formatWan(exp, 2);
            String text = String.format(getContext().getString(R.string.exp_x_html), expText);
            expView.setText(Html.fromHtml(text));
        } else {
            expView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_gain_props_layout);
        initViews();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
