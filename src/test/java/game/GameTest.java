/*
 * Runs the whole Game in a window while a second thread presses keys through java.awt.Robot, then
 * checks which state-change and exit events were sent and that the display was closed. Two
 * listeners record each event type name in order. The player thread waits for the Display to exist
 * before typing, so its keys reach the running game. The main thread returns from run() when the
 * game ends and then joins the player thread.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import game.event.GameStateEventType;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import jgf.core.event.BaseEventType;
import jgf.core.event.EventManager;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.Display;

/**
 * The whole program, driven with the keyboard through the X server as a player would.
 */
class GameTest {

    private final List<String> requests = new ArrayList<>();

    private static void type(Robot robot, int... keys) {
        for (int key : keys) {
            robot.keyPress(key);
            robot.keyRelease(key);
            // Keeps each key 300 ms apart, giving the game loop time to handle one key before the
            // next.
            robot.delay(300);
        }
    }

    @Test
    void menuKeysOpenTheInstructionsGoBackAndQuit() throws Exception {
        // add(...) && false records the type name and hands false back to the EventManager.
        EventManager.getInstance().addListener(event -> requests.add(event.getEventType()) && false,
                GameStateEventType.values());
        EventManager.getInstance().addListener(event -> requests.add(event.getEventType()) && false,
                BaseEventType.APPLICATION_EXIT);
        Robot robot = new Robot();
        Thread player = new Thread(() -> {
            while (!Display.isCreated()) {
                robot.delay(100);
            }
            robot.delay(1500);
            // Up stays on "Start game"; Down, Down stop at "Quit"
            type(robot, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
            // Escape on the instructions screen sends GOTO_MAINMENU.
            type(robot, KeyEvent.VK_ESCAPE);
            // Space chooses Quit, which sends the APPLICATION_EXIT expected last.
            type(robot, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_SPACE);
            // should the program still run, Escape on the main menu ends it
            while (Display.isCreated()) {
                type(robot, KeyEvent.VK_ESCAPE);
            }
        });
        player.start();

        new Game(320, 240, false).run();
        // The player loop ends only once the Display is gone, so this join waits for the game's
        // shutdown.
        player.join();

        assertFalse(Display.isCreated());
        assertEquals(List.of("GOTO_INSTRUCTIONS", "GOTO_MAINMENU", "APPLICATION_EXIT"), requests);
    }
}
