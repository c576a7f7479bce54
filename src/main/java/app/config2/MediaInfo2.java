/*
 * Holds one media entry's links, tags, titles, duration, formats and enabled flag as public
 * fields, each with a getter and setter that read or replace the field directly. Arrays go in and
 * out by reference with no checks.
 */
package app.config2;

import androidx.annotation.NonNull;

import http.BaseRenewer;

public class MediaInfo2 {
    public String[] links;
    public String[] tags;
    public String[] titles;
    public long duration;
    public BaseRenewer[] formats;

    /**
     * Stays false until setEnabled(true) is called, because Java initialises boolean fields to
     * false.
     */
    public boolean enabled;

    @NonNull
    public String[] getLinks() {
        return links;
    }

    public void setLinks(String[] links) {
        this.links = links;
    }

    @NonNull
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    @NonNull
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @NonNull
    public BaseRenewer[] getFormats() {
        return formats;
    }

    public void setFormats(BaseRenewer[] formats) {
        this.formats = formats;
    }

    @NonNull
    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @NonNull
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
