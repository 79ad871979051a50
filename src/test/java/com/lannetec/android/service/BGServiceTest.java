/*
 * Checks that BGService, once created, reads the cfg.ini in the app directory and connects to a
 * loopback GameServer until NetClient's static status is 6. It then checks that the service
 * returns a Binder on bind, and that NetClient reaches status -2 after the service is destroyed.
 */
package com.lannetec.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;

import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.standin.GameServer;

import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BGServiceTest {

	/**
	 * Polls the static status every 20 ms for up to 5 s before asserting, so a timeout fails with
	 * the last status seen.
	 */
	private static void awaitStatus(int status) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (NetClient.getStatus() != status && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(status, NetClient.getStatus());
	}

	@Test
	public void bindsAndHostsTheConnectionUntilDestroyed() throws Exception {
		try (GameServer server = new GameServer(0)) {
			// Written before the service is created, and points at the port the system chose for
			// GameServer(0).
			try (FileWriter w = new FileWriter(UserIdProvider.getAppDir() + "/cfg.ini")) {
				w.write("[server]\nhost=127.0.0.1\nport=" + server.getPort() + "\n");
			}
			ServiceController<BGService> service = Robolectric.buildService(BGService.class).create();
			awaitStatus(6);
			assertTrue(service.get().onBind(new Intent()) instanceof Binder);
			service.destroy();
			awaitStatus(-2);
		}
	}
}
