/*
 * Runs RecordClient.submitRecord on a background thread and posts the outcome to the given Handler
 * in arg1. SubmitHandler reads 1 as success and any other value as failure.
 */
package com.obbevel.common.leaderboard;

import android.os.Handler;
import android.os.Message;

public final class RecordSubmitThread extends Thread {
     
	
        Handler handler;
        RecordClient client;
        
        public RecordSubmitThread(Handler handler, RecordClient client) {
                this.handler = handler;
                this.client = client;
        }
        
        @Override
        public final void run() {
                // save record
                Message message = handler.obtainMessage();
                // submitRecord never throws, so this line always produces either 1 or 0.
                message.arg1 = client.submitRecord() ? 1 : 0;

                handler.sendMessage(message);
        }
}
