/*
 * Receives the message from RecordFetchThread on the thread that created the handler, which is the
 * thread running the ScoreAdapter constructor. It closes the loading dialog and turns each record
 * element of the XML Document into a ScoreEntry appended to the adapter's list. When no document
 * arrived, it adds a placeholder row instead. Finally it tells the adapter that its data changed.
 */
package com.obbevel.common.leaderboard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.obbevel.common.StringIds;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class RefreshHandler extends Handler {
	
	final ScoreAdapter adapter;
	private final ProgressDialog dialog;
	
	RefreshHandler(ScoreAdapter adapter, ProgressDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// dismiss progress (with defense)
		try  { 
			// Any exception from dismiss is ignored so that the list is still filled in.
			dialog.dismiss(); 
       	} catch(Exception e) {} 
		
		// A null obj means fetchRecords threw, so the no-connection row is shown.
		if (msg.obj != null) {
			Document doc = (Document)msg.obj;
			// getElementsByTagName matches record elements at any depth in the document, not just
			// direct children of the root.
			NodeList listOfRecords = doc.getElementsByTagName("record");
			for (int i = 0; i < listOfRecords.getLength(); ++i) {
				Node record = listOfRecords.item(i);
				if (record instanceof Element) {
					String position = "";
					String name = "";
					String recordValue = "";
					String description = "";
					
					// Each record must contain position and recordvalue children; unlike username
					// and description, they get no null check before use.
					Node positionNode = ((Element)record).getElementsByTagName("position").item(0);
					if (positionNode.getFirstChild() != null) {
						position = positionNode.getFirstChild().getNodeValue();
					}
					
					Node nameNode = ((Element)record).getElementsByTagName("username").item(0);
					if (nameNode != null && nameNode.getFirstChild() != null) {
						name = nameNode.getFirstChild().getNodeValue();
					}
					
					// The highlight flag is an attribute of the username element; new Boolean is
					// true only for "true" in any case, so selected="1" gives false.
					Node selectedNode = nameNode != null ? nameNode.getAttributes().getNamedItem("selected") : null;
					boolean selected = selectedNode != null && new Boolean(selectedNode.getNodeValue());
					
					Node recordValueNode = ((Element)record).getElementsByTagName("recordvalue").item(0);
					if (recordValueNode.getFirstChild() != null) {
						recordValue = recordValueNode.getFirstChild().getNodeValue();
					}
					
					Node descriptionNode = ((Element)record).getElementsByTagName("description").item(0);
					if (descriptionNode != null && descriptionNode.getFirstChild() != null) {
						description = descriptionNode.getFirstChild().getNodeValue();
					}
					
					// Only the name is trimmed here; ScoreRowView trims the description later.
					adapter.entries.add(new ScoreEntry(adapter.list, position, name.trim(), recordValue, description, selected));
                }		                
			}
			
			// If the reply held no usable record, one row with the noRecords string keeps the list
			// from looking blank.
			if (adapter.entries.size() == 0) {
				adapter.entries.add(new ScoreEntry(adapter.list, "", adapter.context.getResources().getString(StringIds.noRecords), ""));						
			}		                
		} else {
			adapter.addEmptyEntry();
		}
		
        // Required because entries was changed directly, without going through the adapter.
        adapter.notifyDataSetChanged();
	}
}
