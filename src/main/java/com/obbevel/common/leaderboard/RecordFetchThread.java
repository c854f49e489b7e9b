/*
 * Runs RecordClient.fetchRecords on a background thread and always posts one message to the given
 * Handler. On success message.obj holds the Document. On failure obj stays null, which
 * RefreshHandler treats as a failed fetch.
 */
package com.obbevel.common.leaderboard;

import android.os.Handler;
import android.os.Message;

public final class RecordFetchThread extends Thread {
	 
	
        Handler handler;
        RecordClient client;
        
        public RecordFetchThread(Handler handler, RecordClient client) {
                this.handler = handler;
                this.client = client;
        }
        
        @Override
        public final void run() {
                // fetch records
                Message message = handler.obtainMessage();
                try {
                        message.obj = client.fetchRecords();
                } catch(Exception e) {
                        message.arg1 = 0;
                }

                // The message is sent on both paths, so the receiving handler can always dismiss
                // its progress dialog.
                handler.sendMessage(message);
        }
}
