/*
 * Heads-up display panel showing health, energy and score labels in one row, updated from game
 * events. On construction it builds the labels and registers itself with the event manager for
 * every GameEventType value. handleEvent then rewrites the matching label's text from the event's
 * Integer payload. Until the first change event arrives, each label shows only its prefix.
 */
package game.gui;

import game.event.GameEventType;

import gui.Label;
import gui.Panel;

import java.util.logging.Level;
import java.util.logging.Logger;

import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;

public class Hud extends Panel implements IEventListener {

   public static String ENERGY_TEXT = "Energy: ";
   public static String HEALTH_TEXT = "Health: ";
   public static String SCORE_TEXT = "Score: ";
   
   Label healthLabel;
   Label energyLabel;
   Label scoreLabel;

   public Hud() {
      init();
   }

   private void init() {
      setDrawBorder(false);
      initComponents();
      // Registers for all game event types; handleEvent reacts to just three of them and ignores
      // the rest.
      EventManager.getInstance().addListener(this, GameEventType.values());
   }
   
   private void initComponents(){
      // Labels are 200 wide with 20-pixel gaps, so they start at x 20, 240 and 460 on the top row.
      final int labelWidth = 200;
      final int labelHeight = 40;
      final int paddingX = 20;
      int ty = 0;
      int tx = paddingX;
      
      healthLabel = new Label(HEALTH_TEXT,Label.HorizontalAligment.Left);
      healthLabel.setPosition(tx, ty);
      healthLabel.setSize(labelWidth, labelHeight);
      
      tx += labelWidth+paddingX;
      energyLabel = new Label(ENERGY_TEXT,Label.HorizontalAligment.Left);
      energyLabel.setPosition(tx, ty);
      energyLabel.setSize(labelWidth, labelHeight);
      
      tx += labelWidth+paddingX;
      scoreLabel = new Label(SCORE_TEXT,Label.HorizontalAligment.Left);
      scoreLabel.setPosition(tx, ty);
      scoreLabel.setSize(labelWidth, labelHeight);
      
      add(healthLabel);
      add(energyLabel);
      add(scoreLabel);
      
   }

   @Override
   public boolean handleEvent(IEvent event) {
      try {
         if (EventManager.isEventType(event, GameEventType.HEALTH_CHANGED)) {
            // The payload must be an Integer. Any other type throws, the exception is caught and
            // logged as severe, and the label keeps its old text.
            Integer value = (Integer) event.getEventData();
            healthLabel.setText(HEALTH_TEXT.concat(value.toString()));
         } else if (EventManager.isEventType(event, GameEventType.ENERGY_CHANGED)) {
            Integer value = (Integer) event.getEventData();
             energyLabel.setText(ENERGY_TEXT.concat(value.toString()));
         } else if (EventManager.isEventType(event, GameEventType.SCORE_CHANGED)) {
            Integer value = (Integer) event.getEventData();
            scoreLabel.setText(SCORE_TEXT.concat(value.toString()));
         } 
      } catch (Exception ex) {
         Logger.getAnonymousLogger().log(Level.SEVERE, ex.getMessage());

      }
      
      // Returns false even when a label was updated.
      return false;
   }
}
