/*
 * Receives RecordSubmitThread's message on the handler's thread and acts on arg1. On 1, it stores
 * the submitted score through owner.prefs and asks the callback to open the scores. On any other
 * value, it stores -1 and shows a full-screen translucent failure dialog, with text sizes scaled
 * for wide screens. The dialog's OK button goes through DismissListener, which still reports the
 * score as saved.
 */
package com.obbevel.common.submit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obbevel.common.ScoreCallback;
import com.obbevel.common.LayoutIds;
import com.obbevel.common.ViewIds;
import com.obbevel.common.ui.LayoutHelper;

final class SubmitHandler extends Handler {
	
	final HighScoresManager owner;
	
	private final ProgressDialog progressDialog;
	private final int score;
	private final ScoreCallback listener;
	private final String scoreType;
	
	SubmitHandler(HighScoresManager owner, ProgressDialog progressDialog, int score, ScoreCallback listener, String scoreType) {
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.score = score;
		this.listener = listener;
		this.scoreType = scoreType;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Dismissed before either branch, so the spinner closes whatever the outcome.
		progressDialog.dismiss(); 		
		
		if (msg.arg1 == 1) {
			// The stored global score becomes the value just submitted; the failure branch stores
			// -1 instead.
			owner.prefs.setGlobalSavedScore(score);
			listener.openScores(scoreType, true);			
		} else {
			owner.prefs.setGlobalSavedScore(-1);
			
			// submission failed: show a message dialog
			final Dialog dlg = new Dialog(listener.getContext(), android.R.style.Theme_Translucent);	
			
			// The display metrics are written into owner.metrics, then used both for text scaling
			// and for the button's layout; the cast requires the callback's context to be an
			// Activity.
			owner.metrics = new DisplayMetrics();
			((Activity)listener.getContext()).getWindowManager().getDefaultDisplay().getMetrics(owner.metrics);
							
    		float multiplier = 1;  
    		// Screens wider than 480 pixels get a factor of 1.6: title 23 to 36.8, message 18 to
    		// 28.8, button 14 to 22.4.
    		if (owner.metrics.widthPixels > 480) {
        		multiplier = 1.6f;
        	}
    		
    		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 		
    					
    		// Must come before setContentView, which the framework enforces by throwing otherwise.
    		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dlg.setContentView(LayoutIds.submitDialog);    		
    		
    		TextView titleText = (TextView) dlg.findViewById(ViewIds.titleText);
    		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
    		titleText.setTextSize(multiplier * 23f);
    		
    		TextView messageText = (TextView) dlg.findViewById(ViewIds.messageText);
    		messageText.setTextSize(multiplier * 18f);
    		
    		Button okButton = (Button) dlg.findViewById(ViewIds.okButton);
    		okButton.setTextSize(multiplier * 14f);
    		// OK closes the dialog and reports onScoreSaved to the callback.
    		okButton.setOnClickListener(new DismissListener(this, dlg, listener));
    		okButton.setLayoutParams(LayoutHelper.buttonParams(owner.metrics));
    		dlg.show();
    	}       	
	}
	   
}
