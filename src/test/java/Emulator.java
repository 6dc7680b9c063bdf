import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet in MicroEmulator without a window (record stores in memory), with the
 * device the README's start command uses, and drives it as the phone would.
 */
class Emulator
{

    static PushSeedMIDlet start()
    {
        Headless.main(new String[] {
            "--device", System.getProperty("device"), "--appclassloader", "system", "PushSeedMIDlet"
        });
        return (PushSeedMIDlet)MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Starts the MIDlet and waits out the splash.
     */
    static PushSeedMIDlet startAtMainMenu() throws InterruptedException
    {
        PushSeedMIDlet midlet = start();
        waitFor(midlet, List.class);
        return midlet;
    }

    static Displayable current(PushSeedMIDlet midlet)
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Waits up to 6 s for a screen of the given type and returns it.
     */
    static Displayable waitFor(PushSeedMIDlet midlet, Class type) throws InterruptedException
    {
        for(int i = 0; i < 120 && !type.isInstance(current(midlet)); i++)
            Thread.sleep(50);
        if(!type.isInstance(current(midlet)))
            throw new AssertionError("showing " + current(midlet) + ", not a " + type.getName());
        return current(midlet);
    }

    /**
     * Chooses the entry with the given label on the list showing now, as the fire key does.
     */
    static void choose(PushSeedMIDlet midlet, String label)
    {
        List list = (List)current(midlet);
        for(int i = 0; i < list.size(); i++)
            if(list.getString(i).equals(label))
                list.setSelectedIndex(i, true);
        if(!list.getString(list.getSelectedIndex()).equals(label))
            throw new AssertionError("no entry " + label);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    /**
     * Starts the game at the current level from the main menu.
     */
    static SeedCanvas newGame(PushSeedMIDlet midlet) throws InterruptedException
    {
        choose(midlet, GameStrings.getString(GameStrings.NEW_GAME));
        return (SeedCanvas)waitFor(midlet, SeedCanvas.class);
    }

    /**
     * Presses the keys that send the given game actions (Canvas.UP, Canvas.FIRE, ...) on the game screen.
     */
    static void press(SeedCanvas canvas, int[] actions)
    {
        for(int i = 0; i < actions.length; i++)
            canvas.keyPressed(canvas.getKeyCode(actions[i]));
    }

    static byte[][] board(SeedCanvas canvas) throws Exception
    {
        Field field = SeedCanvas.class.getDeclaredField("board");
        field.setAccessible(true);
        return (byte[][])field.get(canvas);
    }

    static boolean ended(PushSeedMIDlet midlet)
    {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }
}
