package com.pelviza.solitairespider;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One card, column slot or score row. SolitaireSpider reads and writes these fields directly.
 */
public class GameObject {
	
	float x;
	float y;
	float width;
	float height;
	float xStart;
	float yStart;
	float xEnd;
	float yEnd;
	float distX;
	float distY;
	float dist;
	float ratioX;
	float ratioY;
	float size;
	
	int id;
	int suit;
	int card;
	int score;
	int time1;
	int time2;
	
	boolean close;
	boolean move;
	boolean deal;
	boolean remove;
	boolean touch1;
	boolean touch2;
	
	String name;
	String textPlace;
	String textUser;
	String textScores;
	String textTime;
	
	Image img;
	
	// True when the two rectangles (x, y, width, height) overlap
	public boolean hitTestObject(GameObject other){
		return x < other.x + other.width && other.x < x + width && y < other.y + other.height && other.y < y + height;
	}
	
}
