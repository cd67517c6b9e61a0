package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.AttributeBlock;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * QueryAttrsAttributeBlockCmd is a command that will retrieve the AttributeBlock attributes by performing a query on the database.
 */
public class QueryAttrsAttributeBlockCmd
        extends QueryAttrsCmd {
    /**
     * Nothing to set up here; the attributes this command can fetch are handled by the execute
     * hooks below.
     */
    public QueryAttrsAttributeBlockCmd()
            throws AttrException {
    }

    /**
     * Validates the specified attribute.  The attribute must already be defined
     * on the command.
     *
     * @param name      the name of the attribute.
     * @param attrDef   the definition of the attribute.
     * @param attrValue the value of the attribute.
     * @throws AttrException if the attribute value is not valid for the attribute.
     */
    public void validateAttr(String name,
            AttrDef attrDef,
            Object attrValue)
            throws AttrException {
        super.validateAttr( name, attrDef, attrValue );

        if( name.equals("-CmdArguments.AdmObject") )
        {
            // A null object passes this check; only a non-null value of another type is rejected.
            if( attrValue != null )
            {
                if( !(attrValue instanceof AttributeBlock) )
                    throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
            }
        }
    }

    /**
     * Perform any additional steps before the command executes.  This method does not true to remove any attribute names
     * from the supplied list unless removeAttrs is true.  Normally, a subclass will want to invoke this method to get
     * additional attributes on the object. If a subclass removes attributes from the list, it should check
     * the set of attributes that the superclass has retrieved to avoid processing them twice.  The default post execute
     * behavior is to remove the attribute names from the supplied list, but subclasses may choose to override this
     * post execute behaviour to suit their needs.
     *
     * @param admObj          the object to get the additional attributes for.
     * @param filter          any filters that the command specifies. May be <code>null</code>.
     * @param origAttrNames   the names of the attributes to obtain.
     * @param removeAttrs     a flag indicating if this method should remove each of the attributes from the list of attribute names as it becomes
     *                        responsible for getting their values
     * @return a list of the attribute names for which the superclass could not get the values.  Subclasses may
     * compare this list with the original attribute name list to detect duplicate processing.
     * @throws DBIOException     if there is an error with the database.
     * @throws DimBaseException  if there is an exception.
     * @throws AdmException      if there is an exception.
     */
    protected List internalPreExecute( AdmObject admObj, Filter filter, List origAttrNames, boolean removeAttrs )
            throws DBIOException, DimBaseException, AdmException {
        // Only the names the superclass could not resolve are considered, so nothing it already
        // fetched is queried again.
        List attrNames = super.internalPreExecute( admObj, filter, origAttrNames, removeAttrs );

        // Does AdmObject contain AdmSpec ?
        if( attrNames.contains( "-AdmAttrNames.object_spec" ) )
        {
            if (removeAttrs)
                attrNames.remove( "-AdmAttrNames.object_spec" );
            // The spec query runs whether or not the name is removed; removeAttrs only controls
            // what the caller still sees as pending.
            queryAdmSpec( admObj, getSpecSQL(), true );
        }

        // Does AdmObject contain AdmUid ?
        if( attrNames.contains( "-AdmAttrNames.object_uid" ) )
        {
            if (removeAttrs)
                attrNames.remove( "-AdmAttrNames.object_uid" );
            queryAdmUid( admObj, getUidSQL(admObj) );
        }

        return attrNames;
    }

    /**
     * Perform any additional post processing after the command executes.  This processing does not remove the already processed
     * attribute names from the supplied list of attribute names.
     *
     * @param admObj          the object to get the additional attributes for.
     * @param filter          any filters that the command specifies. May be <code>null</code>.
     * @param origAttrNames   the names of the attributes that the subclass could retrieve.
     * @return a list of the attribute names for which the superclass could not get the values.
     * Subclasses may compare this list with the original attribute name list to detect duplicate processing
     * @throws DBIOException     if there is an error with the database.
     * @throws DimBaseException  if the block has no parent type or there is a base exception.
     * @throws AdmException      if there is an exception.
     */
    protected List internalPostExecute( AdmObject admObj, Filter filter, List origAttrNames )
            throws DBIOException, DimBaseException, AdmException {
        // Works on a copy, so the caller's list is never modified.
        List attrNames = new ArrayList( origAttrNames );
        Set attrSet = null;
        Map attrMap = null;
        DBIO query = null;
        String column = null;
        int attrNo = 0;

        attrSet = updateAttrSet( attrSet, attrNames, "-AdmAttrNames.attrblock_prompt" );
        attrSet = updateAttrSet( attrSet, attrNames, "-AdmAttrNames.attrblock_append_only" );
        attrSet = updateAttrSet( attrSet, attrNames, "-AdmAttrNames.attrblock_attr_map" );

        if( attrSet != null && !attrSet.isEmpty() )
        {
            // Both block queries below are keyed by this uid, which requires the object to be an
            // AdmUidObject.
            long blockUid = ((AdmUidObject)admObj).getAdmUid().getUid();
            if( attrSet.contains( "-AdmAttrNames.attrblock_prompt" ) ||
                    attrSet.contains( "-AdmAttrNames.attrblock_append_only" ) )
            {
                //Prepare query to get prompt and append-only information for the block
                query = new DBIO( 1207 );
                query.bindInput( blockUid );
                query.readStart();
                // Only the first row is used. If there is no row, neither prompt nor append-only
                // is set.
                if( query.read( 32 ) )
                {
                    if( attrSet.contains( "-AdmAttrNames.attrblock_prompt" ) )
                        admObj.setAttrValue( "-AdmAttrNames.attrblock_prompt", query.getString(1) );

                    if( attrSet.contains( "-AdmAttrNames.attrblock_append_only" ) )
                        admObj.setAttrValue( "-AdmAttrNames.attrblock_append_only", query.getInt(2) == 2 );
                }
                query.close();
            }

            if( attrSet.contains( "-AdmAttrNames.attrblock_attr_map" ) )
            {
                AdmObject parentType = getParentType( admObj );
                // Attribute numbers only have meaning relative to the parent type, so without a
                // parent type no map can be built.
                if( parentType == null )
                {
                    List attrs = AdmHelperCmd.getAttributeValues( admObj,
                            Arrays.asList( new Object [] {"-AdmAttrNames.product_name", "-AdmAttrNames.id"} ) );
                    throw new DimAlreadyExistsException( "Error: attribute block " + attrs.get(0) + ":" +
                            attrs.get(1) + " does not have a parent type" );
                }
                long typeUid = ( (AdmUidObject) parentType ).getAdmUid().getUid();

                //Map each block column to its attribute definition on the parent type
                query = new DBIO( 1208 );
                query.bindInput( blockUid );
                query.readStart();

                while( query.read() )
                {
                    if ( attrMap == null )
                        attrMap = new HashMap();

                    column = query.getString( 1 );
                    attrNo = query.getInt( 2 );

                    // The base id is the parent type uid and the attribute number joined by a
                    // colon, for example type 4021 and attribute 7 give "4021:7".
                    AdmBaseId baseId = AdmHelperCmd.newAdmBaseId( typeUid + ":" + attrNo, LocalAttributeDefinition.class );
                    AdmObject attrObj = AdmHelperCmd.getObject( baseId );
                    // Keyed by block column name. If a column name repeats, the later row replaces
                    // the earlier entry.
                    attrMap.put( column, attrObj );
                }
                query.close();

                // When the block has no mapped columns the attribute is left unset, not set to an
                // empty map.
                if( attrMap != null && !attrMap.isEmpty() )
                    admObj.setAttrValue( "-AdmAttrNames.attrblock_attr_map", attrMap );
            }
        }

        return super.internalPostExecute( admObj, filter, attrNames );
    }
    
    /**
     * Returns the type related to the block as its parent, loaded with its spec, or null when
     * there is none.
     */
    private AdmObject getParentType( AdmObject admObj )
    	throws AdmException
    {
        Cmd cmd = AdmCmd.getCmd( "Relatable.QueryChild", admObj, Type.class );
        AdmBaseId typeId = (AdmBaseId)cmd.execute();
        AdmObject typeObj = null;
        
        if( typeId != null )
        {
	        typeObj = AdmHelperCmd.getObject( typeId, "-AdmAttrNames.object_spec" );
        }
        return typeObj;
    }

    /**
     * gets query sql string for attribute object_spec.
     *
     * @return sql string
     */
    private String getSpecSQL()
    {
        String sql = null;
        StringBuffer buff = new StringBuffer();

        buff.append("SELECT product_id||':'||obj_id FROM cpl_catalogue ");      //select attrs
        buff.append("WHERE obj_uid = :I1");
        // The same obj_class filter appears in getUidSQL, so the spec and uid lookups search the
        // same catalogue rows.
        buff.append(" AND obj_class = 5");

        sql = new String(buff);

        buff = null;

        return sql;
    } //end of getSpecSQL()

    /**
     * gets query sql string for attribute object_uid.
     *
     * @return sql string
     * @throws DBIOException     if there is an error with database query.
     * @throws DimBaseException  if there is an error with database query.
     * @throws AdmException      if there is an exception.
     */
    private String getUidSQL(AdmObject admObj)
            throws DBIOException, DimBaseException, AdmException {
        String sql = null;
        StringBuffer buff = new StringBuffer();

        buff.append("SELECT obj_uid FROM cpl_catalogue ");      //select attrs
        // product_name and id must already be set as Strings; both are escaped and inlined as
        // quoted literals.
        buff.append("WHERE product_id = '").append(Encoding.escapeSQL(
                (String) admObj.getAttrValue("-AdmAttrNames.product_name"))).append("'");
        buff.append(" AND obj_id = '").append(Encoding.escapeSQL((String)
                admObj.getAttrValue("-AdmAttrNames.id"))).append("'");
        buff.append(" AND obj_class = 5");

        sql = new String(buff);

        buff = null;

        return sql;
    } //end of getUidSQL(AdmObject)
} // end of QueryAttrsAttributeBlockCmd
