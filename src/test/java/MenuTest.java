/*
 * Drives the in-game menu, which soft key -22 opens on the game screen and DOWN, UP and FIRE move
 * through. The tests check that the sound choice is applied and stored, that help returns to the
 * screen it was opened from, and that UP from the top wraps round to exit. Each test starts its
 * own MIDlet at the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class MenuTest
{

    @Test
    public void soundChoiceIsStored() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        SeedCanvas canvas = Emulator.newGame(midlet);
        // Menu item 3 is the setting.
        canvas.keyPressed(-22);
        // Three DOWN presses move from item 0 to item 3.
        Emulator.press(canvas, new int[] {Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE});
        Emulator.waitFor(midlet, List.class);
        Emulator.choose(midlet, "打开音乐");
        assertSame(canvas, Emulator.waitFor(midlet, SeedCanvas.class));
        // commandAction sets the static flag and writes the same value under SOUND_KEY.
        assertTrue(SeedCanvas.soundEnabled);
        assertTrue(SaveData.getBoolSetting(PushSeedMIDlet.SOUND_KEY));

        canvas.keyPressed(-22);
        // FIRE alone opens the setting again, so the test expects the cursor to still be on item
        // 3.
        Emulator.press(canvas, new int[] {Canvas.FIRE});
        Emulator.waitFor(midlet, List.class);
        // Choosing also returns to the game screen, so the flags are read after the switch back.
        Emulator.choose(midlet, "关闭音乐");
        assertFalse(SeedCanvas.soundEnabled);
        assertFalse(SaveData.getBoolSetting(PushSeedMIDlet.SOUND_KEY));
    }

    @Test
    public void helpReturnsWhereItWasOpened() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        Emulator.choose(midlet, GameStrings.getString(GameStrings.HELP));
        // Opened from the main menu, back leads to the main menu list.
        back(midlet);
        Emulator.waitFor(midlet, List.class);

        SeedCanvas canvas = Emulator.newGame(midlet);
        // Menu item 4 is help.
        canvas.keyPressed(-22);
        Emulator.press(canvas, new int[] {Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE});
        back(midlet);
        assertSame(canvas, Emulator.waitFor(midlet, SeedCanvas.class));
        // The MIDlet's showing-menu flag reads false once the game screen is back.
        assertFalse(midlet.isShowingMenu());
    }

    @Test
    public void menuWrapsUpToExit() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        SeedCanvas canvas = Emulator.newGame(midlet);
        canvas.keyPressed(-22);
        // UP from item 0 wraps to the last item; ended is true once the emulator's current MIDlet
        // is no longer this one.
        Emulator.press(canvas, new int[] {Canvas.UP, Canvas.FIRE});
        assertTrue(Emulator.ended(midlet));
    }

    private static void back(PushSeedMIDlet midlet) throws InterruptedException
    {
        MessageForm form = (MessageForm)Emulator.waitFor(midlet, MessageForm.class);
        // A single item on the form, the text; the BACK command below carries the same label that
        // showMessage passes.
        assertEquals(1, form.size());
        form.commandAction(new Command("返回", Command.BACK, 2), form);
    }
}
