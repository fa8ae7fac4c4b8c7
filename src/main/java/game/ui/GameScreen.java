/*
 * Runs a per-screen state machine: each tick calls update and then applies any requested change of
 * state. Setting pendingState to a value other than -1 makes the next tick switch state and
 * restart stateFrames at zero; otherwise stateFrames counts ticks.
 */
package game.ui;

public abstract class GameScreen {

    public int currentState;
    public int pendingState;
    public int stateFrames;

    public GameScreen(){
        this.currentState=0;
        this.pendingState=-1;
    }

    public abstract void enterState(int state);

    public void tick() {
        update();
        if (this.pendingState != -1) {
            final int pendingState = this.pendingState;
            this.pendingState = -1;
            // enterState runs before currentState is updated, so it still sees the old state.
            this.enterState(pendingState);
            this.currentState = pendingState;
            this.stateFrames = 0;
            return;
        }
        ++this.stateFrames;
    }

    public abstract void update();
}
