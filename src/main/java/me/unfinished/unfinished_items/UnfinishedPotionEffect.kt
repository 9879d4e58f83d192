/*
 * Pairs a potion effect name with its integer level.
 */
package me.unfinished.unfinished_items

data class UnfinishedPotionEffect(val effect: String, val level: Int)
