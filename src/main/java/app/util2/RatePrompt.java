package app.util2;

import ht.m_2;

import it.a_2;

import jt.l0;

import ks.s2_2;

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

    @m_2
    public static final void showRateIfNeeded(@NotNull a_2<s2_2> cbShowRate) {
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

        /**
         * The first-ever call only clears the first-open flag and never shows the prompt. After
         * that, REMIND_ONE_DAY waits 86,400,000 ms (24 hours) and REMIND_THREE_DAY waits
         * 259,200,000 ms (72 hours) since getTimeShowRate. HIDE_RATE never shows it, and any other
         * stored value shows it on every call.
         */
        @m_2
        public final void showRateIfNeeded(@NotNull a_2<s2_2> cbShowRate) {
            l0.p(cbShowRate, "cbShowRate");
            if (AppPrefs.INSTANCE.isFirstOpen()) {
                AppPrefs.INSTANCE.setFirstOpen(false);
                return;
            }
            String typeRemindRate = AppPrefs.INSTANCE.getTypeRemindRate();
            if (l0.g(typeRemindRate, getRemindOneDayState())) {
                if (System.currentTimeMillis() - AppPrefs.INSTANCE.getTimeShowRate() >= 86400000) {
                    cbShowRate.invoke();
                }
            } else if (l0.g(typeRemindRate, getRemindThreeDayState())) {
                if (System.currentTimeMillis() - AppPrefs.INSTANCE.getTimeShowRate() >= 259200000) {
                    cbShowRate.invoke();
                }
            } else if (!l0.g(typeRemindRate, getHideRateState())) {
                cbShowRate.invoke();
            }
        }

        /**
         * These strings are compared with stored values, so changing one stops earlier saved
         * values from matching.
         */
        public final void setHideRateState(@NotNull String str) {
            l0.p(str, "<set-?>");
            hideRateState = str;
        }

        public final void setRemindOneDayState(@NotNull String str) {
            l0.p(str, "<set-?>");
            remindOneDayState = str;
        }

        public final void setRemindThreeDayState(@NotNull String str) {
            l0.p(str, "<set-?>");
            remindThreeDayState = str;
        }
    }
}
