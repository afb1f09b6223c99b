/*
 * Plays LineMidlet games through Phone, setting up positions and reading results through the
 * game's private fields by reflection. Most tests open a game from menu entry 0, replace the
 * random deal with deal, then steer with cursor and move before checking cells, where 0 is empty,
 * 17 to 23 a big ball and 25 to 31 a small one. move waits until the game's busy fields clear, so
 * later checks see the settled board.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameTest extends Phone {

    LineCanvas game;

    LineCanvas newGame() throws Exception {
        Phone.choose(menu, 0);
        return (LineCanvas) Phone.current();
    }

    /**
     * Field.get hands back the game's own array, so writes through it change the live board.
     */
    int[][] board() throws Exception {
        return (int[][]) Phone.get(game, "ball");
    }

    /** Empties the board and places big balls of colour 17, then counts them as the game does. */
    void deal(int[][] cells) throws Exception {
        int[][] ball = board();
        // Row i / 9 and column i % 9, e.g. i = 40 is (4, 4); this also wipes the small balls of
        // the real deal.
        for (int i = 0; i < 81; i++) {
            ball[i / 9][i % 9] = 0;
        }
        for (int i = 0; i < cells.length; i++) {
            ball[cells[i][0]][cells[i][1]] = 17;
        }
        game.numberBall = cells.length;
    }

    void cursor(int row, int column) throws Exception {
        int x = ((Integer) Phone.get(game, "currentX")).intValue();
        int y = ((Integer) Phone.get(game, "currentY")).intValue();
        // currentX is the row and currentY the column; the cursor moves straight without wrapping,
        // e.g. (4, 4) to (0, 6) is four UPs then two RIGHTs.
        Phone.press(row < x ? Phone.UP : Phone.DOWN, Math.abs(row - x));
        Phone.press(column < y ? Phone.LEFT : Phone.RIGHT, Math.abs(column - y));
    }

    /** Moves the ball at (r1, c1) to (r2, c2) with the keys and waits until the game has settled. */
    void move(int r1, int c1, int r2, int c2) throws Exception {
        cursor(r1, c1);
        Phone.press(Phone.FIRE);
        cursor(r2, c2);
        Phone.press(Phone.FIRE);
        // Fails the test unless drawpath, isCheckAfterMove and add are false and timeWin is 0
        // within Phone.await's 200 polls of 25 ms; a move the game refuses is idle at once.
        assertTrue(Phone.await(new Phone.Condition() {
            public boolean holds() throws Exception {
                return !((Boolean) Phone.get(game, "drawpath")).booleanValue()
                        && !((Boolean) Phone.get(game, "isCheckAfterMove")).booleanValue()
                        && !((Boolean) Phone.get(game, "add")).booleanValue()
                        && ((Integer) Phone.get(game, "timeWin")).intValue() == 0;
            }
        }));
    }

    int count(int from, int to) throws Exception {
        int n = 0;
        int[][] ball = board();
        for (int i = 0; i < 81; i++) {
            if (ball[i / 9][i % 9] >= from && ball[i / 9][i % 9] <= to) {
                n++;
            }
        }
        return n;
    }

    int score() throws Exception {
        return ((Integer) Phone.get(game, "score")).intValue();
    }

    @Test
    public void newGameSpendsAPlayAndDealsThreeBigAndThreeSmallBalls() throws Exception {
        best(7, 1);
        game = newGame();
        // With the easy best set to 7, Score starts at 7; starting spends one of the ten plays,
        // kept as a string in record 1 of line92.
        assertEquals("9", menu.vl);
        assertEquals("9", Phone.record("line92", 1));
        assertEquals(3, count(17, 23));
        assertEquals(3, count(25, 31));
        assertEquals(3, game.numberBall);
        assertEquals(7, game.Score);
    }

    @Test
    public void playMovesGrowsClearsUndoesAndGoesBack() throws Exception {
        game = newGame();
        deal(new int[][] { { 0, 0 }, { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 3 } });
        int[][] ball = board();
        ball[8][8] = 26;
        move(0, 0, 0, 4);
        assertTrue(ball[0][0] == 0 || ball[0][0] >= 25);
        assertEquals(17, ball[0][4]);
        // The small 26 at (8, 8) has grown into the big 18, eight lower, so there are six big
        // balls, while three new small ones keep the small count at 3.
        assertEquals(18, ball[8][8]);
        assertEquals(3, count(25, 31));
        assertEquals(6, game.numberBall);

        ball[4][4] = 0; // a new small ball may have come there
        move(0, 4, 4, 4);
        // The drop completes row 4 columns 0 to 4: score 5, those cells empty, only the grown ball
        // left.
        assertEquals(5, score());
        for (int j = 0; j < 5; j++) {
            assertEquals(0, ball[4][j]);
        }
        assertEquals(1, game.numberBall);

        // Left soft undoes the move: score 0, and both the mover and the cleared row come back.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, score());
        assertEquals(17, ball[0][4]);
        assertEquals(17, ball[4][0]);
        assertEquals(6, game.numberBall);

        assertTrue(Phone.await(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) Phone.get(game, "s")).intValue() > 0;
            }
        }));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(menu, Phone.current());
    }

    @Test
    public void digitKeysMoveTheCursorDiagonallyAndWrap() throws Exception {
        game = newGame();
        // 49 to 57 are keys 1 to 9. From (0, 0), key 1 steps up and left and both coordinates wrap
        // to 8.
        Phone.press(49);
        assertEquals(8, Phone.get(game, "currentX"));
        assertEquals(8, Phone.get(game, "currentY"));
        // Key 9 steps down and right back to (0, 0); key 3 then steps up and right, giving row 8,
        // column 1.
        Phone.press(57);
        Phone.press(51);
        assertEquals(8, Phone.get(game, "currentX"));
        assertEquals(1, Phone.get(game, "currentY"));
        Phone.press(55);
        assertEquals(0, Phone.get(game, "currentX"));
        assertEquals(0, Phone.get(game, "currentY"));
    }

    @Test
    public void pathSearchGoesThroughSmallBallsButNotBigOnes() throws Exception {
        game = newGame();
        // (0, 0) is walled in by (0, 1), (1, 0) and the board edges, so the move to (5, 5) finds
        // no path and nothing changes.
        deal(new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 8, 8 } });
        int[][] ball = board();
        move(0, 0, 5, 5);
        assertEquals(17, ball[0][0]);
        assertEquals(0, ball[5][5]);

        // The path to (6, 8) must cross the small ball at (7, 8), which stays and then grows into
        // 19.
        ball[7][8] = 27;
        ball[8][7] = 27;
        move(8, 8, 6, 8);
        assertTrue(ball[8][8] == 0 || ball[8][8] >= 25);
        assertEquals(17, ball[6][8]);
        assertEquals(19, ball[7][8]);
    }

    @Test
    public void fiveInARowClearsInEachDirectionAndLongerLinesScoreMore() throws Exception {
        game = newGame();
        // Row 4, column 4, the diagonal and the anti-diagonal, each completed at (4, 4) by the
        // ball moved from (8, 8).
        int[][][] lines = { { { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 3 } }, { { 0, 4 }, { 1, 4 }, { 2, 4 }, { 3, 4 } },
                { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 } }, { { 0, 8 }, { 1, 7 }, { 2, 6 }, { 3, 5 } } };
        for (int d = 0; d < lines.length; d++) {
            int before = score();
            int[][] cells = new int[5][];
            System.arraycopy(lines[d], 0, cells, 0, 4);
            cells[4] = new int[] { 8, 8 };
            deal(cells);
            move(8, 8, 4, 4);
            assertEquals("direction " + d, before + 5, score());
            assertEquals(0, count(17, 23));
            assertEquals(0, game.numberBall);
        }

        int before = score();
        deal(new int[][] { { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 4 }, { 4, 5 }, { 8, 8 } });
        move(8, 8, 4, 3);
        assertEquals(before + 12, score());

        before = score();
        // Dropping at (4, 4) completes row 4 and column 4 at once, nine balls with (4, 4) shared.
        // The gains 5, 12 and 45 for 5, 6 and 9 cleared balls each equal n × (n − 4).
        deal(new int[][] { { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 3 }, { 0, 4 }, { 1, 4 }, { 2, 4 }, { 3, 4 }, { 5, 4 } });
        move(5, 4, 4, 4);
        assertEquals(before + 45, score());
        assertEquals(0, game.numberBall);
    }

    @Test
    public void fullBoardStoresTheRecordUnderItsLevelEachTime() throws Exception {
        // Entry 10 sets the level; DOWN then FIRE picks the one the game reports as 6, whose best
        // is record 2 of line9.
        Phone.choose(menu, 10);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        game = newGame();
        assertEquals(6, game.level);
        int[] scores = { 30, 40, 10 };
        for (int round = 0; round < scores.length; round++) {
            Phone.midlet.display.setCurrent(game);
            Phone.sync();
            Phone.set(game, "score", new Integer(scores[round]));
            // A count of 81, the full 9x9 board, ends the game.
            game.numberBall = 81;
            assertTrue(Phone.await(new Phone.Condition() {
                public boolean holds() throws Exception {
                    return Phone.current() instanceof GameOver;
                }
            }));
            GameOver over = (GameOver) Phone.current();
            assertEquals(scores[round], over.score);
            // ok holds for 30 over 0 and 40 over 30 but not for 10, so record 2 keeps 40.
            assertEquals(round < 2, over.ok);
            assertEquals(6, game.level);
            assertEquals(round == 0 ? "30" : "40", Phone.record("line9", 2));
        }
        assertEquals("0", Phone.record("line9", 1));
        assertEquals("0", Phone.record("line9", 3));
        assertEquals(40, menu.NormalScore);
    }

    @Test
    public void exitSavesAndContinueInALaterStartRestoresTheGame() throws Exception {
        game = newGame();
        deal(new int[][] { { 2, 3 }, { 5, 6 } });
        Phone.set(game, "score", new Integer(12));
        Phone.set(game, "m", new Integer(3));
        game.Score = 20;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.choose(menu, 13);
        assertTrue(Phone.await(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.ended();
            }
        }));

        // The new midlet keeps the in-memory record stores but has its own menu, so menu is
        // replaced.
        menu = Phone.restart();
        // The first game spent one play, leaving 9; continue on entry 1 spends another.
        assertEquals("9", menu.vl);
        Phone.choose(menu, 1);
        game = (LineCanvas) Phone.current();
        assertEquals("8", menu.vl);
        assertEquals(17, board()[2][3]);
        assertEquals(17, board()[5][6]);
        assertEquals(2, game.numberBall);
        assertEquals(12, score());
        assertEquals(3, ((Integer) Phone.get(game, "m")).intValue());
        assertEquals(5, game.level);
        // Score 20 comes back from the saved game, since no easy best was stored.
        assertEquals(20, game.Score);
    }

    @Test
    public void hardLevelDealsSevenColoursAndUsesItsBest() throws Exception {
        best(99, 3);
        Phone.choose(menu, 10);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(10, menu.curMenu);
        // From entry 10, choose presses DOWN (1 - 10 + 14) % 14 = 5 times, through 13 to 1; with
        // no saved game, continue stays on the menu and spends no play.
        Phone.choose(menu, 1);
        assertSame(menu, Phone.current());
        assertEquals("10", menu.vl);
        game = newGame();
        assertEquals(7, game.level);
        assertEquals(99, game.Score);
    }

    @Test
    public void helpSelectAndDropClearsTheRow() throws Exception {
        Phone.choose(menu, 11);
        Help help = (Help) Phone.current();
        // A third of the spare full-screen height of the 176x220 device: (220 - 9 * 18) / 3.
        assertEquals(new Integer(19), Phone.get(help, "bny"));
        int[][] board = (int[][]) Phone.get(help, "board");
        // UP, LEFT and FIRE pick the ball at (2, 3), which is then dropped two rows down and two
        // columns right, at (4, 5).
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        assertTrue(((Boolean) Phone.get(help, "isChosen")).booleanValue());
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        // Row 4 columns 2 to 7 clear as a line of six.
        assertEquals(0, board[2][3]);
        for (int j = 2; j < 8; j++) {
            assertEquals(0, board[4][j]);
        }
        assertTrue(((Integer) Phone.get(help, "exit")).intValue() != 0);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(menu, Phone.current());
    }

    @Test
    public void soundOnPlaysTheMoveMidi() throws Exception {
        Phone.choose(menu, 8);
        game = newGame();
        deal(new int[][] { { 0, 0 } });
        move(0, 0, 0, 1);
        Player player = (Player) Phone.get(game, "player");
        assertNotNull(player);
        assertEquals("audio/midi", player.getContentType());
        // The blank track ends at once, and MicroEmulator closes a player at its end.
        int state = player.getState();
        assertTrue(state == Player.STARTED || state == Player.CLOSED);
    }

    @Test
    public void withNoPlaysLeftNewGameAndContinueDoNothing() throws Exception {
        // With no plays left, neither new game nor continue leaves the menu or changes the count.
        menu.vl = "0";
        Phone.choose(menu, 0);
        assertSame(menu, Phone.current());
        Phone.choose(menu, 1);
        assertSame(menu, Phone.current());
        assertEquals("0", menu.vl);
    }
}
