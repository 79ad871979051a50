/*
 * Shows the game background explanation over the map as a single TypeTextView that is typed out,
 * with a next button, a force-join button and a locate button. loadUi turns off grid selection,
 * binds the views and listeners, starts typing the first text and attaches the zoom listener.
 * GameBackgroundClickListener then steps through the later texts using stepMsg.
 * GameBackgroundTypeListener reveals the text when typing starts and the next button when typing
 * ends.
 */
package com.lannetec.android.main.subfragment;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.MapStateListener;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.dialog.ForcesSelectDialog;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.guide.view.TypeTextView;

public class GameBackgroundFragment extends BaseFragment
{
    LinearLayout backgroungLayout1;
    RelativeLayout backgroungLayout2;
    
    private TextView title;
    TypeTextView explain;
    TextView nextStip;
    private View joinForce;
    private GridTapGesture mGridSelectControl;
    private View location;
    MapLannetec mMap;
    
    @Override
    public int getFramentResId()
    {
        return R.layout.game_background_layout;
    }

    @Override
    protected void loadUi()
    {
    	
        mGridSelectControl = ((GridSelectController)getBaseActivity().getLocationManager().getModule(GridSelectController.class))
                .getGridSelector();
        // This stops the grid selector from reacting to map taps or reporting them while this
        // screen is up.
        mGridSelectControl.setEnabled(false);
        mGridSelectControl.setListener(null);
        title = (TextView)findViewById(R.id.background_title);
        explain = (TypeTextView)findViewById(R.id.background_explain1);
        nextStip = (TextView)findViewById(R.id.next_stip);
        // Stays hidden until GameBackgroundTypeListener.onTypeOver reveals it.
        nextStip.setVisibility(View.GONE);
        joinForce = findViewById(R.id.selecte_force);
        location = findViewById(R.id.location);
        backgroungLayout1 = (LinearLayout)findViewById(R.id.backgroung_linelayout1);
        backgroungLayout2 = (RelativeLayout)findViewById(R.id.backgroung_layout2);
        
        backgroungLayout1.setVisibility(View.GONE);
        

        nextStip.setOnClickListener(mOnclickListener);
        joinForce.setOnClickListener(mOnclickListener);
        location.setOnClickListener(mOnclickListener);
        
        setBackgroundDescribe();
        
        mMap = getBaseActivity().getMap();
        mMap.setOnMapListener(mapListener);
    }
    
    
    private void setBackgroundDescribe()
    {
        Spanned style = Html.fromHtml(getString(R.string.background_title));
        title.setText(style);
        Spanned style1 = Html.fromHtml(getString(R.string.background_explain));
        // Starts invisible; GameBackgroundTypeListener.onTypeStart makes it visible once typing
        // begins.
        explain.setVisibility(View.INVISIBLE);
        explain.setText(style1);
        explain.start(20);
        explain.setOnTypeViewListener(new GameBackgroundTypeListener(this));
        
    }


    /**
     * Step counter for the next button. At 0 and 1, GameBackgroundClickListener retypes explain
     * with background_explain1 and then background_explain2, advancing the counter each time. From
     * 2 on, a press after typing ends swaps the layouts and opens GameExplainDialog.
     */
    int stepMsg = 0;
    private View.OnClickListener mOnclickListener = new GameBackgroundClickListener(this);
    
    final void selecteForceJoin()
    {
        ForcesSelectDialog dialog = new ForcesSelectDialog(getBaseActivity(),
                getBaseActivity());
        dialog.show();
        // The listener is set after show(). Its success() posts a GameBackgroundShowHomeTask to
        // the main thread.
        dialog.setListener(mjoinForceSuccessListener);
    }
    private ForcesSelectDialog.ForcesSelectListener mjoinForceSuccessListener = new GameBackgroundForceJoinListener(this);
    private MapStateListener mapListener = new GameBackgroundMapListener(this);


}
