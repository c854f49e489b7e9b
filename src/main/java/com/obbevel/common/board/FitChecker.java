/*
 * Answers whether the view's current text fits the target area at a given pixel size. It returns
 * -1 when it fits and 1 when it does not, and never 0, so binarySearchSize always ends with its
 * lastBest value. It measures with the view's workPaint and writes into the view's textBounds, so
 * adjustTextSize must set availableWidth before searching.
 */
package com.obbevel.common.board;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout.Alignment;
import android.text.StaticLayout;

final class FitChecker implements SizeTester
{
    final AutoResizeTextView view;

    FitChecker(AutoResizeTextView view)
    {
        this.view = view;
    }

    @TargetApi( Build.VERSION_CODES.JELLY_BEAN )
    @Override
    public int testSize( final int suggestedSize, final RectF targetArea )
    {
        this.view.workPaint.setTextSize( suggestedSize );
        String text = this.view.getText().toString();
        boolean singleline = this.view.getMaxLines() == 1;
        if ( singleline )
        {
            // A single line is as tall as the font spacing and as wide as the whole text.
            this.view.textBounds.bottom = this.view.workPaint.getFontSpacing();
            this.view.textBounds.right = this.view.workPaint.measureText( text );
        }
        else
        {
            StaticLayout layout = new StaticLayout( text, this.view.workPaint, this.view.availableWidth, Alignment.ALIGN_NORMAL, this.view.lineSpacingMult,
                    this.view.lineSpacingAdd, true );
            // A layout with more lines than allowed fails at once. The value -1 means no limit.
            if ( this.view.getMaxLines() != -1 && layout.getLineCount() > this.view.getMaxLines() )
            { return 1; }
            this.view.textBounds.bottom = layout.getHeight();
            int maxWidth = -1;
            // The widest wrapped line gives the width, truncated to whole pixels.
            for ( int i = 0; i < layout.getLineCount(); i++ )
            {
                if ( maxWidth < layout.getLineWidth( i ) )
                {
                    maxWidth = (int) layout.getLineWidth( i );
                }
            }
            this.view.textBounds.right = maxWidth;
        }

        // The rectangle is moved to the origin so that it lines up with the target area, whose
        // left and top are 0. Both width and height must then lie inside it.
        this.view.textBounds.offsetTo( 0, 0 );
        if ( targetArea.contains( this.view.textBounds ) )
        { return -1; } // too small
        return 1; // too big
    }
}
