/*
 * Abstract base for a screen that is driven from outside through load, unload, update, paint and
 * onKey, keeping a status code, a tick counter and two flags that subclasses set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
    protected int status = 0;
    protected int tick = 0;
    protected boolean initialized = true;
    protected boolean leaving = false;

    protected abstract void load();

    protected abstract void unload();

    protected abstract void update();

    protected abstract void paint(Graphics g);

    protected abstract void onKey(int keyCode);

    protected final void setStatus(int newStatus) {
        this.status = newStatus;
    }
}
