/*
 * Exercises the SMS features by reading what the Connection class below recorded and by setting
 * whether its sends succeed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.sms.Connection;

public class SmsTest extends Phone {

    @Before
    public void resetSms() {
        // These are static fields that outlast each test, so they are cleared first.
        Connection.delivered = false;
        Connection.sent.removeAllElements();
    }

    /**
     * True once the exact "number payload" string is recorded, within Phone.await's limit.
     */
    boolean sent(final String message) throws Exception {
        return Phone.await(new Phone.Condition() {
            public boolean holds() {
                return Connection.sent.contains(message);
            }
        });
    }

    @Test
    public void buyingAddsPlaysOnlyWhenTheSmsIsDelivered() throws Exception {
        Phone.choose(menu, 2);
        // Entry 2 sends QQLINE to 6711; with delivered false the send throws, so after a pause the
        // play count is still 10.
        assertTrue(sent("6711 QQLINE"));
        Thread.sleep(200);
        assertEquals("10", menu.vl);

        Connection.delivered = true;
        // FIRE again sends once more; this time the send succeeds and the count rises by 150 to
        // 160.
        Phone.press(Phone.FIRE);
        assertTrue(Phone.await(new Phone.Condition() {
            public boolean holds() {
                return "160".equals(menu.vl);
            }
        }));
    }

    @Test
    public void catalogueScrollsWrapsAndSendsTheEnglishName() throws Exception {
        Phone.choose(menu, 3);
        OtherGame list = (OtherGame) Phone.current();
        // UP from the first entry wraps to the last, the window showing the last five; two DOWNs
        // wrap on to entry 1.
        Phone.press(Phone.UP);
        assertEquals(menu.listGameEnglish.length - 1, list.curMenu);
        assertEquals(menu.listGameEnglish.length - 5, list.minMenu);
        Phone.press(Phone.DOWN, 2);
        assertEquals(1, list.curMenu);
        // FIRE sends JA and entry 1's English name to 6711.
        Phone.press(Phone.FIRE);
        assertTrue(sent("6711 JA Pikachu"));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(menu, Phone.current());
    }

    @Test
    public void recordFormSendsTheNameWithSpacesAndPlusReplaced() throws Exception {
        Phone.choose(menu, 0);
        LineCanvas game = (LineCanvas) Phone.current();
        Phone.set(game, "score", new Integer(120));
        game.numberBall = 81;
        assertTrue(Phone.await(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof GameOver;
            }
        }));
        GameOver over = (GameOver) Phone.current();
        // Right soft on the game over screen opens the record form; cancel returns to the menu
        // without sending.
        Phone.press(Phone.RIGHT_SOFT);
        Form form = (Form) Phone.current();
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) Phone.get(Phone.midlet, "cancel"), form);
        Phone.sync();
        assertSame(menu, Phone.current());

        Phone.midlet.display.setCurrent(over);
        Phone.sync();
        Phone.press(Phone.RIGHT_SOFT);
        form = (Form) Phone.current();
        ((TextField) Phone.get(Phone.midlet, "textfield")).setString("Nam An");
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) Phone.get(Phone.midlet, "submit"), form);
        // The typed space is sent as an underscore, and the name, 9 and the score 120 are each
        // followed by a plus; the single recorded message shows cancel sent nothing.
        assertTrue(sent("6511 HCJ Nam_An+9+120+"));
        Phone.sync();
        assertSame(menu, Phone.current());
        assertEquals(1, Connection.sent.size());
    }
}
