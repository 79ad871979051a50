/*
 * Shows a player's props in a grid dialog so one can be picked and placed, reporting the choice
 * and a count to a PlaceListener. newInstance stores the list in a static field that onViewCreated
 * loads into a TreasureAdapter, so the list must be given before the view is built; a later
 * newInstance call replaces the list for any dialog built after it. The helper listener classes
 * read and write this dialog's package-private fields directly.
 */
package com.lannetec.android.game.treasure;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.dialog.PropAmountDialog;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseActivity;

import java.util.List;

public class TreasureDialog extends DialogFragment {
	
	private String label = "Monster";

    private static List<Prop> sharedItems;

    /**
     * Values 1 to 5 each pick a reason text, 5 also hides the use button, and 1, 2 and 4 decide
     * which props a long press may place.
     */
    int placeType;

	
	// declares UI component and Adapter
	private GridView treasureGrid;
	TreasureAdapter adapter;

    /******* UI *******/
	
	TextView nameView, descriptionView;
	private TextView reasonView;
    private Button useButton;
	private View cancelView;

    /**
     * Set by a tap on a filled slot and placed with count 1 by the use button; it stays null until
     * such a tap.
     */
    Prop selectedItem;

    PlaceListener placeListener;


    private BaseActivity activity; // for TreasureAdapter the loadBitmap method

	/**
	 * Each helper is constructed with this dialog, which is how it reaches the fields above.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	PropAmountDialog.Listener useCallback = new PropPlaceCallback(this);
	
	
	public interface PlaceListener {
	    void placeProp(Prop prop, int count);
    }

	public static TreasureDialog newInstance(List<Prop> items,
                                             PlaceListener placeListener, BaseActivity activity, int placeType) {
        sharedItems = items;
	    return new TreasureDialog(placeListener, activity, placeType);
	}
	
	public TreasureDialog(PlaceListener listener, BaseActivity activity, int placeType) {
	    this.placeListener = listener;
		this.activity = activity;
        this.placeType = placeType;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run in onCreate, before the dialog window is built, for the frameless style to take
		// effect.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PlayerTreasureDialogStyle);

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.player_treasure_layout, container);

        return view;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
		
		// initializes UI component
		treasureGrid = view.findViewById(R.id.player_treasure_grid);
		nameView = view.findViewById(R.id.daoju_name);
		descriptionView = view.findViewById(R.id.daoju_miaoshu);
        useButton = view.findViewById(R.id.shiyong);

		cancelView = view.findViewById(R.id.cancel_player_treasure);
		// set button listener
		cancelView.setOnClickListener(clickListener);

        // set treasure_GridView listener
        treasureGrid.setOnItemClickListener(itemClickListener);
        treasureGrid.setOnItemLongClickListener(itemLongClickListener);

		// set button listener
        useButton.setOnClickListener(clickListener);
        // Built after the listeners are attached but before setItems, which needs both the adapter
        // and the list stored by newInstance.
        adapter = new TreasureAdapter(activity, treasureGrid);

        treasureGrid.setAdapter(adapter);

        adapter.setItems(sharedItems);

		reasonView = (TextView) view.findViewById(R.id.operation_reason);
		// A place type outside 1 to 5 leaves the reason text as the layout sets it and keeps the
		// use button visible.
		if (placeType == 1) {
            reasonView.setText(getResources().getString(R.string.place_normal_prop));

        } else if (placeType == 2) {    // 增高
            reasonView.setText(getResources().getString(R.string.place_heighten_prop));

        } else if (placeType == 3) {

            reasonView.setText(getResources().getString(R.string.place_fence));

        } else if (placeType == 4) {

            reasonView.setText(getResources().getString(R.string.place_mine));

        } else if (placeType == 5) {
            // Without the use button, a tap still selects a prop but nothing can be placed from
            // this dialog.
            useButton.setVisibility(View.GONE);
            reasonView.setText("");
        }
	}
}
