package app.ads3;

import android.view.View;

import it.l_2;

import jt.l0;

import ks.s2_2;

import org.jetbrains.annotations.NotNull;

public final class SafeClickListener implements View.OnClickListener {
    @NotNull
    public final l_2<View, s2_2> onSafeClickListener;

    public SafeClickListener(@NotNull l_2<? super View, s2_2> onSafeClickListener2) {
        l0.p(onSafeClickListener2, "onSafeClickListener");
        // The unchecked cast is sound: a function accepting any supertype of View accepts a View.
        this.onSafeClickListener = (l_2<View, s2_2>) onSafeClickListener2;
    }

    @NotNull
    public final l_2<View, s2_2> getOnSafeClickListener() {
        return this.onSafeClickListener;
    }

    @Override
    public void onClick(@NotNull View v) {
        l0.p(v, "v");
        // disableClickable runs before the callback, so it takes effect even if the callback
        // throws.
        ViewUtilsKt.disableClickable(v);
        this.onSafeClickListener.invoke(v);
    }
}
