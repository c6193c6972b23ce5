/*
 * Checks the tab bar of MainActivity without a session. The activity opens with the home fragment
 * shown. Each click swaps which tagged fragment is shown and which tab label takes the selected
 * colour, and the fragments already added are hidden rather than removed. The two tabs that need a
 * login start LoginActivity instead of adding their fragments. assertShown bundles the four checks
 * made for each tab: fragment type, added, not hidden, and label colour.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Color;
import android.widget.TextView;

import com.pay.wst.aigo.ui.LoginActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.assort.AssortFragment;
import com.pay.wst.aigo.ui.assort.BrandFragment;
import com.pay.wst.aigo.ui.assort.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity opens on its home tab, and its tab bar switches the tab fragments. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTest {
    /**
     * The selected tab label's colour; labels of other tabs use #999999, as checked below.
     */
    private static final int SELECTED = Color.parseColor("#FC631D");
    private MainActivity activity;

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        // No login happens first, so the session stays as JobTest's @Before reset it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown("home", HomeFragment.class, R.id.homeText);

        click(activity, R.id.tab_assort);
        assertShown("assort", AssortFragment.class, R.id.shopText);
        // Switching tabs hides the earlier fragment but keeps it added, so its tag still finds it.
        assertTrue(fragment("home").isHidden());
        assertEquals(Color.parseColor("#999999"), text(R.id.homeText).getCurrentTextColor());

        click(activity, R.id.tab_service);
        assertShown("pingpai", BrandFragment.class, R.id.serviceText);

        click(activity, R.id.tab_home);
        assertShown("home", HomeFragment.class, R.id.homeText);
        assertTrue(fragment("pingpai").isHidden());

        // Without a session the 服务 and 我的 tabs open the login screen and the home tab stays.
        click(activity, R.id.tab_card);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tab_mine);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No fragment was ever added under these tags, because both clicks went to the login
        // screen.
        assertNull(fragment("card"));
        assertNull(fragment("mine"));
        assertShown("home", HomeFragment.class, R.id.homeText);
    }

    private Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private void assertShown(String tag, Class<?> type, int tabText) {
        Fragment shown = fragment(tag);
        // The tag is passed as the assertion message, so a failure names the tab.
        assertTrue(tag, type.isInstance(shown));
        assertTrue(tag, shown.isAdded());
        assertFalse(tag, shown.isHidden());
        assertEquals(tag, SELECTED, text(tabText).getCurrentTextColor());
    }
}
