/*
 * Event types requesting a switch to the main menu, instructions or gameplay.
 */
package game.event;

public enum GameStateEventType {
   
   GOTO_MAINMENU,
   GOTO_INSTRUCTIONS,
   GOTO_GAMEPLAY
   
}
