/*
 * Checks that SaveData keeps named settings of each type, a high-score table, the first-run marker
 * and the pay record. The emulator starts once for the class, and its in-memory record stores hold
 * the data between the steps.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveDataTest
{

    @BeforeClass
    public static void startEmulator()
    {
        Emulator.start();
    }

    @Test
    public void settingsSurvive()
    {
        SaveData.putSetting("name", "种子");
        SaveData.putIntSetting("best", 42);
        SaveData.putBoolSetting("flag", true);
        // Writing the same key twice keeps the later value.
        SaveData.putSetting("name", "seed");
        new SaveData();
        assertEquals("seed", SaveData.getSetting("name"));
        assertEquals(42, SaveData.getIntSetting("best"));
        assertTrue(SaveData.getBoolSetting("flag"));
        // Keys never written read as an empty string and 0.
        assertEquals("", SaveData.getSetting("missing"));
        assertEquals(0, SaveData.getIntSetting("missing"));
    }

    @Test
    public void scoreTableKeepsTheFiveHighest()
    {
        SaveData data = new SaveData();
        int scores[] = {50, 90, 70, 60, 10, 80};
        for(int i = 0; i < scores.length; i++)
            data.insertScore(scores[i]);
        data.insertScore(5);
        // A new instance reads the table back, sorted highest first and capped at five entries.
        SaveData again = new SaveData();
        assertArrayEquals(new int[] {90, 80, 70, 60, 50}, again.scores);
        assertEquals(5, again.entryCount);
    }

    @Test
    public void firstRunMarkerAndPayRecord()
    {
        assertTrue(new SaveData().isFirstRun());
        new SaveData().saveFirstRun(false);
        assertFalse(new SaveData().isFirstRun());
        new SaveData().saveFirstRun(true);
        assertTrue(new SaveData().isFirstRun());

        // -1 means no payment has been recorded; each saveInt replaces the last value.
        assertEquals(-1, new SaveData().loadInt());
        new SaveData().saveInt(3);
        new SaveData().saveInt(4);
        assertEquals(4, new SaveData().loadInt());
    }
}
