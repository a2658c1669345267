/*
 * Bundles the id, name and key that identify one notification group.
 */
package dev.`as`.recipes.utils

data class NotificationGroupData(val groupId: String, val groupName: String, val groupKey: String)
