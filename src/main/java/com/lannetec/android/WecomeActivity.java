/*
 * Runs the first screen shown after launch, where the user picks or types a nickname before moving
 * on to MainActivity. Network replies arrive as EventBus NetEvents in onNetMessage, which stores
 * the user for type 1009 and otherwise turns selected events into Messages on uiHandler. Outgoing
 * requests are JSON strings sent through the shared NetClient: 1022 asks for more names, 1028
 * checks a name and 1021 submits it. Each request also schedules a delayed message on uiHandler.
 * DownloadCallback turns FileDownloader progress and result codes into messages on resultHandler,
 * and can launch an installer or enterMain.
 */
package com.lannetec.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.game.player.PlayerManager;
import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.VersionUpdateDialog;
import com.lannetec.cache.FileDownloader;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.NetEvent;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WecomeActivity extends Activity
{
	/**
	 * Created on demand by submitName and checkName, so either may still be null; dismissDialog
	 * accepts that.
	 */
	ProgressDialog progressDialog, checkDialog;
	private LinearLayout tipLayout;
	private TextView tipText;
	View relativeLayout;
	private EditText nameInput;
	private NetClient netClient;
	VersionUpdateDialog userHelper;
	/**
	 * Two name queues kept in step: initSelectView pops the head of both together, and usePrimary
	 * picks which one is shown.
	 */
	LinkedList<String> primaryNames = new LinkedList<String>();
	LinkedList<String> secondaryNames = new LinkedList<String>();
	boolean usePrimary = true;
	/**
	 * Filled by loadTips, which must run before initViews, because showRandomTip calls
	 * nextInt(tips.size()) and nextInt(0) throws IllegalArgumentException.
	 */
	private ArrayList<String> tips = new ArrayList<String>();
	String logTag = "Outdoor";

	Handler uiHandler = new UiHandler(this);
	private RadioGroup.OnCheckedChangeListener radioListener = new RadioCheckListener(this);

	Handler.Callback submitCallback = new MessageCallback(this);
	Handler.Callback checkCallback = new ThreeMessageFilterHandler(this,this);
	Handler.Callback nameCallback = new OneTwoMessageFilterHandler(this,this);
	Handler resultHandler = new UpdateMessageHandler(this);
	VersionUpdateDialog.VersionUpdateConfirmListener userListener = new DialogResultListener(this);
	VersionUpdateDialog.VersionUpdateCancelListener statusListener = new ExitDialogListener(this);

	private void initViews()
	{

		tipLayout = (LinearLayout) findViewById(R.id.xiaotishilinelayout1);
		tipText = (TextView) findViewById(R.id.tip);
		showRandomTip();
		relativeLayout = findViewById(R.id.relativeLayout1);
		nameInput = (EditText) findViewById(R.id.textView1);
		// 随机昵称按钮监听器
		View btn = findViewById(R.id.button1);
		btn.setOnClickListener(new RefreshClickListener(this));
		// 确认按钮监听器
		btn = findViewById(R.id.button2);
		btn.setOnClickListener(new ButtonClickListener(this));
		// 选择性别按钮监听器
		RadioGroup radgroup = (RadioGroup) findViewById(R.id.radioGroup2);
		radgroup.setOnCheckedChangeListener(radioListener);
	}

	void dismissDialog(ProgressDialog progressDialog)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Starts the FileDownloader singleton with the given callback; the context argument is not
	 * read here.
	 */
	void basicUploadInfo(Handler.Callback callback, Context context)
	{
		FileDownloader downloader = FileDownloader.getInstance();
		downloader.startDownload(callback);
	}

	/**
	 * Appends every array element as a string, in order, without clearing what the list already
	 * holds.
	 */
	void transformName(JSONArray names, LinkedList<String> arrayList)
	{
		int size = names.size();
		for (int i = 0; i < size; i++)
		{
			arrayList.add(names.getString(i));
		}
	}

	private void startActivityByName(String clsName)
	{
		Intent intent = new Intent();
		intent.setClassName(this, clsName);
		startActivity(intent);
	}

	void initSelectView(boolean fromNet)
	{
		LinkedList<String> names;
		if (usePrimary)
		{
			names = primaryNames;
		}
		else
		{
			names = secondaryNames;
		}

		// More names (type 1022) are requested when the chosen queue is empty or, on a network
		// refresh, has fewer than two entries, so removing the head can still leave one to show.
		if (names.isEmpty() || (fromNet && names.size() < 2))
		{
			String msg = "{type:1022}";
			netClient.send(msg);
		}
		else
		{
			if (fromNet)
			{
				// Example: primary holds [a, b, c] and fromNet is true, so a is dropped from both
				// queues and b is shown.
				primaryNames.removeFirst();
				secondaryNames.removeFirst();
			}

			String next = names.getFirst();
			nameInput.setText(next);
		}
	}

	final void submitName()
	{
		String name = nameInput.getText().toString();
		if (TextUtils.isEmpty(name))
		{
			GeoUtils.showToast(this, "请随机选择用户名称");
			return;
		}
		progressDialog = GeoUtils.showProgressDialog(this, "设置名称", "正在提交设置...");
		// JSON.toJSONString quotes and escapes the name, so a name like ab"c is sent as "ab\"c".
		String msg = "{type:1021,data:{name:" + JSON.toJSONString(name) + "}}";
		netClient.send(msg);
		GmUser g = PlayerManager.getInstance().getPlayer().getUser();
		// The local user is renamed as soon as the request is sent, without waiting for the 1021
		// reply.
		if (g != null) g.setName(name);
		progressDialog.show();
		uiHandler.sendEmptyMessageDelayed(2, 4000);
	}

	final void checkName()
	{
		String name = nameInput.getText().toString();
		if (TextUtils.isEmpty(name))
		{
			GeoUtils.showToast(this, "请设置用户名称");
			return;
		}

		checkDialog = GeoUtils.showProgressDialog(this, "昵称重复检查", "正在提交检查...");
		// Unlike 1021, the name sits at the top level of the JSON rather than inside a data
		// object.
		String msg = "{type:1028,name:" + JSON.toJSONString(name) + "}";
		netClient.send(msg);
		checkDialog.show();
		// The delayed message uses the same number (1028) as the server reply that onNetMessage
		// forwards, so uiHandler receives that code by both routes.
		uiHandler.sendEmptyMessageDelayed(1028, 4000);
	}

	final void enterMain()
	{
		startActivityByName(MainActivity.class.getName());
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Unregistered before finish so this activity stops receiving NetEvents while MainActivity
		// starts.
		EventBus.getDefault().unregister(this);
		this.finish();
	}

	private void copyConfig()
	{
		String appdir = UserIdProvider.getAppDir();
		String source = appdir + "/cfg.ini";
		String cfgdir = getExternalFilesDir("lannetec") + "/cfg.ini";
		// keep cfg.ini while the app directory is cleared
		try
		{
			// If any step throws, the later steps are skipped; for example, a failed first copy
			// leaves the app directory undeleted.
			FileUtils.copyFile(source, cfgdir);
			FileUtils.deleteDir(appdir);
			FileUtils.copyFile(cfgdir, source);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final void showTip()
	{
		relativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Statuses -2, 0 and 5 each show a toast and schedule message 3 after four seconds; any other
	 * status does nothing.
	 */
	final void handleNetStatus()
	{
		int nw = NetClient.getStatus();
		if (nw == -2)
		{
			GeoUtils.showToast(this, "网络连接失败，请检测网络连接");
			uiHandler.sendEmptyMessageDelayed(3, 4000);
		}
		else if (nw == 0)
		{
			GeoUtils.showToast(this, "正在连接登录，请稍等...");
			uiHandler.sendEmptyMessageDelayed(3, 4000);
		}
		else if (nw == 5)
		{
			GeoUtils.showToast(this, "认证失败，请重新退出重新进入...");
			uiHandler.sendEmptyMessageDelayed(3, 4000);
		}
	}

	private void loadTips()
	{
		tips.add(getString(R.string.xiaotishi1));
		tips.add(getString(R.string.xiaotishi2));
		tips.add(getString(R.string.xiaotishi3));
		tips.add(getString(R.string.xiaotishi4));
		tips.add(getString(R.string.xiaotishi5));
	}

	private void showRandomTip()
	{
		Random ran = new Random();
		// Picks an index in the range 0 to tips.size() minus 1.
		int nextInt = ran.nextInt(tips.size());
		String msg = tips.get(nextInt);
		tipText.setText(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LocationHelper.init(this.getApplicationContext());
		LocationHelper.setTime(0L);
		// The layout must be set before initViews, because findViewById only finds views after
		// that.
		setContentView(R.layout.wecome_main);
		EventBus.getDefault().register(this);
		loadTips();
		initViews();
		netClient = NetClient.getInstance();
		// Status 4 leads to message 1 after 1.5 seconds and status 6 to message 6 at once; any
		// other status leads to message 3 after three seconds.
		int nw = NetClient.getStatus();
		if (nw == 4)
		{
			uiHandler.sendEmptyMessageDelayed(1, 1500);
		}
		else if (nw == 6)
		{
			uiHandler.sendEmptyMessage(6);
		}
		else
		{
			uiHandler.sendEmptyMessageDelayed(3, 3000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			EventBus.getDefault().unregister(this);
			finish();
			// Besides finishing, the back key ends the whole process.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// The guard is needed because enterMain and onKeyDown may already have unregistered this
		// activity.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Subscribe
	public void onNetMessage(NetEvent event)
	{
		Message msg = new Message();
		msg.what = event.type;
		msg.obj = event.data;
		// Type 1009 only stores the user on the player and is not forwarded; event types not
		// listed here are dropped.
		if (event.type == 1009)
		{
			DebugLog.log(logTag, "1009 = " + JSONObject.toJSONString(event.data));
			GmUser u = (GmUser) event.data;
			PlayerManager.getInstance().getPlayer().setUser(u);
		}
		else if (event.type == 4)
		{
			uiHandler.sendEmptyMessageDelayed(1, 1500);
		}
		else if (event.type == 6)
		{
			// The config file is copied out and back before message 6 reaches uiHandler.
			copyConfig();
			uiHandler.sendMessage(msg);
		}
		else if (event.type == 1022)
		{
			uiHandler.sendMessage(msg);
		}
		else if (event.type == 1021)
		{
			DebugLog.log(logTag, "1021" + event.data);
			uiHandler.sendMessage(msg);
		}
		else if (event.type == 1028)
		{
			DebugLog.log(logTag, "1028 = ");
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Translates FileDownloader codes: -2 becomes -1 for resultHandler, 5 reports progress, 6
	 * installs a downloaded package and 7 enters the main screen.
	 */
	class DownloadCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == -2)
			{
				Message resMsg = new Message();
				resMsg.what = -1;
				resultHandler.sendMessage(resMsg);
			}
			else if (msg.what == 5)
			{
				JSONObject dObj = JSON.parseObject(msg.obj.toString());
				int total = dObj.getIntValue("total");
				int now = dObj.getIntValue("now");
				int p = dObj.getIntValue("p");
				String dsz = dObj.getString("dsz");

				Message resMsg = new Message();
				resMsg.what = 5;
				resMsg.arg1 = p;
				// Example: total 10, now 3, p 30 and dsz "1.2M" give "3/10, 30%, 1.2M", with 30
				// also in arg1.
				resMsg.obj = now + "/" + total + ", " + p + "%, " + dsz;
				resultHandler.sendMessage(resMsg);
			}
			else if (msg.what == 6)
			{
				String appfile = msg.obj + "";
				// The file name in obj is added directly to the app directory string, so it must
				// start with a separator to form a valid path.
				appfile = UserIdProvider.getAppDir() + appfile;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(appfile)), "application/vnd.android.package-archive");
				WecomeActivity.this.startActivity(intent);
				// The process exits right after the installer intent is started.
				System.exit(0);
			}
			else if (msg.what == 7)
			{
				enterMain();
			}
			// It always returns false, whatever the code.
			return false;
		}
	}

}
