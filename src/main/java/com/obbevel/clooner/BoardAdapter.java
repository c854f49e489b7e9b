/*
 * Exposes the board's cells to a grid view, mapping each linear position to a row and column with
 * the board height as the divisor.
 */
package com.obbevel.clooner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbevel.common.board.BoardGrid;

final class BoardAdapter extends BaseAdapter {
    private BoardGrid board;

    /**
     * Parent class reference.
     */
	final Clooner game;
	
    public BoardAdapter(Clooner game, BoardGrid board) {
        super();
    	this.game = game;
        this.board = board;
    }

    @Override
    public final int getCount() {
        return board.getWidth() * board.getHeight();
    }

    @Override
    public final Object getItem(int position) {
        // E.g. height 6 and position 14 give row 2 and column 14 - 12 = 2.
        int row = (int) Math.floor(position / board.getHeight());
        int col = position - (board.getHeight() * row);
        return board.getCell(row, col);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int row = (int) Math.floor(position / board.getHeight());
        int col = position - (board.getHeight() * row);
        // The cell itself is returned as the view, and convertView is not reused.
        return board.getCell(row, col);
    }
}
