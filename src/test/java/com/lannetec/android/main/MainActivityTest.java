/*
 * Checks that the main activity puts the map fragment in one container once its two own services
 * can be bound, and that it stacks a named page fragment in a second container under the given
 * tag. The services are built and created by Robolectric, their binders are registered with the
 * shadow application, and each one is destroyed after the test.
 */
package com.lannetec.android.main;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.lannetec.android.R;
import com.lannetec.android.main.anima.AnimaFragment;
import com.lannetec.android.main.base.MapLocationFragment;
import com.lannetec.android.service.BGService;
import com.lannetec.sensor.stepnavi.StepNavigationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Controllers of the services created during a test, kept so tearDown can destroy each one.
	 */
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();

	@After
	public void tearDown() {
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
	}

	@Test
	public void hostsTheMapAndStacksPagesThroughTheFragmentHost() {
		// The host's part: in-process binders of the app's own services.
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Service> c : Arrays.asList(BGService.class, StepNavigationService.class)) {
			Intent intent = new Intent(app, c);
			// create() runs the service's onCreate before onBind is asked for its binder.
			ServiceController<? extends Service> service = Robolectric.buildService(c, intent).create();
			services.add(service);
			// A bindService call with an intent matching this one then receives this already
			// created service's binder in-process.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
					service.get().onBind(intent));
		}
		// setup() drives the activity through create, start, resume and visible, so the map
		// fragment is attached before the check.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment1) instanceof MapLocationFragment);

		// The page is given by class name with no arguments, so the container lookup and the tag
		// lookup must return the same instance.
		activity.showFragment("page", AnimaFragment.class.getName(), null);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment2) instanceof AnimaFragment);
		assertSame(activity.getFragmentManager().findFragmentById(R.id.fragment2), activity.getFragmentManager().findFragmentByTag("page"));
	}
}
