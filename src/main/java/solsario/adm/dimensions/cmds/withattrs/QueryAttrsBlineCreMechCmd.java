/*
 * Serves attribute queries for BaselineCreationMechanism objects by mapping the four mechanism
 * names Normal, Revised, Customized and Merged to uids 1 to 4 and back. Each lookup is phrased as
 * a constant SELECT ... FROM DUAL, which the inherited queryAdmSpec and queryAdmUid then run.
 * validateAttr limits the object argument to BaselineCreationMechanism.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.List;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.BaselineCreationMechanism;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

public class QueryAttrsBlineCreMechCmd extends QueryAttrsCmd {
    public QueryAttrsBlineCreMechCmd() throws AttrException {
        super();
    }

    public void validateAttr(final String name, final AttrDef attrDef,
            final Object attrValue) throws AttrException {
        super.validateAttr(name, attrDef, attrValue);
        if (name.equals("-CmdArguments.AdmObject") && attrValue != null) {
            if (!(attrValue instanceof BaselineCreationMechanism)) {
                throw new AttrException("Error: Object type is not supported!",
                        attrDef, attrValue);
            }
        }
    }

    protected List internalPreExecute(final AdmObject admObj,
                                      final Filter filter,
                                      final List origAttrNames,
                                      final boolean removeAttrs) throws
            DBIOException, DimBaseException, AdmException {
        final List attrNames = super.internalPreExecute(admObj, filter, origAttrNames, removeAttrs);

        // get object spec, if requested
        if (attrNames.contains("-AdmAttrNames.object_spec")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_spec");
            // The spec SQL is built from the object's existing object_uid attribute value instead
            // of a bound placeholder. The flag passed here is false, whereas the baseline and
            // format commands pass true.
            queryAdmSpec(admObj, getSpecSQL((AdmUid) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.object_uid")), false);
        }
        
        if (attrNames.contains("-AdmAttrNames.object_uid")) {
            if (removeAttrs) attrNames.remove("-AdmAttrNames.object_uid");
            queryAdmUid(admObj, getUidSQL(admObj));
        }

        return attrNames;
    }

    /**
     * Returns null for a missing uid or for uid -1. Otherwise it inlines the matching name, so uid
     * 3 gives SELECT 'Customized' FROM DUAL.
     */
    private String getSpecSQL(AdmUid admUid) {
    
    	if (admUid == null) return null;
    
    	long uid = admUid.getUid();
    	
    	if (uid == -1) return null;
    	
    	String id = null;
    	
    	if (uid == 1) id = "Normal";
    	else if (uid == 2) id = "Revised";
    	else if (uid == 3) id = "Customized";
    	else if (uid == 4) id = "Merged";
    	
        StringBuffer buff = new StringBuffer();
		buff.append("SELECT '" + id + "' FROM DUAL");

        String sql = new String(buff);
        buff = null;
        return sql;
    }

    /**
     * Reverse of getSpecSQL. It returns null when id is unset and otherwise inlines the mapped
     * uid, so id Revised gives SELECT 2 FROM DUAL. An id matching none of the four names keeps the
     * initial -1.
     */
    private String getUidSQL(AdmObject admObj) throws DBIOException, DimBaseException, AdmException {
		String id = (String)admObj.getAttrValue ("-AdmAttrNames.id");
		
		if (id == null) return null;
    
    	long uid = -1;
    	
    	if (id.equals("Normal")) uid = 1;
    	else if (id.equals("Revised")) uid = 2;
    	else if (id.equals("Customized")) uid = 3;
    	else if (id.equals("Merged")) uid = 4;
    	
        StringBuffer buff = new StringBuffer();
		buff.append("SELECT " + uid + " FROM DUAL");

        String sql = new String(buff);
        buff = null;
        return sql;
    }
}
