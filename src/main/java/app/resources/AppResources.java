/*
 * Holds fixed integer constants grouped by kind in nested holder classes, plus an array with index
 * constants for reading entries out of it. Being static final ints, the constants are inlined into
 * any code that uses them, so changing a value needs those users recompiled.
 */
package app.resources;

public final class AppResources {
    
    public static final class LayoutIds {
        public static final int LAYOUT_1 = 0x7f070691;
        public static final int LAYOUT_2 = 0x7f070692;
    }
    
    public static final class ViewIds {
        public static final int VIEW_1 = 0x7f0a01af;
        public static final int VIEW_2 = 0x7f0a0496;
    }
    
    public static final class DrawableIds {
        public static final int DRAWABLE_1 = 0x7f0603b3;
    }
    
    public static final class AttrIds {
        public static final int ATTR_1 = 0x7f04045b;
        public static final int ATTR_2 = 0x7f04045c;
        public static final int ATTR_3 = 0x7f04045d;
        public static final int ATTR_4 = 0x7f04045e;
        public static final int ATTR_5 = 0x7f04045f;
        public static final int ATTR_6 = 0x7f040460;
        public static final int ATTR_7 = 0x7f040461;
    }
    
    public static final class StyleableIds {
        /**
         * INDEX_n is a position in ATTRS: for example ATTRS[INDEX_2] is the third entry, equal to
         * AttrIds.ATTR_3.
         */
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        
        /**
         * Lists the same seven values as AttrIds.ATTR_1 to ATTR_7 in the same order, so the INDEX
         * constants line up with them; reordering either side breaks that match.
         */
        public static final int[] ATTRS = {
            0x7f04045b, 0x7f04045c, 0x7f04045d, 
            0x7f04045e, 0x7f04045f, 0x7f040460, 0x7f040461
        };
    }
}
