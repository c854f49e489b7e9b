package com.obbevel.common.leaderboard;

import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Document;

public final class RecordFetchThread extends Thread {
	 
	
        Handler handler;
        RecordClient client;
        
        public RecordFetchThread(Handler h, RecordClient c) {
                this.handler = h;
                this.client = c;
        }
        
        @Override
        public final void run() {
                // fetch records
                Message message = handler.obtainMessage();
                try {
                        Document doc = client.fetchRecords();
                        message.obj = doc;
                } catch(Exception e) {
                        message.arg1 = 0;
                }

                handler.sendMessage(message);
        }
}
