/*
 * Stores a game state in the record store "StoreState" as records of four values: false, 0, the
 * paused flag and a count. saveState appends one record per call. load walks all records from id
 * 1, leaving paused and count holding the last record's values.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class StateStore {
   RecordStore store;
   boolean paused;
   /**
    * Both fields keep their previous values if the store is empty, starting at false and 0.
    */
   int count = 0;

   public final void saveState(boolean paused, int count) {
      try {
         this.store = RecordStore.openRecordStore("StoreState", true);
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream = new DataOutputStream(byteStream);
         // The two leading values are always false and 0, whatever is passed in.
         dataStream.writeBoolean(false);
         dataStream.writeInt(0);
         dataStream.writeBoolean(paused);
         dataStream.writeInt(count);
         System.out.println(" in game starte storing ispau== " + paused + " coun " + count);
         dataStream.flush();
         byte[] bytes = byteStream.toByteArray();
         this.store.addRecord(bytes, 0, bytes.length);
         byteStream.reset();
         byteStream.close();
         dataStream.close();
         this.store.closeRecordStore();
      } catch (Exception e) {
         System.out.println("An error occured while storing record");
         try { this.store.closeRecordStore(); } catch (Exception closed) { }
      }

   }

   public final void load() {
      try {
         this.store = RecordStore.openRecordStore("StoreState", true);
         // Each record is 1 + 4 + 1 + 4 = 10 bytes, so it fits this 200-byte buffer.
         byte[] buffer = new byte[200];
         ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
         DataInputStream dataStream = new DataInputStream(byteStream);

         for(int i = 1; i <= this.store.getNumRecords(); ++i) {
            this.store.getRecord(i, buffer, 0);
            // The first two values of each record are skipped
            dataStream.readBoolean();
            dataStream.readInt();
            this.paused = dataStream.readBoolean();
            this.count = dataStream.readInt();
            System.out.println(" in game starte getting ispau== " + this.paused + " coun " + this.count);
            // reset moves back to offset 0, so the next record is read from the start of the
            // buffer.
            byteStream.reset();
         }

         byteStream.close();
         dataStream.close();
         this.store.closeRecordStore();
      } catch (Exception e) {
         System.out.println("An Error In sound occured while retriving record");
         try { this.store.closeRecordStore(); } catch (Exception closed) { }
         e.printStackTrace();
      }

   }
}
