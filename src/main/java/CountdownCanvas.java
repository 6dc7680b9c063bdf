/*
 * Shows a full-screen canvas with a sprite sliding right over a background, and in state 1 a score
 * with three prompt lines. A thread started in the constructor moves the sprite 5 pixels every 200
 * ms and repaints. startCountdown schedules advance after 3 seconds, and any key press calls it
 * sooner. showCountdown must run before painting so the sprite and text positions exist.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CountdownCanvas extends Canvas implements Runnable {
	private Image background;
	private static final Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int imageHeight = 0;
	private int imageWidth = 0;
	private int centerY;
	private int centerX;
	private int textX;
	private int textY;
	private String countdownText;
	private int state;
	private Image sprite;
	private final PushSeedMIDlet midlet;
	private int tick;
	private int scrollX = 0;
	private Thread thread;
	Timer timer = new Timer();
	CountdownCanvas(PushSeedMIDlet midlet, Image background) {
		// Centres are computed once, before full-screen mode is set, and every later layout reuses
		// them.
		centerX = this.getWidth() / 2;
		centerY = this.getHeight() / 2;
		this.background = background;
		this.midlet = midlet;
		setFullScreenMode(true);
		thread = new Thread(this);
		thread.start();
	}
	final void advance() {
		// Cancelling first keeps a pending task from calling advance again after a key press.
		timer.cancel();
		if (state == 1)
			midlet.onMenuCommand(GameStrings.getString(GameStrings.NEW_GAME));
		else {
			midlet.startGame();
			midlet.setLevel((byte) 1);
		}	
	}
	public void keyPressed(int i) {
		advance();
	}
	public void paint(Graphics g) {
		g.setFont(font);
		g.drawImage(background, 0, 0, 0);
		// imageHeight / 2 * 2 rounds an odd height down, so 25 gives 24 and the sprite's top sits
		// 24 pixels above centre.
		g.drawImage(sprite, scrollX, centerY - imageHeight / 2 * 2, 0);
		if (state == 1) {
			
			g.setColor(0, 0, 0);
			// The score moves with the sprite, shifted left by half the sprite width, with a
			// 2-pixel offset.
			g.drawString(countdownText, textX + 2 - (imageWidth / 2 - scrollX), textY + 2, 0);
			 g.setFont(font);
			 g.setColor(232, 116, 0);
			 
			 g.drawString("3秒钟后", centerX - (font.stringWidth("5秒钟后") / 2), centerY + 10, 0);
			 g.drawString( "或按任意键进入", centerX - (font.stringWidth( "或按任意键进入") / 2), centerY + 25, 0);
			 g.drawString( "下一关", centerX - (font.stringWidth("下一关") / 2), centerY + 40, 0);
		}
	}
	public void showCountdown(int stateParam, Image spriteParam, int score) {
		scrollX = 0;
		state = stateParam;
		countdownText = String.valueOf(score);
		try {
			sprite = spriteParam;
		} catch (Exception e) {
			sprite = background = null;
		}
		imageWidth = spriteParam.getWidth();
		imageHeight = spriteParam.getHeight();
		// A score exactly 6 pixels wide shifts left 3 pixels; any other width shifts left 7.
		if (font.stringWidth(countdownText) == 6) {
			textX = centerX - 3;
		} else {
			textX = centerX - 7;
		}
		// Text sits one third of the sprite height below the sprite top used in paint.
		textY = centerY - imageHeight / 2 * 2 + imageHeight / 3;
	}
	public void run() {
		while (true) {
			try {
				thread.sleep(200);
			} catch (Exception e) {
			}
			tick++;
			// scrollX grows 5 pixels per 200 ms tick, or 25 pixels a second.
			scrollX += 5;
			repaint();
		}
	}
	void startCountdown() {
		if (timer != null)
			timer.cancel();
		// A cancelled Timer cannot schedule again, so each countdown needs a new one.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				if (timer != null)
					advance();
			}
		};
		timer.schedule(task, (3 * 1000));
	}
}
