package solsario.adm.dimensions.util;

import java.util.ArrayList;
import java.util.List;

/*
 * Static facility for escaping and unescaping strings for various purposes.
 *
 */
public class Encoding {
    // hidden constructor
    private Encoding() {
    }

// Java unicode constants
    private final static char NBSP = '\u00a0';
    private final static char SPC = ' ';
    private final static char TAB = '\t';
    private final static char CR = '\r';
    private final static char LF = '\n';
    private final static char SQUOT = '\'';
    private final static char DQUOT = '"';


    // default Dimensions escape character
    private final static char DEF_DM_ESC = '@';


// static variables

    private static Character _chDmEsc = null;
    
// static methods


	// produce an escaped String suitable for use in a SQL statement
	public static String escapeSQL(String s)
	{
		// Only single quotes are doubled: O'Brien becomes O''Brien.
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			switch (ch)
			{
				case SQUOT :
					b.append(SQUOT).append(SQUOT);
					break;
				default :
					b.append(ch);
			}
		}
		return b.toString();
	}

	/**
	 * Applies process-wide to every later escape, split and unescape call.
	 */
	public static void setDimensionsEscapeChar(char c) {
		_chDmEsc = new Character(c);
	}

    private static char getDimensionsEscapeChar() {

	  // Defaults lazily to '@' until setDimensionsEscapeChar is called.
	  if (_chDmEsc==null) {
		_chDmEsc = new Character(DEF_DM_ESC);
	  }
	    
    	return (_chDmEsc.charValue());
    }

	public static String escapeSpec(String s)
	{
		return escapeDMCLI(s);
	}

	/**
	 * The result is always double-quoted. The escape char is doubled; quotes, parentheses, '=',
	 * ',' and brackets get it as a prefix; LF becomes esc+'n'; CR is dropped. With '@', a"b CR LF
	 * c gives "a@"b@nc".
	 */
	public static String escapeDMCLI(String s)
	{
		char chEsc = getDimensionsEscapeChar();
		char ch=' ';
		StringBuffer b = new StringBuffer();
		
		b.append('"'); // start quote
		
		for (int i = 0; i < s.length(); i++)
		{
			ch = s.charAt(i);
			
			// Conserve the existing escaped characters
			if (ch==chEsc) {
				
				b.append(chEsc).append(chEsc);
			
			} else {

				switch (ch)
				{
					case DQUOT :
					case SQUOT :
					case '(' :
					case ')' :
					case '=' :
					case ',' :
					case '[' :
					case ']' :
						b.append(chEsc).append(ch);
						break;
					case LF :
						b.append(chEsc).append('n');
						break;
					// carriage returns are dropped
					case CR :
						break;

					default :
						b.append(ch);
				}
			}
		}
		
		b.append('"'); // end quote
		return b.toString();
	}

	/**
	 * Reads one token. Leading space, tab and NBSP are skipped. A leading quote makes the token
	 * run to the matching unescaped quote, and the rest is ignored. Otherwise an unescaped space,
	 * NBSP or comma ends it. "a@"b@nc" yields a"b, LF, c.
	 */
	public static String unescapeDMCLI(String s)
	{
		// remove quotes and leading whitespace and unescape
		char chEsc = getDimensionsEscapeChar();
		char ch=' ';
		// quoted is a space if the token is unquoted or holds
		// the quote type ( ' or " )
		char quoted = SPC;
		// are we in this elements leading whitespace ?
		boolean inLeadWs = true;
		boolean escaped = false;
		StringBuffer b = new StringBuffer();
		
		for (int i = 0; i < s.length(); i++)
		{
			ch = s.charAt(i);
			
			if (inLeadWs) {
				if (ch==SPC || ch==TAB || ch==NBSP)
				  continue;
				else {
				  // we have found the first non-whitespace char
				  inLeadWs = false;
				  
				  if (ch==SQUOT || ch==DQUOT) {
					// this string starts with a quote
					// and so it must end with the same quote before
					// we encounter a comma or whitespace.
					quoted = ch;
					continue;
				  }
				}
			}
			
			// A lone escape char is dropped and only affects the next char: @x gives x, @@ gives
			// @, @n gives LF.
			if (ch==chEsc) {
				// a doubled escape char yields one literal escape char
				if (escaped)
					b.append(chEsc);
				escaped = !escaped; // toggle if there are adjacent escapes
			} else {
				switch (ch)
				{
					case DQUOT :
					case SQUOT :
						if (quoted==ch && !escaped) {
							//  quote closing found
							// so we break with string:
							return b.toString();
						}
						b.append(ch);
						escaped = false;
						break;
					case NBSP :
					case SPC :
					case ',' :
						if (quoted==SPC && !escaped){
							// we are not in quotes and we are not
							// escaped so we end the string:
							return b.toString();
						}
						// NBSP becomes a plain space
						if (ch==NBSP) {
							b.append(' ');
						} else {
							b.append(ch);							
						}
						escaped = false;
						break;
					case 'n' :
						if (escaped)
							b.append(LF);
						else 
							b.append('n');
						escaped=false;
						break;
					default :
						b.append(ch);
						escaped=false;
				}
				
			}
		}
		
		// strip any trailing whitespace of an unquoted token
		if (quoted==SPC) {
			// Tabs and escaped spaces can still trail an unquoted token; they are trimmed here.
			int i = b.length();
			for (; i > 0; i--) {
				ch = b.charAt(i-1);
				if (ch!=SPC && ch!=TAB && ch!=NBSP)
					break;
			}
			if (i<b.length()) 
				b.setLength(i);
		}


		return b.toString();		
	}

	/**
	 * Same as unescapeDMCLI(String), except that only a comma ends an unquoted token. Spaces and
	 * NBSP inside it are kept as they are.
	 */
	public static String unescapeDMCLI(String s, String nies)
	{
		// remove quotes and leading whitespace and unescape
		char chEsc = getDimensionsEscapeChar();
		char ch=' ';
		// quoted is a space if the token is unquoted or holds
		// the quote type ( ' or " )
		char quoted = SPC;
		// are we in this elements leading whitespace ?
		boolean inLeadWs = true;
		boolean escaped = false;
		StringBuffer b = new StringBuffer();
		
		for (int i = 0; i < s.length(); i++)
		{
			ch = s.charAt(i);
			
			if (inLeadWs) {
				if (ch==SPC || ch==TAB || ch==NBSP)
				  continue;
				else {
				  // we have found the first non-whitespace char
				  inLeadWs = false;
				  
				  if (ch==SQUOT || ch==DQUOT) {
					// this string starts with a quote
					// and so it must end with the same quote before
					// we encounter a comma.
					quoted = ch;
					continue;
				  }
				}
			}
			
			if (ch==chEsc) {
				// a doubled escape char yields one literal escape char
				if (escaped)
					b.append(chEsc);
				escaped = !escaped; // toggle if there are adjacent escapes
			} else {
				switch (ch)
				{
					case DQUOT :
					case SQUOT :
						if (quoted==ch && !escaped) {
							//  quote closing found
							// so we break with string:
							return b.toString();
						}
						b.append(ch);
						escaped = false;
						break;
					case ',' :
						if (quoted==SPC && !escaped){
							// we are not in quotes and we are not
							// escaped so we end the string:
							return b.toString();
						}
						if (ch==NBSP) {
							b.append(' ');
						} else {
							b.append(ch);							
						}
						escaped = false;
						break;
					case 'n' :
						if (escaped)
							b.append(LF);
						else 
							b.append('n');
						escaped=false;
						break;
					default :
						b.append(ch);
						escaped=false;
				}
				
			}
		}
		
		// strip any trailing whitespace of an unquoted token
		if (quoted==SPC) {
			int i = b.length();
			for (; i > 0; i--) {
				ch = b.charAt(i-1);
				if (ch!=SPC && ch!=TAB && ch!=NBSP)
					break;
			}
			if (i<b.length()) 
				b.setLength(i);
		}


		return b.toString();		
	}

	
	/**
	 * Splits into raw tokens, keeping quotes and escape chars for unescapeDMCLI. Unquoted tokens
	 * end at an unescaped space, NBSP or comma, and a closing quote ends a token by itself. a,'b
	 * c' d gives a, 'b c', d. Repeated separators give no empty tokens.
	 */
	public static List splitSpecList(String s) 
	{
		
		char chEsc = getDimensionsEscapeChar();
		List list = new ArrayList();
		// In or out of quotes
		// quotes is a space if we are not in quotes or
		// the quote character we encountered if we are.
		char quoted = SPC;
		// are we in this element ? Basically if we
		// have encountered any char after the element seperator
		// whitespace
		boolean instring = false;
		// are we escaped
		boolean escaped = false;
		
		char ch;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			ch = s.charAt(i);
			
			// Kept in the token; here it only stops the next separator or quote from acting.
			if (ch == chEsc) {
				// start a token if we arent already in one.
				instring = true;
				// toggle if there are adjacent escapes
				escaped = !escaped;
				// and conserve it
				b.append(ch);
				continue;
			}
			
			switch (ch) {
				
				case NBSP:
				case SPC:
				case ',':
					// separators end an unquoted, unescaped token
					if (instring && (quoted!=SPC || escaped)) {
						// we are in a quoted token or the separator
						// is escaped, so keep it (NBSP as a plain space)
						if (ch==NBSP) {
							b.append(' ');
						} else {
							b.append(ch);							
						}
						escaped=false;
					} else if (instring && b.length()>0) {
						list.add(b.toString());
						b.setLength(0);
						instring = false;
					}
					break;
				
				case SQUOT :
					// A quote inside an unquoted token is plain text and does not start quoting:
					// a'b c gives a'b and c.
					if (instring && quoted==ch && !escaped) {
                    	//  quote closing found
                    	b.append(ch);
                    	list.add(b.toString());
                    	b.setLength(0);
                    	instring = false;
                    	quoted = SPC;
					} else if (instring) {
						b.append(ch);
						escaped=false;
					} else {
						
                    	b.append(ch);
                    	instring = true;
                    	quoted = ch;
						escaped=false;
					}
					break;

				case DQUOT :
					if (instring && quoted==ch && !escaped) {
                    	//  quote closing found
                    	b.append(ch);
                    	list.add(b.toString());
                    	b.setLength(0);
                    	instring = false;
                    	quoted = SPC;
					} else if (instring) {
						b.append(ch);
						escaped=false;
					} else {
                    	b.append(ch);
                    	instring = true;
                    	quoted = ch;
						escaped=false;
					}
					break;

				default:
					b.append(ch);
					instring = true;
					escaped=false;
					break;
				
			}
			
		}
		
		// A final token without a separator or closing quote is still kept, e.g. an unclosed 'ab.
		if (b.length()>0)
			list.add(b.toString());

		return list;
	}

	/**
	 * Same as splitSpecList(String), but only commas separate: "a b,c" gives "a b" and "c".
	 */
	public static List splitSpecList(String s, String nies) 
	{
		
		char chEsc = getDimensionsEscapeChar();
		List list = new ArrayList();
		// In or out of quotes
		// quotes is a space if we are not in quotes or
		// the quote character we encountered if we are.
		char quoted = SPC;
		// are we in this element ? Basically if we
		// have encountered any char after the element seperator
		boolean instring = false;
		// are we escaped
		boolean escaped = false;
		
		char ch;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			ch = s.charAt(i);
			
			if (ch == chEsc) {
				// start a token if we arent already in one.
				instring = true;
				// toggle if there are adjacent escapes
				escaped = !escaped;
				// and conserve it
				b.append(ch);
				continue;
			}
			
			switch (ch) {
				
				case ',':
					// a comma ends an unquoted, unescaped token
					if (instring && (quoted!=SPC || escaped)) {
						
						if (ch==NBSP) {
							b.append(' ');
						} else {
							b.append(ch);							
						}
						escaped=false;
					} else if (instring && b.length()>0) {
						list.add(b.toString());
						b.setLength(0);
						instring = false;
					}
					break;
				
				case DQUOT :
				case SQUOT :
					if (instring && quoted==ch && !escaped) {
                    	//  quote closing found
                    	b.append(ch);
                    	list.add(b.toString());
                    	b.setLength(0);
                    	instring = false;
                    	quoted = SPC;
					} else if (instring) {
						b.append(ch);
						escaped=false;
					} else {
						
                    	b.append(ch);
                    	instring = true;
                    	quoted = ch;
						escaped=false;
					}
					break;

				default:
					b.append(ch);
					instring = true;
					escaped=false;
					break;
				
			}
			
		}

		if (b.length()>0)
			list.add(b.toString());

		return list;
	}


	/**
	 * Splits, then unescapes each token: a,'b c' gives a and b c.
	 */
	public static List parseSpecList(String s) {
		List specs = splitSpecList(s);

		for (int i = 0; i < specs.size(); i++)
		{
			specs.set(i,unescapeDMCLI((String)specs.get(i)));
		}
		return specs;
	}

	public static List parseSpecList(String s, String nies) {
		List specs = splitSpecList(s,nies);

		for (int i = 0; i < specs.size(); i++)
		{
			specs.set(i,unescapeDMCLI((String)specs.get(i),nies));
		}
		return specs;
	}

	/**
	 * Join together a project/branch name and a revision id.
	 * 
	 * @param project project name or branch spec (can be null)
	 * @param revision revision id (can be null)
	 * @return the string revision id composed of project and revision
	 */
	public static String joinRevision(String project, String revision) {
		// Null and empty count alike: ("P","3") gives P#3, ("P",null) gives P, and (null,null)
		// gives "".
		if (null==revision || revision.length()==0)
			if (null==project || project.length()==0)
				return "";
			else
				return project;
		else if (null==project || project.length()==0)
			return revision;
		else
			return project + '#' + revision;
	}
	
	/**
	 * Split a two-part revision id (e.g. a string composed of a project name
	 * and a revision id, seperated by a '#').
	 * 
	 * @param id the two-part revision id
	 * @return A string array containing the first part of the id in slot [0] and
	 * the second part in slot [1]
	 */
	public static String[] splitRevision(String id) {
		String[]	 ret = new String[2];
		if (null!=id && id.length()>0) {
			// Splits at the first '#': P#3#x gives P and 3#x. Without '#', slot 0 stays null; null
			// or empty input leaves both slots null.
			int rev = id.indexOf("#");
			if (rev<0) {
				ret[1] = id;
			} else {
				ret[0] = id.substring(0,rev);
				ret[1] = id.substring(rev+1);
			}
		}
		return ret;
	}
}
