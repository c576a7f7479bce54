/*
 * Decides whether to run a callback that shows a rate prompt, based on values read from
 * AppPrefs.INSTANCE. A call while the first-open flag is set only clears that flag. A one-day or
 * three-day remind state waits that long since the stored show time. The hide state suppresses the
 * prompt, and any other stored value runs it at once. The three state strings are mutable statics
 * read and written through the nested Companion.
 */
package app.util2;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class RatePrompt {
    @NotNull
    public static String remindOneDayState = "REMIND_ONE_DAY";
    @NotNull

    public static String remindThreeDayState = "REMIND_THREE_DAY";
    @NotNull
    public static String hideRateState = "HIDE_RATE";
    @NotNull

    public static final Companion companion = new Companion();

    @JvmStatic
    public static final void showRateIfNeeded(@NotNull Function0<Unit> cbShowRate) {
        companion.showRateIfNeeded(cbShowRate);
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getHideRateState() {
            return hideRateState;
        }

        @NotNull
        public final String getRemindOneDayState() {
            return remindOneDayState;
        }

        @NotNull
        public final String getRemindThreeDayState() {
            return remindThreeDayState;
        }

        @JvmStatic
        public final void showRateIfNeeded(@NotNull Function0<Unit> cbShowRate) {
            Intrinsics.checkNotNullParameter(cbShowRate, "cbShowRate");
            // While isFirstOpen is true, the call clears it and returns without running
            // cbShowRate, so the prompt never appears on that call.
            if (AppPrefs.INSTANCE.isFirstOpen()) {
                AppPrefs.INSTANCE.setFirstOpen(false);
                return;
            }
            // The comparisons use the current values of the state statics, so changing them
            // through the Companion setters changes which stored strings are recognised.
            String typeRemindRate = AppPrefs.INSTANCE.getTypeRemindRate();
            if (Intrinsics.areEqual(typeRemindRate, getRemindOneDayState())) {
                // 86400000 ms is one day and 259200000 ms is three days. For example, a stored
                // time of 0 and a current time of 90000000 passes the one-day check but not the
                // three-day one.
                if (System.currentTimeMillis() - AppPrefs.INSTANCE.getTimeShowRate() >= 86400000) {
                    cbShowRate.invoke();
                }
            } else if (Intrinsics.areEqual(typeRemindRate, getRemindThreeDayState())) {
                if (System.currentTimeMillis() - AppPrefs.INSTANCE.getTimeShowRate() >= 259200000) {
                    cbShowRate.invoke();
                }
            } else if (!Intrinsics.areEqual(typeRemindRate, getHideRateState())) {
                cbShowRate.invoke();
            }
        }

        public final void setHideRateState(@NotNull String state) {
            Intrinsics.checkNotNullParameter(state, "<set-?>");
            hideRateState = state;
        }

        public final void setRemindOneDayState(@NotNull String state) {
            Intrinsics.checkNotNullParameter(state, "<set-?>");
            remindOneDayState = state;
        }

        public final void setRemindThreeDayState(@NotNull String state) {
            Intrinsics.checkNotNullParameter(state, "<set-?>");
            remindThreeDayState = state;
        }
    }
}
