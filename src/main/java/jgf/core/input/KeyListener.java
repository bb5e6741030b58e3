package jgf.core.input;

/**
 * Receives the keyboard events of each update step from the InputSystem.
 */
public interface KeyListener {

	/**
	 * Only listeners that accept input are handed events.
	 */
	boolean isAcceptingInput();

	/**
	 * Called after the events of an update step were handed out.
	 */
	void inputEnded();

	/**
	 * c is the character LWJGL reports for the event; keys that type nothing report none.
	 */
	void keyPressed(KeyboardButton key, char c);

	void keyReleased(KeyboardButton key, char c);
}
