package com.velralio.infrastructure.ui;

/**
 * A list adapter that can tell where the entries of an index letter begin.
 */
public interface LetterSelectedListener {
	int getPositionForSection(String letter);
}
