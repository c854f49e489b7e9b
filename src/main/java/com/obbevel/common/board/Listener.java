package com.obbevel.common.board;

/**
 * Told about the fitted text of an EllipsizingTextView.
 */
interface Listener {
}
