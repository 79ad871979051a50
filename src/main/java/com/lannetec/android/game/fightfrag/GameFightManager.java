/*
 * Keeps the fight's entities and their drawings on the map in step. Builds and monsters are
 * registered in the shared EntityPools and handed to the FightDrawMagar drawers, and each removal
 * undoes both by the entity's id. onCreate adds an EffectUpdateTask and an AttackTask to the
 * Scheduler singleton, both built on the same EntityPools. onDestory clears the pools and removes
 * those two tasks. FightDrawMagar must have run its own onCreate before any add or remove here,
 * since its drawers are only created there.
 */
package com.lannetec.android.game.fightfrag;

import com.lannetec.android.game.effect.task.EffectUpdateTask;
import com.lannetec.android.game.rip.BaseActor;
import com.lannetec.android.game.combat.task.AttackTask;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.entity.EntityPools;
import com.lannetec.android.game.fightfrag.draw.FightDrawMagar;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.player.PlayerManager;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.List;

public class GameFightManager extends BaseModule {
  /**
   * Passed to both scheduled tasks, so they work on the same pools that this class fills and
   * empties.
   */
  private EntityPools mGameObjManger = new EntityPools();
  private FightDrawMagar mfightDrawMagr;
  private EffectUpdateTask mBufferTimer;
  private AttackTask mFightTimer;
  private PlayerInventory mPlayer;
  private Scheduler mThread;

  public GameFightManager(BaseActivity activity, FightDrawMagar fightDrawMagar) {
    super(activity);
    this.mfightDrawMagr = fightDrawMagar;
  }

  public void addBuild(BaseActor build) {
    mGameObjManger.getRipPool().register(build);
    mfightDrawMagr.getDrawBuild().addDraw(build);
  }

  public void addMonster(MonsterSpawner monster) {
    mGameObjManger.getItemPool().register(monster);
    mfightDrawMagr.getDrawMonster().addMonster(monster);
  }

  public void addMonsters(List<MonsterSpawner> results) {
    // A null list is treated as empty.
    int size = results == null ? 0 : results.size();
    for (int i = 0; i < size; i++) {
      MonsterSpawner monster = results.get(i);
      addMonster(monster);
    }
  }

  /**
   * The player goes into the monster pool, while monsters go into the item pool. This does not set
   * mPlayer, which comes from PlayerManager in onCreate.
   */
  public void addPlayer(PlayerInventory player) {
    mGameObjManger.getMonsterPool().register(player);
  }

  public EntityPools getGameObjMangr() {
    return mGameObjManger;
  }

  /**
   * Searches the item pool one entity at a time, comparing each entity's name to uid with case
   * ignored. It returns the first match cast to MonsterSpawner, or null when nothing matches.
   */
  public MonsterSpawner getMonster(String uid) {
    MonsterSpawner monster = null;
    List<Entity> monsters;
    Entity cur;
    monsters = mGameObjManger.getItemPool().values();
    for (int i = 0, size = monsters.size(); i < size; i++) {
      cur = monsters.get(i);
      if (cur.getName().equalsIgnoreCase(uid)) {
        monster = (MonsterSpawner) cur;
        break;
      }
    }
    return monster;
  }

  public int getMonsterSize() {
    return mGameObjManger.getItemPool().size();
  }

  public PlayerInventory getPlayer() {
    return mPlayer;
  }

  @Override
  public void onCreate() {
    mThread = Scheduler.getInstance();
    mBufferTimer = new EffectUpdateTask(mGameObjManger);
    mFightTimer = new AttackTask(mGameObjManger);
    mThread.addTask(mBufferTimer);
    mThread.addTask(mFightTimer);
    mPlayer = PlayerManager.getInstance().getPlayer();
  }

  @Override
  public void onDestory() {
    // The pools are emptied before the tasks are taken off the scheduler; graphics already drawn
    // are not removed here.
    mGameObjManger.clearAll();
    mThread.removeTask(mBufferTimer);
    mThread.removeTask(mFightTimer);
  }

  public void removeBuild(BaseActor build) {
    // The drawer and the pool are both keyed by the actor's id, so this removes both entries for
    // the same actor.
    mfightDrawMagr.getDrawBuild().remove(build);
    mGameObjManger.getRipPool().remove(build.getId());
  }

  public void removeMonster(MonsterSpawner monster) {
    mfightDrawMagr.getDrawMonster().remove(monster);
    mGameObjManger.getItemPool().remove(monster.getId());
  }
}
