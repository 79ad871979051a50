/*
 * Main game screen. onCreate builds the settings and the module registry, places the map fragment
 * and the anima fragment, adds a hidden log view and subscribes to the shared EventBus. When the
 * map fragment reports that its UI exists, MainActivityListener starts the registry, and a GmUser
 * event later posts ShowHomeFragmentTask to the main thread. Stop, restart and destroy are
 * forwarded to the registry. exitApp saves the settings before killing the process, and onDestroy
 * kills the process as well.
 */
package com.lannetec.android.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.igetu.map.MapLannetec;
import com.lannetec.android.R;
import com.lannetec.android.config.GameConfig;
import com.lannetec.android.main.anima.AnimaFragment;
import com.lannetec.android.main.base.MapLocationFragment;
import com.lannetec.android.main.base.OnUiCreatedListener;
import com.lannetec.android.main.base.PageFragment;
import com.lannetec.android.main.tilelayer.ModuleRegistry;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity{
    /**
     * Created at field initialisation so it already exists when initFragments hands it to the map
     * fragment.
     */
    private OnUiCreatedListener onCreateListener = new MainActivityListener(this);
    /**
     * Starts at 1, not 0, so the first back press shows the "again" toast; 0 is the value that
     * suppresses the toast.
     */
    private long lastBackPressTime = 1L;
    TextView logView;
    private String logBuffer = "";
    private MapLocationFragment homeFragment;
    ModuleRegistry locationManager;
    private static Handler uiHandler;
    private GameConfig settings;
    private AnimaFragment animaFragment;
    /**
     * Puts msg and a newline in front of the old text and keeps at most the first 1024 characters
     * of that old text, so the newest line is on top. It does nothing before initLogView has run.
     */
    void appendLog(final String msg) {
        if (logView != null) {
            CharSequence text = logView.getText();
            if (text.length() > 1024) {
                text = text.subSequence(0, 1024);
            }
            logView.setText(new StringBuilder().append(msg).append("\n")
                    .append(text));
        }
    }
    private void initLogView() {
        logView = new TextView(this);
        // The log view goes into fragment2, the same container that getContainerId returns, and
        // starts invisible.
        final FrameLayout frame = (FrameLayout) findViewById(R.id.fragment2);
        frame.addView(logView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        logView.setText("");
        logView.setVisibility(View.INVISIBLE);
        appendLog("");
    }

    private void initUiHandler() {
        // Stored in a static field, so a later MainActivity instance replaces the handler of an
        // earlier one.
        uiHandler = new MainHandler(this);
    }

    private void initFragments() {
        // Configure map Fragment
        homeFragment = new MapLocationFragment();
        final MapLocationFragment home = homeFragment;
        homeFragment.setOnCreateListener(onCreateListener);
        // replaceFragment runs pending transactions at once, so the map fragment is attached
        // before the anima fragment is added.
        this.replaceFragment(R.id.fragment1, home);
        animaFragment = new AnimaFragment();
        this.replaceFragment(R.id.anima_frame, animaFragment);
    }

    private int getAnimaFrameId() {
        return R.id.anima_frame;
    }

    /**
     * Commits the transaction and then forces executePendingTransactions, making the swap
     * synchronous so callers can use the fragment straight away; the Android framework requires
     * this to run on the main thread.
     */
    public void replaceFragment(int w, final Fragment fragment) {
        final FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.replace(w, fragment);
        trans.commit();
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void showFragment(PageFragment fragment) {
        // Every page goes into the anima frame and replaces whatever is shown there, including the
        // AnimaFragment placed at creation.
        replaceFragment(getAnimaFrameId(), fragment);
    }
    @Override
    public MapLannetec getMap() {
        // Throws a NullPointerException if called before initFragments has created homeFragment.
        return homeFragment.getMapView();
    }

    @Override
    public ModuleRegistry getLocationManager() {
        return locationManager;
    }

    @Override
    public AnimaFragment getAnimaFragment() {
        return animaFragment;
    }

    @Override
    public GameConfig getSettings() {
        return settings;
    }

    @Override
    public void exitApp() {
        // Settings are saved first, because nothing runs after killProcess.
        settings.saveState();
        finish();
        int myPid = Process.myPid();
        Process.killProcess(myPid);
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment2;
    }

    @Override
    public void onBackPressed() {
        if (isBackPressEnabled()) {
            // With exactly one fragment on the stack, two presses within 2000 ms exit the app. For
            // example, presses at t=10000 and t=11500 exit, while presses at t=10000 and t=12500
            // only show the toast again.
            if(getFragmentStack().size() == 1) {
                if(System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    if (lastBackPressTime != 0) {
                        Toast.makeText(this, this.getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                    }
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Resets to 0 before exiting; the != 0 check above reads this value to skip
                    // the toast.
                    lastBackPressTime = 0L;
                    exitApp();
                }
            } else {
                // Any other stack size goes back a page instead of counting toward exit.
                goBack();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: settings and the registry must exist before initFragments, because the
        // map fragment's ready callback calls locationManager.onCreate().
        settings = new GameConfig(this);
        locationManager = new ModuleRegistry(this);
        initUiHandler();
        initFragments();
        // initLogView needs the content view set above, because it looks up fragment2.
        initLogView();
        (EventBusHolder.getBus()).register(this);
    }

    @Override
    protected void onDestroy() {
        // Registry teardown runs before super.onDestroy, and the process kill afterwards ends
        // everything still running.
        locationManager.onDestory();

        super.onDestroy();
        int myPid = Process.myPid();
        Process.killProcess(myPid);
    }

    /**
     * POSTING delivers on the thread that posted the event, which may be a background thread, so
     * the fragment switch is posted again to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoadFragment(final GmUser gmUser) {
        postToMain(new ShowHomeFragmentTask(this, gmUser));
    }

    @Override
    protected void onRestart() {
        // The registry is told before the framework's own restart handling runs.
        locationManager.onRestart();

        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the game settings each time the system asks the activity to save its instance
        // state.
        settings.saveState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The registry stops before super.onStop, in the same registry-first order as onRestart.
        locationManager.onStop();

        super.onStop();
    }
}
