/*
 * Holds board tiles in a width-by-height array indexed as cells[x][y] and answers questions about
 * occupancy. A cell counts as occupied when its tile is draggable, as blocked when it holds a
 * SelectableTile, and as free when it is null or an EmptyTile. Coordinates outside the grid read
 * as null and are ignored on writes.
 */
package com.obbevel.common.board;

import java.lang.reflect.Array;

public final class BoardGrid implements Cloneable
{

    protected Tile[][] cells;
    protected int height;
    protected int width;

    public BoardGrid()
    {
        this( 6, 6 );
    }

    public BoardGrid(int width, int height)
    {
        this.width = width;
        this.height = height;
        // Creates a width by height array whose cells all start as null.
        this.cells = (Tile[][]) Array.newInstance( Tile.class, width, height );
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return this.height;
    }

    private boolean isBlocked(int x, int y)
    {
        Tile c = getCell( x, y );
        return c != null && c instanceof SelectableTile;
    }

    /**
     * True when every cell is either occupied or blocked. A single free or static cell makes it
     * false.
     */
    public boolean isFilled()
    {
        for ( int x = 0; x < width; x++ )
            for ( int y = 0; y < height; y++ )
            {
                if ( !isOccupied( x, y ) && !isBlocked( x, y ) ) return false;
            }

        return true;
    }

    /**
     * True only when no cell is occupied or blocked.
     */
    public boolean isClear()
    {
        for ( int x = 0; x < this.width; x++ )
            for ( int y = 0; y < this.height; y++ )
            {
                if ( isOccupied( x, y ) || isBlocked( x, y ) ) return false;
            }

        return true;
    }

    public boolean isFree(int x, int y)
    {
        Tile c = getCell( x, y );
        // EmptyTile subclasses such as BlankTile also count as free.
        return c == null || c instanceof EmptyTile;
    }

    public boolean isOccupied(int x, int y)
    {
        Tile c = getCell( x, y );
        // Occupancy depends on isDraggable, so StaticItemTile cells are not occupied even though
        // they hold an item.
        return c != null && c.isDraggable();
    }

    public Tile getCell(int x, int y)
    {
        // Returns null outside the grid, so out-of-range positions read as free and never as
        // occupied or blocked.
        if ( x >= 0 && x < this.width && y >= 0 && y < this.height ) { return this.cells[x][y]; }
        return null;
    }

    public void setCell(int x, int y, Tile c)
    {
        // Writes outside the grid are dropped without an error.
        if ( x >= 0 && x < this.width && y >= 0 && y < this.height )
        {
            this.cells[x][y] = c;
        }
    }
}
