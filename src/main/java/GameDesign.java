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

    private static final int[] SIZES = { 26, 18, 14 };
    private static final String[] SUFFIXES = { "", "2", "3" };

    private Image[] balls = new Image[3];
    private Sprite[] ballSprites = new Sprite[3];
    private Sprite[] winSprites = new Sprite[3];
    private TiledLayer[] boards = new TiledLayer[3];

    public Sprite getBallSprite() throws IOException {
        return ballSprite(0);
    }

    public Sprite getWinSprite() throws IOException {
        return winSprite(0);
    }

    public void updateLayerManagerForStart(LayerManager lm) throws IOException {
        updateLayerManager(lm, 0);
    }

    public Sprite getBallSprite2() throws IOException {
        return ballSprite(1);
    }

    public Sprite getWinSprite2() throws IOException {
        return winSprite(1);
    }

    public void updateLayerManagerForStart2(LayerManager lm) throws IOException {
        updateLayerManager(lm, 1);
    }

    public Sprite getBallSprite3() throws IOException {
        return ballSprite(2);
    }

    public Sprite getWinSprite3() throws IOException {
        return winSprite(2);
    }

    public void updateLayerManagerForStart3(LayerManager lm) throws IOException {
        updateLayerManager(lm, 2);
    }

    /**
     * Ball frames: 0 is the empty cell, 17 to 23 the big balls, 25 to 31 the small ones, and the
     * frames 8 and 16 below a big ball pulse when it is selected.
     */
    private Sprite ballSprite(int set) throws IOException {
        if (ballSprites[set] == null) {
            balls[set] = Image.createImage("/ball" + SUFFIXES[set] + ".png");
            ballSprites[set] = new Sprite(balls[set], SIZES[set], SIZES[set]);
        }
        return ballSprites[set];
    }

    /**
     * Win frames, four for each of the seven colours.
     */
    private Sprite winSprite(int set) throws IOException {
        if (winSprites[set] == null) {
            winSprites[set] = new Sprite(Image.createImage("/win" + SUFFIXES[set] + ".png"), SIZES[set], SIZES[set]);
        }
        return winSprites[set];
    }

    /**
     * Appends the board's background, 9x9 empty cells, to the layer manager.
     */
    private void updateLayerManager(LayerManager lm, int set) throws IOException {
        ballSprite(set);
        if (boards[set] == null) {
            boards[set] = new TiledLayer(9, 9, balls[set], SIZES[set], SIZES[set]);
            boards[set].fillCells(0, 0, 9, 9, 1);
        }
        lm.append(boards[set]);
    }
}
