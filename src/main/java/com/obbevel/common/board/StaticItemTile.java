/*
 * A fixed item tile that uses a wider overlay inset and a constant faint alpha. It is not
 * draggable, so it neither counts as occupied nor triggers a bonus when released.
 */
package com.obbevel.common.board;

import android.content.Context;

import com.obbevel.common.GridEngine;

public final class StaticItemTile extends ItemTile
{
    public StaticItemTile(Context context, GridEngine board, int row, int col, TileType type)
    {
        super( context, board, row, col, type );
        // At a size of 100 pixels this inset leaves the overlay drawn from 20 to 80.
        overlayInsetRatio = 0.2d;
    }

    @Override
    final protected int getOverlayAlpha()
    {
        return 80;
    }

    @Override
    final public boolean isDraggable()
    {
        return false;
    }
}
