package jgf.core.input;

/**
 * Receives the keyboard and mouse events of each update step from the InputSystem. Mouse
 * positions are in pixels from the bottom left corner, as LWJGL gives them.
 */
public interface InputListener extends KeyListener {

	void mouseWheelMoved(int change);

	/**
	 * clickCount is 1 for a single click and 2 for a double click.
	 */
	void mouseClicked(MouseButton button, int x, int y, int clickCount);

	void mousePressed(MouseButton button, int x, int y);

	void mouseReleased(MouseButton button, int x, int y);

	/**
	 * dx and dy are the change since the previous mouse event.
	 */
	void mouseMoved(int x, int y, int dx, int dy);
}
