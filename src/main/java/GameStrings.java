/**
 * Labels of the main menu. The MIDlet compares a chosen label with getString(...) to act on it.
 */
public class GameStrings
{

    static final int NEW_GAME = 0;
    static final int CONTINUE = 1;
    static final int HELP = 2;
    static final int ABOUT = 3;
    static final int EXIT = 4;

    private static final String labels[] = {
        "开始游戏", "继续游戏", "游戏帮助", "关于", "退出游戏"
    };

    public static String getString(int i)
    {
        return labels[i];
    }

}
