/*
 * Holds one leaderboard row's texts and highlight flag, read by ScoreAdapter.getView. The
 * four-argument constructor builds placeholder rows, which are never highlighted and have a null
 * description, so ScoreRowView adds no subtitle line for them.
 */
package com.obbevel.common.leaderboard;

final class ScoreEntry {
	
	final ScoreListView list;
	
	String position;
	String username;
	String recordValue;
	String description;
	private boolean selected = false;
	
    public ScoreEntry(ScoreListView owner, String position, String username, String recordValue) {
    	list = owner;
    	this.position = position;
    	this.username = username;
    	this.recordValue = recordValue;
    	description = null;
    }
    
    public ScoreEntry(ScoreListView owner, String position, String username, String recordValue, String description, boolean selected) {
    	list = owner;
    	this.position = position;
    	this.username = username;
    	this.recordValue = recordValue;
    	this.description = description;
    	this.selected = selected;
    }
    
    public final boolean isSelected() {
    	return selected;
    }
}
