package com.lannetec.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.guide.GuideData;
import com.lannetec.android.main.model.buildings.BuildingModel;
import com.lannetec.android.main.model.synthesisFactory.SyntheticPropModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏配置
 */
public class GameConfig {

    Context context;

    private String deviceId;

    private String mapStatus;

    private String userStatus;

    private String taskStatus;

    private String configDir ;

    private boolean firstRun;// 是否第一次运行

    /**
     * 初始化
     *
     * @param c 上下文
     */
    public GameConfig(Context c){
        deviceId = UserIdProvider.getUserId();
        mapStatus = "";
        configDir = "config/";
        userStatus = "null";
        taskStatus = "";
        // context must be assigned before checkFirstRun, which opens the default preferences.
        this.context = c;

        checkFirstRun();
    }

    /**
     * 读取相关配置信息
     */
    private void readPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Missing keys keep the constructor defaults.
        this.mapStatus = prefs.getString("map_status", this.mapStatus);
        this.userStatus = prefs.getString("user_status", this.userStatus);
        this.taskStatus = prefs.getString("task_status", this.taskStatus);
    }

    /**
     * 写入相关配置信息
     */
    private void writePrefs() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        // Every save clears first_run, so later launches take the read path.
        editor.putBoolean("first_run", false);
        editor.putString("map_status", this.mapStatus);
        editor.putString("user_status", this.userStatus);
        editor.putString("task_status", this.taskStatus);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 返回帮助文本，从help.json中读取数据
     * @param typeCode 帮助项类型
     * @param class1 类别编码
     * @param index 帮助项索引
     * @return 帮助文本，未找到时为 null
     */
    public String getHelpText(int typeCode, String class1, int index) {
        String data = null;
        String class3 = null;
        String class4 = null;

        // For class1 "AB1234": sub is "1234", class3 "12", class4 "34". For "AB12", class4 is "".
        // Keys need at least four characters in class1.
        if(class1.length() > 1){
            String sub = class1.substring(2, String.valueOf(class1).length());
            if(sub.length() > 1){
                class3 = String.valueOf(sub).substring(0, 2);
                class4 = String.valueOf(sub).substring(2, String.valueOf(sub).length());
            }
        }

        String keyId = null;
        // Types 7 and 16 give "9900"+class4, e.g. "990034". Type 15 gives "99"+class3+class4, e.g.
        // "991234".
        if ((typeCode == 7) && (class3 != null) && (class4 != null)) {
            keyId = new StringBuilder("9900").append(class4).toString();
        } else if ((typeCode == 15) && (class3 != null) && (class4 != null)) {
            keyId = new StringBuilder("99").append(class3).append(class4).toString();
        } else if ((typeCode == 16) && (class3 != null) && (class4 != null)) {
            keyId = new StringBuilder("9900").append(class4).toString();
        } else {
            // Other types use two-digit uppercase hex plus six zeros, e.g. 10 gives "0A000000".
            String code = Integer.toHexString(typeCode).toUpperCase();
            if (code.length() < 2) code = new StringBuilder(String.valueOf("0")).append(code).toString();

            keyId = new StringBuilder(String.valueOf(code)).append("000000").toString();
        }

        // help.json is re-read and re-parsed on every call.
        JSONObject jsonData = JSON.parseObject(readAsset("help.json"));
        JSONObject jsonValues = jsonData.getJSONObject(keyId);
        if (jsonValues != null) {
            jsonValues = jsonValues.getJSONObject("values");
            // For types 15 and 16, index 1 reads "textb" and index 2 reads "texta"; any other
            // index returns null.
            if ((typeCode == 15) || (typeCode == 16)) {
                if (index == 1)
                    data = jsonValues.getString("textb");
                else if (index == 2)
                    data = jsonValues.getString("texta");
            }
            else {
                data = jsonValues.getString("text");
            }
        }

        return data;
    }

    /**
     * 检查是否第一次运行
     */
    public void checkFirstRun(){
        // On first run, the constructor defaults are written out instead of read.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.firstRun = prefs.getBoolean("first_run", true);
        if (!this.firstRun)
            readPrefs();
        else
            writePrefs();
    }

    /**
     * 设置当前任务状态
     * @param taskStatus 任务状态
     */
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
        new GuideData();
    }

    /**
     * 读取配置目录下的资源文件
     *
     * @param fileName 文件名
     * @return 文件内容，读取失败时为 null
     */
    public String readAsset(String fileName) {
        String data = null;
        try {
            AssetManager mgr = this.context.getAssets();
            // The path is "config/" plus the file name inside the APK assets. It differs from
            // getConfigDir, which is under the data directory.
            InputStream inputStream = mgr.open(new StringBuilder(String.valueOf(this.configDir)).append(fileName).toString());
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            data = new String(buffer, "utf-8");
            inputStream.close();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return data;
    }

    /**
     * 获取 build.json 中指定键下的建筑信息
     * @param val 键
     * @return 建筑列表，不存在时为空列表
     */
    public List<BuildingModel> getBuildings(int val) {
        // Keys are decimal strings of val. An absent key gives an empty list.
        List buildingModels = new ArrayList();
        String data = readAsset("build.json");
        JSONObject jsonData = JSON.parseObject(data);

        if (jsonData.containsKey(String.valueOf(val))) {
            JSONArray jsonSprops = jsonData.getJSONArray(String.valueOf(val));
            data = jsonSprops.toJSONString();
            buildingModels = JSON.parseArray(data, BuildingModel.class);
        }

        return buildingModels;
    }

    /**
     * 获取 build.json 中键 1 到 val 的所有建筑信息
     * @param val 最大键
     * @return 建筑列表
     */
    public List<BuildingModel> getBuildingsUpTo(int val){
        List buildingModels = new ArrayList();
        String data = readAsset("build.json");
        JSONObject jsonData = JSON.parseObject(data);

        // Keys run from 1 to val in order, and absent keys are skipped. If val is below 1, the
        // list is empty.
        for (int i = 1; i <= val; i++){
            if (jsonData.containsKey(String.valueOf(i))) {
                JSONArray jsonSprops = jsonData.getJSONArray(String.valueOf(i));
                data = jsonSprops.toJSONString();
                buildingModels.addAll(JSON.parseArray(data, BuildingModel.class));
            }
        }

        return buildingModels;
    }


    public void saveState() {
        writePrefs();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getConfigDir(){
        return new StringBuilder(UserIdProvider.getDataDir()).append("/").append(this.configDir).toString();
    }

    public String getBeaconDbPath() {
        return new StringBuilder(UserIdProvider.getDataDir()).append("/data/").append("beaconinfo.db").toString();
    }

    /**
     * 本地库（localdb）的名字，每个用户一个
     */
    public String getDbName() {
        return new StringBuilder(String.valueOf(this.deviceId)).append(".db").toString();
    }

    /**
     * 数据目录，guide.json 等存于此
     */
    public String getDataDir() {
        return UserIdProvider.getDataDir();
    }

    /**
     * StyleManger 复制 gridlayer 等目录的位置，以分隔符结尾
     */
    public String getDataPath() {
        return getConfigDir();
    }

    /**
     * 当前地图（城市）的名字，即 map_status
     */
    public String getCurrentCity() {
        return this.mapStatus;
    }


    /**
     * 获取外星建筑的语言：1 为点击，2 为被攻击
     */
    public JSONArray getAlienActions(int activate, int actionType) {
        JSONArray jsonValues = null;
        String data = readAsset("AlienLanguage.json");
        JSONObject jsonData = JSON.parseObject(data);
        String keyId = null;

        if (activate == 5)
            keyId = "alienbaseType";
        else if (activate == 7)
            keyId = "alienmineType";
        else if (activate == 6) {
            keyId = "alienmissilecenterType";
        }

        // actionType 1 reads "click", 2 reads "beassaulted"; any other value returns null.
        if (actionType == 1)
            jsonValues = jsonData.getJSONObject(keyId).getJSONArray("click");
        else if (actionType == 2) {
            jsonValues = jsonData.getJSONObject(keyId).getJSONArray("beassaulted");
        }

        return jsonValues;
    }

    /**
     * 获取游戏信息
     */
    public JSONObject getGameData() {
        String data = readAsset("gamebasedata.json");
        JSONObject jsonData = JSON.parseObject(data);

        return jsonData;
    }

    /**
     * 依据编码获取错误信息
     * @param keyVal 编码
     * @return 错误信息
     */
    public String getFailureMessage(String keyVal) {
        String data = readAsset("failure.json");
        JSONObject jsonData = JSON.parseObject(data);
        // Returns null when the code is not in failure.json.
        String message = jsonData.getString(keyVal);
        return message;
    }

    public List<SyntheticPropModel> getSyntheticProps() {
        String data = readAsset("propssynthesize.json");
        List syntheticProps = JSON.parseArray(data, SyntheticPropModel.class);
        return syntheticProps;
    }

    public GeneralBuildModel getBuildingInfo(int buildId) {
        String data = readAsset("buildingInfo.json");
        JSONObject jsonData = JSON.parseObject(data);

        // Returns null when buildId is absent from buildingInfo.json.
        jsonData = jsonData.getJSONObject(String.valueOf(buildId));

        GeneralBuildModel generalBuildModel = null;
        if (jsonData != null) {
            data = jsonData.toJSONString();
            generalBuildModel = JSON.parseObject(data, GeneralBuildModel.class);
        }

        return generalBuildModel;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    /**
     * 记录新手引导进行到的步骤，作为任务状态保存
     * @param step 步骤名
     */
    public void setStep(String step) {
        setTaskStatus(step);
    }

}
