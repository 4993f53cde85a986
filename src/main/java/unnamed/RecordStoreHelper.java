/*
 * Wraps MIDP record store access in static calls that each open a named store, do one read or
 * write, and close the store again. Every method catches all exceptions and turns failure into a
 * default: 0, null, false or no effect. Record IDs follow RMS numbering, starting at 1. The string
 * read and string write use fixed ID 3, and the int read uses fixed ID 4. The methods that open
 * without creating need the store to exist already, for example from resetRecordStore.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {
    public RecordStoreHelper() {
    }

    /**
     * Deletes any store with this name, then creates it again empty. listRecordStores returns null
     * when the MIDlet has no stores, and the outer loop allows for that.
     */
    public static void resetRecordStore(String storeName) {
        try {
            String[] existingStores = javax.microedition.rms.RecordStore.listRecordStores();
            for (int i = 0; existingStores != null && i < existingStores.length; i++) {
                if (existingStores[i].equals(storeName)) {
                    String name = storeName;
                    try {
                        String[] stores = javax.microedition.rms.RecordStore
                                .listRecordStores();
                        for (int i1 = 0; i1 < stores.length; i1++) {
                            if (stores[i1].equals(name)) {
                                javax.microedition.rms.RecordStore
                                        .deleteRecordStore(name);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Opening with createIfNecessary true creates the empty store; closing it at once
            // keeps the open count balanced.
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, true);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static int appendByteRecord(String storeName, byte value) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            byte[] data = new byte[1];
            data[0] = value;
            // addRecord returns the new record's ID, not its size. IDs start at 1, so a return of
            // 0 only ever means failure, such as a missing store.
            int recordSize = store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            return recordSize;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int appendDefaultRecord(String storeName, int value) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            // The record holds whatever bytes ByteUtil.intToBytes produces for the value.
            byte[] data = ByteUtil.intToBytes(value);
            int recordSize = store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            return recordSize;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int appendStringRecord(String storeName, String value) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            // Stored as UTF-8, the same encoding readStringRecord decodes.
            byte[] data = value.getBytes("UTF-8");
            int recordSize = store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            return recordSize;
        } catch (Exception e) {
            return 0;
        }
    }

    public static byte readByteRecord(String storeName, int recordIndex) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            // getRecord takes 1-based record IDs. An empty record returns null, so reading data[0]
            // throws and 0 is returned. The store is closed even when getRecord throws.
            byte[] data;
            try {
                data = store.getRecord(recordIndex);
            } finally {
                store.closeRecordStore();
            }
            // A stored 0 and a failure both return 0, so callers cannot tell them apart.
            return data[0];
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readIntRecord(String storeName, int recordIndex) {
        int value = 0;
        try {
            // The record read is always ID 4.
            int recordId = 4;
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            try {
                byte[] data = store.getRecord(recordId);
                for (int i = 0; i < 4; i++) {
                    // Bytes are combined big-endian and masked with 0xFF so that a negative byte
                    // cannot fill the higher bits with ones; the bytes 00 00 01 2C give 300. A
                    // record shorter than four bytes throws, and 0 is returned.
                    value = value << 8 | data[i] & 0xFF;
                }
            } finally {
                store.closeRecordStore();
            }
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String readStringRecord(String storeName, int recordIndex) {
        try {
            int recordId = 3;
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            byte[] data;
            try {
                data = store.getRecord(recordId);
            } finally {
                store.closeRecordStore();
            }
            // A record with no data reads as an empty string, while a missing store or record
            // returns null.
            String str = data == null ? "" : new String(data, "UTF-8");
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeByteRecord(String storeName, int recordIndex, byte value) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, true);
            byte[] data = new byte[1];
            data[0] = value;
            try {
                store.setRecord(recordIndex, data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static void writeStringRecord(String storeName, int recordIndex, String value) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            byte[] data = value.getBytes("UTF-8");
            try {
                // Always writes record ID 3, the record readStringRecord reads.
                store.setRecord(3, data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static boolean recordStoreExists(String storeName) {
        boolean exists = false;
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(storeName, false);
            // openRecordStore throws when the store is absent, so reaching this line means the
            // store exists; the catch returns whatever exists held at that point.
            if (store != null) {
                exists = true;
            }
            store.closeRecordStore();
        } catch (Exception e) {
            return exists;
        }
        return exists;
    }
}
