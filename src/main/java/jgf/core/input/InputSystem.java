/*
 * Each update first gathers the listeners that accept input. It then drains LWJGL's keyboard and
 * mouse event queues, handing key events to the accepting key and input listeners and mouse events
 * to the accepting input listeners. Finally it tells every accepting listener that input ended.
 * Mouse button events pass through mouseButton, which tracks the pressed button and the last click
 * to count repeated clicks.
 */
package jgf.core.input;

import java.util.ArrayList;
import java.util.List;

import jgf.ISystem;
import jgf.core.FrameworkException;

import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Hands LWJGL's keyboard and mouse events to the listeners that accept input, once per update
 * step.
 */
public class InputSystem implements ISystem {

	/**
	 * A release within this time of the last click of the same button counts as the next click.
	 */
	private static final long CLICK_INTERVAL_MS = 500;

	private final List<InputListener> listeners = new ArrayList<InputListener>();
	private final List<KeyListener> keyListeners = new ArrayList<KeyListener>();
	/**
	 * Rebuilt at the start of each update, so isAcceptingInput is asked once per step, and adding
	 * or removing listeners inside a callback does not change the lists being looped over.
	 */
	private final List<InputListener> acceptingListeners = new ArrayList<InputListener>();
	private final List<KeyListener> acceptingKeyListeners = new ArrayList<KeyListener>();
	private boolean initialized = false;

	/**
	 * Click state kept between updates: the button last pressed, plus the button, time in
	 * milliseconds and running count of the last click.
	 */
	private MouseButton pressedButton = null;
	private MouseButton lastClickButton = null;
	private long lastClickTime = 0;
	private int clickCount = 0;

	/**
	 * Needs the Display: RenderSystem is initialized first.
	 */
	@Override
	public void init() throws FrameworkException {
		try {
			Keyboard.create();
			Mouse.create();
		} catch (LWJGLException ex) {
			throw new FrameworkException("Cannot create the keyboard and the mouse", ex);
		}
		initialized = true;
	}

	@Override
	public void destroy() {
		Keyboard.destroy();
		Mouse.destroy();
		initialized = false;
	}

	@Override
	public boolean isActive() {
		return initialized && Keyboard.isCreated() && Mouse.isCreated();
	}

	@Override
	public boolean isInitialized() {
		return initialized;
	}

	public void addListener(InputListener listener) {
		listeners.add(listener);
	}

	public void removeListener(InputListener listener) {
		listeners.remove(listener);
	}

	public void addKeyListener(KeyListener listener) {
		keyListeners.add(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		keyListeners.remove(listener);
	}

	public void update() {
		acceptingListeners.clear();
		for (InputListener listener : listeners) {
			if (listener.isAcceptingInput()) {
				acceptingListeners.add(listener);
			}
		}
		acceptingKeyListeners.clear();
		for (KeyListener listener : keyListeners) {
			if (listener.isAcceptingInput()) {
				acceptingKeyListeners.add(listener);
			}
		}
		// Input listeners are key listeners too, so they join the key list after the key-only ones
		// and get each key event after them.
		acceptingKeyListeners.addAll(acceptingListeners);

		while (Keyboard.next()) {
			KeyboardButton key = KeyboardButton.valueOf(Keyboard.getEventKey());
			if (key == null) {
				continue;
			}
			for (KeyListener listener : acceptingKeyListeners) {
				if (Keyboard.getEventKeyState()) {
					listener.keyPressed(key, Keyboard.getEventCharacter());
				} else {
					listener.keyReleased(key, Keyboard.getEventCharacter());
				}
			}
		}

		while (Mouse.next()) {
			int x = Mouse.getEventX();
			int y = Mouse.getEventY();
			MouseButton button = MouseButton.valueOf(Mouse.getEventButton());
			if (button != null) {
				mouseButton(button, Mouse.getEventButtonState(), x, y);
			}
			for (InputListener listener : acceptingListeners) {
				// One mouse event can carry a button change, a wheel change and a movement at
				// once; wheel and movement are passed on only when non-zero.
				if (Mouse.getEventDWheel() != 0) {
					listener.mouseWheelMoved(Mouse.getEventDWheel());
				}
				if (Mouse.getEventDX() != 0 || Mouse.getEventDY() != 0) {
					listener.mouseMoved(x, y, Mouse.getEventDX(), Mouse.getEventDY());
				}
			}
		}

		for (KeyListener listener : acceptingKeyListeners) {
			listener.inputEnded();
		}
	}

	/**
	 * A release of the button pressed last is a click; clicks of one button in quick succession
	 * count up.
	 */
	private void mouseButton(MouseButton button, boolean down, int x, int y) {
		if (down) {
			pressedButton = button;
			for (InputListener listener : acceptingListeners) {
				listener.mousePressed(button, x, y);
			}
			return;
		}
		for (InputListener listener : acceptingListeners) {
			listener.mouseReleased(button, x, y);
		}
		if (button == pressedButton) {
			// Timer ticks are turned into milliseconds. E.g. a left release 300 ms after the last
			// left click makes again true and the count goes from 1 to 2; a click of another
			// button, or one after 500 ms, starts again at 1.
			long now = Sys.getTime() * 1000 / Sys.getTimerResolution();
			boolean again = button == lastClickButton && now - lastClickTime <= CLICK_INTERVAL_MS;
			clickCount = again ? clickCount + 1 : 1;
			lastClickButton = button;
			lastClickTime = now;
			pressedButton = null;
			for (InputListener listener : acceptingListeners) {
				listener.mouseClicked(button, x, y, clickCount);
			}
		}
	}
}
