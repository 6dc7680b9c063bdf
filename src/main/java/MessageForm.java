/*
 * Shows a titled text message with a single back command. Pressing back either resumes through the
 * MIDlet's menu handling or starts the game, depending on the MIDlet's showing-menu flag.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class MessageForm extends Form implements CommandListener
{

    MessageForm(PushSeedMIDlet midlet, String title, String text, String backLabel)
    {
        super(title);
        append(text);
        this.midlet = midlet;
        addCommand(new Command(backLabel, Command.BACK, 2));
        setCommandListener(this);
    }

    public void updateMessage(String title, String text)
    {
        setTitle(title);
        // Item 0 is the text appended in the constructor, so deleting it and appending again swaps
        // the message in place.
        delete(0);
        append(text);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // When a menu is showing, back clears the flag and sends the CONTINUE string to the
        // MIDlet. Otherwise back starts the game.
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
