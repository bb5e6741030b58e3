/*
 * Main menu game state: a full-screen GUI with a title and three stacked buttons for start,
 * instructions and quit, navigable by keyboard. init builds the viewport and components only once,
 * guarded by a flag. enter and leave attach and detach the panel as a key listener, so keys reach
 * it only while the state is active. Buttons do not switch state themselves; each posts an event
 * to the event manager for other code to act on. Keyboard focus is held in selectedIdx, an index
 * into the buttons list in the order the buttons were added.
 */
package game;

import game.event.GameStateEventType;
import game.state.AppState;

import gui.ActionListener;
import gui.Button;
import gui.GUI;
import gui.Label;
import gui.Panel;
import gui.font.Font;
import gui.font.FontFactory;

import java.util.ArrayList;
import java.util.List;

import jgf.app.Application;
import jgf.core.event.BaseEventType;
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;
import jgf.core.input.KeyListener;
import jgf.core.input.KeyboardButton;
import jgf.view.ViewPort;

import org.lwjgl.util.Color;
import org.slf4j.LoggerFactory;

public class MainMenuPanel extends AppState implements IEventListener,KeyListener {

   /**
    * Set after the first init so that later calls return at once and the components are not built
    * twice.
    */
   private boolean inited = false;
   private Font mainMenuFont = null;
   private ViewPort viewPort = null;
   private GUI mainMenuGui;
   private List<Button> buttons = new ArrayList<>();
   /**
    * Index of the focused button; kept within the buttons list by the arrow-key handling.
    */
   private int selectedIdx = 0;

   public MainMenuPanel(Application application) {
      super(application);
   }

   @Override
   public void init() {
      if (inited) {
         return;
      }

      // The viewport covers the whole render surface and clears it before the menu is drawn.
      viewPort = new ViewPort(0, 0, application.getRenderSystem().getWidth(), application.getRenderSystem().getHeight(), null);
      viewPort.setClearEnabled(true);

      createComponents();
      inited = true;
   }

   private void createComponents() {
      int sw = application.getRenderSystem().getWidth();
      int sh = application.getRenderSystem().getHeight();

      //--- Load main menu font ----
      try {
         mainMenuFont = FontFactory.createFontFromResource("BASIC_FONT", "/resources/fonts/basic.fnt");
         // Font size is 7% of screen height, so a 720-pixel-high screen gives 50.
         mainMenuFont.setSize((int) (sh * 0.07f));
      } catch (Exception ex) {
         // A loading failure is logged and the menu is still built.
         LoggerFactory.getLogger(getClass()).error(null, ex);
      }


      //--- Create main GUI ---
      mainMenuGui = new GUI(0, 0, sw, sh);
      mainMenuGui.setDefaultFont(mainMenuFont);
      Panel rootPanel = new Panel();
      rootPanel.set(0, 0, sw, sh);

      Color bgColor = new Color(Color.DKGREY);
      rootPanel.setBackground(bgColor);

      // Layout scales with the screen. At 1280x720 this gives paddingX 128, buttonHeight 72,
      // offset 36 and a first row at 360, so the buttons sit at y 360, 468 and 576, each 1024
      // wide.
      int paddingX = (int) (sw * 0.1f);
      int buttonHeight = (int) (sh * 0.1f);
      int offset = (int) (sh * 0.05f);
      int posY = (int) (sh * 0.5f);

      Label title = new Label("Main Menu");
      title.set(0, (int) (sh * 0.1f), sw, buttonHeight);


      Button button = new Button("Start game");
      // Width is the screen minus padding on both sides, which centres the button horizontally.
      button.set(paddingX, posY, sw - paddingX * 2, buttonHeight);
      button.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed() {
            // Inside the anonymous class, this is the listener object, not the panel.
            EventManager.getInstance().addEvent(GameStateEventType.GOTO_GAMEPLAY, this);
         }
      });
      buttons.add(button);
      posY += buttonHeight + offset;

      button = new Button("Instructions");
      button.set(paddingX, posY, sw - paddingX * 2, buttonHeight);
      button.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed() {
            EventManager.getInstance().addEvent(GameStateEventType.GOTO_INSTRUCTIONS, this);
         }
      });
      buttons.add(button);
      posY += buttonHeight + offset;


      button = new Button("Quit");
      button.set(paddingX, posY, sw - paddingX * 2, buttonHeight);
      button.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed() {
            EventManager.getInstance().addEvent(BaseEventType.APPLICATION_EXIT, this);
         }
      });
      buttons.add(button);
      posY += buttonHeight + offset;

      rootPanel.add(title);

      for (Button b : buttons) {
         rootPanel.add(b);
      }


      mainMenuGui.add(rootPanel);


      // The first button starts with focus, matching the initial selectedIdx.
      buttons.get(selectedIdx).setFocused(true);
   }

   @Override
   public void enter() {
      // Key events arrive only between enter and leave.
      application.getInputSystem().addKeyListener(this);
   }

   @Override
   public void leave() {
      application.getInputSystem().removeKeyListener(this);
   }

   @Override
   public void destroy() {
   }

   @Override
   public void update(float delta) {
   }

   @Override
   public void render(float interpolation) {
      viewPort.activate();
      mainMenuGui.render(interpolation);
   }

   @Override
   public boolean handleEvent(IEvent event) {
      // Returns false for every event.
      return false;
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
   }

   @Override
   public void keyReleased(KeyboardButton key, char c) {
      // Keys act on release, not on press, and Escape posts an application exit.
      if (key == KeyboardButton.KEY_ESCAPE) {
         EventManager.getInstance().addEvent(BaseEventType.APPLICATION_EXIT, this);
      }

      if (key == KeyboardButton.KEY_UP) {
         buttons.get(selectedIdx).setFocused(false);
         // At the top button the index stays put, so focus does not wrap around.
         if (selectedIdx != 0) {
            selectedIdx--;
         }
         buttons.get(selectedIdx).setFocused(true);
      }

      if (key == KeyboardButton.KEY_DOWN) {
         buttons.get(selectedIdx).setFocused(false);
         // At the last button the index stays put, again without wrapping.
         if (selectedIdx != buttons.size() - 1) {
            selectedIdx++;
         }
         buttons.get(selectedIdx).setFocused(true);
      }

      // Enter and Space both run the focused button's action, the same as clicking it.
      if (key == KeyboardButton.KEY_ENTER) {
         buttons.get(selectedIdx).processAction();
      }
      if (key == KeyboardButton.KEY_SPACE) {
         buttons.get(selectedIdx).processAction();
      }
   }
}
