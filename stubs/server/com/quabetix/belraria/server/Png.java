// Stand-in for the app's backend: the PNG pictures it serves (placeholder images and the violation-query captcha).
package com.quabetix.belraria.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Writes RGB PNG files by hand (no AWT, so it runs headless and without fonts). */
final class Png {
	/** Digits 0-9 as 3x5 dots, row by row. */
	private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111"};

	private Png() {
	}

	/** A w x h picture in a colour taken from name, with a darker frame. */
	static byte[] plain(String name, int w, int h) {
		int c = 0x808080 | name.hashCode() & 0x7f7f7f;
		int[] px = new int[w * h];
		Arrays.fill(px, c);
		for (int x = 0; x < w; x++) {
			px[x] = px[(h - 1) * w + x] = c >> 1 & 0x7f7f7f;
		}
		for (int y = 0; y < h; y++) {
			px[y * w] = px[y * w + w - 1] = c >> 1 & 0x7f7f7f;
		}
		return encode(w, h, px);
	}

	/** The captcha: the digits of code drawn 4 times enlarged, with noise dots. */
	static byte[] captcha(String code, Random rnd) {
		int w = 80, h = 30;
		int[] px = new int[w * h];
		Arrays.fill(px, 0xEEF2F7);
		for (int i = 0; i < code.length(); i++) {
			String g = DIGITS[code.charAt(i) - '0'];
			int x0 = 8 + i * 17, y0 = 4 + rnd.nextInt(4);
			for (int k = 0; k < 15; k++) {
				if (g.charAt(k) == '1') {
					for (int d = 0; d < 16; d++) {
						px[(y0 + k / 3 * 4 + d / 4) * w + x0 + k % 3 * 4 + d % 4] = 0x1F3A93;
					}
				}
			}
		}
		for (int n = 0; n < 80; n++) {
			px[rnd.nextInt(px.length)] = rnd.nextInt(0xFFFFFF);
		}
		return encode(w, h, px);
	}

	static byte[] encode(int w, int h, int[] rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		for (int i = 0; i < rgb.length; i++) {
			if (i % w == 0) {
				raw.write(0);
			}
			raw.write(rgb[i] >> 16 & 255);
			raw.write(rgb[i] >> 8 & 255);
			raw.write(rgb[i] & 255);
		}
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
