/*
 * Full-screen canvas that lists other games and, on fire, sends an SMS to shortNumber made of
 * shortCode and the highlighted entry's English name. A Timer repaints every 100 ms and steps xL
 * and yL, which move yellow markers along a gradient frame drawn around the list. The list shows a
 * window of five entries starting at minMenu, and upKey and downKey keep curMenu inside that
 * window. The soft keys cancel the timer and return to gameCanvas.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OtherGame extends Canvas {

    private Timer timer1;
    private TimerTask timerTask;
    public boolean isMenu = true;
    int curMenu = 0;
    /**
     * 0 selects menuEnglish in drawMenu, any other value menuViet.
     */
    int langId = 1;
    /**
     * Index of the first of the five visible entries.
     */
    int minMenu = 0;//dung de dieu khien cho menu
    int xL = 0;
    int yL = 0;
    public String[] menu;
    public String[] menuViet;
    public String[] menuEnglish;
    Font fontMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font fontTextMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    //dung de gui tin
    String shortCode;
    String shortNumber;
    SunnetCanvas gameCanvas;
    LineMidlet midlet;

    public OtherGame(String shortCode, String shortNumber, String[] menuViet, String[] menuEnglish,
            SunnetCanvas gameCanvas, LineMidlet midlet) {
        this.shortCode = shortCode;
        this.shortNumber = shortNumber;
        this.menuViet = menuViet;
        this.menuEnglish = menuEnglish;
        this.gameCanvas = gameCanvas;
        this.midlet = midlet;
        setFullScreenMode(true);
        timer1 = new Timer();
        // Repaints, then steps xL and yL through 0 to 8. When either counter passes 8, both are
        // reset to 0, which keeps the two markers in step.
        timerTask = new TimerTask() {

            public void run() {
                repaint();
                if (isMenu) {
                    if (xL < 8) {
                        xL++;
                    } else {
                        xL = 0;
                        yL = 0;
                    }
                    if (yL < 8) {
                        yL++;
                    } else {
                        xL = 0;
                        yL = 0;
                    }
                }
            }
        };
        // Starts at once with a 100 ms period and runs until backKey cancels it.
        timer1.schedule(timerTask, 0, 100);
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (isMenu) {
            // Starts the list so that five rows of fontMenu height are centred vertically.
            drawMenu(g, getWidth() / 2, (getHeight() - fontMenu.getHeight() * 5) / 2);
            g.setColor(0xFF0000);
            g.drawString("back", 10, getHeight() - 20, 0);
        } else {
            g.setColor(0xFFFFFF);
            g.drawString("Game here", getWidth() / 29, getHeight() / 2, 0);
        }
    }
    /**
     * drawMenu reassigns these shared statics, so the orientation argument 0 means "not VERTICAL"
     * for the horizontal bars and "VERTICAL" for the side bars.
     */
    public static int VERTICAL = 1;
    public static int HORIZONTAL = 0;

    public void drawMenu(Graphics g, int x, int y) {
        VERTICAL = 1;
        HORIZONTAL = 0;
        // The alpha byte is dropped by midColor; these are red, white and yellow.
        int color1 = makeColorAsInt(0, 255, 0, 0);
        int color2 = makeColorAsInt(0, 255, 255, 255);
        int colorL = makeColorAsInt(0, 255, 255, 0);
        // The frame is drawn only when shortCode does not start with "MM".
        if (!shortCode.startsWith("MM")) {
            // Each edge is two halves, red at the corners fading to white at the centre, set 3.5
            // menu-font heights above and below the screen centre.
            gradientBox(g, color1, color2, getWidth() / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 1, 2, 0);
            gradientBox(g, color2, color1, getWidth() * 4 / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 1, 2, 0);

            gradientBox(g, color1, color2, getWidth() / 8, (getHeight() + 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 1, 2, 0);
            gradientBox(g, color2, color1, getWidth() * 4 / 8, (getHeight() + 7 * fontMenu.getHeight()) / 2, getWidth() * 3 / 8 + 2, 2, 0);

            // An 8-pixel marker moves right along the top edge by width/16 per xL step, and its
            // twin moves left along the bottom. With width 240, the top marker's x goes 30, 45, …
            // 150.
            gradientBox(g, colorL, color2, getWidth() / 8 + xL * getWidth() / 16, (getHeight() - 7 * fontMenu.getHeight()) / 2, 8, 2, 0);
            gradientBox(g, colorL, color2, getWidth() * 7 / 8 - xL * getWidth() / 16 - 8, (getHeight() + 7 * fontMenu.getHeight()) / 2, 8, 2, 0);

            VERTICAL = 0;
            HORIZONTAL = 1;
            gradientBox(g, color1, color2, getWidth() / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            gradientBox(g, color2, color1, getWidth() / 8, getHeight() / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);

            gradientBox(g, color1, color2, getWidth() * 7 / 8, (getHeight() - 7 * fontMenu.getHeight()) / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            gradientBox(g, color2, color1, getWidth() * 7 / 8, getHeight() / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);

            gradientBox(g, color2, color1, getWidth() * 7 / 8, getHeight() / 2, 2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            // With height 320 and a font height of 16, the left marker rises from y 210 (yL 0) to
            // 146 (yL 8), while the right marker descends from 104 to 168.
            gradientBox(g, colorL, color2, getWidth() / 8, (getHeight() - 12 + (7 - yL) * fontMenu.getHeight()) / 2, 2, 6, 0);

            gradientBox(g, colorL, color2, getWidth() * 7 / 8, (getHeight() + (yL - 7) * fontMenu.getHeight()) / 2, 2, 6, 0);
        }

        if (langId == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        g.setFont(fontTextMenu);
        // Draws exactly five entries, so menu needs at least five items and minMenu at most length
        // minus 5. Rows are spaced by fontMenu height times 57/56.
        for (int i = minMenu; i < minMenu + 5; i++) {
            if (curMenu == i) {
                g.setColor(0xFF0000);
            } else {
                g.setColor(0xFFFFFF);
            }
            g.drawString(menu[i], x - (fontTextMenu.stringWidth(menu[i]) >> 1),
                    y + (i - minMenu) * (fontMenu.getHeight() * 57 / 56), 0);
        }
    }

    /**
     * Draws max one-pixel lines whose colour runs from color1 at i=0 (prop=max) to color2 at the
     * last line (prop=0). max must be at least 2, since max-1 is a divisor.
     */
    public static void gradientBox(Graphics g, int color1, int color2, int left, int top, int width, int height, int orientation) {
        int max = (orientation == VERTICAL) ? height : width;
        for (int i = 0; i < max; i++) {
            int color = midColor(color1, color2, (max * (max - 1 - i)) / (max - 1), max);
            g.setColor(color);
            if (orientation == VERTICAL) {
                g.drawLine(left, top + i, left + width - 1, top + i);
            } else {
                g.drawLine(left + i, top, left + i, top + height - 1);
            }
        }
    }

    /**
     * Blends each channel, weighting color1 by prop/max. For red and white with prop 1 and max 2,
     * green is (0*1+255*1)/2=127, giving 0xFF7F7F.
     */
    static int midColor(int color1, int color2, int prop, int max) {
        int red = (((color1 >> 16) & 0xFF) * prop + ((color2 >> 16) & 0xFF) * (max - prop)) / max;
        int green = (((color1 >> 8) & 0xFF) * prop + ((color2 >> 8) & 0xFF) * (max - prop)) / max;
        int blue = (((color1 >> 0) & 0xFF) * prop + ((color2 >> 0) & 0xFF) * (max - prop)) / max;
        int color = (red << 16) | (green << 8) | blue;
        return color;
    }

    private int makeColorAsInt(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    protected void keyPressed(int keyCode) {
        // Codes are first normalised by KeyCodeAdapter. Several codes map to the same action, and
        // unlisted codes do nothing.
        int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        switch (instantkeyCode) {
            case -203:
                fireKey();
                break;
            case -202://menu ben phai
                menuRightKey();
                break;
            case -201:// menu ben trai
                menuLeftKey();
                break;
            case 205:
                fireKey();
                break;
            case 222:
                downKey();
                break;
            case 202:
                upKey();
                break;
            case 208:
                downKey();
                break;
            case 225:
                fireKey();
                break;
            case 221:
                upKey();
                break;
        }
    }

    /**
     * Moving above the window's first row scrolls it up. From entry 0 the cursor wraps to the last
     * entry with the last five shown; for eight entries, curMenu becomes 7 and minMenu becomes 3.
     */
    public void upKey() {
        if (curMenu > 0) {
            if (minMenu == curMenu) {
                minMenu--;
            }
            curMenu--;
        } else {
            curMenu = menu.length - 1;
            minMenu = menu.length - 5;
        }
    }

    /**
     * Mirrors upKey: stepping past the fifth visible row scrolls down, and stepping past the last
     * entry wraps to the top.
     */
    public void downKey() {
        if (curMenu < menu.length - 1) {
            if (curMenu == minMenu + 4) {
                minMenu++;
            }
            curMenu++;
        } else {
            curMenu = 0;
            minMenu = 0;
        }
    }

    public void fireKey() {
        if (isMenu) {
            // The English name is sent whatever langId is shown.
            sendSMS(shortNumber, shortCode + " " + menuEnglish[curMenu]);
        }
    }

    public void menuLeftKey() {
        backKey();
    }

    public void menuRightKey() {
        backKey();
    }

    public void backKey() {
        // A cancelled Timer cannot be rescheduled, so this instance stops animating for good.
        timer1.cancel();
        Display.getDisplay(midlet).setCurrent(gameCanvas);
    }
    private SendMessage sendMessage = new SendMessage();

    public void sendSMS(String shortNumber, String fullContent) {
        sendMessage.sendSms(shortNumber, fullContent);
    }
}
