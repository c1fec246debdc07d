package com.pelviza.solitairespider;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Solitaire Spider");
		// 800 x 480 is the reference size the game scales from, so ss is 1.
		config.setWindowedMode(800, 480);
		// The deal animation moves a fixed step each frame.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new SolitaireSpider(new DesktopAds()), config);
	}
}
