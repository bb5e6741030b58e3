/*
 * Shows a static instructions screen with a single Return button. init runs once, through the
 * inited flag: it makes a full-screen viewport that clears and has no camera, then builds the GUI
 * in createComponents, sizing everything as fractions of the screen. render activates that
 * viewport and draws the GUI. Between enter and leave the panel receives key releases: Escape
 * posts GOTO_MAINMENU, and Enter or Space runs the focused button's action, which posts the same
 * event. Game handles that event to switch state.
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
import jgf.core.event.EventManager;
import jgf.core.event.IEvent;
import jgf.core.event.IEventListener;
import jgf.core.input.KeyListener;
import jgf.core.input.KeyboardButton;
import jgf.view.ViewPort;

import org.lwjgl.util.Color;
import org.slf4j.LoggerFactory;

public class InstructionsPanel extends AppState implements IEventListener, KeyListener {

    private boolean inited = false;
    private Font instructionsFont = null;
    private ViewPort viewPort = null;
    private GUI gui;
    private List<Button> buttons = new ArrayList<Button>();
    /**
     * Never changed in this class, so it always points at the Return button, the only entry in
     * buttons.
     */
    private int selectedIdx = 0;

    public InstructionsPanel(Application application) {
        super(application);
    }

    @Override
    public void init() {

        if (inited) {
            return;
        }

        viewPort = new ViewPort(0, 0, application.getRenderSystem().getWidth(),
                application.getRenderSystem().getHeight(), null);        
        viewPort.setClearEnabled(true);

        createComponents();
        
        inited = true;
    }

   
    
    private void createComponents() {
        int sw = application.getRenderSystem().getWidth();
        int sh = application.getRenderSystem().getHeight();

        try {
            instructionsFont = FontFactory.createFontFromResource("BASIC_FONT","/resources/fonts/basic.fnt");
            // The font size is 7% of the screen height; for example 720 * 0.07 = 50.4, which the
            // cast truncates to 50.
            instructionsFont.setSize((int)(sh* 0.07f));

        } catch (Exception ex) {
            // If loading fails, instructionsFont stays null and that null is handed to the GUI as
            // its default font.
            LoggerFactory.getLogger(getClass()).error(null, ex);
        }

        gui = new GUI(0, 0, sw, sh);
        gui.setDefaultFont(instructionsFont);
        
        Panel rootPanel = new Panel();
        rootPanel.set(0, 0, sw, sh);
        Color bgColor = new Color(Color.DKGREY );
        rootPanel.setBackground(bgColor);
        
        // With a 1280x720 screen: paddingX = 128, labelHeight = 54, offset = 18 and posY = 216.
        // The three labels are then 1024 wide at y = 216, 288 and 360, each step being labelHeight
        // + offset = 72.
        int paddingX =(int)(sw *  0.1f);
        int labelHeight = (int)(sh * 0.075f);
        int offset =  (int)(sh * 0.025f);
        int posY  = (int)(sh * 0.3f);
        
        // The title spans the full width at 10% of the height, and it is added to the panel only
        // after the labels.
        Label title = new Label("Instructions");
        title.set(0, (int)(sh * 0.1f), sw, labelHeight);  
        
        Label label = new Label("W,S,A,D - Move", Label.HorizontalAligment.Left);
        label.set(paddingX, posY, sw-(paddingX*2), labelHeight);  
        rootPanel.add(label);
        
        posY += (labelHeight +  offset);
        
        label = new Label("Q,E - Rotate", Label.HorizontalAligment.Left);
        label.set(paddingX, posY, sw-(paddingX*2), labelHeight);  
        rootPanel.add(label);
        
        posY += (labelHeight + offset);
        
        label = new Label("SPACE,LMB - Fire", Label.HorizontalAligment.Left);
        label.set(paddingX, posY, sw-(paddingX*2), labelHeight);  
        rootPanel.add(label);
        
        posY += (labelHeight + offset);
        
        
        int buttonHeight = (int)(sh * 0.1f);
        Button button = new Button("Return");
        // The button is anchored to the bottom: at 720 high, buttonHeight = 72 and y = 720 - 72 -
        // 18 = 630.
        button.set(paddingX, sh-buttonHeight-offset, (sw-(paddingX*2)), buttonHeight);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed() {
                // Here this refers to the anonymous ActionListener, not the panel, so the listener
                // is what is passed as the event's source.
                EventManager.getInstance().addEvent(GameStateEventType.GOTO_MAINMENU, this);

            }
        });
        
        buttons.add(button);
        
        rootPanel.add(title);
        for (Button b: buttons ) {
            rootPanel.add(b);
        }
       
        gui.add(rootPanel);
        
        
        // Focus goes to the button at selectedIdx, which needs buttons to be non-empty; it is
        // filled just above.
        buttons.get(selectedIdx).setFocused(true); 
    }

    @Override
    public void enter() {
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
        gui.render(interpolation); 
        
    }

    @Override
    public boolean handleEvent(IEvent event) {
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
        if (key == KeyboardButton.KEY_ESCAPE) {
            EventManager.getInstance().addEvent(GameStateEventType.GOTO_MAINMENU, this);

        }

        // Enter and Space both trigger the focused button, and only on release, matching how
        // Escape is handled.
        if (key == KeyboardButton.KEY_ENTER){   
            buttons.get(selectedIdx).processAction();    
        }
        if (key == KeyboardButton.KEY_SPACE){
            buttons.get(selectedIdx).processAction();           
        }
    }
}
