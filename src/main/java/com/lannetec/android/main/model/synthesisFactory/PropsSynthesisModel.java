/*
 * Plain data holder pairing a list of expended items, each an item id with a count, with the
 * single RipPropModel produced; the setters store the list and item as given without copying.
 */
package com.lannetec.android.main.model.synthesisFactory;

import com.lannetec.android.game.model.RipPropModel;

import java.util.List;

public class PropsSynthesisModel {
	
	private List<SynthesisExpendModel> decItemList;
	private RipPropModel getItem;
	public List<SynthesisExpendModel> getDecItemList() {
		return decItemList;
	}
	public RipPropModel getGetItem() {
		return getItem;
	}
	public void setDecItemList(List<SynthesisExpendModel> decItemList) {
		this.decItemList = decItemList;
	}
	public void setGetItem(RipPropModel getItem) {
		this.getItem = getItem;
	}
	
	

}
