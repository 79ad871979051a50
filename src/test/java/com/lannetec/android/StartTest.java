package com.lannetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.combat.attack.TaskController;
import com.lannetec.android.main.dialog.ForcesSelectDialog;
import com.lannetec.android.main.dialog.GameExplainDialog;
import com.lannetec.android.main.subfragment.BackgroundStoryFragment;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.standin.GameServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start as a new and as a known player. With -Dscreen=&lt;png&gt; each prints the texts of its
 * first screen (the name panel, the main map) and saves a screenshot (see README).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
	@Test
	public void newPlayerPicksAFreeNicknameFromTheServersLists() throws Exception {
		try (AppHost host = new AppHost()) {
			// A user with no name yet, so the welcome screen shows the name panel; player.name is
			// read at the end to see what registration stored.
			GameServer.User player = host.knownPlayer(null, 0);
			// Takes the name "Ma Li" for another user, so the later attempt with it must get the
			// taken-name toast.
			host.server.register("other", "k", "Ma Li", 1);
			WecomeActivity welcome = host.launch();
			View panel = welcome.findViewById(R.id.relativeLayout1);
			AppHost.await(() -> panel.getVisibility() == View.VISIBLE, 5000);
			AppHost.show(welcome);

			EditText name = (EditText) welcome.findViewById(R.id.textView1);
			AppHost.click(welcome.findViewById(R.id.button1));
			AppHost.await(() -> name.length() > 0, 5000);
			// button1 fills the field from the first of primaryNames; radio1 switches the source
			// to secondaryNames.
			assertEquals(welcome.primaryNames.getFirst(), name.getText().toString());
			AppHost.click(welcome.findViewById(R.id.radio1));
			assertEquals(welcome.secondaryNames.getFirst(), name.getText().toString());
			String before = name.getText().toString();
			AppHost.click(welcome.findViewById(R.id.button1));
			assertEquals(welcome.secondaryNames.getFirst(), name.getText().toString());
			// Pressing again must leave a different name that is still the list's first, so each
			// press replaces the list's head rather than reusing it.
			assertTrue(!before.equals(name.getText().toString()));

			name.setText("");
			AppHost.click(welcome.findViewById(R.id.button2));
			assertEquals("请设置用户名称", ShadowToast.getTextOfLatestToast());
			name.setText("Ma Li");
			AppHost.click(welcome.findViewById(R.id.button2));
			AppHost.await(() -> "该昵称已被注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
			name.setText("Lin Wei");
			AppHost.click(welcome.findViewById(R.id.button2));
			// The panel going GONE is taken as the sign that registration succeeded.
			AppHost.await(() -> panel.getVisibility() == View.GONE, 5000);
			assertEquals("Lin Wei", player.name);
		}
	}

	@Test
	public void knownPlayerGoesStraightToTheMainMapWithTheTopBar() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User player = host.knownPlayer("Lin Wei", 1);
			player.record.put("level", 7);
			player.record.put("crystalNum", 1234);
			MainActivity main = host.startKnown();
			AppHost.show(main);
			// level 7 and crystalNum 1234 from the record must show as "LV7" and "1234" in the top
			// bar.
			assertTrue(AppHost.page(main) instanceof MainHomeFragment);
			for (int id : new int[] {R.id.zoom_in, R.id.zoom_Out, R.id.checkBox1}) {
				assertTrue(main.findViewById(id).isShown());
			}
			assertEquals("Lin Wei", shown(main, R.id.main_top_name));
			assertEquals("LV7", shown(main, R.id.main_top_level));
			assertEquals("1234", shown(main, R.id.main_top_cry_num));
			assertTrue(new File(UserIdProvider.getDataDir(), "config/gridlayer/cityinfo_c.json").isFile());
			TaskController tasks = (TaskController) main.getLocationManager().getModule(TaskController.class);
			AppHost.await(() -> tasks.getTasks().size() == 2, 5000);
		}
	}

	/**
	 * Asserts the view is shown before returning its text, so a hidden view holding the right text
	 * still fails.
	 */
	private static String shown(MainActivity main, int id) {
		TextView view = (TextView) main.findViewById(id);
		assertTrue(view.isShown());
		return view.getText().toString();
	}

	@Test
	public void playerWithoutAFactionReadsTheStoryAndJoinsOne() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User player = host.knownPlayer("Lin Wei", 0);
			host.launch();
			MainActivity main = host.enterMain();
			// With faction 0 the known player goes to the story rather than the map.
			AppHost.await(() -> AppHost.page(main) instanceof BackgroundStoryFragment, 10000);
			View next = main.findViewById(R.id.next_stip);
			for (int page = 0; page < 4; page++) {
				// One simulated minute of the main looper before each of the four pages, so the
				// next button is visible when it is checked and clicked.
				ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
				assertEquals(View.VISIBLE, next.getVisibility());
				AppHost.click(next);
			}
			Dialog explain = ShadowDialog.getLatestDialog();
			assertTrue(explain instanceof GameExplainDialog);
			explain.dismiss();
			AppHost.click(main.findViewById(R.id.selecte_force));
			Dialog forces = ShadowDialog.getLatestDialog();
			assertTrue(forces instanceof ForcesSelectDialog);
			AppHost.click(forces.findViewById(R.id.join2));
			AppHost.await(() -> AppHost.page(main) instanceof MainHomeFragment, 10000);
			assertEquals(1, player.organization);
		}
	}
}
