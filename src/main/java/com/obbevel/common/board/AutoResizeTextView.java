/*
 * Shrinks a TextView's font so its text fits inside the padded content area. Each change to the
 * text, the view size, the line count or the maximum size leads to adjustTextSize. That method
 * binary-searches whole pixel sizes between minTextSize and maxTextSize and asks the FitChecker
 * sizeTester whether each candidate fits. FitChecker reads this view's workPaint, availableWidth,
 * line spacing and maxLines, and writes textBounds, so those fields are state the two classes
 * share. Found sizes can be cached by text length in sizeCache, which is cleared whenever the
 * size, the text or the maximum changes.
 */
package com.obbevel.common.board;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * <code>AutoResizeTextView</code> overrides the {@link android.widget.TextView} class
 * that makes the text to automatically resize in relating to its view's
 * bounds. The usage is no different from the <code>TextView<code>.
 */

@SuppressWarnings("javadoc")
public final class AutoResizeTextView extends TextView
{

    public static final String TAG = EllipsizingTextView.class.getSimpleName();

    /**
     * Scratch rectangle that FitChecker fills with the measured text width and height for each
     * candidate size.
     */
    RectF textBounds = new RectF();
    /**
     * Content width in pixels. adjustTextSize sets it before each search, and FitChecker uses it
     * as the wrap width for multi-line layouts.
     */
    int availableWidth;
    float lineSpacingMult = 1.0f;
    float lineSpacingAdd = 0.0f;

    /**
     * Lower bound of the search in pixels, truncated to an int when used.
     */
    private float minTextSize = 5f;
    private boolean cacheEnabled = false;
    private final SizeTester sizeTester = new FitChecker( this );
    /**
     * Separate paint that is only used for measuring, so that trial sizes never touch the paint
     * that draws the text.
     */
    TextPaint workPaint = new TextPaint( this.getPaint() );
    private float maxTextSize;

    /**
     * Its left and top stay 0, which matches FitChecker moving textBounds to the origin before the
     * contains check.
     */
    private RectF availableArea = new RectF();

    private boolean initialized;
    /**
     * A value of 1 selects single-line measuring, -1 means no line limit, and any other positive
     * value caps the line count of a multi-line layout.
     */
    private int maxLines;

    /** An hash map to store previous already measured text sizes. */
    private SparseIntArray sizeCache = new SparseIntArray();

    public AutoResizeTextView( final Context context ) {
        this( context, (byte) 0 );
    }

    /**
     * Overridden setters can run before this body does, for example from the superclass
     * constructor, so initialized stays false until here to keep them from fitting early.
     */
    private AutoResizeTextView( final Context context, final byte defStyle ) {
        super( context );
        maxTextSize = getTextSize();
        // If nothing has set a line count yet, -1 marks the view as unlimited until setSingleLine
        // below sets it to 1.
        if ( maxLines == 0 )
        {
            maxLines = -1;
        }
        initialized = true;
        setSingleLine();
    }

    /**
     * Searches the range start to end minus 1, where a negative result means the size fits and a
     * positive result means it is too big. After a fitting size, lastBest takes the lower bound
     * from before lo advances. After a size that is too big, lastBest takes the new hi. A result
     * of 0 returns mid at once.
     */
    private static int binarySearchSize(
        final int start,
        final int end,
        final SizeTester sizeTester,
        final RectF targetArea ) {
        int lastBest = start, lo = start, hi = end - 1, mid = 0;

        while ( lo <= hi )
        {
            // The plus binds tighter than the shift, so this is (lo + hi) shifted right without
            // sign, which stays non-negative even if the sum overflows.
            mid = lo + hi >>> 1;
            final int midValCmp = sizeTester.testSize( mid, targetArea );

            if ( midValCmp < 0 )
            {
                lastBest = lo;
                lo = mid + 1;
            }
            else if ( midValCmp > 0 )
            {
                hi = mid - 1;
                lastBest = hi;
            }
            else
            {
                return mid;
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest;

    }

    private void refitText() {
        getText();
        adjustTextSize();
    }

    /**
     * Does nothing until the constructor has finished. Otherwise it derives the padded width and
     * height, searches for a size and applies it in pixels.
     */
    private void adjustTextSize() {
        if ( !initialized )
        {
            return;
        }

        final int startSize = (int) minTextSize;
        final int heightLimit = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        availableArea.right = availableWidth;
        availableArea.bottom = heightLimit;
        final int endSize = (int) maxTextSize;

        int size;
        if ( !cacheEnabled )
        {
            // Without caching, every call measures again from scratch.
            size = binarySearchSize( startSize, endSize, sizeTester, availableArea );
        }
        else
        {
            // sizes are cached by text length
            String text = getText().toString();
            // Texts of equal length share one cache entry.
            int key = text == null ? 0 : text.length();
            size = sizeCache.get( key );
            // SparseIntArray returns 0 for a missing key, so 0 means not cached, and a search
            // result of 0 is searched again every time.
            if ( size == 0 )
            {
                size = binarySearchSize( startSize, endSize, sizeTester, availableArea );
                sizeCache.put( key, size );
            }
        }
        // Calls the superclass directly, because this class's setTextSize would overwrite
        // maxTextSize with the fitted size and start another fit.
        super.setTextSize( TypedValue.COMPLEX_UNIT_PX, size );
    }

    @Override
    public final int getMaxLines() {
        return maxLines;
    }

    @Override
    protected final void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    protected final void onSizeChanged(
        final int width,
        final int height,
        final int oldwidth,
        final int oldheight ) {
        // Cached sizes only hold for the old dimensions.
        sizeCache.clear();
        super.onSizeChanged( width, height, oldwidth, oldheight );
        // A refit happens only when width or height actually changed.
        if ( width != oldwidth || height != oldheight )
        {
            refitText();
        }
    }

    @Override
    protected final void onTextChanged(
        final CharSequence text,
        final int start,
        final int lengthBefore,
        final int lengthAfter ) {
        super.onTextChanged( text, start, lengthBefore, lengthAfter );
        refitText();
    }

    @Override
    public final void setLineSpacing( final float add, final float mult ) {
        // These values take effect in FitChecker's multi-line layout on the next refit.
        super.setLineSpacing( add, mult );
        lineSpacingMult = mult;
        lineSpacingAdd = add;
    }

    @Override
    public final void setLines( final int lines ) {
        super.setLines( lines );
        maxLines = lines;
        refitText();
    }

    @Override
    public final void setMaxLines( final int maxlines ) {
        super.setMaxLines( maxlines );
        maxLines = maxlines;
        refitText();
    }

    @Override
    public final void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refitText();
    }

    @Override
    public final void setSingleLine( final boolean singleLine ) {
        super.setSingleLine( singleLine );
        if ( singleLine )
        {
            maxLines = 1;
        }
        else
        {
            maxLines = -1;
        }
        refitText();
    }

    @Override
    public final void setText( final CharSequence text, final BufferType type ) {
        super.setText( text, type );
        // The check covers calls from the superclass constructor, which can arrive before the
        // field initializers have run.
        if ( sizeCache != null )
        {
            sizeCache.clear();
        }
        adjustTextSize();
    }

    @Override
    public final void setTextSize( final float size ) {
        // The value is stored as pixels without unit conversion, and it becomes the new upper
        // bound of the search.
        maxTextSize = size;
        sizeCache.clear();
        getText();
        adjustTextSize();
    }

    @Override
    public final void setTextSize( final int unit, final float size ) {
        final Context c = getContext();
        Resources r;

        if ( c == null )
        {
            r = Resources.getSystem();
        }
        else
        {
            r = c.getResources();
        }
        // Converts to pixels. For example, 14 sp at a font scale density of 2 gives a maximum of
        // 28 px.
        maxTextSize = TypedValue.applyDimension( unit, size, r.getDisplayMetrics() );
        sizeCache.clear();
        getText();
        adjustTextSize();
    }

    @Override
    public final void setTypeface( Typeface tf ) {
        super.setTypeface( tf );

        // Keeps the measuring paint in step with the drawn typeface, so that fits are measured
        // with the same glyphs. The null check covers calls made before field initialization.
        if ( tf != null && workPaint != null )
        {
            workPaint.setTypeface( tf );
        }

    }
}
