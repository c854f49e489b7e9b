/*
 * An item tile with a transparent base and an overlay drawable chosen by its type. It is always
 * draggable, so BoardGrid counts it as occupied.
 */
package com.obbevel.common.board;

import android.content.Context;

import com.obbevel.common.GridEngine;

public class ItemTile extends Tile
{
    public ItemTile(Context context, GridEngine board, int row, int col, TileType type)
    {
        super( context, board, row, col );
        baseDrawable = board.getBallDrawable( TileType.TRANS );
        this.type = type;
        setOverlayDrawable( this.board.getBallDrawable( type ) );
    }

    @Override
    protected int getOverlayAlpha()
    {
        final TileType type = getType();
        // Disabled tiles draw the overlay at alpha 90. Highlighted tiles use 140, except ROCK,
        // BOMB and BONUS_3, which keep the base alpha. All other tiles use the base alpha.
        return !enabled ? 90 : highlighted ? ((type == TileType.ROCK || type == TileType.BOMB || type == TileType.BONUS_3) ? super.getOverlayAlpha() : 140) : super.getOverlayAlpha();
    }

    @Override
    public boolean isDraggable()
    {
        return true;
    }
}
