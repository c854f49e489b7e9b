/*
 * A grid cell with no item. It draws the board's shadow drawable as its base and is typed EMPTY,
 * and BoardGrid.isFree treats it as free.
 */
package com.obbevel.common.board;

import android.content.Context;

import com.obbevel.common.GridEngine;

/**
 * Represents empty/blocked/shadow location in game grid.
 */
public class EmptyTile extends Tile
{

    boolean locked = false;

    public EmptyTile(Context context, GridEngine board, int row, int col)
    {
        super( context, board, row, col );
        baseDrawable = board.getBallDrawable( TileType.SHADOW );
        this.type = TileType.EMPTY;
    }
}
