/*
 * Shows a full-screen splash that draws an image centred on white, with an optional progress bar.
 * The constructor that takes arguments stores the timing in static fields and starts a worker
 * thread, which makes this canvas current, repaints once per interval, adds interval to elapsed
 * and counts steps. Once elapsed reaches duration, the thread calls the midlet's startGame. The
 * no-argument constructor only sets full-screen mode and starts no thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends Canvas implements Runnable
{

    /**
     * These fields are static, so they are shared by every instance, and a new splash resets them.
     */
    static boolean gotoFlag;
    static int duration;
    static int elapsed;
    static Image logo;
    static boolean showProgress;
    static boolean byteFlag;
    int paintCount;
    private Thread worker;
    private MIDlet midlet;
    private boolean running;
    static int steps;
    static int currentStep;
    static int interval;
    static boolean ready;
    static final byte encodedData[] = { 2, 74, 58, 64, 4, 0, 119, 36, -126, 48, 33, 4, -111, 98, 11, 68, -61, 9, -59, 36, -40, 
        -126, -47, 48, -62, 48, 33, 4, -111, 98, 11, 68, -61, 9, -59, 36, -40, 
        -126, -47, 48, -61, 113, 52, -61, 108, 73, 26, 19, -127, 24, -88, -117, 18, 
        90, 38, 24, 78, 42, 38, -60, -106, -119, -122, 17, -118, -120, -79, 37, -94, 
        97, -124, -32, 66, 10, 38, -60, -106, -119, -124, 0, 0 };

    public SplashCanvas(MIDlet midlet, int i, boolean flag, boolean flag1, boolean flag2, int j)
    {
        paintCount = 0;
        setFullScreenMode(true);
        gotoFlag = flag;
        showProgress = flag2;
        steps = j;
        // The step count is at least 3, and it is fixed at 30 when no progress bar is shown.
        if(steps < 3)
            steps = 3;
        if(!showProgress)
            steps = 30;
        byteFlag = flag1;
        elapsed = 0;
        currentStep = 0;
        duration = i;
        ready = true;
        running = true;
        this.midlet = midlet;
        // sleep time per step; uses the step count as passed, before clamping
        if(showProgress)
            interval = i / j;
        else
            interval = 10;
        worker = new Thread(this);
        worker.start();
    }

    public SplashCanvas()
    {
        paintCount = 0;
        setFullScreenMode(true);
    }

    void drawProgressBar(Graphics g, int x, int y, int value)
    {
        g.setColor(0x664444);
        // x is half the screen width, so the bar spans the full width minus 10-pixel margins, 18
        // pixels below y.
        g.fillRect(10, y + 18, 2 * x - 10 * 2, 3);
        g.setColor(0x4488aa);
        g.drawRect(10 - 1, y + 18, 2 * x - 10 * 2, 3);
        g.setColor(0x6666ff);
        // Example: a width of 176 gives a 156-pixel bar, and value 50 fills 78 - 1 = 77 pixels.
        g.fillRect(10, y + 18 + 1, ((2 * x - 10 * 2) * value) / 100 - 1, 2);
    }

    void drawProgress(Graphics g)
    {
        // Percentage done. Example: step 5 of 10 gives 50.
        int i = (currentStep * 100) / steps;
        drawProgressBar(g, getWidth() / 2, getHeight() / 2 + 30, i);
    }

    public void paint(Graphics g)
    {
        paintCount++;
        Image img = null;
        try
        {
            // The image is reloaded on every paint; if loading fails, the screen is not cleared
            // and only the bar is drawn.
            img = Image.createImage("/mocoo.png");
        }
        catch(Exception e1){}
        if(img != null)
        {
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Anchor 3 is HCENTER | VCENTER.
            g.drawImage(img, getWidth() / 2, getHeight() / 2, 3);
        }
        if(showProgress)
            drawProgress(g);
        img = null;

    }


    public void run()
    {
        // The worker thread itself makes this canvas current before the loop begins.
        Display.getDisplay(midlet).setCurrent(this);
        do
        {
            if(!running)
                break;
            repaint();
            try
            {
                Thread.sleep(interval);
            }
            catch(Exception e2) { }
            // elapsed counts the requested sleep time, not measured time.
            elapsed += interval;
            currentStep++;
            // When the loop ends, startGame runs on this worker thread.
            if(elapsed >= duration)
                running = false;
        } while(true);
        ((PushSeedMIDlet)midlet).startGame();

        logo = null;
        worker = null;
    }

}
