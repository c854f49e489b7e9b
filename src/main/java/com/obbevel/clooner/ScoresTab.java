/*
 * Shows four score tabs (classic, 6x6, 7x7 and 8x8), building each tab's list from its tag, and
 * opens the tab stored in the score preferences.
 */
package com.obbevel.clooner;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;

import com.obbevel.common.leaderboard.ScoreListView;
import com.obbevel.common.prefs.ScorePrefs;

public class ScoresTab extends TabActivity implements TabHost.TabContentFactory {

    @Override
    public View createTabContent(String tag) {
        // The tag selects which score list to show, together with the device id read from a new
        // preference object each call.
        return new ScoreListView(this, "clooner", tag, new ScorePrefs(this, "clooner").getDeviceId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TabHost th = getTabHost();

        th.addTab(th.newTabSpec("classic").setIndicator(getResources().getString(R.string.classic_mode)).setContent(this));

        th.addTab(th.newTabSpec("6x6").setIndicator(getResources().getString(R.string.timed_mode6x6)).setContent(this));

        th.addTab(th.newTabSpec("7x7").setIndicator(getResources().getString(R.string.timed_mode7x7)).setContent(this));

        th.addTab(th.newTabSpec("8x8").setIndicator(getResources().getString(R.string.timed_mode8x8)).setContent(this));

        ScorePrefs pf = new ScorePrefs(this, "clooner");

        // A missing or classic stored tab opens the first tab, and any unrecognised value falls to
        // the last (8x8) tab.
        if (pf.getScoreTab() == null || "classic".equals(pf.getScoreTab())) {
            th.setCurrentTab(0);
        } else if ("6x6".equals(pf.getScoreTab())) {
            th.setCurrentTab(1);
        } else if ("7x7".equals(pf.getScoreTab())) {
            th.setCurrentTab(2);
        } else {
            th.setCurrentTab(3);
        }

        // Child indices 0 to 3 exist only because all four tabs are added above, so this must stay
        // after the addTab calls.
        th.getTabWidget().getChildAt(0).getLayoutParams().height = 30;
        th.getTabWidget().getChildAt(1).getLayoutParams().height = 30;
        th.getTabWidget().getChildAt(2).getLayoutParams().height = 30;
        th.getTabWidget().getChildAt(3).getLayoutParams().height = 30;
    }
}
