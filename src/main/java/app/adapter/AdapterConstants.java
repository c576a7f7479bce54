/*
 * Holds the two payload strings that BaseSelectableAdapter compares against for partial rebinds,
 * and an item id.
 */
package app.adapter;

import org.jetbrains.annotations.NotNull;

public final class AdapterConstants {

    @NotNull
    public static final String PAYLOAD_PREMIUM = "com.base.adapter.update.premium";

    @NotNull
    public static final String PAYLOAD_SELECTED = "com.base.adapter.update.view.selected";

    public static final int ITEM_ID = 904;
}
