/*
 * Holds one energy barrier's state as plain fields with getters and setters, plus a cooldown
 * window derived from two of them. Setting the remaining cooldown ties the window to the device
 * clock. The end is now plus the remaining time, and the start is that end minus the full shield
 * cooldown. The start is computed from whatever the shield cooldown holds at that moment, so
 * setImprovedShieldCD must be called before setRemainingCDTime for the start to be right.
 */
package com.lannetec.android.main.model.fence;

public class EnergyBarrierModel {
    private String id;  // 结界ID
    private String ownerId;     // 所属人ID
    private int organization;   // 阵营
    /**
     * Boxed Boolean, so it is null until set, and unboxing it into a plain boolean while null
     * throws a NullPointerException.
     */
    private Boolean ifConnectBase;  // 是否已连接基地
    private int currentActiveNum;   // 可主动存储能量波数量
    private int upgradeActiveNum;   // 可主动存储能量波升级所需数量
    /**
     * A whole-number percentage, as its comment says; nothing here checks its range.
     */
    private int collectEnergyWavePer;   // 可收集能量波的概率 %
    private int energyWaveNum; // 存储的能量波数量
    private int crystalChange;  // 每波能量波可兑换水晶的数量
    private String hexColor; // 十六进制颜色代号
    private String playerNickname; // 玩家名称

    private int maxLifeNum; // 最大生命值
    private int lifeNum;    // 结界生命值
    private int restoreLifeSpeed;   // 每分钟恢复生命值
    private int level;  // 结界等级
    private int upgradeCrystalNum;  // 升级所需水晶数
    private long remainingCDTime;   // 剩余CD时间
    private long remainingShieldTime;    // 剩余护盾时间
    private int shieldReduceInjury; // 护盾减伤
    private int ownReduceInjury;    // 自带减伤
    private long improvedShieldTime;    // 护盾时间
    private long improvedShieldCD;  // 护盾CD时间


    private int buildingType;   // 建造类型
    private int quality;    // 品质
    private String name;    // 名称
    private String description; // 描述
    private String icons;   // 图标

    /**
     * Derived values, never set directly; both stay 0 until setRemainingCDTime first runs, and
     * both are on the System.currentTimeMillis() scale.
     */
    private long mEndTime;
    private long mStartTime;


    /**
     * 根据剩余CD时间计算CD的开始和结束时间
     */
    private void calutate() {
        // Example: at clock T with remainingCDTime 30000 and improvedShieldCD 120000, the end is
        // T+30000 and the start is T-90000, so 90000 of the 120000 have passed. The end is counted
        // from when this runs, not from when the remaining time was produced.
        mEndTime = System.currentTimeMillis() + getRemainingCDTime();
        // Reads improvedShieldCD as it is now; if that is still 0 the start equals the end.
        mStartTime = mEndTime - getImprovedShieldCD();
    }

    public int getBuildingType() {
        return buildingType;
    }

    public int getCollectEnergyWavePer() {
        return collectEnergyWavePer;
    }

    public int getCrystalChange() {
        return crystalChange;
    }

    public int getCurrentActiveNum() {
        return currentActiveNum;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getEnergyWaveNum() {
        return energyWaveNum;
    }

    public String getHexColor() {
        return hexColor;
    }

    public String getIcons() {
        return icons;
    }

    public String getId() {
        return id;
    }

    public Boolean getIfConnectBase() {
        return ifConnectBase;
    }

    public long getImprovedShieldCD() {
        return improvedShieldCD;
    }

    public long getImprovedShieldTime() {
        return improvedShieldTime;
    }

    public int getLevel() {
        return level;
    }

    public int getLifeNum() {
        return lifeNum;
    }

    public int getMaxLifeNum() {
        return maxLifeNum;
    }

    public String getName() {
        return name;
    }

    public int getOrganization() {
        return organization;
    }

    public int getOwnReduceInjury() {
        return ownReduceInjury;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPlayerNickname() {
        return playerNickname;
    }

    public int getQuality() {
        return quality;
    }

    public long getRemainingCDTime() {
        return remainingCDTime;
    }

    public long getRemainingShieldTime() {
        return remainingShieldTime;
    }

    public int getRestoreLifeSpeed() {
        return restoreLifeSpeed;
    }

    public int getShieldReduceInjury() {
        return shieldReduceInjury;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getUpgradeActiveNum() {
        return upgradeActiveNum;
    }

    public int getUpgradeCrystalNum() {
        return upgradeCrystalNum;
    }

    public void setBuildingType(int buildingType) {
        this.buildingType = buildingType;
    }

    public void setCollectEnergyWavePer(int collectEnergyWavePer) {
        this.collectEnergyWavePer = collectEnergyWavePer;
    }

    public void setCrystalChange(int crystalChange) {
        this.crystalChange = crystalChange;
    }

    public void setCurrentActiveNum(int currentActiveNum) {
        this.currentActiveNum = currentActiveNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnergyWaveNum(int energyWaveNum) {
        this.energyWaveNum = energyWaveNum;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfConnectBase(Boolean ifConnectBase) {
        this.ifConnectBase = ifConnectBase;
    }

    /**
     * Changing this alone leaves mStartTime as it was; setRemainingCDTime has to run afterwards
     * for the start to reflect the new cooldown.
     */
    public void setImprovedShieldCD(long improvedShieldCD) {
        this.improvedShieldCD = improvedShieldCD;
    }

    public void setImprovedShieldTime(long improvedShieldTime) {
        this.improvedShieldTime = improvedShieldTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLifeNum(int lifeNum) {
        this.lifeNum = lifeNum;
    }

    public void setMaxLifeNum(int maxLifeNum) {
        this.maxLifeNum = maxLifeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(int organization) {
        this.organization = organization;
    }

    public void setOwnReduceInjury(int ownReduceInjury) {
        this.ownReduceInjury = ownReduceInjury;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPlayerNickname(String playerNickname) {
        this.playerNickname = playerNickname;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setRemainingCDTime(long remainingCDTime) {
        this.remainingCDTime = remainingCDTime;
        // Recomputes on every call, including a remaining time of 0, which puts the end at the
        // current clock and the start one full cooldown earlier.
        calutate();
    }

    public void setRemainingShieldTime(long remainingShieldTime) {
        this.remainingShieldTime = remainingShieldTime;
    }

    public void setRestoreLifeSpeed(int restoreLifeSpeed) {
        this.restoreLifeSpeed = restoreLifeSpeed;
    }

    public void setShieldReduceInjury(int shieldReduceInjury) {
        this.shieldReduceInjury = shieldReduceInjury;
    }

    public void setUpgradeActiveNum(int upgradeActiveNum) {
        this.upgradeActiveNum = upgradeActiveNum;
    }

    public void setUpgradeCrystalNum(int upgradeCrystalNum) {
        this.upgradeCrystalNum = upgradeCrystalNum;
    }
}
