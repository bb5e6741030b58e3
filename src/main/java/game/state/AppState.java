package game.state;

import jgf.app.Application;

/**
 * One screen of the game; Game switches between them, calling init and enter on the screen it
 * shows and leave on the one it hides.
 */
public abstract class AppState {

   protected Application application;

   public AppState(Application application) {
      this.application = application;
   }

   /**
    * Called before enter(); destroy() releases what init() created.
    */
   public abstract void init();

   public abstract void destroy();

   public abstract void update(float delta);

   public abstract void render(float interpolation);

   /**
    * enter() and leave() pair up around each time the screen is shown.
    */
   public abstract void enter();

   public abstract void leave();
}
