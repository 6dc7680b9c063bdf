import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form with one text item and one command. The command continues the game if a menu was showing;
 * otherwise it calls startGame.
 */
class MessageForm extends Form implements CommandListener
{

    MessageForm(PushSeedMIDlet pushseedmidlet, String s, String s1, String s2)
    {
        super(s);
        append(s1);
        midlet = pushseedmidlet;
        // Type 2 is Command.BACK.
        addCommand(new Command(s2, 2, 2));
        setCommandListener(this);
    }

    public void updateMessage(String s, String s1)
    {
        setTitle(s);
        // Item 0 is the single text appended in the constructor.
        delete(0);
        append(s1);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if(midlet.isShowingMenu())
        {
            midlet.setShowingMenu(false);
            midlet.onMenuCommand(GameStrings.getString(GameStrings.CONTINUE));
        } else
        {
            midlet.startGame();
        }
    }

    private final PushSeedMIDlet midlet;
}
