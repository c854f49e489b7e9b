/*
 * Builds query-string URLs for a records server, reads the HTTP reply and parses it as XML into a
 * DOM Document. submitRecord sends one score with a hash from HashUtil and turns the outcome into
 * a boolean, catching every exception itself. fetchRecords requests the records list and returns
 * the parsed Document, passing any exception on to its caller. Both get their parser from
 * newFactory. The fields are set only through the constructors.
 */
package com.obbevel.common.leaderboard;

import android.net.Uri;

import com.obbevel.common.util.HashUtil;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class RecordClient {

	String userId;
	String userName;
	String gameName;
	String gameType;
	int record;
	String description;

	/**
	 * Fetch-only form: it sets just the three fields that fetchRecords reads, so record stays 0
	 * and userName and description stay null.
	 */
	public RecordClient(String userId, String gameName, String gameType) {
		this.gameName = gameName;
		this.gameType = gameType;
		this.userId = userId;
	}

	public RecordClient(String gameName, String gameType, String userId, String userName, int record) {
		this.gameName = gameName;
		this.gameType = gameType;
		this.userId = userId;
		this.userName = userName;
		this.record = record;
	}              

	/**
	 * description is optional for submitRecord; when it is null the description parameter is left
	 * out of the URL altogether.
	 */
	public RecordClient(String gameName, String gameType, String userId, String userName, int record, String description) {
		this.gameName = gameName;
		this.gameType = gameType;
		this.userId = userId;
		this.userName = userName;
		this.record = record;
		this.description = description;
	}

	// parser factory that does not resolve DOCTYPEs or expand entity references
	private static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// If the parser does not support this feature, the exception is ignored and the
			// factory is still returned, with only entity expansion turned off.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		dbf.setExpandEntityReferences(false);
		return dbf;
	}

	public final boolean submitRecord() {
		boolean result = false;
		try {
			// The hash is computed from gameName, description, record and userId; userName and
			// gameType are sent but not hashed.
			String hash = HashUtil.hash(gameName, description, record, userId);
			// Only userName and description go through Uri.encode; userId, gameName and gameType
			// are inserted as given, so they must already be URL-safe.
			String urlString = "http://records.example/wp-content/records/" +
			"index.php?storerecord=1" +
			"&userid=" + userId +
			"&username=" + Uri.encode(userName) +
			"&gamename=" + gameName +
			"&gametype=" + gameType +
			"&hash=" + hash + 
			"&record=" + record +
			(description != null ? "&description=" + Uri.encode(description) : "");

			URL url = new URL(urlString);
			System.out.println("urlString=" + urlString);
			DocumentBuilderFactory dbf = newFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = url.openStream();
			Document doc;
			try {
				// The finally block closes the stream whether parsing succeeds or throws.
				doc = db.parse(new InputSource(in));
			} finally {
				in.close();
			}
			doc.getDocumentElement().normalize();

			// Success only means the server replied with well-formed XML; the content of the reply
			// is never inspected.
			result = true;
		} catch(Exception e) { 
		}
		return result;
	}

	/**
	 * Throws on a malformed URL, a network error or a parse error; RecordFetchThread catches
	 * these.
	 */
	public final Document fetchRecords() throws Exception {
		String urlString = "http://records.example/wp-content/records/" +
		"index.php?getrecords=1" +
		"&userid=" + userId +
		"&gamename=" + gameName +
		"&gametype=" + gameType;

		URL url = new URL(urlString); 
		DocumentBuilderFactory dbf = newFactory();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputStream in = url.openStream();
		Document doc;
		try {
			doc = db.parse(new InputSource(in));
		} finally {
			in.close();
		}
		doc.getDocumentElement().normalize();

		return doc;
	}

}
