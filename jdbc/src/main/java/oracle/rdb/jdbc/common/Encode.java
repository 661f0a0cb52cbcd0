package oracle.rdb.jdbc.common;

import java.nio.charset.Charset;

/**
 * The character encoding used for streams, named by the connection property "encoding".
 */
final class Encode
{
  private final Charset encCharset;

  private Encode(Charset cs)
  {
    encCharset = cs;
  }

  /**
   * Returns the encoding of the given name; no name gives the platform default, and a name the
   * JDK does not know gives null.
   */
  static Encode getEncoding(String name)
  {
    if (name == null || name.trim().equals("")) {
      return new Encode(Charset.defaultCharset());
    }
    try {
      return new Encode(Charset.forName(name.trim()));
    } catch (IllegalArgumentException e) {
      // IllegalCharsetNameException and UnsupportedCharsetException
      return null;
    }
  }

  String name()
  {
    return encCharset.name();
  }

  Charset charset()
  {
    return encCharset;
  }
}
