/*
 * Holds one column or parameter value as a Java object, together with a numeric host type code and
 * a JDBC SQL type, and converts it between Java types and the byte layout read and written through
 * SQLPacket. A value is filled in one of three ways: a constructor or setCtreeValue sets data,
 * hostType and sqlType together; unmarshal takes a host code, derives sqlType from it with
 * setSqlType and then decodes data; or the stream constructor keeps an InputStream and its length
 * while data stays null. Each getX method switches on sqlType, casts data to the class that type
 * implies, and range-checks narrowing conversions, throwing CtreeSQLException for values out of
 * range or pairs of types it does not convert. marshal and unmarshal switch on sqlType as well,
 * and for DATE, TIME, TIMESTAMP and NUMERIC they use isCharType(hostType) to choose between the
 * text form and the binary form.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Java implementation of Ctree value
 * It holds the data together with its host type and sql type and converts it
 * to and from the network packet format
 */
public final class CtreeValue implements CtreeError, Serializable {

  // ctree data value
  private Object data;

  // host type
  private short hostType;

  // sql type
  private SQLType sqlType;

  // input stream of the data
  private InputStream in;

  // available length of the input stream
  private int length;

  /**
   * Chooses the host code for text values. When false, text uses 1 (CHAR in getHostTypeName). When
   * true, CHAR-like values use 17 (NCHAR) and VARCHAR values use 18 (NVARCHAR). The string
   * constructor and setCtreeValue read this flag, so it must be set before either one runs.
   */
  private boolean unicodeCompatibility = false;
  /**
   * Constructor
   * 
   * @param unicodeCompatibility
   */
  public CtreeValue(boolean unicodeCompatibility) {
    // An empty value: hostType -1, which getHostTypeName names ERROR, with null data and null
    // sqlType. isNull stays true until unmarshal(sqlPk, h) supplies a host code. Calling
    // unmarshal(sqlPk) without a host code would use -1, which setSqlType does not map.
    this.unicodeCompatibility = unicodeCompatibility;
    hostType = -1;
    data = null;
    sqlType = null;
  }

  /**
   * Constructor
   * 
   * @param data data object
   * @param unicodeCompatibility
   * @throws SQLException
   */
  public CtreeValue(Object data, boolean unicodeCompatibility) throws SQLException {
    this.unicodeCompatibility = unicodeCompatibility;
    // The Java class of data decides both type fields. An unsupported class, or null, makes
    // setCtreeValue throw, so no half-built value is returned.
    setCtreeValue(data);
  }

  /**
   * Constructor
   * 
   * @param data data string
   * @param type sql Type
   * @param unicodeCompatibility
   * 
   * @throws SQLException
   */
  public CtreeValue(String data, SQLType type, boolean unicodeCompatibility) throws SQLException {
    // Parses text into the Java class for the requested type. The numeric cases use valueOf, so
    // malformed text throws NumberFormatException before any field but unicodeCompatibility is
    // set.
    this.unicodeCompatibility = unicodeCompatibility;

    // The cast needs a JDBCType. Any other SQLType implementation throws ClassCastException here.
    switch ((JDBCType) type) {
      case BIT:
        // Boolean.valueOf returns true only for "true" in any letter case, so "1" or "yes" become
        // false.
        this.data = Boolean.valueOf(data);
        hostType = 13;
        break;
      case TINYINT:
        this.data = Byte.valueOf(data);
        hostType = 11;
        break;
      case SMALLINT:
        this.data = Short.valueOf(data);
        hostType = 3;
        break;
      case INTEGER:
        this.data = Integer.valueOf(data);
        hostType = 4;
        break;
      case BIGINT:
        this.data = Long.valueOf(data);
        hostType = 16;
        break;
      // FLOAT and DOUBLE share the Double class and host code 6, and getters treat the two alike.
      case FLOAT:
      case DOUBLE:
        this.data = Double.valueOf(data);
        hostType = 6;
        break;
      case REAL:
        this.data = Float.valueOf(data);
        hostType = 5;
        break;
      case TIME:
        // Date and time text stays a String under a character host code (1 or 17). isCharType then
        // sends marshal down the marshalString path instead of the binary calendar layout, which
        // would cast data to Time.
        this.data = data;
        if (!this.unicodeCompatibility)
          hostType = 1;
        else
          hostType = 17;
        break;
      case DATE:
        // Stored as text for the same reason as TIME, so marshal writes the string and never casts
        // it to Date.
        this.data = data;
        if (!this.unicodeCompatibility)
          hostType = 1;
        else
          hostType = 17;
        break;
      case TIMESTAMP:
        // Kept as a String with a character host code, so marshal sends text rather than the
        // 12-byte binary timestamp.
        this.data = data;
        if (!this.unicodeCompatibility)
          hostType = 1;
        else
          hostType = 17;
        break;
      case CHAR:
        // Only CHAR uses 17 under unicodeCompatibility. VARCHAR below uses 18, matching how
        // setCtreeValue types a plain String.
        if (!this.unicodeCompatibility)
          hostType = 1;
        else
          hostType = 17;
        this.data = data;
        break;
      case VARCHAR:
        if (!this.unicodeCompatibility)
          hostType = 1;
        else
          hostType = 18;
        this.data = data;
        break;
      case NUMERIC:
        // NUMERIC text is not parsed into a BigDecimal. With a character host code, marshal calls
        // marshalString, not marshalNum, which would need a BigDecimal.
        this.data = data;
        if (!this.unicodeCompatibility)
          hostType = 1;
        else
          hostType = 17;
        break;
      case BINARY:
        // data stays a String here. marshal turns it into bytes with String.getBytes before it
        // writes the length-prefixed, padded binary layout.
        hostType = 12;
        this.data = data;
        break;
      case VARBINARY:
        hostType = 26;
        this.data = data;
        break;

      case CLOB:
        // CLOB and LONGVARCHAR keep the String, and marshal writes both with marshalString.
        hostType = 23;
        this.data = data;
        break;

      case BLOB:
        // sqlType is CHAR only for the getBytes call two lines down, which then takes its CHAR
        // branch and encodes the String with the platform default charset. The assignment after
        // the switch replaces CHAR with BLOB, so that assignment must come after this case.
        this.sqlType = JDBCType.CHAR;
        hostType = 22;
        this.data = data;
        this.data = getBytes();
        break;

      case LONGVARCHAR:
        // Host code 14 is LVARCHAR, which setSqlType maps back to LONGVARCHAR.
        hostType = 14;
        this.data = data;
        break;

      case LONGVARBINARY:
        // Same trick as BLOB: a temporary CHAR type lets getBytes convert the String, and data
        // ends up as a byte[], which marshal sends with marshalBinary.
        this.sqlType = JDBCType.CHAR;
        hostType = 15;
        this.data = data;
        this.data = getBytes();
        break;

      default:
        // reportUnknownTypeError always throws, so an unknown type never reaches the sqlType
        // assignment below.
        reportUnknownTypeError(type);
    }

    // Set last on purpose. The BLOB and LONGVARBINARY cases change sqlType to CHAR during the
    // switch, and this line gives the value its real type.
    sqlType = type;
  }

  /**
   * Constructor
   * 
   * @param data data inputStream
   * @param length length available for read
   * @param type sql Type
   */
  public CtreeValue(InputStream data, int length, SQLType type) {
    in = data;
    // data stays null, so isNull() is true and every getX returns null for a stream value. The
    // content is reached only through getInputStream and available.
    this.data = null;
    this.length = length;
    sqlType = type;

    // Only the four long or LOB types get a host code here. For any other type, hostType keeps its
    // default of 0, which getHostTypeName reports as Unknown.
    if (sqlType == JDBCType.LONGVARBINARY)
      hostType = 15;
    else if (sqlType == JDBCType.BLOB)
      hostType = 22;
    else if (sqlType == JDBCType.LONGVARCHAR)
      hostType = 14;
    else if (sqlType == JDBCType.CLOB)
      hostType = 23;
  }

  /**
   * set ctree value with object
   * 
   * @param data object value
   * @throws SQLException
   */
  public void setCtreeValue(Object data) throws SQLException {
    // Checks the classes one at a time. java.sql.Date, Time and Timestamp each match only their
    // own branch, because none extends another. A null argument matches no instanceof test and
    // ends in the exception below.
    if (data instanceof java.lang.Integer) {
      sqlType = JDBCType.INTEGER;
      hostType = 4;
    } else if (data instanceof java.lang.Long) {
      sqlType = JDBCType.BIGINT;
      hostType = 16;
    } else if (data instanceof java.lang.Short) {
      sqlType = JDBCType.SMALLINT;
      hostType = 3;
    } else if (data instanceof java.lang.Byte) {
      sqlType = JDBCType.TINYINT;
      hostType = 11;
    } else if (data instanceof java.lang.Boolean) {
      sqlType = JDBCType.BIT;
      hostType = 13;
    } else if (data instanceof java.math.BigDecimal) {
      // BigDecimal maps to host 2, which unmarshal also forces for every decoded NUMERIC or MONEY
      // value.
      sqlType = JDBCType.NUMERIC;
      hostType = 2;
    } else if (data instanceof java.lang.Float) {
      sqlType = JDBCType.REAL;
      hostType = 5;
    } else if (data instanceof java.lang.Double) {
      sqlType = JDBCType.DOUBLE;
      hostType = 6;
    } else if (data instanceof java.sql.Date) {
      sqlType = JDBCType.DATE;
      hostType = 7;
    } else if (data instanceof java.sql.Time) {
      sqlType = JDBCType.TIME;
      hostType = 9;
    } else if (data instanceof java.sql.Timestamp) {
      sqlType = JDBCType.TIMESTAMP;
      hostType = 10;
    } else if (data instanceof java.lang.String) {
      // Unlike the string constructor, a bare String is always VARCHAR, with host 1 or 18
      // depending on unicodeCompatibility.
      sqlType = JDBCType.VARCHAR;
      if (!unicodeCompatibility)
        hostType = 1;
      else
        hostType = 18;
    } else if (data instanceof java.io.InputStream) {
      // The stream object itself becomes data, so isNull is false here, unlike in the stream
      // constructor, where data stays null.
      sqlType = JDBCType.LONGVARBINARY;
      hostType = 15;
    } else if (data instanceof byte[]) {
      sqlType = JDBCType.VARBINARY;
      hostType = 26;
    } else
      throw new CtreeSQLException(26065);

    // Assigned only after a class is recognised. An unsupported class throws before any field is
    // written, so data, hostType and sqlType all keep their previous values.
    this.data = data;
  }

  /**
   * Method to test whether ctree value is null
   * 
   * @return boolean whether value is null or not
   */
  public boolean isNull() {
    // Only data is tested. A value built by the stream constructor reports null even when its
    // stream has content.
    return data == null;
  }

  /**
   * If the data is null, it throws a SQLException with a string "NULL value"
   * 
   * @exception SQLException
   */
  void checkForNull() throws SQLException {
    // Not called by any getter shown here. Each getter checks isNull itself and returns null
    // instead of throwing.
    if (isNull())
      throw new SQLException("NULL value");
  }

  /**
   * Method to set null value of ctree object
   */
  public void makeNull() {
    // Only data is cleared. hostType and sqlType stay, so a later unmarshal(sqlPk) can reuse the
    // same host code.
    data = null;
  }

  /**
   * Method to test whether host type of ctree value is valid
   * 
   * @exception SQLException if the type is unknown
   */
  void checkForType() throws SQLException {
    // Accepts the same list of JDBC types that the getters handle. Any other enum constant throws
    // with the host code in the message. A null sqlType throws NullPointerException from the enum
    // switch.
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case BIGINT:
      case INTEGER:
      case SMALLINT:
      case TINYINT:
      case BIT:
      case DATE:
      case TIME:
      case TIMESTAMP:
      case REAL:
      case FLOAT:
      case DOUBLE:
      case CHAR:
      case VARCHAR:
      case CLOB:
      case LONGVARCHAR:
      case BINARY:
      case VARBINARY:
      case BLOB:
      case LONGVARBINARY:
      case DECIMAL:
        break;
      default:
        reportUnknownTypeError(hostType);
    }
  }

  /**
   * Checks that the sql type is known; nothing is printed
   * 
   * @exception SQLException
   */
  void print() throws SQLException {
    // Same type list and behaviour as checkForType, and it has no output.
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case BIGINT:
      case INTEGER:
      case SMALLINT:
      case TINYINT:
      case BIT:
      case DATE:
      case TIME:
      case TIMESTAMP:
      case REAL:
      case FLOAT:
      case DOUBLE:
      case CHAR:
      case VARCHAR:
      case CLOB:
      case LONGVARCHAR:
      case BINARY:
      case VARBINARY:
      case BLOB:
      case LONGVARBINARY:
      case DECIMAL:
        break;
      default:
        reportUnknownTypeError(hostType);
    }
  }

  /**
   * Method to get ctree value as string
   * 
   * @return String ctree use string
   * @throws SQLException
   */
  public String getString() throws SQLException {
    // A null value returns null before sqlType is read, so an empty value with no type can still
    // be asked for its string.
    if (isNull())
      return null;
    String rVal = null;
    switch ((JDBCType) sqlType) {
      case BINARY:
      case VARBINARY:
        // Convert to hex chars here
        byte[] bytes = (byte[]) data;
        int nBytes = bytes.length;
        String hexDigits = "0123456789ABCDEF";
        char[] hexChars = new char[nBytes * 2];

        for (int i = 0; i < nBytes; i++) {
          // Look up high nibble char
          hexChars[i * 2] = hexDigits.charAt((bytes[i] >> 4) & 0x0f);

          // Look up low nibble char
          hexChars[i * 2 + 1] = hexDigits.charAt(bytes[i] & 0x0f);
        }

        rVal = new String(hexChars);
        break;
      default:
        // Uses the stored object's own toString. A BigDecimal keeps its scale ("12.50"), and a
        // Timestamp prints as yyyy-mm-dd hh:mm:ss.f.
        rVal = data.toString();
    }
    return rVal;
  }

  /**
   * Method to get ctree value as bytearray
   * 
   * @return byte[] ctree value in byte Array
   * @throws SQLException
   */
  public byte[] getBytes() throws SQLException {
    // Besides callers, the string constructor calls this for BLOB and LONGVARBINARY while sqlType
    // is temporarily CHAR.
    if (isNull())
      return null;
    byte[] rVal = null;
    switch ((JDBCType) sqlType) {
      case BINARY:
      case VARBINARY:
        // Returns the stored array itself, so a caller that changes the array also changes this
        // value.
        rVal = (byte[]) data;
        break;
      case CHAR:
      case VARCHAR:
        // String.getBytes with no argument uses the platform default charset, so non-ASCII text
        // can give different bytes on different hosts.
        rVal = ((String) data).getBytes();
        break;
      case CLOB:
      case LONGVARCHAR:
      case BLOB:
      case LONGVARBINARY:
        // Use Stream Read
        reportUnsupportedConvError(sqlType, JDBCType.BINARY);
        break;
      default:
        reportInvalidConvError(sqlType, JDBCType.BINARY);
    }
    return rVal;
  }

  /**
   * Method to get ctree value as BigDecimal
   * 
   * @param scale scale of BigDecimal, -475 keeps the scale of the value
   * @return BigDecimal ctree value as BigDecimal
   * @throws SQLException
   */
  public BigDecimal getBigDecimal(int scale) throws SQLException {
    // -475 means "no rescale". Floating and text sources keep the scale the BigDecimal constructor
    // gives them, while integer and BIT sources get scale 0. Any other scale truncates toward zero
    // with RoundingMode.DOWN. For example, 12.789 at scale 2 gives 12.78, and -12.789 gives
    // -12.78.
    if (isNull())
      return null;

    BigDecimal rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        // With -475 the stored BigDecimal object itself is returned, not a new one.
        if (scale == -475)
          rVal = (BigDecimal) data;
        else
          rVal = ((BigDecimal) data).setScale(scale, RoundingMode.DOWN);
        break;

      case BIGINT:
        if (scale == -475)
          rVal = new BigDecimal((Long) data);
        else
          rVal = (new BigDecimal((Long) data)).setScale(scale, RoundingMode.DOWN);
        break;

      case INTEGER:
        // Integer sources have no fraction, so -475 and 0 give the same result, and a positive
        // scale only adds zeros: 42 at scale 2 becomes 42.00.
        rVal = (new BigDecimal((long) ((Integer) data))).setScale(scale == -475 ? 0 : scale, RoundingMode.DOWN);
        break;

      case SMALLINT:
        rVal = (new BigDecimal((long) ((Short) data))).setScale(scale == -475 ? 0 : scale, RoundingMode.DOWN);
        break;

      case TINYINT:
        rVal = (new BigDecimal((long) ((Byte) data))).setScale(scale == -475 ? 0 : scale, RoundingMode.DOWN);
        break;
      case BIT:
        if ((Boolean) data)
          rVal = (new BigDecimal(1)).setScale(scale == -475 ? 0 : scale, RoundingMode.DOWN);
        else
          rVal = (new BigDecimal(0)).setScale(scale == -475 ? 0 : scale, RoundingMode.DOWN);
        break;

      case REAL:
        // new BigDecimal(double) keeps the exact binary value of the float. With -475, 0.1f comes
        // back as 0.100000001490116119384765625, so pass a scale to get a short result.
        if (scale == -475)
          rVal = new BigDecimal((double) ((Float) data));
        else
          rVal = (new BigDecimal((double) ((Float) data))).setScale(scale, RoundingMode.DOWN);
        break;

      case FLOAT:
      case DOUBLE:
        if (scale == -475)
          rVal = new BigDecimal((Double) data);
        else
          rVal = (new BigDecimal((Double) data)).setScale(scale, RoundingMode.DOWN);
        break;
      case CHAR:
      case VARCHAR:
        // Surrounding spaces are trimmed first because the BigDecimal(String) constructor rejects
        // them. Other non-numeric text throws NumberFormatException.
        BigDecimal iDec = new BigDecimal(((String) data).trim());
        if (scale == -475)
          rVal = iDec;
        else
          rVal = iDec.setScale(scale, RoundingMode.DOWN);
        break;

      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.NUMERIC);
        // The report helpers always throw, so these return statements are never reached.
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.NUMERIC);
        return null;
    }
    return rVal;
  }

  /**
   * Method to get ctree value value as Long
   * 
   * @return Long ctree value as Long
   * @throws SQLException
   */
  public Long getLong() throws SQLException {
    // The only integer getter that runs checkForType first, so a value with an unlisted sqlType
    // throws before any cast is tried.
    if (isNull())
      return null;

    checkForType();

    Long rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        // BigDecimal.compareTo returns -1, 0 or 1, so testing for exactly 1 and -1 finds values
        // above Long.MAX_VALUE or below Long.MIN_VALUE. In-range values lose their fraction
        // through longValue: 12.9 gives 12.
        if ((((BigDecimal) data).compareTo(new BigDecimal(Long.MAX_VALUE)) == 1)
            || (((BigDecimal) data).compareTo(new BigDecimal(Long.MIN_VALUE)) == -1))
          throw new CtreeSQLException(26034);
        else
          rVal = ((BigDecimal) data).longValue();
        break;

      case BIGINT:
        rVal = ((Long) data);
        break;

      case INTEGER:
        rVal = ((Integer) data).longValue();
        break;

      case SMALLINT:
        rVal = ((Short) data).longValue();
        break;

      case TINYINT:
        rVal = ((Byte) data).longValue();
        break;
      case BIT:
        if ((Boolean) data)
          rVal = 1L;
        else
          rVal = 0L;
        break;

      case REAL:
        // Both bounds are converted to float before the comparison. Values that pass are truncated
        // toward zero by longValue.
        if (((Float) data).floatValue() > Long.MAX_VALUE || ((Float) data).floatValue() < Long.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Float) data).longValue();
        break;

      case FLOAT:
      case DOUBLE:
        // Long.MAX_VALUE widens to 2^63 as a double. In-range values are truncated toward zero by
        // longValue, so -3.9 gives -3.
        if (((Double) data).doubleValue() > Long.MAX_VALUE
            || ((Double) data).doubleValue() < Long.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Double) data).longValue();
        break;

      case CHAR:
      case VARCHAR:
        // Text goes through Double, so "1e3" gives 1000 and " 12.7 " gives 12, because
        // Double.valueOf ignores surrounding whitespace. Text that is not a number throws
        // NumberFormatException instead of CtreeSQLException.
        Double iDec = Double.valueOf((String) data);
        // Text such as "1e400" parses to infinity, and is rejected here before the range test.
        if (iDec.doubleValue() == Double.POSITIVE_INFINITY
            || iDec.doubleValue() == Double.NEGATIVE_INFINITY)
          throw new CtreeSQLException(26034);
        if (iDec <= Long.MAX_VALUE
            && iDec >= Long.MIN_VALUE)
          rVal = iDec.longValue();
        else
          throw new CtreeSQLException(26034);
        break;
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.BIGINT);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.BIGINT);
        return null;
    }
    return rVal;
  }

  /**
   * Method to get ctree value value as Integer
   * 
   * @return Integer ctree value as Integer
   * @throws SQLException
   */
  public Integer getInteger() throws SQLException {
    if (isNull())
      return null;

    Integer rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        // The range test uses the double form of the value, and intValue then truncates. For
        // example, 2147483647.9 passes and gives 2147483647, while 3000000000 throws.
        double maxTest = ((BigDecimal) data).doubleValue();
        if (maxTest > Integer.MAX_VALUE || maxTest < Integer.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((BigDecimal) data).intValue();
        break;

      case BIGINT:
        // A long is compared exactly against the int bounds. For example, 3000000000L throws,
        // while -2147483648L passes.
        long maxTest2 = (Long) data;
        if (maxTest2 > Integer.MAX_VALUE || maxTest2 < Integer.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Long) data).intValue();
        break;

      case INTEGER:
        rVal = ((Integer) data).intValue();
        break;

      case SMALLINT:
        rVal = ((Short) data).intValue();
        break;

      case TINYINT:
        rVal = ((Byte) data).intValue();
        break;
      case BIT:
        if ((Boolean) data)
          rVal = 1;
        else
          rVal = 0;
        break;

      case REAL:
        if (((Float) data).floatValue() > Integer.MAX_VALUE
            || ((Float) data).floatValue() < Integer.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Float) data).intValue();
        break;

      case FLOAT:
      case DOUBLE:
        if (((Double) data).doubleValue() > Integer.MAX_VALUE
            || ((Double) data).doubleValue() < Integer.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Double) data).intValue();
        break;

      case CHAR:
      case VARCHAR:
        Double iDec = Double.valueOf((String) data);
        if (iDec.doubleValue() == Double.POSITIVE_INFINITY
            || iDec.doubleValue() == Double.NEGATIVE_INFINITY)
          throw new CtreeSQLException(26034);
        if (iDec <= Integer.MAX_VALUE
            && iDec >= Integer.MIN_VALUE)
          rVal = iDec.intValue();
        else
          throw new CtreeSQLException(26034);
        break;
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.INTEGER);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.INTEGER);
        return null;
    }
    return rVal;
  }

  /**
   * Method to get ctree value value as Short
   * 
   * @return short ctree value as short
   * @throws SQLException
   */
  public Short getShort() throws SQLException {
    if (isNull())
      return null;

    Short rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        // The same pattern as getInteger, but with the short bounds -32768 to 32767, checked
        // before shortValue truncates.
        double maxTest = ((BigDecimal) data).doubleValue();
        if (maxTest > Short.MAX_VALUE || maxTest < Short.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((BigDecimal) data).shortValue();
        break;

      case BIGINT:
        long maxTest2 = (Long) data;
        if (maxTest2 > Short.MAX_VALUE || maxTest2 < Short.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Long) data).shortValue();
        break;

      case INTEGER:
        // An int is checked against the short bounds before narrowing, so 40000 throws rather than
        // wrapping around to a negative short.
        int maxTest3 = (Integer) data;
        if (maxTest3 > Short.MAX_VALUE || maxTest3 < Short.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Integer) data).shortValue();
        break;

      case SMALLINT:
        rVal = ((Short) data).shortValue();
        break;

      case TINYINT:
        rVal = ((Byte) data).shortValue();
        break;
      case BIT:
        if ((Boolean) data)
          rVal = 1;
        else
          rVal = 0;
        break;

      case REAL:
        float value = ((Float) data).floatValue();
        if (value > Short.MAX_VALUE || value < Short.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Float) data).shortValue();
        break;

      case FLOAT:
      case DOUBLE:
        double maxTest5 = ((Double) data).doubleValue();
        if (maxTest5 > Short.MAX_VALUE || maxTest5 < Short.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Double) data).shortValue();
        break;

      case CHAR:
      case VARCHAR:
        // Parsed as a double, checked for infinity, then range-checked. "32767.9" passes and
        // truncates to 32767.
        Double iDec = Double.valueOf((String) data);
        if (iDec.doubleValue() == Double.POSITIVE_INFINITY
            || iDec.doubleValue() == Double.NEGATIVE_INFINITY)
          throw new CtreeSQLException(26034);
        if (iDec <= Short.MAX_VALUE
            && iDec >= Short.MIN_VALUE)
          rVal = iDec.shortValue();
        else
          throw new CtreeSQLException(26034);
        break;
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.SMALLINT);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.SMALLINT);
        return null;
    }
    return rVal;
  }

  /**
   * Method to get ctree value value as Byte
   * 
   * @return byte of ctree value
   * @throws SQLException
   */
  public Byte getByte() throws SQLException {
    if (isNull())
      return null;

    Byte rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        // Byte bounds are -128 to 127, so a NUMERIC of 127.5 passes and truncates to 127, while
        // 128 throws.
        double maxTest = ((BigDecimal) data).doubleValue();
        if (maxTest > Byte.MAX_VALUE || maxTest < Byte.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((BigDecimal) data).byteValue();
        break;

      case BIGINT:
        long maxTest2 = (Long) data;
        if (maxTest2 > Byte.MAX_VALUE || maxTest2 < Byte.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Long) data).byteValue();
        break;

      case INTEGER:
        int maxTest3 = (Integer) data;
        if (maxTest3 > Byte.MAX_VALUE || maxTest3 < Byte.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Integer) data).byteValue();
        break;

      case SMALLINT:
        // Every integer source is range-checked before narrowing. For example, a SMALLINT of 200
        // throws instead of becoming -56.
        short maxTest4 = (Short) data;
        if (maxTest4 > Byte.MAX_VALUE || maxTest4 < Byte.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Short) data).byteValue();
        break;

      case TINYINT:
        rVal = ((Byte) data).byteValue();
        break;
      case BIT:
        if ((Boolean) data)
          rVal = 1;
        else
          rVal = 0;
        break;

      case REAL:
        if (((Float) data).floatValue() > Byte.MAX_VALUE
            || ((Float) data).floatValue() < Byte.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Float) data).byteValue();
        break;

      case FLOAT:
      case DOUBLE:
        double maxTest5 = ((Double) data).doubleValue();
        if (maxTest5 > Byte.MAX_VALUE || maxTest5 < Byte.MIN_VALUE)
          throw new CtreeSQLException(26034);
        rVal = ((Double) data).byteValue();
        break;

      case CHAR:
      case VARCHAR:
        Double iDec = Double.valueOf((String) data);
        if (iDec.doubleValue() == Double.POSITIVE_INFINITY
            || iDec.doubleValue() == Double.NEGATIVE_INFINITY)
          throw new CtreeSQLException(26034);
        if (iDec <= Byte.MAX_VALUE && iDec >= Byte.MIN_VALUE)
          rVal = iDec.byteValue();
        else
          throw new CtreeSQLException(26034);
        break;
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.TINYINT);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.TINYINT);
        return null;
    }
    return rVal;
  }

  /**
   * Method to get ctree value value as Boolean
   * 
   * @return boolean ctree value as boolean
   * @throws SQLException
   */
  public Boolean getBoolean() throws SQLException {
    if (isNull())
      return null;

    // Numbers must mean 0 or 1. Integer types must be exactly 0 or 1, and floating types must
    // compare equal to 0 or 1. Any other number throws 26034.
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        // NUMERIC accepts any value from 0 to 1. intValue truncates, so 0.5 gives false and only
        // exactly 1 gives true.
        double maxTest = ((BigDecimal) data).doubleValue();
        if (maxTest > 1.0 || maxTest < 0.0)
          throw new CtreeSQLException(26034);
        if (((BigDecimal) data).intValue() == 0)
          return false;
        else
          return true;

      case BIGINT:
        long lval = ((Long) data).longValue();
        if (lval == 0)
          return false;
        else if (lval == 1)
          return true;
        else
          throw new CtreeSQLException(26034);

      case INTEGER:
        int val = ((Integer) data).intValue();
        if (val == 0)
          return false;
        else if (val == 1)
          return true;
        else
          throw new CtreeSQLException(26034);

      case SMALLINT:
        short sval = ((Short) data).shortValue();
        if (sval == 0)
          return false;
        else if (sval == 1)
          return true;
        else
          throw new CtreeSQLException(26034);

      case TINYINT:
        byte bval = ((Byte) data).byteValue();
        if (bval == 0)
          return false;
        else if (bval == 1)
          return true;
        else
          throw new CtreeSQLException(26034);

      case BIT:
        return ((Boolean) data).booleanValue();

      case REAL:
        float f = ((Float) data).floatValue();
        if (f == 0)
          return false;
        else if (f == 1)
          return true;
        else
          throw new CtreeSQLException(26034);

      case FLOAT:
      case DOUBLE:
        double fval = ((Double) data).doubleValue();
        if (fval == 0)
          return false;
        else if (fval == 1)
          return true;
        else
          throw new CtreeSQLException(26034);

      case CHAR:
      case VARCHAR:
        // "1" and "true" in any letter case give true, and "0" and "false" give false, after
        // trimming. Other text is parsed as an int. "01" parses to 1 and throws 26052, "5" throws
        // 26034, and "yes" throws NumberFormatException from Integer.valueOf.
        String tmpData = ((String) data).trim();
        if ((tmpData.equals("1")) || (tmpData.toUpperCase().trim().equals("TRUE")))
          return true;
        else if ((tmpData.equals("0")) || (tmpData.toUpperCase().trim().equals("FALSE")))
          return false;
        else if (Integer.valueOf(tmpData).intValue() >= 0
            && Integer.valueOf(tmpData).intValue() < 2)
          throw new CtreeSQLException(26052);
        else
          throw new CtreeSQLException(26034);
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.BIT);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.BIT);
        return null;
    }
  }

  /**
   * Method to get ctree value value as Float
   * 
   * @return float ctree value as float
   * @throws SQLException
   */
  public Float getFloat() throws SQLException {
    if (isNull())
      return null;

    // No range check for integer sources, because every long fits in the float range, although
    // digits beyond float precision are lost.
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        double maxTest = ((BigDecimal) data).doubleValue();
        // Float.MAX_VALUE is widened to double, so any NUMERIC within the
        // float range passes.
        if (maxTest > Float.MAX_VALUE || maxTest < -Float.MAX_VALUE)
          throw new CtreeSQLException(26034);
        return ((BigDecimal) data).floatValue();

      case BIGINT:
        return ((Long) data).floatValue();

      case INTEGER:
        return ((Integer) data).floatValue();

      case SMALLINT:
        return ((Short) data).floatValue();

      case TINYINT:
        return ((Byte) data).floatValue();

      case BIT:
        if ((Boolean) data)
          return 1.0f;
        else
          return 0.0f;
      case REAL:
        return ((Float) data);

      case FLOAT:
      case DOUBLE:
        // A double outside ±Float.MAX_VALUE throws here rather than turning into float infinity.
        double maxTest5 = ((Double) data).doubleValue();
        if (maxTest5 > Float.MAX_VALUE || maxTest5 < -Float.MAX_VALUE)
          throw new CtreeSQLException(26034);
        return ((Double) data).floatValue();
      case CHAR:
      case VARCHAR:
        // Same parse as the other numeric getters. "1e39" is a finite double but is larger than
        // Float.MAX_VALUE, so it throws 26034.
        Double iDec = Double.valueOf((String) data);
        if (iDec.doubleValue() == Double.POSITIVE_INFINITY
            || iDec.doubleValue() == Double.NEGATIVE_INFINITY)
          throw new CtreeSQLException(26034);
        if (iDec <= Float.MAX_VALUE
            && iDec >= -Float.MAX_VALUE)
          return iDec.floatValue();
        else
          throw new CtreeSQLException(26034);
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.REAL);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.REAL);
        return null;
    }
  }

  /**
   * Method to get ctree value as double
   * 
   * @return double value of ctree
   * @throws SQLException
   */
  public Double getDouble() throws SQLException {
    if (isNull())
      return null;

    // Every numeric type widens to double without a range check.
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case DECIMAL:
        return ((BigDecimal) data).doubleValue();

      case BIGINT:
        return ((Long) data).doubleValue();

      case INTEGER:
        return ((Integer) data).doubleValue();

      case SMALLINT:
        return ((Short) data).doubleValue();

      case TINYINT:
        return ((Byte) data).doubleValue();
      case BIT:
        if ((Boolean) data)
          return 1.0;
        else
          return 0.0;
      case REAL:
        return ((Float) data).doubleValue();

      case FLOAT:
      case DOUBLE:
        return ((Double) data);
      case CHAR:
      case VARCHAR:
        // Only an infinite parse result throws 26034. Text that is not a number throws
        // NumberFormatException from Double.valueOf.
        Double iDec = Double.valueOf((String) data);
        if (iDec.doubleValue() == Double.POSITIVE_INFINITY
            || iDec.doubleValue() == Double.NEGATIVE_INFINITY)
          throw new CtreeSQLException(26034);
        if (iDec.doubleValue() <= Double.MAX_VALUE
            && iDec.doubleValue() >= -Double.MAX_VALUE)
          return iDec.doubleValue();
        else
          throw new CtreeSQLException(26034);
      case CLOB:
      case LONGVARCHAR:
        reportUnsupportedConvError(sqlType, JDBCType.DOUBLE);
        return null;
      default:
        reportInvalidConvError(sqlType, JDBCType.DOUBLE);
        return null;
    }
  }

  /**
   * Method to get ctree value value as Date
   * 
   * @return Date ctree value as Date
   * @throws SQLException
   */
  public Date getDate() throws SQLException {
    if (isNull())
      return null;

    Date rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case BIGINT:
      case INTEGER:
      case SMALLINT:
      case TINYINT:
      case BIT:
      case REAL:
      case FLOAT:
      case DOUBLE:
      case DECIMAL:
        // The report helpers always throw, so numeric types never fall through to the Date cast
        // below.
        reportInvalidConvError(sqlType, JDBCType.DATE);
        //$FALL-THROUGH$
      case DATE:
        // Returns the stored Date object itself. With the string constructor, a DATE holds a
        // String, and this cast throws ClassCastException.
        rVal = (Date) data;
        break;
      case TIME:
        // Always throws, so a TIME value never reaches the Timestamp cast.
        reportInvalidConvError(hostType, JDBCType.DATE);
        //$FALL-THROUGH$
      case TIMESTAMP:
        // The Date carries the timestamp's full millisecond count, including the time of day.
        rVal = new Date(((Timestamp) data).getTime());
        break;
      case CHAR:
      case VARCHAR:
        try {
          // Expects yyyy-mm-dd after trimming. Any parse failure is rethrown as CtreeSQLException
          // 26065 with the expected format in the message.
          rVal = Date.valueOf(((String) data).trim());
        } catch (Exception e) {
          throw new CtreeSQLException(
              "Improper format of the date string\nExpected date string format: yyyy-mm-dd.",
              26065);
        }
        break;
      case CLOB:
      case LONGVARCHAR:
        // Throws, so the binary cases below are only reached for binary types themselves, and
        // those throw as well.
        reportUnsupportedConvError(sqlType, JDBCType.DATE);
        //$FALL-THROUGH$
      case BINARY:
      case VARBINARY:
      case BLOB:
      case LONGVARBINARY:
        reportInvalidConvError(hostType, JDBCType.DATE);
        break;
      default:
        reportInvalidConvError(hostType, JDBCType.DATE);
    }
    return rVal;
  }

  /**
   * Method to get ctree value as Time object
   * 
   * @return Time ctree value as Time
   * @throws SQLException
   */
  public Time getTime() throws SQLException {
    if (isNull())
      return null;

    Time rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case BIGINT:
      case INTEGER:
      case SMALLINT:
      case TINYINT:
      case BIT:
      case REAL:
      case FLOAT:
      case DOUBLE:
      case DECIMAL:
        // Error messages from here on name the host code rather than the SQL type.
        reportInvalidConvError(hostType, JDBCType.TIME);
        break;
      case CLOB:
      case LONGVARCHAR:
        // Each report helper throws, so control never passes from one case into the next.
        reportUnsupportedConvError(hostType, JDBCType.TIME);
      case DATE:
      case BINARY:
      case VARBINARY:
      case BLOB:
      case LONGVARBINARY:
        reportInvalidConvError(hostType, JDBCType.TIME);
      case TIME:
        rVal = (Time) data;
        break;
      case TIMESTAMP:
        // The resulting Time keeps the timestamp's full millisecond count since the epoch,
        // including its date part.
        rVal = new Time(((Timestamp) data).getTime());
        break;
      case CHAR:
      case VARCHAR:
        try {
          // Expects hh:mm:ss after trimming, and a failure becomes CtreeSQLException 26065.
          rVal = Time.valueOf(((String) data).trim());
        } catch (Exception e) {
          throw new CtreeSQLException(
              "Improper format of the Time string\nExpected Time string format: hh:mm:ss.",
              26065);
        }
        break;
      default:
        reportInvalidConvError(hostType, JDBCType.TIME);
    }
    return rVal;
  }

  /**
   * Method to get ctree value as Timestamp object
   * 
   * @return Timestamp ctree value as Timestamp
   * @throws SQLException
   */
  public Timestamp getTimestamp() throws SQLException {
    if (isNull())
      return null;

    Timestamp rVal = null;
    switch ((JDBCType) sqlType) {
      case NUMERIC:
      case BIGINT:
      case INTEGER:
      case SMALLINT:
      case TINYINT:
      case BIT:
      case REAL:
      case FLOAT:
      case DOUBLE:
      case DECIMAL:
        reportInvalidConvError(hostType, JDBCType.TIMESTAMP);
        break;
      case CLOB:
      case LONGVARCHAR:
        // Throws, so CLOB and LONGVARCHAR never reach the Date cast below.
        reportUnsupportedConvError(hostType, JDBCType.TIMESTAMP);
      case DATE:
      case BINARY:
      case VARBINARY:
      case BLOB:
      case LONGVARBINARY:
        // Only DATE gets past this line, because the report call throws for every binary type.
        if (sqlType != JDBCType.DATE)
          reportInvalidConvError(hostType, JDBCType.TIMESTAMP);
        // The Timestamp starts at the Date's millisecond value, which is midnight in the local
        // zone for a date built by unmarshal.
        rVal = (new Timestamp(((Date) data).getTime()));
        break;
      case TIME:
        // Keeps the Time's milliseconds since the epoch, so the date part is whatever date that
        // Time carries.
        rVal = (new Timestamp(((Time) data).getTime()));
        break;
      case TIMESTAMP:
        rVal = (Timestamp) data;
        break;
      case CHAR:
      case VARCHAR:
        try {
          // Expects yyyy-mm-dd hh:mm:ss with an optional fraction of up to nine digits, after
          // trimming.
          rVal = Timestamp.valueOf(((String) data).trim());
        } catch (Exception e) {
          throw new CtreeSQLException(
              "Improper format of the Timestamp string\nExpected Timestamp string format: yyyy-mm-dd hh:mm:ss.fffffffff.",
              26065);
        }
        break;
      default:
        // Any other type is cast to Time and converted through its milliseconds.
        rVal = new Timestamp(((Time) data).getTime());
    }
    return rVal;
  }

  /**
   * Method to get inputStream
   * 
   * @return inputStream inputStream of the ctree data object
   */
  public InputStream getInputStream() {
    // Set only by the stream constructor, and null for values built any other way.
    return in;
  }

  /**
   * method to get the number of available bytes
   * 
   * @return int available bytes in inputStream
   */
  public int available() {
    // The length given to the stream constructor, and 0 for values built any other way. It is not
    // read from the stream.
    return length;
  }

  /**
   * method to get characterStream
   * 
   * @return Reader characterStream of the ctree data object
   * @throws SQLException
   */
  public Reader getCharacterStream() throws SQLException {
    if (isNull())
      return null;

    Reader rVal = null;
    switch ((JDBCType) sqlType) {

      case CHAR:
      case VARCHAR:
        // The reader covers the whole string in one pass, and nothing is copied into a buffer
        // first.
        rVal = new StringReader(getString());
        break;

      case BINARY:
      case VARBINARY:
        // The raw bytes go through CtreeHexToCharModulatorStream, and InputStreamReader then
        // decodes its output with the platform default charset.
        rVal =
            new InputStreamReader(new CtreeHexToCharModulatorStream(
                new ByteArrayInputStream(getBytes())));
        break;

      default:
        // Any other type, including dates and numbers, throws instead of being turned into text.
        reportInvalidConvError(hostType, JDBCType.CHAR);
    }
    return rVal;
  }

  /**
   * method to get ascii stream
   * 
   * @return InputStream asciiStream of the ctree data object
   * @throws SQLException
   */
  public InputStream getAsciiStream() throws SQLException {
    if (isNull())
      return null;

    InputStream rVal = null;
    switch ((JDBCType) sqlType) {
      case CHAR:
      case VARCHAR:
        // The string is encoded with the platform default charset, so non-ASCII characters are not
        // limited to one byte.
        rVal = new ByteArrayInputStream(getString().getBytes());
        break;
      case BINARY:
      case VARBINARY:
        // Binary values use the same wrapper stream as getCharacterStream, without the reader on
        // top.
        rVal =
            new CtreeHexToCharModulatorStream(new ByteArrayInputStream(getBytes()));
        break;
      default:
        reportInvalidConvError(hostType, JDBCType.CHAR);
    }
    return rVal;
  }

  /**
   * method to get unicode stream
   * 
   * @return InputStream unicodeStream of the ctree data object
   * @throws SQLException
   */
  public InputStream getUnicodeStream() throws SQLException {
    if (isNull())
      return null;

    // For any type other than CHAR, VARCHAR, BINARY or VARBINARY, getAsciiStream throws before
    // CtreeUnicodeInputStream is built.
    return new CtreeUnicodeInputStream(getAsciiStream());
  }

  /**
   * method to get binary Stream
   * 
   * @return InputStream binaryStream of the ctree data object
   * @throws SQLException
   */
  public InputStream getBinaryStream() throws SQLException {
    if (isNull())
      return null;

    InputStream rVal = null;
    switch ((JDBCType) sqlType) {
      case CHAR:
      case VARCHAR:
        // For text, the binary stream holds the same default-charset bytes as the ascii stream.
        rVal = getAsciiStream();
        break;
      case BINARY:
      case VARBINARY:
        // Reads directly from the stored array, so changes to that array show up in the stream.
        rVal = new ByteArrayInputStream(getBytes());
        break;
      default:
        reportInvalidConvError(hostType, JDBCType.BINARY);
    }
    return rVal;
  }

  /**
   * Method to get ctree value object
   * 
   * @return Object ctree value as Java object
   * @throws SQLException
   */
  public Object getObject() throws SQLException {
    if (isNull()) {
      return null;
    }
    switch ((JDBCType) sqlType) {
      case SMALLINT:
        // SMALLINT and TINYINT are widened to Integer. Every other type returns the stored object
        // as it is, for example a BigDecimal for NUMERIC, or a String for a DATE built by the
        // string constructor.
        return ((Short) data).intValue();
      case TINYINT:
        return ((Byte) data).intValue();
      case FLOAT:
        // The FLOAT case returns a Double, the same as the stored class.
        return ((Double) data).doubleValue();
      default:
        return data;
    }
  }

  /**
   * Getter method for sqlType
   * 
   * @return SQLType type
   */
  public SQLType getType() {
    // Returns the same field as getSqlType. It is null for the empty constructor until unmarshal
    // sets it.
    return sqlType;
  }

  /**
   * Getter method of host type
   * @return int
   */
  public int getHostType() {
    // The current host code. unmarshal overwrites it, and forces 2 for every decoded NUMERIC or
    // MONEY value.
    return this.hostType;
  }

  /**
   * Method To get long Value
   * 
   * @return long ctree value as long
   * @throws SQLException
   */
  public long getLongValue() throws SQLException {
    // Unboxing the wrapper means a NULL value, for which getLong returns null, throws
    // NullPointerException here.
    return getLong();
  }

  /**
   * Method To get integer Value
   * 
   * @return int
   * @throws SQLException
   */
  public int getIntegerValue() throws SQLException {
    // Unboxes getInteger, so a NULL value throws NullPointerException instead of returning 0.
    return getInteger();
  }

  /**
   * Method To get short Value
   * 
   * @return short
   * @throws SQLException
   */
  public short getShortValue() throws SQLException {
    // Unboxes getShort, so NULL values throw NullPointerException here as well.
    return getShort();
  }

  /**
   * Method To get byte Value
   * 
   * @return byte
   * @throws SQLException
   */
  public byte getByteValue() throws SQLException {
    // Unboxes getByte, and a NULL value throws NullPointerException.
    return getByte();
  }

  /**
   * Method To get Boolean Value
   * 
   * @return boolean
   * @throws SQLException
   */
  public boolean getBooleanValue() throws SQLException {
    // Unboxes getBoolean, so callers get NullPointerException rather than false for NULL.
    return getBoolean();
  }

  /**
   * Method To get float Value
   * 
   * @return float
   * @throws SQLException
   */
  public float getFloatValue() throws SQLException {
    // Unboxes getFloat, and a NULL value throws NullPointerException.
    return getFloat();
  }

  /**
   * Method To get double Value
   * 
   * @return double
   * @throws SQLException
   */
  public double getDoubleValue() throws SQLException {
    // Unboxes getDouble, and a NULL value throws NullPointerException.
    return getDouble();
  }

  /**
   * Getter method to get the SQL Type of value
   * 
   * @return SQLType
   */
  public SQLType getSqlType() {
    return sqlType;
  }

  /**
   * Invoke when the sql type is unknown and throws sql exception
   * @param type
   * @throws SQLException
   */
  private void reportUnknownTypeError(SQLType type) throws SQLException {
    // Every report helper throws CtreeSQLException with code 26065, and only the message text
    // differs between them.
    throw new CtreeSQLException("Unknown type error " + type, 26065);
  }

  /**
   * Invoke when the host type is unknown and throws sql exception
   * 
   * @param type
   * @throws SQLException
   */
  private void reportUnknownTypeError(short type) throws SQLException {
    // Used where sqlType is not in the known list, but the host code goes into the message.
    throw new CtreeSQLException("Unknown type error " + type, 26065);
  }

  /**
   * Invoke when host type to java conversion is not supportable in this implementation
   * 
   * @param toType
   * @param fromType
   * @throws SQLException
   */
  private void reportUnsupportedConvError(int fromType, SQLType toType) throws SQLException {
    // Names the source by its host code, using getHostTypeName, and the target by its SQL type.
    throw new CtreeSQLException("Unsupported conversion error from " + getHostTypeName(fromType)
        + " to " + getSqlTypeName(toType), 26065);
  }

  /**
   * Invoke when sqltype to java conversion is not supportable in this implementation
   * 
   * @param toType
   * @param fromType
   * @throws SQLException
   */
  private void reportUnsupportedConvError(SQLType fromType, SQLType toType) throws SQLException {
    // Both ends are named by their SQL type.
    throw new CtreeSQLException("Unsupported conversion error from " + getSqlTypeName(fromType)
        + " to " + getSqlTypeName(toType), 26065);
  }

  /**
   * Invoke when host type to java conversion is not valid and throws sql exception
   * 
   * @param toType
   * @param fromType
   * @throws SQLException
   */
  private void reportInvalidConvError(int fromType, SQLType toType) throws SQLException {
    // Host-code version, used by the date, time and stream getters.
    throw new CtreeSQLException("Invalid conversion error from " + getHostTypeName(fromType)
        + " to " + getSqlTypeName(toType), 26065);
  }

  /**
   * Invoke when sqlType to java conversion is not valid and throws sql exception
   * 
   * @param toType
   * @param fromType
   * @throws SQLException
   */
  private void reportInvalidConvError(SQLType fromType, SQLType toType) throws SQLException {
    // SQL-type version, used by the numeric getters and getBytes.
    throw new CtreeSQLException("Invalid conversion error from " + getSqlTypeName(fromType) + " to "
        + getSqlTypeName(toType), 26065);
  }

  /**
   * fill value in the data unit by converting it to network buffer format
   * @param sqlPk packet to collect the marshalled data
   * @throws IOException
   * @throws CtreeSQLException
   */
  public void marshal(SQLPacket sqlPk) throws IOException, CtreeSQLException {
    // Each branch writes the layout that unmarshal reads back for the same type. DataOutputStream
    // writes integers and floats in big-endian order. Types with no branch write nothing.
    DataOutputStream out = sqlPk.getOutputStream();
    Calendar cal;

    switch ((JDBCType) sqlType) {
      case BINARY:
      case VARBINARY:
        // The string constructor keeps these as a String, which goes out as its bytes, as for BLOB.
        byte[] binData = data instanceof String ? ((String) data).getBytes() : (byte[]) data;
        out.writeInt(binData.length);
        out.write(binData, 0, binData.length);
        // pad the data to a multiple of 4 bytes
        int len = binData.length % 4;
        // A length of 5 leaves 5 % 4 = 1, so 3 zero bytes follow and the entry takes 4 + 5 + 3 =
        // 12 bytes. A length of 8 adds no padding.
        if (len > 0) {
          byte[] padding = { 0, 0, 0, 0 };
          out.write(padding, 0, 4 - len);
        }
        break;
      case TIME:
        // Values from the string constructor hold text under host 1 or 17, which isCharType
        // reports as character types.
        if (isCharType(hostType))
          sqlPk.marshalString((String) data);
        else {
          // Eight bytes: a 4-byte millisecond, a 2-byte second, then one byte each for minute and
          // hour, read in the default time zone.
          cal = Calendar.getInstance();
          cal.setTimeInMillis(((Time) data).getTime());
          out.writeInt(cal.get(Calendar.MILLISECOND));
          out.writeShort(cal.get(Calendar.SECOND));
          out.writeByte(cal.get(Calendar.MINUTE));
          out.writeByte(cal.get(Calendar.HOUR_OF_DAY));
        }
        break;
      case CHAR:
      case VARCHAR:
      case CLOB:
      case LONGVARCHAR:
        sqlPk.marshalString((String) data);
        break;
      case DATE:
        if (isCharType(hostType))
          sqlPk.marshalString((String) data);
        else {
          // Four bytes: a 2-byte year, then month and day in one byte each. Calendar months count
          // from 0, so adding 1 sends 1 to 12. For example, 2020-03-09 goes out as 2020, 3, 9.
          cal = new GregorianCalendar();
          cal.clear();
          cal.setTime(new java.util.Date(((Date) data).getTime()));
          out.writeShort(cal.get(Calendar.YEAR));
          out.writeByte(cal.get(Calendar.MONTH) + 1);
          out.writeByte(cal.get(Calendar.DATE));
        }
        break;
      case BIT:
        // length, boolean value and three padding bytes
        out.writeInt(1);
        // writeBoolean writes one byte, 1 for true and 0 for false.
        out.writeBoolean((Boolean) data);
        byte[] pad = { 0, 0, 0 };
        out.write(pad, 0, 3);
        break;
      case DECIMAL:
      case NUMERIC:
        // Host codes 1 and 17 hold the text form from the string constructor. Host 2, from
        // setCtreeValue or unmarshal, holds a BigDecimal for marshalNum.
        if (isCharType(hostType))
          sqlPk.marshalString((String) data);
        else
          sqlPk.marshalNum((BigDecimal) data);
        break;
      case BIGINT:
        // low 32 bits first, then the high 32 bits
        long val = (long) data;
        // For example, 0x0000000100000002 goes out as the int 2 and then the int 1. The cast to
        // int keeps the low 32 bits.
        out.writeInt(((int) val));
        out.writeInt((((int) (val >>> 32)) & 0xFFFFFFFF));
        break;
      case INTEGER:
        out.writeInt((Integer) data);
        break;
      case SMALLINT:
        // SMALLINT and TINYINT are widened with their sign to a full 4-byte int. A byte of -1 goes
        // out as 0xFFFFFFFF, and unmarshal narrows it back.
        out.writeInt((int) ((Short) data).shortValue());
        break;
      case TINYINT:
        out.writeInt((int) ((Byte) data).byteValue());
        break;
      case REAL:
        out.writeFloat(((Float) data).floatValue());
        break;
      case FLOAT:
      case DOUBLE:
        out.writeDouble(((Double) data).doubleValue());
        break;
      case TIMESTAMP: // "DATETIME "
        if (isCharType(hostType))
          sqlPk.marshalString((String) data);
        else {

          // Twelve bytes: the 4-byte date layout followed by the 8-byte time layout. Only
          // millisecond precision is sent, so nanoseconds below one millisecond are dropped.
          Timestamp dTime = (Timestamp) data;
          cal = Calendar.getInstance();
          cal.setTimeInMillis(dTime.getTime());
          out.writeShort(cal.get(Calendar.YEAR));
          out.writeByte(cal.get(Calendar.MONTH) + 1);
          out.writeByte(cal.get(Calendar.DATE));
          out.writeInt(cal.get(Calendar.MILLISECOND));
          out.writeShort(cal.get(Calendar.SECOND));
          out.writeByte(cal.get(Calendar.MINUTE));
          out.writeByte(cal.get(Calendar.HOUR_OF_DAY));
        }
        break;
      case BLOB:
      case LONGVARBINARY:
        // The string constructor stores these as a byte[], which goes out in the same layout.
        if (data instanceof byte[])
          sqlPk.marshalBinary((byte[]) data);
        else
          sqlPk.marshalString((String) data);
        break;

      default:
        // Writes nothing for types with no branch, so the packet gets no entry for them.
        break;
    }
  }

  /**
   * method to unmarshall the data in the data unit based on the current hostType
   * @param sqlPk
   * @throws IOException
   */
  public void unmarshal(SQLPacket sqlPk) throws IOException {
    sqlPk.getInputStream();
    // Reuses the stored hostType, so that field must already hold a code that setSqlType maps. An
    // empty value still has -1, which leaves sqlType null, and the switch in the other overload
    // then throws NullPointerException.
    unmarshal(sqlPk, hostType);
  }

  /**
   * method to unmashall the data in data unit given the hosttype
   * @param sqlPk
   * @param h
   * @throws IOException
   */
  public void unmarshal(SQLPacket sqlPk, short h) throws IOException {
    DataInputStream buf = sqlPk.getInputStream();
    // The host code and sqlType are set before decoding so the switch follows the incoming type. A
    // code that setSqlType does not map leaves the previous sqlType, and the bytes are decoded by
    // that type.
    hostType = h;
    setSqlType(h);
    Calendar cal;
    switch ((JDBCType) sqlType) {
      case BINARY:
      case VARBINARY:
        data = sqlPk.unmarshallBinary();
        break;
      case TIME:
        if (isCharType(hostType)) {
          data = Time.valueOf(sqlPk.unmarshalString());
        } else {
          int millisecond = buf.readInt();
          short second = buf.readShort();
          byte minute = buf.readByte();
          byte hour = buf.readByte();
          // The deprecated Time(hour, minute, second) constructor builds 1970-01-01 at that local
          // time, and the milliseconds are added to it. For example, 13:05:07 plus 250 gives
          // 13:05:07.250.
          Time temp = new Time(hour, minute, second);
          data = new Time(temp.getTime() + millisecond);
        }
        break;
      case CHAR:
      case VARCHAR:
      case CLOB:
      case LONGVARCHAR:
        data = sqlPk.unmarshalString();
        break;
      case DATE:

        if (isCharType(hostType)) {
          data = Date.valueOf(sqlPk.unmarshalString());
        } else {
          short year = buf.readShort();
          byte month = buf.readByte();
          byte day = buf.readByte();
          // GregorianCalendar months count from 0, so the wire month 3 becomes March. The time is
          // local midnight.
          cal = new GregorianCalendar(year, month - 1, day);
          data = new java.sql.Date((cal.getTime()).getTime());
        }
        break;
      case BIT:
        // The leading 4-byte length is read and discarded.
        buf.readInt();
        data = buf.readBoolean();
        buf.skipBytes(3); // we are adding 3 bytes as padding
        break;
      case BIGINT:
        // low 32 bits first, then the high 32 bits
        long bigInt;
        bigInt = buf.readInt();
        // readInt extends the sign, so a low word of -1 becomes 0xFFFFFFFF... in the long. The
        // mask restores 4294967295 before the shifted high word is added. For example, the words 2
        // and then 1 give 4294967298.
        bigInt &= 0xFFFFFFFFL;
        long l = ((long) buf.readInt()) << 32;
        data = bigInt + l;
        break;
      case INTEGER:
        data = buf.readInt();
        break;
      case SMALLINT:
        // The 4-byte int written by marshal is narrowed back to short, and to byte in the TINYINT
        // case.
        data = (short) buf.readInt();
        break;
      case TINYINT:
        data = (byte) buf.readInt();
        break;
      case DECIMAL:
      case NUMERIC:
        data = new BigDecimal(sqlPk.unmarshalNum());
        // Both NUMERIC (2) and MONEY (8) become host 2, which is not a character type, so a later
        // marshal sends the BigDecimal through marshalNum.
        hostType = 2;
        break;
      case REAL:
        data = buf.readFloat();
        break;
      case FLOAT:
      case DOUBLE:
        data = buf.readDouble();
        break;
      case TIMESTAMP:
        if (isCharType(hostType)) {
          data = Timestamp.valueOf(sqlPk.unmarshalString());
        } else {
          short year = buf.readShort();
          byte month = buf.readByte();
          byte day = buf.readByte();
          // The wire milliseconds become nanoseconds: 250 gives 250,000,000. A value of 1000 or
          // more gives a nano count that setNanos rejects with IllegalArgumentException.
          int nanosecond = buf.readInt()*1000000;
          short second = buf.readShort();
          byte minute = buf.readByte();
          byte hour = buf.readByte();
          cal = Calendar.getInstance();
          // Calendar.getInstance starts at the current time, and set() does not clear its
          // millisecond field. setNanos then replaces that leftover fraction with the wire value.
          cal.set(year, month - 1, day, hour, minute, second);
          data = new java.sql.Timestamp(cal.getTimeInMillis());
          ((Timestamp) data).setNanos(nanosecond);
        }
        break;
      case LONGVARBINARY:
      case BLOB:
        // Long binary and BLOB data is kept as a String. getBytes rejects these types, so the
        // content is read back through getString or getObject.
        data = sqlPk.unmarshalString();
        break;

      default:
        break;
    }
  }

  /**
   * method to get the respective javatypes(given in JDBCTypes) for the ctree host datatypes.
   * Host types without a mapping leave the sql type unchanged.
   * 
   * @param hType hostype datatype
   */
  public void setSqlType(short hType) {
    // Called by unmarshal before decoding. The pairs 1/17, 2/8, 14/24 and 18/21 each collapse to
    // one SQL type. Codes 19, 20, 25 and -1 have no case.
    switch (hType) {
      case 1: // CHAR
      case 17: // NCHAR
        sqlType = JDBCType.CHAR;
        break;
      case 2: // NUMERIC
      case 8: // MONEY
        sqlType = JDBCType.NUMERIC;
        break;
      case 3:
        sqlType = JDBCType.SMALLINT;
        break;
      case 4:
        sqlType = JDBCType.INTEGER;
        break;
      case 5:
        sqlType = JDBCType.REAL;
        break;
      case 6:
        sqlType = JDBCType.FLOAT;
        break;
      case 7: // (Date)
        sqlType = JDBCType.DATE;
        break;
      case 9: // (Time)
        sqlType = JDBCType.TIME;
        break;
      case 10: // (Timestamp)
        sqlType = JDBCType.TIMESTAMP;
        break;
      case 11:
        sqlType = JDBCType.TINYINT;
        break;
      case 12:
        sqlType = JDBCType.BINARY;
        break;
      case 13:
        sqlType = JDBCType.BIT;
        break;
      case 14: // LVARCHAR
      case 24: // NLVARCHAR
        sqlType = JDBCType.LONGVARCHAR;
        break;
      case 15:
        sqlType = JDBCType.LONGVARBINARY;
        break;
      case 16:
        sqlType = JDBCType.BIGINT;
        break;
      case 18: // NVARCHAR
      case 21: // VARCHAR
        sqlType = JDBCType.VARCHAR;
        break;
      case 22:
        sqlType = JDBCType.BLOB;
        break;
      case 23:
        sqlType = JDBCType.CLOB;
        break;
      case 26:
        sqlType = JDBCType.VARBINARY;
        break;

      default:

        break;
    }
  }

  /**
   * True for host codes 1, 17, 18 and 21, the CHAR, NCHAR, NVARCHAR and VARCHAR names in
   * getHostTypeName. marshal and unmarshal use it to choose the text form for DATE, TIME,
   * TIMESTAMP and NUMERIC.
   */
  public static boolean isCharType(short hType) {
    if ((hType == 1) || (hType == 17) || (hType == 21)
        || (hType == 18)) {
      return true;
    }
    return false;
  }

  // Use this if the value column is null or (Not Null and you want to execute on it)
  public void makeNotNull() {
    // Only data changes, to an empty String, so isNull becomes false while sqlType stays the same.
    // Getters for types that cast data to another class throw ClassCastException, and only the
    // text types read it back directly.
    data = "";
  }

  /**
   * Used only to build error messages. -1 is the empty constructor's code, and any code not listed
   * prints as Unknown.
   */
  private static String getHostTypeName(int hType) {
    switch (hType) {
      case -1:
        return "ERROR";
      case 1:
        return "CHAR";
      case 2:
        return "NUMERIC";
      case 3:
        return "SMALLINT";
      case 4:
        return "INTEGER";
      case 5:
        return "REAL";
      case 6:
        return "FLOAT";
      case 7:
        return "DATE";
      case 8:
        return "MONEY";
      case 9:
        return "TIME";
      case 10:
        return "TIMESTAMP";
      case 11:
        return "TINYINT";
      case 12:
        return "BINARY";
      case 13:
        return "BIT";
      case 14:
        return "LVARCHAR";
      case 15:
        return "LVARBINARY";
      case 16:
        return "BIGINT";
      case 17:
        return "NCHAR";
      case 18:
        return "NVARCHAR";
      case 19:
        return "NCHAR_CS";
      case 20:
        return "NVARCHAR_CS";
      case 21:
        return "VARCHAR";
      case 22:
        return "BLOB";
      case 23:
        return "CLOB";
      case 24:
        return "NLVARCHAR";
      case 25:
        return "NCLOB";
      default:
        return "Unknown";
    }
  }

  /**
   * Message names for SQL types. LONGVARCHAR and LONGVARBINARY print as LVARCHAR and LVARBINARY,
   * the same as the host names. A null type throws NullPointerException in the enum switch.
   */
  private static String getSqlTypeName(SQLType type) {
    switch ((JDBCType) type) {
      case NUMERIC:
        return "NUMERIC";
      case BIGINT:
        return "BIGINT";
      case INTEGER:
        return "INTEGER";
      case SMALLINT:
        return "SMALLINT";
      case TINYINT:
        return "TINYINT";
      case BIT:
        return "BIT";
      case DATE:
        return "DATE";
      case TIME:
        return "TIME";
      case TIMESTAMP:
        return "TIMESTAMP";
      case REAL:
        return "REAL";
      case FLOAT:
        return "FLOAT";
      case DOUBLE:
        return "DOUBLE";
      case CHAR:
        return "CHAR";
      case VARCHAR:
        return "VARCHAR";
      case CLOB:
        return "CLOB";
      case LONGVARCHAR:
        return "LVARCHAR";
      case BINARY:
        return "BINARY";
      case VARBINARY:
        return "VARBINARY";
      case BLOB:
        return "BLOB";
      case LONGVARBINARY:
        return "LVARBINARY";
      case DECIMAL:
        return "DECIMAL";
      case ARRAY:
        return "ARRAY";
      case BOOLEAN:
        return "BOOLEAN";
      case DATALINK:
        return "DATALINK";
      case DISTINCT:
        return "DISTINCT";
      case JAVA_OBJECT:
        return "JAVAOBJECT";
      case NULL:
        return "NULL";
      case OTHER:
        return "OTHER";
      case REF:
        return "REF";
      case STRUCT:
        return "STRUCT";
      default:
        return "Unknown";
    }
  }
}
