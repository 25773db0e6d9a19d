/*
 * Stores single int values in the record store named corners_rs, one 4-byte big-endian record per
 * value, addressed by record ID. If opening fails the store reference stays null and every method
 * returns its fallback: 0 records, Integer.MIN_VALUE for a read, false for a write or close.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/*
  Класс является состоящим из некоторых функций
  пакета javax.microedition.rms преобразованием
  для чтения/записи простых целочисленных значений
  в постоянной памяти
*/
class recordStores
{
   private static String name = "corners_rs";
   private RecordStore rs = null;
   private int recordLength = 4; // sizeof(int)
   public recordStores()
   {
      try
      {
         rs = null;
         rs = RecordStore.openRecordStore(name,true);
      }
      catch (RecordStoreFullException e1)
      {
         rs = null;
      }
      catch (RecordStoreNotOpenException e2)
      {
         rs = null;
      }
      catch (RecordStoreException e3)
      {
         rs = null;
      }
   }

   public int getNumRecords()
   {
      if (rs != null)
      {
         try
         {
            return rs.getNumRecords();
         }
         catch (RecordStoreNotOpenException e1)
         {
            return 0;
         }
	 catch (RecordStoreException e2)
	 {
	    return 0;
	 }
      }
      return 0;
   }

   public int getRecord(int index)
   {
      if (rs != null)
      {
         try
         {
	    byte[] readRecord = rs.getRecord(index);
	    // Only the first four bytes are read; a shorter record makes readInt throw an IOException
	    // and a missing ID throws InvalidRecordIDException, both giving Integer.MIN_VALUE, so a
	    // stored Integer.MIN_VALUE cannot be told apart from a missing one.
	    ByteArrayInputStream bais = new ByteArrayInputStream(readRecord, 0, recordLength);
	    DataInputStream dis = new DataInputStream(bais);
	    return dis.readInt();
         }
	 catch (IOException e1)
	 {
	    return Integer.MIN_VALUE;
	 }
	 catch (RecordStoreException e2)
	 {
	    return Integer.MIN_VALUE;
	 }
      }
      return Integer.MIN_VALUE;
   }

   public boolean setRecord(int index, int value)
   {
      if (rs != null)
      {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
	 try
	 {  
            dos.writeInt(value);
	    rs.setRecord(index, baos.toByteArray(), 0, baos.toByteArray().length);
	 }
	 catch (IOException e1)
	 {
	    return false;
	 }
	 catch (InvalidRecordIDException e2)
         {
	    try
	    {
	       rs.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
	    }
	    catch (RecordStoreException e3)
	    {
	       return false;
	    }
	 }
	 catch (RecordStoreException e4)
	 {
	    return false;
	 }
	 return true;
      }
      return false;
   }

   public boolean closeRecords()
   {
      if (rs == null) return false;
      try
      {
         rs.closeRecordStore();
	 // Cleared so later calls take the fallback path instead of using a closed store.
	 rs = null;
      }
      catch (RecordStoreException e)
      {
         return false;
      }
      return true;
   }

}
