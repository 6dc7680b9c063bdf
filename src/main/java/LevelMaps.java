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
            {
                switch(rows[y].charAt(x))
                {
                case '#':
                    board[x][y] = 2;
                    break;

                case '$':
                    board[x][y] = 4;
                    break;

                case '@':
                    board[x][y] = 8;
                    break;

                case '.':
                    board[x][y] = 16;
                    break;
                }
            }

        }

        return board;
    }
}
