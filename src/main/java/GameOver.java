/*
 * Draws the game-over screen for a score passed in by the midlet, then gives that score back to it
 * when the user leaves. paint draws red text on black with a sprite in the bottom-right corner.
 * keyPressed then sends the score to LineMidlet.upScore.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameOver extends Canvas {

	private LineMidlet midlet;
	int score;
	boolean ok;
	Sprite spr;
	public GameOver(LineMidlet midlet, int score, boolean ok) {
		this.midlet = midlet;
		this.ok=ok;
		this.score = score;
		this.setFullScreenMode(true);
	}

	protected void keyPressed(int keyCode) {
		 int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		switch (instantkeyCode) {
		
		// Only the adapted code -202 is acted on; any other key is ignored.
		case (-202):
		    Runtime.getRuntime().gc();
			midlet.upScore("", score);
			
			break;
		}
	}

	protected void paint(Graphics g) {
		try {
			
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255,0,0);
			// Screens 240 pixels wide or more get the medium bold font; narrower ones get the
			// small one.
			if (getWidth() >= 240) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
			} else {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));

			}
			g.drawString("Game Over", getWidth() / 3, getHeight() * 2 / 5,
					Graphics.LEFT | Graphics.TOP);
			g.drawString("Your score :" + Integer.toString(score),getWidth() / 3, getHeight() * 3 / 5, Graphics.LEFT | Graphics.TOP);
			// This third line appears only when the constructor received ok as true.
			if(ok)
			g.drawString("The highest score", getWidth() / 3, getHeight() * 4 / 5, Graphics.LEFT | Graphics.TOP);
			
			// The image is loaded again on every repaint, and its 40x20 frame sits 5 pixels in
			// from the right and bottom edges; any failure is swallowed.
			spr = new Sprite(Image.createImage("/menu2.png"), 40, 20);
			spr.setPosition(getWidth() - 45, getHeight() - 25);
			spr.paint(g);
			Runtime.getRuntime().gc();
		} catch (Exception ex) {

		}
	}

}
