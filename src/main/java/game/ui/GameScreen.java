package game.ui;

/**
 * State machine advanced once per frame. pendingState -1 means no change is requested.
 */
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
        final GameScreen gameScreen = this;
        if (gameScreen.pendingState != -1) {
            // enterState runs while currentState still holds the old state. The frame that
            // switches state leaves stateFrames at 0 instead of counting it.
            final int pendingState = gameScreen.pendingState;
            final GameScreen gameScreen2 = this;
            gameScreen2.pendingState = -1;
            gameScreen2.enterState(pendingState);
            gameScreen2.currentState = pendingState;
            gameScreen2.stateFrames = 0;
            return;
        }
        final GameScreen gameScreen3 = this;
        ++gameScreen3.stateFrames;
    }

    public abstract void update();
}
