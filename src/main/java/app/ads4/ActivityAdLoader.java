/*
 * Extends AdLoader2 so that a loaded ad can also be shown in a given Activity.
 */
package app.ads4;

import android.app.Activity;

public interface ActivityAdLoader extends AdLoader2{
    void show(Activity activity);
}
