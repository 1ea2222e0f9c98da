/*
 * Stores one string in record 1 of the "PC2" record store and keeps a copy in a static field. load
 * opens the store once. It creates record 1 with the default "null|null" when the store is empty,
 * or reads it otherwise, then closes the store. Later calls to load return the cached copy. save
 * writes the string with writeUTF over record 1, opening and closing the store around the write
 * when none is open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordStoreHelper {

    private static RecordStore recordStore;
    /**
     * Set once a first open has read or created the record; after that openStore skips reading and
     * load returns the cached value without touching the store.
     */
    private static boolean loaded = false;
    private static String savedData;

    private RecordStoreHelper() {
    }

    private static void openStore() {
        try {
            // Passing true creates the store if it is missing; the handle stays open even when the
            // early return below skips loading.
            recordStore = RecordStore.openRecordStore("PC2", true);
            if (loaded) {
                return;
            }
            // On an empty store addRecord gives the new record id 1, the fixed id later used by
            // getRecord and setRecord.
            if (recordStore.getNumRecords() == 0) {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                try {
                    byte data[];
                    try {

                        savedData = "null|null";
                        dout.writeUTF(savedData);

                        data = bout.toByteArray();
                        dout.close();
                    } catch (IOException e) {
                        throw new RecordStoreException();
                    }
                    recordStore.addRecord(
                            data, 0,
                            data.length);
                } catch (RecordStoreException e) {
                    // A failed write or add closes the store and resets recordStore to null.
                    closeStore();
                }
            } else {
                byte[] data = recordStore.getRecord(1);
                if (data != null) {
                    try {
                        ByteArrayInputStream bin = new ByteArrayInputStream(data);
                        DataInputStream din = new DataInputStream(bin);

                        savedData = din.readUTF();

                        din.close();

                        // An empty stored string is replaced by the default and written back; save
                        // writes directly because recordStore is still open at this point.
                        if (savedData.equals("")) {
                            savedData = "null|null";
                            save(savedData);
                        }
                    } catch (IOException e) {
                    }
                }

            }
            loaded = true;
        } catch (RecordStoreException rse) {
            System.out.println(rse);
        }
    }

    private static void closeStore() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
            recordStore = null;
        }
    }

    static void save(String str) {
        try {
            // serialize data
            byte data[];
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);

                dout.writeUTF(str);

                data = bout.toByteArray();
                dout.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }

            // When no store is open, as when save comes before any load, openStore opens it and it
            // is closed again after the write.
            if (recordStore == null) {
                openStore();
                recordStore.setRecord(1, data, 0, data.length);
                closeStore();
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }

        } catch (RecordStoreException rse) {
        }

        // The cache takes the new value even if the write above threw, because that exception is
        // swallowed.
        savedData = str;
    }

    static String load() {
        if (!loaded) {
            openStore();
            closeStore();
        }
        return savedData;
    }
}
