import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The sprites and the board background of the game and help boards, in three cell sizes: 26 px
 * (screens 240 px wide or more), 18 px (160 or more) and 14 px. Images are loaded on first use.
 */
public class GameDesign {

    private Image ball, ball2, ball3;
    private Sprite ballSprite, ballSprite2, ballSprite3;
    private Sprite winSprite, winSprite2, winSprite3;
    private TiledLayer board, board2, board3;

    /**
     * Ball frames of 26 px: 0 is the empty cell, 17 to 23 the big balls, 25 to 31 the small ones,
     * and the frames 8 and 16 below a big ball pulse when it is selected.
     */
    public Sprite getBallSprite() throws IOException {
        if (ballSprite == null) {
            ball = Image.createImage("/ball.png");
            ballSprite = new Sprite(ball, 26, 26);
        }
        return ballSprite;
    }

    /**
     * Win frames of 26 px, four for each of the seven colours.
     */
    public Sprite getWinSprite() throws IOException {
        if (winSprite == null) {
            winSprite = new Sprite(Image.createImage("/win.png"), 26, 26);
        }
        return winSprite;
    }

    /**
     * Appends the board's background, 9x9 empty cells of 26 px, to the layer manager.
     */
    public void updateLayerManagerForStart(LayerManager lm) throws IOException {
        getBallSprite();
        if (board == null) {
            board = new TiledLayer(9, 9, ball, 26, 26);
            board.fillCells(0, 0, 9, 9, 1);
        }
        lm.append(board);
    }

    /**
     * Ball frames of 18 px: 0 is the empty cell, 17 to 23 the big balls, 25 to 31 the small ones,
     * and the frames 8 and 16 below a big ball pulse when it is selected.
     */
    public Sprite getBallSprite2() throws IOException {
        if (ballSprite2 == null) {
            ball2 = Image.createImage("/ball2.png");
            ballSprite2 = new Sprite(ball2, 18, 18);
        }
        return ballSprite2;
    }

    /**
     * Win frames of 18 px, four for each of the seven colours.
     */
    public Sprite getWinSprite2() throws IOException {
        if (winSprite2 == null) {
            winSprite2 = new Sprite(Image.createImage("/win2.png"), 18, 18);
        }
        return winSprite2;
    }

    /**
     * Appends the board's background, 9x9 empty cells of 18 px, to the layer manager.
     */
    public void updateLayerManagerForStart2(LayerManager lm) throws IOException {
        getBallSprite2();
        if (board2 == null) {
            board2 = new TiledLayer(9, 9, ball2, 18, 18);
            board2.fillCells(0, 0, 9, 9, 1);
        }
        lm.append(board2);
    }

    /**
     * Ball frames of 14 px: 0 is the empty cell, 17 to 23 the big balls, 25 to 31 the small ones,
     * and the frames 8 and 16 below a big ball pulse when it is selected.
     */
    public Sprite getBallSprite3() throws IOException {
        if (ballSprite3 == null) {
            ball3 = Image.createImage("/ball3.png");
            ballSprite3 = new Sprite(ball3, 14, 14);
        }
        return ballSprite3;
    }

    /**
     * Win frames of 14 px, four for each of the seven colours.
     */
    public Sprite getWinSprite3() throws IOException {
        if (winSprite3 == null) {
            winSprite3 = new Sprite(Image.createImage("/win3.png"), 14, 14);
        }
        return winSprite3;
    }

    /**
     * Appends the board's background, 9x9 empty cells of 14 px, to the layer manager.
     */
    public void updateLayerManagerForStart3(LayerManager lm) throws IOException {
        getBallSprite3();
        if (board3 == null) {
            board3 = new TiledLayer(9, 9, ball3, 14, 14);
            board3.fillCells(0, 0, 9, 9, 1);
        }
        lm.append(board3);
    }
}
