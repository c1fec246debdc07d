/*
 * Calls SolitaireSpider's rule methods CheckField, CheckRemove, SaveScores and CountTime directly,
 * the way the game calls them. Each test first sets up the exact position it needs: it clears the
 * columns, lays cards with the Harness and sets game fields such as numSuit, mouseX, score or the
 * clock counters. It then reads back the columns, the card fields, the score, the stored
 * preferences or GameTime.
 */
package com.pelviza.solitairespider;

import static com.pelviza.solitairespider.Harness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/** The rules that the jobs rest on, called where the game calls them. */
public class RulesTest {

	/**
	 * JUnit builds a new test object for each test method, so every test gets a freshly started
	 * four-suit game with cleared preferences.
	 */
	SolitaireSpider game = menu(2);

	// Drops a face-up card of column 1 with the pointer at pointerX, the card one fan step below
	// column 2's last card; true when column 2 takes it
	boolean drop(int numSuit, int suit, int card, int endSuit, int endCard, boolean endClose, int pointerX) {
		game.numSuit = numSuit;
		clearColumns(game);
		GameObject end = lay(game, 2, endSuit, endCard, endClose);
		GameObject obj = lay(game, 1, suit, card, false);
		obj.move = true;
		// One spaceY below the end card, the dragged card's rectangle overlaps the end card's,
		// which CheckField needs before it will look at rank and suit.
		obj.x = end.x;
		obj.y = end.y - game.spaceY;
		// 127 lies over column 2, whose cards sit at x 97; 88 in the pointer-miss test lies over
		// no column.
		game.mouseX = pointerX;
		game.CheckField(column(game, 1), obj);
		return column(game, 2).size == 2;
	}

	boolean drop(int numSuit, int suit, int card, int endSuit, int endCard) {
		return drop(numSuit, suit, card, endSuit, endCard, false, 127);
	}

	@Test
	public void checkFieldTakesOneRankDownOnAFaceUpCard() {
		// Only exactly one rank lower is taken: a 7 on an 8 is accepted, while a 6 or a 9 is
		// refused. An 8 lying face down refuses even the 7.
		assertTrue(drop(4, 2, 7, 2, 8));
		assertFalse(drop(4, 2, 6, 2, 8));
		assertFalse(drop(4, 2, 9, 2, 8));
		assertFalse(drop(4, 2, 7, 2, 8, true, 127));
	}

	@Test
	public void checkFieldSuitRules() {
		// Suit only matters with one suit in play. With numSuit 2 or 4, each mixed pair tried here
		// is accepted.
		assertFalse(drop(1, 0, 7, 2, 8));
		assertTrue(drop(2, 0, 7, 2, 8));
		assertTrue(drop(2, 2, 7, 0, 8));
		assertTrue(drop(4, 0, 7, 1, 8));
		assertTrue(drop(4, 3, 7, 2, 8));
		assertTrue(drop(4, 1, 7, 2, 8));
	}

	// Drops a 7 of column 1 that lies at the foot of the screen, with the pointer over column 2
	Array<GameObject> dropAway(boolean columnEmpty) {
		clearColumns(game);
		if (!columnEmpty) lay(game, 2, 2, 8, false);
		GameObject obj = lay(game, 1, 2, 7, false);
		obj.move = true;
		// At y 0 the card is far below column 2's 8, so the two never overlap.
		obj.y = 0;
		game.mouseX = 127;
		game.CheckField(column(game, 1), obj);
		return column(game, 2);
	}

	@Test
	public void checkFieldNeedsTheCardOverTheColumnsLastCard() {
		assertEquals(1, dropAway(false).size);
	}

	@Test
	public void checkFieldPutsAnyCardOnAnEmptyColumn() {
		// With nothing in column 2 there is no overlap to test, so the pointer alone decides the
		// target.
		Array<GameObject> masCards = dropAway(true);
		assertEquals(1, masCards.size);
		// The card snaps to the column's x, and the move costs one point: 500 becomes 499.
		assertEquals(97, masCards.peek().x, 0);
		assertEquals(499, game.score);
	}

	@Test
	public void checkFieldSendsACardBackWhenNoColumnIsUnderThePointer() {
		// With the pointer at 88 the drop fails. The card's image returns to xStart/yStart, move
		// is cleared and the score stays 500.
		assertFalse(drop(4, 2, 7, 2, 8, false, 88));
		GameObject obj = column(game, 1).peek();
		assertFalse(obj.move);
		assertEquals(obj.xStart, obj.img.getX(), 0);
		assertEquals(obj.yStart, obj.img.getY(), 0);
		assertEquals(500, game.score);
	}

	@Test
	public void checkRemoveTakesTwelvePairsOnly() {
		// A run is removed only as the last 13 cards, face up, of one suit, King down to Ace. Four
		// layouts fail: a 7 of another suit in the middle, a doubled 7 (14 cards, so the last 13
		// skip the King), and a face-down King.
		clearColumns(game);
		Array<GameObject> masCards = column(game, 1);
		run(game, 1, 3, 13, 1);
		game.CheckRemove(masCards);
		assertEquals(0, masCards.size);

		run(game, 1, 3, 13, 8);
		lay(game, 1, 1, 7, false);
		run(game, 1, 3, 6, 1);
		game.CheckRemove(masCards);
		assertEquals(13, masCards.size);
		for (GameObject obj : masCards) assertFalse(obj.remove);

		clearColumns(game);
		run(game, 1, 3, 13, 7);
		run(game, 1, 3, 7, 1);
		game.CheckRemove(masCards);
		assertEquals(14, masCards.size);

		clearColumns(game);
		lay(game, 1, 3, 13, true);
		run(game, 1, 3, 12, 1);
		game.CheckRemove(masCards);
		assertEquals(13, masCards.size);
	}

	@Test
	public void saveScoresRanksNewFirstSkipsZeroAndKeepsTen() {
		// Saves of equal scores put the newer one first. A zero score takes no row, so row 3 keeps
		// its empty 00:00:00. The table never grows past ten rows: after 1001 to 1012, the rows
		// run from 1012 down to 1003.
		Preferences prefs = Gdx.app.getPreferences("solitairespider");
		save(300, "00:05:00");
		save(300, "00:01:00");
		assertEquals(300, prefs.getInteger("scores1"));
		assertEquals("00:01:00", prefs.getString("time1"));
		assertEquals("00:05:00", prefs.getString("time2"));

		save(0, "00:09:09");
		assertEquals("00:00:00", prefs.getString("time3"));

		for (int i = 1; i <= 12; i++) save(1000 + i, "00:00:0" + (i % 10));
		assertEquals(10, game.masScores.size);
		assertEquals(1012, prefs.getInteger("scores1"));
		assertEquals(1003, prefs.getInteger("scores10"));
		assertFalse(prefs.contains("scores11"));
	}

	void save(int score, String time) {
		game.score = score;
		game.GameTime = time;
		game.SaveScores();
	}

	@Test
	public void countTimeRollsOverAndPads() {
		// A curFrame of 1 adds one second, and 59 seconds or minutes carry over. Each part is
		// padded to two digits, and a curFrame of 0.5 leaves the clock unchanged.
		assertEquals("00:01:00", tick(0, 0, 59));
		assertEquals("01:00:00", tick(0, 59, 59));
		assertEquals("09:09:09", tick(9, 9, 8));
		assertEquals("10:10:10", tick(10, 10, 9));
		game.curFrame = 0.5f;
		game.CountTime();
		assertEquals("10:10:10", game.GameTime);
	}

	String tick(int hour, int min, int sec) {
		game.countHour = hour;
		game.countMin = min;
		game.countSec = sec;
		game.curFrame = 1;
		game.CountTime();
		return game.GameTime;
	}
}
