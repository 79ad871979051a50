/*
 * Holds the result of a shake attack: the attacking player, the players who joined the attack,
 * remaining monster health, the monsters killed and the items they dropped. It only stores
 * references. The lists are independent of one another, so nothing here links a dropped item to
 * the monster it came from or keeps the lists the same length.
 */
package com.lannetec.android.game.model;

import java.util.List;

/**
 * <p>Desc: 摇一摇攻击返回信息
 */
public class ShakingAttackBroadcastModel {

    /** 攻击玩家信息 **/
    private RipPlayersModel attackPlayer ;

    /** 联合攻击玩家信息 **/
    private List<RipPlayersModel> playerJointAttackInfoList ;

    /** 怪兽血量剩余  **/
    private List<MonsterLifeNumModel> monsterLifeNumList ;

    /** 被消灭的怪兽  **/
    private List<DeadMonsterModel> deadMonsterList ;

    /** 被消灭的怪兽,掉落的道具  **/
    private List<RipPropModel> dropItemList ;



    /**
     * Returns only the single attacking player; joint attackers are kept apart in
     * playerJointAttackInfoList.
     */
    public RipPlayersModel getAttackPlayer() {
        return attackPlayer;
    }

    public List<DeadMonsterModel> getDeadMonsterList() {
        return deadMonsterList;
    }

    public List<RipPropModel> getDropItemList() {
        return dropItemList;
    }

    public List<MonsterLifeNumModel> getMonsterLifeNumList() {
        return monsterLifeNumList;
    }

    public List<RipPlayersModel> getPlayerJointAttackInfoList() {
        return playerJointAttackInfoList;
    }

    public void setAttackPlayer(RipPlayersModel attackPlayer) {
        this.attackPlayer = attackPlayer;
    }

    public void setDeadMonsterList(List<DeadMonsterModel> deadMonsterList) {
        this.deadMonsterList = deadMonsterList;
    }

    public void setDropItemList(List<RipPropModel> dropItemList) {
        this.dropItemList = dropItemList;
    }

    public void setMonsterLifeNumList(List<MonsterLifeNumModel> monsterLifeNumList) {
        this.monsterLifeNumList = monsterLifeNumList;
    }

    public void setPlayerJointAttackInfoList(List<RipPlayersModel> playerJointAttackInfoList) {
        this.playerJointAttackInfoList = playerJointAttackInfoList;
    }
}
