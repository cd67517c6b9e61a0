/*
 * Shared tag names, attribute names and method-name prefixes, which FMLProcessorImpl and
 * FrameWorkMessaging use to find handlers by reflection and to read FML attributes.
 */
package solsario.adm.framework;

/**
 * Constants
 * 
 */
public class FrameWorkConstants
{
    public static final String ARG = "arg";
    public static final String BOOLEAN_TAG = "boolean";
    public static final String BYTE_TAG = "byte";
    public static final String BYTE_ARRAY_OUTPUT_STREAM_TAG = "ByteArrayOutputStream";
    public static final String ARGS = "args";
    public static final String CALL_METHOD = "callmethod";
    public static final String CHARACTER_TAG = "character";
    public static final String CLASS_TAG = "class";
    public static final String CMD_TAG = "cmd";
    public static final String DOUBLE_TAG = "double";
    public static final String FLOAT_TAG = "float";
    /**
     * Default root tag used when serializing a document with no root element; this tag is
     * dispatched to processFml.
     */
    public static final String FML = "fml";
    /**
     * A child with this tag has its value swapped for the stored attribute it names, or for LAST
     * when empty.
     */
    public static final String GET = "get";
    public static final String INTEGER_TAG = "integer";
    public static final String LIST_TAG = "list";
    public static final String LONG_TAG = "long";
    public static final String OBJECT_TAG = "object";
    public static final String RESULT_TAG = "result";
    public static final String SERVICE_TAG = "service";
    public static final String SHORT_TAG = "short";
    public static final String STRING_TAG = "string";
    public static final String ALIAS = "alias";
    public static final String CAST = "cast";
    /**
     * Builds the hide key: cat "cmd" gives "$hideCmdResults".
     */
    public static final String CAT = "cat";
    public static final String CLASS = "class";
    public static final String NAME = "name";
    public static final String PUT = "put";
    public static final String ROOT = "*";
    /**
     * Key under which each command or service result is stored.
     */
    public static final String LAST = "$last";
    public static final String ON_DOCUMENTED_PREFIX = "onDocumented";
    public static final String ON_PROCESSED_PREFIX = "onProcessed";
    public static final String ON_SERIALIZED_PREFIX = "onSerialized";
    public static final String DOCUMENT_PREFIX = "document";
    /**
     * Joined with the tag, first letter upper-cased: tag "cmd" gives processCmd.
     */
    public static final String PROCESS_PREFIX = "process";
    public static final String SERIALIZE_PREFIX = "serialize";
}
