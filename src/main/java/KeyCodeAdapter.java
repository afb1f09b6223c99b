import javax.microedition.lcdui.Canvas;

/**
 * Maps the device's key codes to the codes the screens switch on: -201 left soft, -202 right soft,
 * 201 to 209 the digit keys 1 to 9, 221 up, 222 down, 223 left, 224 right and 225 fire. Any other
 * code comes back as it is.
 */
public class KeyCodeAdapter {

	private static KeyCodeAdapter instance = new KeyCodeAdapter();

	public static KeyCodeAdapter getInstance() {
		return instance;
	}

	public int adoptKeyCode(int keyCode) {
		switch (keyCode) {
		case -6:
			return -201;
		case -7:
			return -202;
		case -1:
			return 221;
		case -2:
			return 222;
		case -3:
			return 223;
		case -4:
			return 224;
		case -5:
			return 225;
		}
		if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
			return 200 + keyCode - Canvas.KEY_NUM0;
		}
		return keyCode;
	}
}
