/*
 * Runs the story intro over the map, typing each page of HTML text lines into a RecyclerView one
 * line at a time. loadUi turns off grid selection, wires the click, type, force-join and map
 * listeners, loads the first page and shows its first line. BackgroundStoryTypeListener calls
 * playOneText after each line finishes typing, and shows nextStip once icountTxt reaches
 * mDatas.size(). initData2 to initData4 swap in a later page and reset the counter.
 */
package com.lannetec.android.main.subfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lannetec.android.main.subfragment.adapter.GaBackExplAdapter;
import com.lannetec.android.main.subfragment.view.ForceStatisticalView;

import java.util.ArrayList;

public class BackgroundStoryFragment extends BaseFragment
{
    LinearLayout backgroungLayout1;
    RelativeLayout backgroungLayout2;
    
    private TextView title;
    RecyclerView mRecyclerView;
    GaBackExplAdapter mAdapter;
    /**
     * Lines of the current page; playOneText hands them to the adapter one at a time.
     */
    ArrayList<Spanned> mDatas = new ArrayList<Spanned>();
    TextView nextStip;
    private View joinForce;
    private View location;
    private GridTapGesture mGridSelectControl;
    /**
     * Index of the next mDatas line to show; it equals mDatas.size() once the whole page is shown.
     */
    int icountTxt = 0;
    
    MapLannetec mMap;
    ForceStatisticalView mForceStatisticalView;
    private TypeTextView.OnTypeViewListener mOnTypeViewListener = new BackgroundStoryTypeListener(this);
    
    @Override
    public int getFramentResId()
    {
        return R.layout.game_background_layout2;
    }

    @Override
    protected void loadUi()
    {
        mGridSelectControl = ((GridSelectController)getBaseActivity().getLocationManager().getModule(GridSelectController.class))
                .getGridSelector();
        // The grid selector neither reacts to taps nor reports them while this fragment is up.
        mGridSelectControl.setEnabled(false);
        mGridSelectControl.setListener(null);
        title = (TextView)findViewById(R.id.background_title);
        mRecyclerView = (RecyclerView)findViewById(R.id.background_explaintion_recyclerView);
        nextStip = (TextView)findViewById(R.id.next_stip);
        nextStip.setVisibility(View.GONE);
        joinForce = findViewById(R.id.selecte_force);
        location = findViewById(R.id.location);
        backgroungLayout1 = (LinearLayout)findViewById(R.id.backgroung_linelayout1);
        backgroungLayout2 = (RelativeLayout)findViewById(R.id.backgroung_layout2);
        mForceStatisticalView = new ForceStatisticalView(getBaseActivity(),findViewById(R.id.paixi_shili_layout), getBaseActivity());
        backgroungLayout1.setVisibility(View.GONE);

        nextStip.setOnClickListener(mOnclickListener);
        joinForce.setOnClickListener(mOnclickListener);
        location.setOnClickListener(mOnclickListener);

        initData1();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
                getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end lays the list out from the bottom, so each added line lands below
        // the earlier ones.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new GaBackExplAdapter(getBaseActivity(),mOnTypeViewListener);
        mRecyclerView.setAdapter(mAdapter);
        mMap = getBaseActivity().getMap();
        mMap.setOnMapListener(mapListener);
        Spanned style = Html.fromHtml(getString(R.string.background_title));
        title.setText(style);
        playOneText();
    }
    /**
     * Loads the four-line first page. It does not clear mDatas, so it relies on the list being
     * empty, as it is on a new fragment.
     */
    private void initData1()
    {
        icountTxt = 0;
        Spanned style0 = Html.fromHtml(getString(R.string.background_exp0));
        mDatas.add(style0);
        Spanned style1 = Html.fromHtml(getString(R.string.background_exp1));
        mDatas.add(style1);
        Spanned style2 = Html.fromHtml(getString(R.string.background_exp2));
        mDatas.add(style2);
        Spanned style3 = Html.fromHtml(getString(R.string.background_exp3));
        mDatas.add(style3);
    }
    /**
     * Replaces the page with two lines and rewinds icountTxt, so the next playOneText starts at
     * the first of them.
     */
    final void initData2()
    {
        icountTxt = 0;
        mDatas.clear();
        Spanned style4 = Html.fromHtml(getString(R.string.background_exp4));
        mDatas.add(style4);
        Spanned style5 = Html.fromHtml(getString(R.string.background_exp5));
        mDatas.add(style5);
    }

    final void initData3()
    {
        icountTxt = 0;
        mDatas.clear();
        Spanned style7 = Html.fromHtml(getString(R.string.background_exp7));
        mDatas.add(style7);
        Spanned style8 = Html.fromHtml(getString(R.string.background_exp8));
        mDatas.add(style8);
    }
    /**
     * Three-line page: icountTxt climbs to 1, 2 and then 3, and at 3 the type listener shows
     * nextStip.
     */
    final void initData4()
    {
        icountTxt = 0;
        mDatas.clear();
        Spanned style9 = Html.fromHtml(getString(R.string.background_exp9));
        mDatas.add(style9);
        Spanned style10 = Html.fromHtml(getString(R.string.background_exp10));
        mDatas.add(style10);
        Spanned style11 = Html.fromHtml(getString(R.string.background_exp11));
        mDatas.add(style11);
    }
    int stepMsg = 0;
    /**
     * Adds mDatas[icountTxt] to the adapter, then advances the index. A call with icountTxt equal
     * to mDatas.size() throws IndexOutOfBoundsException. The type listener avoids this by checking
     * the count first. For example, on the first page the calls show indices 0 to 3 and leave
     * icountTxt at 4.
     */
    final void playOneText(){
        mAdapter.addItemData(mDatas.get(icountTxt++));
    }
    private View.OnClickListener mOnclickListener = new BackgroundStoryClickListener(this);

    
    final void selecteForceJoin()
    {
        ForcesSelectDialog dialog = new ForcesSelectDialog(getBaseActivity(),
                getBaseActivity());
        dialog.show();
        // The listener is set after show(). Its success() posts a BackgroundStoryShowHomeTask to
        // the main thread.
        dialog.setListener(mjoinForceSuccessListener);
    }
    private ForcesSelectDialog.ForcesSelectListener mjoinForceSuccessListener = new BackgroundStoryForceJoinListener(this);
    private MapStateListener mapListener = new BackgroundStoryMapListener(this);


}
