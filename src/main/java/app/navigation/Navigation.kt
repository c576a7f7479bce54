package app.navigation

import androidx.fragment.app.Fragment
import app.browser.BaseFragment

/**
 * Adds a screen on top of the activity's container, on the back stack, the way BaseFragment does.
 */
fun BaseFragment<*>.addFragment(fragment: Fragment, containerId: Int) {
    addFragmentInActivity(fragment, containerId, true, null, false)
}

/**
 * Adds a sheet that slides in from the bottom, on the back stack.
 */
fun BaseFragment<*>.addFragmentBottom(fragment: Fragment, containerId: Int) {
    addFragmentBottomInActivity(fragment, containerId, true, null, false)
}
