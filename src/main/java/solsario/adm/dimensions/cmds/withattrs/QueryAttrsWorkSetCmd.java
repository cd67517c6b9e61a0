package solsario.adm.dimensions.cmds.withattrs;

import com.serena.dmnet.ProjectContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimConnectionException;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.system.DimSystem;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.session.Session;

/**
 * Command to query a set of WorkSet object attributes.
 * 
 */
public class QueryAttrsWorkSetCmd extends QueryAttrsCmd
{
	public QueryAttrsWorkSetCmd() throws AttrException
	{
		super();
	}
	
	public void validateAttr(String name, AttrDef ad, Object value) throws AttrException
    {
		super.validateAttr(name, ad, value);
        // only WorkSet is allowed
        if (name.equals("-CmdArguments.AdmObject") && value != null)
        {
            if (!(value instanceof WorkSet))
            {
                throw new AttrException("Error: Object type is not supported!", ad, value);
            }
        }
    }
    
	/**
     * Executes operations necessary for execution prior to actual command 
     * execution.
     * 
     * @param obj Local copy of information object for command execution.
     * @param filter This collection of filter criteria may be used in execution of
     * command.
     * @param selectedAttrs This list of information attribute names is used to calculate
     * state of operations to be executed on information in command execution.
     * @param removeDerived Indicates whether handled derived attributes are removed
     * from the returned list.
     * @return Actual list of attribute names to be retrieved during command
     * execution.
     * @exception DBIOException Information exchange with DB exception.
     * @exception DimBaseException Information exchange with core exception.
     * @exception AdmException Information modification exception.
     */
    protected List internalPreExecute(AdmObject obj, Filter filter, List selectedAttrs, boolean removeDerived) throws DBIOException, DimBaseException, AdmException
    {
        List derivedAttrs = super.internalPreExecute(obj, filter, selectedAttrs, removeDerived);
        if (derivedAttrs.contains("-AdmAttrNames.object_uid"))
        {
            // The UID is still queried when removeDerived is false; the flag only controls whether
            // the name stays in the returned list.
            if (removeDerived)
            {
                derivedAttrs.remove("-AdmAttrNames.object_uid");
            }
            //obtain UID by secondary key
            AdmBaseId fakeScope = null;
            // A scope is passed on only when it is an AdmUid; any other scope becomes null.
            if (obj.getAdmBaseId().getScope() != null && (obj.getAdmBaseId().getScope() instanceof AdmUid))
            	fakeScope = (AdmUid)obj.getAdmBaseId().getScope();
            // The UID is looked up by product name and id at revision '1'.
            queryAdmUid(obj, getUidSQL(obj, (AdmUid)fakeScope));
        }
        return derivedAttrs;
    }

    protected List internalPostExecute(AdmObject obj, Filter filter,
            List selectedAttrs) throws DBIOException, DimBaseException,
            AdmException 
    {
        // Names handled in this method are removed from this copy before it is handed to the
        // superclass.
        List derivedAttrs = new Vector(selectedAttrs);
        
        if (derivedAttrs.contains("-AdmAttrNames.next_states"))
        {
            derivedAttrs.remove("-AdmAttrNames.next_states");
            QueryAttrsBaselineCmd.queryNextStates(obj);
        }
        
        // A single RPC fills all four attributes, so it runs once when any of them is requested.
        // All four are then set on obj even if only one was asked for.
        if (derivedAttrs.contains("-AdmAttrNames.wset_def_chdoc")
         || derivedAttrs.contains("-AdmAttrNames.wset_def_branch")
         || derivedAttrs.contains("-AdmAttrNames.wset_def_part")
         || derivedAttrs.contains("-AdmAttrNames.wset_lib_cache_area"))
        {
            queryProjectContext(obj);
        }
        // The names are removed so the superclass does not handle them again.
        if (derivedAttrs.contains("-AdmAttrNames.wset_def_chdoc"))
        {
            derivedAttrs.remove("-AdmAttrNames.wset_def_chdoc");
        }
        if (derivedAttrs.contains("-AdmAttrNames.wset_def_branch"))
        {
            derivedAttrs.remove("-AdmAttrNames.wset_def_branch");
        }
        if (derivedAttrs.contains("-AdmAttrNames.wset_def_part"))
        {
            derivedAttrs.remove("-AdmAttrNames.wset_def_part");
        }
        if (derivedAttrs.contains("-AdmAttrNames.wset_lib_cache_area"))
        {
            derivedAttrs.remove("-AdmAttrNames.wset_lib_cache_area");
        }

        if(derivedAttrs.contains("-AdmAttrNames.project"))
        {
        	derivedAttrs.remove("-AdmAttrNames.project");
        	
            FilterCriterion fc = new FilterCriterion("-CmdArguments.filterItemIsDerived", Boolean.TRUE);
            Filter filterProject = new FilterImpl(fc);
            
            // The parent is looked up with a filter flagged as derived. If no parent is found, the
            // project attribute is left unset.
            Cmd query = AdmCmd.getCmd("Relatable.QueryParent", obj);
            query.setAttrValue("-CmdArguments.SecAdmObjectClass", WorkSet.class);
            query.setAttrValue("-CmdArguments.filter", filterProject);
            
        	AdmBaseId result = (AdmBaseId)query.execute();
            if (result != null)
            {
                // obtain object
            	AdmObject proj = (AdmObject)AdmCmd.getObject(result);
                obj.setAttrValue("-AdmAttrNames.project", proj.getAdmSpec().toString());
            }
        }
        
    	return super.internalPostExecute(obj, filter, derivedAttrs);
    }

    /**
     * @param obj WorkSet object.
     * @return SQL query string for obtaining WorkSet UID.
     * @exception DBIOException Error occurred with information exchange from DB.
     * @exception DimBaseException Error occurred with information exchange by dimbase.
     * @exception AdmException Error occurred with information modification.
     */
    private String getUidSQL(AdmObject obj, AdmUid scope) throws DBIOException, DimBaseException, AdmException
    {
        StringBuffer buf = new StringBuffer();
        	
        	// Both attributes are cast to String and escaped before being placed inside quotes, so
        	// each must hold a String value.
        	buf.append("SELECT oc.obj_uid ")
               .append("FROM ws_catalogue oc, ws_spec_catalogue osc ")
    	       .append("WHERE osc.product_id = '")
    	       .append(Encoding.escapeSQL((String)obj.getAttrValue("-AdmAttrNames.product_name"))).append("' AND ")
    	       .append("osc.obj_id = '")
    	       .append(Encoding.escapeSQL((String)obj.getAttrValue("-AdmAttrNames.id"))).append("' AND ")
    	       .append("osc.obj_spec_uid = oc.obj_spec_uid ")
    	       .append("AND oc.revision = '1'");
        
        String s = new String(buf);
        buf = null;
        return s;
    }

    /**
     * Queries default project context.
     * 
     * @param obj Information object.
     * @exception DBIOException Information exchange with DB exception.
     * @exception DimBaseException Information exchange with core exception.
     * @exception AdmException Information modification exception.
     */
    private void queryProjectContext(AdmObject obj) throws DBIOException, DimBaseException, AdmException
    {
        ProjectContext ipctx = new ProjectContext();
        ipctx.setProjectProduct((String)obj.getAttrValue("-AdmAttrNames.product_name"));
        ipctx.setProjectId(obj.getId());
        ipctx.setValueMask(32);
        
        ProjectContext opctx = null;
        List rootProjects = new ArrayList();
        
        try
        {
            // I/O failures from the RPC are rethrown as DimConnectionException.
            opctx = ((Session)DimSystem.getSystem().getSession())
                .getConnection().rpcQueryProjectContext(ipctx, rootProjects);
        }
        catch (IOException ioe)
        {
            throw new DimConnectionException(ioe);
        }

        obj.setAttrValue("-AdmAttrNames.wset_def_branch", opctx.getBranchName());
        obj.setAttrValue("-AdmAttrNames.wset_def_chdoc", opctx.getRequestId());

        // Builds PRODUCT:ID.VARIANT;REVISION. For example, product P, id X, variant A and revision
        // 1 give "P:X.A;1".
        StringBuffer partSpec = new StringBuffer(opctx.getPartProduct());
        partSpec.append(":").append(opctx.getPartId()).append(".")
                .append(opctx.getPartVariant()).append(";")
                .append(opctx.getPartRevision());
        obj.setAttrValue("-AdmAttrNames.wset_def_part", partSpec.toString());
        obj.setAttrValue("-AdmAttrNames.wset_lib_cache_area", opctx.getLibraryCacheArea());
    }

    /**
     * Queries default change document.
     * 
     * @param obj Information object.
     * @exception DBIOException Information exchange with DB exception.
     * @exception DimBaseException Information exchange with core exception.
     * @exception AdmException Information modification exception.
     */
    private void queryDefaultChdoc(AdmObject obj) throws DBIOException, DimBaseException, AdmException
    {
        String chdoc = "";

        try
        {
            // The RPC is keyed by the object's spec string, and its result replaces the initial
            // empty string.
            chdoc = ((Session)DimSystem.getSystem().getSession())
                .getConnection().rpcPcmsGetWsDefChdoc(obj.getAdmSpec().getSpec());
        }
        catch (IOException ioe)
        {
            throw new DimConnectionException(ioe);
        }

        obj.setAttrValue("-AdmAttrNames.wset_def_chdoc", chdoc);
    }
}
