/*
 * Saves game state in three record stores. The store named by recordStoreName holds one int in
 * record 1 (loadInt/saveInt). The "save" store holds numbered records written by saveValues as a
 * run of ints followed by UTF strings, which loadRecord reads back in the same order: record 1
 * holds the first-run marker and record 2 holds the five scores, the entry count and the shared
 * strings array. The "Settings" store holds one key/value pair per record, which the get/put
 * methods find by a linear scan.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveData
{
    public String strings[];
    public int scores[];
    int entryCount;
    int sortCount;
    int[] levels;
	String recordStoreName;
	int payValue;
	int payCount;

    /**
     * Returns -1 when the store has no records or when opening or reading fails.
     */
    public int loadInt()
	{
		RecordStore rs = null;
		int i=-1;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, true);
			if(rs.getNumRecords()>0)
			{
				byte[] data = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				i = dis.readInt();
				dis.close();
				bais.close();
			}
			if(rs!=null)
				rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;
	}

	public boolean isFirstRun()
	{
        // A missing record leaves both ints 0, so this reports a first run; the stored strings
        // also overwrite the strings array.
        int[] temp=new int[2];
		loadRecord(1, temp,strings);
		if(temp[0]==11&&temp[1]==11)
			return false;
		else
			return true;
	}

	public void saveInt(int i)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// saveInt writes a single 4-byte int; it replaces record 1 when the store already has
			// records and appends one otherwise.
			dos.writeInt(i);
			dos.flush();

			byte[] data = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
			if(rs.getNumRecords()>0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			baos.close();
			dos.close();
			data = null;
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    }

	public void saveFirstRun(boolean b)
	{
		int[] temp=new int[2];
		if(!b)
		{
			// Only a false argument writes the 11, 11 marker that isFirstRun looks for; true
			// writes 0, 0.
			temp[0]=11;
			temp[1]=11;
		}
		saveValues(1, temp,strings);
	}

	private static void addSetting(String key, String value, RecordStore rs,
			int i) {
		try {
			// The empty record is added first, and writeSettingRecord then overwrites record ID i,
			// so i must be the ID the new record receives; putSetting passes count + 1.
			rs.addRecord(null, 0, 0);

			try {
				writeSettingRecord(key, value, rs, i);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} catch (RecordStoreNotOpenException e) {

		} catch (RecordStoreException e) {

		}
	}

	String emptyString(String string)
	{
		return "";
	}

	void insertScore(int scr)
	{
		int[] temp = new int[scores.length+1];
		// Scores are kept in descending order, and a new score goes into the first slot it
		// strictly beats, so a tie does not displace an earlier entry. Example: 50, 40, 30, 0, 0
		// with scr = 35 becomes 50, 40, 35, 30, 0, and the last value drops off. A score that
		// beats nothing changes nothing and saves nothing.
		for(int i=0;i<5;i++)
		{
			if(scr>scores[i])
			{
				for(int j=4;j>i;j--)
					scores[j] = scores[j-1];
				scores[i] = scr;
				for(int k=0;k<scores.length;k++)
					temp[k]=scores[k];
				entryCount++;
				if(entryCount>5)entryCount=5;
				// The record layout is five scores, then the entry count (capped at 5), then the
				// strings, which is the layout loadScores reads.
				temp[temp.length-1]= entryCount;
				saveValues(2, temp, strings);
				return;
			}
		}
	}

	public SaveData()
	{
		payValue=0;
		payCount=0;
		recordStoreName="PayRecord";
		strings = new String[2];
		strings[0]="";
		strings[1]="";
		levels=new int[5];
		scores = new int[5];
		entryCount = 0;
		// Scores and strings are loaded as soon as the object is built.
		loadScores();
    }

	/**
	 * Fills temp first and then strs from record i. If the record is absent, both arrays keep
	 * their values; a read error part way through leaves them partly filled.
	 */
	public static void loadRecord(int i,int[] temp, String[] strs)
	{
		DataInputStream dis = null;
		try {
			byte[] data = readRecord(i);
			if(data==null)
				return;
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			if(temp!=null)
			{
				for(int j=0;j<temp.length;j++)
					temp[j]=dis.readInt();
			}
			if(strs!=null)
			{
				for(int j=0;j<strs.length;j++)
					strs[j]=dis.readUTF();
			}
			dis.close();
			dis = null;
			data = null;
		} catch (Exception e) {
			System.out.println("load rms error");
		}
	}

	public static byte[] readRecord(int idx)
	{
		try{
			RecordStore store = RecordStore.openRecordStore("save",true);
			// Record IDs start at 1, but a record counts as present only when the count is greater
			// than idx, which matches writeRecord padding until the count passes idx.
			if (store.getNumRecords() <= idx)
			{
				store.closeRecordStore();
				return null;
			}
			byte[] data = store.getRecord(idx);
			store.closeRecordStore();
	        return data;
		}
		catch (Exception ignored)
		{
			return null;
		}
	}

	public static boolean getBoolSetting(String key)
	{
		String s = getSetting(key);
		// An absent key returns false, and so does any stored value other than "true".
		if(s.equals(""))
			return false;
		if(s.equals("true"))
			return true;
		return false;
	}

	public static int getIntSetting(String key)
	{
		String s = getSetting(key);
		if(s.equals(""))
			return 0;
		// An absent key gives 0; a stored value that is not a number makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(s);
	}

	public static String getSetting(String key)
	{
		RecordStore rs = null;
		String s = "";
	    try
	    {
    		rs = RecordStore.openRecordStore("Settings", true);
    		int numRecords = rs.getNumRecords();
    		// The first record whose key matches wins, and "" is returned when no record matches.
    		for (int i = 1; i <= numRecords; i++)
    		{
    		    byte[] data = rs.getRecord(i);
    		    if (data != null)
    		    {
    		        ByteArrayInputStream bais = new ByteArrayInputStream(data);
    		        DataInputStream dis = new DataInputStream(bais);
                    String s1 = dis.readUTF();
                    if (s1.equals(key))
                    {
                        s = dis.readUTF();
                        break;
                    }

    		        dis = null;
    		        bais = null;
    		        data = null;
    		    }
    		}
    		rs.closeRecordStore();
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	        if (rs != null)
	        {
	            try
	            {
	                rs.closeRecordStore();
	            }
	            catch (Exception ignored) {}
	        }
	    }
		return s;
	}

	public void loadScores()
	{
		// One extra slot holds the entry count; a missing record leaves every score and the count
		// at 0.
		int temp[]=new int[scores.length+1];
		loadRecord(2, temp,strings);
		for(int i=0;i<scores.length;i++)
			scores[i]=temp[i];
		entryCount=temp[temp.length-1];
	}

	public static void saveValues(int i, int[] temp, String[] strs)
	{
		DataOutputStream dos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// Errors during encoding are swallowed, so whatever bytes were encoded so far are
			// still written.
			try{
				if(temp!=null)
				{
					for(int j=0;j<temp.length;j++)
						dos.writeInt(temp[j]);
				}
			}catch(Exception ignored){}
			try{
				if(strs!=null)
				{
					for(int j=0;j<strs.length;j++)
						dos.writeUTF(strs[j]);
				}
			}catch(Exception ignored){}
			writeRecord(i, baos.toByteArray());
			dos.close();
	        baos.close();
	        dos = null;
			baos = null;
		} catch (Exception e) {
			System.out.println("save error "+e.getMessage());
		}
	}

	public static void writeRecord(int idx, byte[] data)
	{
		try{
			RecordStore store = RecordStore.openRecordStore("save",true);
			int num = store.getNumRecords();
			// Empty records are appended until the count exceeds idx. Example: on an empty store,
			// idx 2 adds IDs 1, 2 and 3, then sets record 2.
			if (num <= idx)
			{
				for (int i = num; i <=idx; i++)
					store.addRecord(null, 0, 0);
			}
			store.setRecord(idx, data, 0, data.length);
			store.closeRecordStore();
		}
		catch (Exception ignored) {}
	}

	public static void putBoolSetting(String key, boolean value)
	{
		if(value)
			putSetting(key, "true");
		else
			putSetting(key, "false");
	}

	public static void putIntSetting(String key, int value)
	{
		putSetting(key, (new StringBuffer("")).append(value).toString());
	}

	public static void putSetting(String key, String value)
	{
		RecordStore rs = null;
	    try
	    {
	        rs = RecordStore.openRecordStore("Settings", true);
	        int numRecords = rs.getNumRecords();
	        boolean flag = false;
	        for (int i = 1; i <= numRecords; i++)
	        {
	            byte[] data = rs.getRecord(i);
	            if (data != null)
	            {
	                ByteArrayInputStream bais = new ByteArrayInputStream(data);
	                DataInputStream dis = new DataInputStream(bais);
	                String name = dis.readUTF();
	                // A matching key is rewritten in place; when no key matches, a new record is
	                // appended after the loop.
	                if (name.equals(key))
	                {
	                	writeSettingRecord(key, value, rs, i);
	                    flag = true;
	                    break;
	                }

	                dis = null;
	                bais = null;
	                data = null;
	            }
	        }

	        if (flag == false)
	            addSetting(key, value, rs, numRecords + 1);
	        rs.closeRecordStore();
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	        if (rs != null)
	        {
	            try
	            {
	                rs.closeRecordStore();
	            }
	            catch (Exception ignored) {}
	        }
	    }
	}

	private static void writeSettingRecord(String key, String value, RecordStore rs,
			int i) throws InvalidRecordIDException,
			RecordStoreNotOpenException, RecordStoreException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
		// Record layout: key as UTF, then value as UTF, which is the order getSetting reads.
		dos.writeUTF(key);
		dos.writeUTF(value);
		byte[] data = baos.toByteArray();
		rs.setRecord(i, data, 0, data.length);
		dos.close();
		baos.close();
		dos = null;
		baos = null;
		data = null;
	}

}
