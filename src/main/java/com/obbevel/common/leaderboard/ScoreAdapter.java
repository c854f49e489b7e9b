/*
 * Backs a ScoreListView with leaderboard rows. The constructor starts loading at once: when a
 * network is connected or connecting, it shows an indeterminate progress dialog and starts a
 * RecordFetchThread whose RefreshHandler fills entries later. When there is no network, it adds
 * one no-connection row immediately. getView builds a new ScoreRowView from a ScoreEntry on every
 * call.
 */
package com.obbevel.common.leaderboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbevel.common.StringIds;

import java.util.ArrayList;

public final class ScoreAdapter extends BaseAdapter {
	
	final ScoreListView list;
	
	/**
	 * Raw list of ScoreEntry objects, written by RefreshHandler and addEmptyEntry and read by
	 * getCount and getView.
	 */
	ArrayList entries = new ArrayList();
	Context context; 
	
	public ScoreAdapter(ScoreListView list, Context context, String gameName, String gameType, String userId) {
		this.list = list; 
		this.context = context;
		RecordClient client = new RecordClient(userId, gameName, gameType);
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean online = false;
        // getActiveNetworkInfo returns null when no network is active, and that case is treated as
        // offline.
        if (ni != null) {
        	online = ni.isConnectedOrConnecting();
        }  	
        if (online) {	    
		    //show progress dialog         
	        final ProgressDialog progressDialog =
	            ProgressDialog.show(context, "", context.getResources().getString(StringIds.loading), true);
	        // The no-argument Handler constructor in RefreshHandler binds to this thread's Looper,
	        // so this constructor must run on a thread that has one, such as the UI thread.
	        new RecordFetchThread(
	        	new RefreshHandler(this, progressDialog),
	        	client
	        ).start();	
        } else {
        	addEmptyEntry();
        }
	}	
	
	final void addEmptyEntry() {
		entries.add(new ScoreEntry(list, "", context.getResources().getString(StringIds.noConnection), ""));  
	}
	
	@Override
	public final int getCount() {
		return entries.size();
	}
	
	@Override
	public final Object getItem(int position) {               
		// Returns the boxed index, not the ScoreEntry at that index.
		return position;
	}
	
	@Override
	public final long getItemId(int position) {                    
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {               
		// convertView is ignored, so a new row is inflated for every position on every call.
		return new ScoreRowView(list, context,
			 ((ScoreEntry)entries.get(position)).position,
			 ((ScoreEntry)entries.get(position)).username,
			 ((ScoreEntry)entries.get(position)).recordValue,
			 ((ScoreEntry)entries.get(position)).isSelected(),
			 ((ScoreEntry)entries.get(position)).description
		);          
	}  
}
