package com.lannetec.android.main.timer;

import com.lannetec.android.game.schedule.Task;

/**
 * 带时钟的任务
 */
public abstract class TimedTask extends Task{
	/**
	 * 任务开始时间
	 */
	protected long mStartTime;
	/**
	 * 任务结束时间 
	 */
	protected long mEndTime;
	/**
	 * 当前时间
	 */
	protected long mCurTime;
	/**
	 * 有效期，从开始到结束的时间
	 */
	private int mDurtionTime;
	
	/**
	 * 新建一个任务时钟
	 * @param startTime 开始时间
	 * @param endTime 结束时间 
	 * @param delay 睡眠时延
	 */
	public TimedTask(long startTime, long endTime, long delay) {
		// The task starts with loop -1. action therefore keeps calling onTick until setLoop sets
		// loop to 0 at the end time.
		super(-1, delay);
		mStartTime = startTime;
		mEndTime = endTime;
		// The duration is narrowed to int, so spans must stay under Integer.MAX_VALUE ms (about
		// 24.8 days).
		mDurtionTime = (int) (mEndTime - mStartTime);
	}

	@Override
	public void action() {
		if (loop == 0) {
            //生命周期结束
            onFinish();
        } else {
        	//倒计时 
            onTick(mEndTime - mCurTime, mDurtionTime);
        }
	}
	
	@Override
	public long remain() {
		return super.remain();
	}
	
	/**
     * 到期时的回调
     */
    public abstract void onFinish();

    /**
     * 倒计时的回调
     * @param remain 剩余时间
     * @param total 总共时间
     */
    public abstract void onTick(long remain, int total);

	@Override
	public void setLoop(int mills) {
		// The mills argument is ignored, and the wall clock is read instead.
		mCurTime = System.currentTimeMillis();
		
		if (mCurTime >= mEndTime) {
			//到达结束时间，确保上层迭代任务结束
			loop = 0;
		}
		
		//刷新下一次执行的到期时间
		end = mCurTime + delay;
	}
	
	/**
	 * 获取任务开始时间
	 */
	public long getStartTime() {
		return mStartTime;
	}
	
	/**
	 * 获取任务结束时间
	 */
	public long getEndTime() {
		return mEndTime;
	}
}
