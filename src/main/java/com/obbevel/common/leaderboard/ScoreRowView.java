/*
 * Builds one leaderboard row by inflating the scoreRow layout into itself. It then fills nameText
 * with the position, name and optional subtitle, and valueText with the record value. A selected
 * row is coloured yellow.
 */
package com.obbevel.common.leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevel.common.LayoutIds;
import com.obbevel.common.ViewIds;

/**
 * This is one row in the scores list.
 */
final class ScoreRowView extends LinearLayout {
	
	final ScoreListView list;
	
	public ScoreRowView(ScoreListView owner, Context context, String position, String username, String recordValue, boolean selected, String description) {
		
		super(context);
		list = owner;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(LayoutIds.scoreRow, this, true);

		TextView nameText = (TextView)findViewById(ViewIds.nameText);
		TextView valueText = (TextView)findViewById(ViewIds.valueText);
		
		String name = username;
		// Placeholder rows have an empty position and show the bare text; position "3" with
		// username "player" gives "3.  player".
		if (!"".equals(position)) { 
			name = position + ".  " + username;
		}		

		if (description != null) { 
			description = description.trim();
			try {
				// Drops a trailing '+' only when the first '+' is the last character: "12+"
				// becomes "12", but "1+2+" is left as it is.
				if (description.length() > 0 &&
					description.indexOf("+") == description.length() - 1) {
					description = description.substring(0, description.length() - 1);
				}
			} catch (Exception e) { }
		}            	

		// With label "Level" and description "5", the name becomes "3.  player\nLevel 5"; a
		// description that is empty after trimming still adds "Level ".
		if (list.subtitleLabel != null &&
			description != null &&
			!"".equals(position)) {
			name += "\n" + list.subtitleLabel + " " + description;
		}

		nameText.setText(name);
		valueText.setText(recordValue);
		
		// Text colours change only for the highlighted row; other rows keep the layout's colours.
		if (selected) {  
			nameText.setTextColor(Color.YELLOW);
			valueText.setTextColor(Color.YELLOW);			
		}
	}
}
