package com.soldaren;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live AbstractActivity instances in creation order.
 */
public class ActivityStack {

	private static final ActivityStack INSTANCE = new ActivityStack();

	private final List<AbstractActivity> activities = new ArrayList<AbstractActivity>();

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	public void pushActivity(AbstractActivity activity) {
		activities.add(activity);
	}

	public void popActivity(AbstractActivity activity) {
		// Removal goes by equals. An activity that is not in the list is ignored.
		activities.remove(activity);
	}

	/**
	 * Finishes every stacked activity and empties the stack.
	 */
	public void popAllActivityExcept() {
		// The loop walks a copy, so a popActivity call made while activities finish cannot break
		// the iteration.
		for (AbstractActivity activity : new ArrayList<AbstractActivity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
