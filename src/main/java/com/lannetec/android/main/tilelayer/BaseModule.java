/*
 * Gives modules default lifecycle callbacks and shared game helpers, all reached through the
 * stored BaseActivity and its location manager. It changes player resources and level, adds and
 * removes inventory props, recolors map grids, and builds combat and failure messages for the
 * event bus. playerAttackBackHand ties these together: for each attack result it draws the life
 * change, recolors the grid, applies gains, and stores drops, then shows one summary dialog. Most
 * lifecycle callbacks are empty, and onDestory only sets the flag that isDestory reads.
 */
package com.lannetec.android.main.tilelayer;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.R;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.prop.PropFactory;
import com.lannetec.android.game.prop.RipProp;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.database.localdb.MessageTab;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.PlayerExpChangeModel;
import com.lannetec.android.main.model.PlayerUpgradeModel;
import com.lannetec.android.main.model.missilecenter.MissileAttackAlienResultModel;
import com.lannetec.android.main.model.missilecenter.MissleAttackResultModel;
import com.lannetec.android.main.model.missilecenter.MissleDestoryBuildingModel;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块对象.
 * 用于提供生命周期回调方法的默认空实现.
 * 
 */
public abstract class BaseModule implements ModuleLifecycle {
    /**
     * Set only by onDestory and never cleared, so once a module is destroyed it stays destroyed.
     */
    private boolean isDestroy = false;
    /**
     * Supplied in the constructor. Every map, user, resource, database and dialog access in this
     * class goes through it.
     */
    private BaseActivity mBaseObserver;

    public BaseModule(BaseActivity mBaseObserver) {
        this.mBaseObserver = mBaseObserver;
    }

    /**
     * Recolors a grid hit in an alien attack by setting its grid level from the color string via
     * GeoUtils.parseColor. A null or empty string leaves the grid as it is.
     */
    private void desAlienBuHand(String mark11, long bugGridId) {
        if (mark11 == null || mark11.equals("")) {
            return;
        }
        ((MapLayers) getBaseActivity().getLocationManager().getModule(MapLayers.class)).setGridLevel(bugGridId,
                GeoUtils.parseColor(mark11));
    }

    /**
     * Recolors a player's building grid from the result's mineral color. A null result, or a null
     * or empty color, changes nothing.
     */
    private void desPlayerBuHand(MissleDestoryBuildingModel destoryBuilding) {
        /**
         * 玩家建筑等级变化逻辑
         */

        if (destoryBuilding == null) {
            return;
        }
        // MapLayers is looked up in the module registry on every call instead of being cached.
        MapLayers buildModule = (MapLayers) getBaseActivity().getLocationManager().getModule(MapLayers.class);
        if (destoryBuilding.getMineralColor() != null && !destoryBuilding.getMineralColor().equals("")) {
            buildModule.setGridLevel(destoryBuilding.getGridId(), GeoUtils.parseColor(destoryBuilding.getMineralColor()));
        }
    }

    /**
     * Turns each dropped-prop model into a Prop through onPlayerEventNomarlEquipAdd, which also
     * stores it in the player's items, and returns them in input order. Null or empty input
     * returns a new empty list, never null.
     */
    public ArrayList<Prop> dropPropsHand(List<RipPropModel> dropProps) {
        ArrayList<Prop> propArray = new ArrayList<Prop>();

        if (dropProps != null && dropProps.size() > 0) {
            for (int i = 0, leg = dropProps.size(); i < leg; i++) {
                propArray.add(onPlayerEventNomarlEquipAdd(dropProps.get(i)));
            }
            return propArray;
        }
        else
            return propArray;
    }

    public BaseActivity getBaseActivity() {
        return this.mBaseObserver;
    }

    /**
     * 模块是否已被销毁.
     * 
     * @return
     */
    public boolean isDestory() {
        return isDestroy;
    }

    /**
     * Builds one "attacked" notice in two forms that must stay in step. The MessageModel is posted
     * on the event bus, and a JSON copy is saved in the message table of OutdoorGameDb. The text
     * is made of six parts chosen by the missile and gr flags, attackRole, buildType and
     * absorbDamage.
     */
    public void jointBeAttackMessage(long targetGrid, long launchGridId, String happenGridName, boolean absorbDamage, int buildType, int attackRole, boolean missile,
            boolean gr) {
        // Message type and attack mark are both fixed at 2 for this notice, in the model and in
        // the JSON.
        MessageModel messageModel = new MessageModel();
        messageModel.setTargetGridId(targetGrid);
        messageModel.setMessageType(2);
        messageModel.setAttackMark(2);
        messageModel.setLaunchGridId(launchGridId);

        // The stored row starts unread, is placed at the target grid, and takes its time now, a
        // little before the model's own timestamp.
        MessageTab messageTab = new MessageTab();
        messageTab.setIsRead(false);
        messageTab.setMessagePlace(targetGrid);
        messageTab.setMessageType(2);
        messageTab.setMessageTime(System.currentTimeMillis());

        // The JSON keeps every field that is set on the model, so the stored copy can rebuild the
        // same notice.
        JSONObject c = new JSONObject();
        c.put("launchGridId", launchGridId);
        c.put("targetGridId", targetGrid);
        c.put("attackMark", 2);
        c.put("messageType", 2);

        // The missile flag is checked first, so when both flags are true the missile wording wins.
        // attackRole is read only when both flags are false.
        if (missile) {
            c.put("fightmessagePart1", getBaseActivity().getResources().getString(R.string.cg_lj));
            c.put("fightmessagePart5", getBaseActivity().getResources().getString(R.string.de_missile));
            c.put("fightmessagePart3", getBaseActivity().getResources().getString(R.string.attack_my));
            messageModel.setFightmessagePart1(getBaseActivity().getResources().getString(R.string.cg_lj));
            messageModel.setFightmessagePart5(getBaseActivity().getResources().getString(R.string.de_missile));
            messageModel.setFightmessagePart3(getBaseActivity().getResources().getString(R.string.attack_my));

        }
        else if (gr) {
            c.put("fightmessagePart1", getBaseActivity().getResources().getString(R.string.cg_gr));
            c.put("fightmessagePart5", getBaseActivity().getResources().getString(R.string.de_missile));
            c.put("fightmessagePart3", getBaseActivity().getResources().getString(R.string.attack_my));
            messageModel.setFightmessagePart1(getBaseActivity().getResources().getString(R.string.cg_gr));
            messageModel.setFightmessagePart5(getBaseActivity().getResources().getString(R.string.de_missile));
            messageModel.setFightmessagePart3(getBaseActivity().getResources().getString(R.string.attack_my));

        }
        else {
            // With neither flag set, parts 1 and 5 are empty. Part 3 is set only for attackRole 1
            // or 2; for any other role it is left unset in both the JSON and the model.
            c.put("fightmessagePart1", "");
            c.put("fightmessagePart5", "");
            messageModel.setFightmessagePart1("");
            messageModel.setFightmessagePart5("");
            if (attackRole == 1) {
                c.put("fightmessagePart3", getBaseActivity().getResources().getString(R.string.attacking_my));
                messageModel.setFightmessagePart3(getBaseActivity().getResources().getString(R.string.attacking_my));
            }
            else if (attackRole == 2) {
                c.put("fightmessagePart3", getBaseActivity().getResources().getString(R.string.attacked_my));
                messageModel.setFightmessagePart3(getBaseActivity().getResources().getString(R.string.attacked_my));
            }

        }
        c.put("fightmessagePart2", happenGridName);
        messageModel.setFightmessagePart2(happenGridName);

        // buildType picks the label resource for part 4. Any code not listed below gives an empty
        // part 4.
        if (buildType == 10) {

            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.fence));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.fence));
        }
        else if (buildType == 1) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.base));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.base));
        }
        else if (buildType == 2) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.missile_center));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.missile_center));
        }
        else if (buildType == 3) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.mine));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.mine));
        }
        else if (buildType == 4) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.energy_station));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.energy_station));
        }
        else if (buildType == 18) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.laser_tower));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.laser_tower));
        }
        else if (buildType == 21) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.iron_curtain));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.iron_curtain));
        }
        else if (buildType == 22) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.particle_weapon));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.particle_weapon));
        }
        else if (buildType == 23) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.xn_fb));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.xn_fb));
        }
        else if (buildType == 19) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.gr_ld));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.gr_ld));
        }
        else if (buildType == 20) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.gx_lj));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.gx_lj));
        }
        else if (buildType == 27) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.hc_gc));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.hc_gc));
        }
        else if (buildType == 24) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.nl_ck));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.nl_ck));
        }
        else if (buildType == 28) {
            c.put("fightmessagePart4", getBaseActivity().getResources().getString(R.string.fjt));
            messageModel.setFightmessagePart4(getBaseActivity().getResources().getString(R.string.fjt));
        }
        else {
            c.put("fightmessagePart4", "");
            messageModel.setFightmessagePart4("");
        }

        // Part 6 gets the absorb-damage text only when absorbDamage is true, otherwise an empty
        // string.
        if (absorbDamage) {
            c.put("fightmessagePart6", getBaseActivity().getResources().getString(R.string.absorb_damage));
            messageModel.setFightmessagePart6(getBaseActivity().getResources().getString(R.string.absorb_damage));
        }
        else {
            c.put("fightmessagePart6", "");
            messageModel.setFightmessagePart6("");
        }

        // Parts are joined in order 1 to 6. For example, missile true, buildType 3 and
        // absorbDamage false give cg_lj + happenGridName + attack_my + mine + de_missile + "".
        StringBuilder sBuilder = new StringBuilder();
        String text = sBuilder.append(messageModel.getFightmessagePart1()).append(messageModel.getFightmessagePart2()).append(messageModel.getFightmessagePart3())
                .append(messageModel.getFightmessagePart4()).append(messageModel.getFightmessagePart5()).append(messageModel.getFightmessagePart6()).toString();

        messageModel.setMessage(text);
        c.put("message", text);

        messageModel.setTime(System.currentTimeMillis());
        EventBusHolder.getBus().post(messageModel);

        // The JSON is serialized only after "message" has been put, so the stored content includes
        // the full text.
        String cStrings = c.toJSONString();
        messageTab.setContentJson(cStrings);

        ((OutdoorGameDb) getBaseActivity().getLocationManager().getModule(OutdoorGameDb.class)).getMessageDao().addMessage(messageTab);
    }

    /**
     * addpack
     * 
     * @param mRipPropModel
     */
    public RipProp onPlayerEventNomarlEquipAdd(RipPropModel mRipPropModel) {
        // Creates the RipProp and merges it into the player's item list. A stackable (overlap)
        // prop adds its count to the first existing item with the same model id and level;
        // otherwise it is appended. The dropped prop itself is always returned. For example, an
        // existing stack of 3 plus a drop of 2 becomes 5 in the list, while the returned prop
        // still shows 2.
        RipProp appearBox = PropFactory.getInstance().createRipProp(mRipPropModel);
        List<Prop> gamePropList = getBaseActivity().getLocationManager().getMapModule().getPlayerData().getItems();

        if (appearBox.isOverlap()) {
            RipProp getProp = appearBox;
            boolean isUpdateNum = false;
            // The scan stops at the first match, so only one existing stack ever grows.
            for (int j = 0; j < gamePropList.size(); j++) {
                if (getProp.getItemModelId().equals(gamePropList.get(j).getItemModelId()) && getProp.getLevel() == gamePropList.get(j).getLevel()) {
                    gamePropList.get(j).setOverlapNum(gamePropList.get(j).getOverlapNum() + getProp.getOverlapNum());
                    isUpdateNum = true;
                    break;
                }
            }
            // With no matching model id and level, the new prop becomes its own entry.
            if (!isUpdateNum) {
                gamePropList.add(getProp);
            }
            return appearBox;
        }
        else {
            // Props that do not stack are always added as separate entries, even if an item with
            // the same model is already held.
            gamePropList.add(appearBox);
        }
        return appearBox;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
        // Subclasses that override this must call super, or isDestory keeps returning false.
        this.isDestroy = true;
    }

    /**
     * Applies the results of one attack exchange. Both lists are optional, and null or empty lists
     * are skipped. Crystal, energy and exp are summed across both lists, and drops from both are
     * collected, so one dialog sums up everything at the end.
     */
    public void playerAttackBackHand(List<MissleAttackResultModel> missleAttackResultModels, List<MissileAttackAlienResultModel> alienAttackPlayerResults) {
        ArrayList<Prop> arrayList = new ArrayList<Prop>();
        int cyrstalTotal = 0;
        int powerTotal = 0;
        int expTotal = 0;
        TrajectoryEffects drawbugtrajectory = getBaseActivity().getLocationManager().getChatModule().managerOf(TrajectoryEffects.class);

        if (missleAttackResultModels != null && missleAttackResultModels.size() > 0) {
            for (int i = 0; i < missleAttackResultModels.size(); i++) {
                /**
                 * 画生命值减少的文字
                 */
                drawbugtrajectory.drawText(missleAttackResultModels.get(i).getLifeChange() + "", drawbugtrajectory.getCenterPoint(missleAttackResultModels.get(i).getGridId()));

                // The grid is recolored for each result, whether or not it has a drop result.
                desPlayerBuHand(missleAttackResultModels.get(i).getDestoryBuilding());

                // A result without drop data only draws text and recolors; it adds nothing to the
                // totals or the inventory.
                if (missleAttackResultModels.get(i).getDropResult() != null) {
                    int crystalChange = missleAttackResultModels.get(i).getDropResult().getDropCrystal();
                    int energyChange = missleAttackResultModels.get(i).getDropResult().getDropEnergy();
                    int expChange = missleAttackResultModels.get(i).getDropResult().getDropExp();
                    powerTotal += energyChange;
                    cyrstalTotal += crystalChange;
                    expTotal += expChange;
                    // Each result's gains are applied to the user at once. The sums are kept only
                    // for the summary dialog, and carryPower and building are passed as 0.
                    playerExpAndlevelHand(energyChange, crystalChange, expChange, missleAttackResultModels.get(i).getDropResult().getPlayerUpgrade(), 0, 0);
                    // Dropped props are already in the inventory here; the returned list is kept
                    // only for the dialog.
                    ArrayList<Prop> arrayList1 = dropPropsHand(missleAttackResultModels.get(i).getDropResult().getDropItemList());

                    if (arrayList1 == null || arrayList1.size() == 0) {
                    }
                    else {
                        arrayList.addAll(arrayList1);
                    }
                }

            }
        }

        if (alienAttackPlayerResults != null && alienAttackPlayerResults.size() > 0) {
            getBaseActivity().getLocationManager().getMapModule().getUser();
            for (int i = 0; i < alienAttackPlayerResults.size(); i++) {

                drawbugtrajectory.drawText(alienAttackPlayerResults.get(i).getLifeChange() + "", drawbugtrajectory.getCenterPoint(alienAttackPlayerResults.get(i).getGridId()));
                // Alien results hold their drops directly on the model rather than in a nested
                // drop result.
                desAlienBuHand(alienAttackPlayerResults.get(i).getMineralColor(), alienAttackPlayerResults.get(i).getGridId());
                int energyChange = 0;

                int crystalChange = alienAttackPlayerResults.get(i).getCrystalChange();
                energyChange = alienAttackPlayerResults.get(i).getDropEnergy();

                int expChange = alienAttackPlayerResults.get(i).getExpChange();
                powerTotal += energyChange;
                cyrstalTotal += crystalChange;
                expTotal += expChange;
                playerExpAndlevelHand(energyChange, crystalChange, expChange, alienAttackPlayerResults.get(i).getPlayerUpgrade(), 0, 0);

                ArrayList<Prop> arrayList1 = dropPropsHand(alienAttackPlayerResults.get(i).getDropItemList());
                if (arrayList1 == null || arrayList1.size() == 0) {
                }
                else {
                    arrayList.addAll(arrayList1);
                }
            }
        }

        // One dialog covers both lists, and 0 is passed as the extra upgrade power.
        showPlayerGetPropDialog(arrayList, cyrstalTotal, powerTotal, expTotal, 0);
    }

    /**
     * Applies resource deltas to the current GmUser and ends by posting the user on the event bus,
     * even when every delta is zero. changePower and building both add to base stored energy, and
     * carryPower adds to carried energy. For example, changePower 10 and building 5 raise base
     * stored energy by 15.
     */
    public void playerExpAndlevelHand(int changePower, int changeCrystal, int changeExp, PlayerUpgradeModel playerUpgrade, int carryPower, int building) {
        GmUser user = getBaseActivity().getLocationManager().getMapModule().getUser();
        if (changePower != 0) {
            user.setBaseStoreEnergy(user.getBaseStoreEnergy() + changePower);
        }
        if (changeCrystal != 0) {
            user.setCrystalNum(user.getCrystalNum() + changeCrystal);

        }

        if (changeExp != 0) {
            user.setCurrentExp(user.getCurrentExp() + changeExp);
            // An exp change event is posted only for nonzero exp, before any level change is
            // handled.
            PlayerExpChangeModel exp = new PlayerExpChangeModel();
            exp.setExpChange(changeExp);
            EventBusHolder.getBus().post(exp);
        }

        // This runs after the exp delta is applied. A level-up then sets current exp to 0,
        // whatever this call added.
        if (playerUpgrade != null) {
            int level = user.getLevel();
            int afterLevel = playerUpgrade.getLevel();
            // The old carry maximum is read before it may be overwritten below, so the dialog can
            // show the before and after values.
            int preMaxPower = user.getCarryMaxPower();
            int carryMaxPower = playerUpgrade.getCarryMaxPower();
            if (afterLevel > level) {
                user.setLevel(afterLevel);
                user.setCurrentExp(0);
            }
            // Carry maximum and upgrade exp are replaced only by positive values, so a zero in the
            // upgrade model keeps the current value.
            if (carryMaxPower > 0) {
                user.setCarryMaxPower(carryMaxPower);
            }
            if (playerUpgrade.getUpgradeExp() > 0) {
                user.setUpgradeExp(playerUpgrade.getUpgradeExp());
            }

            // The level-up dialog needs both a higher level and a larger carry maximum. For
            // example, level 4 to 5 with max 100 to 150 shows it, but level 4 to 5 with max 100
            // unchanged does not.
            if (afterLevel > level && carryMaxPower > preMaxPower) {
                getBaseActivity().postToMain(new ShowDialogTask(this, level, afterLevel, preMaxPower, carryMaxPower));
            }
        }

        if (carryPower != 0) {
            user.setCarryPower(user.getCarryPower() + carryPower);
        }
        if (building != 0) {
            user.setBaseStoreEnergy(user.getBaseStoreEnergy() + building);
        }
        EventBusHolder.getBus().post(user);
    }

    /**
     * Takes propNum away from the first item whose name equals propName. A stack larger than
     * propNum is reduced; otherwise the entry is removed. For example, with a stack of 5, removing
     * 2 leaves 3, while removing 5 or 7 deletes the entry. An unknown name does nothing.
     */
    public void removeUseRrop(String propName, int propNum) {
        List<Prop> gamePropList = getBaseActivity().getLocationManager().getMapModule().getPlayerData().getItems();

        for (int j = 0; j < gamePropList.size(); j++) {
            if (propName.equals(gamePropList.get(j).getName())) {
                if (gamePropList.get(j).getOverlapNum() > propNum) {
                    gamePropList.get(j).setOverlapNum(gamePropList.get(j).getOverlapNum() - propNum);
                }
                else {
                    gamePropList.remove(j);
                }
                return;
            }
        }
    }

    public void sendFailureMessage(JSONObject jsonObj) {
        // The "failure" value is looked up in the activity settings. A null or empty result means
        // no message is posted.
        String failure = getBaseActivity().getSettings().getFailureMessage(jsonObj.getString("failure"));
        if (failure == null || failure.equals("")) {
            return;
        }
        MessageModel messageModel = new MessageModel();
        messageModel.setMessage(failure);
        // Failure notices use message type 3, the same type as the production completion message.
        messageModel.setMessageType(3);
        messageModel.setTime(System.currentTimeMillis());
        EventBusHolder.getBus().post(messageModel);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {

    }

    /**
     * The list dialog is posted only when something was gained, meaning at least one prop or a
     * positive crystal, energy or exp total. getUpgradeExtraPower alone never opens it.
     */
    public void showPlayerGetPropDialog(ArrayList<Prop> dropProp, int cyrstalTotal, int powerTotal, int expTotal, int getUpgradeExtraPower) {
        if (dropProp.size() > 0 || cyrstalTotal > 0 || powerTotal > 0 || expTotal > 0) {
            // Arguments go to ShowListDialogTask with power before crystal, the reverse of this
            // method's parameter order.
            getBaseActivity().postToMain(new ShowListDialogTask(this,dropProp,  powerTotal, cyrstalTotal, expTotal, getUpgradeExtraPower));
        }
    }

    @Override
    public void onRestart() {

    }
}
