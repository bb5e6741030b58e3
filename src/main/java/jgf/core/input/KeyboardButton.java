package jgf.core.input;

import org.lwjgl.input.Keyboard;

/**
 * The keys the program reacts to, each with its LWJGL key code.
 */
public enum KeyboardButton {

	KEY_ESCAPE(Keyboard.KEY_ESCAPE),
	KEY_F1(Keyboard.KEY_F1),
	/**
	 * Named ENTER but mapped to LWJGL's RETURN key code.
	 */
	KEY_ENTER(Keyboard.KEY_RETURN),
	KEY_SPACE(Keyboard.KEY_SPACE),
	KEY_UP(Keyboard.KEY_UP),
	KEY_DOWN(Keyboard.KEY_DOWN),
	KEY_LEFT(Keyboard.KEY_LEFT),
	KEY_RIGHT(Keyboard.KEY_RIGHT),
	KEY_W(Keyboard.KEY_W),
	KEY_A(Keyboard.KEY_A),
	KEY_S(Keyboard.KEY_S),
	KEY_D(Keyboard.KEY_D),
	KEY_Q(Keyboard.KEY_Q),
	KEY_E(Keyboard.KEY_E),
	KEY_LSHIFT(Keyboard.KEY_LSHIFT);

	private final int code;

	KeyboardButton(int code) {
		this.code = code;
	}

	/**
	 * The key of an LWJGL key code, null for one not named here.
	 */
	public static KeyboardButton valueOf(int code) {
		// Linear search over the constants; if a code were listed twice, the first constant would
		// win.
		for (KeyboardButton key : values()) {
			if (key.code == code) {
				return key;
			}
		}
		return null;
	}
}
