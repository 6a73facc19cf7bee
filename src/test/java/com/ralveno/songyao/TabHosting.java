package com.ralveno.songyao;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

/**
 * Lets MainActivity (a TabActivity) host its tab screens under Robolectric, for tests that name these
 * shadows in their @Config. Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and its
 * TabSpec only record the tabs and start no screen, and the real LocalActivityManager can't launch one
 * there (its ActivityThread path needs system services Robolectric lacks). So those four run their real
 * code (the shadows below override nothing), and LocalActivityManager starts each tab's screen as
 * Robolectric starts an activity, without a window of its own: TabHost puts the screen's decor view
 * into its tab content, as on a device.
 */
public final class TabHosting {

	private TabHosting() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private String currentId;

		/** Pauses the shown screen, then resumes the one of the id, created from the intent the first time. */
		@Implementation
		protected Window startActivity(String id, Intent intent) {
			// Switching to another tab pauses the shown screen before the new one resumes.
			if (currentId != null && !currentId.equals(id)) {
				started.get(currentId).pause();
			}
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller == null) {
				try {
					Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					// Created once per id and kept. Later switches only resume it, so its state
					// survives tab changes.
					controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				started.put(id, controller);
			}
			currentId = id;
			// TabHost takes this window's decor view as the tab's content.
			return controller.resume().get().getWindow();
		}

		/** The host's pause and resume reach the shown screen. */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			// Nothing shown yet means there is nothing to pause.
			if (currentId != null) {
				started.get(currentId).pause();
			}
		}

		@Implementation
		protected void dispatchResume() {
			if (currentId != null) {
				started.get(currentId).resume();
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : started.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			// An id that was never started gives null.
			return started.containsKey(id) ? started.get(id).get() : null;
		}
	}
}
