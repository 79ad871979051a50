/*
 * Keeps a map from entity id to the id of the element drawn for it in the inherited graphic layer,
 * so each entity has at most one element there. Adding, removing and clearing always update the
 * map and the layer together. Once destroyed, every method except clear returns without touching
 * either; destroy calls clear itself.
 */
package com.lannetec.android.game.fragment.draw;

import com.android.igetu.core.graphic.Graphic;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.main.effect.EffectsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏对象的绘制
 *
 */
public abstract class GameObjDraw extends AbstractDraw {

	/**
	 * Entity id to element id in mGraphicLayer.
	 */
	protected Map<Integer, Integer> mGameIdMap = new HashMap<>();

	public GameObjDraw(EffectsManager effectsManager) {
		super(effectsManager);
	}

	/**
	 * 添加绘制
	 */
	public int addDraw(Graphic g, Entity gameObj) {
		int id = -1;
		if (!isDestroy()) {
			id = mGraphicLayer.addElement(g);
			// put returns the element id the entity had before; removing that element keeps one
			// element per entity, e.g. entity 7 on element 3 re-added as element 5 leaves only 5.
			Integer old = mGameIdMap.put(gameObj.getId(), id);
			if (null != old) {
				mGraphicLayer.removeElement(old);
			}
		}

		return id;
	}

	public void clear() {
		for (Integer id : mGameIdMap.values()) {
			mGraphicLayer.removeElement(id);
		}
		mGameIdMap.clear();
	}

	@Override
	public void destroy() {
		super.destroy();
		clear();
	}

	protected Integer getDrawId(Entity gameObj) {
		// Gives -1 once destroyed, and null for an entity that was never added or was removed.
		return isDestroy() ? Integer.valueOf(-1) : mGameIdMap.get(gameObj.getId());
	}

	/**
	 * 获取游戏对象对应的图元
	 */
	protected Graphic getGraphic(Entity gameObj) {
		Graphic ret = null;
		if (!isDestroy()) {
			Integer id = mGameIdMap.get(gameObj.getId());
			ret = null == id ? null : mGraphicLayer.getElement(id);
		}
		return ret;
	}

	/**
	 * 删除
	 */
	public void remove(Entity gameObj) {
		if (!isDestroy()) {
			Integer ret = mGameIdMap.remove(gameObj.getId());
			if (null != ret) {
				mGraphicLayer.removeElement(ret);
			}
		}
	}

	/**
	 * 删除图元
	 */
	public void removeById(int id) {
		if (!isDestroy()) {
			// The argument is an entity id, not an element id.
			Integer ret = mGameIdMap.remove(id);
			if (null != ret) {
				mGraphicLayer.removeElement(ret);
			}
		}
	}

	/**
	 * 更新可绘制对象
	 */
	public void update(Graphic g, Entity gameObj) {
		if (!isDestroy()) {
			Integer id = mGameIdMap.get(gameObj.getId());
			if (null != id) {
			}
		}
	}

}
