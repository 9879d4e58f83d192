/*
 * Holds an AuraSkills stat with its configured numeric value.
 */
package me.unfinished.unfinished_items

import dev.aurelium.auraskills.api.stat.Stats

data class UnfinishedStat(val stat: Stats, val value: Double)
