/*
 * Runs a Spider Solitaire game on libGDX; a status string picks which screen InitScreens builds
 * and which routine render runs each frame. Choosing a game sets numSuit, then LoadGameData lays
 * out ten columns, shuffles 104 cards into the stock masDeck and deals 54 to masCards1 to
 * masCards10. Each frame DealCards slides dealt cards into place while CheckControls turns touch
 * down, drag and release into picking up, dragging and dropping a run, after which CheckRemove
 * clears completed runs. Scratch fields such as obj, len and the column ids are shared between
 * methods, so call order matters.
 */
package com.pelviza.solitairespider;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Serves as both the application listener and its own input processor: create registers this
 * object with Gdx input, so the stage receives touches only because touchDown, touchDragged and
 * touchUp pass them on.
 */
public class SolitaireSpider implements ApplicationListener, InputProcessor {
	
	// Screen variables
	TextureRegion rect;
	TextureRegion rect2;
	Image img;
	Image btn;
	Actor actor;
	SpriteBatch batch;
	BitmapFont font;
	BitmapFont fontBig;
	BitmapFont fontSmall;
	Label.LabelStyle style;
	Label.LabelStyle styleBig;
	Label.LabelStyle styleSmall;
	Input input;
	Input.TextInputListener textListener;
	int buttonWidth;
	int buttonHeight;
	boolean buttonOver;
	InputProcessor inputProc;
	
	// Game variables
	FPSLogger fps = new FPSLogger();
	Stage stage;
	Group grpGame;
	Group grpSplash;
	TextureRegion[] aniReg;
	TextureRegion[][] aniRegs;
	Label lbl;
	
	/**
	 * Scale factor W / WC; layout sizes are written for an 800-pixel-wide screen and multiplied by
	 * it, so on a 1600-pixel-wide display ss is 2 and a card is 120 by 156 pixels.
	 */
	float ss;
	float dt;
	float xPos;
	float yPos;
	float rotX;
	float rotY;
	int fw = 4;
	int fh = 4;
	int k;
	int n;
	int id;
	int xStart;
	int yStart;
	int num;
	int count;
	float curFrame;
	float curFrameTime;
	Vector2 posPre = new Vector2();
	
	boolean paused;
	boolean timerLoad;
	boolean showResult;
	int typeResult;
	String message;
	
	// Other game variables
	int W;
	int H;
	int WS = 640;
	int HS = 480;
	int WM = 1280;
	int HM = 800;
	int fillCount;
	int fillCountTotal;
	int enterX;
	int enterY;
	int exitX;
	int exitY;
	int position = 1;
	int countMove;
	int countMoveMax = 20;
	int countAngle;
	int countCollect;
	int countGoals;
	int countItems;
	int countPower;
	int countSlide;
	int shift;
	int scoreLife;
	int scoreLevel;
	int scorePerClick;
	int scorePerItem;
	int numBalls = 7;
	int numAntiXoni;
	int bgNum = 1;
	float distX;
	float distY;
	float dist;
	int maxBonus = 4;
	float shiftX;
	float shiftY;
	boolean drawDebug;
	int shiftCount = 3;
	int colsLevels = 10;
	int rowsLevels = 5;
	int numlines = 0;
	int idBall = 0;
	int idBallNext = 0;
	/**
	 * Reference width for ss; changing it rescales every ss-based size and font scale at once.
	 */
	int WC = 800;
	int HC = 480;
	int score;
	int scoreHigh;
	int  lives = 3;
	int xp;
	int yp;
	int idPic = 0;
	float cardW;
	float cardH;
	int WD;
	int HD;
	int bGameWidth;
	int bGameHeight;
	int cell;
	int shiftTime;
	int xpBall;
	int ypBall;
	int cellBall;
	int numCells;
	/**
	 * numCols, numCards and numSuit fix the deal: ten columns, 104 cards, and a suit count that
	 * the menu sets to 1, 2 or 4 before the game screen is built.
	 */
	int numCols = 10;
	int numCards = 104;
	int numSuit = 4;
	float spaceX;
	float spaceY;
	int cellEnd;
	int cellLeft;
	int cellRight;
	int countCells;
	int countBallsLeft;
	int countBallsNear;
	int cellTop;
	int cellBottom;
	int cellNear;
	int level;
	int countCell;
	boolean RoadFlag;
	boolean DestroyFlag;
	boolean ExitMap;
	int temp;
	int tempMas;
	int levelNumPre;
	int countTextResult;
	int countBallsPerLevel;
	/**
	 * Left edge of the first column, computed in create so the row of columns is centered.
	 */
	int sx = 0;
	int sy = 0;
	int levelSaved;
	int startCell;
	int emptySpaces;
	int emptyCount;
	int rnd;
	Sound SoundMenuEnter;
	Sound SoundMenuSelect;
	Sound SoundShuffle;
	int countBalls;
	Group grpField;
	/**
	 * 1-based column under the pointer at touch down, or -1 from FindCol when the pointer is
	 * between or outside columns; it stays set until the next touch so drag and release reach the
	 * same column.
	 */
	int idCol;
	/**
	 * 1-based drop column found by FindCol2 at release, 0 when none.
	 */
	int idCol2;
	int mode;
	boolean select;
	boolean put;
	int c;
	boolean found;
	int pre;
	boolean mouseDown;
	boolean touched;
	int mouseX;
	int mouseY;
	/**
	 * Screen selector; InitScreens builds the actors for the current value and render runs its
	 * per-frame routine, so a change of value is followed by InitScreens.
	 */
	String status;
	String str;
	GameObject objMouse = new GameObject();
	
	// Prefs variables
	Preferences prefs;
	
	// Data
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();	

	// Images
	Texture imgBGGame;
	Texture imgBGMenu;
	Texture imgBGOptions;
	Texture imgBLevelBG;
	Texture imgButtonBG;
	Texture imgButtonSound;
	Texture imgCardPlace;
	Texture imgTitle;
	Texture imgCardTop;
	
	
	// Sounds
	boolean soundPlay = true;
	boolean musicPlay = true;
	Sound SoundSplash;
	Sound SoundDrop;

	// Strings
	String Lang;
	String StringMenu;
	String StringOptions;
	String StringPlay;
	String StringScore;
	String StringHelp;
	String StringEnterName;
	String StringLevels;
	String StringTime;
	String StringNext;
	String StringLives;
	String StringLevel;
	String StringPlayer;
	String StringScores;
	String StringExit;
	String StringCredits;
	String StringAuthor;
	String StringClose;
	
	// Arrays
	Array<GameObject> masParticles = new Array<GameObject>();
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	int[] mas;
	int[] masLevel;
	Array<Integer> masNum = new Array<Integer>();
	Array<GameObject> masType = new Array<GameObject>();
	/**
	 * Face-down stock; its last element is the top card that PlaceCards and the stock click
	 * listener take first.
	 */
	Array<GameObject> masDeck = new Array<GameObject>();
	/**
	 * Cards turned from the stock by InitDeck's listeners, shown to the right of the stock slot.
	 */
	Array<GameObject> masDeckOpen = new Array<GameObject>();
	/**
	 * The ten tableau columns, top of the pile first. The touch code finds the bottom card by id
	 * == size - 1 and removes moved cards by id, so each method here that appends a card sets its
	 * id to the column length it is appended at.
	 */
	Array<GameObject> masCards1 = new Array<GameObject>();
	Array<GameObject> masCards2 = new Array<GameObject>();
	Array<GameObject> masCards3 = new Array<GameObject>();
	Array<GameObject> masCards4 = new Array<GameObject>();
	Array<GameObject> masCards5 = new Array<GameObject>();
	Array<GameObject> masCards6 = new Array<GameObject>();
	Array<GameObject> masCards7 = new Array<GameObject>();
	Array<GameObject> masCards8 = new Array<GameObject>();
	Array<GameObject> masCards9 = new Array<GameObject>();
	Array<GameObject> masCards10 = new Array<GameObject>();
	/**
	 * Slot positions of the ten columns; FindCol and FindCol2 test their x and CheckField stacks
	 * cards below their y.
	 */
	Array<GameObject> masCols = new Array<GameObject>();
	/**
	 * Four home slots built by InitCardHome; FindColHome searches this list, so while it is empty
	 * idColHome stays 0.
	 */
	Array<GameObject> masHome = new Array<GameObject>();
	Array<GameObject> masHome1 = new Array<GameObject>();
	Array<GameObject> masHome2 = new Array<GameObject>();
	Array<GameObject> masHome3 = new Array<GameObject>();
	Array<GameObject> masHome4 = new Array<GameObject>();
	
	int menuNum;
	int menuNumPre;
	int menuStartX;
	int menuStartY;
	int menuWidth;
	int menuHeight;
	int menuSpace;
	int menuX;
	int menuY;
	int moveDir;
	String GameTime;
	String GameTimeSec;
	
	TextureRegion[][] rects;
	
	/**
	 * Shared scratch references reused by nearly every method; a callee that assigns obj, obj2 or
	 * obj3 replaces what the caller's reference pointed to.
	 */
	GameObject obj = new GameObject();
	GameObject obj2 = new GameObject();
	GameObject obj3 = new GameObject();
	GameObject objCol = new GameObject();
	GameObject objEnd = new GameObject();
	GameObject objField = new GameObject();
	GameObject objItem = new GameObject();
	ParticleEffect parEffect;
	ParticleEffect parEffect2;
	ParticleEmitter parEmitter;
	GameObject objParticle;
	GameObject objMenuItem;
	GameObject objTextScore;
	
	GameObject objTile;
	
	Group grp;
	
	String GameTimeHour;
	String GameTimeMin;
	int countTime;
	Label lblScore;
	Label lblTime;
	
	int levelStartX;
	int levelStartY;
	int levelSpaceX;
	int levelSpaceY;
	int levelX;
	int levelY;
	
	Actor actBGStats;
	int OldTime;
	float frameLoad;
	Label lblFPS;
	int BLevelWidth;
	int BLevelHeight;
	int countPause;
	boolean move;
	/**
	 * 1-based home slot under the pointer at touch down, 0 when none.
	 */
	int idColHome;
	int levelNum;
	/**
	 * Scratch length of the target column, set by the deal listener, CheckField and CheckHome;
	 * each card they create takes it as its id and as its stacking depth.
	 */
	int len;

	String gameFolder = "solitairespider";
	String playerName = "PLAYER1";
	
	/**
	 * Platform callback used to show or hide ads.
	 */
	private IActivityRequestHandler myRequestHandler;

	/**
	 * Gates every showAds call in this class.
	 */
	boolean android = true;
	
	Image btnSound;
	Image btnMusic;
	Image btnMenu;
	Image btnPause;

	boolean start;
	boolean turn = true;
	Actor actDeckPlace;
	int countSec;
	int countMin;
	int countHour;

	int GameTimeCount;

	// Images
	Texture imgSplash;
	Texture imgButtonMusic;
	Texture imgButtonPause;
	Texture imgButtonRestart;
	Texture imgCards;
	
	/**
	 * Only stores the handler; all setup waits for create.
	 */
	public SolitaireSpider(IActivityRequestHandler handler) {
		myRequestHandler = handler;
	}
	
	/**
	 * Sizes everything from the real screen width, loads fonts and textures, then runs Init,
	 * InitAudio, LoadInfo and InitScreens in that order: Init fills the strings the menu captions
	 * use, InitAudio creates the sounds menu clicks play, and LoadInfo reads scores before any
	 * screen shows them.
	 */
	@Override
	public void create() {		
		status = "menu";

		// Define game screen size
		WD = Gdx.graphics.getWidth();
		HD = Gdx.graphics.getHeight();
		
		H = HD;
		W = WD;
		// Example: a 1280-wide screen gives ss = 1.6, so buttons become 204 by 51 pixels after int
		// truncation.
		ss = (float)W / WC;

		bGameWidth = (int) (40 * ss);
		bGameHeight = (int) (40 * ss);
		BLevelWidth = (int) (64 * ss);
		BLevelHeight = (int) (64 * ss);
		buttonWidth = (int) (128 * ss);
		buttonHeight = (int) (32 * ss);
		levelSpaceX = (int) (8 * ss); 
		levelSpaceY = levelSpaceX;
		menuWidth = (int)(192 * ss);
		menuHeight = (int)(48 * ss);
		menuSpace = (int)(0 * ss);

		cardW = 60 * ss;
		cardH = 78 * ss;
		spaceX = 18 * ss;
		spaceY = 18 * ss;
		level = 1; 
		// Centers ten cards and nine gaps: at ss = 1 the row is 10 * 78 - 18 = 762 pixels wide, so
		// on an 800-wide screen sx = 19.
		sx = (int) ((W - ((numCols * (cardW + spaceX)) - spaceX)) / 2);
		sy = (int) (64 * ss);
		
		// Input
		input = Gdx.app.getInput();
		// This object, not the stage, receives raw input; the touch methods near the end pass
		// events on to the stage.
		input.setInputProcessor(this);
		// Lets the BACK key reach keyDown instead of closing the app.
		input.setCatchBackKey(true);
		
		prefs = Gdx.app.getPreferences(gameFolder);	

		prefs.flush();

		font = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
		fontBig = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
		fontSmall = new BitmapFont(Gdx.files.internal("data/font.fnt"),false);
		// All three fonts load the same file and differ only in scale, so their sizes track ss.
		font.getData().setScale(0.3f * ss);
		fontSmall.getData().setScale(0.2f * ss);
		fontBig.getData().setScale(0.45f * ss);
		style = new Label.LabelStyle(font, font.getColor());	
		styleBig = new Label.LabelStyle(fontBig, fontBig.getColor());	
		styleSmall = new Label.LabelStyle(fontSmall, fontSmall.getColor());	
		obj = new GameObject();

		//===== START =====

		stage = new Stage(new StretchViewport(WD, HD));
		grpField = new Group();
		grpGame = new Group();	
		grpSplash = new Group();
		
		// Load images
		imgBGGame = new Texture(Gdx.files.internal("data/images/bgGame.jpg"));
		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
		imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));
		imgButtonBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
		imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
		imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
		imgButtonRestart = new Texture(Gdx.files.internal("data/images/ButtonRestart.png"));
		imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));
		imgCardPlace = new Texture(Gdx.files.internal("data/images/cardPlace.png"));
		imgCards = new Texture(Gdx.files.internal("data/images/cards.png"));
		imgCardTop = new Texture(Gdx.files.internal("data/images/cardTop.png"));

		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
		
		// Create Sprite Batch
		batch = new SpriteBatch();		

		Init();	
		InitAudio();
		LoadInfo();
		InitScreens();		
	}
	
	/**
	 * Frees the fonts, textures and sounds created during create, plus the stage and batch.
	 */
	@Override
	public void dispose() {
		font.dispose();
		fontBig.dispose();
		fontSmall.dispose();
		imgBGGame.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();
		imgBLevelBG.dispose();
		imgButtonBG.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonRestart.dispose();
		imgButtonSound.dispose();
		imgCardPlace.dispose();
		imgCards.dispose();
		imgCardTop.dispose();
		imgSplash.dispose();
		imgTitle.dispose();
		SoundDrop.dispose();
		SoundMenuEnter.dispose();
		SoundMenuSelect.dispose();
		SoundShuffle.dispose();
		SoundSplash.dispose();
		stage.dispose();
		batch.dispose();
	}

	/**
	 * Fills the display strings for the language in Lang and builds the menu captions from them;
	 * Lang is set to "en" just before, so only the English block runs. It appends to masHelp and
	 * masMenu without clearing them, and is called once, from create.
	 */
	public void Init(){

		//===== LANGUAGES =====
		Lang = "en";
		
		if ( Lang.equals("en") ) {
			
			StringAuthor = "Sam Example";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";

			masHelp.add("Play the Spider Solitaire.");
			masHelp.add("Move cards to the four right fields.");
			masHelp.add("Place them from an Ace to the King.");
			
		}
		
	
		if ( Lang.equals("ru") ) {
			
			StringAuthor = "Sam Example";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";

			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");			
			
		}

		// Caption order fixes the button names bMenu0 to bMenu4 that InitMenu's click listener
		// tests, so reordering these lines changes which action each button runs.
		masMenu.add(StringPlay + " 1 Suit");
		masMenu.add(StringPlay + " 2 Suits");
		masMenu.add(StringPlay + " 4 Suits");
		masMenu.add(StringScores);
		masMenu.add("INFO");		

	}

	/**
	 * Rebuilds the whole stage for the current status: it empties the stage and the three groups,
	 * adds the actors for that screen, adds the MENU button on every screen except load and menu,
	 * and re-adds the groups in field, game, splash order so splash actors draw on top.
	 */
	public void InitScreens(){
		
		//===== INIT SCREENS =====
		stage.clear();
		grpGame.clear();
		grpField.clear();
		grpSplash.clear();

		// The load screen starts timerLoad, which CountTimeLoad watches to switch to the menu
		// after five seconds.
		if ( status.equals("load") ){
			InitBG(imgBGOptions);
			lbl = new Label("LOADING ...", new Label.LabelStyle(fontSmall, fontSmall.getColor()));
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY((H / 2) + fontSmall.getCapHeight());
			grpGame.addActor(lbl);
			timerLoad = true;
			
		} else if( status.equals("menu") ){
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();			
			
		} else if( status.equals("levels") ){
			InitBG(imgBGOptions);	
			
		} else if( status.equals("game") ){
			// The game screen fills grpField with the table and cards and grpGame with labels and
			// buttons.
			LoadGameData();

		} else if( status.equals("end") ){
			// The end status saves the score and rebuilds the screen as a new game through
			// EndGame.
			EndGame();

		}else{			
			InitBG(imgBGOptions);
			if( status.equals("scores") ){
				InitTextScores();		
			}
			if( status.equals("info") ){
				InitTextHelp();		
			}
		}	
		
		if ( !status.equals("load") && !status.equals("menu") ){
			InitButtonMenu();
		}
		
		stage.addActor(grpField);
		stage.addActor(grpGame);
		stage.addActor(grpSplash);
	}

	/**
	 * Places the score label near the bottom edge and the clock label 200 scaled pixels to its
	 * right; DrawText refreshes their text each unpaused frame.
	 */
	public void InitText(){
		lblScore = new Label(StringScore + ": ", styleBig);
		lblScore.setX(320 * ss);
		lblScore.setY(8 * ss);
		grpGame.addActor(lblScore);

		lblTime = new Label("00:00:00", styleBig);
		lblTime.setX(lblScore.getX() + 200 * ss);
		lblTime.setY(8 * ss);
		grpGame.addActor(lblTime);
		lblFPS = new Label("", new Label.LabelStyle(font, font.getColor()));
		lblFPS.setX(10 * ss);
		lblFPS.setY(H - 24 * ss);		
	}


	/**
	 * Builds one button image plus caption per masMenu entry, stacked downward and centered as a
	 * block on the screen.
	 */
	public void InitMenu(){
		n = 0;
		k = 0;
		menuStartX = (W - menuWidth) / 2;
		// Centers the stack: with 5 entries, menuHeight 48 and no spacing at ss = 1, the stack is
		// 240 tall and on a 480-high screen starts 120 from the top.
		menuStartY = (H - (((masMenu.size) * (menuHeight + menuSpace)) - menuSpace)) / 2;
		menuX = menuStartX;
		
		for ( int i=0; i < masMenu.size; i++ ){			
			// menuY is measured downward from the top to the button's lower edge, so setY(H -
			// menuY) converts it to y-up: entry 0 gets menuY 168 and y 312 in the example above.
			menuY = menuStartY + (n * (menuHeight + menuSpace)) + menuHeight;

			// The button texture holds two states side by side; the left half is the one shown
			// here.
			rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
			img = new Image(rect);
			// The click listener reads this name back, so it must stay bMenu plus the entry index.
			img.setName("bMenu" + n);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setX(menuX);
			img.setY(H - menuY);
			img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					if (soundPlay) SoundMenuSelect.play();
					if (str.equals("bMenu0")){
						status = "game";
						numSuit = 1;
					}
					if (str.equals("bMenu1")){
						status = "game";
						numSuit = 2;
					}					
					if (str.equals("bMenu2")){
						status = "game";
						numSuit = 4;
					}										
					if (str.equals("bMenu3")){
						status = "scores";
					}
					if (str.equals("bMenu4")){
						status = "info";
					}										
					// Ads are hidden before the chosen screen is built.
					if(android) myRequestHandler.showAds(false);
					InitScreens();

				}
			});
			grpGame.addActor(img);

			lbl = new Label(masMenu.get(i), new Label.LabelStyle(font, font.getColor()));
			lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
			lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
			// Captions ignore touches so a click on the text reaches the button image underneath.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);

			n++;
		}
		
	}

	/**
	 * Records the finished game's score, then sets status to game and rebuilds, which deals a
	 * fresh game through LoadGameData.
	 */
	public void EndGame(){
		SaveScores();
		status = "game";
		InitScreens();
	}


	/**
	 * Adds score labels and switches to the scores screen; InitScreens clears grpGame first and
	 * adds the score rows again itself for that status.
	 */
	public void ShowScore(){		
		InitTextScores();
		status = "scores";	
		InitScreens();
	}	
	
	public void LoadInfo(){
		LoadScores();		
	}
	
	/**
	 * Reads the ten-entry table from keys scores1 to scores10 and time1 to time10; a key never
	 * written reads back as the Preferences defaults, 0 or an empty string.
	 */
	public void LoadScores(){
		masScores.clear();
		for ( int i=0; i < 10; i++ ){
			obj = new GameObject();
			obj.score = prefs.getInteger("scores" + (i + 1));
			obj.textPlace = Integer.toString(i + 1);
			obj.textUser = "Player";
			obj.textScores = Integer.toString(obj.score);
			obj.textTime = prefs.getString("time"+(i + 1));
			if(obj.textTime == "") obj.textTime = "00:00:00";
			masScores.add(obj);			
		}		
	}

	/**
	 * Stores level only when it beats the saved value, then flushes so the write reaches storage.
	 */
	public void SaveInfo(){
		if(level > levelSaved){
			levelSaved = level;
			prefs.putInteger("level", levelSaved);
		}		
		prefs.flush();
	}

	/**
	 * Inserts the current score ahead of the first entry it equals or beats and drops the last
	 * entry, keeping the table at ten in descending order.
	 */
	public void SaveScores(){	
		for ( int i=0; i < masScores.size; i++ ){
			obj = masScores.get(i);
			// A score of 0 or less is not entered. Example: with 900, 700, 500 at the top, a score
			// of 600 stops at index 2 and the table becomes 900, 700, 600, 500; on a tie the new
			// score goes above the old one.
			if( score > 0 && score >= obj.score){
				obj2 = new GameObject();
				obj2.score = score;
				obj2.textPlace = Integer.toString(i + 1);
				obj2.textUser = "Player";
				obj2.textScores = Integer.toString(score);
				obj2.textTime = GameTime;
				masScores.insert(i, obj2);
				// pop removes the former tenth entry, which the insert pushed to index 10.
				masScores.pop();
				break;				
			}
		}
		
		// Rewrites all ten slots, since every entry below the insert point moved down one key.
		for ( int i=0; i < masScores.size; i++ ){
			obj = masScores.get(i);
			prefs.putInteger("scores" + (i + 1), obj.score);
			prefs.putString("time" + (i + 1), obj.textTime);			
		}
		prefs.flush();
	}
	
	/**
	 * Lays out one row per entry with number, name, score and time columns at fixed scaled offsets
	 * from the number column.
	 */
	public void InitTextScores(){
		for ( int i=0; i < masScores.size; i++ ){
			obj = masScores.get(i);
			Label lblNum = new Label(Integer.toString(i + 1) + ".", styleBig);
			lblNum.setX((W - (W * 0.6f)) / 2);
			// Rows start at (H + 9 line heights) / 2 and step down one line each, so ten rows
			// center on the screen: with H = 480 and a 30-pixel line, row 0 sits at 375 and row 9
			// at 105.
			lblNum.setY(((H + (fontBig.getLineHeight() * 9))/2) - (fontBig.getLineHeight() * i));
			lblNum.setTouchable(Touchable.disabled);
			grpGame.addActor(lblNum);
			
			Label lblName = new Label(obj.textUser, styleBig);
			lblName.setX(lblNum.getX() + (60 * ss));
			lblName.setY(((H + (fontBig.getLineHeight() * 9))/2) - (fontBig.getLineHeight() * i));
			lblName.setTouchable(Touchable.disabled);
			grpGame.addActor(lblName);

			Label lblScore = new Label(obj.textScores, styleBig);
			lblScore.setX(lblNum.getX() + (260 * ss));
			lblScore.setY(((H + (fontBig.getLineHeight() * 9))/2) - (fontBig.getLineHeight() * i));
			lblScore.setTouchable(Touchable.disabled);
			grpGame.addActor(lblScore);			

			Label lblTime = new Label(obj.textTime, styleBig);
			lblTime.setX(lblNum.getX() + (380 * ss));
			lblTime.setY(((H + (fontBig.getLineHeight() * 9))/2) - (fontBig.getLineHeight() * i));
			lblTime.setTouchable(Touchable.disabled);
			grpGame.addActor(lblTime);						
			
		}			
	}
	
	/**
	 * Places the MENU button in the bottom-right corner, 8 scaled pixels from the right edge and
	 * raised by a fifth of its height; clicking it returns to the menu.
	 */
	public void InitButtonMenu(){
		
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		img = new Image(rect);
		img.setWidth(buttonWidth);
		img.setHeight(buttonHeight);
		img.setX(W - img.getWidth() - 8 * ss);
		img.setY(img.getHeight() / 5);
		img.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				ExitToMenu();	
			}
		});
		grpGame.addActor(img);
		
		lbl = new Label(StringMenu, new Label.LabelStyle(font, font.getColor()));
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2 + 2);
		lbl.setTouchable(Touchable.disabled);
		grpGame.addActor(lbl);					
	}
	
	
	public void ExitToMenu(){
		// Leaving the win splash saves the score as CLOSE does, and the next game starts unpaused.
		if (grpSplash.hasChildren()) SaveScores();
		paused = false;
		status = "menu";
		InitScreens();			
		// Both the MENU button and the BACK key lead here, and ads come back only after the menu
		// has been rebuilt.
		if(android) myRequestHandler.showAds(true);		
	}

	
	
	/**
	 * Creates the pause toggle, showing the right texture half while running and the left half
	 * while paused; a click flips paused, removes this image and calls the method again, so the
	 * picture follows the state.
	 */
	public void InitButtonPause(){
		rect = new TextureRegion(imgButtonPause, 0, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth() / 2, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		if ( paused == false ){
			btnPause = new Image(rect2);			
		} else {
			btnPause = new Image(rect);
		}
		btnPause.setWidth(bGameWidth);
		btnPause.setHeight(bGameHeight);
		// Sits four button widths plus 4 scaled pixels from the left edge; the sound, music and
		// restart buttons are placed relative to btnPause, so this must run before them.
		btnPause.setX(4 * ss + (btnPause.getWidth() * 4));
		btnPause.setY(4 * ss);
		grpGame.addActor(btnPause);
		btnPause.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName();
				if (soundPlay) SoundMenuSelect.play();
				paused = !paused;
				grpGame.removeActor(btnPause);
				InitButtonPause();				
			}
		});		
	}
	
	
	/**
	 * Positions btnMusic one slot right of the pause button and toggles musicPlay on click, only
	 * while the game is not paused, rebuilding the button after each toggle.
	 */
	public void InitButtonMusic(){
		rect = new TextureRegion(imgButtonMusic, 0, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth() / 2, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		btnMusic.setWidth(bGameWidth);
		btnMusic.setHeight(bGameHeight);
		btnMusic.setX(btnPause.getX() + (btnPause.getWidth() + (4 * ss)));
		btnMusic.setY(btnPause.getY());
		grpGame.addActor(btnMusic);
		
		btnMusic.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();					
				if ( paused == false ){
					musicPlay = !musicPlay;
					grpGame.removeActor(btnMusic);
					InitButtonMusic();
				}
			}
		});
		
	}		
	
	/**
	 * Shows the left texture half while sound is on and the right half while off; the toggle works
	 * only when not paused and rebuilds the button the same way as the pause toggle.
	 */
	public void InitButtonSound(){
		rect = new TextureRegion(imgButtonSound, 0, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth() / 2, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		if ( soundPlay == false ){
			btnSound = new Image(rect2);
		} else {
			btnSound = new Image(rect);
		}
		btnSound.setWidth(bGameWidth);
		btnSound.setHeight(bGameHeight);
		btnSound.setX(btnPause.getX() + (1 * (btnPause.getWidth() + (4 * ss))));
		btnSound.setY(btnPause.getY());
		grpGame.addActor(btnSound);		
		
		btnSound.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();					
				if ( paused == false ){
					soundPlay = !soundPlay;
					grpGame.removeActor(btnSound);
					InitButtonSound();					
				}
			}
		});
		
	}	

	/**
	 * Adds a button two slots right of pause; its click plays the select sound and does nothing
	 * else.
	 */
	public void InitButtonRestart(){
		rect = new TextureRegion(imgButtonRestart, 0, 0, imgButtonRestart.getWidth() / 2, imgButtonRestart.getHeight());
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
		btn.setHeight(bGameHeight);
		btn.setX(btnPause.getX() + (2 * (btnPause.getWidth() + (4 * ss))));
		btn.setY(btnPause.getY());
		
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
			}
		});
		grpGame.addActor(btn);
	}
	
	
	
	/**
	 * Loads two particle effects, each with its image folder, positioned 64 pixels either side of
	 * the screen center.
	 */
	public void InitParticles(){
		parEffect = new ParticleEffect();
		parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));
		parEffect.setPosition(W / 2 + 64, H / 2);

		parEffect2 = new ParticleEffect();
		parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));
		parEffect2.setPosition(W / 2 - 64, H / 2);
	}

	public void InitAudio(){
		SoundDrop = NewSound("data/sounds/drop.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundShuffle = NewSound("data/sounds/shuffle.wav");
		SoundSplash = NewSound("data/sounds/splash.mp3");
	}

	public Music NewMusic(String file){
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}
	
	/**
	 * Both loaders resolve paths as internal files packaged with the app.
	 */
	public Sound NewSound(String file){
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}

	/**
	 * Builds a new game in dependency order: InitCardPlace creates the stock slot whose position
	 * InitCards gives each stock card, InitCols makes the slots PlaceCards deals into, InitCards
	 * fills masDeck before PlaceCards takes 54 cards from it, and InitButtonPause places btnPause
	 * before InitButtonSound reads its position.
	 */
	public void LoadGameData(){
		masTextScore.clear();
		InitBGGame();
		InitCardPlace();
		InitCols();
		InitCards();
		PlaceCards();
		InitText();
		InitButtonPause();
		InitButtonSound();
		StartUp();
		
	}
	
	
	/**
	 * Resets the clock and counters; score starts at 500 and CheckField subtracts one for every
	 * card it places, so moving a three-card run costs three points.
	 */
	public void StartUp(){
		num = 0;
		count = 0;
		countSec = 0;
		countMin = 0;
		countHour = 0;
		countPause = 0;
		countTime = 0;
		score = 500;
		start = false;
		turn = true;
		GameTime = "00:00:00";
	}
	
	/**
	 * Crops equal bands from top and bottom so the region is 768 texture pixels tall, then
	 * stretches it to the screen width at a 1.33 aspect and centers it vertically.
	 */
	public void InitBG(Texture img){
		// Example: a 1024 by 1024 image gives shift 128 and a 1024 by 768 region; on an 800 by 480
		// screen it is drawn about 601.5 tall at y about -60.75, overflowing top and bottom
		// equally.
		int shift = (img.getHeight() - 768) / 2;
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight() - (shift * 2));
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(W / 1.33f);
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY((H - actor.getHeight()) / 2);
		grpGame.addActor(actor);
	}	
	
	/**
	 * Same crop and layout as InitBG for the table image, but added to grpField so it lies beneath
	 * the cards.
	 */
	public void InitBGGame(){
		int shift = (imgBGGame.getHeight() - 768) / 2;
		rect = new TextureRegion(imgBGGame, 0, shift, imgBGGame.getWidth(), imgBGGame.getHeight() - (shift * 2));
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(W / 1.33f);
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY((H - actor.getHeight()) / 2);
		grpField.addActor(actor);
	}
	
	/**
	 * Selects the title row by language, each row 128 texture pixels tall, and stretches it across
	 * the top of the screen.
	 */
	public void InitTitle(){
		int row = 0;
		if(Lang == "en") row = 0;
		if(Lang == "ru") row = 1;
		rect = new TextureRegion(imgTitle, 0, row * 128, 1024, 128);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(128 * ss);
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY(H - actor.getHeight());
		grpGame.addActor(actor);
	}	

	/**
	 * Creates the ten empty column placeholders and records each slot's lower-left corner in
	 * masCols.
	 */
	public void InitCols(){
		masCols.clear();
		for ( int i=0; i < numCols; i++ ){
			obj = new GameObject();
			// Example at ss = 1 on an 800 by 480 screen: column 2 sits at x = 19 + 2 * 78 = 175
			// and y = 480 - 82 = 398.
			obj.x = (sx + (i * (cardW + spaceX)));
			obj.y = H - (cardH + (4 * ss));
			rect = new TextureRegion(imgCardPlace, 0, 0, 128, 168);
			img = new Image(rect);
			img.setWidth(cardW);
			img.setHeight(cardH);
			img.setX(obj.x);
			img.setY(obj.y);
			grpField.addActor(img);
			masCols.add(obj);
		}		
	}	
	
	/**
	 * Builds the 104-card set for the chosen suit count, then draws from it at random to create
	 * the face-down stock in masDeck, after clearing every pile left from the last game.
	 */
	public void InitCards(){
		masType.clear();
		// numSuit suits times 8 / numSuit copies times 13 ranks is 104 in every mode; with two
		// suits the loop gives suits 0 and 2, four copies of each, and with one suit every card is
		// suit 2.
		for ( int y=0; y < numSuit; y++ ){
		for ( int n=0; n < (8 / numSuit); n++ ){
			for ( int x=0; x < 13; x++ ){
				obj = new GameObject();
				if (numSuit == 1) obj.suit = 2; 				
				if (numSuit == 2) obj.suit = y * 2;
				if (numSuit == 4) obj.suit = y;
				obj.card = x + 1;
				masType.add(obj);
			}
		}
		}
		
		masCards1.clear();
		masCards2.clear();
		masCards3.clear();
		masCards4.clear();
		masCards5.clear();
		masCards6.clear();
		masCards7.clear();
		masCards8.clear();
		masCards9.clear();
		masCards10.clear();
		masDeck.clear();
		masDeckOpen.clear();
		masHome1.clear();
		masHome2.clear();
		masHome3.clear();
		masHome4.clear();
		num = 0;
		for ( int i=0; i < numCards; i++ ){
			
			obj = new GameObject();
			obj.id = num;
			obj.name = "cardDeck" + obj.id;
			obj.width = cardW;
			obj.height = cardH;
			obj.close = true;
			obj.x = actDeckPlace.getX();
			obj.y = actDeckPlace.getY();			
			// Picking a random index and removing that entry draws without replacement, so each
			// card of masType ends up in the stock once.
			rnd = (int)(Math.random() * masType.size); 
			obj2 = masType.get(rnd);
			masType.removeIndex(rnd);
			obj.suit = obj2.suit;
			obj.card = obj2.card;
			// Stock cards are created closed, so this shows the card back.
			if (obj.close == true){
				AddRegion(grpField, obj, imgCardTop, 0, 0, 128, 168);				
			}else{
				AddRegion(grpField, obj, imgCards, (obj.card - 1) * 128, (obj.suit) * 168, 128, 168);								
			}
			
			// A click on any stock card deals one card to each of the ten columns, taken from the
			// top of the stock; after the 54 dealt at the start, 50 remain, which is five such
			// deals.
			obj.img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					
					// Deal one card from the deck onto every column
					for ( int i=0; i < numCols; i++ ){
						
						// len is the current column length, used below as the new card's id and
						// stacking depth.
						if(i == 0)	len = masCards1.size;
						if(i == 1)	len = masCards2.size;
						if(i == 2)	len = masCards3.size;
						if(i == 3)	len = masCards4.size;
						if(i == 4)	len = masCards5.size;
						if(i == 5)	len = masCards6.size;
						if(i == 6)	len = masCards7.size;
						if(i == 7)	len = masCards8.size;
						if(i == 8)	len = masCards9.size;
						if(i == 9)	len = masCards10.size;
						
						// The top stock card is read here and removed at the end of the iteration,
						// so each column receives the next one.
						obj = masDeck.get(masDeck.size - 1);
						objCol = masCols.get(i);
						obj2 = new GameObject();
						obj2.width = cardW;
						obj2.height = cardH;
						obj2.suit = obj.suit;
						obj2.card = obj.card;
						obj2.id = len;
						obj2.name = "card" + obj2.id;
						obj2.xEnd = objCol.x;
						obj2.yEnd = objCol.y - (len * spaceY);
						// Motion per frame is 40 * ss pixels split along the two axes: at ss = 1,
						// distances of 300 and 400 give dist 500, ratioX 24 and ratioY 32.
						obj2.distX = Math.abs(obj2.xEnd - obj2.x);
						obj2.distY = Math.abs((obj2.yEnd) - obj2.y);
						obj2.dist = (float) Math.sqrt(Math.pow(obj2.distX, 2) + Math.pow(obj2.distY, 2));
						obj2.ratioX = (40 * ss) * obj2.distX / obj2.dist;
						obj2.ratioY = (40 * ss) * obj2.distY / obj2.dist;
						obj2.deal = true;
						// Cards dealt from the stock arrive face up.
						obj2.close = false;
						
						if (obj2.close == true){
							AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
						}else{
							AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
						}
						
						obj2.img.addListener(new ClickListener() {
							public void clicked(InputEvent e, float x, float y) {
								str = e.getTarget().getName(); 
							}
						});						
						
						if ( i == 0 ) masCards1.add(obj2);
						if ( i == 1 ) masCards2.add(obj2);
						if ( i == 2 ) masCards3.add(obj2);
						if ( i == 3 ) masCards4.add(obj2);
						if ( i == 4 ) masCards5.add(obj2);
						if ( i == 5 ) masCards6.add(obj2);
						if ( i == 6 ) masCards7.add(obj2);
						if ( i == 7 ) masCards8.add(obj2);
						if ( i == 8 ) masCards9.add(obj2);
						if ( i == 9 ) masCards10.add(obj2);

						// The stock card's actor leaves the table because the column gets a new
						// GameObject with its own image.
						grpField.removeActor(obj.img);
						masDeck.removeIndex(masDeck.size - 1);
						
					}
							
					if (soundPlay) SoundShuffle.play();
				}
			});			
			
			masDeck.add(obj);
			num++;
		}		
	}	
	
	/**
	 * Creates the stock slot at the bottom-left corner; clicking the slot rebuilds the stock from
	 * the turned cards through InitDeck.
	 */
	public void InitCardPlace(){
		rect = new TextureRegion(imgCardPlace, 0, 0, 128, 168);
		actDeckPlace = new Image(rect);
		actDeckPlace.setWidth(cardW);
		actDeckPlace.setHeight(cardH);		
		actDeckPlace.setX(4 * ss);
		actDeckPlace.setY(4 * ss);
		actDeckPlace.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName(); 
				InitDeck();
				if (soundPlay) SoundDrop.play();
			}
		});
		
		grpField.addActor(actDeckPlace);
	}
	
	
	/**
	 * Turns the open pile back into a face-down stock: open cards are walked from last to first,
	 * so the first card turned ends up last in masDeck, on top, and the open pile's images and
	 * list are cleared afterwards.
	 */
	public void InitDeck() {
		masDeck.clear();
		n = 0;
		for ( int i=masDeckOpen.size - 1; i >= 0; i-- ){	
			obj2 = masDeckOpen.get(i);
			obj = new GameObject();
			obj.id = n;
			obj.name = "cardDeck" + obj.id;
			obj.width = cardW;
			obj.height = cardH;
			obj.x = actDeckPlace.getX();
			obj.y = actDeckPlace.getY();
			obj.xStart = obj.x;
			obj.yStart = obj.y;			
			obj.suit = obj2.suit;
			obj.card = obj2.card;
			obj.close = true;
			
			if (obj.close == true){
				AddRegion(grpField, obj, imgCardTop, 0, 0, 128, 168);				
			}else{
				AddRegion(grpField, obj, imgCards, (obj.card - 1) * 128, (obj.suit) * 168, 128, 168);								
			}
			
			obj.img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName(); 
					// The id is parsed from the actor name after its eight-character cardDeck
					// prefix, then used as the index into masDeck.
					obj = masDeck.get(GetObjectId(str, 8));
					obj2 = new GameObject();
					obj2.id = masDeckOpen.size;
					obj2.name = "cardDeckOpen" + obj2.id;
					obj2.width = cardW;
					obj2.height = cardH;
	        		// The turned card goes one card width plus 16 scaled pixels right of the stock
	        		// slot.
	        		obj2.x = obj.x + obj2.width + (16 * ss);		        		
					obj2.y = obj.y;
					obj2.xStart = obj2.x;
					obj2.yStart = obj2.y;
					obj2.suit = obj.suit;
					obj2.card = obj.card;
					obj2.close = false;
					
					if (obj2.close == true){
						AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
					}else{
						AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
					}
					
					obj2.img.addListener(new ClickListener() {
						public void clicked(InputEvent e, float x, float y) {
							str = e.getTarget().getName(); 

						}
					});
					
					grpField.removeActor(obj.img);
					masDeckOpen.add(obj2);
					masDeck.removeIndex(obj.id);
					
					if (soundPlay) SoundDrop.play();
				}
			});			
			
			masDeck.add(obj);
			n++;
		}
        
        for ( int i=0; i < masDeckOpen.size; i++ ){		
        	obj = masDeckOpen.get(i);
        	grpField.removeActor(obj.img);
        }
        masDeckOpen.clear();
	}

	/**
	 * Builds four empty home slots aligned to the right edge of the top row and records them in
	 * masHome.
	 */
	public void InitCardHome() {
		masHome.clear();
		rect = new TextureRegion(imgCardPlace, 0, 0, 128, 168);
        for ( int i=0; i < 4; i++ ){			
        	obj = new GameObject();
        	obj.id = i;
        	obj.name = "home" + i;
    		obj.width = cardW;
    		obj.height = cardH;	    		
    		// Example at ss = 1 and W = 800: xPos = 800 - 312 + 18 - 4 = 502, so slots sit at 502,
    		// 580, 658 and 736, the last ending at 796.
    		xPos = (W - ((cardW + spaceX) * 4)) + spaceX - (4 * ss);
    		obj.x = (xPos) + (i * (cardW + spaceX));		
    		obj.y = ((H - cardH) - (4 * ss));
            obj.img = new Image(rect);
            obj.img.setWidth(obj.width);
            obj.img.setHeight(obj.height);
            obj.img.setX(obj.x);
            obj.img.setY(obj.y);
            grpField.addActor(obj.img);              	
        	
        	masHome.add(obj);
        }
	}

	/**
	 * Deals the opening tableau from the top of the stock: six cards to each of the first four
	 * columns and five to each of the other six, 54 in all, with only the last card of each column
	 * face up.
	 */
	public void PlaceCards(){		
		num = 0;
		for ( int x=0; x < numCols; x++ ){
			
			objCol = masCols.get(x);			
			int numRows;
			if (x < 4) numRows = 6; else numRows = 5;
			
			for ( int y=0; y < numRows; y++ ){

				// num counts cards dealt so far, so numCards - num - 1 is the stock's current last
				// index; the matching removeIndex below keeps the two in step.
				obj = masDeck.get(numCards - num - 1);
				obj2 = new GameObject();
	
				obj2.width = cardW;
				obj2.height = cardH;
				obj2.suit = obj.suit;
				obj2.card = obj.card;
				obj2.id = y;
				obj2.name = "card" + obj2.id;
				obj2.xEnd = objCol.x;
				obj2.yEnd = objCol.y - (y * spaceY);
				obj2.distX = Math.abs(obj2.xEnd - obj2.x);
				obj2.distY = Math.abs((obj2.yEnd) - obj2.y);
				obj2.dist = (float) Math.sqrt(Math.pow(obj2.distX, 2) + Math.pow(obj2.distY, 2));
				obj2.ratioX = (40 * ss) * obj2.distX / obj2.dist;
				obj2.ratioY = (40 * ss) * obj2.distY / obj2.dist;
				obj2.deal = true;
				obj2.close = true;
				
				if ( x < 4 ){
					if (y == 5) obj2.close = false;
				}else{
					if (y == 4) obj2.close = false;
				}
				
				// The stock actor is removed because obj2 gets its own image below.
				grpField.removeActor(obj.img);
				
		        if (obj2.close == true){
					AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
		        }else{
					AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
		        }

		        obj2.img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName(); 
					}
				});					        
		        
		        if ( x == 0 ) masCards1.add(obj2);
				if ( x == 1 ) masCards2.add(obj2);
				if ( x == 2 ) masCards3.add(obj2);
				if ( x == 3 ) masCards4.add(obj2);
				if ( x == 4 ) masCards5.add(obj2);
				if ( x == 5 ) masCards6.add(obj2);
				if ( x == 6 ) masCards7.add(obj2);
				if ( x == 7 ) masCards8.add(obj2);		
				if ( x == 8 ) masCards9.add(obj2);
				if ( x == 9 ) masCards10.add(obj2);
				
				masDeck.removeIndex(numCards - num - 1);
				num++;
			}
		}
		if (soundPlay) SoundShuffle.play();
	}
	
	public boolean ImgTouchDown(int x, int y, int pointer){
		return false;
	}	
	
	/**
	 * Swaps the drawable of an existing actor to the card back or face, keeping its listeners and
	 * position, whereas AddRegion creates a new Image.
	 */
	public void SetCard(GameObject obj) {		
        if (obj.close == true){
			rect = new TextureRegion(imgCardTop, 0, 0, 128, 168);				
        }else{
			rect = new TextureRegion(imgCards, (obj.card - 1) * 128, (obj.suit) * 168, 128, 168);								
        }
		obj.img.setDrawable(new TextureRegionDrawable(rect));			
	}
	
	
	// Removes a column's marked cards once twelve descending same-suit pairs are found
	public void CheckRemove(Array<GameObject> masCards){
		// Pairs are scanned from the column's end; count is how many consecutive matching pairs
		// have been found so far.
		count = 0;
		// Example: a 15-card column ending King to Ace of one suit matches 12 pairs down to index
		// 2; the next pair cannot match, since no rank is 14, so the scan stops and the last 13
		// cards go.
		for ( int k=masCards.size - 1; k > 0; k-- ){
			obj = masCards.get(k);
			obj2 = masCards.get(k - 1);
			
			// obj is the card lying on top of obj2. Both must be face up and obj exactly one rank
			// below obj2.
			if ( obj.close == false && obj2.close == false && obj2.card - obj.card == 1 ){				
				if ( obj.suit == obj2.suit ){
					count++;
					obj.remove = true;
					obj2.remove = true;
				}
			}			
			// Only one unbroken run from the column's last card counts.
			if ( count < masCards.size - k ) break;
		}		
		// Both conditions reduce to size >= 13 with 12 pairs, the last 13 cards forming one run.
		if ((masCards.size == 13 && count == 12) || (masCards.size > 13 && count == 12)){
			// Removing from the end toward the start keeps the indexes still to be visited valid,
			// and since the marked cards are the last 13, the remaining cards keep ids equal to
			// their indexes.
			for ( int i=masCards.size - 1; i >= 0; i-- ){
				obj = masCards.get(i);
				if (obj.remove){
					grpField.removeActor(obj.img);
					masCards.removeIndex(i);	
				}
			}			
		}else{
			// Flags are cleared so a partial run marked now is not removed by a later check.
			for ( int i=masCards.size - 1; i >= 0; i-- ){
				obj = masCards.get(i);
				obj.remove = false;	
			}			
		}

	}
	
	// Parses the numeric id that follows the first len characters of an actor name
	public int GetObjectId(String Name, int len){
		// Example: cardDeck12 with len 8 gives 12; a remainder that is not a whole number makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(Name.substring(len, Name.length()));
	}	

	/**
	 * Logs mas as fh rows of fw values, padding one-digit values with a space so the columns line
	 * up.
	 */
	public void ShowField(){
		String fieldString = "";
		for ( int y=0; y < fh; y++ ){
			for ( int x=0; x < fw; x++ ){
				if(mas[fw * y + x] < 10){
					fieldString += " " + mas[fw * y + x] + ", ";
				}else{
					fieldString += mas[fw * y + x] + ", ";
				}
			}
			trace(fieldString);
			fieldString = "";
		}
		trace("");
	}	

	/**
	 * Log helpers with an empty tag.
	 */
	public void trace(int input){
		Gdx.app.log("", Integer.toString(input));
	}

	public void trace(float input){
		Gdx.app.log("", Float.toString(input));
	}	

	public void trace(String input){
		Gdx.app.log("", input);
	}	
	
	/**
	 * Wraps a whole texture in a new Image sized from obj, forcing a square of obj.size when it is
	 * positive, and adds it to grp.
	 */
	public void AddImage(Group grp, GameObject obj, Texture img){
		if (obj.size > 0){
			obj.width = obj.size;
			obj.height = obj.size;
		}
		rect = new TextureRegion(img, 0, 0, img.getWidth(), img.getHeight());
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		grp.addActor(obj.img);		
	}
	
	/**
	 * Replaces obj.img with a new Image of one texture region, placed and sized from obj and named
	 * after obj.name so click listeners can read it back. Card faces are 128 by 168 cells with
	 * rank across and suit down, so rank 12 of suit 3 is read from x = 1408, y = 504.
	 */
	public void AddRegion(Group grp, GameObject obj, Texture img, int x, int y, int w, int h){
		rect = new TextureRegion(img, x, y, w, h);
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		// Centering the origin makes any rotation or scaling pivot on the card's middle.
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}

	/**
	 * Per-frame driver: converts the pointer to y-up coordinates, runs the routine for the current
	 * screen inside the batch, then advances and draws the stage on top of it.
	 */
	@Override
	public void render() {
		dt = Gdx.graphics.getDeltaTime();
		curFrame += dt;
		mouseX = input.getX();
		// Input reports y downward from the top, so it is flipped to match actor coordinates.
		mouseY = H - input.getY();
		batch.begin();
		if( status == "load" ) { 
			CountTimeLoad();
		} else if( status == "menu" ) {
			DrawScreenMenu();
		} else if( status == "levels" ) {
			DrawScreenLevels();
		} else if( status == "game" ) {
			DrawScreenGame();
		} else if( status == "scores" ) {
			DrawScreenScore();
		} else if( status == "options" ) {
			DrawScreenOptions();
		} else if( status == "help" ) {
			DrawScreenHelp();
		} else if( status == "credits" ) {
			DrawScreenCredits();
		}
		batch.end();
		stage.act(dt);
		stage.draw();
	}
	
	public void DrawScreenMenu(){
		
	}

	public void DrawScreenLevels(){
		
	}
	
	/**
	 * Touch handling runs even while paused; the clock, deal animation and label updates only
	 * while not.
	 */
	public void DrawScreenGame(){
		CheckControls();
		if ( paused == false ){
			CountTime();
			DealCards(masCards1);
			DealCards(masCards2);
			DealCards(masCards3);
			DealCards(masCards4);
			DealCards(masCards5);
			DealCards(masCards6);
			DealCards(masCards7);
			DealCards(masCards8);
			DealCards(masCards9);
			DealCards(masCards10);
			DrawText();
		}
	}		

	/**
	 * Steps each card still marked deal by its ratios and snaps it to its target as soon as it
	 * reaches the target's x or y, also making the target its xStart, yStart resting point for
	 * rejected drops.
	 */
	public void DealCards(Array<GameObject> masCards){		
		for ( int i=0; i < masCards.size; i++ ){
			obj = masCards.get(i);
			if ( obj.deal ){
		        // Ratios are absolute values, so cards only move right and up; a card that starts
		        // past its target on either axis snaps to it on the first frame.
		        if ((obj.x < obj.xEnd) && (obj.y < obj.yEnd)) {
		        	obj.x += obj.ratioX;
		        	obj.y += obj.ratioY;
		        	obj.img.setX(obj.x);
					obj.img.setY(obj.y);		        	
		        }else{
		        	obj.deal = false;
		        	obj.x = obj.xEnd;
		        	obj.y = obj.yEnd;
		        	obj.xStart = obj.xEnd;
		        	obj.yStart = obj.yEnd;
		        	obj.img.setX(obj.x);
					obj.img.setY(obj.y);
		        }
			}
		}
	}
	
	/**
	 * Refreshes the score, clock and frame-rate labels from the current values.
	 */
	public void DrawText(){
		lblScore.setText(StringScore + ": " + Integer.toString(score));
		lblTime.setText(GameTime);
		lblFPS.setText(Integer.toString(Gdx.graphics.getFramesPerSecond()));		
	}

	public void DrawScreenScore(){
		
	}
	
	public void DrawScreenOptions(){
		
	}
	
	public void DrawScreenHelp(){
		
	}
	
	public void DrawScreenCredits(){
		
	}

	/**
	 * Centers each help line horizontally, spacing lines by two line heights, then appends the
	 * credits.
	 */
	public void InitTextHelp(){
		for ( int i=0; i < masHelp.size; i++ ){
			yStart = (int)((masHelp.size * fontBig.getLineHeight()) / 2);
			lbl = new Label(masHelp.get(i), styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + (((H - lbl.getHeight()) - (i * fontBig.getLineHeight() * 2)) / 2));
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
		
		InitTextCredits();
	}		
	
	/**
	 * Places two centered credit lines low on the screen, offset from yStart, half the block's
	 * height.
	 */
	public void InitTextCredits(){
		Array<String> masCredits = new Array<String>();
		masCredits.add(StringAuthor + " (c) 2014");
		masCredits.add("www.developer.example");
		for ( int i=0; i < masCredits.size; i++ ){
			yStart = (int)((masCredits.size * font.getLineHeight()) / 2);
			lbl = new Label(masCredits.get(i), styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + (((lbl.getHeight()) - (i * font.getLineHeight() * 2)) / 2));
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}		
	}

	/**
	 * Advances the game clock one second whenever curFrame, accumulated in render, reaches 1, and
	 * rebuilds GameTime as hours, minutes and seconds.
	 */
	public void CountTime(){
		if (curFrame >= 1.0){
			// Resetting to 0 drops any fraction above one second.
			curFrame = 0;
			countSec++;
			countTime++;
			// Carries seconds into minutes and minutes into hours: 3725 seconds show as 01:02:05,
			// and hours above 99 print with more digits.
			if ( countSec == 60 ){
				countSec = 0;
				countMin++;
			}
			if ( countMin == 60 ){
				countMin = 0;
				countHour++;
			}
			
			if ( countSec < 10 ){
				GameTimeSec = "0" + countSec;
			}else{
				GameTimeSec = Integer.toString(countSec);
			}			
			
			if ( countMin < 10 ){
				GameTimeMin = "0" + countMin;
			}else{
				GameTimeMin = Integer.toString(countMin);
			}			
			
			if ( countHour < 10 ){
				GameTimeHour = "0" + countHour;
			}else{
				GameTimeHour = Integer.toString(countHour);
			}				
			
			GameTime = GameTimeHour + ":" + GameTimeMin + ":" + GameTimeSec;			
		}
	}
	
	/**
	 * After five seconds of accumulated frame time on the load screen, switches to the menu once;
	 * clearing timerLoad stops a repeat.
	 */
	public void CountTimeLoad(){
		frameLoad += dt;
		if( timerLoad && frameLoad >= 5){
			frameLoad = 0;
			timerLoad = false;
			status = "menu";
			InitScreens();
		}
	}
	
	
	/**
	 * Turns the pointer into a three-phase drag. On the first touched frame it records the start
	 * and lets the open pile, the column under the pointer and the home slot under it mark cards
	 * to move; while held it drags the marked cards; on the first frame without touch it drops
	 * them.
	 */
	public void CheckControls(){
		if (input.justTouched() == true){
			touched = true;
			posPre.x = mouseX;
			posPre.y = mouseY;
			
			// The open pile is tested on every touch, whatever column is under the pointer.
			CheckTouch(masDeckOpen);		
			
			// The column is chosen by x alone, so a touch anywhere in a column's vertical strip
			// selects it.
			FindCol();
			if ( idCol == 1 ) CheckTouch(masCards1);
			if ( idCol == 2 ) CheckTouch(masCards2);
			if ( idCol == 3 ) CheckTouch(masCards3);
			if ( idCol == 4 ) CheckTouch(masCards4);
			if ( idCol == 5 ) CheckTouch(masCards5);
			if ( idCol == 6 ) CheckTouch(masCards6);
			if ( idCol == 7 ) CheckTouch(masCards7);
			if ( idCol == 8 ) CheckTouch(masCards8);
			if ( idCol == 9 ) CheckTouch(masCards9);
			if ( idCol == 10 ) CheckTouch(masCards10);
			
			// The home piles are checked the same way when the touch is over a home slot.
			FindColHome();
			if ( idColHome == 1 ) CheckTouch(masHome1);
			if ( idColHome == 2 ) CheckTouch(masHome2);
			if ( idColHome == 3 ) CheckTouch(masHome3);
			if ( idColHome == 4 ) CheckTouch(masHome4);
			
		}
		
		// idCol and idColHome keep their touch-down values here, so the drag reaches the same
		// piles even after the pointer leaves them.
		if( input.isTouched() == true ){
			if (paused == false && touched == true ){

				CheckTouchMove(masDeckOpen);
				if ( idColHome == 1 ) CheckTouchMove(masHome1);
				if ( idColHome == 2 ) CheckTouchMove(masHome2);
				if ( idColHome == 3 ) CheckTouchMove(masHome3);
				if ( idColHome == 4 ) CheckTouchMove(masHome4);
				
				if ( idCol == 1 ) CheckTouchMove(masCards1);
				if ( idCol == 2 ) CheckTouchMove(masCards2);
				if ( idCol == 3 ) CheckTouchMove(masCards3);				
				if ( idCol == 4 ) CheckTouchMove(masCards4);
				if ( idCol == 5 ) CheckTouchMove(masCards5);
				if ( idCol == 6 ) CheckTouchMove(masCards6);
				if ( idCol == 7 ) CheckTouchMove(masCards7);				
				if ( idCol == 8 ) CheckTouchMove(masCards8);
				if ( idCol == 9 ) CheckTouchMove(masCards9);
				if ( idCol == 10 ) CheckTouchMove(masCards10);
				
			}			
		}else{
			// touched makes the release branch run once per touch.
			if ( touched ){
				touched = false;
				CheckTouchUp(masDeckOpen);
				if ( idColHome == 1 ) CheckTouchUp(masHome1);
				if ( idColHome == 2 ) CheckTouchUp(masHome2);
				if ( idColHome == 3 ) CheckTouchUp(masHome3);
				if ( idColHome == 4 ) CheckTouchUp(masHome4);
				
				if ( idCol == 1 ) CheckTouchUp(masCards1);
				if ( idCol == 2 ) CheckTouchUp(masCards2);
				if ( idCol == 3 ) CheckTouchUp(masCards3);				
				if ( idCol == 4 ) CheckTouchUp(masCards4);				
				if ( idCol == 5 ) CheckTouchUp(masCards5);
				if ( idCol == 6 ) CheckTouchUp(masCards6);
				if ( idCol == 7 ) CheckTouchUp(masCards7);				
				if ( idCol == 8 ) CheckTouchUp(masCards8);
				if ( idCol == 9 ) CheckTouchUp(masCards9);
				if ( idCol == 10 ) CheckTouchUp(masCards10);
				
				// The game counts as won when all ten columns are empty after a drop; the splash
				// pauses play, so this does not fire again while it is up.
				if (paused == false && masCards1.size == 0 && masCards2.size == 0 && masCards3.size == 0 && masCards4.size == 0 && masCards5.size == 0 &&
						masCards6.size == 0 && masCards7.size == 0 && masCards8.size == 0 && masCards9.size == 0 && masCards10.size == 0){
					ShowSplash("win");
				}
				// The drop sound plays on every release, whether or not a card moved.
				if (soundPlay) SoundDrop.play();
			}			
		}
	}		
	
	/**
	 * Uses strict bounds, so a pointer in the spaceX gap between columns gives -1.
	 */
	public void FindCol(){
		idCol = -1;
		for ( int i = 0; i < masCols.size; i++ ){
			obj = masCols.get(i);
			if (mouseX > obj.x && mouseX < obj.x + cardW){
				idCol = i + 1;
				break;
			}
		}			
	}	
	
	/**
	 * Same test as FindCol for the drop column, but reports 0 when none and uses objCol as its
	 * scratch.
	 */
	public void FindCol2(){
		idCol2 = 0;
		for ( int i = 0; i < masCols.size; i++ ){
			objCol = masCols.get(i);
			if (mouseX > objCol.x && mouseX < objCol.x + cardW){
				idCol2 = i + 1;
				break;
			}
		}			
	}
	
	/**
	 * Same x-only test over the home slots, 0 when none.
	 */
	public void FindColHome(){
		idColHome = 0;
		for ( int i = 0; i < masHome.size; i++ ){
			objCol = masHome.get(i);
			if (mouseX > objCol.x && mouseX < objCol.x + cardW){
				idColHome = i + 1;
				break;
			}
		}			
	}	

	/**
	 * Marks cards to drag in one pile from the touch point. The bottom card can be grabbed
	 * anywhere on its face and is turned face up; a covered card only in the top fifth of its
	 * rectangle, and then only if it heads a descending same-suit run to the pile's end.
	 */
	public void CheckTouch(Array<GameObject> masCards){
		for ( int i=0; i < masCards.size; i++ ){
			obj = masCards.get(i);		
			// id equals index, so this picks the last card in the pile.
			if ( obj.id == masCards.size - 1 ){
				if ((mouseX > obj.x && mouseX < obj.x + obj.width) && (mouseY > obj.y && mouseY < obj.y + obj.height)){
					obj.close = false;
					obj.move = true;	
					// The grab offset keeps the card from jumping to the pointer while it is
					// dragged.
					shiftX = mouseX - obj.x;
					shiftY = mouseY - obj.y;
					
					// Re-adding the actor puts it at the end of grpField so it draws above the
					// other cards.
					grpField.removeActor(obj.img);
					if (obj.close == true){
						AddRegion(grpField, obj, imgCardTop, 0, 0, 128, 168);				
					}else{
						AddRegion(grpField, obj, imgCards, (obj.card - 1) * 128, (obj.suit) * 168, 128, 168);								
					}
					
					obj.img.addListener(new ClickListener() {
						public void clicked(InputEvent e, float x, float y) {
							str = e.getTarget().getName(); 
						}
					});						        					
					
					// Tap bookkeeping: the first tap sets touch1 and time1, the second sets time2
					// and touch2, and the last check then clears both flags in the same call, so
					// the cycle starts over on the third tap.
					if ( obj.touch1 && !obj.touch2){
						obj.time2 = countTime;
						obj.touch2 = true;	
					}
					
					if ( !obj.touch1 ){
						obj.time1 = countTime;
						obj.touch1 = true;
					} 
					
					if ( obj.touch1 && obj.touch2 ){
						obj.touch1 = false;
						obj.touch2 = false;						
					}				
					
				}
			}else{
				// At ss = 1 the strip is 15.6 pixels tall, inside the 18 pixels of spaceY that the
				// next card leaves uncovered.
				if ((mouseX > obj.x && mouseX < obj.x + obj.width) && (mouseY > (obj.y + obj.height - obj.height / 5) && mouseY < obj.y + obj.height)){
					count = 0;
					
					// Counts matching pairs from the grabbed card down; only the upper card of
					// each pair is checked for being face up.
					for ( int k=obj.id; k < masCards.size - 1; k++ ){
						obj2 = masCards.get(k);
						obj3 = masCards.get(k + 1);
						
						if ( obj2.close == false && obj2.card - obj3.card == 1 ){				
							if ( obj2.suit == obj3.suit ){
								count++;
							}
						}
							
					}					
					
			        // Every pair must match: grabbing id 3 in a six-card column needs count 2, for
			        // the pairs 3 and 4, and 4 and 5.
			        if ( count ==  (masCards.size - obj.id) - 1 ){
			        	for ( int k=obj.id; k < masCards.size; k++ ){
			        		obj2 = masCards.get(k);
			        		obj2.move = true;
			        		grpField.removeActor(obj2.img);
							if (obj2.close == true){
								AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
							}else{
								AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
							}

							obj2.img.addListener(new ClickListener() {
								public void clicked(InputEvent e, float x, float y) {
									str = e.getTarget().getName(); 
								}
							});									        		
			        		
			        	}
			        }
					
				// The offset is taken from the grabbed card even when the run did not qualify;
				// nothing moves then because no card is marked.
				shiftX = mouseX - obj.x;
				shiftY = mouseY - obj.y;	        					
				}
			}
		}
		
	}
	
	
	/**
	 * Moves obj from masCardsFrom to the home pile masCards when it is an Ace on an empty pile or
	 * one rank above the pile's end in the same suit, creating a new face-up actor at home slot
	 * idCol; returns whether it moved.
	 */
	public boolean CheckAutoPlace( Array<GameObject> masCardsFrom, Array<GameObject> masCards, int idCol, GameObject obj ){
		put = false;
		
		if ( masCards.size == 0 && obj.card == 1 ){
			put = true;
		}			
	
		if ( masCards.size > 0 ){
			
			objEnd = masCards.get(masCards.size - 1);
			
			if ( obj.card - objEnd.card == 1 ){				
				if ( obj.suit == objEnd.suit ){
					put = true;
				}
			}
		}		
        		
		if( put ){				
			obj2 = new GameObject();				
			obj2.id = masCards.size;
			obj2.name = "cardHome" + obj2.id;
			obj2.width = obj.width;
			obj2.height = obj.height;
			obj2.suit = obj.suit;
			obj2.card = obj.card;
			obj2.close = false;
			obj2.move = false;

			objCol = masHome.get(idCol - 1);
			obj2.xStart = objCol.x;
			obj2.yStart = objCol.y;
			obj2.x = obj2.xStart;
			obj2.y = obj2.yStart;
			
			if (obj2.close == true){
				AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
			}else{
				AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
			}
			
			obj2.img.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName(); 
				}
			});		
						
			grpField.removeActor(obj.img);
			// Removal is by obj.id, relying on the id-equals-index rule of the source pile.
			masCardsFrom.removeIndex(obj.id);
			
			masCards.add(obj2);			
		}		

		return put;
	}
	
	
	/**
	 * Places every card marked move at the pointer minus the grab offset, each following card
	 * spaceY lower, so the run keeps its fan while dragged.
	 */
	public void CheckTouchMove(Array<GameObject> masCards){
		// n is a shared field, so it is reset to count this pile's moving cards from zero.
		n = 0;
		for ( int i=0; i < masCards.size; i++ ){
			obj = masCards.get(i);		
			if ( obj.move ){				
				obj.x = mouseX - shiftX;
				obj.y = (mouseY - shiftY) - (n * spaceY);
				obj.img.setX(obj.x);
				obj.img.setY(obj.y);	
				n++;
			}
		}
	}
	
	
	/**
	 * Drops a dragged run: CheckField either appends a copy of each moving card to the target
	 * column, leaving move set, or snaps it back and clears move. The second pass deletes the
	 * originals still marked, then each column is checked for a finished run.
	 */
	public void CheckTouchUp(Array<GameObject> masCards){
		// Moving cards are tested one at a time in pile order, so once the first lands, the next
		// is compared with that new copy at the column's end.
		for ( int i=0; i < masCards.size; i++ ){
			obj = masCards.get(i);		
			if ( obj.move ){				
				CheckField( masCards, obj );
			}
		}		
		
		// Walking backward keeps earlier indexes valid while removing by id.
		for ( int i=masCards.size - 1; i >= 0; i-- ){
			obj = masCards.get( i );
			if ( obj.move ){
				grpField.removeActor(obj.img);
				masCards.removeIndex(obj.id);
			}
		}
		CheckRemove(masCards1);
		CheckRemove(masCards2);
		CheckRemove(masCards3);
		CheckRemove(masCards4);
		CheckRemove(masCards5);
		CheckRemove(masCards6);
		CheckRemove(masCards7);
		CheckRemove(masCards8);
		CheckRemove(masCards9);
		CheckRemove(masCards10);
	}

	   
	/**
	 * Decides whether one dragged card can land on the column under the pointer, and either places
	 * a face-up copy there or sends the card back.
	 */
	public void CheckField( Array<GameObject> masCards, GameObject obj ){
		// The target is picked by pointer x at release; len and objEnd then describe that column.
		FindCol2();
		if ( idCol2 > 0 ){
		    
			if ( idCol2 == 1 ){
				len = masCards1.size;
				if ( len > 0 ) objEnd = masCards1.get(masCards1.size - 1);
			}

			if ( idCol2 == 2 ){
				len = masCards2.size;
				if ( len > 0 ) objEnd = masCards2.get(masCards2.size - 1);
			}
			
			if ( idCol2 == 3 ){
				len = masCards3.size;
				if ( len > 0 ) objEnd = masCards3.get(masCards3.size - 1);
			}
			
			if ( idCol2 == 4 ){
				len = masCards4.size;
				if ( len > 0 ) objEnd = masCards4.get(masCards4.size - 1);
			}			
			
			if ( idCol2 == 5 ){
				len = masCards5.size;
				if ( len > 0 ) objEnd = masCards5.get(masCards5.size - 1);
			}

			if ( idCol2 == 6 ){
				len = masCards6.size;
				if ( len > 0 ) objEnd = masCards6.get(masCards6.size - 1);
			}
			
			if ( idCol2 == 7 ){
				len = masCards7.size;
				if ( len > 0 ) objEnd = masCards7.get(masCards7.size - 1);
			}
			
			if ( idCol2 == 8 ){
				len = masCards8.size;
				if ( len > 0 ) objEnd = masCards8.get(masCards8.size - 1);
			}
			
			if ( idCol2 == 9 ){
				len = masCards9.size;
				if ( len > 0 ) objEnd = masCards9.get(masCards9.size - 1);
			}
			
			if ( idCol2 == 10 ){
				len = masCards10.size;
				if ( len > 0 ) objEnd = masCards10.get(masCards10.size - 1);
			}	
		    
	        
	        put = false;
	        
			// An empty column takes any rank.
			if ( len == 0 ){
				put = true;
			}
		        
	        // On a non-empty column the card must pass obj.hitTestObject(objEnd), and the end card
	        // must be face up and exactly one rank higher.
	        if ( len > 0 && obj.hitTestObject(objEnd) && objEnd.close == false && objEnd.card - obj.card == 1){
			    if ( obj.suit == objEnd.suit ) put = true;
			    // With the suits InitCards produces, the suit test never blocks a move: one-suit
			    // games use suit 2 only, two-suit games hold suits 0 and 2, which fall in
			    // different groups, and the four-suit rules together cover all sixteen pairs.
			    if ( numSuit == 2 ){
			    	if ( (obj.suit == 0 || obj.suit == 1) && (objEnd.suit == 2 || objEnd.suit == 3) ) put = true;
			    	if ( (obj.suit == 2 || obj.suit == 3) && (objEnd.suit == 0 || objEnd.suit == 1) ) put = true;
			    }
			    if ( numSuit == 4 ){			    	
			    	if ( (obj.suit == 0 || obj.suit == 1) && (objEnd.suit == 2 || objEnd.suit == 3) ) put = true;
			    	if ( (obj.suit == 2 || obj.suit == 3) && (objEnd.suit == 0 || objEnd.suit == 1) ) put = true;
			    	if ( obj.suit == 0 && objEnd.suit == 1 ) put = true;
			    	if ( obj.suit == 1 && objEnd.suit == 0 ) put = true;
			    	if ( obj.suit == 2 && objEnd.suit == 3 ) put = true;
			    	if ( obj.suit == 3 && objEnd.suit == 2 ) put = true;
			    }
	        }
	        		
			if( put ){				
				obj2 = new GameObject();				
				// The copy takes len as id and sits len * spaceY below the slot top, keeping ids
				// equal to indexes.
				obj2.id = len;
				obj2.name = "card" + obj2.id;
				obj2.width = obj.width;
				obj2.height = obj.height;
				obj2.suit = obj.suit;
				obj2.card = obj.card;
				obj2.close = false;
				obj2.move = false;

				objCol = masCols.get(idCol2 - 1);
				obj2.xStart = objCol.x;
				obj2.yStart = objCol.y - (len * spaceY);
				obj2.x = obj2.xStart;
				obj2.y = obj2.yStart;
				
				if (obj2.close == true){
					AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
				}else{
					AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
				}
				
				obj2.img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName(); 
					}
				});				
				
				if ( idCol2 == 1 ) masCards1.add( obj2 );
				if ( idCol2 == 2 ) masCards2.add( obj2 );
				if ( idCol2 == 3 ) masCards3.add( obj2 );
				if ( idCol2 == 4 ) masCards4.add( obj2 );
				if ( idCol2 == 5 ) masCards5.add( obj2 );
				if ( idCol2 == 6 ) masCards6.add( obj2 );
				if ( idCol2 == 7 ) masCards7.add( obj2 );
				if ( idCol2 == 8 ) masCards8.add( obj2 );		
				if ( idCol2 == 9 ) masCards9.add( obj2 );
				if ( idCol2 == 10 ) masCards10.add( obj2 );
				
				score--;
				
			}else{
				// A rejected card returns to its last resting place and loses move, so
				// CheckTouchUp keeps it in its pile.
				obj.move = false;	
				obj.x = obj.xStart;
				obj.y = obj.yStart;
				obj.img.setX(obj.x);
				obj.img.setY(obj.y);
			}
			
		}else{
			obj.move = false;
			obj.x = obj.xStart;
			obj.y = obj.yStart;
			obj.img.setX(obj.x);
			obj.img.setY(obj.y);		
		}
	}	
	
	/**
	 * Same flow as CheckField for the home slots: the slot is chosen by pointer x, an empty pile
	 * takes only an Ace and a non-empty one only the next rank of the same suit; a rejected card
	 * returns to xStart, yStart.
	 */
	public void CheckHome( Array<GameObject> masCards, GameObject obj ){
		FindColHome();
		if ( idColHome > 0 ){
		    
			if ( idColHome == 1 ){
				len = masHome1.size;
				if ( len > 0 ) objEnd = masHome1.get(masHome1.size - 1);
			}

			if ( idColHome == 2 ){
				len = masHome2.size;
				if ( len > 0 ) objEnd = masHome2.get(masHome2.size - 1);
			}
			
			if ( idColHome == 3 ){
				len = masHome3.size;
				if ( len > 0 ) objEnd = masHome3.get(masHome3.size - 1);
			}
			
			if ( idColHome == 4 ){
				len = masHome4.size;
				if ( len > 0 ) objEnd = masHome4.get(masHome4.size - 1);
			}	

	        
	        put = false;
	        
			if ( len == 0 ){
				if (obj.card == 1) put = true;
			}
		        
	        if ( len > 0 ){
			    if ( obj.card - objEnd.card == 1 ){				
			    	if ( obj.suit == objEnd.suit ){
			        	put = true;
			    	}
			    }		        	
	        }
	        		
			if( put ){				
				obj2 = new GameObject();				
				obj2.id = len;
				obj2.name = "cardHome" + obj2.id;
				obj2.width = obj.width;
				obj2.height = obj.height;
				obj2.suit = obj.suit;
				obj2.card = obj.card;
				obj2.move = false;

				objCol = masHome.get(idColHome - 1);
				obj2.xStart = objCol.x;
				obj2.yStart = objCol.y;
				obj2.x = obj2.xStart;
				obj2.y = obj2.yStart;
				
				if (obj2.close == true){
					AddRegion(grpField, obj2, imgCardTop, 0, 0, 128, 168);				
				}else{
					AddRegion(grpField, obj2, imgCards, (obj2.card - 1) * 128, (obj2.suit) * 168, 128, 168);								
				}
				
				obj2.img.addListener(new ClickListener() {
					public void clicked(InputEvent e, float x, float y) {
						str = e.getTarget().getName(); 
					}
				});				
				
				if ( idColHome == 1 ) masHome1.add( obj2 );
				if ( idColHome == 2 ) masHome2.add( obj2 );
				if ( idColHome == 3 ) masHome3.add( obj2 );
				if ( idColHome == 4 ) masHome4.add( obj2 );
				
			}else{
				obj.move = false;	
				obj.x = obj.xStart;
				obj.y = obj.yStart;
				obj.img.setX(obj.x);
				obj.img.setY(obj.y);
			}
			
		}else{
			obj.move = false;
			obj.x = obj.xStart;
			obj.y = obj.yStart;
			obj.img.setX(obj.x);
			obj.img.setY(obj.y);		
		}
	}		
	
	/**
	 * Pauses play and shows the result panel in grpSplash: a scaled splash image, a CLOSE button
	 * and labels for the message, score and time, with the message above the image's middle and
	 * the time below it.
	 */
	public void ShowSplash(String result){
		if (soundPlay) SoundSplash.play();
		paused = true;

		img = new Image(imgSplash);
		img.setWidth(imgSplash.getWidth() * ss);
		img.setHeight(imgSplash.getHeight() * ss);
		img.setX((W - img.getWidth()) / 2);
		img.setY((H - img.getHeight()) / 2);
		grpSplash.addActor(img);
		
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		btn = new Image(rect);
		btn.setWidth(buttonWidth);
		btn.setHeight(buttonHeight);
		btn.setX(img.getX() + (img.getWidth() - btn.getWidth()) / 2);
		btn.setY((H / 2) - btn.getHeight() * 2.5f);
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent e, float x, float y) {
				str = e.getTarget().getName(); 
				if (soundPlay) SoundMenuSelect.play();
				CloseSplash();
			}
		});
		grpSplash.addActor(btn);

		lbl = new Label(StringClose, new Label.LabelStyle(font, font.getColor()));
		lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);		
		
		if (result == "win") str = "WELL DONE!";
		lbl = new Label(str, styleBig);		
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() / 2 + lbl.getHeight() * 1.5f);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);			
		
		lbl = new Label(StringScore + ": " + score, styleBig);		
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() / 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);

		lbl = new Label(StringTime + ": " + GameTime, styleBig);		
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() / 2 - lbl.getHeight());
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		if(android) myRequestHandler.showAds(true);			
	}

	/**
	 * Dismisses the panel and unpauses, then EndGame saves the score and deals a new game.
	 */
	public void CloseSplash(){
		paused = false;
		grpSplash.clear();
		if(android) myRequestHandler.showAds(false);			
		EndGame();
		
	}
	
	/**
	 * Touches go to the stage from here, since this object is the registered input processor;
	 * returning false reports the event as unhandled.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		return false;
	}

	@Override
	public void pause() {
		
	}

	/**
	 * The batch's projection and the stage's viewport follow the new size.
	 */
	@Override
	public void resize(int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);		
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {
		
	}

	/**
	 * BACK, delivered because create catches it, returns to the menu from any other screen and
	 * ends the process from the menu with System.exit.
	 */
	@Override
	public boolean keyDown(int key) {
		if( key == Input.Keys.BACK ) {
			if(!status.equals("menu")){
				ExitToMenu();
			} else {
				System.exit(0);
			}
		}

		return false;
	}

	@Override
	public boolean keyTyped(char arg0) {
		return false;
	}

	@Override
	public boolean keyUp(int arg0) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int arg0, int arg1) {
		return false;
	}

}
