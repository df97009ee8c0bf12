/*
 * Builds compressed payloads in the form the scanner reads and checks HuffmanDealStr and Huffman
 * against them. compress counts byte frequencies and merges the two lightest nodes until one tree
 * remains. It then walks the tree to get each byte's code and the pre-order tree bits, pads both
 * bit strings to whole bytes, and puts the header with its CRC in front. One test renders such a
 * payload as a QR image and scans it from the login screen through to the alarm screen. The other
 * checks each decode step on a payload whose lengths exceed one byte.
 */
package com.it.hnc.cloud.scanner.decode;

import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.it.hnc.cloud.Global.MaintReportGlobalInfo;
import com.it.hnc.cloud.R;
import com.it.hnc.cloud.activity.operaActivity.maintenance.ShowMaintAlarmActivity;
import com.it.hnc.cloud.scanner.CaptureActivity;
import com.it.hnc.cloud.wxapi.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.PriorityQueue;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Huffman-compressed QR payload: a 16-byte header (lengths, pad bit counts, CRC32 of the
 * rest), the code bits, then the tree bits in pre-order, as the scanner and HuffmanDealStr read it.
 */
@RunWith(RobolectricTestRunner.class)
public class HuffmanDealStrTest {

    /**
     * A tree node is a leaf when left is null, and then it carries its byte value. An inner node
     * carries the smaller of its children's values only to break ties.
     */
    private static final class Node implements Comparable<Node> {
        final int value;
        final int weight;
        final Node left;
        final Node right;

        Node(int value, int weight, Node left, Node right) {
            this.value = value;
            this.weight = weight;
            this.left = left;
            this.right = right;
        }

        public int compareTo(Node o) {
            // Ties in weight go to the smaller value, so the queue merges in one fixed order and
            // the same text always gives the same tree and codes.
            return weight != o.weight ? weight - o.weight : value - o.value;
        }
    }

    /**
     * Pre-order walk: an inner node writes 0 followed by its left and right subtrees, and a leaf
     * writes 1 plus eight value bits. path collects 0 for each left step and 1 for each right
     * step, giving the leaf's code.
     */
    private static void walk(Node n, String path, String[] codes, StringBuilder tree) {
        if (n.left == null) {
            codes[n.value] = path;
            // Setting bit 8 before toBinaryString keeps the leading zeros. Value 10 gives
            // 100001010, and dropping the first digit leaves 00001010.
            tree.append('1').append(Integer.toBinaryString(0x100 | n.value).substring(1));
        } else {
            tree.append('0');
            walk(n.left, path + "0", codes, tree);
            walk(n.right, path + "1", codes, tree);
        }
    }

    /** Bits padded at the front to whole bytes. */
    private static int pad(String bits, ByteArrayOutputStream out) {
        // Zero bits go in front, not at the end. 13 bits get 3 pad bits to fill two bytes, while
        // 16 bits get none because of the outer % 8.
        int pad = (8 - bits.length() % 8) % 8;
        String all = "00000000".substring(0, pad) + bits;
        for (int i = 0; i < all.length(); i += 8) out.write(Integer.parseInt(all.substring(i, i + 8), 2));
        return pad;
    }

    static byte[] compress(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int[] count = new int[256];
        for (byte b : data) count[b & 0xFF]++;
        PriorityQueue<Node> queue = new PriorityQueue<>();
        // Only bytes that occur become leaves.
        for (int v = 0; v < 256; v++) if (count[v] > 0) queue.add(new Node(v, count[v], null, null));
        while (queue.size() > 1) {
            Node a = queue.poll(), b = queue.poll();
            queue.add(new Node(Math.min(a.value, b.value), a.weight + b.weight, a, b));
        }
        String[] codes = new String[256];
        StringBuilder tree = new StringBuilder();
        // The single node left in the queue is the root.
        walk(queue.poll(), "", codes, tree);
        StringBuilder bits = new StringBuilder();
        for (byte b : data) bits.append(codes[b & 0xFF]);
        ByteArrayOutputStream huffman = new ByteArrayOutputStream(), treeBytes = new ByteArrayOutputStream();
        int hufPad = pad(bits.toString(), huffman), treePad = pad(tree.toString(), treeBytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Four fixed leading bytes, three two-byte lengths, two pad counts and four CRC bytes make
        // up the 16-byte header.
        out.write(0x48);
        out.write(0x46);
        out.write(0x01);
        out.write(0x00);
        // Writes the text length, the code byte count and the tree byte count, each low byte
        // first. 300 is written as 44 then 1, because write keeps only the low eight bits.
        for (int n : new int[]{data.length, huffman.size(), treeBytes.size()}) {
            out.write(n & 0xFF);
            out.write(n >> 8);
        }
        // The two pad counts sit at offsets 10 and 11; the second test reads the first of them.
        out.write(hufPad);
        out.write(treePad);
        // ISO-8859-1 maps each byte to one char and back, so this string round trip leaves the
        // body bytes unchanged.
        byte[] body = (huffman.toString(StandardCharsets.ISO_8859_1) + treeBytes.toString(StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(body);
        // The CRC covers only the body and is stored complemented, low byte first.
        int stored = (int) ~crc.getValue();
        for (int i = 0; i < 4; i++) out.write(stored >> (8 * i));
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void scannedCompressedAlarmCodeOpensItsScreen() throws Exception {
        String alarm = "{\"equipment\":\"HNCJ18A0007\",\"QRCode\":\"Failure\",\"data\":[{\"no\":\"201000012\",\"text\":\"X轴跟随误差过大\",\"lv\":1},"
                + "{\"no\":\"601000005\",\"text\":\"主轴过载\",\"lv\":2}]}";
        // Latin-1 again turns each byte into one char. The CHARACTER_SET hint makes the QR carry
        // those chars as the same single bytes.
        String latin1 = new String(compress(alarm), StandardCharsets.ISO_8859_1);
        BitMatrix matrix = new QRCodeWriter().encode(latin1, BarcodeFormat.QR_CODE, 600, 600,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Draws set modules black and all others white.
        for (int x = 0; x < matrix.getWidth(); x++) for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        File file = File.createTempFile("huffman", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // Puts the image path in the stub.camera.image property, which names the picture the
        // capture screen below is to scan.
        System.setProperty("stub.camera.image", file.getPath());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_scan).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Runs the main looper's pending work so the scan result is handled before the started
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(ShowMaintAlarmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, MaintReportGlobalInfo.scan_alarm_listmaps.size());
        assertEquals("主轴过载", MaintReportGlobalInfo.scan_alarm_listmaps.get(1).get("alarmText"));
    }

    @Test
    public void headerLengthsAboveOneByteAndWholeBytePaddingDecode() {
        StringBuilder text = new StringBuilder("{\"QRCode\":\"StateChg\",\"equipment\":\"HNCJ18A0008\",\"data\":[");
        while (text.length() < 300) text.append("{\"t\":").append(text.length()).append(",\"s\":1000},");
        byte[] packed = compress(text.toString());
        // Byte 10 is the code-bit pad count. Appending digits until it reads 0 gives code bits
        // that already fill whole bytes, so no padding is added.
        while (packed[10] != 0) {
            text.append('1');
            packed = compress(text.toString());
        }
        // More than 255 characters puts a nonzero high byte in the length field.
        assertTrue(text.length() > 255);
        // Reading the Latin-1 string back gives the original bytes.
        assertArrayEquals(packed, HuffmanDealStr.getAscIIByteArray(new String(packed, StandardCharsets.ISO_8859_1)));
        assertTrue(HuffmanDealStr.checkArrayValid(packed));
        assertEquals(text.toString(), HuffmanDealStr.huffmanByteToBinary(packed));
        // Returns the code bits and the tree bits and stores the text length in
        // Huffman.lengthOfText, which expand then takes as its length.
        String[] bits = HuffmanDealStr.getHuffmanDecodeString(packed);
        assertEquals(text.length(), Huffman.lengthOfText);
        assertEquals(text.toString(), Huffman.expand(bits[0], (short) Huffman.lengthOfText, bits[1]));

        // Flipping one body bit must fail the CRC check.
        packed[packed.length - 1] ^= 1;
        assertFalse(HuffmanDealStr.checkArrayValid(packed));
        // A string of digits passes the limit check, while one containing a letter does not.
        assertTrue(HuffmanDealStr.checkIfBytesLimitQrcode("20240509"));
        assertFalse(HuffmanDealStr.checkIfBytesLimitQrcode("2024050x"));
    }
}
