import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws menu text by character index. The character table holds the printable ASCII characters
 * and the Vietnamese letters, small and capital, with every tone mark, so each index fits in a
 * byte. No bitmap-font art ships, so the text is drawn with the system font.
 */
public class Designer {

	private static final String CHARACTERS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~"
			+ "àáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵđ"
			+ "ÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴĐ";

	/**
	 * Font index 0 is the small bold system font of the menu.
	 */
	private static final Font[] FONTS = { Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL) };

	/**
	 * Palette: index 1 is white and 0xA red, the colours of the menu rows.
	 */
	private static final int[] COLORS = { 0x000000, 0xFFFFFF, 0x000000, 0x000000, 0x000000, 0x000000,
			0x000000, 0x000000, 0x000000, 0x000000, 0xFF0000 };

	/**
	 * Writes the table index of each character of s into text. A character outside the table
	 * becomes a space.
	 */
	public static void toBytesIndex(String s, byte[] text) {
		for (int i = 0; i < s.length(); i++) {
			int index = CHARACTERS.indexOf(s.charAt(i));
			text[i] = (byte) (index < 0 ? 0 : index);
		}
	}

	/**
	 * Draws text[offset] to text[offset + length - 1] centred on x with its top at y.
	 */
	public static void drawCenterString(Graphics g, byte[] text, int offset, int length, byte font,
			int color, int x, int y) {
		StringBuffer sb = new StringBuffer(length);
		for (int i = offset; i < offset + length; i++) {
			sb.append(CHARACTERS.charAt(text[i] & 0xFF));
		}
		g.setFont(FONTS[font]);
		g.setColor(COLORS[color]);
		g.drawString(sb.toString(), x, y, Graphics.HCENTER | Graphics.TOP);
	}
}
