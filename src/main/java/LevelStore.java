/*
 * Keeps the player's level as a 4-byte int in the record store "StoreLevel". saveLevel appends a
 * record on each call, and loadLevel reads all records in id order and returns the last. Both
 * methods open and close the store within the call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class LevelStore {
   private int level;
   private RecordStore store;

   public final void saveLevel(int level) {
      try {
         this.store = RecordStore.openRecordStore("StoreLevel", true);
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream = new DataOutputStream(byteStream);
         dataStream.writeInt(level);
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

   // Returns the value of the last stored record
   public final int loadLevel() {
      try {
         this.store = RecordStore.openRecordStore("StoreLevel", true);
         // Saved records are 4 bytes, well under 50; getRecord throws if a record does not fit the
         // buffer.
         byte[] buffer = new byte[50];
         ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
         DataInputStream dataStream = new DataInputStream(byteStream);

         for(int i = 1; i <= this.store.getNumRecords(); ++i) {
            this.store.getRecord(i, buffer, 0);
            this.level = dataStream.readInt();
            byteStream.reset();
         }

         byteStream.close();
         dataStream.close();
         this.store.closeRecordStore();
      } catch (Exception e) {
         System.out.println("An Error occured while retriving record");
         try { this.store.closeRecordStore(); } catch (Exception closed) { }
      }

      // With no records, or when the open fails, this is the field's earlier value, 0 for a fresh
      // instance, and that is what JesusMain receives on a first run.
      return this.level;
   }
}
