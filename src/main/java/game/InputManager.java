/*
 * Translates raw mouse and keyboard callbacks into game events on the EventManager singleton. A
 * press or release of any mouse button posts PLAYER_FIRE with true or false. Key presses and
 * releases both go through entityControl, which posts the movement, turn or fire event for that
 * key with the pressed flag, so listeners see both a start and a stop for each hold. Releasing
 * Escape or F1 also posts a return to the main menu or a fullscreen toggle. The remaining
 * callbacks do nothing.
 */
package game;

import game.event.GameEventType;
import game.event.GameStateEventType;

import jgf.core.event.BaseEventType;
import jgf.core.event.EventManager;
import jgf.core.input.InputListener;
import jgf.core.input.KeyboardButton;
import jgf.core.input.MouseButton;

public class InputManager implements InputListener {

    @Override
    public void mouseWheelMoved(int change) {

    }

    @Override
    public void mouseClicked(MouseButton button, int x, int y, int clickCount) {

    }

    /**
     * The button and position are ignored, so any mouse button fires.
     */
    @Override
    public void mousePressed(MouseButton button, int x, int y) {
        EventManager.getInstance().addEvent(GameEventType.PLAYER_FIRE, Boolean.TRUE);
        
    }
    @Override
    public void mouseReleased(MouseButton button, int x, int y) {
        EventManager.getInstance().addEvent(GameEventType.PLAYER_FIRE, Boolean.FALSE);
    }

    @Override
    public void mouseMoved(int x, int y, int dx, int dy) {

    }

    @Override
    public boolean isAcceptingInput() {
        return true;
    }

    @Override
    public void inputEnded() {

    }

    @Override
    public void keyPressed(KeyboardButton key, char c) {
        entityControl(key, true);
    }

    @Override
    public void keyReleased(KeyboardButton key, char c) {
        // Escape and F1 act only on release; their presses reach entityControl and match no
        // branch.
        if (key == KeyboardButton.KEY_ESCAPE) {
            EventManager.getInstance().addEvent(GameStateEventType.GOTO_MAINMENU, this);

        }
        if (key == KeyboardButton.KEY_F1) {
            EventManager.getInstance().addEvent(BaseEventType.TOGGLE_FULLSCREEN, this);
        }

        if (key == KeyboardButton.KEY_UP) {
        }
        if (key == KeyboardButton.KEY_DOWN) {
        }

        entityControl(key, false);
    }

    /**
     * At most one event is posted per key, from the first matching branch; keys other than Q, E,
     * A, D, SPACE, W and S post nothing. The boolean is passed as the event payload, so true marks
     * a press and false a release.
     */
    private void entityControl(KeyboardButton key, boolean pressed) {
        if (key == KeyboardButton.KEY_Q) {
            EventManager.getInstance().addEvent(GameEventType.PLAYER_TURN_LEFT, pressed);

        } 
        else if (key == KeyboardButton.KEY_E) {
            EventManager.getInstance().addEvent(GameEventType.PLAYER_TURN_RIGHT, pressed);
        } 
        else if (key == KeyboardButton.KEY_A) {
             EventManager.getInstance().addEvent(GameEventType.PLAYER_STRAFE_LEFT, pressed);
        } 
        else if (key == KeyboardButton.KEY_D) {
            EventManager.getInstance().addEvent(GameEventType.PLAYER_STRAFE_RIGHT, pressed);
        } 
        else if (key == KeyboardButton.KEY_SPACE) {
            EventManager.getInstance().addEvent(GameEventType.PLAYER_FIRE, pressed);
                       
        } 
        else if (key == KeyboardButton.KEY_W) {  
            EventManager.getInstance().addEvent(GameEventType.PLAYER_FORWARD, pressed);
        } 
        else if (key == KeyboardButton.KEY_S) {
             EventManager.getInstance().addEvent(GameEventType.PLAYER_BACKWARD, pressed);
        } 
        
        else if (key == KeyboardButton.KEY_E || key == KeyboardButton.KEY_LSHIFT) {
           
        }

        if (key == KeyboardButton.KEY_LEFT || key == KeyboardButton.KEY_RIGHT
                || key == KeyboardButton.KEY_UP || key == KeyboardButton.KEY_DOWN) {
        }
    }
}
