/*
 * Data holder for one item id and a count, the element type of the expended-item list in
 * PropsSynthesisModel.
 */
package com.lannetec.android.main.model.synthesisFactory;

public class SynthesisExpendModel {

	private String itemId;
	private int num;
	public String getItemId() {
		return itemId;
	}
	public int getNum() {
		return num;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
	
}
