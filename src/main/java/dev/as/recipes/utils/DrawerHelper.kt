/*
 * Screens reach the host through this interface to lock and unlock its drawer.
 */
package dev.`as`.recipes.utils

/** A host with a navigation drawer that a screen can lock while it is open. */
interface DrawerHelper {
    fun lockDrawer()
    fun unlockDrawer()
}
