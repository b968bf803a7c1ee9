/*
 * Receives the position of the touched letter within the section array the scroller was given.
 */
package com.lordatec.flynavi.view.widget.letter;

/**
 * Told the index of the letter touched on a LetterScroller.
 */
public interface LetterSelectionListener {
	void onLetterSelected(int section);
}
