package com.obbevel.common.leaderboard;

final class ScoreEntry {
	
	final ScoreListView list;
	
	String position;
	String username;
	String recordValue;
	String description;
	private boolean selected = false;
	
    public ScoreEntry(ScoreListView owner, String p, String n, String r) {
    	list = owner;
    	position = p;
    	username = n;
    	recordValue = r;
    	description = null;
    }
    
    public ScoreEntry(ScoreListView owner, String p, String n, String r, String d, boolean s) {
    	list = owner;
    	position = p;
    	username = n;
    	recordValue = r;
    	description = d;
    	selected = s;
    }
    
    public final boolean isSelected() {
    	return selected;
    }
}
