/*
 * Launches MainActivity and a home tab parented to it against the BackendTest server. It checks
 * switching with the bottom buttons, then that the home screen fills its product list, banner
 * picture and dot indicator, taking each screenshot only after that screen's checks pass.
 */
package com.midelin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.midelin.finance.activity.LoginActivity;
import com.midelin.finance.activity.MainActivity;
import com.midelin.finance.activity.RecommenedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The start of the app: MainActivity and its home tab against the backend replacement; both screens saved as PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends BackendTest {

    @Test
    public void startsOnTheHomeTabWithTheServersProductsAndBanners() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mTabHost is a static field, so it is read from the class once setup has filled it.
        TabHost tabs = MainActivity.mTabHost;
        assertEquals(0, tabs.getCurrentTab());

        click(main, R.id.produce_center_layout);
        assertEquals(1, tabs.getCurrentTab());
        click(main, R.id.recommened_layout);
        assertEquals(0, tabs.getCurrentTab());
        // Logged out, the finance centre button starts LoginActivity instead of switching tabs, so
        // the tab stays at 0.
        click(main, R.id.finance_center_layout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());
        screenshot(main, "main");

        // The parent is set before setup, as in HomeProductTest.tab, and assertSame confirms
        // getParent returns that same main.
        ActivityController<RecommenedActivity> controller = Robolectric.buildActivity(RecommenedActivity.class);
        shadowOf(controller.get()).setParent(main);
        RecommenedActivity home = controller.setup().get();
        assertSame(main, home.getParent());
        ListView list = home.findViewById(R.id.recommend_lv);
        ViewGroup banners = home.findViewById(R.id.view_pager_content);
        // The list must be non-empty, and the single pager child inside view_pager_content must
        // show a picture in its first page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && banners.getChildCount() == 1
                && ((ImageView) ((ViewGroup) banners.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
        assertEquals("金 融 岛", ((TextView) home.findViewById(R.id.title_bar_title_tv)).getText().toString());
        // Only a lower bound is checked, so the list may hold more than three products.
        assertTrue(list.getAdapter().getCount() >= 3);
        screenshot(home, "home");
    }
}
