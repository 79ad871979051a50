/*
 * Plays game sound effects through a SoundPool tied to the module lifecycle. onCreate builds the
 * pool and loads five raw resources, recording each returned id in loadedSoundIds, and onDestory
 * unloads those ids and releases the pool. The play methods need onCreate to have run, since
 * soundPool is only created there.
 */
package com.lannetec.android.main.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏音效模块
 */
public class SoundPlayer extends BaseModule{
	private int playerAttackSoundId;
	private int monsterAttackSoundId;
	private int playerAttackMissSoundId;
	private int dSoundId;
	private int sSoundId;
	private SoundPool soundPool;
	/**
	 * Ids returned by loadSound, kept so onDestory can unload each one.
	 */
	private List<Integer> loadedSoundIds;
	
	/**
	 * 构造方法
	 */
	public SoundPlayer(BaseActivity baseActivity) {
		super(baseActivity);
		loadedSoundIds = new ArrayList<Integer>();
	}
	
	/**
	 * 加载音效，返回音效ID。
	 */
	private int loadSound(int resId) {
		// Priority 1; the id returned is what play and unload take. SoundPool loads
		// asynchronously, so a play right after onCreate may not sound yet.
		int soundId = soundPool.load(getBaseActivity(), resId, 1);
		loadedSoundIds.add(soundId);
		return soundId;
	}
	
	/**
	 * 播放怪物攻击的音效
	 */
	public void playMonsterAttack() {
		// Full volume on both channels, priority 1, no repeat, normal rate.
		soundPool.play(monsterAttackSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
	}
	
	/**
	 * 播放攻击未命中音乐
	 */
	public void playPlayerAttackMiss() {
		soundPool.play(playerAttackMissSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Up to 15 streams at once on the music audio stream.
		soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
		dSoundId = loadSound(R.raw.d);
		sSoundId = loadSound(R.raw.s);
		playerAttackSoundId = loadSound(R.raw.player_attack);
		monsterAttackSoundId = loadSound(R.raw.monster_attack);
		playerAttackMissSoundId = loadSound(R.raw.player_attack_miss);
	}
	
	@Override
	public void onDestory() {
		// Each loaded sample is unloaded before the pool is released, and the list is cleared so
		// its ids are not used again.
		for (int i=0; i < loadedSoundIds.size(); i++) {
			soundPool.unload(loadedSoundIds.get(i));
		}
		loadedSoundIds.clear();
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestory();
	}
}
