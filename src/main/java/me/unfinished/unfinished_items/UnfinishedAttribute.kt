/*
 * Immutable holder pairing a Bukkit Attribute and value with key and format strings.
 */
package me.unfinished.unfinished_items

import org.bukkit.attribute.Attribute

data class UnfinishedAttribute(val attribute: Attribute, val value: Double, val key: String, val format: String)
