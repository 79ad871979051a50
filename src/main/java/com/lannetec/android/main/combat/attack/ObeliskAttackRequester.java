/*
 * Serves as ObeliskManager's FlyLineEffect listener. When a fly line finishes, a JSON request is
 * built from fixed type, bty and fid values plus the user and target grid ids. The request is
 * queued under 6282 through the user manager, and its reply goes to an AttackResponseCallback.
 */
package com.lannetec.android.main.combat.attack;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.effect.FlyLineEffect;

class ObeliskAttackRequester implements FlyLineEffect.Listener {

    final ObeliskManager owner;

    ObeliskAttackRequester(ObeliskManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(long useGid, long gridId, int attackType) {
        JSONObject object = new JSONObject();
        object.put("type", 6051);
        object.put("bty", 28);
        object.put("fid", 2);
        object.put("userGid", useGid);
        object.put("tGridId", gridId);
        owner.userManager.sendQueuedMessage(6282, new AttackResponseCallback(this), object.toJSONString());
    }

}
