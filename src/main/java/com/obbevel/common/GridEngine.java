/*
 * Holds the state of a tile board and changes it: moving tiles, spawning them, removing them
 * through bonus triggers, applying bonus effects, and counting score, level, round and turns. The
 * board comes from setBoard, which must run before any method that reads grid; addTiles throws
 * IllegalStateException while it is unset. A move builds a new ItemTile of the source type at the
 * destination and slides it in. A bonus trigger gathers tiles and fades each one out. Both set
 * animating, and only stopAnimating clears it. Spawned tiles can wait in pendingTiles as
 * StaticItemTile entries until settlePending or commitPending handles them.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.obbevel.common.board.BoardGrid;
import com.obbevel.common.board.EmptyTile;
import com.obbevel.common.board.ItemTile;
import com.obbevel.common.board.SelectableTile;
import com.obbevel.common.board.StaticItemTile;
import com.obbevel.common.board.Tile;
import com.obbevel.common.board.TileType;
import com.obbevel.common.effect.IBonusEffect;
import com.obbevel.common.random.Dice;
import com.obbevel.common.sound.MusicPlayer;

import java.util.ArrayList;

/**
 * Game state and tile logic of the board: moving, spawning and removing
 * tiles, bonus effects, score, level and round counters.
 */

public final class GridEngine {
	public Tile selected = null;
	public int wins = 0;
	/**
	 * Its column picks the area that triggerBonus removes. triggerBonus needs it set, and sets it
	 * back to null when done.
	 */
	public SelectableTile bonusTracker;
	public int bonusCount = 0;
	Context context;
	int finishedFades;
	public int bonusColumn;
	/**
	 * Only spawnTile(true) adds to it, always a StaticItemTile, and settlePending and
	 * commitPending cast every entry to that type. setBoard and the end of settlePending clear it.
	 */
	private ArrayList pendingTiles = new ArrayList();
	BoardGrid grid;
	GameIdentity host;
	/**
	 * animateMove and fadeOutTiles set it to true, and stopAnimating is the only method here that
	 * sets it to false.
	 */
	boolean animating = false;
	int score = 0;
	int level = 1;
	int round = 1;
	int streak = 0;
	private int bonusPoints = 0;

	private int turns = 0;

	/**
	 * The host supplies the Context used for every tile, animation and sound created here. grid
	 * stays null until setBoard is called.
	 */
	public GridEngine(GameIdentity host) {
		this.host = host;
		this.context = host.getContext();
	}

	public final Drawable getBallDrawable(TileType type) {
		return host.getTileDrawable(type);
	}

	/**
	 * Each spawn chooses among the cells still free after the one before it, so tiles never land
	 * on the same cell. The board is redrawn once, after all of them. A count of zero or less only
	 * redraws.
	 */
	public final void addTiles(int count) {
		if (grid == null)
			throw new IllegalStateException();
		for (int i = 0; i < count; i++) {
			spawnTile(true);
		}
		redraw();
	}

	/**
	 * Resets the per-board state: the pending list, bonus points and the five bonus counters,
	 * which get fixed starting values. Score, level, round and turns are kept.
	 */
	public final void setBoard(BoardGrid grid) {
		this.grid = grid;
		pendingTiles.clear();
		bonusPoints = 0;
		bonus0Count = 9;
		bonus1Count = 15;
		bonus2Count = 15;
		bonus3Count = 18;
		bonus4Count = 24;
	}

	/**
	 * The tracker's column picks the tiles to remove. 0 takes only the given tile. 1 takes the
	 * draggable cells with the tile's row as first index. 2 takes those with the tile's column as
	 * second index. 3 takes every draggable cell of the tile's type. 4 takes every draggable cell.
	 * Any other column fades an empty list. The counter of the bonus that fired is set to 0.
	 */
	public final void triggerBonus(Tile tile) {
		int index = bonusTracker.getColumn();
		ArrayList tiles = new ArrayList();
		if (index == 0) {
			tiles.add(tile);
			bonus0Count = 0;
		} else if (index == 1) {
			int row = tile.getRow();
			for (int j = 0; j < grid.getHeight(); j++) {
				if (grid.getCell(row, j).isDraggable())
					tiles.add(grid.getCell(row, j));
			}
			bonus1Count = 0;

		} else if (index == 2) {
			int col = tile.getColumn();
			for (int j = 0; j < grid.getWidth(); j++) {
				if (grid.getCell(j, col).isDraggable())
					tiles.add(grid.getCell(j, col));
			}
			bonus2Count = 0;

		} else if (index == 3) {
			TileType type = tile.getType();
			for (int i = 0; i < grid.getWidth(); i++) {
				for (int j = 0; j < grid.getHeight(); j++) {
					if (grid.getCell(i, j).isDraggable()) {
						if (grid.getCell(i, j).getType() == type)
							tiles.add(grid.getCell(i, j));
					}
				}
			}
			bonus3Count = 0;

		} else if (index == 4) {
			for (int i = 0; i < grid.getWidth(); i++) {
				for (int j = 0; j < grid.getHeight(); j++) {
					if (grid.getCell(i, j).isDraggable())
						tiles.add(grid.getCell(i, j));
				}
			}
			bonus4Count = 0;

		}
		// The fades run on their own. The tracker is reset at once, without waiting for them to
		// finish.
		fadeOutTiles(tiles);
		bonusTracker.deselect();
		bonusTracker.highlight();
		bonusTracker = null;
	}

	/**
	 * Branches on the bonus tile's type and works only on inner cells, leaving out the border row
	 * and column on each side. BONUS_0 copies the target's type into one random free cell. BONUS_1
	 * empties one random ball of a type chosen from the target. BONUS_3 replaces every cell that
	 * is not a SelectableTile with an EmptyTile. BONUS_4 reverses the order of the tiles.
	 */
	protected final void applyBonusEffect(SelectableTile bonusTile, Tile target) {
		TileType bonusType = bonusTile.getTileType();

		if (bonusType == TileType.BONUS_0) {
			TileType ballType = target.getType();
			int freeCount = 0;
			for (int i = 1; i < grid.getWidth() - 1; i++)
				for (int j = 1; j < grid.getHeight() - 1; j++) {
					{
						if (grid.isFree(i, j)) {
							freeCount++;
						}
					}
				}
			// Picks uniformly among free inner cells. With 5 free cells pick is 0–4, and the cell
			// whose count-1 equals pick is used. With no free cell nothing is placed.
			int pick = (int) (freeCount * Math.random());
			int count = 0;
			for (int i = 1; i < grid.getWidth() - 1; i++)
				for (int j = 1; j < grid.getHeight() - 1; j++) {
					if (grid.isFree(i, j)) {
						count++;
						if (pick == count - 1) {
							// A bonus type is placed as a SelectableTile. Any other type becomes
							// an ItemTile with the current overlay inset.
							boolean isBonus = ballType == TileType.BONUS_0
									|| ballType == TileType.BONUS_1
									|| ballType == TileType.BONUS_2
									|| ballType == TileType.BONUS_3
									|| ballType == TileType.BONUS_4;

							if (isBonus) {
								{
									grid.setCell(i, j, new SelectableTile(context, this, i, j, ballType));
									// This break leaves only the inner loop. Once count has gone
									// past pick, pick == count - 1 can't hold again, so only one
									// cell is placed.
									break;
								}
							} else {
								ItemTile tile = new ItemTile(context, this, i, j, ballType);
								tile.setOverlayInsetRatio(overlayInsetRatio);
								grid.setCell(i, j, tile);
								break;
							}
						}

					}
				}
		} else if (bonusType == TileType.BONUS_1) {
			// A BALL_0 target removes a BALL_1 when Dice.roll() returns 0, else a BALL_2. Any
			// other target removes a BALL_0.
			if (target.getType() == TileType.BALL_0) {
				convertRandomTile(Dice.roll() == 0 ? TileType.BALL_1
						: TileType.BALL_2);
			} else {
				convertRandomTile(TileType.BALL_0);
			}
		} else if (bonusType == TileType.BONUS_2) {

		} else if (bonusType == TileType.BONUS_3) {
			for (int i = 1; i < grid.getWidth() - 1; i++)
				for (int j = 1; j < grid.getHeight() - 1; j++)
					if (!(grid.getCell(i, j) instanceof SelectableTile)) {
						grid.setCell(i, j, new EmptyTile(context, this, i, j));
					}
		} else if (bonusType == TileType.BONUS_4) {

			ArrayList tiles = new ArrayList();
			for (int i = 1; i < grid.getWidth() - 1; i++)
				for (int j = 1; j < grid.getHeight() - 1; j++) {
					tiles.add(grid.getCell(i, j));
				}
			// Lays the inner tiles back in reverse order
			int x = grid.getWidth() - 2;
			int k = 0;
			while (x > 0) {
				for (int y = grid.getHeight() - 2; y > 0; y--) {
					((Tile) (tiles.get(k))).setRow(x);
					((Tile) (tiles.get(k))).setColumn(y);
					grid.setCell(x, y, (Tile) (tiles.get(k)));
					k++;

				}
				x--;
			}
		}
	}

	public final void redraw() {
		host.refreshBoard();
	}

	public final void addScore(int amount) {
		score += amount;
	}

	/**
	 * It is private and never reassigned, so every setOverlayInsetRatio call here passes
	 * RATIO_SMALL. The ItemTiles made in settlePending don't get it.
	 */
	private double overlayInsetRatio = Tile.RATIO_SMALL;

	/**
	 * setBoard sets these to their starting values. triggerBonus sets one to 0 when its bonus
	 * fires, and the addBonusNCount methods raise them by one.
	 */
	private int bonus0Count;
	private int bonus1Count;
	private int bonus2Count;
	private int bonus3Count;
	private int bonus4Count;

	/**
	 * Replaces one uniformly chosen inner ItemTile of the given type with an EmptyTile, and does
	 * nothing if there is none. Both passes scan in the same order, so seen counts the same tiles
	 * as count.
	 */
	private void convertRandomTile(TileType type) {
		int count = 0;
		int seen = 0;
		for (int i = 1; i < grid.getWidth() - 1; i++)
			for (int j = 1; j < grid.getHeight() - 1; j++)

			{
				Tile t = grid.getCell(i, j);
				if (t instanceof ItemTile && t.getType() == type) {
					count++;
				}
			}
		if (count > 0) {
			// With 3 matching tiles, pick is 0, 1 or 2. The second pass replaces the tile whose
			// seen value equals pick.
			int pick = (int) (Math.random() * count);
			for (int i = 1; i < grid.getWidth() - 1; i++)
				for (int j = 1; j < grid.getHeight() - 1; j++)

				{
					Tile t = grid.getCell(i, j);
					if (t instanceof ItemTile && t.getType() == type) {
						// There is no break, so seen keeps counting the tiles that follow. No
						// second tile can equal pick, so only one is replaced.
						if (pick == seen) {
							grid.setCell(i, j, new EmptyTile(context, this, i, j));
						}
						seen++;
					}
				}
		}
	}

	/**
	 * The destination gets its new ItemTile at once. The animation starts it offset back at the
	 * source position and slides it to rest over 300 ms.
	 */
	private void animateMove(final Tile from, final Tile to) {
		animating = true;
		from.deselect();
		int fromLeft = from.getLeft();
		int fromTop = from.getTop();
		int toLeft = to.getLeft();
		int toTop = to.getTop();

		// The offsets are destination minus source. With a source left of 100 and a destination
		// left of 160, addX is 60. The animation starts at -60 from the new tile, which puts it
		// over the source cell.
		final int addY = toTop - fromTop;
		int addX = toLeft - fromLeft;

		MusicPlayer.getInstance().play(1);
		final ItemTile ball = new ItemTile(this.context, this, to.getRow(),
				to.getColumn(), from.getType());

		ball.setOverlayInsetRatio(overlayInsetRatio);
		// The destination cell is replaced before the slide starts. The source cell is left
		// untouched here. MoveAnimationListener gets both the destination and the source tile.
		grid.setCell(to.getRow(), to.getColumn(), ball);
		TranslateAnimation anim = new TranslateAnimation(-addX, 0f, -addY, 0f);

		anim.setAnimationListener(new MoveAnimationListener(this, to, from));

		anim.setDuration(300);
		anim.setInterpolator(AnimationUtils.loadInterpolator(this.context,
				android.R.anim.accelerate_decelerate_interpolator));
		ball.startAnimation(anim);
	}

	/**
	 * A pending tile whose cell still holds some StaticItemTile becomes an ItemTile on that cell.
	 * If the cell now holds something else, an ItemTile is spawned on a random free cell instead.
	 * spawnTile(false) doesn't add to pendingTiles, so the loop's size stays fixed, and the list
	 * is cleared only after the loop.
	 */
	public final void settlePending() {
		MusicPlayer.getInstance().play(2);
		for (int i = 0; i < pendingTiles.size(); i++) {
			StaticItemTile t = (StaticItemTile) pendingTiles.get(i);
			if (grid.getCell(t.getRow(), t.getColumn()) instanceof StaticItemTile) {
				ItemTile tile = new ItemTile(context, this, t.getRow(),
						t.getColumn(), t.getType());
				grid.setCell(tile.getRow(), tile.getColumn(), tile);
			} else {
				spawnTile(false);
			}
		}
		redraw();
		pendingTiles.clear();
	}

	public final void addBonusPoints(int amount) {
		bonusPoints += amount;
	}

	/**
	 * Puts each pending tile back on its cell only if that cell is free. Occupied cells keep what
	 * they hold. Nothing is removed from the list.
	 */
	public final void commitPending() {
		for (int i = 0; i < pendingTiles.size(); i++) {
			StaticItemTile t = (StaticItemTile) pendingTiles.get(i);

			if (grid.isFree(t.getRow(), t.getColumn())) {
				grid.setCell(t.getRow(), t.getColumn(), t);
			}
		}
	}

	/**
	 * Moves along the second index (+1). It does nothing when the context implements IBonusEffect
	 * or the destination is occupied. moveUp uses -1 on the same index. moveLeft and moveRight
	 * change the first index.
	 */
	public final void moveDown(Tile t) {
		if (context instanceof IBonusEffect)
			return;
		if (grid.isOccupied(t.getRow(), t.getColumn() + 1))
			return;

		animateMove(t, grid.getCell(t.getRow(), t.getColumn() + 1));

	}

	public final void moveUp(Tile t) {
		if (context instanceof IBonusEffect)
			return;
		if (grid.isOccupied(t.getRow(), t.getColumn() - 1))
			return;
		animateMove(t, grid.getCell(t.getRow(), t.getColumn() - 1));

	}

	public final void moveLeft(Tile t) {
		if (context instanceof IBonusEffect)
			return;
		if (grid.isOccupied(t.getRow() - 1, t.getColumn()))
			return;
		animateMove(t, grid.getCell(t.getRow() - 1, t.getColumn()));

	}

	public final void moveRight(Tile t) {
		if (context instanceof IBonusEffect)
			return;
		if (grid.isOccupied(t.getRow() + 1, t.getColumn()))
			return;
		animateMove(t, grid.getCell(t.getRow() + 1, t.getColumn()));

	}

	public final int getTurns() {
		return turns;
	}

	private void fadeOutTiles(ArrayList tiles) {
		// finishedFades restarts at 0 for each batch. Each tile gets its own 200 ms fade, and every
		// listener shares the same list. An empty list still sets animating.
		animating = true;
		finishedFades = 0;

		for (int i = 0; i < tiles.size(); i++) {
			final Tile tile = (Tile) tiles.get(i);
			// The size is read before the fade starts and passed to the tile's listener together
			// with the shared list.
			final int size = tile.getSize();
			final Animation fade = AnimationUtils.loadAnimation(context,
					android.R.anim.fade_out);
			fade.setDuration(200);
			fade.setAnimationListener(new FadeOutAnimationListener(this, tile, tiles, size));
			tile.startAnimation(fade);
		}
	}

	/**
	 * With pending true, the tile is a StaticItemTile, added to both pendingTiles and the grid.
	 * Otherwise it is an ItemTile with the overlay inset. The return after placing limits each
	 * call to one tile.
	 */
	private void spawnTile(boolean pending) {

		// Counts free cells over the whole grid, border included. host.randomTileType() is called
		// even when no cell is free, and then nothing is placed.
		int freeCount = 0;
		for (int i = 0; i < grid.getWidth(); i++) {
			for (int j = 0; j < grid.getHeight(); j++) {
				if (grid.isFree(i, j)) {
					freeCount++;
				}
			}
		}
		// Math.random() is below 1, so with 10 free cells pick is 0–9 and always matches one free
		// cell.
		int pick = (int) (freeCount * Math.random());
		int count = 0;
		TileType ballType = host.randomTileType();

		for (int i = 0; i < grid.getWidth(); i++) {
			for (int j = 0; j < grid.getHeight(); j++) {
				if (grid.isFree(i, j)) {
					count++;
					if (pick == count - 1) {

						if (pending) // need
						// delay
						// in
						// dragging
						{
							StaticItemTile tile = new StaticItemTile(context,
									this, i, j, ballType);
							pendingTiles.add(tile);
							grid.setCell(i, j, tile);
						} else {
							ItemTile tile = new ItemTile(context, this, i, j,
									ballType);
							tile.setOverlayInsetRatio(overlayInsetRatio);
							grid.setCell(i, j, tile);
						}
						return;
					}
				}
			}
		}
	}

	public final boolean isAnimating() {
		return animating;
	}

	public final void stopAnimating() {
		animating = false;
	}

	public final int getScore() {

		return score;
	}

	public final int getLevel() {
		return level;
	}

	public final void nextLevel() {
		level++;
	}

	public final int getRound() {
		return round;
	}

	public final void nextRound() {
		round++;
	}

	public final int getBonusPoints() {
		return bonusPoints;
	}

	public final void addBonus0Count() {
		bonus0Count++;
	}

	public final void addBonus1Count() {
		bonus1Count++;

	}

	public final void addBonus2Count() {
		bonus2Count++;

	}

	public final void addBonus3Count() {
		bonus3Count++;

	}

	public final void addBonus4Count() {
		bonus4Count++;

	}

	/**
	 * The first grid index (width) counts as rows, the same index that getRow reads in the move
	 * methods.
	 */
	public final int getGridRows() {

		return grid.getWidth();
	}

	public final int getGridCols() {

		return grid.getHeight();
	}

	/**
	 * canUndo and canRedo always return false, and canHint always returns true.
	 */
	public final boolean canUndo() {
		return false;
	}

	public final boolean canRedo() {
		return false;
	}

	public final boolean canHint() {
		return true;
	}

	/**
	 * Only this method changes turns, and setBoard doesn't reset it.
	 */
	public final void incTurns() {
		turns++;

	}

	/**
	 * Only the level is reset. Round, score and turns keep their values.
	 */
	public final void resetLevel() {
		level = 1;
	}

}
