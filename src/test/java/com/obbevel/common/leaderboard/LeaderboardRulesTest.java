/*
 * Checks how the leaderboard list turns a records XML document into rows and how a single row is
 * drawn. Before each test the network is reported absent and the adapter's entries are cleared, so
 * only rows delivered by the test are present. deliver parses the XML and sends it as message 0 to
 * a RefreshHandler for the adapter, then idles the main looper so the handler has run before any
 * assertion; null sends no document. row builds one ScoreRowView and returns its name and value
 * text views.
 */
package com.obbevel.common.leaderboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.obbevel.clooner.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardRulesTest {

	Context ctx;
	ScoreListView list;
	ScoreAdapter adapter;

	@Before
	public void offlineList() {
		ctx = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list = new ScoreListView(ctx, "clooner", "classic", "me");
		adapter = (ScoreAdapter) list.getAdapter();
		// Removes whatever rows the list put in the adapter when it was built.
		adapter.entries.clear();
	}

	void deliver(String xml) throws Exception {
		RefreshHandler h = new RefreshHandler(adapter, null);
		h.sendMessage(h.obtainMessage(0, xml == null ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	ScoreEntry entry(int i) {
		return (ScoreEntry) adapter.entries.get(i);
	}

	TextView[] row(String position, boolean selected, String description) {
		ScoreRowView v = new ScoreRowView(list, ctx, position, "Ann", "90", selected, description);
		return new TextView[] {v.findViewById(R.id.nameText), v.findViewById(R.id.valueText)};
	}

	static String name(TextView[] row) {
		return row[0].getText().toString();
	}

	@Test
	public void parsesRecordsWithAndWithoutDescription() throws Exception {
		// Record 1 has a padded name marked selected and a description, record 2 is marked not
		// selected, record 3 has no username, and record 4 has a username with no selected
		// attribute.
		deliver("<records><record><position>1</position><username selected=\"true\"> Ann </username>"
				+ "<recordvalue>90</recordvalue><description>12+</description></record>"
				+ "<record><position>2</position><username selected=\"false\">Bob</username>"
				+ "<recordvalue>40</recordvalue></record>"
				+ "<record><position>3</position><recordvalue>30</recordvalue></record>"
				+ "<record><position>4</position><username>Cy</username><recordvalue>20</recordvalue></record></records>");
		assertEquals(4, adapter.getCount());
		ScoreEntry a = entry(0), b = entry(1), c = entry(2), d = entry(3);
		// The padded name " Ann " is kept trimmed as "Ann".
		assertEquals("1|Ann|90|12+|true", a.position + "|" + a.username + "|" + a.recordValue + "|" + a.description + "|" + a.isSelected());
		assertEquals("2|Bob|40|false", b.position + "|" + b.username + "|" + b.recordValue + "|" + b.isSelected());
		assertTrue(b.description == null || b.description.isEmpty());
		// A record without a name, or whose name is not marked selected, is a row that is not the player's.
		assertEquals("3||30|false", c.position + "|" + c.username + "|" + c.recordValue + "|" + c.isSelected());
		assertEquals("4|Cy|20|false", d.position + "|" + d.username + "|" + d.recordValue + "|" + d.isSelected());
	}

	@Test
	public void emptyDocumentGivesNoRecordsRowAndNoDocumentNoConnectionRow() throws Exception {
		// Rows from successive deliveries add up: the empty document gives one no_records row and
		// the null document one no_connection row, two in all.
		deliver("<records></records>");
		deliver(null);
		assertEquals(2, adapter.getCount());
		assertEquals(ctx.getString(R.string.no_records), entry(0).username);
		assertEquals(ctx.getString(R.string.no_connection), entry(1).username);
	}

	@Test
	public void descriptionLosesTrailingPlusAndShowsOnlyWithLabelAndPosition() {
		// The description shows only once subtitleLabel is set and the position is not empty; a
		// single trailing plus is dropped after trimming, so " 12+ " becomes "Level 12" while
		// "1+2" stays whole.
		assertEquals("1.  Ann", name(row("1", false, "12+")));
		list.subtitleLabel = "Level";
		assertEquals("1.  Ann\nLevel 12", name(row("1", false, " 12+ ")));
		assertEquals("1.  Ann\nLevel 1+2", name(row("1", false, "1+2")));
		assertEquals("Ann", name(row("", false, "12")));
		assertEquals("1.  Ann", name(row("1", false, null)));
	}

	@Test
	public void ownRowsAreYellowOthersNot() {
		// Both the name and the value turn yellow for the selected row, and neither does
		// otherwise.
		for (boolean own : new boolean[] {true, false}) {
			for (TextView t : row("1", own, null)) {
				assertEquals(own, t.getCurrentTextColor() == Color.YELLOW);
			}
		}
	}
}
