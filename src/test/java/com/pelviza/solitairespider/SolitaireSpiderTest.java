/*
 * Plays whole games through the Harness as a player would: menu clicks, stock clicks, and frames
 * that press, drag and release at screen points. After each step the tests check status, column
 * contents, score, clock, label texts, the ad calls recorded in Harness.ads and the saved high
 * scores.
 */
package com.pelviza.solitairespider;

import static com.pelviza.solitairespider.Harness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/** One test a job, driven as the player drives the game. */
public class SolitaireSpiderTest {

	/**
	 * These are window points with y counted from the top, as click takes them.
	 */
	static final int STOCK_X = 34, STOCK_Y = 437, PAUSE_X = 184, SOUND_X = 228, BUTTONS_Y = 456;

	@Test
	public void startShowsTheMenu() {
		SolitaireSpider game = start();
		assertEquals("menu", game.status);
		assertEquals(Arrays.asList("PLAY 1 Suit", "PLAY 2 Suits", "PLAY 4 Suits", "SCORES", "INFO"), texts(game));
	}

	@Test
	public void newGameDealsTheChosenSuits() {
		// The suits each menu button deals: one suit uses suit 2 only, two suits use 0 and 2. The
		// 104 cards split evenly over those suits, and every rank appears 8 times.
		int[][] suits = { { 2 }, { 0, 2 }, { 0, 1, 2, 3 } };
		for (int n = 0; n < 3; n++) {
			SolitaireSpider game = menu(n);
			assertEquals("game", game.status);
			// Starting a game always ends with ads hidden.
			assertEquals(false, ads.get(ads.size() - 1));
			Array<GameObject> all = new Array<GameObject>(game.masDeck);
			for (int i = 1; i <= 10; i++) {
				Array<GameObject> masCards = column(game, i);
				// 4 columns of 6 and 6 of 5 make 54 cards. With the 50 left in the stock that is
				// 104, and only each column's last card is face up.
				assertEquals(i <= 4 ? 6 : 5, masCards.size);
				for (GameObject obj : masCards) assertEquals(obj != masCards.peek(), obj.close);
				all.addAll(masCards);
			}
			assertEquals(50, game.masDeck.size);
			assertEquals(104, all.size);
			int[] perSuit = new int[4];
			int[] perCard = new int[14];
			for (GameObject obj : all) {
				perSuit[obj.suit]++;
				perCard[obj.card]++;
			}
			for (int suit : suits[n]) assertEquals(104 / suits[n].length, perSuit[suit]);
			for (int card = 1; card <= 13; card++) assertEquals(8, perCard[card]);
			assertEquals(500, game.score);
			assertEquals("00:00:00", game.GameTime);
		}
	}

	@Test
	public void stockDealsOneFaceUpCardToEveryColumn() {
		SolitaireSpider game = menu(2);
		// Each stock click deals one face-up card to all ten columns, so five clicks use the whole
		// stock.
		for (int deal = 1; deal <= 5; deal++) {
			click(game, STOCK_X, STOCK_Y);
			settle(game);
			assertEquals(50 - 10 * deal, game.masDeck.size);
			for (int i = 1; i <= 10; i++) {
				assertEquals((i <= 4 ? 6 : 5) + deal, column(game, i).size);
				assertFalse(column(game, i).peek().close);
			}
		}
	}

	@Test
	public void cardsAndRunsMoveOntoTheNextRankUp() {
		SolitaireSpider game = menu(2);
		clearColumns(game);
		lay(game, 1, 2, 3, true);
		lay(game, 1, 2, 7, false);
		lay(game, 2, 2, 8, false);
		// Dragging the 7 off column 1 leaves the face-down 3 there and costs one point.
		drag(game, 49, 420, 127, 420);
		assertEquals(1, column(game, 1).size);
		assertEquals(7, column(game, 2).peek().card);
		assertEquals(499, game.score);

		run(game, 3, 2, 6, 5);
		// Grabbing the 6 at the head of the 6-5 run carries both cards, and the score falls from
		// 499 to 497.
		drag(game, 205, 468, 127, 432);
		assertEquals(0, column(game, 3).size);
		assertEquals(4, column(game, 2).size);
		assertEquals(5, column(game, 2).peek().card);
		assertEquals(497, game.score);

		GameObject three = lay(game, 4, 2, 3, false);
		// A 3 dropped on the 5 is refused: it springs back to where it was laid, (253, 398), and
		// the score is unchanged.
		drag(game, 283, 420, 127, 348);
		assertEquals(4, column(game, 2).size);
		assertSame(three, column(game, 4).peek());
		assertEquals(253, three.img.getX(), 0);
		assertEquals(398, three.img.getY(), 0);
		assertEquals(497, game.score);
	}

	@Test
	public void touchingAFaceDownLastCardTurnsItOver() {
		// A press and release on a face-down last card only turns it face up; it stays in its
		// column.
		SolitaireSpider game = menu(0);
		clearColumns(game);
		GameObject card = lay(game, 1, 2, 5, true);
		frame(game, true, true, 49, 430);
		frame(game, false, false, 49, 430);
		assertFalse(card.close);
		assertSame(card, column(game, 1).peek());
	}

	@Test
	public void aFullKingToAceRunIsRemoved() {
		SolitaireSpider game = menu(0);
		clearColumns(game);
		GameObject under = lay(game, 1, 0, 5, true);
		run(game, 1, 2, 13, 2);
		lay(game, 2, 2, 1, false);
		// Dropping the Ace completes the King-to-Ace run, and all 13 cards go. Column 1 keeps just
		// the face-down 5, and column 2 is left empty.
		drag(game, 127, 430, 49, 196);
		assertEquals(1, column(game, 1).size);
		assertSame(under, column(game, 1).peek());
		assertEquals(0, column(game, 2).size);
	}

	@Test
	public void clearingTheLastColumnWinsAndCloseSavesTheScore() {
		SolitaireSpider game = menu(2);
		// Winning shows the result dialog and the ad banner together.
		win(game);
		List<String> texts = texts(game);
		assertTrue(texts.containsAll(Arrays.asList("WELL DONE!", "Score: 499", "Time: 00:00:00", "CLOSE")));
		assertEquals(true, ads.get(ads.size() - 1));

		// CLOSE hides the ads, saves the score, and deals a new four-suit game at 500 points.
		click(game, 400, 304);
		assertEquals(false, ads.get(ads.size() - 1));
		Preferences prefs = Gdx.app.getPreferences("solitairespider");
		assertEquals(499, prefs.getInteger("scores1"));
		assertEquals("00:00:00", prefs.getString("time1"));
		assertEquals(0, prefs.getInteger("scores2"));
		assertEquals("game", game.status);
		assertFalse(game.paused);
		assertEquals(500, game.score);
		assertEquals(50, game.masDeck.size);
		assertEquals(4, game.numSuit);
		assertFalse(texts(game).contains("WELL DONE!"));

		// Leaving the win dialog by the menu button or by BACK also saves the score. The three
		// wins fill rows 1 to 3 of the table.
		win(game);
		clickMenuButton(game);
		click(game, 400, 144);
		assertFalse(game.paused);
		assertEquals(499, prefs.getInteger("scores2"));
		win(game);
		game.keyDown(Input.Keys.BACK);
		assertFalse(game.paused);
		assertEquals(499, prefs.getInteger("scores3"));
	}

	// Clears the field but for a King-to-2 run and an Ace, then drops the Ace on the run
	static void win(SolitaireSpider game) {
		clearColumns(game);
		// Emptying the stock as well means nothing is left once the run is removed, which is what
		// counts as a win here.
		game.masDeck.clear();
		run(game, 1, 2, 13, 2);
		lay(game, 2, 2, 1, false);
		drag(game, 127, 430, 49, 214);
	}

	@Test
	public void clockRunsUntilPausedAndSoundSwitches() {
		SolitaireSpider game = menu(0);
		// With a one-second frame delta, three frames make three seconds, and the clock label
		// shows the same value.
		when(Gdx.graphics.getDeltaTime()).thenReturn(1f);
		for (int i = 0; i < 3; i++) frame(game, false, false, 0, 0);
		assertEquals("00:00:03", game.GameTime);
		assertTrue(texts(game).contains("00:00:03"));

		// While paused, the clock stops and a drag that would otherwise succeed moves nothing. One
		// frame after unpausing, the clock moves on again.
		click(game, PAUSE_X, BUTTONS_Y);
		assertTrue(game.paused);
		frame(game, false, false, 0, 0);
		clearColumns(game);
		lay(game, 1, 2, 7, false);
		lay(game, 2, 2, 8, false);
		drag(game, 49, 420, 127, 420);
		assertEquals(1, column(game, 1).size);
		assertEquals(1, column(game, 2).size);
		assertEquals("00:00:03", game.GameTime);

		click(game, PAUSE_X, BUTTONS_Y);
		frame(game, false, false, 0, 0);
		assertEquals("00:00:04", game.GameTime);

		// Each click on the sound button flips soundPlay.
		click(game, SOUND_X, BUTTONS_Y);
		assertFalse(game.soundPlay);
		click(game, SOUND_X, BUTTONS_Y);
		assertTrue(game.soundPlay);
	}

	@Test
	public void menuButtonAndBackKeyReturnToTheMenu() {
		// From a game, the scores screen or the info screen, the menu button returns to the
		// five-button menu and shows the ads. BACK does the same from a game.
		for (int n : new int[] { 1, 3, 4 }) {
			SolitaireSpider game = menu(n);
			clickMenuButton(game);
			assertEquals("menu", game.status);
			assertEquals(true, ads.get(ads.size() - 1));
			assertEquals(5, texts(game).size());
		}
		SolitaireSpider game = menu(0);
		game.keyDown(Input.Keys.BACK);
		assertEquals("menu", game.status);
		assertEquals(true, ads.get(ads.size() - 1));
	}

	@Test
	public void scoresListTheTenBestAndInfoTheHelp() {
		// A fresh table lists ranks 1 to 10, each with score 0 and time 00:00:00.
		List<String> scores = texts(menu(3));
		for (int i = 1; i <= 10; i++) assertTrue(scores.contains(i + "."));
		assertEquals(10, Collections.frequency(scores, "0"));
		assertEquals(10, Collections.frequency(scores, "00:00:00"));

		List<String> info = texts(menu(4));
		assertTrue(info.containsAll(Arrays.asList("Play the Spider Solitaire.", "Move cards to the four right fields.",
				"Place them from an Ace to the King.", "Sam Example (c) 2014", "www.developer.example")));
	}
}
