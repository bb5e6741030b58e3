/*
 * Contract for a state that receives timed updates and separate render calls.
 */
package jgf.app.state;

public interface ApplicationState {
    public void update(float delta);
    public void render();
}
