/*
 * Runs a nine-by-nine ball game on a MIDP canvas. The player selects a big ball with the cursor
 * and sends it along a free path, and five or more equal balls in a row, column or diagonal are
 * removed for points. Key handlers move the cursor and call fire, which finds the path by
 * breadth-first search. paint then steps the ball one cell per frame and sets isCheckAfterMove,
 * which run picks up to check lines, grow the small balls and, after the removal animation,
 * scatter three new small ones. Keys are ignored while drawpath, isCheckAfterMove or timeWin is
 * set, and save and load keep the game in a record store.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class LineCanvas extends Canvas implements Runnable {

    /**
     * When true, checkAfterMove and checkwin play the move and line sounds through player.
     */
    public boolean onMusic;
    /**
     * Best score, drawn on the right. run replaces it, and stores it through the midlet, when a
     * finished game beats it; save and load keep it in record 87.
     */
    public int Score;
    /**
     * Number of ball colours: randomThreeBall draws random.nextInt(level), so big-ball values run
     * from 17 to 16 + level.
     */
    public int level;
    private RecordStore record;
    private LayerManager lm;
    private GameDesign lineDesign = new GameDesign();
    /**
     * Holds the last sound started; each new sound closes it before creating the next.
     */
    private Player player;
    // số điểm
    private int score;
    // điểm lưu lại khi chọn ô
    private int savescore;
    /* trạng thái của bi */
    private boolean isChosen = false;
    /**
     * Set by fire while the selected ball walks its path, one cell per paint; cleared when it
     * reaches the cursor cell.
     */
    private boolean drawpath = false;
    /**
     * Set by paint when the walk ends; run then calls checkAfterMove and clears it.
     */
    private boolean isCheckAfterMove = false;
    private boolean interrupted = false;
    private boolean grownLine = false;
    /**
     * Tells run to add three small balls, which it does only once timeWin is back to zero.
     */
    private boolean add = false;
    /**
     * Cursor position: currentX is the row (first index of ball) and is drawn vertically, while
     * currentY is the column; both wrap within 0 to 8.
     */
    private int currentX;
    /**
     * Cell of the selected ball; during the walk it follows the moving ball.
     */
    private int currentXChoosen = 0;
    private int currentY;
    private int currentYChoosen = 0;
    //đồng hồ chạy, thời gian chơi
    private int s;
    /**
     * h, m and s form the play clock; paint advances s once per 20 paint calls, counted in dem.
     */
    private int h;
    private int m;
    private int dem;
    // số bi
    public int numberBall;
    // số bi lưu lại khi chọn ô
    private int saveNumberBall;
    // mảng để undo
    private int[][] undo = new int[9][9];
    public int[] BallSpriteseq003 = {(3 - 1) * 4 + 3, 19, (3 - 1) * 4 + 3, 3};
    /**
     * Board cells indexed [row][column]: 0 is empty, 17 to 23 is a big ball, and 25 and above is a
     * small ball that becomes value - 8 on the next updateBall. Each value is also the sprite
     * frame index drawn for that cell.
     */
    public int[][] ball = new int[9][9];
    /**
     * checkwin puts 1 in each cell of a line of five or more; paint animates those cells and then
     * empties them.
     */
    public int[][] saveball = new int[9][9];
    /**
     * One ball sprite serves every cell: paint sets its frame sequence and position before each
     * draw.
     */
    public Sprite sp;
    /**
     * Sprite for the line-removal animation, with four frames per colour.
     */
    public Sprite spWin;
    private LineMidlet midlet;
    private GameOver GO;
    /**
     * Cell side in pixels, chosen by init from the screen width.
     */
    private int size;
    /**
     * Left margin that centres the nine cells horizontally.
     */
    private int bn;
    /**
     * Frame counter from 0 to 19 that drives the four-frame animation of the selected ball.
     */
    private int time;
    /**
     * Tail (dq) and head (cq) indices of the breadth-first queue qe used in checkValid.
     */
    private int dq;
    private int cq;
    /**
     * Shared scratch cell: checkValid uses it for neighbours, and paint uses it for the next cell
     * of the walk.
     */
    private int x, y;
    /**
     * What the cursor cell held when the move started (0 or a small ball); checkAfterMove or paint
     * puts it back after the move.
     */
    private int tempSmallBall;
    /**
     * Contents of the cells the walking ball passes over. through1 is what the next cell held and
     * through2 what the current cell held, so a small ball on the path is restored once the ball
     * moves on.
     */
    private int through1 = 0;
    private int through2 = 0;
    /**
     * Paint frames left in the line-removal animation; checkwin sets it to 4 and paint counts it
     * down.
     */
    private int timeWin;
    private int[] seq;
    /**
     * Breadth-first queue of (row, column) pairs. Entries start at index 1 and each cell enters at
     * most once, so the 81 cells fit within 100.
     */
    private int qe[][] = new int[100][2];
    /**
     * For each reached cell, the cell it was reached from, encoded as row * 9 + column; -1 marks a
     * cell not yet reached.
     */
    private int tr[][] = new int[9][9];
    /**
     * The four neighbour offsets: dx changes the row and dy the column.
     */
    private byte[] dx = {0, 0, -1, 1};
    private byte[] dy = {-1, 1, 0, 0};

    /**
     * Picks one of three sprite sets using the same width bounds that init uses for size. Any
     * exception during setup is ignored.
     */
    public LineCanvas(LineMidlet midlet) {
        try {
            setFullScreenMode(true);
            init();
            this.midlet = midlet;
            lm = new LayerManager();
            if (getWidth() >= 240) {
                sp = lineDesign.getBallSprite();
                lineDesign.updateLayerManagerForStart(lm);
                spWin = lineDesign.getWinSprite();
            } else if (getWidth() >= 160) {
                sp = lineDesign.getBallSprite2();
                lineDesign.updateLayerManagerForStart2(lm);
                spWin = lineDesign.getWinSprite2();
            } else {
                sp = lineDesign.getBallSprite3();
                lineDesign.updateLayerManagerForStart3(lm);
                spWin = lineDesign.getWinSprite3();
            }
        } catch (Exception exception) {}
    }

    /**
     * Starts a new game. The first three random balls are grown at once into big balls, which is
     * why saveNumberBall is 3. A second three stay small as the next pending balls, and the board
     * becomes the undo snapshot. Score and level are left as they are.
     */
    public void reset() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                ball[i][j] = 0;
            }
        }
        s = 0;
        h = 0;
        m = 0;
        numberBall = 0;
        isChosen = false;
        savescore = 0;
        score = 0;
        interrupted = false;
        saveNumberBall = 3;
        randomThreeBall();
        updateBall();
        randomThreeBall();
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                undo[i][j] = ball[i][j];
            }
        }
    }

    /**
     * Cell size is 26, 18 or 14 pixels for widths of at least 240, at least 160, and below 160. bn
     * centres the board: a width of 176 gives size 18 and bn = (176 - 162) / 2 = 7.
     */
    private void init() {
        lm = new LayerManager();
        if (getWidth() >= 240) {
            size = 26;
        } else if (getWidth() >= 160) {
            size = 18;
        } else {
            size = 14;
        }
        bn = (getWidth() - size * 9) / 2;
        h = 0;
        m = 0;
        s = 0;
        dem = 0;
    }

    /**
     * nút sự kiện
     */
    protected void keyPressed(int keyCode) {
        // The switch works on codes translated by KeyCodeAdapter, not on raw key codes.
        int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        try {
            // While a ball moves, waits for the line check or a line is being removed, the board is
            // changing, so keys are ignored.
            if (drawpath || isCheckAfterMove || timeWin != 0)
                return;
            switch (instantkeyCode) {
                // Shows the midlet's menu screen; the board and clock are not reset.
                case -202:
                    Runtime.getRuntime().gc();
                    midlet.display.setCurrent(midlet.getMenu());
                    break;
                // Single-step undo: the board, score and ball count go back to the snapshot fire
                // took before the last move. Pressing it again restores the same snapshot.
                case -201:
                    isChosen = false;
                    for (int i = 0; i < 9; i++) {
                        for (int j = 0; j < 9; j++) {
                            ball[i][j] = undo[i][j];
                        }
                    }
                    score = savescore;
                    numberBall = saveNumberBall;
                    return;
                // Cursor keys move currentX (row) and currentY (column) by one, wrapping at the
                // edges, e.g. row 0 moved back becomes row 8. Codes 201, 203, 207 and 209 move
                // diagonally.
                case 201:
                    currentX--;
                    currentY--;
                    if (currentX < 0)
                        currentX = 8;
                    if (currentY < 0)
                        currentY = 8;
                    return;
                case 202:
                    currentX--;
                    if (currentX < 0)
                        currentX = 8;
                    return;
                case 203:
                    currentX--;
                    currentY++;
                    if (currentX < 0)
                        currentX = 8;
                    if (currentY > 8)
                        currentY = 0;
                    return;
                case 204:
                    currentY--;
                    if (currentY < 0)
                        currentY = 8;
                    return;
                // Selects a ball, or sends the selected ball to the cursor cell.
                case 205:
                    fire();
                    return;
                case 206:
                    currentY++;
                    if (currentY > 8)
                        currentY = 0;
                    return;
                case 207:
                    currentX++;
                    currentY--;
                    if (currentX > 8)
                        currentX = 0;
                    if (currentY < 0)
                        currentY = 8;
                    return;
                case 208:
                    currentX++;
                    if (currentX > 8)
                        currentX = 0;
                    return;
                case 209:
                    currentX++;
                    currentY++;
                    if (currentX > 8)
                        currentX = 0;
                    if (currentY > 8)
                        currentY = 0;
                    return;
                case 221:
                    currentX--;
                    if (currentX < 0)
                        currentX = 8;
                    return;
                case 222:
                    currentX++;
                    if (currentX > 8)
                        currentX = 0;
                    return;
                case 223:
                    currentY--;
                    if (currentY < 0)
                        currentY = 8;
                    return;
                case 224:
                    currentY++;
                    if (currentY > 8)
                        currentY = 0;
                    return;
                case 225:
                    fire();
                    return;
                default:
                    break;
            }
            return;
        } catch (Exception exception) {
        }
    }

    /**
     * Held keys repeat only cursor moves; select, undo and menu act once per press.
     */
    protected void keyRepeated(int keyCode) {
        int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        try {
            if (drawpath || isCheckAfterMove || timeWin != 0)
                return;
            switch (instantkeyCode) {
                case 201:
                    currentX--;
                    currentY--;
                    if (currentX < 0)
                        currentX = 8;
                    if (currentY < 0)
                        currentY = 8;
                    break;
                case 202:
                    currentX--;
                    if (currentX < 0)
                        currentX = 8;
                    break;
                case 203:
                    currentX--;
                    currentY++;
                    if (currentX < 0)
                        currentX = 8;
                    if (currentY > 8)
                        currentY = 0;
                    break;
                case 204:
                    currentY--;
                    if (currentY < 0)
                        currentY = 8;
                    break;
                case 206:
                    currentY++;
                    if (currentY > 8)
                        currentY = 0;
                    break;
                case 207:
                    currentX++;
                    currentY--;
                    if (currentX > 8)
                        currentX = 0;
                    if (currentY < 0)
                        currentY = 8;
                    break;
                case 208:
                    currentX++;
                    if (currentX > 8)
                        currentX = 0;
                    break;
                case 209:
                    currentX++;
                    currentY++;
                    if (currentX > 8)
                        currentX = 0;
                    if (currentY > 8)
                        currentY = 0;
                    break;
                case 221:
                    currentX--;
                    if (currentX < 0)
                        currentX = 8;
                    break;
                case 222:
                    currentX++;
                    if (currentX > 8)
                        currentX = 0;
                    break;
                case 223:
                    currentY--;
                    if (currentY < 0)
                        currentY = 8;
                    break;
                case 224:
                    currentY++;
                    if (currentY > 8)
                        currentY = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * vẽ trò chơi
     */
    protected void paint(Graphics g) {
        // Play clock: s advances once per 20 paint calls, and minutes and hours carry over at 60.
        dem++;
        if (dem == 20) {
            dem = 0;
            s++;
        }
        if (s == 60) {
            s = 0;
            m++;
        }
        if (m == 60) {
            m = 0;
            h++;
        }
        setFullScreenMode(true);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawScore(g);
        lm.paint(g, this.bn, 0);
        // Moves the walking ball one cell along tr per frame. Because checkValid searched from the
        // cursor cell, following tr from the ball leads to the cursor, so a three-step path takes
        // three frames.
        if (drawpath) {
            x = tr[currentXChoosen][currentYChoosen] / 9;
            y = tr[currentXChoosen][currentYChoosen] % 9;
            // Keep what the next cell holds so it can be put back when the ball leaves it.
            through1 = ball[x][y];
            ball[x][y] = ball[currentXChoosen][currentYChoosen];
            ball[currentXChoosen][currentYChoosen] = through2;
            currentXChoosen = x;
            currentYChoosen = y;
            // On reaching the cursor, the covered cell is not kept in through2 (it is already in
            // tempSmallBall), and run takes over with the line check.
            if (x == currentX && y == currentY) {
                drawpath = false;
                isCheckAfterMove = true;
                through1 = 0;
                through2 = 0;
            }
            through2 = through1;
        }
        // Every cell is drawn with its value as the frame. A selected ball that is not walking
        // cycles through value, value - 8, value - 16 and value - 8, each held for five paints.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                seq = new int[]{ball[i][j], ball[i][j]};
                sp.setFrameSequence(seq);
                if (isChosen && !drawpath && i == currentXChoosen && j == currentYChoosen) {
                    seq = new int[]{ball[i][j], ball[i][j] - 8, ball[i][j] - 16, ball[i][j] - 8};
                    sp.setFrameSequence(seq);
                    sp.setFrame(time / 5);
                }
                sp.setVisible(true);
                sp.setPosition(j * size + bn, i * size);
                sp.paint(g);
            }
        }
        time++;
        if (time == 20)
            time = 0;
        // Removal animation: for four paints each marked cell shows frame 0 of sp under spWin
        // frame 4 - timeWin of its colour, so colour value 19 uses frames 8 to 11. When the count
        // ends, the cells are emptied.
        if (timeWin > 0) {
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    if (saveball[i][j] == 1) {
                        seq = new int[]{0};
                        sp.setFrameSequence(seq);
                        sp.setVisible(true);
                        sp.setPosition(j * size + bn, i * size);
                        sp.paint(g);
                        seq = new int[]{(ball[i][j] - 17) * 4, (ball[i][j] - 17) * 4 + 1, (ball[i][j] - 17) * 4 + 2,
                                (ball[i][j] - 17) * 4 + 3};
                        spWin.setFrameSequence(seq);
                        spWin.setFrame(4 - timeWin);
                        spWin.setVisible(true);
                        spWin.setPosition(j * size + bn, i * size);
                        spWin.paint(g);
                    }
                }
            }
            timeWin--;
            if (timeWin == 0) {
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        if (saveball[i][j] == 1) {
                            ball[i][j] = 0;
                        }
                    }
                }
                // The small ball the move covered goes back into the cursor cell, or 0 if that
                // cell was empty.
                if (!grownLine)
                    ball[currentX][currentY] = tempSmallBall;
                grownLine = false;
            }
        }
        // vẽ lưới
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                drawCell1(g, i, j);
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                drawCell2(g, i, j);
        drawCurrent(g);
        Runtime.getRuntime().gc();
    }

    /**
     * Dark lines one pixel inside the cell's top and left edges.
     */
    private void drawCell1(Graphics g, int i, int j) {
        g.setColor(0);
        g.drawLine(j * size + bn + 1, i * size + 1, (j + 1) * size + bn, i * size + 1);
        g.drawLine(j * size + bn + 1, i * size + 1, j * size + bn + 1, (i + 1) * size);
    }

    /**
     * Light lines on the cell's right and bottom edges.
     */
    private void drawCell2(Graphics g, int i, int j) {
        g.setColor(0xf3f3f3);
        g.drawLine((j + 1) * size + bn, i * size, (j + 1) * size + bn, (i + 1) * size);
        g.drawLine(j * size + bn, (i + 1) * size, (j + 1) * size + bn, (i + 1) * size);
    }

    /**
     * chọn
     */
    private void fire() {
        // A big ball (17 to 23) under the cursor becomes the selection, replacing any earlier one.
        // Otherwise a selected ball moves only if checkValid finds a path to the cursor through
        // empty cells and small balls.
        if (ball[currentX][currentY] >= 17 && ball[currentX][currentY] <= 23) {
            currentXChoosen = currentX;
            currentYChoosen = currentY;
            isChosen = true;
        } else if (isChosen && checkValid(currentX, currentY, currentXChoosen, currentYChoosen)) {
            // The snapshot is taken just before the move, so undo returns to the board before this
            // move and before any balls it leads to.
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    undo[i][j] = ball[i][j];
                }
            }
            savescore = score;
            saveNumberBall = numberBall;
            drawpath = true;
            // The cursor cell holds 0 or a small ball; it is kept so checkAfterMove or paint can
            // put it back.
            tempSmallBall = ball[currentX][currentY];
        }
    }

    /**
     * kiểm tra sau mỗi thao tác di chuyển
     */
    private void checkAfterMove() {
        // Lines are checked first. Only when none forms does the move sound play, the covered
        // small ball move to a random empty cell, and the small balls grow.
        boolean isWin = checkwin();
        if (isWin == false && onMusic) {
            try {
                if (player != null)
                    player.close();
                player = Manager.createPlayer(getClass().getResourceAsStream("move.mid"), "audio/midi");
                player.realize();
                player.prefetch();
                player.start();
            } catch (Exception exception) {
            }
        }
        // đặt lại bi nhỏ bị đè vào một ô trống
        if (tempSmallBall >= 25 && isWin == false) {
            Random random = new Random();
            int randomNumber;
            int j, k;
            do {
                randomNumber = random.nextInt(9 * 9);
                j = randomNumber / 9;
                k = randomNumber % 9;
            } while (ball[j][k] != 0);
            ball[j][k] = tempSmallBall;
        }
        // The selection ends after every move.
        isChosen = false;
        // When the move made a line, no balls grow and none are added, so the next move is made
        // with the same pending balls.
        if (isWin == false) {
            updateBall();
            // Grown balls can make a line by themselves. grownLine then keeps paint from writing
            // tempSmallBall over the cursor cell, which still holds the moved ball.
            if (checkwin())
                grownLine = true;
            add = true;
        }
    }

    /**
     * Game loop, about every 40 ms: it ends a full game, runs the post-move check, adds new balls
     * after the removal animation, and repaints.
     */
    public void run() {
        try {
            while (!interrupted) {
                // 81 big balls means the board is full and the game is over.
                if (numberBall == 81) {
                    // A score above Score is stored through the midlet, and GameOver gets true in
                    // that case. reset then prepares the next game while the game-over screen is
                    // shown.
                    if (Score < score) {
                        midlet.openScore();
                        midlet.setScore(score, level - 4);
                        midlet.closeScore();
                        midlet.getMenu().updateScore();
                    }
                    if (Score < score) {
                        GO = new GameOver(midlet, score, true);
                        Score = score;
                    } else {
                        GO = new GameOver(midlet, score, false);
                    }
                    reset();
                    midlet.display.setCurrent(GO);
                }
                if (isCheckAfterMove) {
                    checkAfterMove();
                    isCheckAfterMove = false;
                }
                // New small balls wait until timeWin is zero, which is after the removed cells
                // have been emptied.
                if (add && timeWin == 0) {
                    randomThreeBall();
                    add = false;
                }
                // Repaints the board plus a 2-pixel border and one extra cell height for the score
                // line drawn at y = 9 * size.
                repaint(bn - 2, 0, 9 * size + 4, 10 * size);
                Thread.sleep(40);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * thuật toán tìm đường đi
     */
    private boolean checkValid(int x1, int y1, int x2, int y2) {
        // Breadth-first search from (x1, y1) to (x2, y2) over the four neighbours; a cell can be
        // entered if it is empty, holds a small ball (over 24) or is the goal. The start is marked
        // 1 so it is never queued again, and the search returns true as soon as the goal is
        // queued, leaving tr as the path back to the start.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                tr[i][j] = -1;
            }
        }
        dq = 1;
        cq = 0;
        qe[1][0] = x1;
        qe[1][1] = y1;
        tr[x1][y1] = 1;
        while (cq < dq) {
            cq++;
            for (int i = 0; i < 4; i++) {
                this.x = qe[cq][0] + dx[i];
                this.y = qe[cq][1] + dy[i];
                if (this.x >= 0 && this.y >= 0 && this.x < 9 && this.y < 9
                        && (ball[this.x][this.y] == 0 || ball[this.x][this.y] > 24 || (this.x == x2 && this.y == y2))
                        && tr[this.x][this.y] == -1) {
                    dq++;
                    qe[dq][0] = this.x;
                    qe[dq][1] = this.y;
                    // Record where the cell was reached from: from row 2, column 3 this is 2 * 9 +
                    // 3 = 21.
                    tr[this.x][this.y] = qe[cq][0] * 9 + qe[cq][1];
                    if (this.x == x2 && this.y == y2)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks every run of five or more equal big balls in the four directions, then scores all
     * marked cells together as number * (number - 4). So 5 cells score 5, 6 score 12, and two
     * crossing lines of five sharing a cell (9 cells) score 45. A found line also lowers
     * numberBall, plays the line sound and starts the four-frame removal.
     */
    private boolean checkwin() {
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                saveball[i][j] = 0;
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++) {
                if (ball[i][j] > 16 && ball[i][j] < 24) {
                    check5(i, j, 0, 1);
                    check5(i, j, 1, 0);
                    check5(i, j, 1, 1);
                    check5(i, j, 1, -1);
                }
            }
        int number = 0;
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                if (saveball[i][j] > 0)
                    number++;
        // Any line marks at least five cells, so fewer means no line and nothing changes.
        if (number < 5) {
            return false;
        }
        numberBall -= number;
        score += number * (number - 4);
        if (onMusic) {
            try {
                if (player != null)
                    player.close();
                player = Manager.createPlayer(getClass().getResourceAsStream("win.mid"), "audio/midi");
                player.realize();
                player.prefetch();
                player.start();
            } catch (Exception exception) {
            }
        }
        timeWin = 4;
        return true;
    }

    /**
     * If the run of equal balls from (i,j) in direction (dx,dy) is at least 5 long, it is marked
     * in saveball. Runs that start midway only mark cells again. The parameters hide the dx/dy
     * arrays.
     */
    private void check5(int i, int j, int dx, int dy) {
        int i1 = i, j1 = j;
        int count = 1;
        int t;
        // Walks up to 8 steps, and the first unequal cell ends the run. Once the walk leaves the
        // board it stays off, so later steps add nothing. Small balls differ from big ones by 8,
        // so they break a run.
        for (t = 1; t <= 8; t++) {
            i1 += dx;
            j1 += dy;
            if (i1 >= 0 && i1 < 9 && j1 >= 0 && j1 < 9) {
                if (ball[i][j] != ball[i1][j1])
                    break;
                count++;
            }
        }
        if (count >= 5) {
            i1 = i;
            j1 = j;
            // The counted cells are next to each other and on the board, so marking them needs
            // no bounds check.
            for (t = 1; t <= count; t++) {
                saveball[i1][j1] = 1;
                i1 += dx;
                j1 += dy;
            }
        }
    }

    /**
     * Red frame around the cursor cell, with the column mapped to x and the row to y.
     */
    private void drawCurrent(Graphics g) {
        g.setColor(255, 0, 0);
        g.drawRect(currentY * size + bn, currentX * size, size, size);
    }

    /**
     * Ends the run loop and saves the game so load can restore it.
     */
    public void stop() {
        interrupted = true;
        save();
        Runtime.getRuntime().gc();
    }

    /**
     * Places up to three small balls of random colour (25 to 24 + level) in random empty cells.
     * Fewer are placed when 81 - numberBall is below three, so 79 big balls allow two. A cell is
     * redrawn until an empty one is found.
     */
    private void randomThreeBall() {
        Random random = new Random();
        int maxBall;
        if (9 * 9 - numberBall < 3) {
            maxBall = 9 * 9 - numberBall;
        } else {
            maxBall = 3;
        }
        if (numberBall < 9 * 9) {
            for (int i = 0; i < maxBall; i++) {
                int randomNumber;
                int j, k;
                do {
                    randomNumber = random.nextInt(9 * 9);
                    j = randomNumber / 9;
                    k = randomNumber % 9;
                } while (ball[j][k] != 0);
                ball[j][k] = random.nextInt(level) + 17 + 8;
            }
        }
    }

    /**
     * Grows every small ball into its big ball by subtracting 8, so 27 becomes 19, and counts each
     * one in numberBall.
     */
    private void updateBall() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (ball[i][j] >= 17 + 8) {
                    ball[i][j] = ball[i][j] - 8;
                    numberBall++;
                }
            }
        }
    }

    /**
     * Score line below the board at y = 9 * size: the current score on the left, Score on the
     * right, and the play clock in the middle as hh:mm:ss with each part padded to two digits. The
     * menu and undo images are loaded on each call and drawn in the bottom corners.
     */
    private void drawScore(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xdd3333);
        g.drawString(Integer.toString(score), bn, 9 * size, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x99ffff);
        g.drawString(Integer.toString(Score), getWidth() - bn, 9 * size, Graphics.TOP | Graphics.RIGHT);
        g.setColor(0xffffff);
        String ss = new String();
        if (h < 10) {
            ss += "0" + h + ":";
        } else {
            ss += h + ":";
        }
        if (m < 10) {
            ss += "0" + m + ":";
        } else {
            ss += m + ":";
        }
        if (s < 10) {
            ss += "0" + s;
        } else {
            ss += s;
        }
        g.drawString(ss, getWidth() / 2, 9 * size, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xcccccc);
        try {
            Sprite spr = new Sprite(Image.createImage("/menu2.png"), 40, 20);
            spr.setPosition(getWidth() - 45, getHeight() - 15);
            spr.paint(g);
            spr = new Sprite(Image.createImage("/undo.png"), 40, 20);
            spr.setPosition(5, getHeight() - 15);
            spr.paint(g);
        } catch (IOException iOException) {
        }
    }

    /**
     * Layout of store line93: IDs 1 to 81 hold the cells row by row (ID i is row (i - 1) / 9,
     * column (i - 1) % 9), 82 to 84 the clock, 85 level, 86 score and 87 Score, each as decimal
     * text.
     */
    private void save() {
        try {
            this.record = RecordStore.openRecordStore("line93", true);
            // A new store has no records, so all 87 are created first. Record IDs start at 1,
            // which lets each cell be written right after its record is added.
            if (this.record.getNumRecords() == 0) {
                byte[] a = new byte[1];
                for (int i = 1; i <= 9 * 9; i++) {
                    record.addRecord(a, 0, 1);
                    setS(ball[(i - 1) / 9][(i - 1) % 9], i);
                }
                record.addRecord(a, 0, 1);
                record.addRecord(a, 0, 1);
                record.addRecord(a, 0, 1);
                record.addRecord(a, 0, 1);
                a = new byte[5];
                record.addRecord(a, 0, 5);
                record.addRecord(a, 0, 5);
                setS(h, 82);
                setS(m, 83);
                setS(s, 84);
                setS(level, 85);
                setS(score, 86);
                setS(Score, 87);
            } else {
                for (int i = 1; i <= 9 * 9; i++)
                    setS(ball[(i - 1) / 9][(i - 1) % 9], i);
                setS(h, 82);
                setS(m, 83);
                setS(s, 84);
                setS(level, 85);
                setS(score, 86);
                setS(Score, 87);
            }
            this.record.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Writes value as decimal text to the record with the given ID.
     */
    private void setS(int value, int id) {
        String st = Integer.toString(value);
        byte[] rec = st.getBytes();
        try {
            // setRecord replaces the whole record, so the text may change length, for example from
            // 9 to 10.
            record.setRecord(id, rec, 0, rec.length);
        } catch (Exception exception) {
        }
    }

    public void load() {
        try {
            // reset runs first, so a new game is in place when the store is empty.
            reset();
            record = RecordStore.openRecordStore("line93", true);
            if (record.getNumRecords() == 0) {
                record.closeRecordStore();
                return;
            }
            byte[] data;
            for (int i = 1; i <= 9 * 9; i++) {
                data = record.getRecord(i);
                ball[(i - 1) / 9][(i - 1) % 9] = Integer.parseInt(new String(data));
            }
            data = record.getRecord(82);
            h = Integer.parseInt(new String(data));
            data = record.getRecord(83);
            m = Integer.parseInt(new String(data));
            data = record.getRecord(84);
            s = Integer.parseInt(new String(data));
            data = record.getRecord(85);
            level = Integer.parseInt(new String(data));
            data = new byte[5];
            data = record.getRecord(86);
            score = Integer.parseInt(new String(data));
            data = record.getRecord(87);
            Score = Integer.parseInt(new String(data));
            record.closeRecordStore();
            // Only big balls (17 to 23) are counted, the same as updateBall counts them.
            numberBall = 0;
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    undo[i][j] = ball[i][j];
                    if (ball[i][j] >= 17 && ball[i][j] <= 23) {
                        numberBall++;
                    }
                }
            }
            savescore = score;
            saveNumberBall = numberBall;
            // A board with no big balls, or a full one, starts a new game instead.
            if (numberBall == 0 || numberBall == 9 * 9)
                reset();
        } catch (Exception e) {
        }
    }
}
