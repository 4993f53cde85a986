package unnamed;

/**
 * Packs numbers for the record store.
 */
public final class ByteUtil
{
    /**
     * Four bytes, big-endian, as RecordStoreHelper.readIntRecord reads them: 300 gives 00 00 01 2C.
     */
    public static byte[] intToBytes(final int value) {
        // Each cast keeps the low eight bits, so -1 gives FF FF FF FF.
        return new byte[]{(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value};
    }
}
