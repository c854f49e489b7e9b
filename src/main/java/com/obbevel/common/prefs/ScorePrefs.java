/*
 * Reads and writes the game's preferences through PrefStore. Most per-game values use keys of the
 * form "obbevel.<gameName>.<name>". The score name, score tab, device id and ad-removal bonus use
 * fixed keys shared by all games. getIntPref, putInt, putBoolean and getBoolean pass the caller's
 * key through unchanged, while getString adds the per-game prefix. Integer reads default to 0
 * unless stated otherwise.
 */
package com.obbevel.common.prefs;

import android.content.Context;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ads.AdStatus;
import com.obbevel.common.util.PrefStore;

import java.util.UUID;

/**
 * Provides access to the private preferences.
 */
public final class ScorePrefs {

	PrefStore store;
	String gameName;
	
	public ScorePrefs(Context ctx, String gameName) { 
		store = new PrefStore(ctx);
		this.gameName = gameName;
	}

	/**
	 * Per-game click counter, written only by incrementAdClicks.
	 */
	private int getAdClicks() {
		return store.getInt("obbevel." + gameName + ".adclicks", 0);
	}
	
	public final int getIntPref(String key, int defaultValue) {
		return store.getInt(key, defaultValue);
	}
	
	/**
	 * The id is created on the first call and stored, so later calls return the same value; it is
	 * a random UUID, not derived from the hardware.
	 */
	public final String getDeviceId() {
		String deviceId = store.getString("obbevel.device.id", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			store.putString("obbevel.device.id", deviceId);
		}
		
		return deviceId;
	}
	
	/**
	 * Unlike getIntPref and getBoolean, this adds the per-game prefix, so key "x" reads
	 * "obbevel.<gameName>.x".
	 */
	public final String getString(String key, String defaultValue) {
		return store.getString("obbevel." + gameName + "." + key, defaultValue);
	}

	/**
	 * SubmitHandler writes the submitted score here on success and -1 on failure.
	 */
	public final void setGlobalSavedScore(int score) {
		store.putInt("obbevel." + gameName + ".globalSavedScore", score);
	}

	public final void setScoreName(String name) {
		store.putString("obbevel.score.name", name);
	}
	
	public final void putBoolean(String key, boolean value) {
		store.putBoolean(key, value);
	}
	
	public final int getSavedScore() {		
		return store.getInt("obbevel." + gameName + ".savedScore", 0);
	}
	
	public final void setTotalGlobalSavedScore(int score) {
		store.putInt("obbevel." + gameName + ".total.globalSavedScore", score);
	}

	public final void setScoreTab(String name) {
		store.putString("obbevel.score.tab", name);
	}
	
	public final void putInt(String key, int value) {
		store.putInt(key, value);
	}
	
	public final String getSavedAddon() {
		return store.getString("obbevel." + gameName + ".savedAddon", null);
	}
	
	public final boolean getBoolean(String key) {
		return store.getBoolean(key);
	}
	
	/**
	 * Returns -1 after a failed submission and 0 if nothing has been stored yet.
	 */
	public final int getGlobalSavedScore() {		
		return store.getInt("obbevel." + gameName + ".globalSavedScore", 0);
	}
	
	public final int getTotalSavedScore() {
		return store.getInt("obbevel." + gameName + ".total.savedScore", 0);
	}
	
	public final int getTotalGlobalSavedScore() {
		return store.getInt("obbevel." + gameName + ".total.globalSavedScore", 0);
	}
	
	public final int getTotalSavedGames() {
		return store.getInt("obbevel." + gameName + ".total.savedGames", 0);
	}
	
	public final String getScoreName() {
		return store.getString("obbevel.score.name", "");
	}
	
	/**
	 * Falls back to "classic" when no tab has been saved.
	 */
	public final String getScoreTab() {
		return store.getString("obbevel.score.tab", "classic");
	}
	
	public final void incrementAdClicks() {
		int adClicks = getAdClicks();
		// Adds one to the stored count; isAdFree treats 100000 or more clicks as ad-free.
		store.putInt("obbevel." + gameName + ".adclicks", adClicks + 1);
	}
	
	/**
	 * The static activity flag is checked first and wins without reading any stored value.
	 */
	public final boolean isAdFree() {	
		if (ObbevelActivity.adsDisabled) return true;
		
		// Any one of these turns ads off: the stored bonus flag, AdStatus, or a click count of at
		// least 100000.
		return store.getBoolean("obbevel.bonus.removead") || AdStatus.isDisabled() || (getAdClicks() >= 100000);
	}
	
	public final int getGamesNum() {		
		return store.getInt("obbevel." + gameName + ".gamesnum", 0);
	}

	/**
	 * Sets the same flag that isAdFree reads; no method here clears it.
	 */
	public final void removeAds() {
		store.putBoolean("obbevel.bonus.removead", true);
	}
	
}
