package com.it.hnc.cloud.scanner.decode;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Expands the Huffman payload of a compressed QR code. The tree comes as a bit string in
 * pre-order: "0" is an inner node followed by its left and right subtrees, "1" is a leaf followed
 * by the 8 bits of its byte. In the code bit string "0" goes left and "1" goes right. The bytes
 * decoded are read as UTF-8 text.
 */
public class Huffman {
    /**
     * 原文长度（字节数），由 HuffmanDealStr.getHuffmanDecodeString 写入
     */
    public static int lengthOfText;

    private static class Node {
        int value;
        Node left;
        Node right;

        boolean isLeaf() {
            return left == null && right == null;
        }
    }

    /**
     * 由树的二进制串重建霍夫曼树，再把编码串解成 originalStringLen 个字节
     */
    public static String expand(String treeBinaryStr, short originalStringLen, String hufBinaryStr) {
        // An array, so every recursive call of readTree advances one shared cursor.
        int[] pos = {0};
        Node root = readTree(treeBinaryStr, pos);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bit = 0;
        // The byte count, not the code length, ends decoding, so padding bits after the last code
        // are ignored.
        for (int i = 0; i < originalStringLen; i++) {
            Node node = root;
            // A tree of one leaf has codes of length zero: every symbol is that byte.
            while (!node.isLeaf()) {
                // Running out of code bits before the byte count is reached throws instead of
                // returning a shorter text.
                if (bit >= hufBinaryStr.length()) {
                    throw new IllegalArgumentException("Huffman code ends after " + i + " of " + originalStringLen + " bytes");
                }
                node = hufBinaryStr.charAt(bit++) == '1' ? node.right : node.left;
            }
            out.write(node.value);
        }
        try {
            // The count is in bytes, so a multi-byte UTF-8 character uses several iterations.
            return out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Node readTree(String bits, int[] pos) {
        // Every node needs at least one bit. A truncated tree throws here instead of failing at an
        // index.
        if (pos[0] >= bits.length()) {
            throw new IllegalArgumentException("Huffman tree ends at bit " + pos[0]);
        }
        Node node = new Node();
        if (bits.charAt(pos[0]++) == '1') {
            if (pos[0] + 8 > bits.length()) {
                throw new IllegalArgumentException("Huffman tree leaf cut short at bit " + pos[0]);
            }
            // The 8 bits are read as one unsigned byte, 0 to 255. For example, "01000001" gives
            // 65.
            node.value = Integer.parseInt(bits.substring(pos[0], pos[0] + 8), 2);
            pos[0] += 8;
        } else {
            // Left subtree first, then right, matching the pre-order layout. Recursion depth
            // equals tree depth.
            node.left = readTree(bits, pos);
            node.right = readTree(bits, pos);
        }
        return node;
    }
}
