// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's pointer.
package com.connectsdk.service.capability;

import android.graphics.PointF;

public interface MouseControl {
    void move(PointF distance);

    void scroll(PointF distance);

    void click();
}
