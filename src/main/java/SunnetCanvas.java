/*
 * A menu screen for a MIDlet game. It keeps a count of remaining plays as text in a record store
 * and repaints itself every 100 ms from a timer. It draws a scrolling five-row main menu, or a
 * three-row level menu, over a cropped background. Key presses move the cursor and trigger
 * actions: start or resume a shared LineCanvas, open the help, high-score, purchase or download
 * screens, toggle sound and language, or exit. Exiting takes two steps: fireKey sets isSave, one
 * paint shows the saving frame and sets isExit, and the next paint ends the MIDlet.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SunnetCanvas extends Canvas {

	private Help help = null;
	private Timer timer1;
	private TimerTask m_task;
	public boolean isMenu = true;
	public boolean isSave = false;
	public boolean isExit = false;
	/**
	 * Index of the highlighted entry in the array being shown; in the main menu it stays within
	 * the visible window minMenu..minMenu+4.
	 */
	int curMenu = 0;
	/**
	 * 0 is english, 1 is Vietnamese
	 */
	int langId = 1; // default
	/**
	 * First main-menu index in the visible window of five rows.
	 */
	int minMenu = 0;
	int xL = 0;
	int yL = 0;
	public String[] menu;
	/**
	 * Vietnamese Menu
	 */
	public String[] menuViet = { "VÁN MỚI", "TIẾP TỤC", "THÊM 150 LƯỢT CHƠI",
			"TẢI GAME KHÁC", "TẢI THEME", "NHẠC CHUÔNG", "HOT GIRL",
			"GAME MIỄN PHÍ", "ÂM THANH: Tắt", "ENGLISH", "ĐỘ KHÓ", "HƯỚNG DẪN",
			"ĐIỂM CAO", "THOÁT" };
	/**
	 * Kept the same length and order as menuViet, because one curMenu index is used for whichever
	 * array is active.
	 */
	public String[] menuEnglish = { "NEW GAME", "CONTINUE", "PLAY MORE",
			"ORTHER GAME", "DOWNLOAD THEME", "RINGTONE", "HOT GIRL",
			"FREE GAME", "SOUND Off", "TIẾNG VIỆT", "LEVEL", "HELP",
			"HIGH SCORE", "EXIT" };
	/**
	 * Level menu
	 */
	public String[] menu2;

	public String[] SmallmenuV = { "Dễ", "Trung Bình", "Khó" };
	public String[] SmallmenuE = { "Easy", "Medium", "Hard" };

	Font fontMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	Font fontTextMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	/**
	 * Each Viet/English list pair below has equal length and order, and both arrays of a pair go
	 * to the same OtherGame screen.
	 */
	public String[] listGameViet = { "1. Audition", "2. Pikachu", "3. Kim Cương", "4. Contra",
			"5. Fifa", "6. Mario", "7. Pacman", "8. Dò mìn", "9. Cờ vua",
			"10. Cờ tướng",
			"12. Harry", "13. Xếp hình", "14. Xếp bài",
			"15. Sudoku", "16. Đào vàng", "17. Line 98", "18. Không chiến",
			"19. Gấu trúc", "20. Nông trại", "21. Trồng hoa", "22. Nuôi thú",
			"23. Giải cứu", "24. Ninja", "25. Tẩu thoát", "26. Doremon",
			"27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood",
			"31. Khi con", "32. Alibaba", "33. Cướp biển", "34. Xây thành",
			"35. Tank", "36. Bắn trái cây", "37. Titanic", "38. Cờ vây",
			"39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom", "42. Xếp thuốc",
			"43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng",
			"47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman",
			};
	public String[] listGameEnglish = { "Audition", "Pikachu", "KimCuong", "Contra", "Fifa",
			"Mario", "Pacman", "Domin", "Covua", "Cotuong",
			"Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang", "Line9",
			"Khongchien", "Gautruc", "Nongtrai", "Tronghoa", "Nuoithu",
			"Giaicuu", "Ninja", "Tauthoat", "Doremon", "Gunbound", "Hugo",
			"Boom", "Robinhood", "Khicon", "Alibaba", "Cuopbien", "Xaythanh", 
			"Tank", "bantraicay", "Titanic", "Covay", "Cangua", "phongthu",
			"cuabom", "Xepthuoc", "Boxing", "Bisat", "UFO", 
			"SaveEgg", "7Seas", "TomJerry", "Sacmau", "Pacman",
			 };

	public String[] listThemeViet = { "1. Cute", "2. Love", "e. Sexy", "4. Sport",
			"5. Film", "6. Thiên Nhiên", "7. Tết Ngày lễ", "8. Người đẹp",
			"9. Phim hoạt hình", "10. Vũ khí", "11. Bigbang",
			"12. YouAreHandSome", "13. BOF", "14. Logo", "15. Kinh dị",
			"16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea", "20. Barca",
			"21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon",
			"25. Pink", };
	public String[] listThemeEnglish = { "Cute", "Love", "Sexy", "Sport", "Film",
			"Nature", "TET", "Woman", "Cartoon", "Weapon", "Bigbang",
			"YouAreHandSome", "BOF", "Logo", "Kinhdi", "Game", "Co4la", "MU",
			"Chelsea", "Barca", "Baby", "Bikini", "suju",
			"Doremon", "Pink", };

	public String[] listRingViet = { "1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ",
			"4. Nhạc chế 3", "5. Nhạc chế 4", "6. Top 1", "7. Top 2",
			"8. Top 3", "9. Top 4", "10. Top 5", "11. Quảng cáo 1",
			"12. Quảng cáo 2", "13. Quảng cáo 3", "14. Quảng cáo 4",
			"15. Quảng cáo 5" };
	public String[] listRingEnglish = { "nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3",
			"Nhacdoc4", "top1", "top2", "top3", "top4", "top5", "quangcao1",
			"quangcao2", "quangcao3", "quangcao4", "quangcao5" };

	public String[] listWallViet = { "1. hot girl", "2. hot girl1", "e. hot girl2",
			"4. hot girl3", "5. hot girl4", "6. bikini", "7. bikini1",
			"8. bikini2", "9. bikini3", "10. bikini4" };
	public String[] listWallEnglish = { "hot", "hot1", "hot2", "hot3", "hot4",
			"hot7", "hot8", "hot9", "hot10", "hot11" };

	private HighScore highscore;

	public int[][] ball = new int[9][9];
	int score = 0;
	int level = 1;
	int EasyScore;
	int NormalScore;
	int HardScore;
	int Score;
	/**
	 * One game canvas shared by the new-game and continue entries, created on first use; t is its
	 * thread, and t being null is what lets a thread start only once.
	 */
	private LineCanvas LC = null;
	private Thread t = null;
	private Thread th;
	private String es, ns, hs;
	private RecordStore rs;
	/**
	 * Remaining plays, stored as decimal text in record 1 of the "line92" store and parsed
	 * whenever it is checked.
	 */
	String vl;

	private boolean onMusic = false;
	/**
	 * True while the three-row level menu is shown instead of the main menu.
	 */
	private boolean small = false;
	/**
	 * Gates the continue entry; new game sets it and choosing the level entry clears it.
	 */
	private boolean isContinue = true;
	// Create dependencies
	private LineMidlet midlet;
	/**
	 * The background.
	 */
	Image bkImage = null;

	private int color = 0x000000;
	byte[] text;

	public SunnetCanvas() {
		try {
			setFullScreenMode(true);
			timer1 = new Timer();

			// The store is created if absent; an empty store is seeded with "10" plays in record
			// 1, otherwise record 1 is read.
			rs = RecordStore.openRecordStore("line92", true);

			byte[] data = new byte[5];
			if (rs.getNumRecords() == 0) {
				vl = "10";
				data = vl.getBytes();
				rs.addRecord(data, 0, data.length);
			} else {

				// The buffer holds 5 bytes, so a stored count longer than five characters throws
				// and the empty catch leaves vl unset.
				int len = rs.getRecord(1, data, 0);
				vl = new String(data, 0, len);
			}
			rs.closeRecordStore();

			m_task = new TimerTask() {
				public void run() {
					repaint();
				}
			};
			// Repaints every 100 ms from time 0, so state changed in key handlers appears without
			// an explicit repaint.
			timer1.schedule(m_task, 0, 100);

		} catch (Exception ex) {
		}

	}

	protected void paint(Graphics g) {
		try {
			// Checked before drawing, so the frame after "Saving....." ends the app, at most about
			// one timer tick later.
			if (isExit) {
				midlet.destroyApp(true);
				this.destroy();
			}

			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());

			// ve anh
			if (bkImage == null) {
				try {
					bkImage = Image.createImage("/menu.png");
				} catch (Exception ex) {
				}
			}
			int width = getWidth();
			int height = getHeight();
			// The background is treated as 240x320. On a smaller screen a centered part of it is
			// cropped; for example, 176x208 takes the source from (32,56) and draws at (0,0). On a
			// larger screen the whole image is centered; for example, 360x640 draws at (60,160).
			if (width > 240)
				width = 240;
			if (height > 320)
				height = 320;

			g
					.drawRegion(bkImage, (240 - width) / 2, (320 - height) / 2,
							width, height, 0, Math.abs(getWidth()
									- Math.min(getWidth(), 240)) / 2, Math
									.abs(getHeight()
											- Math.min(getHeight(), 320)) / 2,
							0);

			// hien thi so diem menu
			g.setColor(0xffffff);
			if (langId == 0) {
				g.drawString("You have " + vl + " times to play",
						getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString("Bạn có " + vl + " lượt chơi", getWidth() / 2, 0,
						Graphics.TOP | Graphics.HCENTER);
			}

			/**
			 * display menu by state
			 */
			if (!isSave) {
				if (isMenu) {
					drawMenu(g, getWidth() / 2, (getHeight() - fontMenu
							.getHeight() * 3) / 2);
				} else {
					g.setColor(255, 255, 255);
					g.drawString("Game here", getWidth() / 29, getHeight() / 2,
							0);
				}
			} else {
				g.setColor(0xffffff);
				g.drawString("Saving.....", getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.TOP);
				// Set after the saving text is drawn so that at least one frame shows it before
				// paint exits.
				isExit = true;
			}

			
			Runtime.getRuntime().gc();

		} catch (Exception ex) {
		}
	}

	public static int VERTICAL = 1;
	public static int HORIZONTAL = 0;

	public void drawMenu(Graphics g, int x, int y) {
		/**
		 * Color of Text menu
		 */
		if (!small) {

			// The array is chosen again on every draw, so a language switch shows up on the next
			// frame. upKey and downKey read menu, which is set here.
			if (langId == 0) {
				menu = menuEnglish;
			} else {
				menu = menuViet;
			}

			g.setFont(fontTextMenu);
			int i;
			// Draws only the five entries from minMenu. The selected row gets color 0xA and the
			// others 1, 16 pixels apart, starting 6 pixels above y.
			for (i = minMenu; i < minMenu + 5; i++) {

				if (curMenu == i) {
					color = 0xA;
				} else {
					color = 1;
				}
				// Designer takes a byte array with one entry per character, filled by
				// toBytesIndex, instead of the String.
				text = new byte[menu[i].length()];
				Designer.toBytesIndex(menu[i], text);
				Designer.drawCenterString(g, text, 0, menu[i].length(),
						(byte) 0, color, getWidth() / 2, y -6 + (i - minMenu) * 16);
				
			}
			
			Runtime.getRuntime().gc();

		} else {
			if (langId == 0) {
				menu2 = SmallmenuE;

			} else {
				menu2 = SmallmenuV;
			}

			int i;
			// The level menu always has three rows, drawn 50 pixels below the main menu's start
			// position.
			for (i = 0; i < 3; i++) {
				if (curMenu == i) {
					color = 0xA;

				} else {
					color = 1;

				}
				text = new byte[menu2[i].length()];
				Designer.toBytesIndex(menu2[i], text);
				Designer.drawCenterString(g, text, 0, menu2[i].length(),
						(byte) 0, color, getWidth() / 2, y + 50 - 6
								+ i * 16);

			}

		}
		
	}

	/**
	 * Draw a filled box with a vertical or horizontal color gradient.
	 * 
	 * @param g
	 *            the Graphics object
	 * @param color1
	 *            one end of the color gradient
	 * @param color2
	 *            the other end of the color gradient
	 * @param left
	 *            the left pixel coordinate of the box
	 * @param top
	 *            the top pixel coordinate of the box
	 * @param width
	 *            the width of the box
	 * @param height
	 *            the height of the box
	 * @param orientation
	 *            VERTICAL or HORIZONTAL
	 */
	public static void gradientBox(Graphics g, int color1, int color2,
			int left, int top, int width, int height, int orientation) {
		// total is the total number of pixels we draw across the gradient
		// (e.g. height for vertical orientation)
		int total = orientation == VERTICAL ? height : width;

		// prop falls from total to 0 across the strip, so the first line is color1 and the last is
		// color2. For example, with total 3, prop goes 3, 1, 0. Any orientation other than
		// VERTICAL is drawn as vertical lines.
		for (int i = 0; i < total; i++) {
			// interpolate
			int color = midColor(color1, color2, total * (total - 1 - i)
					/ (total - 1), total);
			g.setColor(color);
			if (orientation == VERTICAL) {
				g.drawLine(left, top + i, left + width - 1, top + i);
			} else {
				// HORIZONTAL
				g.drawLine(left + i, top, left + i, top + height - 1);
			}
		}
	}

	/**
	 * Blends each RGB channel linearly: prop equal to max gives color1, and prop 0 gives color2.
	 * The alpha byte of both inputs is dropped, so the result is 0x00RRGGBB.
	 */
	static int midColor(int color1, int color2, int prop, int max) {
		int r1 = (color1 >> 16) & 0xFF; // hãy cẩn thận để nội suy cùng
		int g1 = (color1 >> 8) & 0xFF; // pha cho mỗi kênh
		int b1 = (color1 >> 0) & 0xFF;
		int r2 = (color2 >> 16) & 0xFF;
		int g2 = (color2 >> 8) & 0xFF;
		int b2 = (color2 >> 0) & 0xFF;
		// blend the colors. prop is a number [0,max] (inclusive)
		// that defines the ratio between the original two colors.
		int r = (r1 * prop + r2 * (max - prop)) / max;
		int g = (g1 * prop + g2 * (max - prop)) / max;
		int b = (b1 * prop + b2 * (max - prop)) / max;
		int ret = (r << 16) | (g << 8) | b; // cobine the three colors and
		// return
		return ret;
	}

	/**
	 * Packs ARGB into one int; each part must be 0..255 or its bits spill into the next channel.
	 */
	private int makeColorAsInt(int alpha, int red, int green, int blue) {
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	protected void keyPressed(int keyCode) {
		// Raw codes are first mapped through KeyCodeAdapter, and the cases match the mapped
		// values: 221 is up, 222 is down, and -203 and 225 both act as fire. Other handled codes
		// only repaint.
		int instantkeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

		switch (instantkeyCode) {
		case -203:
			fireKey();
			repaint();
			break;
		case -202:

			repaint();
			break;
		case -201:

			repaint();
			break;
		case 221:
			upKey();
			repaint();
			break;
		case 222:
			downKey();
			repaint();
			break;
		case 223:

			repaint();
			break;
		case 224:

			repaint();
			break;
		case 225:
			fireKey();
			repaint();
			break;
		}

	}

	/**
	 * 
	 * Up key
	 */
	public void upKey() {
		// When the cursor is at the top of the window, the window scrolls up with it so the cursor
		// stays visible.
		if (curMenu > 0) {
			if (minMenu == curMenu) {
				minMenu--;
			}

			curMenu--;

		} else {
			// Wraps to the last entry with the last five shown; with fourteen entries minMenu
			// becomes 9. In the level menu only curMenu matters, and it becomes 2.
			curMenu = menu.length - 1;
			minMenu = menu.length - 5;
			if (small) {
				curMenu = 2;
			}
		}

	}

	/**
	 * 
	 * down key
	 */

	public void downKey() {

		// The level menu wraps 2 to 0 and keeps minMenu untouched.
		if (small) {
			if (curMenu == 2) {

				curMenu = 0;
			} else {
				curMenu++;
			}

		} else {
			if (curMenu < menu.length - 1) {
				// At the bottom row of the window the window scrolls down; for example, minMenu 0
				// and curMenu 4 become 1 and 5.
				if (curMenu == minMenu + 4) {
					minMenu++;
				}

				curMenu++;

			} else {
				curMenu = 0;
				minMenu = 0;

			}
		}

	}

	/**
	 * 
	 * fire key
	 */
	public void fireKey() {

		try {

			// Does nothing unless the menu state is active.
			if (!isMenu)
				return;
			if (!small) {
				switch (curMenu) {

				case 0:
					//new game

					if (Integer.parseInt(vl) > 0) {
						//trừ vl đi 1
						vl = Integer.toString(Integer.parseInt(vl) - 1);
						try {
							rs = RecordStore.openRecordStore("line92", true);
							byte[] rec = vl.getBytes();
							rs.setRecord(1, rec, 0, rec.length);
							rs.closeRecordStore();
						} catch (Exception ex) {
						}

						// Chooses the stored best score for the current level; the fields come
						// from updateScore.
						if (level == 1) {
							Score = EasyScore;
						} else if (level == 2) {
							Score = NormalScore;
						} else {
							Score = HardScore;
						}
						if (LC == null) {
							LC = new LineCanvas(midlet);
						}
						LC.onMusic = this.onMusic;
						// The game canvas receives the menu level shifted by 4, so Easy, Medium
						// and Hard become 5, 6 and 7.
						LC.level = level + 4;
						LC.Score = Score;
						LC.reset();
						if (t == null) {
							t = new Thread(LC);
							t.start();
						}
						isContinue = true;
						midlet.display.setCurrent(LC);
					}
					break;
				case 1:
					//continue

					// After a level is picked, isContinue is false until a new game sets it
					// again, and no play is taken.
					if (isContinue) {
					if (Integer.parseInt(vl) > 0) {
						//tru vl di 1
						vl = Integer.toString(Integer.parseInt(vl) - 1);
						try {
							rs = RecordStore.openRecordStore("line92", true);
							byte[] rec = vl.getBytes();
							rs.setRecord(1, rec, 0, rec.length);
							rs.closeRecordStore();
						} 
						catch (Exception ex) {
							
						}

							// A canvas created here loads its saved state and starts the shared
							// thread; a later new game reuses both because t is no longer null.
							if (LC == null) {
								LC = new LineCanvas(midlet);
								
								LC.level = level + 4;
								LC.load();
								t = new Thread(LC);
								t.start();

							}
							LC.onMusic = this.onMusic;
							// A board with numberBall equal to 81 is reset before it is shown
							// instead of being resumed.
							if (LC.numberBall == 81) {
								LC.reset();
							}
							midlet.display.setCurrent(LC);

						}
					}
					break;
				case 2:
					// Hands the current play count to the MIDlet before the purchase starts, and
					// registers this canvas so the MIDlet can reach it.
					midlet.vl = Integer.parseInt(vl);
					midlet.buyItem(0);
					midlet.sunnetCanvas = this;

					break;
				case 3:
					//others game
					Display.getDisplay(midlet).setCurrent(
							new OtherGame("JA", "6711", this.listGameViet,
									this.listGameEnglish, this, midlet));
					break;
				case 4:
					//download theme
					Display.getDisplay(midlet).setCurrent(
							new OtherGame("TH", "6711", this.listThemeViet,
									this.listThemeEnglish, this, midlet));
					break;
				case 5:
					//download Ringtone
					Display.getDisplay(midlet).setCurrent(
							new OtherGame("HT", "6711", this.listRingViet,
									this.listRingEnglish, this, midlet));
					break;
				case 6:
					//wallpaper
					Display.getDisplay(midlet).setCurrent(
							new OtherGame("HTH", "6711", this.listWallViet,
									this.listWallEnglish, this, midlet));
					break;
				case 7:
					//download more game
					midlet.platformRequest("http://m.gameportal.example");
					midlet.destroyApp(true);
					break;
				case 8:
					// bat tat amthanh
					onMusic = !onMusic;
					if (onMusic) {
						menuViet[8] = "ÂM THANH: Bật";
						menuEnglish[8] = "SOUND: On";

					} else {
						menuViet[8] = "ÂM THANH: Tắt";
						menuEnglish[8] = "SOUND: Off";
					}
					break;
				case 9:
					//change language
					if (langId == 1) {
						langId = 0;
						menu = menuEnglish;

					} else {
						langId = 1;
						menu = menuViet;
					}
					break;
				case 10:
					//level

					isContinue = false;
					// Switches drawing to the level menu with its cursor on the first row.
					curMenu = 0;
					small = true;
					if (langId == 1) {
						menu2 = SmallmenuE;
					} else {
						menu2 = SmallmenuV;
					}
					break;

				case 11:
					// Help and its thread are created once; each later visit only resets it.
					if (help == null) {
						help = new Help(midlet);
						th = new Thread(help);
						th.start();
					}
					help.reset();
					midlet.display.setCurrent(help);
					break;
				case 12:
					// Built from the score strings last loaded by updateScore; they stay null if
					// it never ran.
					highscore = new HighScore(midlet, es, ns, hs);
					midlet.display.setCurrent(highscore);
					break;
				case 13:
					// Only sets the flag; paint then shows the saving frame and ends the MIDlet on
					// the frame after.
					isSave = true;
					
					Runtime.getRuntime().gc();
					break;
				}
			} else {
				// Cleared first so every choice below returns to the main menu; each choice sets
				// level to 1, 2 or 3.
				small = false;
				switch (curMenu) {
				case 0:
					level = 1;
					if (langId == 1) {
						menu = menuEnglish;
					} else {
						menu = menuViet;
					}
					// After a level is picked, the main menu reopens with the cursor on the level
					// entry, inside the window that minMenu left.
					curMenu = 10;
					break;
				case 1:
					level = 2;
					if (langId == 1) {
						menu = menuEnglish;
					} else {
						menu = menuViet;
					}
					curMenu = 10;
					break;
				case 2:
					level = 3;
					if (langId == 1)
						menu = menuEnglish;
					else {
						menu = menuViet;
					}
					curMenu = 10;
					break;
				}

			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Must be called before any key or paint path that uses midlet.
	 */
	public void setMidlet(LineMidlet midlet) {
		this.midlet = midlet;

	}

	/**
	 * Reads the three level scores as text between openScore and closeScore. The strings are kept
	 * for the high-score screen, and their parsed values are used to pick Score.
	 */
	public void updateScore() {
		midlet.openScore();
		es = midlet.getEasyScore();
		ns = midlet.getNormalScore();
		hs = midlet.getHardScore();
		EasyScore = Integer.parseInt(es);
		NormalScore = Integer.parseInt(ns);
		HardScore = Integer.parseInt(hs);
		midlet.closeScore();
	}

	public void destroy() {
		// Stops the repaint timer and the game and help canvases if they were created.
		this.timer1.cancel();
		this.m_task.cancel();
		if (LC != null) {
			LC.stop();

		}
		if (help != null) {
			help.stop();
		}
	}

}
