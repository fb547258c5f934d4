/*
 * Sends a CtreeValue of each host type through one SQLPacket and reads it back, then checks the
 * range and format rules of the conversion getters. Failures are compared as int codes obtained
 * through ConnectionTest.code. The round trip writes every value before reading any, so the reader
 * must consume exactly the bytes each value wrote.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

class CtreeValueTest {

	/**
	 * Forwards to ConnectionTest.code so the assertions here can call it unqualified.
	 */
	private static int code(org.junit.jupiter.api.function.Executable e) {
		return ConnectionTest.code(e);
	}

	/**
	 * All values go into one packet, so a value whose length is mis-stated would shift every value
	 * after it.
	 */
	@Test
	void everyHostTypeSurvivesTheWire() throws Exception {
		Object[] objects = { 7, -4294967298L, 8589934591L, (short) -2, (byte) -3, true,
				new BigDecimal("-12345.678"), 1.5f, -2.25d, Date.valueOf("2024-03-05"),
				Time.valueOf("13:14:15"), Timestamp.valueOf("2024-03-05 13:14:15.25"), "h\u00e9llo",
				new byte[] { 1, 2, 3, 4, 5 }, new byte[0] };
		// Three slots more than objects hold values built differently: strings typed as BIT and
		// NUMERIC, and the only value whose flag argument is true.
		CtreeValue[] sent = new CtreeValue[objects.length + 3];
		for (int i = 0; i < objects.length; i++)
			sent[i] = new CtreeValue(objects[i], false);
		sent[objects.length] = new CtreeValue("true", JDBCType.BIT, false);
		sent[objects.length + 1] = new CtreeValue("3.50", JDBCType.NUMERIC, false);
		sent[objects.length + 2] = new CtreeValue("unicode", true);
		SQLPacket out = new SQLPacket();
		for (CtreeValue v : sent)
			v.marshal(out);
		SQLPacket in = new SQLPacket();
		in.setPacketData(out.getPacketData());
		for (CtreeValue v : sent) {
			CtreeValue got = new CtreeValue(false);
			// The test supplies each value's host type from the sent value, so the type is not
			// read from the stream.
			got.unmarshal(in, (short) v.getHostType());
			// Byte arrays are compared by content. Everything else is compared by string form,
			// with a message naming the SQL and host type of the value that broke.
			if (v.getObject() instanceof byte[])
				assertArrayEquals((byte[]) v.getObject(), got.getBytes());
			else
				assertEquals(v.getString(), got.getString(), v.getSqlType() + " " + v.getHostType());
		}
		// End of stream here proves no value left unread bytes behind.
		assertEquals(-1, in.getInputStream().read());
	}

	@Test
	void conversionsCheckTheirRange() throws Exception {
		// Each of these four fails with 26034. 5000.00 is over a byte's 127, 2^40 is over the int
		// range, 70000 is over a short's 32767, and 2 is neither 0 nor 1 as a boolean.
		assertEquals(26034, code(() -> new CtreeValue(new BigDecimal("5000.00"), false).getByte()));
		assertEquals(26034, code(() -> new CtreeValue(1L << 40, false).getInteger()));
		assertEquals(26034, code(() -> new CtreeValue(70000, false).getShort()));
		assertEquals(26034, code(() -> new CtreeValue(2, false).getBoolean()));
		// A two-digit string gives a different code from the numeric case above.
		assertEquals(26052, code(() -> new CtreeValue("01", false).getBoolean()));
		assertEquals(26065, code(() -> new CtreeValue("2024-13", false).getDate()));
		assertEquals(26065, code(() -> new CtreeValue(1, false).getDate()));
		// Case and surrounding spaces are ignored when a string is read as a boolean.
		assertTrue(new CtreeValue(" TRUE ", false).getBoolean());
		// Scale 2 cuts -1.239 to -1.23 rather than rounding it to -1.24.
		assertEquals(new BigDecimal("-1.23"), new CtreeValue(new BigDecimal("-1.239"), false).getBigDecimal(2));
		// A negative scale leaves 7 as it is, while scale 2 pads a short 7 to 7.00.
		assertEquals(new BigDecimal("7"), new CtreeValue(7, false).getBigDecimal(-475));
		assertEquals(new BigDecimal("7.00"), new CtreeValue((short) 7, false).getBigDecimal(2));
		// 120.9 becomes 120, so the fraction is dropped.
		assertEquals((byte) 120, new CtreeValue(new BigDecimal("120.9"), false).getByteValue());
		// Bytes 10 and 27 give two upper-case hex digits each, and the ASCII stream carries the
		// same characters.
		assertEquals("0A1B", new CtreeValue(new byte[] { 10, 27 }, false).getString());
		assertArrayEquals(new byte[] { '0', 'A', '1', 'B' },
				new CtreeValue(new byte[] { 10, 27 }, false).getAsciiStream().readAllBytes());
		// Each character becomes two bytes, high byte first, so 'h' is 0 then 'h'.
		assertArrayEquals(new byte[] { 0, 'h', 0, 'i' }, new CtreeValue("hi", false).getUnicodeStream().readAllBytes());
		// The literal 5 boxes to Integer, so the value built from a short comes back from
		// getObject as an Integer.
		assertEquals(5, new CtreeValue((short) 5, false).getObject());
	}
}
