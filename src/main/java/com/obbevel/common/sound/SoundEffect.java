package com.obbevel.common.sound;

/**
 * Short sound effects; MusicPlayer.play(n) plays the effect of ordinal n.
 */
public enum SoundEffect {
	GAME_START, BLOW, APPEAR_NEW, FIRST_ONE, GAME_END
}
