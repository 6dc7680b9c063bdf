/*
 * Follows startup from the splash to the main menu, checks that the menu lists each GameStrings
 * label in index order, and that exit ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest
{

    @Test
    public void splashLeadsToMainMenuWhoseExitEndsTheMidlet() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.start();
        Emulator.waitFor(midlet, SplashCanvas.class);
        List menu = (List)Emulator.waitFor(midlet, List.class);
        // EXIT is the last index, so the count is EXIT + 1.
        assertEquals(GameStrings.EXIT + 1, menu.size());
        for(int i = 0; i < menu.size(); i++)
            assertEquals(GameStrings.getString(i), menu.getString(i));

        Emulator.choose(midlet, GameStrings.getString(GameStrings.EXIT));
        assertTrue(Emulator.ended(midlet));
    }
}
