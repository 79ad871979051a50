/*
 * Describes one exploration grid cell and turns its attribute values into display entries as they
 * are set. Each attribute setter stores its value and, when the value is above 0, appends a
 * GridAttributeInfoModel to one of four lists: normal, rare, epic or legendary. The lists
 * therefore fill in the order the setters are called. Normal and rare entries carry text built
 * from the value, while epic and legendary ones carry a fixed label, and the value only decides
 * whether the entry appears. The lists are never cleared, so calling a setter again appends a
 * second entry.
 */
package com.lannetec.android.main.model.grid;

import com.lannetec.android.main.model.GridAttributeInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ExplorationGridModel {
    private long gridId;    // 格子id
    private int quality;    // 品质  1:普通  2:稀有  3:史诗  4:传奇
    private boolean ifActive;    // 是否已激活
    /**
     * Created along with the object so setters can append to them without a null check; the
     * getters return these same lists, so a caller's changes to a returned list show up in the
     * model.
     */
    private List<GridAttributeInfoModel> norAttr = new ArrayList<>();
    private List<GridAttributeInfoModel> rareAttr = new ArrayList<>();
    private List<GridAttributeInfoModel> epicAttr = new ArrayList<>();
    private List<GridAttributeInfoModel> legAttr = new ArrayList<>();

    private int attackAdd;  // 攻击+
    private int attackAddPer;   // 攻击加成+%
    private int finalReduceInjury;  // 减伤
    private int reduceInjuryAddPer; // 防御加成

    // 稀有属性
    private int buildSpeedAddPer;   // 建筑速度
    private int mfSpeedAddPer;  // 矿物产速 %
    private int mfProduceAddPer;    // 矿物存储 %
    private int fenceLifeAdd;   // 矩阵生命值
    private int expAddPer;  // 额外经验 %
    private int fenceShieldAddPer;  // 护盾防御
    private int distanceAddPer; // 飞弹射程 +
    private int fenceShieldTimeAdd; // 护盾时间 +

    // 史诗属性
    private int superMissile1;  // 超级飞弹Ⅰ
    private int strengthenDecoy;    // 强化诱饵
    private int strengthenConnector;    // 强化连接器
    private int automaticCounter;   // 自动反击
    // 传奇属性
    private int superBomp;  // 超级炸弹
    private int superMissile2;  // 超级飞弹2
    private int automaticMf;    // 自动化矿场
    private int quickBuildHub;  // 自动化枢纽
    private int superShield;



    public int getAttackAdd() {
        return attackAdd;
    }

    public int getAttackAddPer() {
        return attackAddPer;
    }

    public int getAutomaticCounter() {
        return automaticCounter;
    }

    public int getAutomaticMf() {
        return automaticMf;
    }

    public int getBuildSpeedAddPer() {
        return buildSpeedAddPer;
    }

    public int getDistanceAddPer() {
        return distanceAddPer;
    }

    public List<GridAttributeInfoModel> getEpicAttr() {
        return epicAttr;
    }

    public int getExpAddPer() {
        return expAddPer;
    }

    public int getFenceLifeAdd() {
        return fenceLifeAdd;
    }

    public int getFenceShieldAddPer() {
        return fenceShieldAddPer;
    }

    public int getFenceShieldTimeAdd() {
        return fenceShieldTimeAdd;
    }

    public int getFinalReduceInjury() {
        return finalReduceInjury;
    }

    public long getGridId() {
        return gridId;
    }

    public List<GridAttributeInfoModel> getLegAttr() {
        return legAttr;
    }

    public int getMfProduceAddPer() {
        return mfProduceAddPer;
    }

    public int getMfSpeedAddPer() {
        return mfSpeedAddPer;
    }

    public List<GridAttributeInfoModel> getNorAttr() {
        return norAttr;
    }

    public int getQuality() {
        return quality;
    }

    public int getQuickBuildHub() {
        return quickBuildHub;
    }

    public List<GridAttributeInfoModel> getRareAttr() {
        return rareAttr;
    }

    public int getReduceInjuryAddPer() {
        return reduceInjuryAddPer;
    }

    public int getStrengthenConnector() {
        return strengthenConnector;
    }

    public int getStrengthenDecoy() {
        return strengthenDecoy;
    }

    public int getSuperBomp() {
        return superBomp;
    }

    public int getSuperMissile1() {
        return superMissile1;
    }

    public int getSuperMissile2() {
        return superMissile2;
    }

    public int getSuperShield() {
        return superShield;
    }

    public boolean isIfActive() {
        return ifActive;
    }

    public void setAttackAdd(int attackAdd) {
        this.attackAdd = attackAdd;
        // Zero or a negative value still stores the field but adds no entry; for example, 15
        // stores 15 and appends "攻击+15" to the normal list.
        if (attackAdd > 0) {
            String str = "攻击+" + attackAdd;
            norAttr.add(new GridAttributeInfoModel(1, str, 1, 0));
        }
    }

    public void setAttackAddPer(int attackAddPer) {
        this.attackAddPer = attackAddPer;
        if (attackAddPer > 0) {
            String str = "攻击加成+" + attackAddPer + "%";
            norAttr.add(new GridAttributeInfoModel(1, str, 1, 0));
        }
    }

    public void setAutomaticCounter(int automaticCounter) {
        // Only presence counts here: 1 and 5 both add the same single "自动反击" entry to the epic
        // list.
        this.automaticCounter = automaticCounter;
        if (automaticCounter > 0) {
            epicAttr.add(new GridAttributeInfoModel(2,"自动反击", 3, 2));
        }
    }

    public void setAutomaticMf(int automaticMf) {
        this.automaticMf = automaticMf;
        // As with the epic setters, the value only gates the entry; it goes to the legendary list
        // with a fixed label.
        if (automaticMf > 0) {
            legAttr.add(new GridAttributeInfoModel(2,"自动化矿场", 4, 6));
        }
    }

    public void setBuildSpeedAddPer(int buildSpeedAddPer) {
        this.buildSpeedAddPer = buildSpeedAddPer;
        // Rare entries are built the same way as normal ones but go to the rare list; for example,
        // 10 gives "建筑速度+10%".
        if (buildSpeedAddPer > 0) {
            String str = "建筑速度+" + buildSpeedAddPer + "%";
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setDistanceAddPer(int distanceAddPer) {
        this.distanceAddPer = distanceAddPer;
        if (distanceAddPer > 0) {
            // No percent sign is appended here, so 5 shows "飞弹射程+5".
            String str = "飞弹射程+" + distanceAddPer;
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setExpAddPer(int expAddPer) {
        this.expAddPer = expAddPer;
        if (expAddPer > 0) {
            String str = "额外经验+" + expAddPer + "%";
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setFenceLifeAdd(int fenceLifeAdd) {
        this.fenceLifeAdd = fenceLifeAdd;
        if (fenceLifeAdd > 0) {
            String str = "矩阵生命值+" + fenceLifeAdd;
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setFenceShieldAddPer(int fenceShieldAddPer) {
        this.fenceShieldAddPer = fenceShieldAddPer;
        if (fenceShieldAddPer > 0) {
            String str = "护盾防御+" + fenceShieldAddPer + "%";
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setFenceShieldTimeAdd(int fenceShieldTimeAdd) {
        this.fenceShieldTimeAdd = fenceShieldTimeAdd;
        if (fenceShieldTimeAdd > 0) {
            // Integer division turns the value into whole seconds for the text: 2500 shows
            // "护盾+2S". A value of 999 still adds an entry, because the check uses the raw value,
            // and it shows "护盾+0S".
            String str = "护盾+" + fenceShieldTimeAdd / 1000 + "S";
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setFinalReduceInjury(int finalReduceInjury) {
        this.finalReduceInjury = finalReduceInjury;
        if (finalReduceInjury > 0) {
            String str = "减伤+" + finalReduceInjury;
            norAttr.add(new GridAttributeInfoModel(1, str, 1, 0));
        }
    }

    public void setGridId(long gridId) {
        // Plain setters such as this one, setQuality and setIfActive add no entries, so the order
        // in which they run among the attribute setters does not change the lists.
        this.gridId = gridId;
    }

    public void setIfActive(boolean ifActive) {
        this.ifActive = ifActive;
    }

    public void setMfProduceAddPer(int mfProduceAddPer) {
        this.mfProduceAddPer = mfProduceAddPer;
        if (mfProduceAddPer > 0) {
            String str = "矿物存储+" + mfProduceAddPer + "%";
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setMfSpeedAddPer(int mfSpeedAddPer) {
        this.mfSpeedAddPer = mfSpeedAddPer;
        if (mfSpeedAddPer > 0) {
            String str = "矿物产速+" + mfSpeedAddPer + "%";
            rareAttr.add(new GridAttributeInfoModel(1, str, 2, 0));
        }
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setQuickBuildHub(int quickBuildHub) {
        this.quickBuildHub = quickBuildHub;
        if (quickBuildHub > 0) {
            legAttr.add(new GridAttributeInfoModel(2,"自动化枢纽", 4, 7));
        }
    }

    public void setReduceInjuryAddPer(int reduceInjuryAddPer) {
        this.reduceInjuryAddPer = reduceInjuryAddPer;
        if (reduceInjuryAddPer > 0) {
            String str = "防御加成+" + reduceInjuryAddPer + "%";
            norAttr.add(new GridAttributeInfoModel(1, str, 1, 0));
        }
    }

    public void setStrengthenConnector(int strengthenConnector) {
        this.strengthenConnector = strengthenConnector;
        if (strengthenConnector > 0) {
            epicAttr.add(new GridAttributeInfoModel(2,"强化连接器", 3, 4));
        }
    }

    public void setStrengthenDecoy(int strengthenDecoy) {
        this.strengthenDecoy = strengthenDecoy;
        if (strengthenDecoy > 0) {
            epicAttr.add(new GridAttributeInfoModel(2,"强化诱饵", 3, 3));
        }
    }

    public void setSuperBomp(int superBomp) {
        this.superBomp = superBomp;
        if (superBomp > 0) {
            legAttr.add(new GridAttributeInfoModel(2,"超级炸弹", 4, 8));
        }
    }

    public void setSuperMissile1(int superMissile1) {
        this.superMissile1 = superMissile1;
        if (superMissile1 > 0) {
            epicAttr.add(new GridAttributeInfoModel(2,"超级飞弹I", 3, 1));
        }
    }

    public void setSuperMissile2(int superMissile2) {
        this.superMissile2 = superMissile2;
        if (superMissile2 > 0) {
            legAttr.add(new GridAttributeInfoModel(2,"超级飞弹II", 4, 5));
        }
    }

    public void setSuperShield(int superShield) {
        this.superShield = superShield;
        if (superShield > 0) {
            legAttr.add(new GridAttributeInfoModel(2,"增效护盾", 4, 9));
        }
    }
}
