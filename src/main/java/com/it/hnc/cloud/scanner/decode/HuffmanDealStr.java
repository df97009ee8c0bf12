/*
 * Unpacks a byte packet carrying Huffman-compressed text: a 16-byte header, then the coded bytes,
 * then the tree bytes. getAscIIByteArray turns a scanned string back into raw bytes.
 * checkArrayValid compares the CRC stored in header bytes 12–15 with one computed over byte 16
 * onward. huffmanByteToBinary and getHuffmanDecodeString both cut the body into bit strings using
 * the header lengths and pad counts. Header fields are little-endian: text length in bytes 4–5,
 * coded length in 6–7, tree length in 8–9, and the pad bit counts of the first coded and first
 * tree byte in 10 and 11.
 */
package com.it.hnc.cloud.scanner.decode;

import com.it.hnc.cloud.applib.CRC32Check;

import java.io.UnsupportedEncodingException;

public class HuffmanDealStr {
	/***
	 * 取出ASCII码在127以下的字符
	 * 并且将UTF-8编码的Latin-1字符还原为单字节
	 * 
	 * @param strElement
	 * @return
	 */
	public static byte[] getAscIIByteArray(String strElement) {
		byte[] temp = null;
		byte[] temrsYjm = null;

		int newByteLength = 0;

		try {
			if (strElement != null && strElement != "") {
				// Re-encoding as UTF-8 turns each char above 0x7F into a multi-byte sequence,
				// which the loop below folds back into one byte.
				temp = strElement.getBytes("UTF-8");
				newByteLength = temp.length;
				byte[] temByte = new byte[newByteLength];

				int loopNum = 0;
				int start_next = 0;
				for (loopNum = 0; loopNum < newByteLength; loopNum++) {
					// Bytes 0–127 are plain ASCII and are copied unchanged.
					if (temp[loopNum] >= 0) {
						temByte[start_next++] = temp[loopNum];
					} else {
						// -62 is lead byte 0xC2, used for U+0080–U+00BF, whose second byte equals
						// the code point. For example, U+00A9 becomes C2 A9, and A9 is kept.
						if (temp[loopNum] == -62) {
							temByte[start_next++] = temp[loopNum + 1];  // 还原UTF-8双字节序列为单字节
							loopNum++;
						} else if (temp[loopNum] == -61) {
							// -61 is lead byte 0xC3, used for U+00C0–U+00FF, whose second byte is
							// 64 below the code point. For example, U+00E9 becomes C3 A9; A9 as a
							// signed byte is -87, and -87 + 64 = -23, which is 0xE9.
							int resd = (int) temp[loopNum + 1] + (int) 64;
							temByte[start_next++] = (byte) resd;  // 还原UTF-8双字节序列为单字节
							loopNum++;
						} else {
						}
					}
				}

				// The result stays null for null input or when no byte was kept; otherwise it is
				// trimmed to the kept count.
				if (start_next > 0) {
					temrsYjm = new byte[start_next];
					System.arraycopy(temByte, 0, temrsYjm, 0, start_next);
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return temrsYjm;
	}

	public static String huffmanByteToBinary(byte[] tempByteArray) {
		byte[] temByte = tempByteArray;
		String jmValue = null;

		try {
			// Little-endian 16-bit fields. For example, bytes 0x2C, 0x01 give 300; as a short,
			// values above 32767 become negative.
			short originalStringLen = (short) ((temByte[4] & 0xFF) + ((temByte[5] & 0xFF) << 8));
			short hufByteLen = (short) ((temByte[6] & 0xFF) + ((temByte[7] & 0xFF) << 8));
			short treeByteLen = (short) ((temByte[8] & 0xFF) + ((temByte[9] & 0xFF) << 8));
			int hufB_Num = 0;
			int treeB_Num = 0;

			hufB_Num = byteToInt(temByte[10]);
			treeB_Num = byteToInt(temByte[11]);

			char originalLenIndex1 = (char) temByte[12];
			char originalLenIndex2 = (char) temByte[13];
			char originalLenIndex3 = (char) temByte[14];
			char originalLenIndex4 = (char) temByte[15];

			// The coded bits start at byte 16, and the tree bits start right after the coded
			// bytes.
			StringBuffer hugByteStr = byteToString(temByte, 16, hufByteLen);
			StringBuffer treeByteStr =  byteToString(temByte, 16 + hufByteLen, treeByteLen);
			String hufBinaryStr = "";
			String treeBinaryStr = "";

			// Strips the pad bits at the front of each string. For example, a pad of 3 turns
			// "00010110" into "10110".
			if (hufB_Num >= 0) {
				hufBinaryStr = hugByteStr.substring(hufB_Num).toString();
			}
			if (treeB_Num >= 0) {
				treeBinaryStr = treeByteStr.substring(treeB_Num).toString();
			}

			jmValue = Huffman.expand(treeBinaryStr, originalStringLen,
					hufBinaryStr);

			System.out.println("解压结果：" + jmValue);
		} catch (Exception e) {
			e.printStackTrace();
			jmValue = null;
		}

		return jmValue;
	}

	/**
	 * Masking gives the unsigned value 0–255, and the round trip through a base-2 string returns
	 * the same number. For example, byte -1 gives 255.
	 */
	public static int byteToInt(byte mByte) {
		long value_long2 = mByte & 0xFF;
		String hufB = Long.toString(value_long2, 2);

		int hufBNum = Integer.parseInt(hufB, 2);

		return hufBNum;
	}

	public static StringBuffer byteToString(byte[] tByte, int start,
			int hufByteLen) {
		StringBuffer result = new StringBuffer();
		byte tmpByteArray[] = tByte;

		for (int k = 0; k < hufByteLen; k++) {
			int oneByte = 0;
			oneByte = tmpByteArray[start + k];

			// Adding 0x100 forces a 9-digit binary string, so substring(1) keeps exactly 8 digits
			// with leading zeros. For example, 5 gives "100000101", then "00000101".
			String tString = Integer.toBinaryString((oneByte & 0xFF) + 0x100)
					.substring(1);
			result.append(tString);
		}

		return result;
	}
	
	/**
	 * Returns {tree bits, coded bits} in that index order, or null for null input.
	 */
	public static String[] getHuffmanDecodeString(byte[] input) {
		String[] buf = null ;
		if (input == null) {
			return null ;
		} else {
			buf = new String[2] ;
		}
		StringBuilder nodeBuilder = new StringBuilder();
		StringBuilder huffmanByteBuilder = new StringBuilder();
		int treeBLength = 0;
		int huffmanBLength = 0;
		int huffmanBPadNum = 0;
		int treenBPadNum = 0;
		int strLen = 0;
		byte[] dataArray = input;

		strLen = (dataArray[4] & 0xFF) + ((dataArray[5] & 0xFF) << 8);
		huffmanBLength = (dataArray[6] & 0xFF) + ((dataArray[7] & 0xFF) << 8);
		treeBLength = (dataArray[8] & 0xFF) + ((dataArray[9] & 0xFF) << 8);
		huffmanBPadNum = dataArray[10] & 0xFF;
		treenBPadNum = dataArray[11] & 0xFF;
		// Hands the text length to Huffman through its static field instead of returning it, so
		// the value is shared by every caller.
		Huffman.lengthOfText = strLen;
		// 生成霍夫曼编码二进制串
		for (int i = 16; i < 16 + huffmanBLength; i++) {
			if (i == 16) {
				// The first byte starts at bit 7 minus the pad count. For example, a pad of 2
				// reads only bits 5 down to 0.
				for (int j = (7 - huffmanBPadNum); j >= 0; j--) {
					if ((dataArray[i] & (1 << j)) != 0) {
						huffmanByteBuilder.append("1");
					} else {
						huffmanByteBuilder.append("0");
					}
				}
			} else {
				for (int j = 7; j >= 0; j--) {
					if ((dataArray[i] & (1 << j)) != 0) {
						huffmanByteBuilder.append("1");
					} else {
						huffmanByteBuilder.append("0");
					}
				}
			}
		}
		// 生成霍夫曼树二进制串
		for (int i = 16 + huffmanBLength; i < 16 + huffmanBLength
				+ treeBLength; i++) {
			if (i == 16 + huffmanBLength) {
				for (int j = (7 - treenBPadNum); j >= 0; j--) {
					if ((dataArray[i] & (1 << j)) != 0) {
						nodeBuilder.append("1");
					} else {
						nodeBuilder.append("0");
					}
				}
			} else {
				for (int j = 7; j >= 0; j--) {
					if ((dataArray[i] & (1 << j)) != 0) {
						nodeBuilder.append("1");
					} else {
						nodeBuilder.append("0");
					}
				}
			}
		}
		buf[0] = nodeBuilder.toString() ;
		buf[1] = huffmanByteBuilder.toString() ;
		return buf ;
	}

	public static boolean checkArrayValid(byte[] buf){
		boolean res = false ;
		// Packets of 17 bytes or fewer are rejected without checking.
		if(buf.length > 17){
			int currentCRC = (buf[12] & 0xFF) + ((buf[13] & 0xFF)<<8) + ((buf[14]& 0xFF)<<16) + ((buf[15]& 0xFF)<<24);
			int calcCRC = -1;
			// The CRC is seeded with -1 and covers only the body from byte 16 to the end, never
			// the header holding the stored value.
			calcCRC = CRC32Check.CalcCrc32Checksum(calcCRC, buf, 16, buf.length - 16) ;
			if(currentCRC == calcCRC){
				res = true ;
			}
		}
		return  res ;
	}
	
	/**
	 * Returns true for null or for exactly eight ASCII digit bytes such as "12345678"; other
	 * non-empty strings give false.
	 */
	public static boolean checkIfBytesLimitQrcode(String str) {
		boolean flag = true ;

		if (str != null && str != "") {
			int tLen = 0;
			byte[] tByte = str.getBytes();
			if (tByte.length == 8) {
				for (int i = 0; i < 8; i++) {
					if (tByte[i] >= 0x30 && tByte[i] <= 0x39) {
						tLen += 1;
					} else {

					}
				}
			}
			if (tLen != 8) {
				flag = false;
			}
		}
		return flag;
	}
}
