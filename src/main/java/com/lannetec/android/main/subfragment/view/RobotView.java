/*
 * Drives the robot exploration button on the home map. A click starts a five-second cooldown shown
 * on a round progress bar, centres the map on the player's tile, draws the default robot's range
 * and plays an animation. About 2.2 seconds later the tile's grid info is queried. The reply can
 * announce another player's fence through the event bus, then either shows the stored grid
 * attribute or starts exploration. A quality-1 robot explores directly and other qualities first
 * pass a confirm dialog, while a successful reply consumes one robot and shows the result, with UI
 * work posted to the activity's main thread.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.database.localdb.GridAttributeTab;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.dialog.TipDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.animtor.AnimatorPointModel;
import com.lannetec.android.main.model.grid.ExplorationGridModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;

public class RobotView extends BaseViewHolder {

    /**
     * Current cooldown task registered with the Scheduler, or null when no cooldown runs;
     * startRobotCDTimer replaces it and stopFenceShieldCDTimer clears it.
     */
    private TimedTask mRobotCDTimer;
    private RelativeLayout robotPromptLayout;
    private View robotIcon;
    private TextView prom;
    CheckBox robotCheckBox;
    RoundProgressBar robotProgressBar;
    MainHomeFragment mMainHomeFragment;
    private int buildingType;
    private MapLayers mLayerMagr;
    DrawRange drawRange;
    /**
     * Id returned by drawRange.addRange for the last drawn range; 0 is treated as nothing to
     * remove by the delayed task in the click handler.
     */
    int rangId = 0;

    public RobotView(Context context, View view, MainHomeFragment mainHomeFragment) {
        super(context, view);
        this.mMainHomeFragment = mainHomeFragment;
        // loadUi runs only after the fragment is stored, because it reaches the activity's
        // location manager through mMainHomeFragment.
        loadUi();
    }

    public void hidePromptLayout() {
        robotPromptLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadUi() {
        // The layer manager and DrawRange both come from the activity's location manager, so the
        // fragment's activity must already be available when this holder is built.
        mLayerMagr = mMainHomeFragment.getBaseActivity().getLocationManager().getDataModule();
        robotPromptLayout = (RelativeLayout) findViewById(R.id.robot_prompt_layout);
        robotIcon = findViewById(R.id.robot_icon);
        prom = (TextView) findViewById(R.id.text);
        robotCheckBox = (CheckBox) findViewById(R.id.robot_check_btn);
        robotProgressBar = (RoundProgressBar) findViewById(R.id.robot_progressBar);
        robotCheckBox.setOnClickListener(btnClickListener);
        drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule()
                .managerOf(DrawRange.class);
    }

    /**
     * Sets the count text and picks one of five backgrounds by quality; a quality outside 1 to 5
     * keeps the current background. The work is posted to the main thread, so callers on other
     * threads can use it.
     */
    public void setRobotInfoAndBackground(final int num, final int quality) {

        mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
            @Override
            public void run() {
                robotCheckBox.setText(String.valueOf(num));
                if (quality == 1) {
                    robotCheckBox.setBackgroundResource(R.drawable.robot_btn1);
                } else if (quality == 2) {
                    robotCheckBox.setBackgroundResource(R.drawable.robot_btn2);
                } else if (quality == 3) {
                    robotCheckBox.setBackgroundResource(R.drawable.robot_btn3);
                } else if (quality == 4) {
                    robotCheckBox.setBackgroundResource(R.drawable.robot_btn4);
                } else if (quality == 5) {
                    robotCheckBox.setBackgroundResource(R.drawable.robot_btn5);
                }
            }
        });
    }

    /**
     * 探索按钮点击事件
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.robot_check_btn) {
                // Cooldown window starts now and ends 5000 ms later, ticking every 100 ms; it
                // starts before the location check, so the button is locked even when no location
                // is known.
                final long currTime = System.currentTimeMillis();
                final long fenceShieldCDTime = 5000;
                final long endCDTime = fenceShieldCDTime + System.currentTimeMillis();
                startRobotCDTimer(currTime, endCDTime, 100L);
                Location location = LocationHelper.getLastLocation();
                if (location != null) {
                    // The current selection is cleared before the range is drawn, and
                    // drawRobotRange also schedules the grid query that may lead to exploration.
                    cancelGridSelecte();
                    drawRobotRange();
                    mMainHomeFragment.mainFrgMark = 2;
                    // The animation point is the tile holding the last location, the same tile
                    // drawRobotRange centred on and queried.
                    Tile tile = TileFactory.createTile(19,
                            location.getLongitude(), location.getLatitude());
                    drawRange.playAnimation(new
                                    AnimatorPointModel("kantan",
                                    2000), GeoUtils.createPointFromCode(tile.getId()));

                    //3秒后移除范围
                    mMainHomeFragment.getBaseActivity().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 3000 ms after the click, after the 2000 ms animation; rangId is
                            // read at that moment, so it removes whatever range id was stored
                            // last.
                            if (drawRange != null && rangId != 0) {
                                drawRange.removeRange(rangId);
                            }
                        }
                    }, 3000);
                } else {
                    GeoUtils.showToast(getContext(), getContext().getResources()
                            .getString(R.string.nolocation));
                }
            }
        }
    };

    /**
     * Unselects the fragment's current tile through its grid select listener; does nothing when no
     * tile is selected.
     */
    final void cancelGridSelecte() {
        if (mMainHomeFragment.getCurrentTile() != null) {
            mMainHomeFragment.getGridSelectListener().unSelectGrid(mMainHomeFragment.getCurrentTile());
        }
    }

    /**
     * Centres the map on the player's tile, schedules checkLocation and, when setDefaultRobot
     * returns a robot, draws its range; with no location a TipDialog is shown instead.
     */
    final void drawRobotRange() {
        Location location = LocationHelper.getLastLocation();
        if (location != null) {
            Tile tile = TileFactory.createTile(19,
                    location.getLongitude(), location.getLatitude());
            mMainHomeFragment.getBaseActivity().moveToPoint(tile);
            checkLocation(tile, location);
            if (mMainHomeFragment.setDefaultRobot() != null) {
                int quality = mMainHomeFragment.setDefaultRobot().getQuality();
                // The range comes from game data under baseEngineeringRobot and quality_N, e.g.
                // quality 3 reads baseEngineeringRobot.quality_3.effectiveRange.
                int effRange = mMainHomeFragment.getBaseActivity().getSettings().getGameData()
                        .getJSONObject("baseEngineeringRobot")
                        .getJSONObject("quality_" + quality).getIntValue("effectiveRange");
                //画范围
                final long tileId = tile.getId();
                // Stored so the delayed task in the click handler can remove this range.
                rangId = drawRange.addRange(tileId, effRange);
            }
        } else {
            new TipDialog(mMainHomeFragment.getBaseActivity(), 2).show();
        }
    }

    /**
     * Builds the grid-info callback for a location. Code -1 is ignored; otherwise the result is
     * handled on the main thread, where a fence owned by another user first triggers a player
     * message, then an existing grid attribute is shown for the tile or, with none, kantan starts
     * exploration.
     */
    final ResultCallback<GirdInfoModel> createCallBack(final Location location) {
        return new ResultCallback<GirdInfoModel>() {
            @Override
            public void onBack(final GirdInfoModel object, int code) {
                if (code != -1) {
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Only a fence whose owner id differs from the current user id
                            // produces a message.
                            if (object.getFenceInfo() != null && !UserIdProvider.getUserId().equals(
                                    object.getFenceInfo().getOwnerId())) {
                                checkLocationPlayerInfo(object.getFenceInfo().getPlayerNickname(),
                                        object.getFenceInfo().getOrganization());
                            }

                            if (object.getGridAttribute() != null) {
                                Tile tile = TileFactory.createTile(19,
                                        location.getLongitude(), location.getLatitude());
                                mMainHomeFragment.getGridAttributeView().setGridAttributeInfo(object.getGridAttribute(),tile);
                            } else {
                                kantan(location);
                            }
                        }
                    });

                }
            }
        };
    }

    /**
     * Compares the fence organization with the current user's: equal gives type 1 with the cur_yf
     * prefix, otherwise type 2 with cur_dr. The text is prefix + nickname + the wjld suffix,
     * posted on the event bus as a type 3 message stamped with the current time.
     */
    final void checkLocationPlayerInfo(String nickName, int org) {
        int type = 0; // 1 - 友方
        // 2 - 敌方
        int orgId = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser().getOrganization();
        if (org == orgId) {
            type = 1;
        } else {
            type = 2;
        }

        // type is always 1 or 2 by this point, so every call posts a message.
        if (type != 0) {
            final String content;
            if (type == 1) {
                content = getContext().getResources().getString(R.string.cur_yf)
                        + nickName
                        + getContext().getResources().getString(R.string.wjld);
            } else if (type == 2) {
                getContext().getResources().getString(R.string.cur_dr);
                getContext().getResources().getString(R.string.wjld);
                content = getContext().getResources().getString(R.string.cur_dr)
                        + nickName
                        + getContext().getResources().getString(R.string.wjld);
            } else {
                content = null;
            }

            new MessageModel();
            MessageModel messageModel = new MessageModel();
            messageModel.setMessage(content);
            messageModel.setMessageType(3);
            messageModel.setTime(System.currentTimeMillis());
            EventBusHolder.getBus().post(messageModel);
        }
    }

    /**
     * 检查玩家位置
     *
     * @param tile     地块
     * @param location 位置
     */
    private void checkLocation(final Tile tile, final Location location) {
        // The query runs 2200 ms after the call and passes the tile id as both arguments of
        // queryGridInfo.
        final long tileId = tile.getId();
        mMainHomeFragment.getBaseActivity().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                mMainHomeFragment.getOutdoorServiceManage().getMapPresenter()
                        .queryGridInfo(tileId, tileId, createCallBack(location));
            }
        }, 2200);
    }

    /**
     * Builds the exploration reply callback. Code -1 is ignored; otherwise one unit of the robot
     * prop is removed, the default robot is refreshed on the main thread, and 1900 ms later the
     * returned model is shown as the grid attribute of the tile rebuilt from gridId.
     */
    final ResultCallback<ExplorationGridModel> explorationCallBack(final long gridId, final String robotPropId) {
        return new ResultCallback<ExplorationGridModel>() {

            @Override
            public void onBack(final ExplorationGridModel object, int code) {
                if (code != -1) {

                    //扣除已使用的机器人
                    mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(robotPropId, 1);
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mMainHomeFragment.setDefaultRobot();
                        }
                    });

                    mMainHomeFragment.getBaseActivity().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tile tile = new Tile(gridId);
                            mMainHomeFragment.getGridAttributeView().setGridAttributeInfo(object,tile);
                        }
                    }, 1900);
                }
            }
        };
    }

    /**
     * Looks up the locally stored grid attribute for the tile holding the location and returns
     * whatever the DAO gives for that tile id.
     */
    private GridAttributeTab isHavedetection(Location location) {
        GridAttributeTab attributeTab = null;
        long tileId = TileFactory.createTile(19,location.getLongitude(),location.getLatitude()).getId();
        attributeTab = mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao()
                .queryGridAttritbuteByGridId(tileId);
        return attributeTab;
    }


    /**
     * Explores the player's tile with the default robot: quality 1 plays the animation and
     * requests exploration at once, any other quality opens the confirm dialog, and no robot shows
     * the norobot toast.
     */
    final void kantan(Location location) {
        long tileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
        Prop defaultRobot = mMainHomeFragment.setDefaultRobot();
        if (defaultRobot != null) {
            if (defaultRobot.getQuality() == 1) {
                String robotPropId = defaultRobot.getName();
                drawRange.playAnimation(new AnimatorPointModel("kantan",
                        2000), GeoUtils.createPointFromCode(tileId));
                mMainHomeFragment.getOutdoorServiceManage().requestExploration(tileId, robotPropId, explorationCallBack(tileId, robotPropId));
            } else {
                PopUpRobotConfirmDialog(defaultRobot);
            }
        } else {
            GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));
        }

    }

    //非一星机器人确认弹窗
    private void PopUpRobotConfirmDialog(Prop prop) {
        // The dialog reports back through mConfirmListener, which performs the exploration.
        RobotConfirmDialog mRobotConfirmDialog = new RobotConfirmDialog(getContext(), mMainHomeFragment.getBaseActivity()
                , prop, mConfirmListener);
        mRobotConfirmDialog.show();
    }

    private RobotConfirmDialog.RobotConfirmListener mConfirmListener =
            new RobotConfirmDialog.RobotConfirmListener() {
                @Override
                public void confirm(Prop prop) {
                    // The prop's name serves as the prop id both for requestExploration and for
                    // removeUseRrop in the reply callback.
                    final String robotPropId = prop.getName();
                    // Location is read again at confirm time, so the explored tile follows where
                    // the player is when the dialog is confirmed, not where kantan ran.
                    Location location = LocationHelper.getLastLocation();
                    if (location != null) {
                        long tileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                        drawRange.playAnimation(new
                                AnimatorPointModel("kantan",
                                2000), GeoUtils.createPointFromCode(tileId));
                        mMainHomeFragment.getOutdoorServiceManage().requestExploration(tileId, robotPropId, explorationCallBack(tileId, robotPropId));
                    } else {
                        GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.nolocation));
                    }
                }
            };

    //非一星机器人确认弹窗描述文字
    private SpannableString setPromptDescribe(int buildType) {

        // Picks a fixed prompt string for buildType 2 to 5 and colours the characters at index 8
        // and 9 (span end 10 is exclusive) with the matching star colour.
        SpannableString spannableString = null;
        String prompt = null;
        if (buildType == 2) {
            prompt = "\u6b64\u64cd\u4f5c\u5c06\u6d88\u8017\u4e00\u4e2a\u4e8c\u661f\u673a\u5668\u4eba";
        } else if (buildType == 3) {
            prompt = "\u6b64\u64cd\u4f5c\u5c06\u6d88\u8017\u4e00\u4e2a\u4e09\u661f\u673a\u5668\u4eba";
        } else if (buildType == 4) {
            prompt = "\u6b64\u64cd\u4f5c\u5c06\u6d88\u8017\u4e00\u4e2a\u56db\u661f\u673a\u5668\u4eba";
        } else if (buildType == 5) {
            prompt = "\u6b64\u64cd\u4f5c\u5c06\u6d88\u8017\u4e00\u4e2a\u4e94\u661f\u673a\u5668\u4eba";
        }
        spannableString = new SpannableString(prompt);
        BaseActivity baseActivity = mMainHomeFragment.getBaseActivity();
        //下标8到10的文字颜色改变
        if (buildType == 2) {
            spannableString.setSpan(new ForegroundColorSpan
                    (baseActivity.getResources().getColor(R.color.two_star_robot_color)), 8, 10, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (buildType == 3) {
            spannableString.setSpan(new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.three_star_robot_color)), 8, 10, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (buildType == 4) {
            spannableString.setSpan(new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.four_star_robot_color)), 8, 10, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (buildType == 5) {
            spannableString.setSpan(new ForegroundColorSpan
                    (baseActivity.getResources().getColor(R.color.five_star_robot_color)), 8, 10, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Replaces any running cooldown, then on the main thread disables the button, shows the
     * progress bar and sets its max to endTime - startTime; for a click that is 5000 plus the few
     * milliseconds between the handler's two clock reads.
     */
    final void startRobotCDTimer(final long startTime, final long endTime, long
            interval) {
        stopFenceShieldCDTimer();
        mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
            @Override
            public void run() {
                robotCheckBox.setEnabled(false);
                robotProgressBar.setVisibility(View.VISIBLE);
                robotProgressBar.setMax((int) (endTime - startTime));
            }
        });
        mRobotCDTimer = new TimedTask(startTime, endTime, interval) {
            @Override
            public void onFinish() {
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        robotCheckBox.setEnabled(true);
                        robotProgressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished, int progress) {
                // Progress is the remaining time clamped at 0, so the bar counts down from its
                // max; e.g. 1200 ms left of 5000 shows 1200.
                robotProgressBar.setProgress((int) millisUntilFinished < 0 ? 0 : (int) millisUntilFinished);
            }
        };
        Scheduler.getInstance().addTask(mRobotCDTimer);
    }

    /**
     * 取消机器人cd
     */
    public void stopFenceShieldCDTimer() {
        // Removes the task from the Scheduler when one exists and nulls the field either way, so a
        // second call does nothing.
        if (mRobotCDTimer != null) {
            Scheduler.getInstance().removeTask(mRobotCDTimer);
        }
        mRobotCDTimer = null;
    }
}
