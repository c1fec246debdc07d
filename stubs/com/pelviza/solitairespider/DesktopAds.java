package com.pelviza.solitairespider;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the ad banner service, which this desktop build does not have: it only logs each
 * call.
 */
public class DesktopAds implements IActivityRequestHandler {
	@Override
	public void showAds(boolean show) {
		Gdx.app.log("DesktopAds", show ? "ads shown" : "ads hidden");
	}
}
