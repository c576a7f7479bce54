/*
 * Robolectric tests that start MainActivity through the CastScreens helpers and click through the
 * tutorial screens, reading whichever fragment getMainFragment returns after each step. One test
 * opens the guide menu from the connect screen's toolbar icon, opens each of its three rows in
 * turn and checks the guide shown, and pops back between rows. The other opens the two how-to
 * guides from the settings screen. openRow and pageThrough carry the shared steps: clicking a row
 * and paging a ViewPager2 from its first step to its last.
 */
package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.cast.SettingFragment;
import app.loading.TVConnectFragment;

import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import standin.CastScreens;

/** Each row of the guide menu (the connect screen's guide icon) opens its guide, and the settings' step pages page through. */
@RunWith(RobolectricTestRunner.class)
public class GuideMenuTest {

    private static Fragment openRow(MainActivity activity, RecyclerView list, int row) {
        // The list is given a fixed 480x800 size and laid out by hand because a RecyclerView that
        // has not been laid out has no child views, so getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
        // The click's fragment change is handled on the main looper, so the looper is idled first;
        // otherwise getMainFragment would still return the menu.
        ShadowLooper.idleMainLooper();
        return activity.getMainFragment();
    }

    /**
     * The pager must start on page 0. With pages = 4, next is clicked three times and the current
     * item must read 1, 2, then 3; at that last page next is gone and previous is shown.
     */
    private static void pageThrough(View next, View previous, ViewPager2 pager, int pages) {
        assertEquals(pages, pager.getAdapter().getItemCount());
        assertEquals(View.GONE, previous.getVisibility());
        for (int i = 1; i < pages; i++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
    }

    @Test
    public void eachRowOpensItsGuide() {
        MainActivity activity = CastScreens.start();
        CastScreens.connectScreen(activity).getBinding().toolbar.icTutorial.performClick();
        ShadowLooper.idleMainLooper();
        TutorialFragment menu = (TutorialFragment) activity.getMainFragment();
        RecyclerView list = menu.getBinding().rvTutorial;
        // Rows 0 and 1 open VideoFragments carrying the mirroring and remote guides, and row 2
        // opens the Android TV step pages.
        assertEquals(3, list.getAdapter().getItemCount());

        Fragment mirroring = openRow(activity, list, 0);
        assertEquals(VideoFragment.getMirroringGuide(), ((VideoFragment) mirroring).getGuide());
        // Popping brings the menu back, so the same list object can be laid out and clicked again
        // for the next row.
        activity.getSupportFragmentManager().popBackStackImmediate();
        Fragment remote = openRow(activity, list, 1);
        assertEquals(VideoFragment.getRemoteGuide(), ((VideoFragment) remote).getGuide());
        activity.getSupportFragmentManager().popBackStackImmediate();

        AndroidTvTutorialFragment androidTv = (AndroidTvTutorialFragment) openRow(activity, list, 2);
        pageThrough(androidTv.getBinding().ivNext, androidTv.getBinding().ivPrevious, androidTv.getBinding().viewPager, 6);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The menu must be the same instance as before. A recreated menu would make the earlier
        // list and binding references stale.
        assertSame(menu, activity.getMainFragment());
        // The menu's back arrow leads back to the connect screen.
        menu.getBinding().toolbar.ivBack.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getMainFragment() instanceof TVConnectFragment);
    }

    @Test
    public void howToGuidesFromTheSettingsPageThroughTheirSteps() {
        MainActivity activity = CastScreens.start();
        SettingFragment settings = CastScreens.settings(activity);
        settings.getBinding().layoutCast.getRoot().performClick();
        ShadowLooper.idleMainLooper();
        HowToGuideFragment cast = (HowToGuideFragment) activity.getMainFragment();
        pageThrough(cast.getBinding().ivNext, cast.getBinding().ivPrevious, cast.getBinding().viewPager, 4);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The settings binding is reused after the pop, so the settings fragment must still be the
        // one the back stack returns to.
        settings.getBinding().layoutRemote.getRoot().performClick();
        ShadowLooper.idleMainLooper();
        HowToGuideFragment remote = (HowToGuideFragment) activity.getMainFragment();
        pageThrough(remote.getBinding().ivNext, remote.getBinding().ivPrevious, remote.getBinding().viewPager, 3);
    }
}
