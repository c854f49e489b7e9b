/*
 * Fits text to its bounds during layout by lowering the paint's text size in 2-pixel steps from
 * the largest allowed size toward minTextSize. If ellipsizing is enabled and the text still
 * overflows at the minimum, it cuts the last visible line and appends an ellipsis. Changes to size
 * and text only set layoutPending, and the fitting itself happens in onLayout whenever the layout
 * changed or a pass is pending. setTextSize records the requested size in pixels as maxTextSize,
 * and onTextChanged restores that size before the next pass.
 */
package com.obbevel.common.board;

import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public class EllipsizingTextView extends TextView
{

    private boolean ellipsizeEnabled;
    private float lineSpacingAdd;
    private float lineSpacingMult;
    private boolean layoutPending;
    private float maxTextSize;
    private float minTextSize;
    private Listener listener;
    /**
     * Cap taken from maxTextSize on each text change. When positive, it limits the starting size
     * of the next fit.
     */
    private float currentMaxSize;

    protected EllipsizingTextView()
    {
        super( null );
    }

    /**
     * @param text         - text to measure
     * @param paint        - paint used for measuring
     * @param contentWidth - text required width
     * @param textSize     - text size to measure with
     * @return height of the laid out text
     */
    private int measureHeight( CharSequence text, TextPaint paint, int contentWidth, float textSize )
    {
        paint.setTextSize( textSize );
        StaticLayout layout = new StaticLayout( text, paint, contentWidth, Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingAdd, true );
        return layout.getHeight();
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        if ( changed || layoutPending )
        {
            final int contentWidth = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            final int contentHeight = bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop();
            final CharSequence origText = getText();
            // Fitting is skipped for empty text, for a zero-sized content area, or when no maximum
            // size has been recorded.
            if ( origText != null && origText.length() != 0 && contentHeight > 0 && contentWidth > 0 && maxTextSize != 0 )
            {
                // Minimum check
                TextPaint paint = getPaint();
                paint.getTextSize();
                float realTextSize = currentMaxSize > 0 ? Math.min( maxTextSize, currentMaxSize ) : maxTextSize;
                int height = measureHeight( origText, paint, contentWidth, realTextSize );
                // For example, starting at 30 with a minimum of 11 tries 30, 28 and so on down to
                // 12, and then 11, because the step is clamped to the minimum.
                while ( height > contentHeight && realTextSize > minTextSize )
                {
                    realTextSize = Math.max( realTextSize - 2, minTextSize );
                    height = measureHeight( origText, paint, contentWidth, realTextSize );
                }

                // Ellipsize
                if ( ellipsizeEnabled && realTextSize == minTextSize && height > contentHeight )
                {
                    StaticLayout layout = new StaticLayout( origText, paint, contentWidth, Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingAdd, false );
                    if ( layout.getLineCount() > 0 )
                    {
                        // Takes the line just above the one that contains the bottom edge. A
                        // result below 0 means not even the first line fits.
                        int lastLine = layout.getLineForVertical( contentHeight ) - 1;
                        if ( lastLine < 0 )
                        {
                            setText( "" );
                        }
                        else
                        {
                            int start = layout.getLineStart( lastLine );
                            int end = layout.getLineEnd( lastLine );
                            float lineWidth = layout.getLineWidth( lastLine );
                            float ellipseWidth = paint.measureText( "..." ); //$NON-NLS-1$
                            // Each pass moves end back one character and measures the line up to
                            // one past the new end. The loop stops once that width plus the
                            // ellipsis width fits the content width.
                            while ( contentWidth < lineWidth + ellipseWidth )
                            {
                                lineWidth = paint.measureText( origText.subSequence( start, --end + 1 ).toString() );
                            }
                            setText( origText.subSequence( 0, end ) + "..." ); //$NON-NLS-1$
                        }
                    }
                }
                // This runs after any setText above, whose onTextChanged resets the size to
                // maxTextSize, so the fitted size is applied last.
                paint.setTextSize( realTextSize );
                setLineSpacing( lineSpacingAdd, lineSpacingMult );
                if ( listener != null )
                {
                    Listener current = listener;
                }
                // Clearing the flag comes after setText, so the pending flag raised by that text
                // change does not schedule another pass.
                layoutPending = false;
            }
        }
        super.onLayout( changed, left, top, right, bottom );
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        if ( w != oldw || h != oldh )
        {
            // The new bounds are fitted on the next onLayout.
            layoutPending = true;
        }
    }

    @Override
    protected void onTextChanged( CharSequence text, int start, int before, int after )
    {
        layoutPending = true;
        if ( maxTextSize > 0 )
        {
            // Each new text starts from the full maximum size again before the next layout shrinks
            // it.
            super.setTextSize( TypedValue.COMPLEX_UNIT_PX, maxTextSize );
            currentMaxSize = this.maxTextSize;
        }
    }

    @Override
    public void setLineSpacing( float add, float mult )
    {
        super.setLineSpacing( add, mult );
        lineSpacingAdd = add;
        lineSpacingMult = mult;
    }

    @Override
    public void setTextSize( float size )
    {
        super.setTextSize( size );
        // getTextSize returns pixels, so the maximum is stored in pixels whatever unit was passed.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize( int unit, float size )
    {
        super.setTextSize( unit, size );
        maxTextSize = getTextSize();
    }
}
