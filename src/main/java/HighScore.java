/*
 * Shows the stored high scores for easy, normal and hard difficulty on one screen and returns to
 * the menu on a single key. The three score strings are fixed at construction. paint redraws them
 * on every call with a menu sprite in the corner.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class HighScore extends Canvas {

	private LineMidlet midlet;
	String es, ns, hs;
	Sprite spr;

	public HighScore(LineMidlet midlet, String es, String ns, String hs) {
		this.midlet = midlet;
		this.es = es;
		this.ns = ns;
		this.hs = hs;
		this.setFullScreenMode(true);

	}

	public void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		// At 240 pixels wide or more the text uses the medium font, otherwise the small one.
		if (this.getWidth() >= 240) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM));
		} else {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));

		}
		g.setColor(0, 255, 0);
		g.drawString("Easy:  ", 0, this.getHeight() * 1 / 5,
				Graphics.LEFT | Graphics.TOP);
		// With the RIGHT anchor at x equal to the width, each value's right edge lines up with the
		// screen edge, opposite its left-aligned label.
		g.drawString(es, this.getWidth(), this.getHeight() * 1 / 5,
				Graphics.RIGHT | Graphics.TOP);

		g.drawString("Normal:", 0, this.getHeight() * 2 / 5,
				Graphics.LEFT | Graphics.TOP);
		g.drawString(ns, this.getWidth(), this.getHeight() * 2 / 5,
				Graphics.RIGHT | Graphics.TOP);

		g.drawString("Hard:  ", 0, this.getHeight() * 3 / 5,
				Graphics.LEFT | Graphics.TOP);
		g.drawString(hs, this.getWidth(), this.getHeight() * 3 / 5,
				Graphics.RIGHT | Graphics.TOP);
		try {
			// The sprite image is loaded on every paint, and any IOException is swallowed.
			spr = new Sprite(Image.createImage("/menu2.png"), 40, 20);

		} catch (IOException ex) {
		}
		spr.setPosition(this.getWidth() - 45, this.getHeight() - 20);
		spr.paint(g);
		Runtime.getRuntime().gc();

	}

	protected void keyPressed(int keyCode) {
		 int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		switch (instantkeyCode) {
		// The adapted code -202 switches the display back to the midlet's menu; no other key does
		// anything.
		case (-202):
			Runtime.getRuntime().gc();
			midlet.display.setCurrent(midlet.getMenu());

		}
	}

}
