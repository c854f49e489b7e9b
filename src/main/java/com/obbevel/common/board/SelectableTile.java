/*
 * A tile that the player taps to pick it as the board's active bonus. Tapping it records its
 * column and makes it board.bonusTracker, and any previous tracker is deselected. Tapping the
 * current tracker again clears the tracker. Tile's onTouchEvent then triggers the bonus when a
 * draggable tile is released.
 */
package com.obbevel.common.board;

import android.content.Context;
import android.view.MotionEvent;

import com.obbevel.common.GridEngine;

public final class SelectableTile extends Tile
{

    /**
     * Kept separately from the inherited type field, which this constructor leaves at its default.
     */
    TileType tileType;

    public SelectableTile(Context context, GridEngine board, int row, int col, TileType type)
    {
        super( context, board, row, col );
        setOverlayDrawable( board.getBallDrawable( type ) );
        tileType = type;
    }

    @Override
    final protected int getOverlayAlpha()
    {
        // A highlighted tile draws its overlay at alpha 100. Otherwise the base alpha is used.
        return highlighted ? 100 : super.getOverlayAlpha();
    }

    @Override
    final public void select()
    {
        baseDrawable = board.getBallDrawable( TileType.SELECTION );
        selected = true;
        // Unlike Tile.select, this redraws only this view and does not ask the board to redraw.
        invalidate();
    }

    @Override
    final public void deselect()
    {
        baseDrawable = board.getBallDrawable( TileType.TRANS );
        selected = false;
        invalidate();
    }

    @Override
    public final double getInsetRatio()
    {
        // A fixed 5 percent inset, instead of the insetRatio field.
        return 0.05;
    }

    final public TileType getTileType()
    {
        return tileType;
    }

    @Override
    final public boolean onTouchEvent(MotionEvent event)
    {
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                board.canHint();
                break;
            case MotionEvent.ACTION_UP:
                board.canUndo();
                boolean isBonusEvent = board.bonusTracker != null && board.bonusTracker == this;
                // Releasing on the tile that is already the tracker turns the bonus off.
                if ( isBonusEvent )
                {
                    board.bonusTracker.deselect();
                    board.bonusTracker = null;
                    break;
                }
                // Highlighted tiles cannot become the tracker.
                if ( !this.highlighted )
                {
                    board.bonusColumn = this.column;
                    if ( !selected )
                    {
                        select();
                    }
                    if ( board.bonusTracker != null && board.bonusTracker != this )
                    {
                        board.bonusTracker.deselect();
                    }
                    board.bonusTracker = this;
                }
            // The ACTION_UP case falls through to here, which has no effect.
            default:
                break;
        }

        // Every event is reported as consumed.
        return true;
    }
}
