import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen flash screen shown at start. No logo art ships, so it is a plain black screen. After
 * a short delay it hands on to the main menu, the one SunnetCanvas it creates.
 */
public class SunnetFlash extends Canvas {

	private LineMidlet midlet;
	private SunnetCanvas menu;
	private Timer timer;

	public SunnetFlash(LineMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		menu = new SunnetCanvas();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				SunnetFlash.this.midlet.disPlayMenu();
			}
		}, 2000);
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	public SunnetCanvas getMenu() {
		return menu;
	}

	/**
	 * Gives the menu its midlet, loads the best scores and makes the menu current.
	 */
	public void getPlayMenu() {
		menu.setMidlet(midlet);
		menu.updateScore();
		midlet.display.setCurrent(menu);
	}

	/**
	 * Stops the flash timer and destroys the menu, which stops the game and help threads and saves
	 * the game.
	 */
	public void destroy() {
		timer.cancel();
		menu.destroy();
	}
}
