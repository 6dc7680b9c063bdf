/*
 * Wraps one MIDI player made from the /sound.mid resource. startLoop plays it with an unlimited
 * loop count, stopPlayer stops it only while it is in the STARTED state, and closePlayer releases
 * it. Errors in these calls are caught and printed or ignored.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer
{
	Player player;
	DataInputStream dataStream;
	boolean playing = false;

	public SoundPlayer()
	{
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(
				"/sound.mid"));
		try
		{
			// If creation fails, player stays null, and the later calls catch the resulting
			// exception.
			player = Manager.createPlayer(dis, "audio/midi");
		}
		catch (MediaException e)
		{

			System.out.println("\u52a0\u8f7d\u58f0\u97f3\u6587\u4ef6\u5931\u8d25");
			e.printStackTrace();
		}
		catch (IOException ioe)
		{}
	}

	public void closePlayer()
	{
		try
		{
			player.close();
		}
		catch (Exception e)
		{
			System.out.println("close all of player  error");
		}
	}

	public void startLoop()
	{
		try
		{
			// A loop count of -1 repeats the clip indefinitely.
			player.setLoopCount(-1);
			player.start();
		}
		catch (Exception e)
		{}
	}

	public void stopPlayer()
	{
		try
		{
			if (player != null && player.getState() == Player.STARTED)
				player.stop();
		}
		catch (Exception e)
		{
			System.out.println("stop all of player  error");
		}
	}

}
