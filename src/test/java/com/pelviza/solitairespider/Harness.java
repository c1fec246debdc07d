package com.pelviza.solitairespider;

import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

/**
 * Starts the game on libGDX's headless backend, with a mocked GL and an 800 x 480 screen, and
 * drives it the way a player does.
 */
class Harness {

	static final List<Boolean> ads = new ArrayList<Boolean>();

	static SolitaireSpider start() {
		if (Gdx.app == null) {
			// Headless preferences live under user.home: keep them in target/.
			System.setProperty("user.home", new File("target").getAbsolutePath());
			new HeadlessApplication(new ApplicationAdapter() {});
		}
		GL20 gl = mock(GL20.class, RETURNS_MOCKS);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		Gdx.app.getPreferences("solitairespider").clear();
		Gdx.app.getPreferences("solitairespider").flush();
		ads.clear();
		SolitaireSpider game = new SolitaireSpider(show -> ads.add(show));
		game.create();
		game.input = mock(Input.class);
		return game;
	}

	// A click at a point of the screen, y counted from the top as the window reports it
	static void click(SolitaireSpider game, int x, int y) {
		game.touchDown(x, y, 0, Input.Buttons.LEFT);
		game.touchUp(x, y, 0, Input.Buttons.LEFT);
	}

	// Menu button n: 0 to 2 play 1, 2 or 4 suits, 3 is SCORES, 4 is INFO; then the deal settles
	static SolitaireSpider menu(int n) {
		SolitaireSpider game = start();
		click(game, 400, 144 + 48 * n);
		settle(game);
		return game;
	}

	// Frames with no touch until dealt cards have flown to their columns
	static void settle(SolitaireSpider game) {
		for (int i = 0; i < 30; i++) frame(game, false, false, 0, 0);
	}

	static void clickMenuButton(SolitaireSpider game) {
		click(game, 728, 457);
	}

	// One frame with the pointer at (x, y) in the game's own bottom-up space
	static void frame(SolitaireSpider game, boolean justTouched, boolean touched, float x, float y) {
		when(game.input.justTouched()).thenReturn(justTouched);
		when(game.input.isTouched()).thenReturn(touched);
		when(game.input.getX()).thenReturn((int) x);
		when(game.input.getY()).thenReturn(480 - (int) y);
		game.render();
	}

	static void drag(SolitaireSpider game, float x1, float y1, float x2, float y2) {
		frame(game, true, true, x1, y1);
		frame(game, false, true, x2, y2);
		frame(game, false, false, x2, y2);
	}

	@SuppressWarnings("unchecked")
	static Array<GameObject> column(SolitaireSpider game, int i) {
		try {
			return (Array<GameObject>) SolitaireSpider.class.getDeclaredField("masCards" + i).get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void clearColumns(SolitaireSpider game) {
		for (int i = 1; i <= 10; i++) column(game, i).clear();
	}

	// Lays a card at the end of column i (1 to 10) where a finished deal puts it
	static GameObject lay(SolitaireSpider game, int i, int suit, int card, boolean close) {
		Array<GameObject> masCards = column(game, i);
		GameObject obj = new GameObject();
		obj.id = masCards.size;
		obj.name = "card" + obj.id;
		obj.suit = suit;
		obj.card = card;
		obj.close = close;
		obj.width = game.cardW;
		obj.height = game.cardH;
		obj.x = obj.xStart = game.masCols.get(i - 1).x;
		obj.y = obj.yStart = game.masCols.get(i - 1).y - obj.id * game.spaceY;
		game.AddRegion(game.grpField, obj, game.imgCards, 0, 0, 128, 168);
		masCards.add(obj);
		return obj;
	}

	static void run(SolitaireSpider game, int i, int suit, int from, int to) {
		for (int card = from; card >= to; card--) lay(game, i, suit, card, false);
	}

	static List<String> texts(SolitaireSpider game) {
		List<String> out = new ArrayList<String>();
		collect(game.stage.getRoot(), out);
		return out;
	}

	private static void collect(Group group, List<String> out) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label) out.add(((Label) actor).getText().toString());
			if (actor instanceof Group) collect((Group) actor, out);
		}
	}
}
