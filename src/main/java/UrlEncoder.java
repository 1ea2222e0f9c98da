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
		
		charset = System.getProperty( "microedition.encoding" );
		if( charset == null || charset.trim().length() == 0 ) {
			charset="UTF-8";
		}
	}
	
	private UrlEncoder() {
		
	}
	
	public static String encode( String s ) {
		String s1 = null;
		s = encodeWithCharset( s, charset );
		return s;
	}
	
	private static String encodeWithCharset( String s, String charset ) {
		
		boolean flag = false;
		boolean flag1 = false;
		
		StringBuffer stringbuffer = new StringBuffer( s.length() );
		ByteArrayOutputStream bytearrayoutputstream = 
								new ByteArrayOutputStream(10);
		OutputStreamWriter outputstreamwriter = null;
		try {
			outputstreamwriter = new OutputStreamWriter(
					bytearrayoutputstream, charset);
		} catch (UnsupportedEncodingException uee ) {
			try {
				outputstreamwriter = new OutputStreamWriter(
				    				bytearrayoutputstream, UrlEncoder.charset);
			} catch (UnsupportedEncodingException _ex) {
				
			}
		}
		for( int i = 0; i < s.length(); ++i ) {
			int j = s.charAt(i);
			if( j < 256 && safeChars[j] ) {
				if( j == ' ') {
					j = '+';
					flag = true;
				}
				stringbuffer.append((char) j);
				flag1 = true;
			} else {
				try {
					if( flag1 ) {
						outputstreamwriter = new OutputStreamWriter(
								bytearrayoutputstream, charset);
						flag1 = false;
					}
					if( outputstreamwriter != null ) {
						outputstreamwriter.write(j);
					}
					if( j >= 55296 && j <= 56319 ) {
						if( i+1 < s.length() ) {
							int l = s.charAt(i+1);
							if( l >= 56320 && l <= 57343) {
								outputstreamwriter.write(l);
								i++;
							}
						}
					}
					
					outputstreamwriter.flush();
				} catch (IOException ioexception ) {
					bytearrayoutputstream.reset();
					continue;
				}
				byte abyte0[] = bytearrayoutputstream.toByteArray();
				for( int k = 0; k < abyte0.length; k++) {
					stringbuffer.append('%');
					char c = toHexDigit(abyte0[k] >> 4 & 0xf, 16);
					if( isAsciiLetter(c) ) {
						c =(char)(c - ' ');
					}
					stringbuffer.append(c);
					c = toHexDigit( abyte0[k] & 0xf, 16);
					if( isAsciiLetter(c) ) {
						c = (char)(c - ' ');
					}
					stringbuffer.append(c);
				}
				bytearrayoutputstream.reset();
				flag = true;
			}
		}
		
		if( flag ) {
			s = stringbuffer.toString();
		}
		return s;
	}

	private static boolean isAsciiLetter(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return true;
		}

		return false;
	}

	private static char toHexDigit(int i, int j) {

		if (i >= j || i < 0) {
			return '\0';
		} else if (i < 10) {
			return (char) (i + 48);
		} else {
			return (char) (i + 97 - 10);
		}
	}
	
}
