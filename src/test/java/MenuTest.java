/*
 * Checks the main menu's start state, its scrolling, its toggles and its screen changes, each
 * driven by Phone key presses on a fresh midlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends Phone {

    @Test
    public void flashHandsOnToTheMenuWithPlaysAndBestScores() throws Exception {
        assertNotNull(menu);
        assertSame(Phone.midlet.getMenu(), menu);
        // A fresh record store starts with ten plays, kept as a string in record 1 of line92, and
        // both es and hs read "0".
        assertEquals("10", menu.vl);
        assertEquals("10", Phone.record("line92", 1));
        assertEquals("0", Phone.get(menu, "es"));
        assertEquals("0", Phone.get(menu, "hs"));
    }

    @Test
    public void upAndDownWrapThroughFourteenEntriesInAFiveRowWindow() throws Exception {
        // Five DOWNs from entry 0 reach 5 and push the five-row window to start at 1; entry 13
        // shows rows 9 to 13, and DOWN from 13 wraps to the top.
        Phone.press(Phone.DOWN, 5);
        assertEquals(5, menu.curMenu);
        assertEquals(1, menu.minMenu);
        Phone.press(Phone.DOWN, 8);
        assertEquals(13, menu.curMenu);
        assertEquals(9, menu.minMenu);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.curMenu);
        assertEquals(0, menu.minMenu);
        Phone.press(Phone.UP);
        assertEquals(13, menu.curMenu);
        assertEquals(9, menu.minMenu);
    }

    @Test
    public void languageSwitchesMenuAndHeader() throws Exception {
        Phone.choose(menu, 9);
        assertEquals(0, menu.langId);
        assertEquals("NEW GAME", menu.menu[0]);
        // A second FIRE on entry 9 switches to language 1.
        Phone.choose(menu, 9);
        assertEquals(1, menu.langId);
    }

    @Test
    public void soundTogglesItsLabel() throws Exception {
        Phone.choose(menu, 8);
        assertEquals("ÂM THANH: Bật", menu.menu[8]);
        // FIRE on the same entry toggles the sound label back.
        Phone.press(Phone.FIRE);
        assertEquals("ÂM THANH: Tắt", menu.menu[8]);
    }

    @Test
    public void highScoreShowsTheStoredBestsAndGoesBack() throws Exception {
        best(42, 2);
        Phone.choose(menu, 12);
        HighScore high = (HighScore) Phone.current();
        assertEquals("42", high.ns);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(menu, Phone.current());
    }

    @Test
    public void freeGamesEndsTheMidlet() throws Exception {
        Phone.choose(menu, 7);
        assertTrue(Phone.ended());
    }
}
