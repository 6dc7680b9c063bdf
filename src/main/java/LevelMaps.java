/**
 * The level maps. Each is drawn below as rows of text, one row per y (0..9) and one character per x
 * (0..10): '#' wall, '$' seed, '@' player, '.' target, ' ' floor. loadLevel turns a map into the
 * byte[11][10] board the game uses (first index x, second y).
 */
public class LevelMaps
{

    private static final String maps[][] = {
        {
            "#######",
            "#     #",
            "# @$. #",
            "#     #",
            "#######"
        }, {
            "########",
            "#  .   #",
            "#  $   #",
            "# @ $. #",
            "#      #",
            "########"
        }, {
            "########",
            "#.     #",
            "#  $@  #",
            "#   $ .#",
            "########"
        }
    };

    static final int levelCount = maps.length;

    // cellChars.charAt(i) stands for the cell value cellValues[i]
    private static final String cellChars = " #$@.";
    private static final byte cellValues[] = {0, 2, 4, 8, 16};

    /**
     * Level n counts from 1. A new board is built on every call, since the game writes into it.
     */
    static byte[][] loadLevel(int n)
    {
        String rows[] = maps[n - 1];
        byte board[][] = new byte[11][10];
        for(int y = 0; y < rows.length; y++)
        {
            for(int x = 0; x < rows[y].length(); x++)
                board[x][y] = cellValues[cellChars.indexOf(rows[y].charAt(x))];

        }

        return board;
    }
}
