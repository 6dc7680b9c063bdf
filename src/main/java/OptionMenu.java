/*
 * Shows a popup list of text options whose box sits just above a given y, with a selected index
 * that wraps at both ends. The constructor sizes the box once from the item strings; after that,
 * handleKey or selectNext/selectPrevious move the selection, and paintMenu draws it only while
 * visible is true. handleKey returns the chosen index on FIRE and -1 otherwise.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionMenu
{

    private Font font;
    /**
     * Row height in pixels; each row also gets a 3-pixel gap below it.
     */
    final int itemHeight = 16;
    /**
     * Cap on the box width, applied together with the constructor's i argument.
     */
    final int maxWidth = 176;
    private int selectedIndex;
    private int boxWidth;
    private int boxHeight;
    private int boxX;
    private int boxY;
    private Image icon;
    private boolean visible;
    private String items[];

    public OptionMenu(String s[], int i, int j)
    {
        selectedIndex = 0;
        boxWidth = 100;
        boxHeight = 100;
        visible = true;
        items = s;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int k = 0;
        int longest = 0;
        // find the longest item to size the box
        for(int l = 0; l < s.length; l++)
            if(k < s[l].length())
            {
                k = s[l].length();
                longest = l;
            }

        // The item with the most characters is measured, not the one widest in pixels; the text
        // itself starts 16 pixels in (see paintMenu).
        boxWidth = font.stringWidth(s[longest]) + 30;
        // Example: i = 100 and a width of 90 give 190 > 176, so the width becomes 176 - 100 - 1 =
        // 75.
        if(i + boxWidth > maxWidth)
            boxWidth = maxWidth - i - 1;
        // Three items give 16*3 + 3*3 + 3 = 60 pixels.
        boxHeight = itemHeight * s.length + s.length * 3 + 3;
        boxX = 2;
        // The box is always drawn at x = 2, and its bottom edge sits 3 pixels above j.
        boxY = j - boxHeight - 3;
    }

    int handleKey(int action)
    {
        switch(action)
        {
        case Canvas.UP:
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = items.length - 1;
            break;

        case Canvas.DOWN:
            selectedIndex++;
            if(selectedIndex > items.length - 1)
                selectedIndex = 0;
            break;

        case Canvas.FIRE:
            return selectedIndex;
        }
        // UP and DOWN fall through to here too, so only FIRE returns an index.
        return -1;
    }

    void selectNext()
    {
        if(selectedIndex < items.length - 1)
            selectedIndex++;
        else
            selectedIndex = 0;
    }

    void paintMenu(Graphics g)
    {
        if(!visible)
            return;
        g.setFont(font);
        g.setColor(0x6F6F6F);
        // A grey copy offset by 2 pixels is painted first to act as a drop shadow.
        g.fillRect(boxX + 2, boxY + 2, boxWidth, boxHeight);
        g.setColor(0xffffef);
        g.fillRect(boxX, boxY, boxWidth, boxHeight);
        g.setColor(0);
        g.drawRect(boxX, boxY, boxWidth, boxHeight);
        int i = boxX + 16;
        int j = boxY + 2;
        g.setFont(font);
        for(int k = 0; k < items.length; k++)
        {
            if(k == selectedIndex)
            {
                g.setColor(0x6F6F6F);
                // The selected row gets its own shadow, 1 pixel right and down from the highlight.
                g.fillRect(boxX + 3, j + 1, boxWidth - 3, itemHeight);
                g.setColor(0xafefff);
                g.fillRect(boxX + 2, j, boxWidth - 3, itemHeight);
                g.setColor(0);
            }
            // Anchor 20 is TOP | LEFT.
            g.drawString(items[k], i, j + 1, 20);
            j += itemHeight + 3;
        }

    }

    void hide()
    {
        visible = false;
    }

    boolean isVisible()
    {
        return visible;
    }

    int show()
    {
        visible = true;
        // Always returns -1.
        return -1;
    }

    void selectPrevious()
    {
        if(selectedIndex > 0)
            selectedIndex--;
        else
            selectedIndex = items.length - 1;
    }
}
