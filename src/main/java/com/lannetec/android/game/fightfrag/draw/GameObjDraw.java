/*
 * Base for drawers that keep at most one graphic per entity, tracked in mGameIdMap from entity id
 * to layer graphic id. addDraw adds the new graphic before dropping any older one for the same
 * entity. remove and removeById delete by entity id, and clear removes every tracked graphic.
 * getGraphic lets subclasses fetch the live graphic to change its style.
 */
package com.lannetec.android.game.fightfrag.draw;

import com.android.igetu.core.graphic.Graphic;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.main.effect.EffectsManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class GameObjDraw extends AbstrackDraw {
  /** Game object id to graphic id on the layer. */
  protected Map<Integer, Integer> mGameIdMap;

  public GameObjDraw(EffectsManager mgr) {
    super(mgr);
    mGameIdMap = new HashMap<Integer, Integer>();
  }

  public int addDraw(Graphic graphic, Entity bag) {
    Integer id;

    int graphicId = mGraphicLayer.addElement(graphic);
    // put returns the id it replaced, so adding an entity twice swaps its old graphic for the new
    // one instead of leaving the old one on the layer.
    id = mGameIdMap.put(bag.getId(), graphicId);
    if (id != null) {
      mGraphicLayer.removeElement(id);
    }

    return graphicId;
  }

  public void clear() {
    Collection<Integer> idValues = mGameIdMap.values();
    for (Integer curId : idValues) {
      mGraphicLayer.removeElement(curId);
    }

    mGameIdMap.clear();
  }

  @Override
  public void destroy() {
    clear();
    super.destroy();
  }

  protected Integer getDrawId(Entity entity) {
    return mGameIdMap.get(entity.getId());
  }

  protected Graphic getGraphic(Entity bag) {
    Integer drawId =  mGameIdMap.get(bag.getId());
    // An entity that was never added, or was already removed, gives null.
    if( drawId == null) return null;
    return mGraphicLayer.getElement(drawId);
   }

  public void remove(Entity bag) {
    Integer previousId = mGameIdMap.remove(bag.getId());
    if (previousId != null) {
      mGraphicLayer.removeElement(previousId);
    }
  }

  /**
   * Works like remove but takes the raw entity id.
   */
  public void removeById(int id) {
    Integer previousId = mGameIdMap.remove(id);
    if (previousId != null) {
      mGraphicLayer.removeElement(previousId);
    }
  }

  public void update(Graphic data, Entity bag) {
    Integer id = mGameIdMap.get(bag.getId());
    if (id == null) {
    }
  }
}
