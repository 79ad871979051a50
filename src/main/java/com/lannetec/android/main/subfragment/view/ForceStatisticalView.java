/*
 * Switches the map's cluster statistics between two data filters, chosen by a pair of radio
 * buttons. On load, the button matching the user's organization id (1 or 2) is preselected. Any
 * other id leaves both unchecked and applies no filter. Each selection runs tongji, which reads a
 * JSON asset to get a renderer name and a layer filter. tongji then applies both to the cluster
 * texture layer and the cluster render layer held by MapLayers.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.grid.level.LevelSelector;
import com.android.igetu.map.tile.NetTextureLayer;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.base.BaseViewHolder;

public class ForceStatisticalView extends BaseViewHolder {

	RadioButton dikangRadioButton;
	private RadioButton yindaoRadioButton;
	private RadioGroup mRadioGroup;
	private BaseActivity baseactivity;
	private MapLayers mLayerMagr;
	private int type;
	public ForceStatisticalView(Context context, View baseView,BaseActivity baseactivity) {
		super(context, baseView);
		// baseactivity must be assigned before loadUi, which uses it to reach the location manager
		// and settings.
		this.baseactivity = baseactivity;
		loadUi();
	}
	
	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The yindao button is matched by its resource id and the dikang button by getId().
			// Any other checked id does nothing.
			if (checkedId==R.id.yindao_radion) {
				tongji("yindaopai");
			}else if (checkedId==dikangRadioButton.getId()) {
				tongji("dikangpai");
			}
		}
	};

	final void tongji(String jsonName){
		// The asset is read and parsed again on every call. jsonName must be a top-level key of
		// the file, with "rendername" and "where" entries.
		String filerStr = baseactivity.getSettings().readAsset("clusterdatafilter.json");
		JSONObject object = JSON.parseObject(filerStr);
		NetTextureLayer mClusterTextureLayer = mLayerMagr.getClusterLayer();
		String rendername = object.getJSONObject(jsonName).getString("rendername");
		String filename = object.getJSONObject(jsonName).getString("where");
		LevelSelector selector = mLayerMagr.getStyleManager().loadClusterRender(rendername);
		// The same selector and layer name go to both cluster layers so that the texture and
		// render layers stay consistent.
		mClusterTextureLayer.setDataSource(selector);
		mClusterTextureLayer.setLayerName(filename);
		mLayerMagr.getClusterRenderLayer().setDataSource(selector);
		mLayerMagr.getClusterRenderLayer().setLayerName(filename);
		
	}
	
	public void hideForceStatisticalView(){
		getBaseView().setVisibility(View.INVISIBLE);
	}
	
	public void showForceStatisticalView(){
		getBaseView().setVisibility(View.VISIBLE);
	}
	@Override
	protected void loadUi() {
		mLayerMagr = baseactivity.getLocationManager().getDataModule();
		mRadioGroup = (RadioGroup) findViewById(R.id.rai_grop);
		yindaoRadioButton = (RadioButton)findViewById(R.id.yindao_radion);
		dikangRadioButton = (RadioButton)findViewById(R.id.dikang_radion);
		// The listener is attached before the organization-based preselection below runs.
		mRadioGroup.setOnCheckedChangeListener(listener);
		int organizationId = baseactivity.getLocationManager().getMapModule().getUser().getOrganization();
		if (organizationId == 1) {
			dikangRadioButton.setChecked(true);
			tongji("dikangpai");
		}else if(organizationId == 2){
			yindaoRadioButton.setChecked(true);
			tongji("yindaopai");
		}
	}

}
