/*
 * A square board cell view that paints an inset base drawable and an optional inset overlay
 * drawable, scaled to its measured size, and forwards touches to its GridEngine. onMeasure makes
 * the height equal the width and stores it in size, which onDraw uses for every inset, so drawing
 * depends on measuring first. Subclasses change its behaviour by overriding getOverlayAlpha,
 * getInsetRatio, isDraggable, select and deselect. When a touch ends, an active bonus is triggered
 * on a draggable tile, or, if the board has a selection, a horizontal release past an edge or a
 * vertical offset from the middle becomes a board move.
 */
package com.obbevel.common.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.obbevel.common.GridEngine;

@SuppressLint( "Instantiatable" )
public class Tile extends View
{

    public static double RATIO_LARGE = 0.26;
    public static double RATIO_MEDIUM = 0.14;
    public static double RATIO_SMALL = 0.02;
    public static double RATIO_XL = 0.32;
    public static double RATIO_L2 = RATIO_LARGE;
    public static double RATIO_S2 = 0.18;
    public static double RATIO_XS = 0.1;

    public int strokeColor = Color.LTGRAY;
    public int fillColor = Color.LTGRAY;
    public int column;

    protected Context context;
    protected Drawable baseDrawable = null;
    protected int size;
    protected GridEngine board;
    private Drawable overlayDrawable = null;

    public TileType type = TileType.TRANS;
    protected boolean enabled = true;

    boolean selected = false;
    boolean highlighted = false;

    /**
     * The default overlay inset is 2 percent of size on each side.
     */
    double overlayInsetRatio = RATIO_SMALL;
    double insetRatio = 0.03d;
    public int row;

    public Tile(Context context, GridEngine board, int row, int col)
    {
        super( context );
        this.board = board;
        this.context = context;
        this.row = row;
        this.column = col;
        this.enabled = true;
    }

    public final TileType getType()
    {
        return type;
    }

    public final void setOverlayInsetRatio(final double overlayInsetRatio)
    {
        this.overlayInsetRatio = overlayInsetRatio;
    }

    public final void setRow(int row)
    {
        this.row = row;
    }

    public final void setOverlayDrawable(final Drawable overlay)
    {
        overlayDrawable = overlay;
    }

    protected int getOverlayAlpha()
    {
        return 255;
    }

    public final void setColumn(int column)
    {
        this.column = column;
    }

    @Override
    public boolean isSelected()
    {
        // Always reports not selected to the View framework. The selected field holds this class's
        // own state.
        return false;
    }

    final public int getSize()
    {
        return size;
    }

    public boolean isDraggable()
    {
        return false;
    }

    public void select()
    {
        baseDrawable = board.getBallDrawable( TileType.SELECTION );
        selected = true;
        board.redraw();
    }

    public void deselect()
    {
        baseDrawable = board.getBallDrawable( TileType.TRANS );
        selected = false;
        board.redraw();
    }

    final public int getRow()
    {
        return row;
    }

    final public int getColumn()
    {
        return column;
    }

    public double getInsetRatio()
    {
        return insetRatio;
    }

    final public void highlight()
    {
        highlighted = true;
    }

    @Override
    protected void onAnimationEnd()
    {
        super.onAnimationEnd();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw( canvas );
        // For example, a size of 100 with ratio 0.03 gives an inset of 3, so the base is drawn
        // from 3 to 97.
        int insetSpace = (int) Math.round( getInsetRatio() * size );
        if ( baseDrawable != null )
        {
            Drawable base = baseDrawable;
            base.setBounds( insetSpace, insetSpace, this.size - insetSpace, this.size - insetSpace );
            base.setAlpha( 255 );
            base.draw( canvas );
        }
        if ( overlayDrawable != null )
        {
            Drawable overlay = overlayDrawable;
            int overlaySpace = (int) Math.round( overlayInsetRatio * size );
            overlay.setBounds( overlaySpace, overlaySpace, this.size - overlaySpace, this.size - overlaySpace );
            // The alpha is asked for on every draw, so subclass rules based on enabled and
            // highlighted state apply at once.
            overlay.setAlpha( getOverlayAlpha() );
            overlay.draw( canvas );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // determine the size of tile w/o taking padding into account

        int minW = 0;
        int w;
        int h;

        int widthMode = MeasureSpec.getMode( widthMeasureSpec );
        int widthSize = MeasureSpec.getSize( widthMeasureSpec );

        // Measure Width
        if ( widthMode == MeasureSpec.EXACTLY )
        {
            // Must be this size
            w = widthSize;
            h = widthSize;
        }
        else if ( widthMode == MeasureSpec.AT_MOST )
        {
            // Can't be bigger than...
            w = Math.min( minW, widthSize );
            h = w;
        }
        else
        {
            // Be whatever you want
            w = minW;
            h = w;
        }

        size = w;
        setMeasuredDimension( w, h );
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Forces the View's built-in selected state off, whatever is passed in.
        super.setSelected( false );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches are refused while the board animates.
        if ( board.isAnimating() ) return false;

        boolean handled = false;
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                board.canHint();
                break;
            case MotionEvent.ACTION_UP:
                board.canUndo();
                // With a bonus active, releasing on a draggable tile spends the bonus on it
                // instead of moving anything.
                boolean useAction = board.bonusTracker != null && isDraggable();
                if ( useAction )
                {
                    board.triggerBonus( this );
                    break;
                }
                if ( board.selected != null )
                {
                    // Counts as a swipe only when the release point lies left of the tile or
                    // beyond its right edge.
                    boolean swiped = event.getX() > this.size || event.getX() < 0;
                    if ( swiped )
                    {
                        // A move is made only when a neighbouring column exists in that direction.
                        boolean right = event.getX() > this.size && this.column < (board.getGridCols() - 1);
                        boolean left = event.getX() < 0 && this.column > 0;
                        if ( right )
                        {
                            board.moveDown( this );
                        }
                        else if ( left )
                        {
                            board.moveUp( this );
                        }
                    }
                }
                handled = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                board.canRedo();
                useAction = board.bonusTracker != null && isDraggable();
                if ( useAction )
                {
                    board.triggerBonus( this );
                    break;
                }
                if ( board.selected != null )
                {
                    // Integer halving means this is false only when y equals size / 2 exactly.
                    boolean swiped = event.getY() > this.size / 2 || event.getY() < this.size / 2;
                    if ( !swiped ) break;
                    // Below the middle moves by moveRight, but only if a next row exists. Above
                    // the middle moves by moveLeft, but only if row is above 0.
                    boolean right = event.getY() > this.size / 2 && this.row < (board.getGridRows() - 1);
                    boolean left = event.getY() < this.size / 2 && this.row > 0;
                    if ( right )
                    {
                        board.moveRight( this );
                        handled = true;
                    }
                    else if ( left )
                    {
                        board.moveLeft( this );
                        handled = true;
                    }
                }
                break;
            default:
                handled = true;
                break;
        }
        // ACTION_DOWN returns false, and ACTION_CANCEL returns true only when a move was made.
        return handled;
    }

    @Override
    public String toString()
    {
        return getClass().getName() + " type=" + getType() + " col=" + getColumn() + " row=" + getRow();
    }
}
