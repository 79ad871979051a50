/*
 * Describes one sale of a grid tile: the seller, the tile, the base price, the time span, the
 * currency, and the price and bidder lists gathered over time. The grid constructor takes the
 * tile, base price and seller from a GmGrid and stamps the start time with the current clock.
 * Bidders move as a comma-joined string through getBidders and setBidders. maxPrice reads the
 * latest entry of the flow price list.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GridBusinessItem {
	String SellerId; //卖家
	long tileId; //格子id
	int basePrice; //基准价格
	long startTime; // 开始时间
	long endTime; // 终止时间
	int moneyType = 0; //货币种类
	int type;
	String chatGroupID;
	List<FlowPriceItem> flowPrice = new ArrayList<FlowPriceItem>();
	List<String> listBidder = new ArrayList<String>();
	Boolean finished = false; 
	
	//constructor
	public GridBusinessItem() {

	}
	
	//普通格子拍卖
	public GridBusinessItem(GmGrid grid){
		setTileId(grid.getTileId());
		setBasePrice(grid.getTotalPrice());
		setSellerId(grid.getOwnerId());
		startTime =  new Date().getTime();
	}
	
	public int getBasePrice() {
		return basePrice;
	}
	
	/**
	 * Puts a comma after every bidder, so bidders a and b give "a,b," with a trailing comma, and
	 * an empty list gives an empty string. setBidders ignores empty pieces, so this output can be
	 * fed back to it.
	 */
	public String getBidders() {
		StringBuilder builder=new StringBuilder();
		for(String list : listBidder){
			builder.append(list);
			builder.append(',');	
		}
		return builder.toString();
	}
	
	public String getChatGroupID() {
		return chatGroupID;
	}

	public long getEndTime() {
		return endTime;
	}
	
	public Boolean getFinished() {
		return finished;
	}
	
	public List<FlowPriceItem> getFlowPrice() {
		return flowPrice ;
	}
	
	public int getMoneyType() {
		return moneyType;
	}

	public String getSellerId() {
		return SellerId;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public long getTileId() {
		return tileId;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Returns the last entry of the flow price list rather than searching for the largest one. It
	 * returns null when the list is empty or null, and setFlowPrice allows a null list.
	 */
	public FlowPriceItem maxPrice() {
		if (flowPrice == null || flowPrice.size() == 0 ){
			return null;
		}
		else{
			return flowPrice.get(flowPrice.size()-1);  
		}
	}
	
	public void setBasePrice(int basePrice) {
		this.basePrice = basePrice;
	}
	
	/**
	 * Merges rather than replaces. Each non-empty piece of the comma-split string is added only if
	 * it is not already present, so "a,b" followed by "b,c" leaves a, b, c. A null or empty string
	 * changes nothing.
	 */
	public void setBidders(String bidders){
		
		if (bidders!=null && !bidders.isEmpty()){
			String[] list=bidders.split(",");
			for(String item : list){
				if (item!=null && !item.isEmpty()){
					if (!listBidder.contains(item))
						listBidder.add(item);
				}
				
			}
		}
		
	}

	public void setChatGroupID(String chatGroupID) {
		this.chatGroupID = chatGroupID;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFinished(Boolean finished) {
		this.finished = finished;
	}

	public void setFlowPrice(List<FlowPriceItem> flowPrice) {
		this.flowPrice = flowPrice;
	}

	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}

	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTileId(long tileId) {
		this.tileId = tileId;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
