/*
 * Bean describing one land tile: its id, level, texture index, business id, description, owner,
 * address label, assets, title, state, version and last sale total. Each getter and setter reads
 * or stores its field unchanged. The fields have package access, so other classes in this model
 * package can read them without the accessors.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

import java.util.List;

public class GmGrid {
    /**
     * tileId is a boxed Long, so it stays null until it is set.
     */
    Long   tileId;                      //地块ID
    /**
     * level starts at 1 rather than 0 when no value is supplied.
     */
    int    level=1;                     //土地等级
    int    textureIndex;                //纹理
    String businessId;                  //商务ID
    String describe;            		//地块描述
    String ownerId;                		//拥有者ID
    String ownerName;                   //拥有者名称
    String addrLabel;                   //地址空间
    /**
     * assets stays null until setAssets stores a list; the setter keeps the caller's reference.
     */
    List<GmGridAsset> assets;     		  //资产
    String title;               		    //地块标题
    int     state;                      //状态
    long    version;                    //版本
    /**
     * totalPrice is an int, unlike version, which is a long.
     */
    int     totalPrice;                 //上次买卖交易总额 

	public GmGrid(long tileId){

	}
	
	/**
	 * GmGridInfo's constructor calls this no-argument constructor implicitly.
	 */
	public GmGrid(){
		
	}
	
	public static GmGrid getFromDB(long id){

		return null;

	}

    public String getAddrLabel() {
		return addrLabel;
	}

	public List<GmGridAsset> getAssets() {
		return assets;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getDescribe() {
		return describe;
	}

	public int getLevel() {
		return level;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public int getState() {
		return state;
	}

	public int getTextureIndex() {
		return textureIndex;
	}

	public Long getTileId() {
		return tileId;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	

	public void setAddrLabel(String addrLabel) {
		this.addrLabel = addrLabel;
	}

	public void setAssets(List<GmGridAsset> assets) {
		this.assets = assets;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTextureIndex(int textureIndex) {
		this.textureIndex = textureIndex;
	}

	public void setTileId(Long tileId) {
		this.tileId = tileId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	
	/**
	 * version is a primitive long, so it reads 0 until it is set.
	 */
	public long  getVersion(){
		return version;
	}


    public void setVersion(long v){		
    	this.version=v;
    }	
    
}
