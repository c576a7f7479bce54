package app.grid

/**
 * Column count of the photo and video grids.
 */
object GridSpanHelper {
    const val spanCount = 3
}
