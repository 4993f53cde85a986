/*
 * Entry point that builds a GameCanvas around a GameRoot, makes it the current display and starts
 * it. pauseApp and startApp pass hide and show notices on to that canvas. openUrl uses the static
 * instance to make a platform request and then ends the app.
 */
package com.galdanex.zldcg.midlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameRoot;

public class MainMidlet extends MIDlet {
	private static MainMidlet instance = null;
	private static Display display;
	private GameCanvas canvas;

	public MainMidlet() {
		instance = this;
		display = Display.getDisplay(this);
		canvas = new GameCanvas(new GameRoot());
		boolean ignoreHide = false;
		if (!(this.canvas instanceof GameCanvas))
			ignoreHide = true;
		GameCanvas.setIgnoreHide(ignoreHide);
		display.setCurrent(this.canvas);
		this.canvas.start();
	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
		if (!(MainMidlet.display.getCurrent() instanceof GameCanvas)
				|| this.canvas == null)
			return;
		this.canvas.hideNotify();
	}

	public static void openUrl(String url) {
		try {
			if (url != null) {
				instance.platformRequest(url);
			}
		} catch (ConnectionNotFoundException e) {

			e.printStackTrace();
		} finally {
			// This runs in finally, so the app ends whether the URL is null, is requested, or is
			// refused.
			instance.notifyDestroyed();
		}
	}

	public void startApp() {
		if (MainMidlet.display.getCurrent() instanceof GameCanvas) {
			if (this.canvas != null) {
				// showNotify is sent only if the canvas reports it is paused or set to ignore
				// hide.
				if (GameCanvas.isPaused() || GameCanvas.isIgnoreHide()) {
					this.canvas.showNotify();
				}
			}
		}
	}

}
