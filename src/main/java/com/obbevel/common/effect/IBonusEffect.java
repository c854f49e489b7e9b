package com.obbevel.common.effect;

/**
 * Marks a screen that plays a bonus effect; the board takes no moves while it runs.
 */
public interface IBonusEffect {
}
