/*
 * Shared string constants for punctuation, whitespace and symbol-plus-space pairs, which
 * implementing classes can use by bare name. Each name ending in SPACE holds its symbol followed
 * by one space, and DBLSPACE is two spaces.
 */
package solsario.adm.i18n;

public interface S
{
    String  EMPTY       = "";

    /**
     * Read from the system property when the interface is initialized, so it is the platform line
     * separator, such as \r\n on Windows or \n on Unix-like systems.
     */
    String  CR          = System.getProperty("line.separator");
    String  TAB         = "\t";

    String  COMMA       = ",";
    String  PERIOD      = ".";
    String  COLON       = ":";
    String  SCOLON      = ";";
    String  DASH        = "-";
    String  QUOTE       = "\"";
    String  SQUOTE      = "'";
    String  SLASH       = "/";
    String  SPACE       = " ";
    String  USCORE      = "_";
    String  LPAREN      = "(";
    String  RPAREN      = ")";
    String  LBRACKET    = "[";
    String  RBRACKET    = "]";
    String  LBRACE      = "{";
    String  RBRACE      = "}";
    String  GRAVE       = "`";
    String  TILDE       = "~";
    String  BANG        = "!";
    String  AT          = "@";
    String  POUND       = "#";
    String  DOLLAR      = "$";
    String  PERCENT     = "%";
    String  CARET       = "^";
    String  AMP         = "&";
    String  ASTERISK    = "*";
    String  PLUS        = "+";
    String  EQUAL       = "=";
    String  BACKSLASH   = "\\";
    String  VBAR        = "|";
    String  LANGLE      = "<";
    String  RANGLE      = ">";
    String  QUESTION    = "?";

    String  COMMASPACE      = ", ";
    String  COLONSPACE      = ": ";
    String  SCOLONSPACE     = "; ";
    String  QUOTESPACE      = "\" ";
    String  SQUOTESPACE     = "' ";
    String  DBLSPACE        = "  ";
    String  LPARENSPACE     = "( ";
    String  RPARENSPACE     = ") ";
    String  LBRACKETSPACE   = "[ ";
    String  RBRACKETSPACE   = "] ";
    String  LBRACESPACE     = "{ ";
    String  RBRACESPACE     = "} ";
    String  ELLIPSIS        = "...";
}
