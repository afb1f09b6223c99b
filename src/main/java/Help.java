/*
 * Runs a scripted one-move demonstration on a 9x9 grid. The constructor picks a cell size and
 * sprite set from the screen width, and reset places the pieces. The user moves a cursor with keys
 * and presses fire twice: once on the highlighted piece, then on the gap it should fill. That
 * second press clears a row, which paint then animates. run calls repaint every 40 ms until stop
 * sets the interrupt flag.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Help extends Canvas implements Runnable {

	private LayerManager layerManager;
	private boolean interrupt = false;
	private LineMidlet midlet;
	private boolean isChosen = false;
	private Sprite sp; 
	private Sprite spr;
	private Sprite spWin;
	private GameDesign gameDesign = new GameDesign();
	/**
	 * Indexed as board[row][column]; only rows 2 to 4 are ever drawn as sprites.
	 */
	private int[][] board = new int[9][9];
	int[] seq;
	/**
	 * currentX is the cursor row and currentY the cursor column, as drawCurrent and fire use them;
	 * both wrap within 0 to 8.
	 */
	private int currentX = 1;
	private int currentY = 1;
	private int size;
	private int bn;
	private int bny;
	/**
	 * Counts repaints from 0 to 19 to pace the pulsing of the chosen piece.
	 */
	private int time = 0;
	/**
	 * 0 means the row has not been cleared yet, 4 down to 1 are animation steps, and -1 means
	 * finished, which makes fire ignore later presses.
	 */
	private int exit = 0;

	public Help(LineMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		layerManager = new LayerManager();
		if (this.getWidth() >= 240) {
			size = 26;
		} else if (this.getWidth() >= 160) {
			size = 18;
		} else {
			size = 14;
		}
			
		// Centres the grid horizontally and puts a third of the spare height above it; at 240x320
		// with size 26, bn = (240-234)/2 = 3 and bny = (320-234)/3 = 28.
		bn = (this.getWidth() - size * 9) / 2;
		bny = (this.getHeight() - size * 9) / 3;
		try {
			if (this.getWidth() >= 240) {
				sp = gameDesign.getBallSprite();
				gameDesign.updateLayerManagerForStart(layerManager);
				spWin = gameDesign.getWinSprite();
			} else if (this.getWidth() >= 160) {
				sp = gameDesign.getBallSprite2();
				gameDesign.updateLayerManagerForStart2(layerManager);
				spWin = gameDesign.getWinSprite2();
			} else {
				sp = gameDesign.getBallSprite3();
				gameDesign.updateLayerManagerForStart3(layerManager);
				spWin = gameDesign.getWinSprite3();
			}

			spr = new Sprite(Image.createImage("/menu2.png"), 40, 20);
			spr.setPosition(this.getWidth() - 45, this.getHeight() - 5);
		} catch (IOException ex) {
		}
	}

	/**
	 * Must be called before the screen is shown, since the board starts all zero; it leaves a gap
	 * at row 4 column 5 and puts the cursor at row 3, column 4.
	 */
	public void reset() {
		 isChosen=false;
		  exit=0;
		 currentX=1;
		 currentY=1;
		 board[4][2]=17;
		 board[4][3]=17;
		 board[4][4]=17;
		 
		 board[4][6]=17;
		 board[4][7]=17;
		 
		 board[4][5]=0;
		 board[2][2]=18;
		 board[2][3]=17;
		 board[2][4]=19;
		 board[2][5]=22;
		 board[2][6]=20;
		 board[2][7]=21;
		 board[2][8]=23;
		 currentX=3;
		 currentY=4;
	}

	
	
	protected void keyPressed(int keyCode) {
		 
		 int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

		 try{
		switch (instantkeyCode) {
		case (-202):
			Runtime.getRuntime().gc();
			midlet.display.setCurrent(midlet.getMenu());
			break;
		case (204):
			currentY--;
			// Every move wraps around the edge, so stepping above row or column 0 lands on 8 and
			// past 8 lands on 0.
			if(currentY<0){
				currentY=8;
			}
			break;

		case (206):
			currentY++;
			if(currentY>8){
				currentY=0;
			}
			break;

		case (202):
			currentX--;
			if(currentX<0){
				currentX=8;
			}
			break;

		case (208):
			currentX++;
			if(currentX>8){
				currentX=0;
			}
			break;

		// Diagonal codes change row and column together, each wrapping on its own.
		case (207):
			currentX++;
			currentY--;
			if(currentX>8){
				currentX=0;
			}
			if(currentY<0){
				currentY=8;
			}
			break;

		case (209):
			currentX++;
			currentY++;
			if(currentX>8){
				currentX=0;
			}
			if(currentY>8){
				currentY=0;
			}
			break;

		case (203):
			currentX--;
			currentY++;
			if(currentX<0){
				currentX=8;
			}
			if(currentY>8){
				currentY=0;
			}
			break;

		case (201):
			currentX--;
			currentY--;
			if(currentX<0){
				currentX=8;
			}
			if(currentY<0){
				currentY=8;
			}
			break;

		case (205):
			fire();
			break;
		case(223):  
			currentY--;
			if(currentY<0){
				currentY=8;
			}
			break;

		case(222): 
			currentX++;
			if(currentX>8){
				currentX=0;
			}
			break;

		case(224): 
			currentY++;
			if(currentY>8){
				currentY=0;
			}
			break;

		case(221): 
			currentX--;
			if(currentX<0){
				currentX=8;
			}
			break;

		case(225): 
			fire();
			break;

		default:

		}
		 }catch ( Exception ex){
		    	
		    }

	}
	
	private void fire() {

		// The first accepted press must be on row 2 column 3; presses anywhere else are ignored
		// until then.
		if (!isChosen) {
			if (currentX == 2 && currentY == 3) {
				isChosen = true;
			}
		} else {
			if (exit == 0) {
				if (currentX == 4 && currentY == 5) {
					// Moving the chosen piece into the gap at row 4 column 5 sets exit to 4 and
					// zeroes row 4 from column 2 through 7, which includes the piece just placed.
					board[4][5]= board[2][3];
					board[2][3]=0;
					//animation
					exit=4;
					for(int i=2;i<8;i++){
						board[4][i]=0;
					}
				}
			}
		}
	}

	public void run() {
		try{
		while (!interrupt) {
			repaint();
			Thread.sleep(40);
		}
		}catch(Exception ex){
		}
	}

	private void drawCurrent(Graphics g) {
		g.setColor(225, 225, 225);
		// The x position comes from the column and y from the row, matching how paint lays out
		// board[i][j].
		g.drawRect(currentY * size +bn, currentX * size +bny, size, size);
	}

	public void stop() {
		interrupt = true;
		Runtime.getRuntime().gc();
	}

	protected void paint(Graphics g) {
		setFullScreenMode(true);
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		layerManager.paint(g, bn, bny);
		spr.paint(g);
		// Each cell's frame sequence is reset to its board value, so a zero entry still paints
		// frame 0.
		for (int i = 2; i < 5; i++) {
			for (int j = 0; j < 9; j++) {
				seq = new int[] { board[i][j], board[i][j] };
				sp.setFrameSequence(seq);
				if (isChosen && exit == 0 && i == 2 && j == 3) {
					// The chosen piece cycles through its own value minus 0, 8, 16 and 8; time/5
					// picks one of these four every five repaints, giving one full cycle per 20
					// repaints.
					seq = new int[] { board[i][j], board[i][j] - 8,
							board[i][j] - 16, board[i][j] - 8 };
					sp.setFrameSequence(seq);
					sp.setFrame(time / 5);
				}
				sp.setVisible(true);
				sp.setPosition(j * size + bn, i * size + bny);
				sp.paint(g);
			}
		}
		time++;
		if (time == 20) {
			time = 0;
		}

		g.setColor(255, 0, 0);
		// Before a piece is chosen, three red lines form an arrow pointing down at the top of row
		// 2 column 3; afterwards the arrow points at row 4 column 5.
		if (!isChosen) {
			g.drawLine(size * 7 / 2 + bn, size + bny, size * 7 / 2 + bn, size
					* 2 + bny);
			g.drawLine(size * 3 + bn, size * 3 / 2 + bny, size * 7 / 2 + bn,
					size * 2 + bny);

			g.drawLine(size * 4 - 1 + bn, size * 3 / 2 + bny, size * 7 / 2 + bn,
					size * 2 + bny);
		} else {
			g.drawLine(size * 11 / 2 + bn, size * 3 + bny, size * 11 / 2 + bn,
					size * 4 + bny);
			g.drawLine(size * 5 + bn, size * 7 / 2 + bny, size * 11 / 2 + bn,
					size * 4 + bny);

			g.drawLine(size * 6 - 1 + bn, size * 7 / 2 + bny, size * 11 / 2 + bn,
					size * 4 + bny);
		}

		// Every white top-left edge is drawn before any black bottom-right edge, so where the two
		// meet the black ends lie on top, giving each cell a raised look.
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				drawCell1(g, i, j);
			}
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				drawCell2(g, i, j);
			}
		}

		if (exit > 0) {
			int[] seq2 = { 0, 1, 2, 3, 4 };
			spWin.setFrameSequence(seq2);
			// exit counts 4, 3, 2, 1 across successive repaints, so frames 0 to 3 are drawn over
			// columns 2 to 7 of row 4.
			spWin.setFrame(4-exit);
			spWin.setVisible(true);
			for (int i = 2; i < 8; i++) {
				spWin.setPosition(i * size + bn, 4 * size + bny);
				spWin.paint(g);
			}
			exit--;
			  // Moving to -1 instead of stopping at 0 keeps fire from treating the finished board
			  // as a fresh one.
			  if(exit==0){
				  exit=-1;
			  }
		}
		drawCurrent(g);
		Runtime.getRuntime().gc();
	}

	private void drawCell1(Graphics g, int i, int j) {

		g.setColor(0xffffff);
		g.drawLine(j * size + bn + 1, i * size + bny + 1, (j + 1) * size + bn,
				i * size + bny + 1);

		g.drawLine(j * size + bn + 1, i * size + bny + 1, j * size + bn + 1,
				(i + 1) * size + bny);
	}

	private void drawCell2(Graphics g, int i, int j) {
		g.setColor(0);
		g.drawLine((j + 1) * size + bn, i * size + bny,
				(j + 1) * size + bn, (i + 1) * size + bny);
		g.drawLine(j * size + bn, (i + 1) * size + bny, (j + 1)
				* size + bn, (i + 1) * size + bny);
	}

}
