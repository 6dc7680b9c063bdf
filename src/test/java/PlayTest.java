import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest
{

    @Test
    public void solvingLevelOneCountsDownToLevelTwo() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        SeedCanvas canvas = Emulator.newGame(midlet);
        assertEquals(1, midlet.getLevel());

        Emulator.press(canvas, new int[] {Canvas.RIGHT});
        Emulator.waitFor(midlet, CountdownCanvas.class);
        assertEquals(2, midlet.getLevel());
        // The countdown's timer starts the next level.
        assertSame(canvas, Emulator.waitFor(midlet, SeedCanvas.class));
        assertArrayEquals(LevelMaps.loadLevel(2), Emulator.board(canvas));
    }

    @Test
    public void blockedPushUndoAndRestart() throws Exception
    {
        PushSeedMIDlet midlet = Emulator.startAtMainMenu();
        SeedCanvas canvas = Emulator.newGame(midlet);
        // Level 1: player at x 2, y 2, seed at 3, 2; the wall row is y 4.
        Emulator.press(canvas, new int[] {Canvas.UP, Canvas.RIGHT, Canvas.DOWN});
        byte board[][] = Emulator.board(canvas);
        assertEquals(4, board[3][3]);
        assertEquals(8, board[3][2]);

        // The seed is against the wall: the push is blocked and nothing moves.
        byte before[][] = copy(board);
        Emulator.press(canvas, new int[] {Canvas.DOWN});
        assertArrayEquals(before, Emulator.board(canvas));

        // Key 5 undoes the push.
        canvas.keyPressed(Canvas.KEY_NUM5);
        board = Emulator.board(canvas);
        assertEquals(4, board[3][2]);
        assertEquals(8, board[3][1]);
        assertEquals(0, board[3][3]);

        // Menu item 0 undoes a push too.
        Emulator.press(canvas, new int[] {Canvas.DOWN});
        canvas.keyPressed(-22);
        Emulator.press(canvas, new int[] {Canvas.FIRE});
        assertEquals(4, Emulator.board(canvas)[3][2]);

        // Menu item 1 restarts the level.
        canvas.keyPressed(-22);
        Emulator.press(canvas, new int[] {Canvas.DOWN, Canvas.FIRE});
        assertArrayEquals(LevelMaps.loadLevel(1), Emulator.board(canvas));
    }

    private static byte[][] copy(byte board[][])
    {
        byte c[][] = new byte[board.length][];
        for(int i = 0; i < board.length; i++)
            c[i] = (byte[])board[i].clone();
        return c;
    }
}
