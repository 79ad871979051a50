package com.lannetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lannetec.android.main.MainActivity;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.standin.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class StartTest {
	@Test
	public void knownPlayerGoesStraightToTheMainMapWithTheTopBar() throws Exception {
		try (AppHost host = new AppHost()) {
			GameServer.User player = host.knownPlayer("Lin Wei", 1);
			player.record.put("level", 7);
			player.record.put("crystalNum", 1234);
			MainActivity main = host.startKnown();
			assertTrue(AppHost.page(main) instanceof MainHomeFragment);
			assertEquals("Lin Wei", ((TextView) main.findViewById(R.id.main_top_name)).getText().toString());
			assertEquals("LV7", ((TextView) main.findViewById(R.id.main_top_level)).getText().toString());
			assertEquals("1234", ((TextView) main.findViewById(R.id.main_top_cry_num)).getText().toString());
		}
	}
}
