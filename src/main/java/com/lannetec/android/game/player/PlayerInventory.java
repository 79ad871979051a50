/*
 * Holds a player's props in a list and finds props in it by type id or by model id, besides
 * turning a skill into the damage it deals. Both finders scan the same list, which callers can
 * read or replace as a whole; the linked GmUser is only stored and returned.
 */
package com.lannetec.android.game.player;

import com.lannetec.android.game.entity.Character;
import com.lannetec.android.game.entity.Locatable;
import com.lannetec.android.game.skill.model.DamageSkill;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory extends Character implements Locatable {

    /**
     * Eight prop type ids in a fixed order; the array can be passed straight to findItemsById,
     * whose varargs parameter accepts an int array.
     */
    public static int[] itemTypeIds = {
            3001,
            3002,
            3008,
            3010,
            3012,
            3014,
            3013,
            3015,
    };


    private GmUser user;

    // 道具
    private List<Prop> items = new ArrayList<Prop>();

    /**
     * Only a DamageSkill deals damage: its float power is truncated to int, so 300f gives 300 and
     * 99.9f gives 99, while any other skill, or null, gives 0.
     */
    public int damageOf(Skill skill) {
        if (skill instanceof DamageSkill) {
            return (int) ((DamageSkill) skill).getPower();
        }
        return 0;
    }

    /**
     * Results keep the order of the items list; a prop is added once per matching id, so passing
     * 3001 twice lists each 3001 prop twice, and no ids at all gives an empty list.
     */
    public List<Prop> findItemsById(int... typeId) {
        List<Prop> foundItems = new ArrayList<Prop>();

        for (int i = 0; i < items.size(); i++) {
            for (int id : typeId) {
                if (id == items.get(i).getType()) {
                    foundItems.add(items.get(i));
                }
            }
        }

        return foundItems;
    }

    /**
     * Matches the given strings against each prop's model id, with the same ordering and duplicate
     * rules as findItemsById.
     */
    public List<Prop> findItemsByName(String... modelId) {
        List<Prop> foundItems = new ArrayList<Prop>();

        for (int i = 0; i < items.size(); i++) {
            for (String id : modelId) {
                if (id.equals(items.get(i).getItemModelId())) {
                    foundItems.add(items.get(i));
                }
            }
        }

        return foundItems;
    }

    public void setUser(GmUser user) {
        this.user = user;
    }

    public GmUser getUser() {
        return user;
    }

    /**
     * Returns the list itself, so callers that add or remove props change this inventory.
     */
    public List<Prop> getItems() {
        return items;
    }

    public void setItems(List<Prop> items) {
        this.items = items;
    }
}
