/*
 * A map screen where the player taps one grid cell as the target of an action, and the chosen tile
 * id is reported back to a listener passed in the fragment arguments. The action kind comes from
 * the "type" argument. loadUi reads the arguments and wires the tap gesture, the map level
 * listener and the confirm and cancel buttons. Each tap stores tileId and buildType, then one of
 * four set*Info methods sets the title and enables or disables confirm. Confirm either reports
 * straight away or, for a low-level attacker, first goes through a dialog or an async grid query.
 * The shown paths that close the fragment first remove the drawn range unless type is 4.
 */
package com.lannetec.android.main.subfragment;

import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.MapStateListener;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.AttackConfirmDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

import java.io.Serializable;

/*
 * 目标选择类型： 1、9 攻击 2 放置篱笆 3 放置基地 5 放置导弹中心 6 放置矿 7 放置能量站
 * 
 * 4 连接 11 注入建筑
 */

public class TargetSelectfragment extends BaseFragment {

    private String TAG = "Outdoor";
    /**
     * Shared map from the activity; this fragment sets its map listener and zoom level.
     */
    MapLannetec mMap;
    /**
     * Id of the most recently tapped tile; it is what the listener receives. The buttons stay
     * invisible until a tap sets it.
     */
    long tileId;
    /**
     * Data module that supplies the per-tile style value read into buildType and the base tile
     * source given to the gesture.
     */
    MapLayers mLayerMagr;
    /**
     * Action kind read from the "type" argument; it selects the title, the validation method and
     * the confirm path.
     */
    int type;
    // 目标选择监听器
    OnTargetSelectListener Listener;
    /**
     * Confirm button; set invisible and disabled until a tap passes the checks in the set*Info
     * methods.
     */
    View queding;
    /**
     * Cancel button; it shares btnClick with confirm and only closes the fragment.
     */
    View quxiao;
    private TextView action_title;
    // 建筑类型
    int buildType = -1;
    /**
     * Id of a range overlay held by DrawRange; 0 means nothing to remove. It stays 0 for type 4
     * because loadUi does not read it then.
     */
    int rangId = 0;
    /**
     * Presenter module, used here only to reach the map presenter for the grid info query.
     */
    OutdoorGamePresenter mOutdoorServiceManage;

    /**
     * Attackers whose user level is below this value get an extra confirmation for some targets
     * before the selection is reported.
     */
    int LEVEL_LIMIT = 5;

    /**
     * Tap gesture taken from GridSelectController; it is enabled in loadUi and disabled and
     * detached in backPressed.
     */
    private GridTapGesture mGridSelectControl;
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button runs the selection logic; cancel falls through to range
            // removal and goBack.
            if (v.getId() == R.id.confirmed) {
                // Extra checks apply only to attack types 1 and 9 when the user's level is under
                // LEVEL_LIMIT; everyone else reports the tile at once.
                if ((type == 1 || type == 9)
                        && getBaseActivity().getLocationManager().getMapModule().getUser().getLevel() < LEVEL_LIMIT) {

                    // Last known device position; it may be null, and it is used only in the
                    // buildType 6 or 7 branch.
                    Location loca = LocationHelper.getLastLocation();
                    // For target code 5 the dialog decides; returning here keeps the fragment open
                    // until mConfirmListener closes it.
                    if (buildType == 5) {
                        showAttackConfirmDialog();
                        return;
                    } else if (buildType == 7 || buildType == 6) {
                    	// With no known location the click returns without a query, so nothing is
                    	// reported and the fragment stays open.
                    	if (loca != null) {
							// Tile at zoom 19 that contains the user, so the query compares the
							// user's own cell with the target cell.
							long selfId = TileFactory.createTile(19, loca.getLongitude(), loca.getLatitude()).getId();
							mOutdoorServiceManage.getMapPresenter().queryGridInfo(selfId, tileId, createCallBack());
						}
                    	
                        return;
                    }

                }
                // Direct path: the tile is reported before the range is removed and the fragment
                // goes back.
                if (Listener != null) {
                    Listener.targetSelect(tileId);
                }
            }
            // Runs for cancel and for a direct confirm alike, so the overlay never outlives the
            // screen on these paths.
            if (type != 4 && rangId != 0) {
                ((DrawRange) getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class))
                        .removeRange(rangId);
            }

            getBaseActivity().goBack();
        }
    };

    /**
     * Builds the callback for the grid info query. A code of -1 is ignored, which leaves the
     * fragment open. Otherwise the result is handled on the main thread through postToMain,
     * because it touches views and dialogs. With no alien building nothing happens. A building
     * above level 1 opens the attack dialog, and a level 1 building confirms at once as if
     * resources were enough.
     */
    final ResultCallback<GirdInfoModel> createCallBack() {
        return new ResultCallback<GirdInfoModel>() {
            @Override
            public void onBack(final GirdInfoModel result, int code) {
                if (code != -1) {
                    getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getAlienBuilding() != null) {
                                if (result.getAlienBuilding().getLevel() > 1) {
                                    showAttackConfirmDialog();
                                } else {
                                    mConfirmListener.confirm(true);
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Shared finish step for the dialog and the query callback. It mirrors the tail of btnClick:
     * report tileId, remove the range unless type is 4, then go back. When resourcesEnough is
     * false nothing happens and the fragment stays open.
     */
    AttackConfirmDialog.ConfirmListener mConfirmListener = new AttackConfirmDialog.ConfirmListener() {

        @Override
        public void confirm(boolean resourcesEnough) {
            if (resourcesEnough) {
                if (Listener != null) {
                    Listener.targetSelect(tileId);
                }
                if (type != 4 && rangId != 0) {
                    ((DrawRange) getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class))
                            .removeRange(rangId);
                }
                getBaseActivity().goBack();
            }
        }
    };

    /**
     * Receives taps from the grid gesture. A tap shows both buttons and zooms the map to its
     * maximum level, which also triggers onLevel. It then reads the tile's style value as the
     * building code and refreshes title and confirm state for the current type.
     */
    private GridTapGesture.OnGridSelectListener gridSelectListener = new GridTapGesture.OnGridSelectListener() {
        @Override
        public void onSelectGrid(Tile tile) {
            queding.setVisibility(View.VISIBLE);
            quxiao.setVisibility(View.VISIBLE);
            mMap.setLevel(mMap.getMaxLevel());
            tileId = tile.getId();
            // The value stays -1 until the first tap. The placement checks treat -1 and 0 as an
            // empty cell.
            buildType = mLayerMagr.getGridStyleColor(tileId);

            // Types other than 1, 4, 9 and 11 are all treated as placement.
            if ((type == 1) || (type == 9)) {
                setAttackTargentInfo();
            } else if (type == 4) {
                setConnectTargentInfo();
            } else if (type == 11) {
                setInjectionBuildingInfo();
            } else {
                setPlaceTargentInfo();
            }
        }

        @Override
        public void unSelectGrid(Tile tile) {
            // Deselecting only hides the buttons; tileId, buildType and the confirm enabled state
            // keep their last values.
            queding.setVisibility(View.INVISIBLE);
            quxiao.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Attack validation: codes 0, 29 and 32 are refused with a toast, and every other code enables
     * confirm. A known code appends its building name to the title, so 4 and 16 both give the
     * energy station label. An unlisted code enables confirm but leaves the title from the
     * previous tap.
     */
    final void setAttackTargentInfo() {
        if (buildType == 0) {
            queding.setEnabled(false);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target));
            GeoUtils.showToast(getActivity(), "不能攻击空地");
        } else if (buildType == 29) {
            queding.setEnabled(false);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target));
            GeoUtils.showToast(getActivity(), "不能攻击城市方尖塔");
        } else if (buildType == 32) {
            queding.setEnabled(false);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target));
            GeoUtils.showToast(getActivity(), "不能攻击热区方尖塔");
        } else {
            queding.setEnabled(true);

            if (buildType == 10) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.fence));
            } else if (buildType == 1) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.base));
            } else if (buildType == 3) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.mine));
            } else if (buildType == 2) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.missile_center));
            } else if (buildType == 4 || buildType == 16) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.energy_station));
            } else if (buildType == 18) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.laser_tower));
            } else if (buildType == 21) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.iron_curtain));
            } else if (buildType == 22) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.particle_weapon));
            } else if (buildType == 23) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.xn_fb));
            } else if (buildType == 19) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.gr_ld));
            } else if (buildType == 20) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.gx_lj));
            } else if (buildType == 27) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.hc_gc));
            } else if (buildType == 28) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.fjt));
            } else if (buildType == 33) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.csfjtwxzl));
            } else if (buildType == 34) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.rqfjtwxzl));
            } else if (buildType == 5) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.wx_base));
            } else if (buildType == 6) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.wx_center));
            } else if (buildType == 7) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.wx_mine));
            } else if (buildType == 8) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target)
                        + getBaseActivity().getResources().getString(R.string.wx_station));
            }
        }
    }

    /**
     * Connect validation: only codes 1, 4 and 16 enable confirm and name the target. Any other
     * code falls back to the plain connect title with confirm disabled.
     */
    final void setConnectTargentInfo() {
        if (buildType == 1) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.connect_target)
                    + getBaseActivity().getResources().getString(R.string.base));
        } else if (buildType == 4 || buildType == 16) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.connect_target)
                    + getBaseActivity().getResources().getString(R.string.energy_station));
        } else {
            queding.setEnabled(false);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.connect_target));
        }
    }

    /**
     * Injection validation: the listed player building codes enable confirm with a named title.
     * Other codes, including 16 which connect accepts, disable confirm and show a toast while the
     * title stays unchanged.
     */
    final void setInjectionBuildingInfo() {
        if (buildType == 10) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.fence));
        } else if (buildType == 1) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.base));
        } else if (buildType == 2) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.missile_center));
        } else if (buildType == 3) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.mine));
        } else if (buildType == 4) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.energy_station));
        } else if (buildType == 18) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.laser_tower));
        } else if (buildType == 21) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.iron_curtain));
        } else if (buildType == 22) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.particle_weapon));
        } else if (buildType == 23) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.xn_fb));
        } else if (buildType == 19) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.gr_ld));
        } else if (buildType == 20) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.gx_lj));
        } else if (buildType == 27) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.hc_gc));
        } else if (buildType == 28) {
            queding.setEnabled(true);
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz)
                    + getBaseActivity().getResources().getString(R.string.fjt));
        } else {
            queding.setEnabled(false);
            GeoUtils.showToast(getActivity(), getBaseActivity().getResources().getString(R.string.selecte_player_building));
        }
    }

    /**
     * Placement validation, also called from loadUi before any tap while buildType is still -1.
     * For type 2 the title is set and confirm is enabled on an empty cell (0 or -1). Other types
     * set a title only for 3, 5, 6 and 7, and need a code-10 cell.
     */
    final void setPlaceTargentInfo() {
        if (type == 2) {
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.place)
                    + getBaseActivity().getResources().getString(R.string.fence));
            // At loadUi time -1 enables confirm for type 2, but the button is still invisible
            // until a tap.
            if (buildType == 0 || buildType == -1) {
                queding.setEnabled(true);
            } else {
                queding.setEnabled(false);
                GeoUtils.showToast(getActivity(), getBaseActivity().getResources().getString(R.string.fence_only_place));
            }

        } else {
            if (type == 3) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.place)
                        + getBaseActivity().getResources().getString(R.string.base));
            } else if (type == 5) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.place)
                        + getBaseActivity().getResources().getString(R.string.missile_center));
            } else if (type == 6) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.place)
                        + getBaseActivity().getResources().getString(R.string.mine));
            } else if (type == 7) {
                setTopTextStyle(getBaseActivity().getResources().getString(R.string.place)
                        + getBaseActivity().getResources().getString(R.string.energy_station));
            }
            // 其他建筑只能放置在篱笆上
            if (buildType == 10) {
                queding.setEnabled(true);
            } else if (buildType != 10 && buildType != -1) {
                queding.setEnabled(false);
                GeoUtils.showToast(getActivity(), getBaseActivity().getResources().getString(R.string.building_place_fence));
            }
        }
    }

    /**
     * Colours the first N characters of the title blue: 5 for types 1, 9, 10 and 4, 7 for type 11,
     * and 3 otherwise. The text must be at least N characters long, or setSpan throws.
     */
    private void setTopTextStyle(String text) {
        SpannableString content = new SpannableString(text);
        if (type == 1 || type == 9 || type == 10) {
            content.setSpan(new ForegroundColorSpan(getBaseActivity().getResources()
                    .getColor(R.color.target_selecte_layout_blue_text_color)), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            action_title.setText(content);
        } else if (type == 4) {
            content.setSpan(new ForegroundColorSpan(getBaseActivity().getResources()
                    .getColor(R.color.target_selecte_layout_blue_text_color)), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            action_title.setText(content);
        } else if (type == 11) {
            content.setSpan(new ForegroundColorSpan(getBaseActivity().getResources()
                    .getColor(R.color.target_selecte_layout_blue_text_color)), 0, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            action_title.setText(content);
        } else {
            content.setSpan(new ForegroundColorSpan(getBaseActivity().getResources()
                    .getColor(R.color.target_selecte_layout_blue_text_color)), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            action_title.setText(content);
        }
    }

    /**
     * The dialog reports its outcome through mConfirmListener, so the fragment closes only if that
     * outcome is true.
     */
    final void showAttackConfirmDialog() {
        AttackConfirmDialog dialog = new AttackConfirmDialog(getBaseActivity(), mConfirmListener);
        dialog.show();
    }

    /**
     * Disables and detaches the shared gesture and the map listener before leaving, so later taps
     * and zooms do not reach this fragment. The range is removed on the same terms as the button
     * paths.
     */
    @Override
    public boolean backPressed() {
        mGridSelectControl.setEnabled(false);
        mGridSelectControl.setListener(null);
        mMap.setOnMapListener(null);
        if (type != 4 && rangId != 0) {
            ((DrawRange) getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class))
                    .removeRange(rangId);
        }

        return super.backPressed();
    }

    /**
     * Layout inflated by BaseFragment for this screen.
     */
    @Override
    public int getFramentResId() {
        return R.layout.target_select_fragmentl;
    }

    /**
     * Requires arguments holding "TargetSelect", "type" and, unless type is 4, "rangId". The
     * listener is removed from the Bundle after it is read, so a second read of the same arguments
     * yields a null Listener and the report calls are skipped. Views, map, data module and gesture
     * are then wired, and the initial title is set.
     */
    @Override
    protected void loadUi() {
        Bundle arguments = getArguments();
        Listener = (OnTargetSelectListener) arguments.getSerializable("TargetSelect");
        arguments.remove("TargetSelect");
        type = arguments.getInt("type");

        if (type != 4) {
            rangId = arguments.getInt("rangId");
        }
        // The presenter is fetched here because btnClick and createCallBack use it later.
        mOutdoorServiceManage = (OutdoorGamePresenter) getBaseActivity().getLocationManager()
                .getModule(OutdoorGamePresenter.class);
        action_title = (TextView) findViewById(R.id.action_title);
        queding = (View) findViewById(R.id.confirmed);
        quxiao = (View) findViewById(R.id.cancle);
        mMap = getBaseActivity().getMap();
        mMap.setOnMapListener(mapListener);
        mLayerMagr = getBaseActivity().getLocationManager().getDataModule();
        GridSelectController forthGestureController = (GridSelectController) getBaseActivity().getLocationManager()
                .getModule(GridSelectController.class);
        // Here the gesture gets this fragment's listener and the base tile source it hit-tests
        // against; backPressed undoes the listener and enabled state.
        mGridSelectControl = forthGestureController.getGridSelector();
        mGridSelectControl.setListener(gridSelectListener);
        mGridSelectControl.setEnabled(true);
        mGridSelectControl.setMapLayer(mLayerMagr.getBaseTileSource());
        queding.setOnClickListener(btnClick);
        quxiao.setOnClickListener(btnClick);
        // Both buttons stay hidden and confirm stays disabled until onSelectGrid runs.
        queding.setEnabled(false);
        queding.setVisibility(View.INVISIBLE);
        quxiao.setVisibility(View.INVISIBLE);
        // Sets the title before any tap; placement types go through setPlaceTargentInfo with
        // buildType still -1.
        if (type == 1 || type == 9) {
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.attack_target));
        } else if (type == 4) {
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.connect_target));
        } else if (type == 11) {
            setTopTextStyle(getBaseActivity().getResources().getString(R.string.pt_xz));
        } else {
            setPlaceTargentInfo();
        }

    }

    /**
     * Only zoom changes are handled; center and angle callbacks do nothing.
     */
    private MapStateListener mapListener = new MapStateListener() {

        @Override
        public void onCenter(Vec2 oldCenter, Vec2 newCenter) {

        }

        // 放大超过 17.5 级时切换为倾斜视角，缩小时恢复
        @Override
        public void onLevel(float level, float oldLevel) {
            // For example, zooming to level 18 while getViewMode() is true switches the mode off
            // and rotates to 45 degrees. Exactly 17.5 matches neither branch, so the mode is left
            // as it is.
            if (level > 17.5 && mMap.getViewMode()) {
                mMap.setViewMode(false);
                mMap.setRotationAngle(45.0F, true);
            }
            // Zooming below 17.5 with the mode off turns it back on and rotates to 0 degrees.
            if (level < 17.5 && !mMap.getViewMode()) {
                mMap.setViewMode(true);
                mMap.setRotationAngle(0.0F, true);
            }
        }

        @Override
        public void onAngle(float angle, float oldAngle) {

        }

    };

    /**
     * Extends Serializable so the caller can pass it through the Bundle that loadUi reads with
     * getSerializable.
     */
    public interface OnTargetSelectListener extends Serializable {
        /**
         * <b>Discription:</b><br>
         * 确定了目标后，调用 <br>
         * <b>Parameters:</b><br>
         * &nbsp;&nbsp;&nbsp;&nbsp;tileId 格子的唯一标记<br>
         */
        void targetSelect(long tileId);

    }

    /**
     * Only calls super; the listener and gesture cleanup happens in backPressed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
