/*
 * Turns a tapped tutorial row into a guide screen. The adapter calls invoke with the row position,
 * and openItem reads the string resource id stored at that position in the fragment's menuItems.
 * It picks a screen for that id and adds it through the fragment. The list is read again on every
 * tap, so it must match the rows the adapter shows.
 */
package tutorial;

import app.browser.BaseFragment;

import com.alroren.tools.universal.tv.remote.control.R;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Row click handler given to TutorialMenuAdapter. It turns a row position into a guide screen and
 * shows it in main_container.
 */
public final class ItemClick extends Lambda implements Function1 {
   /**
    * The owning tutorial screen, which supplies both the menu list and the method that adds the
    * chosen screen.
    */
   public final TutorialFragment fragment;

   public ItemClick(TutorialFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   public final void openItem(int position) {
      BaseFragment target;
      // position must be a valid index into menuItems, or get throws IndexOutOfBoundsException.
      // Example: with the list built in TutorialFragment, position 1 holds R.string.remote, so the
      // remote guide video screen opens.
      switch((Integer)TutorialFragment.access$getMenuItems$p(this.fragment).get(position)) {
      case R.string.browser_setting:
         target = new WebCastGuideFrag();
         break;
      // Two ids lead to the same mirroring guide video screen.
      case R.string.guide_title: {
         VideoFragment.Companion companion = VideoFragment.companion;
         Objects.requireNonNull(companion);
         target = companion.newInstance(VideoFragment.getMirroringGuide());
         break;
      }
      case R.string.main_screen_mirroring_title: {
         VideoFragment.Companion companion = VideoFragment.companion;
         Objects.requireNonNull(companion);
         target = companion.newInstance(VideoFragment.getMirroringGuide());
         break;
      }
      case R.string.remote: {
         VideoFragment.Companion companion = VideoFragment.companion;
         Objects.requireNonNull(companion);
         target = companion.newInstance(VideoFragment.getRemoteGuide());
         break;
      }
      case R.string.setting_android_tv:
         target = new AndroidTvTutorialFragment();
         break;
      case R.string.web_browser_cast:
         target = new WebCastSimpleGuideFrag();
         break;
      // Any id not listed above falls back to the Android TV tutorial, so target is always set
      // before the add call.
      default:
         target = new AndroidTvTutorialFragment();
         break;
      }

      this.fragment.addFragmentInActivity(target, R.id.main_container, true, null, false);
   }

   @Override
   public Object invoke(Object position) {
      // The position arrives boxed, and the Number cast accepts any numeric box. Returning Unit
      // meets the Function1 contract the adapter expects.
      this.openItem(((Number)position).intValue());
      return Unit.INSTANCE;
   }
}
