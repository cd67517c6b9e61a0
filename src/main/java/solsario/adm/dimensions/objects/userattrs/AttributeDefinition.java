/*
 * Holds the settings of one user-defined attribute as a command argument definition. The values
 * are not stored in fields but as named entries in an attribute container that the constructor
 * creates, and every AttrContainer method forwards to that container. Typed setters write boxed
 * values under fixed internal keys and swallow any exception. The matching getters read the same
 * keys, cast the value, and fall back to false, 0 or null when it is absent or the read fails.
 * getValidSet turns one column of the attached LOV's grid into Attribute values, and the static
 * helpers build a "/ATTRIBUTES=(name=value,...)" command-line fragment from the attribute
 * definitions of an AdmObject or a Cmd.
 */
package solsario.adm.dimensions.objects.userattrs;

import java.util.List;

import solsario.adm.dimensions.objects.RoleDefinition;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.dimensions.util.Grid;
import solsario.adm.dimensions.util.LegacyCollections;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrContainer;
import solsario.adm.framework.AttrContainerImpl;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class AttributeDefinition extends CmdArgDef
        implements AttrContainer {

    /**
     * Backing store for every attribute read and write in this class; it is assigned in the
     * constructor, and all delegates below dereference it without a null check.
     */
    private AttrContainer _attrContainer = null;
    protected AttrContainer getAttrContainer(){
        return _attrContainer;
    }
    /**
     * Unlike the typed setters below, these delegates let AttrException propagate to the caller.
     */
    public void setAttrValue(String name,Object value) throws AttrException{
        getAttrContainer().setAttrValue(name,value);
    }
    public Object getAttrValue(String name) throws AttrException{
        return getAttrContainer().getAttrValue(name);
    }
    public void setAttrDef(AttrDef def) throws AttrException{
        getAttrContainer().setAttrDef(def);
    }
    public void setAttrDef(String name,AttrDef def) throws AttrException{
        getAttrContainer().setAttrDef(name,def);
    }
    public AttrDef getAttrDef(String name) throws AttrException{
        return getAttrContainer().getAttrDef(name);
    }
    public List getAllAttrDefs(){
        return getAttrContainer().getAllAttrDefs();
    }
    public List getAllAttrValueNames(){
        return getAttrContainer().getAllAttrValueNames();
    }
    public void resetAttrs(){
        getAttrContainer().resetAttrs();
    }

    public AttributeDefinition(){
        // Gives each definition its own container, so two instances never share attribute values.
        _attrContainer = new AttrContainerImpl();
    }

    /**
     * setDefaultValue, setName and setHelpMsg go to the CmdArgDef superclass rather than through
     * setAttrValue like the other setters.
     */
    public void setDefaultValue(Object defaultVal){
        super.setDefaultValue(defaultVal);
    }
    public void setisDisplayed(boolean isDisplay){
        // This key is lowercase, unlike the other flag keys; isDisplayed reads the identical
        // string, so the two must be changed together. Any exception is dropped, so a failed write
        // leaves the previous value in place with no signal to the caller.
        try { setAttrValue("-AdmAttrNames.attrdef_is_display",isDisplay); } catch(Exception ex){}
    }
    public void setisAllRevisions(boolean isAllRevs){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_ALLREVS",isAllRevs); } catch(Exception ex){}
    }
    public void setisPrevRevision(boolean isPrevRev){
        // Storing new Boolean gives the same stored type as the autoboxed flags, so
        // isPrevRevision's Boolean cast works either way.
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_PREVREV",new Boolean(isPrevRev)); } catch(Exception ex){}
    }
    public void setisUniqueValue(boolean isUnique){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_UNIQUE",isUnique); } catch(Exception ex){}
    }
    public void setisValidated(boolean isValidated){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_VALIDATED",isValidated); } catch(Exception ex){}
    }
    public void setisProgramAttribute(boolean isProgram){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_PROGATTR",isProgram); } catch(Exception ex){}
    }
    public void setisLovPresent(boolean isLov){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_LOVPRESENT",isLov); } catch(Exception ex){}
    }
    public void setisMultiValued(boolean isMulti){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_MULTIVALUED",isMulti); } catch(Exception ex){}
    }
    public void setisMultiLined(boolean isLined){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_MULTILINED",new Boolean(isLined)); } catch(Exception ex){}
    }
    public void setisCatalogDisplay(boolean isCatalog){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_IS_CATDISP",isCatalog); } catch(Exception ex){}
    }
    public void setAttrNo(int attrNo){
        // Integer-valued settings are stored boxed; the getters cast back to Integer, so anything
        // else stored under these keys makes the getter return 0 because the ClassCastException is
        // caught.
        try { setAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO",new Integer(attrNo)); } catch(Exception ex){}
    }
    public void setDimensionsClass(int objClass){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_CLASS",new Integer(objClass)); } catch(Exception ex){}
    }
    public void setDisplayWidth(int width){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYWIDTH",new Integer(width)); } catch(Exception ex){}
    }
    public void setDisplayHeight(int height){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYHEIGHT",new Integer(height)); } catch(Exception ex){}
    }
    public void setDisplayOrder(int order){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYORDER",new Integer(order)); } catch(Exception ex){}
    }
    public void setActualWidth(int width){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_ACTUALWIDTH",new Integer(width)); } catch(Exception ex){}
    }
    public void setLovColumn(int column){
        // Stored exactly as given, which is one-based by the convention of getLovColumn.
        try { setAttrValue("-AdmAttrNames.ATTRDEF_LOVCOLUMN",new Integer(column)); } catch(Exception ex){}
    }
    public void setMcbColumn(int column){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_MCBCOLUMN",new Integer(column)); } catch(Exception ex){}
    }
    public void setName(String name){
        super.setName(name);
    }
    public void setTypeOfAttr(String attrType){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_ATTRTYPE",attrType); } catch(Exception ex){}
    }
    public void setPrompt(String prompt){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_PROMPT",prompt); } catch(Exception ex){}
    }
    public void setHelpMsg(String helpMess){
        super.setHelpMsg(helpMess);
    }
    public void setBlock(AttributeBlock block){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_BLOCK", block); } catch(Exception ex){}
    }
    public void setLov(AttributeLovDefinition lov){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_LOV", lov); } catch(Exception ex){}
    }
    public void setRole(RoleDefinition role){
        try { setAttrValue("-AdmAttrNames.ATTRDEF_ROLE", role); } catch(Exception ex){}
    }
    /**
     * A missing value, a failed lookup or a non-Boolean value (the ClassCastException is caught)
     * all read as false.
     */
    public boolean isDisplayed(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.attrdef_is_display"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isAllRevisions(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_ALLREVS"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isPrevRevision(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_PREVREV"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isUniqueValue(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_UNIQUE"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isValidated(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_VALIDATED"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isProgramAttribute(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_PROGATTR"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isLovPresent(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_LOVPRESENT"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isMultiValued(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_MULTIVALUED"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isMultiLined(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_MULTILINED"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    public boolean isCatalogDisplay(){
        Boolean ret = null;
        try { ret = (Boolean) getAttrValue("-AdmAttrNames.ATTRDEF_IS_CATDISP"); } catch(Exception ex){}
        return ( ret !=null  ? ret.booleanValue() : false);
    }
    /**
     * Returns 0 when unset, so an unset number cannot be told apart from a stored 0.
     */
    public int getAttrNo(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_ATTRNO"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    public int getDimensionsClass(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_CLASS"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    public int getDisplayWidth(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYWIDTH"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    public int getDisplayHeight(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYHEIGHT"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    public int getDisplayOrder(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_DISPLAYORDER"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    public int getActualWidth(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_ACTUALWIDTH"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    /**
     * Stored 3 reads as 2 and stored 1 reads as 0, but an absent value also reads as 0, not -1, so
     * column 0 is the result both for "first column" and for "not set".
     */
    public int getLovColumn(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_LOVCOLUMN"); } catch(Exception ex){}
        //Make it zero based
        return ( ret !=null  ? ret.intValue()-1 : 0);
    }
    public int getMcbColumn(){
        Integer ret = null;
        try { ret = (Integer) getAttrValue("-AdmAttrNames.ATTRDEF_MCBCOLUMN"); } catch(Exception ex){}
        return ( ret !=null  ? ret.intValue() : 0);
    }
    /**
     * Returns null when no type has been set or the stored value is not a String.
     */
    public String getTypeOfAttr(){
        String ret = null;
        try { ret = (String) getAttrValue("-AdmAttrNames.ATTRDEF_ATTRTYPE"); } catch(Exception ex){}
        return ret;
    }
    /**
     * getDesc returns this prompt, so the description shown for the attribute is the prompt text.
     */
    public String getPrompt(){
        try { return  (String) getAttrValue("-AdmAttrNames.ATTRDEF_PROMPT"); }
        catch(Exception ex){
            return null;
        }
    }
    public AttributeBlock getBlock(){
        try { return  (AttributeBlock) getAttrValue("-AdmAttrNames.ATTRDEF_BLOCK"); }
        catch(Exception ex){
            return null;
        }
    }
    public AttributeLovDefinition getLov(){
        try { return  (AttributeLovDefinition) getAttrValue("-AdmAttrNames.ATTRDEF_LOV"); }
        catch(Exception ex){
            return null;
        }
    }
    public RoleDefinition getRole(){
        try { return  (RoleDefinition) getAttrValue("-AdmAttrNames.ATTRDEF_ROLE"); }
        catch(Exception ex){
            return null;
        }
    }

    /**
     * Values described by this definition are Attribute objects.
     */
    public Class getClassType(){
        return Attribute.class;
    }

    public String getDesc(){
        return getPrompt();
    }

    /**
     * Returns null, not an empty list, whenever the LOV flag is off, no LOV object is attached,
     * the LOV has no grid of valid values, or the column list is null. Otherwise it reads column
     * getLovColumn() of that grid: with a stored LOV column of 1, getX(0) is used. Each entry is
     * converted with toString and wrapped in a new Attribute inside an AttrDefList.
     */
    public List getValidSet(){
        if( isLovPresent()==false || getLov()==null ){
            return null;
        }
        Grid    attrValues = null;
        // A lookup failure or a stored value that is not a Grid is swallowed, leaving attrValues
        // null and the method returning null.
        try {  attrValues = (Grid) getLov().getAttrValue("-AdmAttrNames.attrlovdef_valid_set_values"); } catch(Exception ex){}
        if( attrValues == null ){
            return null;
        }
        List    colValues = LegacyCollections.asListSet(attrValues.getX(getLovColumn()));
        if( colValues == null )
            return null;
        List ret = new AttrDefList();
        for(int i=0;i<colValues.size();i++)
            ret.add(new Attribute(colValues.get(i).toString()));
        return ret;
    }

    /**
     * Returns string representation of command line attributes for an AdmObject object.
     * @param admObject AdmObject for which we retrieve attributes.
     * @return A string representation of attributes.
     */
    static public String getAttrsCmdStringFromObject(AdmObject admObject)
        throws AdmObjectException,AttrException {
        // A null attrNames in the overload means every attribute of the object is considered.
        if( admObject == null )
            return "";
        return getAttrsCmdStringFromObject(admObject,null);
    }
    /**
     * Returns string representation of command line attributes for an AdmObject object.
     * @param admObject AdmObject for which we retrieve attributes.
     * @param attrNames Returns values only for attribute names in this list, or all attributes if null.
     * @return A string representation of attributes.
     */
    static public String getAttrsCmdStringFromObject(AdmObject admObject,List attrNames)
        throws AdmObjectException,AttrException {
        if( admObject == null )
            return "";
        // The object is the value source; the command argument is null so the list builder reads
        // only from admObject.
        return getAttrsCmdStringFromList(admObject.getAllAttrDefs(),admObject,null,attrNames);
    }

    /**
     * Returns string representation of command line attributes for a command.
     * @param cmd Command we retrieve attributes from.
     * @return A string representation of attributes.
     */
    static public String getAttrsCmdStringFromCmd( Cmd cmd)
        throws AdmObjectException,AttrException {
        if( cmd == null )
            return "";
        return getAttrsCmdStringFromCmd(cmd,null);
    }
    /**
     * Returns string representation of command line attributes for a command.
     * @param cmd Command we retrieve attributes from.
     * @param attrNames Returns values only for attribute names in this list, or all attributes if null.
     * @return A string representation of attributes.
     */

    static public String getAttrsCmdStringFromCmd(Cmd cmd,List attrNames)
        throws AdmObjectException,AttrException {
        if( cmd == null )
            return "";
        // The object argument is null so the list builder falls through to reading values from the
        // command.
        return getAttrsCmdStringFromList(cmd.getAllAttrDefs(),null,cmd,attrNames);
    }
    /**
     * Returns string representation of command line attributes for a list of attribute definitions.
     * @param allAttrDefs A list of attr defs (we are interested in names) for which we retrieve the attributes.
     * @param admObject AdmObject for which we retrieve attributes.
     * @param _cmd A command we retrieve the attributes from
     * @return A string representation of attributes.
     */
    static public String getAttrsCmdStringFromList(List allAttrDefs,AdmObject admObject,Cmd _cmd)
        throws AdmObjectException,AttrException {
        return getAttrsCmdStringFromList(allAttrDefs,admObject,_cmd,null);
    }
    /**
     * Returns string representation of command line attributes for a list of attribute definitions.
     * @param allAttrDefs A list of attr defs (we are interested in names) for which we retrieve the attributes.
     * @param admObject AdmObject for which we retrieve attributes.
     * @param _cmd A command we retrieve the attributes from
     * @param attrNames Returns values only for attribute names in this list, or all attributes if null.
     * @return A string representation of a attributes.
     */
    static public String getAttrsCmdStringFromList( List allAttrDefs,AdmObject admObject,Cmd _cmd,List attrNames)
        throws AdmObjectException,AttrException {
        // Walks the definitions in list order, so attributes appear in the output in that order.
        // With a multi-valued COLOR holding red and blue and a single-valued SIZE of 10, the
        // result is "/ATTRIBUTES=(COLOR=[red,blue],SIZE=10)", with each value passed through
        // Encoding.escapeSpec.
        if( allAttrDefs == null )
            return "";
        // Stays null until the first attribute is written, so the prefix is added exactly once and
        // commas only separate entries; if nothing qualifies, the method returns "" rather than
        // "/ATTRIBUTES=()".
        String ret = null;
        String attrName = null;
        Attribute attrValue = null;
        AttributeDefinition attrDef = null;

        for(int i=0;i<allAttrDefs.size();i++){

            // Null entries are skipped; every other entry must be an AttrDef, or the cast below
            // throws ClassCastException.
            if( allAttrDefs.get(i) == null )
                continue;
            attrName = ((AttrDef)allAttrDefs.get(i)).getName();
            // Names starting with '-' are skipped, which keeps internal keys like those used by
            // the setters above off the command line.
            if( attrName == null || attrName.length() <=0 || attrName.charAt(0)=='-' )
                continue;
            // When a filter list is given, only names it contains are written; names not among the
            // definitions are simply never produced.
            if( attrNames!= null && attrNames.contains(attrName)==false )
                continue;
            // If both an object and a command are supplied, the object wins and the command is
            // ignored.
            if( admObject != null ){
                // The value must be an Attribute and the definition an AttributeDefinition;
                // otherwise the cast throws out of this method.
                attrValue = (Attribute) admObject.getAttrValue(attrName);
                attrDef = (AttributeDefinition) admObject.getAttrDef(attrName);
            } else if( _cmd != null ){
                attrValue = (Attribute)_cmd.getAttrValue(attrName);
                attrDef = (AttributeDefinition) _cmd.getAttrDef(attrName);
            } else {
                attrValue = null;
                attrDef = null;
            }
            // Attributes with no value, no value vector or no definition are left out rather than
            // written as empty.
            if( attrValue == null || attrValue.getAttrValues() == null || attrDef == null )
                continue;
            if( ret == null )
                ret = "/ATTRIBUTES=(";
            else
                ret += ",";
            
            ret += attrName + "=";
            // Multi-valued attributes are written as a bracketed comma list of all values;
            // single-valued ones write only the first element of the value vector.
            if( attrDef!=null && attrDef.isMultiValued()){
                ret += "[";
                for(int t=0;t<attrValue.getAttrValues().size();t++){
                    if(t!=0)
                        ret += ",";
                    ret += Encoding.escapeSpec(attrValue.getAttrValues().elementAt(t).toString()) ;
                }
                ret += "]";
            } else {
                ret += Encoding.escapeSpec(attrValue.getAttrValues().elementAt(0).toString()) ;
            }
            
        }

        if( ret == null )
            return "";
        // The closing parenthesis is added only when at least one attribute was written, matching
        // the opening added above.
        ret = ret + ")";
        return ret;
    }

}
