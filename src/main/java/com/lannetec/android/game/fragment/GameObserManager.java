/*
 * Connects the game screens to the server for rift play. It builds JSON requests to enter and
 * leave a rift, pick up items, take out items and place charms, and it handles server pushes about
 * shake attacks, monsters, particles, rift upgrades and the players inside a rift. Requests go out
 * through the map module's sendQueuedMessage with a reply callback. Most pushes arrive through
 * Observers that onCreate registers by push number; the 10001 observer is added only between
 * startCollectPower and stopCollectPower. Each handler decodes the bytes with PacketStringCodec
 * and checks for a "failure" key, which becomes a toast or a message model. Otherwise it parses a
 * model and updates the player's cached items, the Rip returned by GameManager, or the
 * GameFragment.
 */
package com.lannetec.android.game.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.fightfrag.GameFightFragment;
import com.lannetec.android.game.fragment.db.GameDb;
import com.lannetec.android.game.fragment.draw.GameDrawManager;
import com.lannetec.android.game.fragment.subfrag.EquipFragment;
import com.lannetec.android.game.model.AppreciationPropModel;
import com.lannetec.android.game.model.EncryptChestModel;
import com.lannetec.android.game.model.EnergyCollectModel;
import com.lannetec.android.game.model.BossHPChangeBroadcastModel;
import com.lannetec.android.game.model.ExplosionModel;
import com.lannetec.android.game.model.MonsterInfoModel;
import com.lannetec.android.game.model.PlaceHeightenPropModel;
import com.lannetec.android.game.model.PlacePropModel;
import com.lannetec.android.game.model.PlayerEnergyChangeModel;
import com.lannetec.android.game.model.PropGainModel;
import com.lannetec.android.game.model.RefreshMonsterListModel;
import com.lannetec.android.game.model.RipExpChangeModel;
import com.lannetec.android.game.model.RipNormalPropChangeModel;
import com.lannetec.android.game.model.RipPlayersBroadcastModel;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.game.model.RipUpgradeModel;
import com.lannetec.android.game.model.ShakingAttackBroadcastModel;
import com.lannetec.android.game.model.WaitGetRipPropModel;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.prop.PropFactory;
import com.lannetec.android.game.prop.RipProp;
import com.lannetec.android.game.schedule.Event;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.PlayerUpgradeDialog;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.PlayerUpgradeModel;
import com.lannetec.android.main.sound.SoundPlayer;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the GameDrawManager, GameManager and GameDb modules and passes its onCreate and onDestory
 * on to them. The constants below are the request type codes written into outgoing JSON. Push
 * codes appear only where the observers are registered.
 */
public class GameObserManager extends BaseModule {
	private EquipFragment mEquipFragment;
	public static final int SERVICE_QUERY_PLAYER_PROPS_TYPE = 3002;//查询人的道具
	/**
	 * 拾取装备
	 */
	public static final int SERVICE_EQUIPGET_TYPE = 4006;
	/**
	 * 在裂口放入升华符咒
	 */
	public static final int SERVICE_PLACE_ENHANCE_PROP_TYPE = 4007;
	/**
	 * 在裂口放入普通符咒
	 */
	public static final int SERVICE_PLACE_NORMAL_PROP_TYPE = 4008;
	/**
	 * 进入裂口（打怪升级）
	 */
	public static final int SERVICE_PLAYER_ENTER_RIP_TYPE = 4009;	
	/**
	 * 离开裂口
	 */
	public static final int SERVICE_LEAVE_TYPE = 4012;

	/**
	 * Rift key that startCollectPower builds as device MAC followed by wifi name. The shake-attack
	 * and rift-upgrade pushes use it to find their rift, and it stays null until collection
	 * starts.
	 */
	String mac;
	/**
	 * Stays null after the one-argument constructor until setGameFrag is called. Several push
	 * handlers call it without a null check, so it must be set before those pushes arrive.
	 */
	GameFragment mGameFrag;
	GameManager mGameMagr;
	private GameDrawManager mGameDrawMangr;
	private MainDataManager mServiceMangr;
	private SoundPlayer mSoundMagr;
	/**
	 * Field initializers run after super(activity) and before the constructor body. That makes
	 * getBaseActivity() usable here and means the database already exists when GameManager
	 * receives it.
	 */
	GameDb mGameDb = new GameDb(getBaseActivity());
	String TAG = "Monster";
	/**
	 * Creates the draw manager first because GameManager takes it. It then keeps the fragment,
	 * takes the map module as the request and push channel, and registers the three child modules
	 * in order. Last it runs onCreate, which starts them and subscribes the push observers.
	 */
	public GameObserManager(BaseActivity activity, GameFragment frag) {
		super(activity);

		this.mGameDrawMangr = new GameDrawManager(activity);
		this.mGameMagr = new GameManager(activity,mGameDrawMangr, mGameDb);
		this.mGameFrag = frag;
		this.mServiceMangr = getBaseActivity().getLocationManager().getMapModule();
		this.add(mGameDrawMangr);
		this.add(mGameMagr);
		this.add(mGameDb);
		onCreate();
	}
	/**
	 * Same as the two-argument form but leaves mGameFrag unset, so setGameFrag must provide it
	 * later.
	 */
	public GameObserManager(BaseActivity activity) {
		super(activity);

		this.mGameDrawMangr = new GameDrawManager(activity);
		this.mGameMagr = new GameManager(activity,mGameDrawMangr, mGameDb);
		this.mServiceMangr = getBaseActivity().getLocationManager().getMapModule();

		this.add(mGameDrawMangr);
		this.add(mGameMagr);
		this.add(mGameDb);
		onCreate();
	}
	/**
	 * Child modules in registration order; onCreate and onDestory walk them in this order. The
	 * field is declared below the constructors but initialised before their bodies run, so the add
	 * calls there are valid.
	 */
	private List<BaseModule> listObservers = new ArrayList<BaseModule>();

	private void add(BaseModule module) {
		listObservers.add(module);
	}
	public void setEquipFragment(EquipFragment frag){
		this.mEquipFragment = frag;
	}
	/**
	 * Takes num units of one item out of the player's cached bag. itemId is compared with each
	 * prop's getName(), and only the first match is changed. Example: a stack of 5 with num 2
	 * becomes 3, while num 5 or more removes the entry. Removing inside the loop is sound because
	 * the loop breaks at once. An item not found leaves the bag unchanged.
	 */
	final void onPlayerEventNomarlEquipReduce(String itemId,int num){
		List<Prop> sysProps = mServiceMangr.getPlayerData().getItems();
		for (int i = 0; i < sysProps.size(); i++) {
			if (itemId.equals( sysProps.get(i).getName())) {
				int overlap = sysProps.get(i).getOverlapNum() - num;
				if (overlap > 0) {
					sysProps.get(i).setOverlapNum(overlap);
				}else {
					sysProps.remove(i);
				}
				break;
			}
		}
	}

	/**
	 * Adds one dropped item to the rift's refresh list and returns quietly when the rift key is
	 * unknown. A stackable drop merges into an existing entry only if model id, level and unlock
	 * time all match, and their counts are added (3 plus 2 gives 5). A non-stackable drop, or one
	 * with no match, is appended as a new entry.
	 */
	final void onRipEventEquipAdd(RipPropModel dropItem,
			String wpid) {
		Rip rip = mGameMagr.getWifiBuild(wpid);
		if (rip == null) {
			return;
		}
		List<Prop> ripPropcpy = rip.getRefreshItems();
		RipProp dropProp = PropFactory.getInstance().createRipProp(dropItem);
		if (dropProp.isOverlap()) {
			for (int i = 0; i < ripPropcpy.size(); i++) {
				if (dropProp.getItemModelId().equals( ripPropcpy.get(i).getItemModelId())&&dropProp.getLevel()==ripPropcpy.get(i).getLevel()&&dropProp.getUnlockTime()==ripPropcpy.get(i).getUnlockTime()) {
					ripPropcpy.get(i).setOverlapNum(ripPropcpy.get(i).getOverlapNum()
							+ dropProp.getOverlapNum());
					// Clearing the reference marks the drop as merged, so it is not appended
					// below.
					dropProp = null;
					break;
				}
			}
			if (dropProp != null) {
				ripPropcpy.add(dropProp);
			}
		} else {
			ripPropcpy.add(dropProp);
		}
	}

	/**
	 * Subtracts a dropped item's count from the rift's refresh list, matching by name only and
	 * changing only the first match. Example: 4 held minus 1 leaves 3, and minus 4 or more removes
	 * the entry. An unknown rift or no match changes nothing.
	 */
	final void onRipEventEquipReduce(RipPropModel dropItem,
			String wpid) {
		Rip rip = mGameMagr.getWifiBuild(wpid);
		if (rip == null) {
			return;
		}
		List<Prop> ripPropcpy = rip.getRefreshItems();
		RipProp dropProp = PropFactory.getInstance().createRipProp(dropItem);
		for (int i = 0; i < ripPropcpy.size(); i++) {
			if (dropProp.getName().equals( ripPropcpy.get(i).getName())) {
				int overlap = ripPropcpy.get(i)
						.getOverlapNum()
						- dropProp.getOverlapNum();
				if (overlap > 0) {
					ripPropcpy.get(i).setOverlapNum(overlap);
				} else {
					ripPropcpy.remove(i);
				}
				break;
			}
		}
	}
	

	/*
	 * 玩家进入裂口
	 * request：type->4009  mac->玩家设备MAC  wifiName->wifi的名字  gridid->裂口的格子id  itemId->使用的装备Id
	 * */
	public void PlayerEnterRip(final String mac,final String wifiName,
			final long gridId, final String itemId) {
		// Request body for type 4009. On success the reply JSON is passed as a string into the
		// fight screen's arguments.
		JSONObject send = new JSONObject();
		send.put("type", SERVICE_PLAYER_ENTER_RIP_TYPE);
		send.put("gridid", gridId);
		send.put("mac", mac);
		send.put("wifiName", wifiName);
		send.put("itemId", itemId);
		// The dialog is dismissed first in the posted runnable, so it closes on every reply,
		// including errorCode -1 and non-byte data.
		final ProgressDialog dialog = GeoUtils.showProgressDialog(getBaseActivity(),
				"裂口进入中...", "请稍候");
		mServiceMangr.sendQueuedMessage(SERVICE_PLAYER_ENTER_RIP_TYPE,
				new ResultCallback<Object>() {
					@Override
					public void onBack(final Object data, final int errorCode) {
						getBaseActivity().postToMain(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								// -1 means no reply from the service. This request shows a toast
								// for it, while the other requests return silently.
								if (errorCode==-1) {
									GeoUtils.showToast(getBaseActivity(), "未接受到服务返回");
									return;
								}
								if (data instanceof byte[]) {
									String json = PacketStringCodec.decodeString((byte[]) data);
									final JSONObject object = JSON.parseObject(json);
									if (object.containsKey("failure")) {
										String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
										GeoUtils.showToast(getBaseActivity(), message);
									}else {
										// Entering uses up one unit of the chosen item, so the bag
										// is reduced before the fight fragment opens. The unparsed
										// reply goes in under monsterInfoList, together with the
										// request's own values.
										onPlayerEventNomarlEquipReduce( itemId, 1);
										final Bundle args = new Bundle();
										args.putString("monsterInfoList", json);
										args.putString("mac", mac);
										args.putString("wifiName", wifiName);
										args.putLong("gridid", gridId);
										args.putString("itemId",itemId);
										getBaseActivity().showFragment("", GameFightFragment.class.getName(),args);

									}
								}

							}
						});
					}
				}, send.toJSONString());
	}
	/**
	 * Asks to pick up the given items from a rift (type 4006); with no ids the itemIdList is sent
	 * empty. On success every entry of playerGetItemList is added to the bag before onCallBack
	 * gets the parsed model. On -1, non-byte data or a failure, onCallBack is never called. It is
	 * called straight from onBack, not through postToMain.
	 */
	public void sendGetEquip(final String mac,final String wifiName,
			final long gridid, final ResultCallback<PropGainModel> onCallBack
			,String...itemIds) {
		JSONObject send = new JSONObject();
		send.put("type", SERVICE_EQUIPGET_TYPE);
		send.put("mac", mac);
		send.put("wifiName", wifiName);
		send.put("gridid", gridid);
		JSONArray  itemIdList = new JSONArray ();
		for (String itemId : itemIds) {
			itemIdList.add(itemId);
		}
		send.put("itemIdList", itemIdList);
		mServiceMangr.sendQueuedMessage(SERVICE_EQUIPGET_TYPE,
				new ResultCallback<Object>() {
					@Override
					public void onBack(Object data, int errorCode) {
						if (errorCode==-1) {
							return;
						}
						if (data instanceof byte[]) {
							String json = PacketStringCodec.decodeString((byte[]) data);
							DebugLog.log(TAG, "json4006 = " + json);
							final JSONObject object = JSON.parseObject(json);
							if (object.containsKey("failure")) {
								// Only the toast is posted to the main thread. The rest of the
								// reply handling stays on the thread that called onBack.
								getBaseActivity().postToMain(new Runnable() {

									@Override
									public void run() {
										String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
										GeoUtils.showToast(getBaseActivity(), message);
									}
								});

							} else {
								PropGainModel refreshProps = JSON.parseObject(json, PropGainModel.class);
								List<RipPropModel> playerGetItemList = refreshProps.getPlayerGetItemList();
								if (playerGetItemList!=null) {
									for (int i = 0; i < playerGetItemList.size(); i++) {
										onPlayerEventNomarlEquipAdd(playerGetItemList.get(i));
									}
								}
								List<WaitGetRipPropModel> waitGetItemList = refreshProps.getWaitGetItemList();


								onCallBack.onBack(refreshProps, errorCode);
							}

						}
					}
				}, send.toJSONString());
	}

	/*
	 * 放置升华道具
	 * request：type->4007  mac->玩家设备MAC  wifiName->wifi的名字  gridid->裂口的格子id  itemId->升华道具的itemId
	 * */
	public void sendPlaceEnhanceProp(final String mac,final String wifiName,
			final long gridId,final String itemId,final int num,long cGridId) {
		// Places num enhancement charms in a rift (type 4007). cGridid is added only when cGridId
		// is nonzero, so 0 means "no second grid".
		JSONObject send = new JSONObject();
		send.put("type", SERVICE_PLACE_ENHANCE_PROP_TYPE);
		send.put("gridid", gridId);
		send.put("mac", mac);
		send.put("wifiName", wifiName);
		send.put("itemId", itemId);
		send.put("num", num);
		if (cGridId!=0) {
			send.put("cGridid", cGridId);
		}
		mServiceMangr.sendQueuedMessage(SERVICE_PLACE_ENHANCE_PROP_TYPE,
				new ResultCallback<Object>() {
					@Override
					public void onBack(Object data, int errorCode) {
						if (errorCode==-1) {
							return;
						}
						if (data instanceof byte[]) {
							String json = PacketStringCodec.decodeString((byte[]) data);
							DebugLog.log(TAG, "json4007 = " + json);
							final JSONObject object = JSON.parseObject(json);
							if (object.containsKey("failure")) {
								getBaseActivity().postToMain(new Runnable() {

									@Override
									public void run() {
										String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
										GeoUtils.showToast(getBaseActivity(), message);
									}
								});

							} else {
								// On success the bag loses num units of the item id that the
								// server returned. Then a nonzero exp change is posted on EventBus
								// as a RipExpChangeModel, and a nonzero energy change is applied
								// to the user.
								PlacePropModel placeProp = JSON.parseObject(json, PlacePropModel.class);
								onPlayerEventNomarlEquipReduce( placeProp.getItemId(),num );
								if (placeProp.getExpChange()!=0) {
									RipExpChangeModel model = new RipExpChangeModel();
									model.setExpChange(placeProp.getExpChange());
									EventBus.getDefault().post(model);
								}
								if (placeProp.getEnergyChange()!=0) {
									PlayerEnergyChangeModel model = new PlayerEnergyChangeModel();
									// New energy is the user's carry power plus the change,
									// floored at 0: 10 with a change of -15 gives -5, which
									// becomes 0. The model is passed straight to onGameMessage, so
									// the user update runs on this reply's thread.
									int currentEnergy = getBaseActivity().getLocationManager().getMapModule().getUser().getCarryPower();
									currentEnergy+=placeProp.getEnergyChange();
									currentEnergy = currentEnergy<0?0:currentEnergy;
									model.setCurrentEnergy(currentEnergy);
									onGameMessage(model);
								}
								
							}

						}
					}
				}, send.toJSONString());
	}
	/*
	 * 放置普通道具
	 * request：type->4008  mac->玩家设备MAC  wifiName->wifi的名字  gridid->裂口的格子id  itemId->普通道具的itemId
	 * */
	public void sendPlaceNormalProp(final String mac,final String wifiName,
			final long gridId,final String itemId,long unlockTime,final int num) {
		// Places num normal charms with their unlockTime (type 4008). On success only the bag
		// count is lowered here; the rift's refresh list changes only in mPlaceNormalPropNumObser.
		JSONObject send = new JSONObject();
		send.put("type", SERVICE_PLACE_NORMAL_PROP_TYPE);
		send.put("gridid", gridId);
		send.put("mac", mac);
		send.put("wifiName", wifiName);
		send.put("itemId", itemId);
		send.put("unlockTime", unlockTime);
		send.put("num", num);
		mServiceMangr.sendQueuedMessage(SERVICE_PLACE_NORMAL_PROP_TYPE,
				new ResultCallback<Object>() {
					@Override
					public void onBack(Object data, int errorCode) {
						if (errorCode==-1) {
							return;
						}
						if (data instanceof byte[]) {
							String json = PacketStringCodec.decodeString((byte[]) data);
							DebugLog.log(TAG, "json4008 = " + json);
							final JSONObject object = JSON.parseObject(json);
							if (object.containsKey("failure")) {
								getBaseActivity().postToMain(new Runnable() {

									@Override
									public void run() {
										String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
										GeoUtils.showToast(getBaseActivity(), message);
									}
								});

							} else {
								PlacePropModel placeProp = JSON.parseObject(json, PlacePropModel.class);
								onPlayerEventNomarlEquipReduce( placeProp.getItemId(),num);
							}
						}
					}
				}, send.toJSONString());
	}
	//玩家离开裂口
	 public void sendLeaveWifi(final int cType,final String mac,final String wifiName,final long gridId) {
			// Sends the leave request (type 4012) with a null callback, so no reply or failure is
			// handled here.
			JSONObject send = new JSONObject();
			send.put("type", SERVICE_LEAVE_TYPE);
			send.put("cType", cType);
			send.put("mac", mac);
			send.put("wifiName", wifiName);
			send.put("gridid", gridId);
			mServiceMangr.sendQueuedMessage(SERVICE_LEAVE_TYPE,
					null, send.toJSONString());
		}

	/**
	 * Push 10007 updates who is in a rift and its decoration charms. The player list goes to the
	 * fragment only when it is non-empty. The rift's items are replaced only when itemList is
	 * non-empty, so an empty list keeps the old items. Each prop is built with the broadcast's
	 * currentTime.
	 */
	private Observer mRipPlayerObser = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			String json = PacketStringCodec.decodeString((byte[]) data);
			DebugLog.log(TAG, "json10007 = " + json);
			final JSONObject object = JSON.parseObject(json);
			if (object.containsKey("failure")) {
				getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
						GeoUtils.showToast(getBaseActivity(), message);
					}
				});
			} else {
				RipPlayersBroadcastModel broadcast = JSON.parseObject(json, RipPlayersBroadcastModel.class);
				//人在其中
				if (broadcast.getPlayerList()!=null&&broadcast.getPlayerList().size()!=0) {
					mGameFrag.updateRipPlayersList(broadcast);
				}
				//更新装饰
				Rip rip = mGameMagr.getWifiBuild(broadcast.getWpid());
				if (rip!=null) {
					List<Prop> equips = new ArrayList<Prop>();
					List<AppreciationPropModel> itemList = broadcast.getItemList();
					
					if (itemList!=null&&itemList.size()>0) {
						for (int i = 0; i < itemList.size(); i++) {
							final Prop equip =  PropFactory.getInstance().createAppreciationProp(itemList.get(i),broadcast.getCurrentTime());
							equips.add(equip);
						}
						rip.setItems(equips);
						mGameFrag.updateRipStrPropInfo(rip);
					}
				
				}
			}
			
		
		}
	};
	/**
	 * Push 10005 handles a shake attack on the rift being collected. The rift is found through the
	 * mac field, not through the broadcast, so a push that comes before startCollectPower finds no
	 * rift and returns. Otherwise it draws the circle particle effect at the rift, refreshes the
	 * monster info and adds each dropped item to the rift's list.
	 */
	private Observer mStakAttackObser = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			String json = PacketStringCodec.decodeString((byte[]) data);
			DebugLog.log(TAG, "json10005 = " + json);
			final JSONObject object = JSON.parseObject(json);
			if (object.containsKey("failure")) {
				getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
						GeoUtils.showToast(getBaseActivity(), message);
					}
				});
			} else {
				ShakingAttackBroadcastModel broadcast = JSON.parseObject(json, ShakingAttackBroadcastModel.class);

				final String wpid = mac;
				Rip rip = mGameMagr.getWifiBuild(wpid);
				if (rip == null) {
					return;
				}
				getGameDrawMagr().getDrawEffect().drawCirclePartilce(rip.getPosition(), 15d);
				mGameMagr.refreshMonsterInfo(mac,1,broadcast);
				//掉落道具
				List<RipPropModel> dropItemList = broadcast.getDropItemList();
				if (dropItemList!=null&&dropItemList.size()!=0) {
					String dropMessage = "裂口掉落道具：";

					for (int i = 0; i < dropItemList.size(); i++) {
						onRipEventEquipAdd(dropItemList.get(i), mac);
						// The toast text lists each drop as name*count plus a space. Two drops A×2
						// and B×1 append "A*2 B*1 " after the prefix.
						dropMessage+=dropItemList.get(i).getName()+"*"+dropItemList.get(i).getOverlapNum()+" ";
					}	
					// The rift is looked up again after the loop, so the box view shows the list
					// with every drop merged.
					mGameFrag.updateRipPropBoxInfo(mGameMagr.getWifiBuild(wpid));
					final String toShow = dropMessage;
					getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							GeoUtils.showToast(getBaseActivity(), toShow);
						}
					});
				
				}

			}
		}
	};

	/*
	 * 怪物爆炸推送
	 * */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayerMessage(ExplosionModel  model){
		//爆炸效果
		if (mGameFrag!=null) {
			// Runs on the main thread through EventBus. The key it matches is the fragment's MAC
			// followed by its wifi name, the same form as the mac field. Explosions for any other
			// rift draw nothing, and without a fragment the push is ignored.
			StringBuilder wpid = new StringBuilder(String.valueOf(mGameFrag.getMac()));
			wpid.append(mGameFrag.getWifiName());
			
			if (model.getWpid().equals(wpid.toString())) {
				Rip wifiBuild = mGameMagr.getWifiBuild(model.getWpid());
				getGameDrawMagr().getDrawEffect().drawCirclePartilce(wifiBuild.getPosition(), 15d);
			}
		}
	}
	/**
	 * 	取道具
	 * 
	 * **/
	public void removeRipProp(final String mac,final String wifiName,
			 String itemLID,final ResultCallback<EncryptChestModel> onCallBack) {
		// Takes the item named by itemLID out of a rift (type 4013, written inline rather than as
		// a constant). The reply is parsed as an EncryptChestModel.
		final JSONObject send = new JSONObject();
		send.put("type", 4013);
		send.put("mac", mac);
		send.put("wifiName", wifiName);
		send.put("itemId", itemLID);


		mServiceMangr.sendQueuedMessage(4013,
				new ResultCallback<Object>() {
					@Override
					public void onBack(Object data, int errorCode) {
						if (errorCode==-1) {
							return;
						}
						if (data instanceof byte[]) {
							String json = PacketStringCodec.decodeString((byte[]) data);
							DebugLog.log(TAG, "json4013 = " + json);
							final JSONObject object = JSON.parseObject(json);
							if (object.containsKey("failure")) {
								getBaseActivity().postToMain(new Runnable() {

									@Override
									public void run() {
										String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
										GeoUtils.showToast(getBaseActivity(), message);
									}
								});

							} else {
								EncryptChestModel encryptChest = JSON.parseObject(json, EncryptChestModel.class);
								// Energy, crystal and exp changes and any player upgrade go to
								// playerExpAndlevelHand with two trailing zeros. The gained items
								// become props through dropPropsHand and are shown with the same
								// changes. onCallBack gets the model last.
								int energyChange = encryptChest.getEnergyChange();
								int crystalChange = encryptChest.getCrystalChange();
								int expChange = encryptChest.getExpChange();

								PlayerUpgradeModel playerUpgrade = encryptChest.getPlayerUpgrade();
								playerExpAndlevelHand(energyChange, crystalChange, expChange, playerUpgrade, 0, 0);
							
								List<RipPropModel> ripProps = encryptChest.getPlayerGetItemList();
								ArrayList<Prop> newProps = dropPropsHand(ripProps);
								showPlayerGetPropDialog(newProps, crystalChange, energyChange, expChange, 0);
								onCallBack.onBack(encryptChest, errorCode);
						
							}

						}
					}
				}, send.toJSONString());
	}
	/*
	 * 能量箱子信息
	 * request：type->5000  cType  userGid->用户格子id  fenceGid
	 * */
	public void getEnergyBarrierInfo(final int cType,final long userGid,
			final long fenceGid, final ResultCallback<GirdInfoModel> onCallBack) {
		// Requests grid info: the body carries type 5000, cType and the user and fence grid ids.
		// sendQueuedMessage gets 5003, and the reply is logged as json5003. A failure goes to
		// sendFailureMessage instead of a toast; on success a GirdInfoModel goes to onCallBack.
		JSONObject send = new JSONObject();
		send.put("type", 5000);
		send.put("cType", cType);
		send.put("userGid", userGid);
		send.put("fenceGid",fenceGid);


		mServiceMangr.sendQueuedMessage(5003,
				new ResultCallback<Object>() {
					@Override
					public void onBack(Object data, int errorCode) {
						if (errorCode==-1) {
							return;
						}
						if (data instanceof byte[]) {
							String json = PacketStringCodec.decodeString((byte[]) data);
							DebugLog.log(TAG, "json5003 = " + json);
							final JSONObject object = JSON.parseObject(json);
							if (object.containsKey("failure")) {
								sendFailureMessage( object);
							} else {
								GirdInfoModel mEnergyBarrierInfoModel = JSON.parseObject(json, GirdInfoModel.class);
								onCallBack.onBack(mEnergyBarrierInfoModel, errorCode);

							}

						}
					}
				}, send.toJSONString());
	}

	/**
	 * Starts collection in GameManager, subscribes the 10001 particle observer and sets the rift
	 * key to MAC plus wifi name. stopCollectPower reverses the first two steps but leaves mac as
	 * it was.
	 */
	public void startCollectPower(String deviceMac,String wpName,long gridId) {
		this.mGameMagr.startCollectPower(mServiceMangr,deviceMac,wpName,gridId);
		mServiceMangr.addAttrObserver(10001, mParticleNumObser);
		mac = deviceMac+wpName;
	}

	public void stopCollectPower() {
		this.mGameMagr.stopCollectPower();
		mServiceMangr.removeAttrObserver(mParticleNumObser);

	}
	/**
	 * Push 10001 syncs the rift's particle count. The pushed count minus the stored one picks the
	 * effect. Stored 8 and pushed 12 gives +4, so addParticle runs with 4. Pushed 5 gives -3, so
	 * removeParticle runs with 3. Equal counts draw nothing.
	 */
	private Observer mParticleNumObser = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			if (data instanceof byte[]) {
				String json = PacketStringCodec.decodeString((byte[]) data);
				DebugLog.log(TAG, "json10001 = " + json);
				final JSONObject object = JSON.parseObject(json);
				if (object.containsKey("failure")) {
					getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
							GeoUtils.showToast(getBaseActivity(), message);
						}
					});
				
				} else {
					EnergyCollectModel energyCollect = JSON.parseObject(json, EnergyCollectModel.class);

					//充能量
					Rip wifiBuild = mGameMagr.getWifiBuild(energyCollect.getWpid());
					if (wifiBuild == null) {
						return;
					}
				
					
					int currentEnergyParticle = energyCollect.getCurrentEnergyParticle();
					int change = energyCollect.getEnergyParticleChange();
					int derta = currentEnergyParticle - wifiBuild.getParticleNum();
					if (change==derta) {
						derta = change;
					}
					if (derta<0) {
						mGameMagr.removeParticle(energyCollect.getWpid(), Math.abs(derta), wifiBuild.getPosition());
					}else if (derta>0) {
						mGameMagr.addParticle(wifiBuild, derta);
					}
					// The stored count and power are overwritten after the effect, so the next
					// push is compared with these values. The model is then posted again on
					// EventBus for other listeners.
					wifiBuild.setParticleNum(currentEnergyParticle);
					wifiBuild.setPowerNum(energyCollect.getCurrentEnergy());
					//更新信息
					EventBus.getDefault().post(energyCollect);
					
				}
			}
		}
	};
	//放入装饰符咒得到结果后
	private Observer mPlaceEnhancePropNumObser = new Observer() {
		// Push 10004 replaces the rift's enhancement charms. The fragment's current time is set
		// from the push first, and each prop is built with that same time. An empty or missing
		// list sets the items to null, clearing them, whereas push 10007 keeps the old items in
		// that case.
		@Override
		public void update(Observable observable, Object data) {
			if (data instanceof byte[]) {
				String json = PacketStringCodec.decodeString((byte[]) data);
				DebugLog.log(TAG, "json10004 = " + json);
				final JSONObject object = JSON.parseObject(json);
				if (object.containsKey("failure")) {
					getBaseActivity().postToMain(new Runnable() {

						@Override
						public void run() {
							String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
							GeoUtils.showToast(getBaseActivity(), message);
							
						}
					});
					
				} else {
					PlaceHeightenPropModel propModel = JSON.parseObject(json, PlaceHeightenPropModel.class);
					mGameFrag.setCurrentTime(propModel.getCurrentTime());
					propModel.getStrengthenItemList();
					String wifiName = propModel.getWpid();
					List<Prop> strProps = new ArrayList<Prop>();
					Rip wifiBuild = mGameMagr.getWifiBuild(wifiName);
					if (wifiBuild!=null) {
						List<AppreciationPropModel>  itemList = propModel.getStrengthenItemList();
						if (itemList!=null&&itemList.size()>0) {
							for (int i = 0; i < itemList.size(); i++) {
								final Prop equip =  PropFactory.getInstance().createAppreciationProp(itemList.get(i),propModel.getCurrentTime());
								strProps.add(equip);
							}
						}else {
							strProps = null;
						}
						wifiBuild.setItems(strProps);
						mGameFrag.updateRipStrPropInfo(wifiBuild);
					}
	
			
				}
			}
		}
	};

	//放入普通符咒得到结果后
	private Observer mPlaceNormalPropNumObser = new Observer() {
		// Push 10003 applies normal-charm changes to the rift's refresh list. When
		// addRefreshItemList is present only additions are applied; decreaseRefreshItemList is
		// read only when the add key is absent. The box view is refreshed afterwards whenever the
		// rift is known.
		@Override
		public void update(Observable observable, Object data) {
			if (data instanceof byte[]) {
				String json = PacketStringCodec.decodeString((byte[]) data);
				DebugLog.log(TAG, "json10003 = " + json);
				final JSONObject object = JSON.parseObject(json);
				if (object.containsKey("failure")) {
					getBaseActivity().postToMain(new Runnable() {

						@Override
						public void run() {
							String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
							GeoUtils.showToast(getBaseActivity(), message);
						}
					});
					
				} else {
					RipNormalPropChangeModel pro = JSON.parseObject(json, RipNormalPropChangeModel.class);
					if (object.containsKey("addRefreshItemList")) {
						String  wpid = pro.getWpid();
						for (int i = 0; i < pro.getAddRefreshItemList().size(); i++) {
							onRipEventEquipAdd(pro.getAddRefreshItemList().get(i), wpid);

						}
					
					}else if (object.containsKey("decreaseRefreshItemList")) {
						String  wpid = pro.getWpid();
						for (int i = 0; i < pro.getDecreaseRefreshItemList().size(); i++) {
							onRipEventEquipReduce(pro.getDecreaseRefreshItemList().get(i), wpid);
						}
					}
					
					//更新窗口
					Rip wifiBuild = mGameMagr.getWifiBuild(pro.getWpid());
					if (wifiBuild!=null) {
						mGameFrag.updateRipPropBoxInfo(wifiBuild);
					}

	
				}
			}
		}
	};
	
	/**
	 * BOss当前死亡
	 * **/
	private Observer mBossDiedObser = new Observer() {
		// Push 10006 hands the boss HP broadcast to GameManager.refreshBossInfo; unlike the other
		// pushes it is not logged.
		@Override
		public void update(Observable observable, Object data) {
			if (data instanceof byte[]) {
				String json = PacketStringCodec.decodeString((byte[]) data);
				final JSONObject object = JSON.parseObject(json);
				if (object.containsKey("failure")) {
					getBaseActivity().postToMain(new Runnable() {

						@Override
						public void run() {
							String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
							GeoUtils.showToast(getBaseActivity(), message);
						}
					});
					
				} else {
					BossHPChangeBroadcastModel model = JSON.parseObject(json, BossHPChangeBroadcastModel.class);
					mGameMagr.refreshBossInfo(model);
					
				}
			}
		}
	};
	/**
	 * Push 10008 copies rift upgrade values. Level, max power, upgrade exp and power are taken
	 * only when nonzero, so 0 means unchanged, while current exp is always copied.
	 */
	private Observer mRipUpgradeObser = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			if (data instanceof byte[]) {
				String json = PacketStringCodec.decodeString((byte[]) data);
				DebugLog.log(TAG, "json10008 = " + json);
				final JSONObject object = JSON.parseObject(json);
				if (object.containsKey("failure")) {
					getBaseActivity().postToMain(new Runnable() {
						
						@Override
						public void run() {
							String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
							GeoUtils.showToast(getBaseActivity(), message);
						}
					});
					
				} else {
					RipUpgradeModel ripUpgrade = JSON.parseObject(json, RipUpgradeModel.class);
					String wpid = ripUpgrade.getWpid();
					final Rip wifiBuild = mGameMagr.getWifiBuild(wpid);
					if (wifiBuild == null) {
						return;
					}
					if (ripUpgrade.getLevel()!=0) {
						wifiBuild.setLevel(ripUpgrade.getLevel());
					}
					if (ripUpgrade.getMaxPowerNum()!=0) {
						wifiBuild.setMaxPowerNum(ripUpgrade.getMaxPowerNum());
					}
					if (ripUpgrade.getUpgradeExp()!=0) {
						wifiBuild.setUpgradeExp(ripUpgrade.getUpgradeExp());
					}
					if (ripUpgrade.getPowerNum()!=0) {
						wifiBuild.setPowerNum(ripUpgrade.getPowerNum());
					}
					wifiBuild.setCurrentExp(ripUpgrade.getCurrentExp());
					// prefix is the particle difference and stays 0 when energyParticle is 0,
					// which still calls addParticle with 0. Stored 6 and pushed 9 adds 3. Pushed 4
					// removes 2 from the rift keyed by mac.
					int prefix = 0;
					if (ripUpgrade.getEnergyParticle()!=0) {
						prefix = ripUpgrade.getEnergyParticle()-wifiBuild.getParticleNum();
						wifiBuild.setParticleNum(ripUpgrade.getEnergyParticle());
					}
					if (prefix>=0) {
						mGameMagr.addParticle(wifiBuild, prefix);
					}else {
						mGameMagr.removeParticle(mac,Math.abs(prefix),wifiBuild.getPosition());
					}
				    // The top bar is refreshed on the main thread with the updated rift and the
				    // mac key.
				    getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							mGameFrag.getTopFrag().setTopFragInfo(wifiBuild,mac);
						}
					});
				}
			}
		}
	};
	/**
	 * 怪物数量
	 */
	private Observer mMonsterNumObser = new Observer() {
		// Push 10002 adds monsters to a rift. A monster is skipped when queryByServerId already
		// finds its id in the local monster table, so only unseen monsters reach addMonster2. The
		// filtered list is passed on even when it ends up empty.
		@Override
		public void update(Observable observable, Object data) {

			if (data instanceof byte[]) {
				String json = PacketStringCodec.decodeString((byte[]) data);
				DebugLog.log(TAG, "json10002 = " + json);
				final JSONObject object = JSON.parseObject(json);
				if (object.containsKey("failure")) {
					getBaseActivity().postToMain(new Runnable() {

						@Override
						public void run() {
							String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
							GeoUtils.showToast(getBaseActivity(), message);

						}
					});
				
				} else {
					
					RefreshMonsterListModel monsters = JSON.parseObject(json, RefreshMonsterListModel.class);
					Rip rip = mGameMagr.getWifiBuild(monsters.getWpid());
					//出现或减少的怪物列表
					if (rip!=null) {
						List<MonsterInfoModel> cpyModels = new ArrayList<MonsterInfoModel>();
						List<MonsterInfoModel> mMonsterList = monsters.getMonsterInfoList();
						for (int i = 0; i < mMonsterList.size(); i++) {
							if (mGameDb.getGameDao().getMonsterTabDao().queryByServerId(mMonsterList.get(i).getMonsterId())==null) {
								cpyModels.add(mMonsterList.get(i));
							}
						}
						
						if (cpyModels!=null) {
							mGameMagr.addMonster2(rip, cpyModels);
						}
					}
					
				}
			}
		}

	};

	/**
	 * Turns a failure reply into a MessageModel of type 3 on EventBusHolder's bus instead of a
	 * toast. Display time is length*3000/8 ms with a floor of 3000: 16 characters give 6000, and 4
	 * characters give 1500, raised to 3000.
	 */
	@Override
	public void sendFailureMessage(JSONObject object) {
		String message = getBaseActivity().getSettings().getFailureMessage(object.getString("failure"));
		MessageModel model = new MessageModel();
		model.setMessage(message);
		model.setMessageType(3);
		model.setTime(System.currentTimeMillis());
		int minWheelTime = 3000;
		int wheelTime = message.length()*3000/8;
		wheelTime = wheelTime>=minWheelTime?wheelTime:minWheelTime;
		model.setWheelTime(wheelTime);
		
		EventBusHolder.getBus().post(model);
	}
	
	public void setGameFrag(GameFragment mGameFrag) {
		this.mGameFrag = mGameFrag;
	}
	public GameDb getGameDb() {
		return mGameDb;
	}
	public GameDrawManager getGameDrawMagr() {
		return mGameDrawMangr;
	}
	public GameManager getGameManager() {
		return mGameMagr;
	}
	/**
	 * Starts the child modules first, then registers this object on the default EventBus and adds
	 * the push observers 10002 to 10008; 10001 is left to startCollectPower. Both constructors
	 * call it at their end.
	 */
	@Override
	public void onCreate() {
		for (BaseModule mo : listObservers) {
			mo.onCreate();
		}
	this.mSoundMagr = getBaseActivity().getLocationManager().getMessageModule();
	EventBus.getDefault().register(this);
	mServiceMangr.addAttrObserver(10005, mStakAttackObser);
	mServiceMangr.addAttrObserver(10003, mPlaceNormalPropNumObser);
	mServiceMangr.addAttrObserver(10004, mPlaceEnhancePropNumObser);
	mServiceMangr.addAttrObserver(10007, mRipPlayerObser);
	mServiceMangr.addAttrObserver(10006, mBossDiedObser);
	mServiceMangr.addAttrObserver(10002, mMonsterNumObser);
	mServiceMangr.addAttrObserver(10008, mRipUpgradeObser);
	}
	/**
	 * Reverses onCreate. It unregisters from EventBus, removes each push observer and stops
	 * collection, which also drops 10001. Last it destroys the child modules in list order.
	 */
	@Override
	public void onDestory() {
		EventBus.getDefault().unregister(this);
		mServiceMangr.removeAttrObserver(mStakAttackObser);
		mServiceMangr.removeAttrObserver(mPlaceNormalPropNumObser);
		mServiceMangr.removeAttrObserver(mPlaceEnhancePropNumObser);
		mServiceMangr.removeAttrObserver(mRipPlayerObser);
		mServiceMangr.removeAttrObserver(mBossDiedObser);
		mServiceMangr.removeAttrObserver(mMonsterNumObser);
		mServiceMangr.removeAttrObserver(mRipUpgradeObser);
		stopCollectPower();
		for (BaseModule mo : listObservers) {
			mo.onDestory();
		}
	
	}
	/**
	 * Schedule events are subscribed but ignored, since the body is empty.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onGameMessage(Event event) {
	}
	/*
	 * 能量改变
	 * */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onGameMessage(final PlayerEnergyChangeModel event) {
		// Applies an energy change to the cached user on the poster's thread; sendPlaceEnhanceProp
		// also calls it directly. If an upgrade is attached, a higher level sets the level and
		// resets current exp to 0, and a positive upgrade exp or max power replaces the old value.
		// A nonzero currentExp then overrides that reset, and carry power is always set.
		GmUser user = getBaseActivity().getLocationManager().getMapModule().getUser();
		if (user!=null) {
			final int oldLevel = user.getLevel();
			final int oldPower = user.getCarryMaxPower();
			int newLevel = 0;
			int newPower =0;
			if (event.getPlayerUpgrade()!=null) {
				newPower = event.getPlayerUpgrade().getCarryMaxPower();
				newLevel = event.getPlayerUpgrade().getLevel();

				if (newLevel>oldLevel) {
					user.setLevel(event.getPlayerUpgrade().getLevel());
					user.setCurrentExp(0);
				}
				if (event.getPlayerUpgrade().getUpgradeExp()>0) {
					user.setUpgradeExp(event.getPlayerUpgrade().getUpgradeExp());
				}
				if (newPower>0) {
					user.setCarryMaxPower(newPower);
				}
				
			}
			if (event.getCurrentExp()!=0) {
				user.setCurrentExp(event.getCurrentExp());
			}
			user.setCarryPower(event.getCurrentEnergy());
			mGameFrag.updatePowerProgress();
			// The upgrade dialog appears only when both level and max power rose. Level 3 to 4
			// with power 100 to 120 shows it; a level rise with the same power does not.
			if (newLevel>oldLevel&&newPower>oldPower) {
				final int toLevel = newLevel;
				final int toPower = newPower;
				getBaseActivity().postToMain(new Runnable() {

					@Override
					public void run() {
						final PlayerUpgradeDialog dialog = new PlayerUpgradeDialog(getBaseActivity(), oldLevel, toLevel, oldPower, toPower);
						dialog.show();
					}
				});
			
			}
		}
		
	}
}
