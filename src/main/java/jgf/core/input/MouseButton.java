package jgf.core.input;

/**
 * Mouse buttons by LWJGL's button index.
 */
public enum MouseButton {

	/**
	 * Order matters: LWJGL index 0 is LEFT, 1 is RIGHT and 2 is MIDDLE.
	 */
	LEFT, RIGHT, MIDDLE;

	/**
	 * The button of an LWJGL button index, null for one not named here.
	 */
	public static MouseButton valueOf(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
