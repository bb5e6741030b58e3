package gui;

/**
 * Called when a button is activated.
 */
public interface ActionListener {

    /**
     * Called once per activation, in the order the listeners were added.
     */
    void actionPerformed();
}
