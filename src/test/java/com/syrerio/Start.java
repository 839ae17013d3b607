/*
 * Walks the program from its launcher as a user would see it, printing one screen after another
 * until none starts a new one. Each round waits up to 8 s, running the main looper, for the
 * current screen to start an activity, prints that screen, and then builds the started class with
 * its intent. A recursive view walk prints the visible text, and each page of a ViewPager is made
 * current in turn so that it gets printed too. Output goes to standard output and nothing is
 * asserted.
 */
package com.syrerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerio.activity.YingdaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric (build/start.sh runs it): does the host's part and no more. It builds the
 * launcher, runs the main looper while the network answers, follows each activity the program starts and prints each
 * screen's class, title and visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// setup() takes the launcher through create, start and resume, as a real launch would.
		Activity screen = Robolectric.buildActivity(YingdaoActivity.class).setup().get();
		// Runs nine rounds, so at most nine screens are printed; in the ninth round a tenth screen
		// is still built but never printed.
		for (int shown = 1; shown < 10; shown++) {
			// An effectively final copy for the lambda, because screen is reassigned at the end of
			// each round.
			Activity current = screen;
			// getNextStartedActivity removes the intent it returns, so the condition keeps it in
			// this one-element array instead of calling it again.
			Intent[] next = new Intent[1];
			boolean started = StandIn.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 8000);
			// Printed before the check, so the last screen, the one that starts nothing, is shown
			// as well.
			print(current);
			if (!started) {
				return;
			}
			try {
				// asSubclass throws ClassCastException if the started component is not an
				// Activity; passing the intent lets the new screen read its extras.
				Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(cls, next[0]).setup().get();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void print(Activity activity) {
		// The condition is never true, so this only runs the main looper for about 200 ms, letting
		// late replies fill in the screen.
		StandIn.waitFor(() -> false, 200);
		System.out.println("== screen: " + activity.getClass().getName() + "  title: " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// isShown is false if this view or any ancestor is not visible, so whole hidden subtrees
		// are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			ViewPager pager = (ViewPager) view;
			int count = pager.getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				// false jumps straight to the page with no smooth scroll, so its position is final
				// before the looper is idled.
				pager.setCurrentItem(i, false);
				StandIn.waitFor(() -> false, 100);
				System.out.println(indent + "page " + (i + 1) + " of " + count + ":");
				View page = null;
				for (int c = 0; c < pager.getChildCount(); c++) {
					View child = pager.getChildAt(c);
					// With pages laid side by side, the current page's left edge equals the
					// pager's scroll, e.g. item 2 of 480-px pages has scrollX 960.
					if (child.getLeft() == pager.getScrollX()) {
						page = child;
					}
				}
				if (page != null) {
					print(page, indent + "  ");
				}
			}
			// Leaves the first page current, not whichever page was current before printing.
			pager.setCurrentItem(0, false);
			return;
		}
		// Buttons and edit fields are TextViews too, so their labels and typed input are printed;
		// empty texts are not.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		// Children keep the same indent; only pager pages nest deeper.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
