import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class GateTest
{

    @Test
    public void levelThreeOpensOnPromptUntilPaidThenLastLevelLeadsToMenu() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        midlet.setLevel((byte)3);
        SeedCanvas canvas = Emulator.newGame(midlet);
        assertFalse(SeedCanvas.gameRunning);

        // The prompt is laid out when the emulator draws it; its text is longer than the screen.
        for(int i = 0; i < 120 && canvas.wrappedLines == null; i++)
            Thread.sleep(50);
        Emulator.press(canvas, new int[] {Canvas.DOWN});
        assertEquals(1, canvas.scrollOffset);
        Emulator.press(canvas, new int[] {Canvas.UP});
        assertEquals(0, canvas.scrollOffset);

        // "Send": the billing stand-in answers unpaid, so the level stays locked.
        canvas.keyPressed(-22);
        assertFalse(SeedCanvas.gameRunning);
        assertEquals(-1, new SaveData().loadInt());

        // A payment recorded (by this test) opens the level on its next start.
        new SaveData().saveInt(3);
        midlet.onMenuCommand(GameStrings.getString(GameStrings.NEW_GAME));
        assertTrue(SeedCanvas.gameRunning);

        Emulator.press(canvas, new int[] {
            Canvas.LEFT, Canvas.LEFT, Canvas.DOWN, Canvas.LEFT, Canvas.UP,
            Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT
        });
        CountdownCanvas countdown = (CountdownCanvas)Emulator.waitFor(midlet, CountdownCanvas.class);
        countdown.keyPressed(Canvas.KEY_NUM0);
        Emulator.waitFor(midlet, List.class);
        assertEquals(1, midlet.getLevel());
    }

    @Test
    public void exitKeyOnPromptEndsMidlet() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        midlet.setLevel((byte)3);
        SeedCanvas canvas = Emulator.newGame(midlet);
        canvas.keyPressed(-21);
        assertTrue(Emulator.ended(midlet));
    }
}
