/*
 * Runs the main menu as a carousel that shows one item at a time. load() opens or seeds the save
 * record store, loads the menu images and starts or stops the looping music. unload() drops those
 * references. onKey() and paint() share selection[0] and state: in state 0 the user cycles and
 * activates items, state 1 shows help or about text or the exit question, and state 2 shows the
 * exit page with its link. Both methods act only while initialized is false.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends GameScreen {

	private Image backgroundImage;
	private Image arrowImage;
	private Image startImage;
	private Image loadOnImage;
	private Image loadOffImage;
	private Image soundOnImage;
	private Image soundOffImage;
	private Image helpImage;
	private Image aboutImage;
	private Image moreGameImage;
	private Image exitImage;
	private Image logoImage;

	private Image currentImage;

	private int[] menuItems;
	private int[] selection;

	private String[] helpText;
	private String[] aboutText;

	/**
	 * True only when the byte read from the save store equals 1; it gates the load item and picks
	 * its on or off image.
	 */
	private boolean hasSave;

	private int scrollOffset;
	/**
	 * 0 is the carousel, 1 is the help or about text or the exit question, and 2 is the exit page.
	 */
	private int state = 0;

	protected final void load() {
		hasSave = false;
		// A new store is seeded with these four records and hasSave stays false.
		if (!RecordStoreHelper.recordStoreExists("LY_IQTest_Save")) {
			RecordStoreHelper.resetRecordStore("LY_IQTest_Save");
			RecordStoreHelper.appendByteRecord("LY_IQTest_Save", (byte) 0);
			RecordStoreHelper.appendByteRecord("LY_IQTest_Save", (byte) 0);
			RecordStoreHelper.appendStringRecord("LY_IQTest_Save", "无");
			RecordStoreHelper.appendDefaultRecord("LY_IQTest_Save", 0);
		} else {
			hasSave = (RecordStoreHelper.readByteRecord("LY_IQTest_Save", 1) == 1 ? true : false);
		}

		// Maps carousel positions to action ids: 0 start, 1 load, 2 sound, 3 help, 4 about, 5 more
		// games, 6 exit. selection[0] is the current position.
		menuItems = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		selection = new int[2];

		// If one image fails to load, the exception skips the rest, so that field and every later
		// one stay null.
		try {
			backgroundImage = Image.createImage("/MainMenu/bg.png");
			arrowImage = Image.createImage("/MainMenu/arrow.png");
			startImage = Image.createImage("/MainMenu/startGame.png");
			loadOnImage = Image.createImage("/MainMenu/loadGameOn.png");
			loadOffImage = Image.createImage("/MainMenu/loadGameOff.png");
			soundOnImage = Image.createImage("/MainMenu/soundOn.png");
			soundOffImage = Image.createImage("/MainMenu/soundOff.png");
			helpImage = Image.createImage("/MainMenu/help.png");
			aboutImage = Image.createImage("/MainMenu/about.png");
			moreGameImage = Image.createImage("/MainMenu/moreGame.png");
			exitImage = Image.createImage("/MainMenu/exit.png");
			logoImage = Image.createImage("/logo/last.png");
		} catch (IOException ignored) {
		}

		if (SoundManager.soundEnabled) {
			SoundManager.play("/music.mid", -1);
		} else {
			SoundManager.stop();
		}

		initialized = false;
	}

	protected final void unload() {
		backgroundImage = null;
		arrowImage = null;
		startImage = null;
		loadOnImage = null;
		loadOffImage = null;
		soundOnImage = null;
		soundOffImage = null;
		helpImage = null;
		aboutImage = null;
		moreGameImage = null;
		exitImage = null;
		logoImage = null;
		currentImage = null;

		selection = null;
		menuItems = null;
		helpText = null;
		aboutText = null;
	}

	protected final void onKey(int key) {
		if (!initialized) {
			switch (state) {
			case 0:
				switch (key) {
				case -3:
				case Canvas.KEY_NUM4:
					// Wraps backwards: with seven items, position 0 becomes 6.
					selection[0] = selection[0] < 1 ? menuItems.length - 1 : selection[0] - 1;
					break;
				case -4:
				case Canvas.KEY_NUM6:
					// Wraps forwards: position 6 is greater than 5, so it becomes 0.
					selection[0] = selection[0] > menuItems.length - 2 ? 0 : selection[0] + 1;
					break;
				case -5:
				case Canvas.KEY_NUM5:
					switch (menuItems[selection[0]]) {
					case 0:
						leaving = true;
						GameCanvas.setScene(new GenderSelectScreen());
						break;
					case 1:
						// Without a save, confirming this item does nothing.
						if (hasSave) {
							leaving = true;
							GameCanvas.setScene(new IqTestScreen(0, 0, 3));
						}
						break;
					case 2:
						// The assignment flips the flag and the test sees the new value, so
						// turning sound on starts the music and turning it off stops it.
						if (SoundManager.soundEnabled = !SoundManager.soundEnabled) {
							SoundManager.play("/music.mid", -1);
						} else {
							SoundManager.stop();
						}
						break;
					case 3:
						state++;
						// Starts the text two line heights down; drawTextLines returns the
						// updated offset each frame.
						scrollOffset = LayoutConstants.fontHeight << 1;
						helpText = TextUtil.wrapText(
								"操作说明：\n"
										+ "上（2）、下（8）、左方向（4）、右方向（6）键控制选择方向\nOK（5）/左软键确认\n右软键返回主菜单\n"
										+ "规则说明：\n"
										+ "闯关3题，限时12秒，答错、超时均减机会\n"
										+ "测验5题全对加50分\n"
										+ "期末考试5题正确率低于60%时有一次补考机会,若补考3题正确率低于60%时游戏失败\n"
										+ "分数规则：\n"
										+ "答题根据所处阶段加相应分值：\n"
										+ "10分/题（小学阶段）、20分/题（初中、高中）、30分/题（大学）\n"
										+ "有奖问答：\n"
										+ "答对奖励50分，答错不扣分\n"
										+ "有罚问答：\n"
										+ "答对不奖励，答错扣掉50分", 240);
						break;
					case 4:
						state++;
						scrollOffset = LayoutConstants.fontHeight << 1;
						aboutText = TextUtil.wrapText("示例软件工作室为《智力大挑战》游戏的软件著作权人。示例软件工作室负责处理本游戏运营的相关客户服务及技术支持\n客服电话:\n000-00000000\n客服邮箱:\nsupport@mail.example", 240);
						break;
					case 5:
						GameCanvas.exit("http://games.example/gamecms/go/jpgd");
						break;
					case 6:
						// Goes to state 1, where paint shows the exit question.
						state++;
						break;
					}
					break;
				}
				break;
			case 1:
				switch (key) {
				// In state 1, -6 acts only on the exit question and moves on to the exit page. -7
				// goes back to the carousel from help, about or the exit question.
				case -6:
					switch (menuItems[selection[0]]) {
					case 6:
						state++;
						break;
					}
					break;
				case -7:
					switch (menuItems[selection[0]]) {
					case 3:
					case 4:
					case 6:
						state--;
						break;
					}
					break;
				}
				break;
			case 2:
				switch (key) {
				case -6:
					// On the exit page, both keys end the app; only -6 passes a link.
					GameCanvas.exit("http://games.example/gamecms/go/jpgd");
					break;
				case -7:
					// exit(null) reaches openUrl, which skips the request but still exits.
					GameCanvas.exit(null);
					break;
				}
				break;
			}
		}
	}

	protected final void update() {
		if (!initialized) {
		}
	}

	protected final void paint(Graphics g) {
		if (!initialized) {
			// Both x 120 and y 160 are the centre of the 240x320 area used throughout.
			g.drawImage(backgroundImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

			// Places the item one and a half arrow heights above the bottom edge; an arrow 40 high
			// gives 320 - 60 = 260. The item image is then drawn over the arrow at the same point.
			int menuY = 320 - (arrowImage.getHeight() * 3 >> 1);

			g.drawImage(arrowImage, 120, menuY, Graphics.VCENTER | Graphics.HCENTER);
			currentImage = null;
			switch (menuItems[selection[0]]) {
			case 0:
				currentImage = startImage;
				break;
			case 1:
				if (hasSave) {
					currentImage = loadOnImage;
				} else {
					currentImage = loadOffImage;
				}
				break;
			case 2:
				if (SoundManager.soundEnabled) {
					currentImage = soundOnImage;
				} else {
					currentImage = soundOffImage;
				}
				break;
			case 3:
				currentImage = helpImage;
				break;
			case 4:
				currentImage = aboutImage;
				break;
			case 5:
				currentImage = moreGameImage;
				break;
			case 6:
				currentImage = exitImage;
				break;
			}
			g.drawImage(currentImage, 120, menuY, Graphics.VCENTER | Graphics.HCENTER);

			switch (state) {
			case 1:
				if (menuItems[selection[0]] == 6) {
					g.setColor(0x000000);
					g.fillRect(0, 0, 240, 320);
					g.setColor(0xffffff);
					g.drawString("是否退出?", 120, 160, Graphics.BOTTOM | Graphics.HCENTER);
					g.drawString("是", 0, 320, Graphics.BOTTOM | Graphics.LEFT);
					g.drawString("否", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
				} else {
					// Help text is the default, and only the about item swaps in aboutText.
					String[] text = helpText;
					switch (menuItems[selection[0]]) {
					case 4:
						text = aboutText;
						break;
					}

					TextUtil.drawShadeBackground(g, 0, 0, 240, 320);
					g.setColor(0xffffff);
					// The height leaves one font line free for the label below. The returned
					// offset is stored so scrolling carries on from there next frame.
					scrollOffset = TextUtil.drawTextLines(g, text, 0, 0, 240, 320 - LayoutConstants.fontHeight, scrollOffset, -1);

					g.drawString("确定", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
				}
				break;
			case 2:
				switch (menuItems[selection[0]]) {
				case 6:
					g.setColor(0x000000);
					g.fillRect(0, 0, 240, 320);
					g.setColor(0xffffff);
					g.drawImage(logoImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
					String[] gameLink = { "更多精彩游戏", "尽在游戏频道", "wap.games.example" };

					// Centres the three lines on 160: with fontHeight 16 the start is 160 - 16 - 8
					// = 136, so the lines span 136 to 184.
					int linkY = 160 - LayoutConstants.fontHeight - (LayoutConstants.fontHeight >> 1);
					for (int i = 0; i < gameLink.length; i++) {
						g.drawString(gameLink[i], 120, linkY + i * LayoutConstants.fontHeight, Graphics.TOP | Graphics.HCENTER);
					}

					g.drawString("确定", 0, 320, Graphics.BOTTOM | Graphics.LEFT);
					g.drawString("退出", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
					break;
				}
				break;
			}

		}
	}
}
