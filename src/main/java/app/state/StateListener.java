/*
 * Callback that receives a new state, given as an int.
 */
package app.state;

public interface StateListener {
    void switchState(int state);

}
