/*
 * Runs the seed-pushing puzzle. The level grid from LevelMaps is kept in board as cells built from
 * bit flags. keyPressed moves the player and pushes seeds by adding or subtracting those flags,
 * logs each push for undo, and asks the MIDlet to advance once the count of seeded targets matches
 * the count taken at load. paint picks the SMS prompt, the option menu or the board on every call,
 * while a background thread bumps animationTick to flip the arrow frames. Prompt text is wrapped
 * by layoutText, cached by its content and scrolled with scrollUp/scrollDown, and music comes from
 * one static SoundPlayer.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen: draws the board and HUD, handles keys for moves, the option menu and the SMS
 * prompt, and repaints from its own thread every 80 ms.
 */
public class SeedCanvas extends Canvas implements Runnable
{

    public SeedCanvas(PushSeedMIDlet midlet, Image background)
    {
        // The player starts drawn facing down until the first direction key is pressed.
        lastDirection = DOWN;
        startDirection = DOWN;
        directionNames = (new String[] {
            "", "Up", "Down", "Left", "Right"
        });
        arrowImages = new Image[4][2];
        moveCount = 0;
        boardChanged = false;
        menu = null;
        animationTick = 0;
        // The menu is placed using the size read before full-screen mode is set, while canvasWidth
        // and canvasHeight are read after it.
        menuX = getWidth() / 2;
        menuBottom = getHeight();
        menuItems = (new String[] {
            "\u64A4 \u9500", "\u91CD \u6765", "\u7EE7 \u7EED", "\u8BBE \u7F6E", "\u5E2E \u52A9", "\u5173 \u4E8E", "\u9000 \u51FA"
        });
        menu = new OptionMenu(menuItems, menuX, menuBottom);
        menu.hide();
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        menuOpen = false;
        board = new byte[11][10];
        // Undo log with 500 slots. moveTypes[n] holds the entry type, and moveLog[n] holds x, y
        // and moveCount as they were when the entry was made.
        moveTypes = new byte[500];
        moveLog = new int[500][3];
        this.midlet = midlet;
        levelNumber = midlet.getLevel();
        targetCount = 0;
        // Level numbers above the last map are clamped to it, so the last level repeats.
        if(levelNumber > LevelMaps.levelCount)
            levelNumber = LevelMaps.levelCount;
        board = LevelMaps.loadLevel(levelNumber);
        boardEdge = getBoardEdge();
        boardWidth = getBoardWidth();
        // One pass finds the player (8, or 24 when standing on a target) and counts targets (16,
        // 20 or 24). For example, a level with two empty targets, a seed already on a third and
        // the player on a fourth gives targetCount 4. undoCount starts at 0, so the level-start
        // entry goes to slot 0.
        for(int i = 0; i < 11; i++)
        {
            for(int j = 0; j < 10; j++)
            {
                if(board[i][j] == 8 || board[i][j] == 24)
                {
                    playerX = i;
                    playerY = j;
                    recordMove((byte) 1, playerX, playerY, 0);
                }
                if(board[i][j] == 16 || board[i][j] == 24 || board[i][j] == 20)
                {
                    targetCount++;
                }
            }

        }

        animator = new Thread(this);
        animator.start();

        try
        {
            backgroundImage = background;
            wallImage = Image.createImage("/wall.png");
            seedImage = Image.createImage("/Seed.png");
            seedOkImage = Image.createImage("/SeedOk.png");
            targetImage = Image.createImage("/target.png");
            stepImage = Image.createImage("/Step.png");
            gradeImage = Image.createImage("/Grade.png");
            // arrowImages[k] is filled from directionNames[k + 1], so a direction d in 1..4 uses
            // row d - 1. Column 0 holds frame "1" and column 1 holds frame "2".
            for(int k = 0; k < 4; k++)
            {
                arrowImages[k][0] = Image.createImage((new StringBuffer()).append("/").append(directionNames[k + 1]).append("1.png").toString());
                arrowImages[k][1] = Image.createImage((new StringBuffer()).append("/").append(directionNames[k + 1]).append("2.png").toString());
            }

        }
        catch(IOException ioexception)
        {
            // On a load failure the tile images are set to null. Any images already loaded before
            // the failing one keep their value.
            wallImage = null;
            seedImage = null;
            seedOkImage = null;
            pieceImageA = null;
            pieceImageB = null;
            targetImage = null;
        }
        // Music starts only if soundEnabled is already true.
        startMusic();
    }

    public boolean canScrollDown()
    {
        // More lines exist below when the first hidden line index (scrollOffset + linesPerPage) is
        // still inside wrappedLines.
        if(scrollOffset + linesPerPage < wrappedLines.length)
            return true;
        else
            return false;
    }

    public boolean canScrollUp()
    {
        if(scrollOffset > 0)
            return true;
        else
            return false;
    }

    public void scrollDown()
    {
        if(scrollOffset + linesPerPage < wrappedLines.length)
            scrollOffset++;
    }

    /**
     * Draws from scrollOffset in the box (x, y, width, height). One line beyond linesPerPage is drawn so a
     * partly visible last line is cut by the clip. Anchor 20 is TOP|LEFT.
     */
    public void drawText(Graphics g, String s, int x, int y, int width, int height)
    {
        // Wrapping is redone only when the text differs from the last call, so repainting the same
        // prompt reuses wrappedLines and keeps the scroll position.
        layoutText(g, s, x, y, width, height);
        g.setClip(x, y, width, height);
        int i1 = y;
        // Line pitch is font height + 2, the same pitch layoutText used to compute linesPerPage.
        for(int j1 = scrollOffset; j1 < wrappedLines.length && j1 < scrollOffset + linesPerPage + 1; j1++)
        {
            g.drawString(wrappedLines[j1], x, i1, 20);
            i1 += g.getFont().getHeight() + 2;
        }

        // The clip is widened again so later drawing outside the text box is not cut.
        g.setClip(0, 0, 220, 220);
    }

    public void resetScroll()
    {
        textChanged = true;
        scrollOffset = 0;
        lineCount = 0;
    }

    // Splits the text into lines at '^' and wherever a line reaches the given width
    public void layoutText(Graphics g, String s, int x, int y, int width, int height)
    {
        // A trailing space is added so the final real character is handled by the general branch,
        // and the last-index branch closes the final line without the space.
        if(s == null)
            s = " ";
        else
            s = (new StringBuffer()).append(s).append(" ").toString();
        // A changed text resets scrollOffset to 0 through resetScroll before it is wrapped.
        if(currentText.compareTo(s) != 0)
        {
            currentText = s;
            resetScroll();
            textWidth = width;
            textHeight = height;
            String as1[] = new String[100];
            int j1 = 0;
            int k1 = 0;
            int l1 = 0;
            // For example, a 200-pixel box with a 14-pixel font gives 200 / 16 = 12 full lines per
            // page.
            linesPerPage = height / (g.getFont().getHeight() + 2);
            // The loop stops at l1 = 98 because the last-character branch can add two lines, which
            // keeps writes within the 100-entry buffer.
            for(int i2 = 0; i2 < s.length() && l1 <= 98; i2++)
                if(s.charAt(i2) == '^')
                {
                    // Each '^' closes the current line, so consecutive '^' characters produce
                    // empty lines.
                    as1[l1++] = s.substring(j1, i2);
                    j1 = i2 + 1;
                } else
                if(i2 == s.length() - 1)
                {
                    // The final chunk stops before the padding space. If it is too wide, its last
                    // character is moved to a line of its own.
                    String s1 = s.substring(j1, i2);
                    if(g.getFont().stringWidth(s1) >= width)
                    {
                        String s3 = s.substring(j1, i2 - 1);
                        as1[l1++] = s3;
                        String s5 = s.substring(i2 - 1, i2);
                        as1[l1++] = s5;
                    } else
                    {
                        as1[l1++] = s1;
                    }
                    break;
                } else
                {
                    String s2 = s.substring(j1, i2);
                    // Wrapping is per character, not per word. Once the run from the line start
                    // reaches the width, the line ends one character early and that character starts
                    // the next line.
                    if(g.getFont().stringWidth(s2) >= width)
                    {
                        String s4 = s.substring(j1, i2 - 1);
                        j1 = i2 - 1;
                        as1[l1++] = s4;
                    }
                }

            // The old array is cleared and dropped, then replaced by one sized exactly to the line
            // count.
            if(wrappedLines != null)
            {
                for(int j2 = 0; j2 < wrappedLines.length; j2++)
                    wrappedLines[j2] = null;

                wrappedLines = null;
                System.gc();
            }
            if(wrappedLines == null)
            {
                wrappedLines = new String[l1];
                for(int k2 = 0; k2 < wrappedLines.length; k2++)
                    wrappedLines[k2] = as1[k2];

            }
            lineCount = l1;
            if(as1 != null)
            {
                for(int l2 = 0; l2 < as1.length; l2++)
                    as1[l2] = null;

                System.gc();
            }
        }
    }

    public void scrollUp()
    {
        if(scrollOffset > 0)
            scrollOffset--;
    }

    private boolean isLevelSolved()
    {
        // The level counts as solved when the number of cells holding a seed on a target (20)
        // equals targetCount. For example, with 3 targets it needs three cells with value 20.
        int i = 0;
        for(int j = 0; j < 11; j++)
        {
            for(int k = 0; k < 10; k++)
                if(board[j][k] == 20)
                    i++;

        }

        if(i == targetCount)
            return true;
        else
            return false;
    }

    /**
     * direction is 1..4 and indexes directionNames. A load error leaves the images null.
     */
    private void loadPieceImages(int direction)
    {
        try
        {
            pieceImageA = null;
            pieceImageB = null;
            pieceImageA = Image.createImage((new StringBuffer()).append("/").append(directionNames[direction]).append("1.png").toString());
            pieceImageB = Image.createImage((new StringBuffer()).append("/").append(directionNames[direction]).append("2.png").toString());
        }
        catch(IOException ioexception) { }
    }

    // Cells: 2 wall, 4 seed, 8 player, 16 target, 20 seed on target, 24 player on target
    private void drawBoard(Graphics g)
    {
        // Cells are 16 pixels wide, so subtracting boardEdge * 8 (half of boardEdge * 16) centres
        // the used columns. For example, a canvas 176 wide with boardEdge 9 gives 88 - 72 = 16 as
        // the left x. Rows start 4 pixels from the top.
        int i = canvasWidth / 2 - boardEdge * 8;
        int j = 4;
        for(int k = 0; k < 11; k++)
        {
            for(int l = 0; l < 10; l++)
            {
                int i1 = k * 16 + i;
                int j1 = l * 16 + j;
                // Floor (0) and any other unlisted value draw nothing, leaving the background
                // visible. Anchor 0 places images top-left.
                switch(board[k][l])
                {
                case 2: // '\002'
                    g.drawImage(wallImage, i1, j1, 0);
                    break;

                case 4: // '\004'
                    g.drawImage(seedImage, i1, j1, 0);
                    break;

                case 8: // '\b'
                    drawPieceFacing(lastDirection, i1, j1, g);
                    break;

                case 16: // '\020'
                    g.drawImage(targetImage, i1, j1, 0);
                    break;

                case 20: // '\024'
                    g.drawImage(seedOkImage, i1, j1, 0);
                    break;

                case 24: // '\030'
                    drawPieceFacing(lastDirection, i1, j1, g);
                    break;
                }
            }

        }

    }

    private void drawPieceFacing(int direction, int x, int y, Graphics g)
    {
        // Values outside 1..4 draw nothing, so the player would not appear.
        switch(direction)
        {
        case 1: // '\001'
            drawArrowFrame(x, y, g, 1);
            break;

        case 2: // '\002'
            drawArrowFrame(x, y, g, 2);
            break;

        case 3: // '\003'
            drawArrowFrame(x, y, g, 3);
            break;

        case 4: // '\004'
            drawArrowFrame(x, y, g, 4);
            break;
        }
    }

    private void drawArrowFrame(int x, int y, Graphics g, int direction)
    {
        // Odd ticks show frame 0. Even ticks show frame 1 and reset the counter, so the two frames
        // alternate as run() increments it every 80 ms.
        if(animationTick % 2 > 0)
        {
            g.drawImage(arrowImages[direction - 1][0], x, y, 0);
        } else
        {
            g.drawImage(arrowImages[direction - 1][1], x, y, 0);
            animationTick = 0;
        }
    }

    public void drawSoftKeys(Graphics g, String leftLabel, String rightLabel)
    {
        // The single-int colour 250 is the RGB value 0x0000FA. The bar is font height + 5 pixels
        // tall at the bottom, and an empty label is not drawn.
        g.setColor(250);
        g.fillRect(0, getHeight() - g.getFont().getHeight() - 5, getWidth(), g.getFont().getHeight() + 5);
        g.setColor(0);
        if(leftLabel.length() > 0)
            g.drawString(leftLabel, 1, getHeight() - g.getFont().getHeight() - 2, 20);
        if(rightLabel.length() > 0)
            g.drawString(rightLabel, getWidth() - g.getFont().stringWidth(rightLabel) - 1, getHeight() - g.getFont().getHeight() - 2, 20);
    }

    private void drawSmsPrompt(Graphics g)
    {
        g.setColor(0xffffff);
        // The white background is a fixed 176 x 208 area. The text box is 150 x 200 at (10, 25)
        // below a title bar.
        g.fillRect(0, 0, 176, 208);
        g.setColor(250);
        g.fillRect(0, 0, getWidth(), g.getFont().getHeight() + 5);
        g.setColor(0);
        g.drawString("\u7CFB\u7EDF\u63D0\u793A", 80, 5, 20);
        drawText(g, "        \u60A8\u53EF\u4EE5\u6309 \"\u53D1\u9001\" \u8F6F\u952E\u53D1\u9001\u77ED\u4FE1(\u6536\u8D39\u4E00\u5143)\u540E\uFF0C\u8FDB\u5165\u4E0B\u4E00\u5173,\u4E5F\u53EF\u4EE5\u6309\u53F3\u8F6F\u952E\u56DE\u5230\u4E3B\u83DC\u5355\uFF0C\u4ECE\u5934\u5F00\u59CB\u6E38\u620F.^\u6B22\u8FCE\u52A0\u5165\u793A\u4F8B\u5DE5\u4F5C\u5BA4\u73A9\u5BB6\u7FA4\uFF1A12345678\u3002^^^^^^^^^^^^^^^^", 10, 25, 150, 200);
        g.setClip(0, 0, 1000, 1000);
        drawSoftKeys(g, "\u9000\u51FA", "\u53D1\u9001");
    }

    private void drawHud(Graphics g)
    {
        // imageWidth is reused. With a step image 12 pixels wide on a 176-pixel screen, the icon
        // sits at 176 - 48 = 128 and the count at 176 - 36 + 2 = 142. The level number is drawn at
        // x 22, right of the grade icon.
        imageWidth = gradeImage.getWidth();
        g.setFont(smallFont);
        g.drawImage(gradeImage, 10, getHeight() - 14, 0);
        g.setColor(0, 0, 196);
        g.drawString(levelText, 22, getHeight() - 14, 0);
        stepsText = String.valueOf(moveCount);
        imageWidth = stepImage.getWidth();
        g.drawImage(stepImage, getWidth() - imageWidth * 4, getHeight() - 13, 0);
        g.setColor(0xff0000);
        g.drawString(stepsText, (getWidth() - imageWidth * 3) + 2, getHeight() - 14, 0);
    }

    public int getBoardWidth()
    {
        // i becomes the first second-index value with a non-empty cell and j the last such value
        // plus one, so j - i is the occupied span. For example, content at second indexes 1..8
        // gives 9 - 1 = 8. An empty board returns 0.
        int i = 0;
        int j = 0;
        for(int k = 0; k < 11; k++)
        {
            for(int j1 = 0; j1 < 10; j1++)
                if(board[j1][k] != 0)
                {
                    i = k;
                    k = 11;
                    break;
                }

        }

        for(int l = 9; l >= 0; l--)
        {
            for(int k1 = 0; k1 < 11; k1++)
                if(board[k1][l] != 0)
                {
                    j = l + 1;
                    l = -1;
                    break;
                }

        }

        return j - i;
    }

    public int getBoardEdge()
    {
        // Returns the highest first index holding any non-empty cell, plus one, which is the
        // column count that drawBoard centres. An empty board gives 0.
        int i = 0;
        for(int j = 10; j >= 0; j--)
        {
            for(int k = 0; k < 10; k++)
                if(board[j][k] != 0)
                {
                    i = j + 1;
                    j = -1;
                    break;
                }

        }

        return i;
    }

    public boolean isMenuOpen()
    {
        return menuOpen;
    }

    /**
     * Three modes: SMS prompt while gameRunning is false, option menu while menuOpen and the
     * MIDlet reports a showing menu, otherwise play.
     */
    protected void keyPressed(int i)
    {
        // While the prompt is up, translateKey results are matched: 1 and 6 are the MIDP UP and
        // DOWN game actions and scroll the text.
        if(!gameRunning)
        {
            switch(translateKey(i))
            {
            case 1: // '\001'
                scrollUp();
                repaint();
                break;

            case 6: // '\006'
                scrollDown();
                repaint();
                break;

            // Play resumes and the level is saved only when sendDefault returns 0. Any other
            // result leaves the prompt showing.
            case MENU_KEY_CODE: // '\u2B67'
                SmsSender smssender = new SmsSender();
                SaveData savedata = new SaveData();
                int i1 = smssender.sendDefault();
                if(i1 == 0)
                {
                    savedata.saveInt(midlet.getLevel());
                    gameRunning = true;
                }
                break;

            case EXIT_KEY_CODE: // '\u56CE'
                midlet.notifyDestroyed();
                break;
            }
            return;
        }
        // The menu receives the key's game action and is hidden before its result is acted on, so
        // even an unhandled choice (default) closes it.
        if(menuOpen && midlet.isShowingMenu())
        {
            int choice = menu.handleKey(getGameAction(i));
            menu.hide();
            repaint();
            switch(choice)
            {
            case 0: // '\0'
                undoMove();
                menuOpen = false;
                repaint();
                break;

            default:
                break;

            case 1: // '\001'
                menuOpen = false;
                midlet.setShowingMenu(false);
                midlet.onMenuCommand(GameStrings.getString(GameStrings.NEW_GAME));
                break;

            // Choices 2 and 7 both send CONTINUE.
            case 2: // '\002'
            case 7: // '\007'
                menuOpen = false;
                midlet.setShowingMenu(true);
                midlet.onMenuCommand(GameStrings.getString(GameStrings.CONTINUE));
                break;

            case 3: // '\003'
                menuOpen = false;
                midlet.setShowingMenu(true);
                midlet.showSoundMenu(this);
                break;

            case 4: // '\004'
                menuOpen = false;
                midlet.setShowingMenu(true);
                midlet.onMenuCommand(GameStrings.getString(GameStrings.HELP));
                break;

            case 5: // '\005'
                menuOpen = false;
                midlet.setShowingMenu(true);
                midlet.onMenuCommand(GameStrings.getString(GameStrings.ABOUT));
                break;

            case 6: // '\006'
                // Choice 6 calls midlet.quit() and leaves menuOpen unchanged.
                midlet.quit();
                break;
            }
        } else
        {
            // The menu key opens the menu and returns at once, so it never also moves the player.
            if(translateKey(i) == MENU_KEY_CODE)
            {
                menuOpen = true;
                midlet.setShowingMenu(true);
                repaint();
                return;
            }
            // The '5' key undoes the last push.
            if(i == KEY_NUM5 && undoCount > 0)
                undoMove();
            // LEFT/RIGHT move along the first board index and UP/DOWN along the second, matching the
            // x/y axes in drawBoard. lastDirection is set before the checks, so a blocked move
            // still turns the player.
            int action = getGameAction(i);
            if(action == Canvas.LEFT)
            {
                lastDirection = LEFT;
                if(playerX == 0)
                    return;
                if(board[playerX - 1][playerY] == 2)
                    return;
                if(board[playerX - 1][playerY] == 4 || board[playerX - 1][playerY] == 20)
                {
                    if(playerX - 2 < 0)
                        return;
                    if(board[playerX - 2][playerY] == 2)
                        return;
                    if(board[playerX - 2][playerY] == 4 || board[playerX - 2][playerY] == 20)
                        return;
                    // Flags are added or subtracted so a target's 16 survives. For example, a seed
                    // pushed off a target onto floor changes 20 to 16 and 0 to 4, and the player
                    // stepping onto a target changes 16 to 24.
                    board[playerX - 2][playerY] += 4;
                    board[playerX - 1][playerY] -= 4;
                    // Only pushes are logged, as type 26, 28, 32 or 40 for left, right, up or down,
                    // with the player's position and moveCount before the step.
                    recordMove((byte) 26, playerX, playerY, moveCount);
                }
                // Here moveCount is incremented before the board update, while the other three
                // directions increment it after.
                moveCount++;
                board[playerX][playerY] -= 8;
                board[playerX - 1][playerY] += 8;
                playerX--;
                boardChanged = true;
            }
            // The checks match LEFT with the sign reversed: wall, then a seed ahead with a wall or
            // another seed behind it blocks the move.
            if(action == Canvas.RIGHT)
            {
                lastDirection = RIGHT;
                if(playerX == 11)
                    return;
                if(board[playerX + 1][playerY] == 2)
                    return;
                if(board[playerX + 1][playerY] == 4 || board[playerX + 1][playerY] == 20)
                {
                    if(playerX + 2 > 11)
                        return;
                    if(board[playerX + 2][playerY] == 2)
                        return;
                    if(board[playerX + 2][playerY] == 4 || board[playerX + 2][playerY] == 20)
                        return;
                    board[playerX + 2][playerY] += 4;
                    board[playerX + 1][playerY] -= 4;
                    recordMove((byte) 28, playerX, playerY, moveCount);
                }
                board[playerX][playerY] -= 8;
                board[playerX + 1][playerY] += 8;
                playerX++;
                moveCount++;
                boardChanged = true;
            }
            if(action == Canvas.UP)
            {
                // UP and DOWN change the second board index, which drawBoard uses as the y axis.
                lastDirection = UP;
                if(playerY == 0)
                    return;
                if(board[playerX][playerY - 1] == 2)
                    return;
                if(board[playerX][playerY - 1] == 4 || board[playerX][playerY - 1] == 20)
                {
                    if(playerY - 2 < 0)
                        return;
                    if(board[playerX][playerY - 2] == 2)
                        return;
                    if(board[playerX][playerY - 2] == 4 || board[playerX][playerY - 2] == 20)
                        return;
                    board[playerX][playerY - 2] += 4;
                    board[playerX][playerY - 1] -= 4;
                    recordMove((byte) 32, playerX, playerY, moveCount);
                }
                board[playerX][playerY] -= 8;
                board[playerX][playerY - 1] += 8;
                playerY--;
                moveCount++;
                boardChanged = true;
            }
            if(action == Canvas.DOWN)
            {
                lastDirection = DOWN;
                if(playerY == 11)
                    return;
                if(board[playerX][playerY + 1] == 2)
                    return;
                if(board[playerX][playerY + 1] == 4 || board[playerX][playerY + 1] == 20)
                {
                    if(playerY + 2 > 14)
                        return;
                    if(board[playerX][playerY + 2] == 2)
                        return;
                    if(board[playerX][playerY + 2] == 4 || board[playerX][playerY + 2] == 20)
                        return;
                    board[playerX][playerY + 2] += 4;
                    board[playerX][playerY + 1] -= 4;
                    recordMove((byte) 40, playerX, playerY, moveCount);
                }
                board[playerX][playerY] -= 8;
                board[playerX][playerY + 1] += 8;
                playerY++;
                moveCount++;
                boardChanged = true;
            }
            // Solved is checked after every key in play mode. boardChanged is cleared so no
            // repaint follows the level advance.
            if(isLevelSolved())
            {
                boardChanged = false;
                midlet.advanceLevel();
            }
            if(boardChanged)
                repaint();
        }
    }

    public int translateKey(int i)
    {
        // Codes 22 and 21, either sign, map to the menu and exit markers. ASCII digit codes 48..57
        // pass through unchanged, and everything else becomes a game action.
        if(i == 22 || i == -22)
            return MENU_KEY_CODE;
        if(i == 21 || i == -21)
        {
            return EXIT_KEY_CODE;
        } else
        {
            if(47 < i && i < 58)
                return i;
            else
                return getGameAction(i);
        }
    }

    /**
     * Priority: SMS prompt, then menu, then the board.
     */
    public void paint(Graphics g)
    {
        // The menu is shown on its first paint while menuOpen. The board, background and HUD are
        // drawn only when neither the prompt nor the menu is up.
        if(!gameRunning)
            drawSmsPrompt(g);
        else
        if(menuOpen)
        {
            if(!menu.isVisible())
                menu.show();
            menu.paintMenu(g);
        } else
        {
            g.drawImage(backgroundImage, 0, 0, 0);
            drawBoard(g);
            drawHud(g);
        }
    }

    public static void startMusic()
    {
        // A single SoundPlayer is created lazily and shared by every canvas because the field is
        // static.
        if(soundPlayer == null)
            soundPlayer = new SoundPlayer();
        if(soundEnabled)
            soundPlayer.startLoop();
    }

    public void reloadLevel()
    {
        // levelText comes from the unclamped level number, while the board is loaded from the
        // clamped one.
        levelNumber = midlet.getLevel();
        levelText = String.valueOf(levelNumber);
        moveCount = 0;
        if(levelNumber > LevelMaps.levelCount)
            levelNumber = LevelMaps.levelCount;
        board = LevelMaps.loadLevel(levelNumber);
        targetCount = 0;
        boardEdge = getBoardEdge();
        boardWidth = getBoardWidth();
        for(int i = 0; i < 11; i++)
        {
            for(int j = 0; j < 10; j++)
            {
                if(board[i][j] == 8 || board[i][j] == 24)
                {
                    playerX = i;
                    playerY = j;
                    recordMove((byte)1, playerX, playerY, 0);
                }
                if(board[i][j] == 16 || board[i][j] == 24 || board[i][j] == 20)
                    targetCount++;
            }

        }

        // undoCount is forced to 1 after the level-start entry is logged, so later pushes are
        // written from slot 1 and undo never reads below slot 0.
        undoCount = 1;
        repaint();
    }

    public void run()
    {
        // This loop never ends. Each pass waits about 80 ms, advances the animation tick and
        // requests a repaint.
        do
        {
            try
            {
                Thread.sleep(80L);
            }
            catch(Exception e) { }
            animationTick++;
            repaint();
        } while(true);
    }

    private void recordMove(byte type, int x, int y, int moves)
    {
        // Writes at slot undoCount and then advances it, so undoCount is always the next free slot
        // and undoCount - 1 is the newest entry.
        moveTypes[undoCount] = type;
        moveLog[undoCount][0] = x;
        moveLog[undoCount][1] = y;
        moveLog[undoCount][2] = moves;
        undoCount++;
    }

    public void setMenuOpen(boolean flag)
    {
        menuOpen = flag;
    }

    public static void stopMusic()
    {
        if(soundPlayer != null)
            soundPlayer.stopPlayer();
    }

    // Move types: 1 = level start, 26/28/32/40 = seed pushed left/right/up/down
    public void undoMove()
    {
        // Only the newest entry is used. Undo returns the player to where the last push started,
        // so any plain steps taken after that push are undone too.
        boardChanged = true;
        if(undoCount <= 0)
            return;
        int last = undoCount - 1;
        // A level-start entry reloads the map and resets moveCount. The entry stays in place, so
        // repeated undos keep returning here.
        if(moveTypes[last] == 1)
        {
            board = LevelMaps.loadLevel(levelNumber);
            for(int i = 0; i < 11; i++)
            {
                for(int j = 0; j < 10; j++)
                    if(board[i][j] == 8 || board[i][j] == 24)
                    {
                        playerX = i;
                        playerY = j;
                    }

            }

            moveCount = 0;
        }
        if(moveTypes[last] == 26)
        {
            // Example: a left push logged at (5, 3) leaves the player at (4, 3) with the seed at
            // (3, 3). Undo subtracts 8 at the player's current cell, adds 8 at (5, 3), adds 4 at
            // (4, 3) and subtracts 4 at (3, 3).
            board[playerX][playerY] -= 8;
            playerX = moveLog[last][0];
            playerY = moveLog[last][1];
            moveCount = moveLog[last][2];
            board[playerX][playerY] += 8;
            board[playerX - 1][playerY] += 4;
            board[playerX - 2][playerY] -= 4;
            // Setting the type to 0 stops the later if-blocks from matching the same entry again.
            moveTypes[last] = 0;
            moveLog[last][0] = 0;
            moveLog[last][1] = 0;
            undoCount--;
        }
        if(moveTypes[last] == 28)
        {
            board[playerX][playerY] -= 8;
            playerX = moveLog[last][0];
            playerY = moveLog[last][1];
            moveCount = moveLog[last][2];
            board[playerX][playerY] += 8;
            board[playerX + 1][playerY] += 4;
            board[playerX + 2][playerY] -= 4;
            moveTypes[last] = 0;
            moveLog[last][0] = 0;
            moveLog[last][1] = 0;
            undoCount--;
        }
        if(moveTypes[last] == 32)
        {
            board[playerX][playerY] -= 8;
            playerX = moveLog[last][0];
            playerY = moveLog[last][1];
            moveCount = moveLog[last][2];
            board[playerX][playerY] += 8;
            board[playerX][playerY - 1] += 4;
            board[playerX][playerY - 2] -= 4;
            moveTypes[last] = 0;
            moveLog[last][0] = 0;
            moveLog[last][1] = 0;
            undoCount--;
        }
        if(moveTypes[last] == 40)
        {
            board[playerX][playerY] -= 8;
            playerX = moveLog[last][0];
            playerY = moveLog[last][1];
            moveCount = moveLog[last][2];
            board[playerX][playerY] += 8;
            board[playerX][playerY + 1] += 4;
            board[playerX][playerY + 2] -= 4;
            moveTypes[last] = 0;
            moveLog[last][0] = 0;
            moveLog[last][1] = 0;
            undoCount--;
        }
    }

    /**
     * Directions 1..4 index directionNames, and direction - 1 indexes the rows of arrowImages.
     */
    static int UP = 1;
    static int DOWN = 2;
    static int LEFT = 3;
    static int RIGHT = 4;
    private int lastDirection;
    private int startDirection;
    private Image backgroundImage;
    private String directionNames[];
    private Image arrowImages[][];
    private Graphics bufferGraphics;
    private final PushSeedMIDlet midlet;
    private Image wallImage;
    private Image seedImage;
    private Image seedOkImage;
    private Image targetImage;
    private Image pieceImageA;
    private Image pieceImageB;
    private Image gradeImage;
    private Image stepImage;
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int animationTick;
    private int playerX;
    private int playerY;
    private int moveCount;
    /**
     * Set by any direction key that passes its checks, whether it moved or pushed. A repaint
     * follows only while it is true.
     */
    boolean boardChanged;
    private String levelText;
    private String stepsText;
    private int canvasWidth;
    private int canvasHeight;
    private int imageWidth;
    private OptionMenu menu;
    private boolean menuOpen;
    private String menuItems[];
    private int menuX;
    private int menuBottom;
    private int boardEdge;
    private int boardWidth;
    private int undoCount;
    private byte moveTypes[];
    private int moveLog[][];
    /**
     * Indexed [x][y]: the first index runs 0..10 across and the second 0..9 down.
     */
    private byte board[][];
    private int targetCount;
    private int levelNumber;
    /**
     * These markers lie outside the digit range 48..57 and the small game-action codes, so
     * translateKey results cannot collide with them.
     */
    static final int MENU_KEY_CODE = 11111;
    static final int EXIT_KEY_CODE = 22222;
    public static boolean soundEnabled = false;
    public static SoundPlayer soundPlayer;
    /**
     * While false, paint shows the SMS prompt and keys are handled in prompt mode.
     */
    public static boolean gameRunning = true;
    Thread animator;
    String wrappedLines[];
    /**
     * The last text given to layoutText, with its padding space, used to skip re-wrapping.
     */
    String currentText = "";
    int lineCount;
    int scrollOffset;
    int linesPerPage;
    int textWidth;
    int textHeight;
    boolean textChanged;

}
