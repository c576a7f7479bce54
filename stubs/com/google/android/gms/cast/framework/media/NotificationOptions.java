// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public final class NotificationOptions {
    private final List<String> actions;
    private final int[] compatActionIndices;
    private final String targetActivityClassName;

    NotificationOptions(Builder builder) {
        this.actions = builder.actions;
        this.compatActionIndices = builder.compatActionIndices;
        this.targetActivityClassName = builder.targetActivityClassName;
    }

    public static final class Builder {
        private List<String> actions;
        private int[] compatActionIndices;
        private String targetActivityClassName;

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            this.actions = actions;
            this.compatActionIndices = compatActionIndices;
            return this;
        }

        public Builder setTargetActivityClassName(String targetActivityClassName) {
            this.targetActivityClassName = targetActivityClassName;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }
}
