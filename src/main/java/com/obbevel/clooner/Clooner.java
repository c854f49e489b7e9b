/*
 * Runs a tile-matching board game as an Android activity, with a classic mode that moves through
 * rounds and levels, and a time trial that ends when its progress bar reaches zero. onCreate sets
 * up ads, sound and display metrics, then launches Startup. Its result, menu choices and restarts
 * all lead to startGame, which makes a new GridEngine and BoardGrid and has buildBoardView rebuild
 * the screen and seed tiles. Touches arrive in onTileSelect, which asks the engine to move tiles.
 * removeMatches finds runs of three, scores them with a combo multiplier, and then either refills
 * the board or ends the game. The engine, board, selection, combo count and timer runnable are
 * shared fields that these methods read and reset.
 */
package com.obbevel.clooner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.obbevel.common.GridEngine;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.activity.GameInfo;
import com.obbevel.common.ads.AdManager;
import com.obbevel.common.board.AutoResizeTextView;
import com.obbevel.common.board.BoardGrid;
import com.obbevel.common.board.EmptyTile;
import com.obbevel.common.board.ItemTile;
import com.obbevel.common.board.SelectableTile;
import com.obbevel.common.board.StaticItemTile;
import com.obbevel.common.board.Tile;
import com.obbevel.common.board.TileType;
import com.obbevel.common.listeners.InterstitialListener;
import com.obbevel.common.leaderboard.RecordClient;
import com.obbevel.common.leaderboard.RecordSubmitThread;
import com.obbevel.common.prefs.ScorePrefs;
import com.obbevel.common.session.SessionManager;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.ui.ComboToast;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Overrides the base activity's hooks for tile drawables, sound ids, random tile types and match
 * checks, and owns the views that show the board, the score and the progress bar.
 */
public class Clooner extends ObbevelActivity
{

    /**
     * Taken from the system in onCreate; removeMatches uses it for a 40 ms pulse when canVibrate
     * is set.
     */
    private Vibrator vibrator;



    /**
     * Board side for time trial only; readSettings forces it back to 6 in any other mode, and
     * callers pass 6 when starting a classic game.
     */
    public int boardSize = 6;
    public int textColor = Color.DKGRAY;
    // 100 = classic mode, 101 = time trial
    public int gameMode = 100;

    /**
     * Reread from the default shared preferences on each readSettings call; it stays true when the
     * key is missing.
     */
    private boolean canVibrate = true;

    /**
     * Created in onCreate and also lazily by the drawable and sound lookups, so those lookups work
     * even if they run first; each drawable inside is loaded once and then reused.
     */
    private DrawableCache drawables;
    DisplayMetrics metrics = null;
    /**
     * Number of tiles buildBoardView asks the engine to add before the pending tiles settle.
     */
    private int colorCount = 5;
    /**
     * Rock count on a 6-wide board; getRockCount adds one rock for each extra column.
     */
    private int rockBase = 3;
    /**
     * Upper bound of the random pick in randomTileType, so it sets how many ball colours can
     * appear.
     */
    private int rockWeight = 5;

    BoardGrid board = null;
    GridEngine game = new GridEngine(this);
    e_2 adView = null;
    /**
     * Registered with Chartboost in onCreate, before super.onCreate runs.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostListener(this);

    public LinearLayout rootLayout;
    private TextView scoreView;
    private LinearLayout scoreLayout;
    /**
     * Handler bound to the thread that constructs the activity, used to post the one-second timer
     * tick.
     */
    Handler timerHandler = new Handler();
    /**
     * Created on the first time trial board and reused after that; the methods here remove its
     * pending posts before posting it again, so they never queue a second tick themselves.
     */
    Runnable timerTask;
    ScorePrefs scoreStore;
    ProgressBar progressBar;
    /**
     * Reset to 0 whenever removeMatches finds a match.
     */
    int idleCounter;

    /**
     * Consecutive match rounds since the last drag; a drag resets it to 0 and each round with
     * matches adds one, so chain reactions raise it.
     */
    int comboCount = 0;
    BoardAdapter boardAdapter;

    /**
     * Tile where the current drag started, or null when no drag is armed.
     */
    Tile selectedTile = null;
    /**
     * Set by a drag move and cleared when the next match is found.
     */
    boolean moved = false;

    // Row under the touch point, or -1 above the top padding
    static int getTouchRow(MotionEvent event, GridView view, BoardGrid grid, int padding) {
        if (event.getY() < padding) {
            return -1;
        }
        // Cell height is the view height minus both paddings, divided by the column count, because
        // the board is square. Example: height 720, padding 10 and 6 columns give 700/6 ≈ 116.7 px
        // per row, so y = 250 becomes floor(240/116.7) = row 2.
        return (int) Math.floor((event.getY() - padding) / ((double) (view.getHeight() - padding * 2) / grid.getWidth()));
    }

    // Column under the touch point, or -1 left of the left padding
    static int getColumnIndex(MotionEvent event, GridView view, BoardGrid grid, int padding) {
        if (event.getX() < padding) {
            return -1;
        }
        // Same split across the width: width 720, padding 10 and 8 columns give 87.5 px per
        // column, so x = 100 falls in column floor(90/87.5) = 1.
        return (int) Math.floor((event.getX() - padding) / ((double) (view.getWidth() - padding * 2) / grid.getWidth()));
    }

    // Moves the timer bar; an empty bar ends a time trial game
    static void changeTime(Clooner clooner, int seconds) {
        // Each second counts as 2 points of the 0..100 bar. Example: progress 10 with seconds = -7
        // gives -4, which is clamped to 0.
        int progress = clooner.progressBar.getProgress() + seconds * 2;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        clooner.progressBar.setProgress(progress);
        // At zero the tick is unposted in both modes, but only time trial shows the game over
        // dialog; classic play goes on with an empty bar.
        if (progress == 0) {
            clooner.timerHandler.removeCallbacks(clooner.timerTask);
            if (clooner.gameMode == 101) {
                clooner.showGameOver();
            }
        }
    }
    
    /**
     * Resets the combo and shows a cached Chartboost interstitial, or asks for one to be cached
     * for a later start. It then swaps in a fresh engine, so no engine state carries over from the
     * previous game.
     */
    private void startGame(int size) {
    	
    	comboCount = 0;
    	
    	Log.d("TestGame", "Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)="+Chartboost.hasInterstitial("Default"));
    	if(Chartboost.hasInterstitial("Default")) {
    		Chartboost.showInterstitial("Default");
    	} else {
    		Chartboost.cacheInterstitial("Default");
    	}
        game = new GridEngine(this);
        // Classic sizes the board from the argument and time trial from boardSize; any other mode
        // value keeps the previous board, which setBoard then receives.
        switch (gameMode) {
            case 100:
                board = new BoardGrid(size, size);
                break;
            case 101:
                board = new BoardGrid(boardSize, boardSize);
                break;
        }

        game.setBoard(board);

        // The view is built before the first scan because buildBoardView fills the cells and seeds
        // the starting tiles that removeMatches looks at.
        buildBoardView(size);
        
        // With false, a seeded board with no runs is not refilled; only a clear board would end
        // the game here.
        removeMatches(false);
                 
    }

    /**
     * Clears the root layout and rebuilds it from top to bottom: the score row, a centering spacer
     * and the grid. It then fills every cell with a new EmptyTile and asks the engine for the
     * opening tiles. board and game must already be set, because the cells and the adapter use
     * them.
     */
    private void buildBoardView(int width){

        rootLayout.removeAllViews();

        final GridView boardView = new BoardGridView(this,this);

        boardView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        boardView.setNumColumns(width);
        boardView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        // The black background is bounded to the screen width and the board's pixel size.
        boardView.setBackgroundDrawable(createScaledDrawable(metrics.widthPixels, getBoardPixels()));

        // Every cell gets a new EmptyTile, so no tile from an earlier board stays in the grid.
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {

                EmptyTile emptyTile = new EmptyTile(this,game, y, x);

                this.board.setCell(y, x, emptyTile);

            }
        }


        // The adapter reads this.board, so refreshBoard only needs to notify it after the engine
        // changes cells.
        boardAdapter = new BoardAdapter(this, this.board);

        boardView.setAdapter(boardAdapter);
        if (rootLayout.getChildCount() > 0) {
            rootLayout.removeViewAt(0);
        }

        scoreLayout = new LinearLayout(this);
        scoreLayout.setHorizontalGravity(Gravity.CENTER);

        scoreLayout.setPadding(2, 2, 2, 2);
        scoreLayout.removeAllViews();

        TableLayout scoreTable = new TableLayout(this);
        scoreTable.setStretchAllColumns(true);

        TableRow row1 = new TableRow(this);
        row1.setGravity(Gravity.CENTER);

        scoreView = new AutoResizeTextView(this);
        scoreView.setGravity(Gravity.CENTER);
        scoreView.setTextSize(60);
        scoreView.setTextColor(textColor);
        String format = getResources().getString(R.string.score);
        String score = String.format(format, game.getScore());
        scoreView.setText(score);

        // Padding is 1/36 of the screen width, which is 20 px on each side of a 720 px screen.
        scoreView.setPadding(metrics.widthPixels / 36, metrics.widthPixels / 36, metrics.widthPixels / 36, metrics.widthPixels / 36);

        // Each header cell is a third of the width wide and a sixth of it high: 240 by 120 px on a
        // 720 px screen.
        row1.addView(scoreView, metrics.widthPixels / 3, metrics.widthPixels / 6);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        // Corner radius is 1/24 of the screen width, 30 px on a 720 px screen, used for all eight
        // radii of both bar shapes.
        int r = metrics.widthPixels / 24;
        float[] outer = {r, r, r, r, r, r, r, r};

        ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(outer, null, null));

        pgDrawable.getPadding(new Rect(0, r, 0, r));


        ShapeDrawable pgBackground = new ShapeDrawable(new RoundRectShape(outer, null, null));
        pgBackground.getPaint().setColor(Color.BLUE);
        pgBackground.getPadding(new Rect(0, r, 0, r));

        pgDrawable.getPaint().setColor(Color.parseColor("cyan"));

        // Clipping the cyan shape from the left lets the ProgressBar show the fill as a share of
        // the bar's width.
        ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] layers = {pgBackground, progress };
        LayerDrawable progressDrawable = new LayerDrawable(layers);

        // The layer ids tell ProgressBar which layer is the track and which one it clips by
        // progress.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);

        progressDrawable.setBounds(0, r, 0, r);

        progressBar.setProgressDrawable(progressDrawable);

        progressBar.setProgressDrawable(progressDrawable);

        // Time trial starts full and starts the one-second tick; classic starts empty and is
        // filled by updateProgress.
        if (this.gameMode == 101) {
            progressBar.setProgress(100);

            // Removing before posting keeps a rebuilt board from queuing a second tick next to one
            // still pending.
            if (timerTask == null) {
                timerTask = new TickRunnable(this);
                timerHandler.postDelayed(timerTask, 1000);
            } else {
                timerHandler.removeCallbacks(timerTask);
                timerHandler.postDelayed(timerTask, 1000);
            }

        } else {
            progressBar.setProgress(0);
        }

        TableLayout.LayoutParams lParams = new TableLayout.LayoutParams();
        lParams.weight = 1;

        // Top and bottom padding of 1/16 of the width makes the bar thinner than its row: on 720
        // px the row is 120 px high and the bar keeps 120 − 2 × 45 = 30 px.
        progressBar.setPadding(metrics.widthPixels / 36, metrics.widthPixels / 16, metrics.widthPixels / 36, metrics.widthPixels / 16);
        row1.addView(progressBar, metrics.widthPixels / 3, metrics.widthPixels / 6);

        // Only classic shows round and level, so a time trial header has two cells.
        if (this.gameMode == 100) {
            TextView levelView = new AutoResizeTextView(this);
            levelView.setGravity(Gravity.CENTER);
            levelView.setTextSize(60);
            levelView.setTextColor(textColor);

            levelView.setText(String.format(getResources().getString(R.string.levelxy), game.getRound(), game.getLevel()));

            row1.addView(levelView, metrics.widthPixels / 3, metrics.widthPixels / 6);
        }




        scoreTable.addView(row1);

        scoreLayout.addView(scoreTable);
        rootLayout.addView(scoreLayout, metrics.widthPixels, metrics.widthPixels / 6);

        View spacer = new View(this);
        rootLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        int boardPixels = getBoardPixels();

        // The header reserve here is a quarter of the width, which is larger than the score row's
        // sixth.
        int headerHeight = metrics.widthPixels / 4;

        int adHeight = d_2.g.a(this);
        int usedHeight = headerHeight + adHeight + boardPixels;

        // Spacer that centers the board in the free height
        if (metrics.heightPixels > usedHeight) {
            // Half of the free height goes above the board. Example: a 720 × 1280 screen with
            // header 180, board 720 and a value of 100 from d_2.g.a gives used 1000, free 280 and
            // a 140 px spacer.
            int freeHeight = metrics.heightPixels - usedHeight;
            rootLayout.addView(spacer, metrics.widthPixels, freeHeight / 2);
        } else {
            rootLayout.addView(spacer, metrics.widthPixels, 0);
        }

        float div = 1.0f;
        if (sideMargin > 0) {
            // Both sides shrink by the same ratio, so the board stays square: with width 720 and
            // sideMargin 72, div is 0.9 and the board is 648 × 648.
            div = (float) (metrics.widthPixels - sideMargin) / metrics.widthPixels;
        }
        rootLayout.addView(boardView, metrics.widthPixels - sideMargin, (int) (div * getBoardPixels()));



        // Padding is 10/720 of the screen width: 10 px at 720 and 15 px at 1080.
        boardView.setPadding(metrics.widthPixels * 10 / 720, metrics.widthPixels * 10 / 720, metrics.widthPixels * 10 / 720, metrics.widthPixels * 10 / 720);

        // The colour tiles settle before the rocks are added; resetBoard and checkBoard use the
        // same settle-then-rocks order.
        game.addTiles(colorCount);
        game.settlePending();

        int rockCount = getRockCount();
        game.addTiles(rockCount);

        rootLayout.invalidate();



    }

    // The board's background, as large as the board
    private Drawable createScaledDrawable(int width, int height) {
        ColorDrawable background = new ColorDrawable(Color.BLACK);
        background.setBounds(0, 0, width, height);
        return background;
    }

    private int getRockCount() {
        // One extra rock per column beyond six: 3 on 6×6, 4 on 7×7 and 5 on 8×8.
        return rockBase + (board.getWidth() - 6);
    }

    /**
     * Asks for a fresh ad on each new game or board size change.
     */
    private void loadAd() {
        if (adView != null) {
            adView.a(new c_2().a());
        }
    }

    /**
     * Reloads vibration, mode and size from the default shared preferences and returns true when
     * the mode or the board size changed. Mode and size are stored as strings, so a non-numeric
     * value makes parseInt throw NumberFormatException.
     */
    private boolean readSettings() {
        boolean changed = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        canVibrate = sp.getBoolean("obbevel.game.canVibrate", true);

        int mode = Integer.parseInt(sp.getString("gameMode", "100"));
        if (gameMode != mode) {
            gameMode = mode;
            changed = true;
        }

        // Outside time trial the size is pinned to 6, whatever is stored. Example: stored mode 101
        // and size 8, while the fields hold 100 and 6, gives gameMode 101, boardSize 8 and true.
        int size = Integer.parseInt(sp.getString("boardSize", "6"));
        if (gameMode != 101) {
            if (boardSize != 6) {
                boardSize = 6;
                return true;
            }
        } else if (size != boardSize) {
            boardSize = size;
            return true;
        }


        return changed;
    }


    /**
     * Returns the board side in pixels; widthPixels × 720 / 720 equals widthPixels, so the board
     * is as tall as the screen is wide.
     */
    private int getBoardPixels() {
        System.out.println("displayMetrics.widthPixels=" + metrics.widthPixels);

        int height1 = metrics.widthPixels * 802 / 720;
        System.out.println("height1=" + height1);

        return metrics.widthPixels * 720 /720;
    }


    /**
     * Shows the game over dialog and stores a new high score.
     */

    final void showGameOver() {
        MusicPlayer.getInstance().play(4);


        // highScore starts as the classic best, and the time trial branches below replace it with
        // the best for that board size. For a time trial board that is not 6, 7 or 8 wide, it
        // stays the classic best.
        int highScore = scoreStore.getSavedScore();


        boolean newHigh = false;
        // A new best is written before any dialog shows, so it is kept even if the player never
        // submits it.
        if (gameMode == 100 && game.getScore() > highScore) {
            newHigh = true;
            scoreStore.putInt("obbevel.clooner.savedScore", game.getScore());
        }


        // Each timed size has its own stored best; at most one of these three branches runs,
        // because the width matches only one value.
        if (gameMode == 101 && board.getWidth() == 6) {
            highScore = scoreStore.getIntPref("obbevel.clooner.savedScoreTimed6x6", 0);
            if (game.getScore() > highScore) {
                newHigh = true;
                scoreStore.putInt("obbevel.clooner.savedScoreTimed6x6", game.getScore());
            }
        }

        if (gameMode == 101 && board.getWidth() == 7) {
            highScore = scoreStore.getIntPref("obbevel.clooner.savedScoreTimed7x7", 0);
            if (game.getScore() > highScore) {
                newHigh = true;
                scoreStore.putInt("obbevel.clooner.savedScoreTimed7x7", game.getScore());
            }
        }

        if (gameMode == 101 && board.getWidth() == 8) {
            highScore = scoreStore.getIntPref("obbevel.clooner.savedScoreTimed8x8", 0);
            if (game.getScore() > highScore) {
                newHigh = true;
                scoreStore.putInt("obbevel.clooner.savedScoreTimed8x8", game.getScore());
            }
        }


        // A new best offers score submission or a new game; otherwise the player sees this score
        // next to the best and can only try again. Neither dialog can be cancelled, so a button
        // must be picked.
        if (newHigh) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.game_over);
            int score = game.getScore();
            String format = getResources().getString(R.string.new_highscore);
            String message = String.format(format, score);
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.submit_high_score, new DismissClickListener(this) )
                    .setNegativeButton(R.string.new_game, new CancelClickListener(this) );

            builder.create().show();
        } else {
            // Exceptions while building or showing this dialog are caught and printed, so none
            // leaves this method.
            try{

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.game_over);
                int score = game.getScore();

                String format = getResources().getString(R.string.your_scores);
                String message = String.format(format, score, highScore);
                builder.setMessage(message).setCancelable(false)
                        .setNegativeButton(R.string.dialog_try_again, new DismissThenRetryListener(this) );

                builder.create().show();

            } catch(Exception ex) {
                ex.printStackTrace();
            }
            
        }
    }

    /**
     * Settles pending tiles, adds the rocks for the board size and scans for matches. The scan
     * uses refill false, so a board with no runs does not call back into resetBoard. Animation is
     * stopped last.
     */
    final void resetBoard() {

        game.settlePending();

        int rockCount = getRockCount();
        game.addTiles(rockCount);

        removeMatches(false);

        game.stopAnimating();
    }

    /**
     * Deselects both the drag tile and the bonus tile, but only selectedTile is set to null;
     * game.bonusTracker keeps its reference, so it stays set for later ACTION_UP checks.
     */
    private void clearSelection() {
        if (selectedTile != null) {
            selectedTile.deselect();
        }
        if (game.bonusTracker != null) {
            game.bonusTracker.deselect();
        }
        selectedTile = null;
    }


    /**
     * Maps effects to raw sound ids. GAME_START and GAME_END keep the gameover sound, FIRST_ONE,
     * BLOW and APPEAR_NEW each have their own, and any other effect gives 0.
     */
    @Override
    public final int getSoundResource(SoundEffect effect) {
        int sound = R.raw.gameover;
        if (drawables == null) {
            drawables = new DrawableCache(this);
        }
        switch (effect) {
            case GAME_START:
                break;
            case FIRST_ONE:
                sound = R.raw.first_one2;
                break;
            case BLOW:
                sound = R.raw.blow;
                break;
            case APPEAR_NEW:
                sound = R.raw.appear_new;
                break;
            case GAME_END:
                break;
            default:
                sound = 0;
        }
        return sound;
    }

    /**
     * Loads each drawable from resources on its first request and keeps it in the cache, so later
     * calls for the same type return the same Drawable object. BALL_6 to BALL_11, and any type
     * without a case such as EMPTY or ROCK, throw IllegalArgumentException.
     */
    @Override
    public final Drawable getTileDrawable(TileType type) {

        if (drawables == null) {
            drawables = new DrawableCache(this);
        }
        DrawableCache drawableCache = drawables;
        Drawable drawable;
        switch (type) {
            case BALL_0:
                if (drawableCache.ball0 == null) {
                    drawableCache.ball0 = drawableCache.context.getResources().getDrawable(R.drawable.ball_0);
                }
                drawable = drawableCache.ball0;
                break;
            case BALL_1:
                if (drawableCache.ball1 == null) {
                    drawableCache.ball1 = drawableCache.context.getResources().getDrawable(R.drawable.ball_1);
                }
                drawable = drawableCache.ball1;
                break;
            case BALL_2:
                if (drawableCache.ball2 == null) {
                    drawableCache.ball2 = drawableCache.context.getResources().getDrawable(R.drawable.ball_2);
                }
                drawable = drawableCache.ball2;
                break;
            case BALL_3:
                if (drawableCache.ball3 == null) {
                    drawableCache.ball3 = drawableCache.context.getResources().getDrawable(R.drawable.ball_3);
                }
                drawable = drawableCache.ball3;
                break;
            case BALL_4:
                if (drawableCache.ball4 == null) {
                    drawableCache.ball4 = drawableCache.context.getResources().getDrawable(R.drawable.ball_4);
                }
                drawable = drawableCache.ball4;
                break;
            case BALL_5:
                if (drawableCache.ball5 == null) {
                    drawableCache.ball5 = drawableCache.context.getResources().getDrawable(R.drawable.ball_5);
                }
                drawable = drawableCache.ball5;
                break;
            case BONUS_0:
                if (drawableCache.bonus0 == null) {
                    drawableCache.bonus0 = drawableCache.context.getResources().getDrawable(R.drawable.bonus_0);
                }
                drawable = drawableCache.bonus0;
                break;
            case BONUS_1:
                if (drawableCache.bonus1 == null) {
                    drawableCache.bonus1 = drawableCache.context.getResources().getDrawable(R.drawable.bonus_1);
                }
                drawable = drawableCache.bonus1;
                break;
            case BONUS_2:
                if (drawableCache.bonus2 == null) {
                    drawableCache.bonus2 = drawableCache.context.getResources().getDrawable(R.drawable.bonus_2);
                }
                drawable = drawableCache.bonus2;
                break;
            case BONUS_3:
                if (drawableCache.bonus3 == null) {
                    drawableCache.bonus3 = drawableCache.context.getResources().getDrawable(R.drawable.bonus_3);
                }
                drawable = drawableCache.bonus3;
                break;
            case BONUS_4:
                if (drawableCache.bonus4 == null) {
                    drawableCache.bonus4 = drawableCache.context.getResources().getDrawable(R.drawable.bonus_4);
                }
                drawable = drawableCache.bonus4;
                break;
            case SELECTION:
                if (drawableCache.selection == null) {
                    drawableCache.selection = drawableCache.context.getResources().getDrawable(R.drawable.selection);
                }
                drawable = drawableCache.selection;
                break;
            case SHADOW:
                if (drawableCache.shadow == null) {
                    drawableCache.shadow = drawableCache.context.getResources().getDrawable(R.drawable.shadow);
                }
                drawable = drawableCache.shadow;
                break;
            case TRANS:
                if (drawableCache.trans == null) {
                    drawableCache.trans = drawableCache.context.getResources().getDrawable(R.drawable.trans);
                }
                drawable = drawableCache.trans;
                break;
            case LOCK:
                if (drawableCache.lock == null) {
                    drawableCache.lock = drawableCache.context.getResources().getDrawable(R.drawable.lock);
                }
                drawable = drawableCache.lock;
                break;
            case BALL_6:
            case BALL_7:
            case BALL_8:
            case BALL_9:
            case BALL_10:
            case BALL_11:
            default:
                throw new IllegalArgumentException();
        }
        return drawable;
    }

    @Override
    public final String getPackageId() {
        return "com.obbevel.clooner.full";
    }

    /**
     * Asks for an ad, stops the sound manager's playback and starts a game; in time trial the
     * board side comes from boardSize, not from the argument.
     */
    public final void newGame(int size) {
        loadAd();


        SoundManager.getInstance().stop();


        startGame(size);
    }

    @Override
    protected final int getMusicResource() {
        return R.raw.music;
    }

    /**
     * Picks the leaderboard name from the mode and the board width; a time trial board that is not
     * 6 or 7 wide is filed as 8x8. The wait dialog opens before the submit thread starts, and both
     * the dialog and the score type go to ScoreSubmitHandler.
     */
    protected final void submitScore(String name, int score) {
        String scoreType;
        if (gameMode == 100) {
            scoreType = "classic";
        } else if (board.getWidth() == 6) {
            scoreType = "6x6";
        } else if (board.getWidth() == 7) {
            scoreType = "7x7";
        } else {
            scoreType = "8x8";
        }


        final ProgressDialog waitDialog = ProgressDialog.show(this, "", getResources().getString(R.string.wait_for_service_reply), true);
        RecordClient record = new RecordClient("clooner", scoreType, scoreStore.getDeviceId(), name, score);
        new RecordSubmitThread(new ScoreSubmitHandler(this, waitDialog, scoreType), record).start();
    }

    @Override
    public final void openScores(String scoringType, boolean forResult) {


        // The tab is stored before the launch. forResult uses request code 2, whose result rereads
        // the settings and starts a new game.
        scoreStore.setScoreTab(scoringType);
        if (forResult) {
            startActivityForResult(new Intent(getBaseContext(), ScoresTab.class), 2);
        } else {
            startActivity(new Intent(getBaseContext(), ScoresTab.class));
        }
    }

    // action: the MotionEvent action of the touch; ACTION_UP uses the bonus
    public final boolean onTileSelect(Tile tile, int action) {

        // ACTION_DOWN on a SelectableTile arms it as the bonus tile and drops any earlier one. EMPTY
        // or ROCK clears the selection; any other non-static tile becomes the drag origin.
        if (action == MotionEvent.ACTION_DOWN && !(tile instanceof StaticItemTile)) {
            if (tile instanceof SelectableTile) {

                if (game.bonusTracker != null) {
                    game.bonusTracker.deselect();
                }

                this.game.bonusTracker = (SelectableTile) tile;

                game.bonusTracker.select();

            } else if (tile.getType() == TileType.EMPTY || tile.getType() == TileType.ROCK) {
                clearSelection();
            } else {
                this.selectedTile = tile;
            }
        } else if (action == MotionEvent.ACTION_MOVE && this.selectedTile != null && (this.selectedTile.getRow() != tile.getRow() || this.selectedTile.getColumn() != tile.getColumn())) {

            // A drag into a different cell moves the origin tile once, resets the combo for the
            // new move and drops the selection. Later MOVE events of the same gesture then do
            // nothing until a new ACTION_DOWN arms a tile.
            moved = true;
            comboCount = 0;
            // Column is checked before row, so a diagonal drag counts as a column change. Example:
            // an origin at row 2, column 3 dragged onto row 3, column 2 calls moveUp.
            if (this.selectedTile.getColumn() > tile.getColumn()) {

                game.moveUp(selectedTile);

                clearSelection();
                return false;

            } else if (this.selectedTile.getColumn() < tile.getColumn()) {

                game.moveDown(selectedTile);

                clearSelection();
                return false;

            } else if (this.selectedTile.getRow() > tile.getRow()) {

                // Reached only when the columns are equal: a drag from row 4 to row 3 calls
                // moveLeft, and a drag to row 5 calls moveRight.
                game.moveLeft(selectedTile);

                clearSelection();
                return false;

            } else if (this.selectedTile.getRow() < tile.getRow()) {

                game.moveRight(selectedTile);

                clearSelection();
                return false;

            }

        } else if (action == MotionEvent.ACTION_UP && this.selectedTile != null && game.bonusTracker != null) {
            // Needs both an armed drag origin and a bonus tile. After a move the origin is already
            // null, so lifting the finger then does not fire the bonus.
            game.triggerBonus(tile);
            return false;
        }
        // Presses, moves within the same cell and other events that made no move or bonus return
        // true; a move or a bonus returns false.
        return true;
    }

    /**
     * Returns true when any run of 3 or more equal types was found. When none is found, refill true
     * refills the board and refill false ends the game if the board is clear.
     */
    @Override
    public final boolean removeMatches(boolean refill) {

        // Collects every tile that sits in a run of three or more equal types, first along each x
        // line and then along each y line.
        ArrayList<Tile> table = new ArrayList<Tile>();

        for (int x = 0; x < board.getWidth(); x++) {
            // lastType starts as EMPTY, so the first occupied cell of a line always opens a new
            // run.
            TileType lastType = TileType.EMPTY;

            ArrayList<Tile> matchList = new ArrayList<Tile>();

            for (int y = 0; y < board.getHeight(); y++) {
                if (board.isOccupied(x, y)) {
                    ItemTile cell = (ItemTile) board.getCell(x, y);
                    // Trace with types A A A B: A at 0 opens [A], and A at 1 and 2 grow the run to
                    // three. B at 3 differs, so the three A tiles go to table and [B] starts. A
                    // run that reaches the last cell is judged there, after its final tile has
                    // been added.
                    if (cell.getType() == lastType) {
                        matchList.add(cell);
                    }
                    if (cell.getType() != lastType || y == board.getHeight() - 1) {
                        if (matchList.size() >= 3) {
                            table.addAll(matchList);
                        }
                        matchList.clear();
                        matchList.add(cell);
                    }
                    lastType = cell.getType();
                } else {
                    // An unoccupied cell ends the current run, which is kept only when it has
                    // three or more tiles.
                    if (matchList.size() >= 3) {
                        table.addAll(matchList);
                    }
                    matchList.clear();
                }
            }
        }


        // Vertical checking
        for (int y = 0; y < board.getHeight(); y++) {


            TileType lastType = TileType.EMPTY;

            ArrayList<Tile> matchList = new ArrayList<Tile>();

            for (int x = 0; x < board.getWidth(); x++) {
                if (board.isOccupied(x, y)) {
                    ItemTile cell = (ItemTile) board.getCell(x, y);
                    if (cell.getType() == lastType) {
                        matchList.add(cell);
                    }
                    if (cell.getType() != lastType || x == board.getWidth() - 1) {
                        if (matchList.size() >= 3) {
                            table.addAll(matchList);
                        }
                        matchList.clear();
                        matchList.add(cell);
                    }
                    lastType = cell.getType();
                } else {
                    if (matchList.size() >= 3) {
                        table.addAll(matchList);
                    }
                    matchList =  new ArrayList<Tile>();
                }
            }
        }


        // A tile in both a horizontal and a vertical run was added twice; the set keeps one copy,
        // so the tile is scored and faded only once.
        HashSet<Tile> matchSet = new HashSet<Tile>(table);




        ArrayList<Tile> matches = new ArrayList<Tile>(matchSet);

        if (matches.size() != 0) {


            // A match clears moved and raises the combo. The first round after a move leaves
            // comboCount at 1, with no toast and no multiplier.
            moved = false;
            comboCount++;

            idleCounter=0;

            final MusicPlayer musicPlayer = MusicPlayer.getInstance();

            musicPlayer.play(1);

            if (canVibrate)
                vibrator.vibrate(40);

            int yOffset = ComboToast.DEFAULT_OFFSET;

            // From the second round of a chain the toast grows: combo 2 lasts 1800 ms at text size
            // 18, and combo 3 lasts 2200 ms at size 20.
            if (comboCount > 1) {

                String comboText = getResources().getString(R.string.combo) +  "\nx " + comboCount;

                int duration = 1000 + comboCount * 400;

                int gravity = ComboToast.DEFAULT_GRAVITY;
                int textSize = (comboCount - 1) * 2 + 16;

                musicPlayer.play(3);

                ComboToast.show(Clooner.this,findViewById(R.id.l), comboText, gravity, textSize,duration,font);
            }

            int points = 0;
            for (int i = 0; i < matches.size(); i++) {
                final Tile tile = matches.get(i);

                // Start fade out animation
                Animation fadeOut = AnimationUtils.loadAnimation(Clooner.this, android.R.anim.fade_out);
                fadeOut.setDuration(200);

                // Each tile gets its own listener, which is given the whole match list and the
                // refill flag.
                fadeOut.setAnimationListener(new AnimationEndListener(this, tile, matches, refill));
                tile.startAnimation(fadeOut);

                // The first three tiles score 1 each, and tile i from 3 on scores 2 × i: 3 tiles
                // give 3 points, 4 give 9 and 5 give 17.
                points += i > 2 ? i * 2 : 1;

                // Only BALL_0 to BALL_4 raise a bonus counter; BALL_5 and other types add none.
                TileType type = matches.get(i).getType();
                if (type == TileType.BALL_0) {
                    game.addBonus0Count();
                } else if (type == TileType.BALL_1) {
                    game.addBonus1Count();
                } else if (type == TileType.BALL_2) {
                    game.addBonus2Count();
                } else if (type == TileType.BALL_3) {
                    game.addBonus3Count();
                } else if (type == TileType.BALL_4) {
                    game.addBonus4Count();
                }

                if(type != TileType.ROCK && type != TileType.BALL_0 && type != TileType.BALL_1 && type != TileType.BALL_2 && type != TileType.BALL_3 && type != TileType.BALL_4 && type != TileType.BALL_5 && type != TileType.BALL_6 && type != TileType.BALL_7 && type != TileType.BALL_8 && type != TileType.BALL_9 && type != TileType.BALL_10) {
                }
            }

            // The whole round is multiplied by the combo: four tiles in combo 2 give 9 × 2 = 18.
            if (comboCount > 1) {
                points *= comboCount;
            }
            game.addScore(points);


            String format = getResources().getString(R.string.score);
            String score = String.format(format, game.getScore());
            scoreView.setText(score);

            return true;
        } else {
            // No runs ends the chain. With refill, resetBoard adds rocks and scans again with
            // refill false; without it, only a clear board stops the tick and ends the game.
            comboCount = 0;
            if (refill) {
                resetBoard();
            } else {
                if (board.isClear()) {
                    if (timerTask != null) {
                        timerHandler.removeCallbacks(timerTask);
                    }
                    showGameOver();
                }
            }
        }
        return false;
    }

    /**
     * Makes the grid view ask the adapter for its cells again after the engine has changed the
     * board.
     */
    @Override
    public final void refreshBoard() {
        boardAdapter.notifyDataSetChanged();

    }

    /**
     * Asks for a name before submitting, prefilled with the stored name. OK passes the view and
     * the score to SaveNameClickListener, and Cancel goes to DismissThenRestartListener.
     */
    protected final void showSubmitDialog(final int score) {

        // Pop up to confirm name
        LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView = factory.inflate(R.layout.score_submit, null);
        EditText nameInput = (EditText) textEntryView.findViewById(R.id.username_edit);



        nameInput.setText(scoreStore.getScoreName());

        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.dialog_record_name_title).setView(textEntryView).setPositiveButton(R.string.dialog_ok, new SaveNameClickListener(this, textEntryView, score) ).setNegativeButton(R.string.dialog_cancel, new DismissThenRestartListener(this) )
                .create().show();
    }


    /**
     * Counts a turn before the dialog shows, so randomTileType sees the new total. The dialog
     * can't be cancelled, and its only button goes to NextLevelClickListener.
     */
    public final void showLevelComplete() {

        game.incTurns();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String format = getResources().getString(R.string.levelxy_complete);

        String message = String.format(format, game.getRound() ,  game.getLevel());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.ok, new NextLevelClickListener(this) );
        builder.show();
    }

    // Returns true when the progress bar is full
    protected final boolean updateProgress(int bonusPoints) {
        game.addBonusPoints(bonusPoints);

        // Bar share is bonus points over 3 × level × (width − 1), using integer division. Example:
        // width 6 and level 2 give 30, so 12 points show 40 percent and 30 points fill the bar and
        // report a level up.
        int progress = 100 * game.getBonusPoints() / (3 * game.getLevel() * (board.getWidth() - 1));
        boolean levelUp = false;

        if (progress >= 100) {
            progressBar.setProgress(100);
            levelUp = true;
         } else {
            progressBar.setProgress(progress);
        }
        return levelUp;
    }


    @Override
    public final Context getContext() {
        return this;
    }

	/**
	 * Replaces only the board, keeps the current GridEngine and rebuilds the view. The scan uses
	 * refill true, so a new board without runs is reset instead of being checked for game over.
	 */
	public final void setBoardSize(int size) {
		
		loadAd();

		
		board = new BoardGrid(size, size);
		
        game.setBoard(board);

		buildBoardView(size);
		
		removeMatches(true);
	}

    @Override
    public final TileType randomTileType() {

        boolean useWinColors = false;
        if (game.getTurns() > 4) {
            useWinColors = true;
        }

        if (gameMode == 101 && board.getWidth() == 8) {
            useWinColors = true;
        }

        TileType tileType;

        // With rockWeight 5, a normal pick is 0..4, so BALL_0..BALL_4 at 1/5 each and never a
        // rock. After turn 4, or in an 8x8 time trial, the range is 0..5 and 5 gives BALL_5, a sixth
        // colour, so each outcome is 1/6.
        int tileNum = (int) (Math.random() * (rockWeight + (useWinColors ? 1 : 0)));
        if (tileNum > rockWeight) {

            tileType = TileType.ROCK;

        } else if (tileNum == 0) {
            tileType = TileType.BALL_0;
        }else if (tileNum == 1) {
            tileType = TileType.BALL_1;
        } else if (tileNum == 2) {
            tileType = TileType.BALL_2;
        } else if (tileNum == 3) {
            tileType = TileType.BALL_3;
        } else if (tileNum == 4) {
            tileType = TileType.BALL_4;
        } else if (tileNum == 5) {
            tileType = TileType.BALL_5;
        } else if (tileNum == 6) {
            tileType = TileType.BALL_6;
        } else if (tileNum == 7) {
            tileType = TileType.BALL_7;
        } else if (tileNum == 8) {
            tileType = TileType.BALL_8;
        } else if (tileNum == 9) {
            tileType = TileType.BALL_9;
        } else if (tileNum == 10) {
            tileType = TileType.BALL_10;
        } else if (tileNum == 11) {
            tileType = TileType.BALL_11;
        } else {
            tileType = TileType.BALL_0;
        }

        return tileType;


    }

    /**
     * Once every cell is filled, pending tiles are settled and the rocks for the size are added;
     * animation is stopped in every case.
     */
    @Override
    public final void checkBoard() {
        if (board.isFilled()) {
            game.settlePending();

            int rockCount = getRockCount();

            game.addTiles(rockCount);
        }
        game.stopAnimating();
    }


    /**
     * Classic always restarts on 6×6; time trial uses the current boardSize.
     */
    @Override
    public final void restart() {
        startGame(gameMode == 100 ? 6: boardSize);
    }

    /**
     * Stops the tick first, since each handled result either closes the activity or starts a new
     * game, which reposts it in time trial. Request 0 is the Startup screen: result 0 finishes the
     * activity, and any other result rereads settings and starts a game. Request 2 comes from the
     * scores screen. Other codes only stop the tick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (timerTask != null) {
            timerHandler.removeCallbacks(timerTask);
        }

        switch(requestCode) {

            case 0:
                switch(resultCode) {

                    case 0:
                        finish();
                        break;
                    default:
                        readSettings();
                        newGame(gameMode == 100 ? 6 : boardSize);
                        break;
                }
                break;
            case 2:
                readSettings();

                newGame(gameMode == 100 ? 6 : boardSize);
                break;
        }

    }

    /**
     * Chartboost is started and given its delegate before super.onCreate. The layout must be set
     * before rootLayout and adLayout are looked up, and the metrics must be read before the ad
     * height check. No board is built here: readSettings loads the mode, then Startup opens with
     * request 0, and its result starts the first game.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(chartboostDelegate);

        super.onCreate(savedInstanceState);
        drawables = new DrawableCache(this);

        GameInfo.init(this, "clooner");

        MusicPlayer.getInstance().init(this);

        SoundManager.getInstance().start(this, R.raw.music);

        SessionManager.getInstance().start(this);

        scoreStore = new ScorePrefs(this, "clooner");

        adManager = new AdManager(this,"YOUR_ADMOB_AD_UNIT_ID");

        setContentView(R.layout.main);

        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        rootLayout = (LinearLayout) findViewById(R.id.l);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.FILL_VERTICAL);

        // The view is created and added to adLayout only on screens at least 320 px tall;
        // otherwise adView stays null and loadAd does nothing.
        if (metrics.heightPixels >= 320) {
            this.adView = new e_2(this);
            this.adView.a("YOUR_ADMOB_AD_UNIT_ID");
            this.adView.a(d_2.g);
            this.adView.a(new c_2().a());
            this.adView.a(new InterstitialListener(this, this.adView));
        }

        if (this.adView != null) {
            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
            adLayout.addView(this.adView);
            adLayout.setVisibility(View.VISIBLE);
        }


        readSettings();
        startActivityForResult(new Intent(getBaseContext(), Startup.class), 0);
    }

    /**
     * Builds dialogs by id: 200 is help, 201 is about and 202 shows the stored high scores; any
     * other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {

        Dialog dialog = null;

        switch (dialogId) {
            case 200:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.help);
                dialog.setTitle(R.string.help);
                dialog.setCanceledOnTouchOutside(true);

                break;

            case 201:
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.about);
                dialog.setTitle(R.string.about);
                dialog.setCanceledOnTouchOutside(true);
                break;

            // The menu removes this dialog before it shows it again, so these scores are read each
            // time it opens.
            case 202:



                int classicVal = scoreStore.getSavedScore();
                // A timed size that has never been played reads as 0.
                int timed6x6Val = scoreStore.getIntPref("obbevel.clooner.savedScoreTimed6x6", 0);
                int timed7x7Val = scoreStore.getIntPref("obbevel.clooner.savedScoreTimed7x7", 0);
                int timed8x8Val = scoreStore.getIntPref("obbevel.clooner.savedScoreTimed8x8", 0);



                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.highscores);

                String format = getResources().getString(R.string.modes);

                String formattedScores = String.format(format, classicVal , timed6x6Val, timed7x7Val, timed8x8Val );

                builder.setMessage(formattedScores).setCancelable(false);
                builder.setPositiveButton(R.string.dialog_ok, new NoOpClickListener(this) );
                dialog = builder.create();
                break;

        }
        return dialog;
    }

    /**
     * Item ids 300 to 306 are the ones onOptionsItemSelected switches on. The order argument sets
     * the display order, so help (304) sits before settings (303).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // add items to the menu
        menu.add(0, 300, 0, R.string.menu_new).setIcon(android.R.drawable.ic_menu_add);
        menu.add(0, 301, 1, R.string.menu_highscores).setIcon(android.R.drawable.ic_menu_gallery);
        menu.add(0, 302, 2, R.string.menu_global_scores).setIcon(android.R.drawable.ic_menu_mapmode);
        menu.add(0, 304, 3, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, 303, 4, R.string.menu_settings).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 305, 5, R.string.menu_about).setIcon(android.R.drawable.ic_menu_info_details);

        menu.add(0, 306, 6, R.string.menu_exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

        return true;
    }

    /**
     * Back reopens the Startup screen with request 0 instead of closing, and the key counts as
     * handled; if Startup returns result 0, onActivityResult finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        boolean returnVal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            startActivityForResult(new Intent(getBaseContext(), Startup.class), 0);

            returnVal = true;
        }
        else {
            returnVal = super.onKeyDown(keyCode, event);
        }
        return returnVal;
    }

    /**
     * Each handled item returns true; unknown ids return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = false;

        switch (item.getItemId()) {

            case 300:
                // Settings are reread first, so a mode or size changed in the settings screen
                // takes effect in this game.
                readSettings();
                newGame(gameMode == 100 ? 6 : boardSize);
                returnVal = true;
                break;

            case 301:
                removeDialog(202);
                showDialog(202);
                returnVal = true;
                break;

            case 302:

                openScores("classic", false);
                returnVal = true;
                break;

            case 304:
                showDialog(200);
                returnVal = true;
                break;

            case 303:

                // Screens 320 px tall or less get SettingsTab and taller ones get Settings; at
                // exactly 320 px, onCreate still adds the ad view.
                if (metrics.heightPixels <= 320) {
                    startActivity(new Intent(getBaseContext(), SettingsTab.class));
                } else {
                    startActivity(new Intent(getBaseContext(), Settings.class));
                }

                returnVal = true;
                break;


            case 305:
                showDialog(201);
                returnVal = true;
                break;

            case 306:
                finish();
                returnVal = true;
                break;

        }
        return returnVal;
    }

  @Override
  public void onPause() {
    super.onPause();

    // The tick is stopped while the activity is hidden. onResume posts it again one second later
    // while a time trial still has time left.
    if (timerTask != null) {
      timerHandler.removeCallbacks(timerTask);
    }
  }

    @Override
    public void onResume() {
        super.onResume();

        // progressBar is set whenever timerTask is, because buildBoardView creates the bar before
        // it creates the runnable. Removing before posting keeps a resume from queuing a second
        // tick.
        if (timerTask != null && gameMode == 101 && progressBar.getProgress() > 0) {
            timerHandler.removeCallbacks(timerTask);
            timerHandler.postDelayed(timerTask, 1000);
        }
    }
    
    @Override
    public void onStart() {
      super.onStart();

    }

}
