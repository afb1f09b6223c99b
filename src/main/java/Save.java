/*
 * Full-screen canvas, shown while the MIDlet is being destroyed, that paints the text
 * "Saving....." centred on black. The stored midlet is never read.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Save extends Canvas {

    private LineMidlet midlet;

    public Save(LineMidlet midlet) {
        this.midlet = midlet;
    }

    public void paint(Graphics g) {
        setFullScreenMode(true);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("Saving.....", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
    }
}
