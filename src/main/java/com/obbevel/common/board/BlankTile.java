/*
 * A tile subclass built through EmptyTile's constructor with no context, no board and position 0,
 * 0.
 */
package com.obbevel.common.board;

public final class BlankTile extends EmptyTile
{

    protected BlankTile()
    {
        super( null, null, 0, 0 );
    }
}
