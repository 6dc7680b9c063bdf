import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Starts on the splash, then shows the main menu, and moves between the game screen, the
 * countdown between levels, the help and about form and the sound setting.
 */
public class PushSeedMIDlet extends MIDlet implements CommandListener
{

    /**
     * Levels up to this one are free; later ones open on the SMS prompt until a payment is
     * recorded.
     */
    static final int FREE_LEVELS = 2;
    static final String SOUND_KEY = "sound";
    static final String HELP_TEXT = "用方向键移动。走向种子时，若种子前方是空地，就把它推过去；墙和紧挨着的两颗种子推不动。把所有种子都推到目标上即可过关。\n按5键撤销上一次推动，按右软键打开菜单。";
    static final String ABOUT_TEXT = "推种子 1.0\n一款推箱子类益智小游戏：把每一颗种子推到目标格上。";

    private Display display;
    private List mainMenu;
    private List soundMenu;
    private SeedCanvas seedCanvas;
    private CountdownCanvas countdownCanvas;
    private MessageForm messageForm;
    private Image background;
    private Image countdownSprite;
    private byte level = 1;
    private boolean showingMenu;

    protected void startApp()
    {
        // startApp runs again after a pause; only the first call starts the game.
        if(display != null)
            return;
        display = Display.getDisplay(this);
        SeedCanvas.soundEnabled = SaveData.getBoolSetting(SOUND_KEY);
        try
        {
            background = Image.createImage("/background.png");
            countdownSprite = Image.createImage("/countdown.png");
        }
        catch(IOException e) { }
        // The splash makes itself current and calls startGame() after 3 s, in 30 steps.
        new SplashCanvas(this, 3000, false, false, true, 30);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        SeedCanvas.stopMusic();
        if(SeedCanvas.soundPlayer != null)
            SeedCanvas.soundPlayer.closePlayer();
        SeedCanvas.soundPlayer = null;
    }

    /**
     * Shows the main menu.
     */
    public void startGame()
    {
        if(mainMenu == null)
        {
            mainMenu = new List("主菜单", List.IMPLICIT);
            for(int i = GameStrings.NEW_GAME; i <= GameStrings.EXIT; i++)
                mainMenu.append(GameStrings.getString(i), null);
            mainMenu.setCommandListener(this);
        }
        showingMenu = false;
        display.setCurrent(mainMenu);
    }

    /**
     * Acts on a main menu label. Continue shows the game screen as it was left, or starts the
     * current level when no game has been started yet.
     */
    public void onMenuCommand(String label)
    {
        if(label.equals(GameStrings.getString(GameStrings.CONTINUE)) && seedCanvas != null)
        {
            display.setCurrent(seedCanvas);
        } else
        if(label.equals(GameStrings.getString(GameStrings.NEW_GAME)) || label.equals(GameStrings.getString(GameStrings.CONTINUE)))
        {
            if(seedCanvas == null)
                seedCanvas = new SeedCanvas(this, background);
            seedCanvas.reloadLevel();
            SeedCanvas.gameRunning = level <= FREE_LEVELS || new SaveData().loadInt() != -1;
            display.setCurrent(seedCanvas);
        } else
        if(label.equals(GameStrings.getString(GameStrings.HELP)))
        {
            showMessage(label, HELP_TEXT);
        } else
        if(label.equals(GameStrings.getString(GameStrings.ABOUT)))
        {
            showMessage(label, ABOUT_TEXT);
        } else
        if(label.equals(GameStrings.getString(GameStrings.EXIT)))
        {
            quit();
        }
    }

    private void showMessage(String title, String text)
    {
        if(messageForm == null)
            messageForm = new MessageForm(this, title, text, "返回");
        else
            messageForm.updateMessage(title, text);
        display.setCurrent(messageForm);
    }

    /**
     * The setting screen for the looping music; a choice returns to the game screen.
     */
    public void showSoundMenu(SeedCanvas canvas)
    {
        if(soundMenu == null)
        {
            soundMenu = new List("设置", List.IMPLICIT);
            soundMenu.append("打开音乐", null);
            soundMenu.append("关闭音乐", null);
            soundMenu.setCommandListener(this);
        }
        soundMenu.setSelectedIndex(SeedCanvas.soundEnabled ? 0 : 1, true);
        display.setCurrent(soundMenu);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        List list = (List)displayable;
        if(list == soundMenu)
        {
            boolean on = list.getSelectedIndex() == 0;
            SeedCanvas.soundEnabled = on;
            if(on)
                SeedCanvas.startMusic();
            else
                SeedCanvas.stopMusic();
            SaveData.putBoolSetting(SOUND_KEY, on);
            showingMenu = false;
            display.setCurrent(seedCanvas);
        } else
        {
            onMenuCommand(list.getString(list.getSelectedIndex()));
        }
    }

    /**
     * Called when the board is solved: the countdown to the next level, or after the last level
     * the countdown's other state, which leads back to the main menu.
     */
    public void advanceLevel()
    {
        if(countdownCanvas == null)
            countdownCanvas = new CountdownCanvas(this, background);
        if(level < LevelMaps.levelCount)
        {
            countdownCanvas.showCountdown(1, countdownSprite, level);
            level++;
        } else
        {
            countdownCanvas.showCountdown(0, countdownSprite, level);
        }
        display.setCurrent(countdownCanvas);
        countdownCanvas.startCountdown();
    }

    public void quit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte b)
    {
        level = b;
    }

    public boolean isShowingMenu()
    {
        return showingMenu;
    }

    public void setShowingMenu(boolean flag)
    {
        showingMenu = flag;
    }
}
