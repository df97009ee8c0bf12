package com.it.hnc.cloud.applib;

/**
 * CRC-32 (polynomial 0xEDB88320, reflected) over part of a byte array.
 * The register is passed in and handed back without the final inversion, so a check can be
 * carried on over several pieces; HuffmanDealStr starts it at -1 and compares the result with
 * the value stored in the QR header.
 */
public class CRC32Check {
    private static final int[] TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                // Eight shifts per entry build the byte table. The reflected polynomial is mixed
                // in whenever the low bit is set.
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            TABLE[n] = c;
        }
    }

    /**
     * 计算 buf[off, off+len) 的CRC32，从 crc 的值继续
     */
    public static int CalcCrc32Checksum(int crc, byte[] buf, int off, int len) {
        // A len of 0 returns crc unchanged.
        for (int i = off; i < off + len; i++) {
            // Masking with 0xFF turns the signed byte into an index from 0 to 255. The >>> shift
            // keeps the sign bit from spreading.
            crc = TABLE[(crc ^ buf[i]) & 0xFF] ^ (crc >>> 8);
        }
        return crc;
    }
}
