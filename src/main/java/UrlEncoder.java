/*
 * URL-encodes strings form-style: letters, digits and - _ . * pass through, a space becomes +, and
 * every other character is turned into bytes in the platform encoding, or UTF-8 when none is set,
 * and written as uppercase %XX. The input is returned unchanged when nothing needed encoding.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder {

	private static boolean safeChars[] = new boolean[256];
	private static String charset = "";
	
	static {
		int i;
		for( i = 'a'; i <= 'z'; i++) {
			safeChars[i]= true;
		}
		for( i = 'A'; i <= 'Z'; i++) {
			safeChars[i]=true;
		}
		for( i = '0'; i <= '9'; i++) {
			safeChars[i]=true;
		}
		safeChars[' '] = true;
		safeChars['-']=true;
		safeChars['_']=true;
		safeChars['.']=true;
		safeChars['*']=true;
		
		// microedition.encoding picks the byte encoding; null or blank falls back to UTF-8.
		charset = System.getProperty( "microedition.encoding" );
		if( charset == null || charset.trim().length() == 0 ) {
			charset="UTF-8";
		}
	}
	
	private UrlEncoder() {
		
	}
	
	public static String encode( String s ) {
		return encodeWithCharset( s, charset );
	}
	
	private static String encodeWithCharset( String s, String charset ) {
		
		boolean changed = false;
		boolean wroteSafeChar = false;
		
		StringBuffer out = new StringBuffer( s.length() );
		ByteArrayOutputStream bytes = 
								new ByteArrayOutputStream(10);
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(
					bytes, charset);
		} catch (UnsupportedEncodingException uee ) {
			try {
				writer = new OutputStreamWriter(
				    				bytes, UrlEncoder.charset);
			} catch (UnsupportedEncodingException e) {
				
			}
		}
		for( int i = 0; i < s.length(); ++i ) {
			int ch = s.charAt(i);
			if( ch < 256 && safeChars[ch] ) {
				if( ch == ' ') {
					ch = '+';
					changed = true;
				}
				out.append((char) ch);
				wroteSafeChar = true;
			} else {
				try {
					if( wroteSafeChar ) {
						writer = new OutputStreamWriter(
								bytes, charset);
						wroteSafeChar = false;
					}
					if( writer != null ) {
						writer.write(ch);
					}
					// A high surrogate followed by a low one is written as a pair so the encoder
					// sees one full code point.
					if( ch >= 0xD800 && ch <= 0xDBFF ) {
						if( i+1 < s.length() ) {
							int low = s.charAt(i+1);
							if( low >= 0xDC00 && low <= 0xDFFF) {
								writer.write(low);
								i++;
							}
						}
					}
					
					writer.flush();
				} catch (IOException e ) {
					// On a write failure the character is dropped from the output.
					bytes.reset();
					continue;
				}
				// Example in UTF-8: a char encoding to bytes 0xC3 0xA9 gives %C3%A9.
				byte encoded[] = bytes.toByteArray();
				for( int k = 0; k < encoded.length; k++) {
					out.append('%');
					// Masking after the shift undoes sign extension: byte 0xA9 shifted gives -6,
					// and & 0xf yields 10, digit 'a'.
					char c = toHexDigit(encoded[k] >> 4 & 0xf, 16);
					if( isAsciiLetter(c) ) {
						// Subtracting the space code, 32, turns a lowercase hex letter into
						// uppercase.
						c =(char)(c - ' ');
					}
					out.append(c);
					c = toHexDigit( encoded[k] & 0xf, 16);
					if( isAsciiLetter(c) ) {
						c = (char)(c - ' ');
					}
					out.append(c);
				}
				bytes.reset();
				changed = true;
			}
		}
		
		if( changed ) {
			s = out.toString();
		}
		return s;
	}

	private static boolean isAsciiLetter(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return true;
		}

		return false;
	}

	private static char toHexDigit(int digit, int radix) {

		if (digit >= radix || digit < 0) {
			return '\0';
		} else if (digit < 10) {
			return (char) ('0' + digit);
		} else {
			return (char) ('a' + digit - 10);
		}
	}
	
}
