/*
 * Abstract base for timed game entities: the constructor passes the owning prop's start time,
 * expire time and a duration to the TimedTask constructor, then keeps the prop for subclasses.
 */
package com.lannetec.android.game.base;

import com.lannetec.android.game.prop.AppreciationProp;
import com.lannetec.android.main.timer.TimedTask;

/**
 * 基础的游戏实体 继承定时任务
 * 起止时间取自所属的道具
 *
 *
 */
public abstract class BaseGameEntity extends TimedTask{
	
	protected AppreciationProp context;
	
	/**
	 * context must be non-null, because its times are read in the super call before the field is
	 * set.
	 */
	public BaseGameEntity(AppreciationProp context, long duration) {
		super(context.getStartTime(), context.getExpireTime(), duration);
		this.context = context;
	}
	
}
