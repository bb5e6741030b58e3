/*
 * Runs the application as a three-screen state machine: main menu, instructions and gameplay. init
 * grabs the mouse, subscribes to every GameStateEventType, builds the three AppState objects and
 * starts on the menu. Later state events arrive through handleEvent and go to switchState, which
 * calls leave on the old state and then init and enter on the new one. update and render forward
 * to whichever state is active, so activeState must be set before the first frame, which the
 * switch at the end of init does.
 */
package game;

import game.event.GameStateEventType;
import game.state.AppState;

import jgf.app.Application;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;

import org.lwjgl.input.Mouse;

public class Game extends Application {

    private MainMenuPanel mainMenu;
    private InstructionsPanel instructionsPanel;
    private Gameplay gameplay;
    /**
     * Null until the first switchState, which is why switchState checks for null before calling
     * leave.
     */
    private AppState activeState = null;

    
    public Game() {
        super();
    }

    public Game(int width, int height, boolean fullscreen) {
        super(width, height, fullscreen);
    }

    public static void main(String[] args) throws Exception {
        new Game().run();
    }
    
    @Override
    public void init() {
        Mouse.setGrabbed(true);
        EventManager.getInstance().addListener(this, GameStateEventType.values());
        mainMenu = new MainMenuPanel(this);
        gameplay = new Gameplay(this);
        instructionsPanel = new InstructionsPanel(this);
        switchState(GameStateEventType.GOTO_MAINMENU);
    }

    /**
     * An event matching none of the three branches leaves activeState unchanged, so the same state
     * gets leave and then init and enter again.
     */
    private void switchState(GameStateEventType event) {        
        AppState oldState = activeState;
        
        if (event ==GameStateEventType.GOTO_GAMEPLAY) {
            activeState = gameplay;
        }
        else if (event== GameStateEventType.GOTO_MAINMENU) {
            activeState = mainMenu;
        }
        else if (event== GameStateEventType.GOTO_INSTRUCTIONS) {
            activeState = instructionsPanel;
        }
        
        if (oldState != null) {
            oldState.leave();

        }
        // init runs on every switch, so each state must tolerate repeated calls; Gameplay and
        // InstructionsPanel use an inited flag to build themselves only once.
        activeState.init();        
        activeState.enter();

    }
    
    @Override
    public void destroy() {
        mainMenu.destroy();
    }

    @Override
    public void update(float delta) {
        activeState.update(delta);
    }

    @Override
    public void render(float interpolation) {
        activeState.render(interpolation);
    }

    @Override
    public boolean handleEvent(IEvent event) {

        if (EventManager.isEventType(event, GameStateEventType.GOTO_GAMEPLAY)){
            switchState( GameStateEventType.GOTO_GAMEPLAY);
         }
          else if (EventManager.isEventType(event, GameStateEventType.GOTO_MAINMENU)){
            switchState(GameStateEventType.GOTO_MAINMENU);
         }  
           else if (EventManager.isEventType(event, GameStateEventType.GOTO_INSTRUCTIONS)){
            switchState(GameStateEventType.GOTO_INSTRUCTIONS);  
         }  
          else {
            // Events that are not state changes go to the base Application handling; true is
            // returned in every case.
            super.handleEvent(event);
         }    

       return true;
    } 
}
