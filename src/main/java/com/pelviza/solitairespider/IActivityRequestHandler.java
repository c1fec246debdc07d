package com.pelviza.solitairespider;

/**
 * Shows or hides the ad banner; the platform's start hands one in to SolitaireSpider.
 */
public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
