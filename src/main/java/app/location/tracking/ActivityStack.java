/*
 * Tracks live Activities in one shared stack: callers push with addActivity, and lookups and
 * finishing work over it. The top is the last element added, and finishAllActivities keeps taking
 * the top, removing and finishing it until the stack is empty.
 */
package app.location.tracking;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public class ActivityStack {
	public Stack<Activity> activities = new Stack<>();

	public ActivityStack() {
	}

	/**
	 * Delegates to Holder, whose INSTANCE is built when Holder is first loaded.
	 */
	public static ActivityStack getInstance() {
		return Holder.getInstance();
	}

	public Activity getActivity(Class clas){
		if(activities != null){
			for (Activity act : activities) {
				// This is an exact class match, so a subclass of clas is not returned. The scan
				// starts at the bottom, so the oldest match wins.
				if(act.getClass() == clas){
					return act;
				}
			}
		}
		return null;
	}
	
	public void finishActivity(Activity activity) {
		if (activity != null && activities.contains(activity)) {
			activities.remove(activity);
			activity.finish();
		}
	}

	public static class Holder {

		public static final ActivityStack INSTANCE = new ActivityStack();

		public static ActivityStack getInstance() {
			return INSTANCE;
		}
	}

	public Activity getTopActivity() {
		if (activities == null || activities.empty()) {
			return null;
		}
		return activities.lastElement();
	}

	public void removeActivity(Activity activity) {
		if (activity == null) {
			return;
		}

		if (activities.contains(activity)) {
			activities.remove(activity);
			activity.finish();
		}
	}

	public void finishAll() {
		finishAllActivities(null);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivities(Class evict) {
		while (true) {
			Activity activity = getTopActivity();

			if (activity == null) {
				break;
			}

			Log.i("FWS", activity.getLocalClassName());

			removeActivity(activity);
		}

		activities.clear();
	}
}
