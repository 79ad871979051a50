/*
 * Runs the local database DAOs against a real SQLite file that is opened before and closed after
 * each test. Grids are keyed by grid id: adding grid 8 twice leaves one row with the later colour.
 * Grids are also found by the added type, updated and deleted. Messages of one type come back in
 * store order and unread, and a key-value row reads back by its id. Reads after writes go through
 * a new session, so they come from the rows and not from the objects a session already holds.
 */
package com.lannetec.android.main.database.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

	private DaoMaster master;

	@Before
	public void openDatabase() {
		// The helper creates the tables when the file is new, and the writable connection backs
		// every session of the test.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "local.db", null);
		master = new DaoMaster(helper.getWritableDatabase());
	}

	@After
	public void closeDatabase() {
		// Closed after each test so the next @Before opens its own connection.
		master.getDatabase().close();
	}

	// Each session has its own identity cache, so a new one reads the rows back from the database.
	private DaoSession open() {
		return master.newSession();
	}

	@Test
	public void playerGridsAreKeptByGridAndFoundByBuildType() {
		PlayerGridsTabDao grids = open().getPlayerGridsTabDao();
		grids.addGrid(7L, 3, 0xff00ff00, "{}");
		grids.addGrid(8L, 1, null, null);
		// Same grid id again: the checks below show it replaced the row, leaving two rows in all,
		// for grids 7 and 8.
		grids.addGrid(8L, 1, 5, null);
		assertEquals(2, grids.queryAll().size());
		assertEquals(1L, grids.queryCountBy(8L));
		// Grid 8 was added with type 1 and grid 7 with 3, so the lookup by 1 returns grid 8.
		assertEquals(8L, grids.queryByBuildType(1).getGridId());
		assertEquals(Integer.valueOf(5), grids.queryByGrid(8L).getGridColor());

		PlayerGridsTab tab = grids.queryByGrid(7L);
		tab.setBuildJson("{\"effectiveRange\":2}");
		tab.setGridType(1);
		grids.update(tab);
		// A new session reads the stored JSON from the database rather than the instance updated
		// above.
		assertEquals("{\"effectiveRange\":2}", open().getPlayerGridsTabDao().queryByGrid(7L).getBuildJson());

		grids.deleteGridId(7L);
		assertNull(grids.queryByGrid(7L));
		assertEquals(0L, grids.queryCountBy(7L));
	}

	@Test
	public void messagesAreListedByTypeInTheOrderStored() {
		DaoSession session = open();
		MessageTabDao messages = session.getMessageTabDao();
		for (int i = 0; i < 3; i++) {
			MessageTab tab = new MessageTab();
			// For i = 0, 1, 2 this gives types 2, 3, 2, places 100 to 102 and times 0, 1000 and
			// 2000.
			tab.setMessageType(i == 1 ? 3 : 2);
			tab.setMessagePlace(100L + i);
			tab.setMessageTime(1000L * i);
			tab.setContentJson("{\"n\":" + i + "}");
			messages.addMessage(tab);
		}
		List<MessageTab> fights = open().getMessageTabDao().queryAllByType(2);
		assertEquals(2, fights.size());
		// Type 2 matches i = 0 and i = 2, so place 100 comes first and time 2000 second, and
		// isRead is false without ever being set.
		assertEquals(100L, fights.get(0).getMessagePlace());
		assertEquals(2000L, fights.get(1).getMessageTime());
		assertFalse(fights.get(1).getIsRead());

		KeyValueTabDao values = session.getKeyValueTabDao();
		// insert returns the new row's id, which load then uses through a new session.
		long id = values.insert(new KeyValueTab(0, "step", "step_radar", 5L));
		assertEquals("step_radar", open().getKeyValueTabDao().load(id).getValue());
	}
}
