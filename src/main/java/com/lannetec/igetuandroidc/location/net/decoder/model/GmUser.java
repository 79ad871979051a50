/*
 * Bean holding a player profile that ResponseDecoder.parseUser decodes with fastjson. It covers
 * identity and contact fields, cumulative and per-day counters, carrying and experience values,
 * base and obelisk bonus parameters, and the obelisk networks the player belongs to or invades.
 * Every field has a getter and a setter that read or store it unchanged. Counters with
 * initialisers start at 0, 0L or false. Fields without one stay null, 0 or false until a setter
 * runs.
 */
package com.lannetec.igetuandroidc.location.net.decoder.model;

import java.util.List;

public class GmUser  {	
	 /**
	  * The first block of fields has package access, so classes in this package can reach them
	  * without accessors; the fields declared private later go through the methods only.
	  */
	 String userId;
     String  name;                //用户名称
     String  phone;				//电话号码
     String  eMail; 				//EMAIL
     /**
      * Because these counters are boxed Longs, setGold and the other Long setters accept null, and
      * unboxing such a value from getGold or its siblings throws NullPointerException.
      */
     Long    gold = 0L; 	                   //金币
     Long    mileage = 0L;			     //里程
     Long    onlineTime = 0L;			 //在线时间
     int  assartCount = 0;            //开垦总数
     int  level = 0;             //等级
     /**
      * The per-day counters are separate fields from the totals above, and nothing in this class
      * adds one to the other.
      */
     Long    goldOnDay = 0L;    	     //金币（当天获得） 
     int    assartCountOnDay = 0;     //开垦（当天获得）
     Long    mileageOnDay = 0L;		 //公里数（当天获得）
     Long    onlineOnDay = 0L;		     //在线时间（当天获得）

     /**
      * The carrying, experience, item and crystal values are primitive ints, so they can never be
      * null and read 0 until they are set.
      */
     int  carryPower = 0;    //当前负重
     int  carryMaxPower = 0; //最大负重
     int  currentExp = 0;	  //当前经验
     int  upgradeExp = 0; 	 //距离升级经验
     int  carryItemNum = 0;  //当前材料数
     int  crystalNum = 0; 	 //当前能量晶体碎片数
     int baseStoreEnergy = 0;   //基地的能量值
     /**
      * haveBase is read through getHaveBase rather than an is-prefixed getter and starts false.
      */
     boolean haveBase=false;

     /**
      * organization is private and is set through setOrganization, whose parameter is named
      * p_original.
      */
     private int organization;  //组织ID

     /**
      * The invaded network is kept both as a full ObeliskNetwork object and as a separate id
      * string, and the two setters do not keep them in step.
      */
     private ObeliskNetwork invadeNetworkInfo;
     private String invadeNetworkId; //塔防区入侵的网络ID
     private String networkId;        //网络ID
     /**
      * networkInfoList stays null until it is set.
      */
     private List<ObeliskNetwork> networkInfoList; //塔防网络集合

     ////////Base基地的属性参数////////////
    private int mfProduceAddPer; //采集速度加成百分比
    /**
     * The base parameters are plain ints that start at 0, and this class applies no range or
     * meaning to them.
     */
    private int distanceAddPer; //传送距离增加百分比
    private int buildSpeedAddPer; //建造速度加成百分比
    private int quickBuildHub; //是否拥有快速建造的transmit
    private int automaticMf; //自动生产材料
    private int automaticCounter; //自动生产炮弹
    ///////Obelisk基础属性参数//////////////
    private int mfSpeedAddPer; //采集速度加成百分比
    private int expAddPer; //经验加成百分比
    private int reduceInjuryAddPer; //减少多少伤害百分比
    private int finalReduceInjury; //最终减伤
    private int superShield; //超级护盾 （多层的护盾）
    private int enmityValue; //仇恨值
    private int enmityCoefficient; //仇恨值系数3放大系数
    private int strengthenConnector; //巩固连接时间
    private int strengthenDecoy; //巩固假的结点时间
    private int fenceShieldAddPer; //障碍物护盾增加百分比
    private int fenceShieldTimeAdd; //增加障碍物护盾时间
    private int fenceLifeAdd; //凯旋门寿命增加
    private int attackAddPer; //攻击力百分比增加
    private int attackAdd; //攻击增加
    private int superMissile1; //超级导弹1 追踪
    private int superMissile2; //超级导弹2 群杀
    private int superBomp; //超级炸弹 毁灭一个区间的塔（小范围很大伤害）
    public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String geteMail() {
		return eMail;
	}

	public Long getGold() {
		return gold;
	}

	public Long getMileage() {
		return mileage;
	}

	public Long getOnlineTime() {
		return onlineTime;
	}

	public int getAssartCount() {
		return assartCount;
	}
	
	public int getLevel(){
		return level;
	}
	
	public Long getGoldOnDay(){
		return goldOnDay;
	}
	
	public int getAssartCountOnDay(){
		return assartCountOnDay;
	}
	
	public Long getMileageOnDay(){
		return mileageOnDay;
	}
	
	public Long getOnlineOnDay(){
		return onlineOnDay;
	}
	
	public int getCarryPower() {
		return carryPower;
	}

	public int getCarryMaxPower() {
		return carryMaxPower;
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public int getUpgradeExp() {
		return upgradeExp;
	}

	public int getCarryItemNum() {
		return carryItemNum;
	}
	
	public int getCrystalNum() {
		return crystalNum;
	}

	


	public int getOrganization() {
		return organization;
	}

	public String getNetworkId() {
		return networkId;
	}

	/**
	 * Returns the same list reference that was stored, so changes made through it show up in this
	 * object.
	 */
	public List<ObeliskNetwork> getNetworkInfoList() {
		return networkInfoList;
	}


	/**
	 * The result is null until setInvadeNetworkInfo is called.
	 */
	public ObeliskNetwork getInvadeNetworkInfo() {
		return invadeNetworkInfo;
	}

	public String getInvadeNetworkId() {
		return invadeNetworkId;
	}

	public void setUserId(String p_userId) {
		this.userId = p_userId;
	}

	public void setName(String p_name) {
		this.name = p_name;
	}

	public void setPhone(String p_phone) {
		this.phone = p_phone;

	}
	
	public void seteMail(String p_eMail) {
		this.eMail = p_eMail;

	}

	public void setGold(Long p_gold) {
		this.gold = p_gold;
	}

	public void setMileage(Long p_mileage) {
		this.mileage = p_mileage;
	}

	public void setOnlineTime(Long p_onlineTime) {
		this.onlineTime = p_onlineTime;

	}

	public void setAssartCount(int p_assartCount) {
		this.assartCount = p_assartCount;
	}
	
	public void setLevel(int p_level){
		this.level = p_level;
	}
	
	public void setGoldOnDay(Long p_goldOnDay){
		this.goldOnDay = p_goldOnDay;
	}
	
	public void setAssartCountOnDay(int p_assartCountOnDay){
		this.assartCountOnDay = p_assartCountOnDay;
	}
	
	public void setMileageOnDay(Long p_mileageOnDay){
		this.mileageOnDay = p_mileageOnDay;
	}
	
	public void setOnlineOnDay(Long p_onlineOnDay){
		this.onlineOnDay = p_onlineOnDay;
	}
	
	public void setCarryPower(int p_carryPower) {
		this.carryPower = p_carryPower;

	}

	public void setCarryMaxPower(int p_carryMaxPower) {
		this.carryMaxPower = p_carryMaxPower;

	}

	public void setCurrentExp(int p_currentExp) {
		this.currentExp = p_currentExp;

	}

	public void setUpgradeExp(int p_upgradeExp) {
		this.upgradeExp = p_upgradeExp;

	}

	public void setCarryItemNum(int p_carryItemNum) {
		this.carryItemNum = p_carryItemNum;

	}

	public void setCrystalNum(int p_crystalNum) {
		this.crystalNum = p_crystalNum;

	}

	
	/**
	 * Stores the parameter p_original as the organization id.
	 */
	public void setOrganization(int p_original) {
		organization = p_original;
	}

	public void setNetworkId(String p_networkId) {
		networkId = p_networkId;
	}

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setNetworkInfoList(List<ObeliskNetwork> p_networkInfoList) {
		this.networkInfoList = p_networkInfoList;
	}

	public void setInvadeNetworkInfo(ObeliskNetwork p_invadeNetworkInfo) {
		this.invadeNetworkInfo = p_invadeNetworkInfo;
	}

	public void setInvadeNetworkId(String p_invadeNetworkId) {
		this.invadeNetworkId = p_invadeNetworkId;
	}

	public int getMfProduceAddPer() {
		return mfProduceAddPer;
	}

	public void setMfProduceAddPer(int p_MfProduceAddPer) {
		this.mfProduceAddPer = p_MfProduceAddPer;

	}

	public int getDistanceAddPer() {
		return distanceAddPer;
	}

	public void setDistanceAddPer(int p_DistanceAddPer) {
		this.distanceAddPer = p_DistanceAddPer;

	}

	public int getBuildSpeedAddPer() {
		return buildSpeedAddPer;
	}

	public void setBuildSpeedAddPer(int p_BuildSpeedAddPer) {
		this.buildSpeedAddPer = p_BuildSpeedAddPer;

	}


	public int getAutomaticMf() {
		return automaticMf;
	}

	public void setAutomaticMf(int p_AutomaticMF) {
		this.automaticMf = p_AutomaticMF;
	}

	public int getAutomaticCounter() {
		return automaticCounter;
	}

	public void setAutomaticCounter(int p_AutomaticCounter) {
		this.automaticCounter = p_AutomaticCounter;
	}

	public int getMfSpeedAddPer() {
		return mfSpeedAddPer;
	}

	public void setMfSpeedAddPer(int p_MfSpeedAddPer) {
		this.mfSpeedAddPer = p_MfSpeedAddPer;
	}

	public int getExpAddPer() {
		return expAddPer;
	}

	public void setExpAddPer(int p_ExpAddPer) {
		this.expAddPer = p_ExpAddPer;
	}

	public int getReduceInjuryAddPer() {
		return reduceInjuryAddPer;
	}

	public void setReduceInjuryAddPer(int p_ReduceInjuryAddPer) {
		this.reduceInjuryAddPer = p_ReduceInjuryAddPer;
	}

	public int getFinalReduceInjury() {
		return finalReduceInjury;
	}

	public void setFinalReduceInjury(int p_FinalReduceInjury) {
		this.finalReduceInjury = p_FinalReduceInjury;
	}

	public int getSuperShield() {
		return superShield;
	}

	public void setSuperShield(int p_SuperShield) {
		this.superShield = p_SuperShield;

	}

	public int getEnmityValue() {
		return enmityValue;
	}

	public void setEnmityValue(int p_EnmityValue) {
		this.enmityValue = p_EnmityValue;
	}

	public int getEnmityCoefficient() {
		return enmityCoefficient;
	}

	public void setEnmityCoefficient(int p_EnmityCoefficient) {
		this.enmityCoefficient = p_EnmityCoefficient;
	}


	public int getStrengthenConnector() {
		return strengthenConnector;
	}

	public void setStrengthenConnector(int p_StrengthenConnector) {
		this.strengthenConnector = p_StrengthenConnector;
	}

	public int getStrengthenDecoy() {
		return strengthenDecoy;
	}

	public void setStrengthenDecoy(int p_StrengthenDecoy) {
		this.strengthenDecoy = p_StrengthenDecoy;
	}


	public int getFenceShieldAddPer() {
		return fenceShieldAddPer;
	}

	public void setFenceShieldAddPer(int p_FenceShieldAddPer) {
		this.fenceShieldAddPer = p_FenceShieldAddPer;
	}

	public int getFenceShieldTimeAdd() {
		return fenceShieldTimeAdd;
	}

	public void setFenceShieldTimeAdd(int p_FenceShieldTimeAdd) {
		this.fenceShieldTimeAdd = p_FenceShieldTimeAdd;
	}

	public int getFenceLifeAdd() {
		return fenceLifeAdd;
	}

	public void setFenceLifeAdd(int p_FenceLifeAdd) {
		this.fenceLifeAdd = p_FenceLifeAdd;
	}

	public int getAttackAddPer() {
		return attackAddPer;
	}

	public void setAttackAddPer(int p_AttackAddPer) {
		this.attackAddPer = p_AttackAddPer;
	}

	public int getAttackAdd() {
		return attackAdd;
	}

	public void setAttackAdd(int p_AttackAdd) {
		this.attackAdd = p_AttackAdd;
	}

	public int getSuperMissile1() {
		return superMissile1;
	}

	public void setSuperMissile1(int p_SuperMissile1) {
		this.superMissile1 = p_SuperMissile1;
	}

	public int getSuperMissile2() {
		return superMissile2;
	}

	public void setSuperMissile2(int p_SuperMissile2) {
		this.superMissile2 = p_SuperMissile2;
	}

	public int getSuperBomp() {
		return superBomp;
	}

	public void setSuperBomp(int p_SuperBomp) {
		this.superBomp = p_SuperBomp;
	}


    /**
     * Returns the stored flag as is; it stays false unless setHaveBase changes it.
     */
    public boolean getHaveBase(){
        return haveBase;
    }

    public void setHaveBase(boolean value){
        haveBase=value;
    }

	/**
	 * baseStoreEnergy is an int that starts at 0.
	 */
	public int getBaseStoreEnergy(){
		return baseStoreEnergy;
	}

	public void setBaseStoreEnergy(int value){
		baseStoreEnergy=value;
	}
	
	/**
	 * quickBuildHub is stored as an int, not a boolean.
	 */
	public int getQuickBuildHub() {
		return quickBuildHub;
	}

	public void setQuickBuildHub(int quickBuildHub) {
		this.quickBuildHub = quickBuildHub;
	}
	/**
	 * ownerGrids is a single String with package access, declared among the methods and null until
	 * set.
	 */
	String ownerGrids;
	
	public String getOwnerGrids() {
		return ownerGrids;
	}
	
	public void setOwnerGrids(String ownerGrids) {
		this.ownerGrids = ownerGrids;
	}

	/**
	 * obeId is declared below; Java lets methods use a field declared later in the class.
	 */
	public void setObeId(long p_obeId){
		obeId = p_obeId;
	}

	public long getObeId(){
		return obeId;
	}
	
	/**
	 * obeId is a primitive long, so it reads 0 until setObeId runs.
	 */
	private long obeId;
	
}
