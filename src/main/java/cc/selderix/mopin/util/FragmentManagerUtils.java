package cc.selderix.mopin.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.selderix.mopin.base.BaseFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Puts the app's fragments in place.
 * <p>
 * Pages: add() pushes a page onto its activity's stack, back() returns to the page below, and
 * celar() empties the stack. A page that gets covered is detached and the page that is
 * revealed is attached again, so it goes through onResume once more (screens refresh there)
 * and shows its kept view (see BaseFragment).
 * <p>
 * Tabs: addOrAttach() and detachByTag() switch fragments found by tag, the tabs of the home
 * pages and the fragments nested in a page (BaseFragment.getChildFragmentManager()). They are
 * not pages, so back() never returns to them.
 * <p>
 * Transactions run at once, so that the next call already sees their result.
 * They are committed allowing state loss: the stack lives here, not in the saved state.
 */
public class FragmentManagerUtils {

	/** The pages added to each activity, the one on top last. */
	private static Map<FragmentActivity, LinkedList<Fragment>> stacks = new HashMap<FragmentActivity, LinkedList<Fragment>>();

	private static LinkedList<Fragment> getStack(FragmentActivity activity) {
		LinkedList<Fragment> stack = stacks.get(activity);
		if (stack == null) {
			// Forget the stacks of activities that are gone.
			Iterator<FragmentActivity> it = stacks.keySet().iterator();
			while (it.hasNext()) {
				if (it.next().isDestroyed()) {
					it.remove();
				}
			}
			stack = new LinkedList<Fragment>();
			stacks.put(activity, stack);
		}
		return stack;
	}

	/**
	 * Shows fragment in the container as a new page over the current one. Every page is pushed,
	 * whatever addToBackStack says: back() always returns to the page below it, and on the first
	 * page of an activity it returns false so that the activity closes.
	 *
	 * @param addToBackStack whether the caller means the page to be left with back; it is
	 *                       pushed in both cases
	 */
	public static void add(FragmentActivity activity, int containerId,
			Fragment fragment, boolean addToBackStack) {
		LinkedList<Fragment> stack = getStack(activity);
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (!stack.isEmpty()) {
			ft.detach(stack.getLast());
		}
		ft.add(containerId, fragment);
		stack.add(fragment);
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	/**
	 * Returns to the page below the current one, which is removed.
	 *
	 * @param containerId not used: an activity has one stack of pages
	 * @return false when there is no page to go back to (the current one is the first, or
	 *         none was added); the caller then closes the activity
	 */
	public static boolean back(FragmentActivity activity, int containerId) {
		LinkedList<Fragment> stack = getStack(activity);
		if (stack.size() <= 1) {
			return false;
		}
		Fragment top = stack.removeLast();
		FragmentManager fm = activity.getSupportFragmentManager();
		fm.beginTransaction().remove(top).attach(stack.getLast())
				.commitAllowingStateLoss();
		fm.executePendingTransactions();
		return true;
	}

	/** Removes every page of the activity; the next add() starts a new first page. */
	public static void celar(FragmentActivity activity, int containerId) {
		LinkedList<Fragment> stack = getStack(activity);
		if (stack.isEmpty()) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment fragment : stack) {
			ft.remove(fragment);
		}
		stack.clear();
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	/** A new instance of the fragment class className, not yet added. */
	public static Fragment getFragment(FragmentActivity activity, String className) {
		return Fragment.instantiate(activity, className);
	}

	/** Shows the tab named tag (a fragment class name) in the activity's container. */
	public static void addOrAttach(FragmentActivity activity, String tag,
			int containerId) {
		addOrAttach(activity, activity.getSupportFragmentManager(), tag,
				containerId);
	}

	/**
	 * Shows the fragment tagged tag in fm: attaches it again when fm already has it, otherwise
	 * adds a new instance of the class tag names. fm is the activity's manager or a fragment's
	 * child manager; for the latter the container is the view of that id inside the fragment.
	 */
	public static void addOrAttach(FragmentActivity activity,
			FragmentManager fm, String tag, int containerId) {
		String fragmentTag = tag;
		if (fm instanceof BaseFragment.ChildFragmentManager) {
			BaseFragment.ChildFragmentManager childManager = (BaseFragment.ChildFragmentManager) fm;
			fragmentTag = childManager.getChildTag(tag);
			containerId = childManager.getContainerId(containerId);
			fm = childManager.getHostManager();
		}
		Fragment fragment = fm.findFragmentByTag(fragmentTag);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment == null) {
			ft.add(containerId, Fragment.instantiate(activity, tag), fragmentTag);
		} else {
			ft.attach(fragment);
		}
		ft.commitAllowingStateLoss();
		// A fragment builds its nested tabs while its own view is being built, before that view
		// is in the window (and while the manager is busy adding it). The nested tab is then
		// added right after, as soon as the manager gets to it.
		if (activity.findViewById(containerId) != null) {
			fm.executePendingTransactions();
		}
	}

	/** Detaches the activity's fragments tagged tags (those it has). */
	public static void detachByTag(FragmentActivity activity, String... tags) {
		detachByTag(activity.getSupportFragmentManager(), tags);
	}

	/** Detaches the fragments of fm tagged tags (those it has and that are attached). */
	public static void detachByTag(FragmentManager fm, String... tags) {
		FragmentTransaction ft = null;
		for (String tag : tags) {
			Fragment fragment = fm.findFragmentByTag(tag);
			if (fragment != null && !fragment.isDetached()) {
				if (ft == null) {
					ft = fm.beginTransaction();
				}
				ft.detach(fragment);
			}
		}
		if (ft != null) {
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
	}
}
