package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.ScreenHost;

/** J04: each row of the guide menu opens its guide, and the step pages page through. */
@RunWith(RobolectricTestRunner.class)
public class GuideMenuTest {

    private static Fragment openRow(ScreenHost host, RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        return host.top();
    }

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
        ScreenHost host = ScreenHost.open();
        TutorialFragment menu = new TutorialFragment();
        host.show(menu, null);
        RecyclerView list = menu.getBinding().rvTutorial;
        assertEquals(3, list.getAdapter().getItemCount());

        Fragment mirroring = openRow(host, list, 0);
        assertEquals(VideoFragment.getMirroringGuide(), ((VideoFragment) mirroring).getGuide());
        host.getSupportFragmentManager().popBackStackImmediate();
        Fragment remote = openRow(host, list, 1);
        assertEquals(VideoFragment.getRemoteGuide(), ((VideoFragment) remote).getGuide());
        host.getSupportFragmentManager().popBackStackImmediate();

        AndroidTvTutorialFragment androidTv = (AndroidTvTutorialFragment) openRow(host, list, 2);
        pageThrough(androidTv.getBinding().ivNext, androidTv.getBinding().ivPrevious, androidTv.getBinding().viewPager, 6);
        host.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(host.top() instanceof TutorialFragment);
    }

    @Test
    public void howToGuidesPageThroughTheirSteps() {
        ScreenHost host = ScreenHost.open();
        HowToGuideFragment cast = HowToGuideFragment.factory.newInstance(HowToGuideFragment.castGuideType());
        host.show(cast, null);
        pageThrough(cast.getBinding().ivNext, cast.getBinding().ivPrevious, cast.getBinding().viewPager, 4);

        HowToGuideFragment remote = HowToGuideFragment.factory.newInstance(HowToGuideFragment.remoteGuideType());
        host.show(remote, null);
        pageThrough(remote.getBinding().ivNext, remote.getBinding().ivPrevious, remote.getBinding().viewPager, 3);
    }
}
