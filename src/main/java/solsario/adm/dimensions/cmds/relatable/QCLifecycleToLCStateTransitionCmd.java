/*
 * Answers a query-children request on a lifecycle by reading its rows from the life_cycles table
 * and returning one relation for each distinct from-state and to-state pair. validateAttr limits
 * the parent to a LifeCycle and the child class to LifeCycleStateTransition. internalExecute asks
 * getDBIO for a query built from the optional filter, then walks the rows it returns. getDBIO
 * turns filter criteria into LIKE clauses and ORDER BY column numbers, and binds a fixed series of
 * inputs in a set order.
 */
package solsario.adm.dimensions.cmds.relatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.LifeCycle;
import solsario.adm.dimensions.objects.LifeCycleStateTransition;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.collections.FilterOrder;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;

/**
 * Handle the LifeCycle QueryChildren relatable command.  Return the LifeCycleStateTransitions related to this LifeCycle object.
 *
 */
public class QCLifecycleToLCStateTransitionCmd extends QueryRelsCmd {

	/**
	 * Constructor.
	 */
	public QCLifecycleToLCStateTransitionCmd() throws AttrException {
	};
	
	@Override
	public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
		// The base checks run first, and the two checks below only narrow which parent objects and
		// child classes this command accepts.
		super.validateAttr(attrName, attrDef, attrValue);
		if (attrName.equals("-CmdArguments.AdmObject") &&  !(attrValue instanceof LifeCycle) ) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
		if (attrName.equals("-CmdArguments.SecAdmObjectClass") && !attrValue.equals(LifeCycleStateTransition.class)) {
			throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
		}
	}

	/**
	 * Return the LifeCycleStateTransitions related to this LifeCycle.
	 *
	 * @param admObj the parent lifecycle.
	 *
	 */
	@Override
	protected List internalExecute(AdmObject admObj, Class admSecClass, boolean queryChildren, FilterImpl filter, boolean relationships, 
			                       boolean isDefault, boolean count, boolean isSecClassUidObj) throws DBIOException, DimBaseException, AdmException {

		// retrieve admObj name
		String lifecycleId = admObj.getId();
 		List ret = new ArrayList();
 
 		DBIO query = getDBIO(lifecycleId, filter);
 		query.readStart();

		// read each lifecycle state
		AdmBaseId lcTransId = null;
		String spec = null;
		// Holds every from:to key already turned into a relation, so rows that repeat a pair, such
		// as two rows from OPEN to CLOSED, yield a single relation named OPEN:CLOSED.
		List specs = new ArrayList();

		// for each row returned, add as a relation
		while (query.read()) {
			// Use the fromState and toState to create unique name of this lifecycleStateTransition
			spec = query.getString(1)+":"+query.getString(6);
			if (!specs.contains(spec)) {
				specs.add(spec);
				// The transition id takes the pair key as its name and the lifecycle's base id as
				// its parent.
				lcTransId = AdmHelperCmd.newAdmBaseId(spec, LifeCycleStateTransition.class, admObj.getAdmBaseId());
				addRelation(ret, relationships, admObj.getAdmBaseId(), lcTransId);
			}
		}
	
		// return the list of AdmBaseIds
		return ret;
	}
	
	/**
	 * Every filter input starts as the empty string, so a criterion that is absent or null still
	 * binds an empty value when a filter exists.
	 */
	private DBIO getDBIO(String lifecycleId, FilterImpl filter) throws AdmException
	{
		String fromState = "";
		String isNorm = "";
		String isOptional = "";
		String isPending = "";
		String role = "";
		String toState = "";
		
		StringBuffer sb = new StringBuffer();
		// Columns 3 and 4 derive flags from bypass_flag, with null read as N: column 3 is Y for B
		// or D, and column 4 is Y for C or D, so D gives Y in both and null gives N in both.
		sb.append("SELECT doc_status, norm_lc, DECODE(NVL(bypass_flag, 'N'), 'B', 'Y', 'D', 'Y', 'N'), ");
		sb.append("DECODE(NVL(bypass_flag, 'N'), 'C', 'Y', 'D', 'Y', 'N'), role, next_doc_status FROM life_cycles ");
		sb.append("WHERE lifecycle_id=:I1 "); // I = 1
		
		if (null != filter)
		{
			boolean blnFromStatePresent = false;
			boolean blnToStatePresent = false;
			boolean blnFromAndToStatesPresent = false;
			for (Iterator it = filter.criteria().iterator(); it.hasNext();)
			{
				FilterCriterion crit = (FilterCriterion)it.next();
				// Criteria with a null value add no condition, and if a state attribute appears
				// twice, the later value is the one bound.
				if (crit.getValue() == null)
					continue;
				
				if (crit.getAttrName().equals("-AdmAttrNames.lcstatetrans_from_state"))
				{
					blnFromStatePresent = true;
					fromState = (String)crit.getValue();
				}

				if (crit.getAttrName().equals("-AdmAttrNames.lcstatetrans_to_state"))
				{
					blnToStatePresent = true;
					toState = (String)crit.getValue();
				}
			}
			
			if (blnFromStatePresent && blnToStatePresent)
			{
				blnFromAndToStatesPresent = true;
			}
			
			// With both states given, a row matches when either state matches rather than both;
			// values go through LIKE, so they may carry SQL wildcards.
			if (blnFromAndToStatesPresent)
			{	// I=2, I=7
				sb.append(" AND ( doc_status LIKE :I2 OR next_doc_status LIKE :I7 ) ");
			}
			else if (blnFromStatePresent)
			{	// I=2
				sb.append(" AND doc_status LIKE :I2 ");
			}			
			else if (blnToStatePresent)
			{	// I=7
				sb.append(" AND next_doc_status LIKE :I7");
			}
		
			for (Iterator it = filter.criteria().iterator(); it.hasNext();)
			{
				FilterCriterion crit = (FilterCriterion)it.next();
				if (crit.getValue() == null)
					continue;

				if (crit.getAttrName().equals("-AdmAttrNames.lcstatetrans_is_norm"))
				{	// I=3
					sb.append(" AND norm_lc LIKE :I3");
					// True binds Y and false binds N against norm_lc.
					if (((Boolean)crit.getValue()).booleanValue())
					{
						isNorm = "Y";
					}
					else
					{
						isNorm = "N";
					}
				}			
				
				if (crit.getAttrName().equals("-AdmAttrNames.lcstatetrans_is_optional"))
				{	// I=4
					// True keeps rows whose bypass_flag is D or the bound B, which matches column
					// 3's Y; false drops both, and a null bypass_flag counts as N, so it passes.
					if (((Boolean)crit.getValue()).booleanValue())
					{
						sb.append(" AND ((bypass_flag LIKE 'D') OR (bypass_flag LIKE :I4))");
					}
					else
					{
						sb.append(" AND NVL(bypass_flag, 'N') NOT LIKE 'D' AND NVL(bypass_flag, 'N') NOT LIKE :I4");
					}
					isOptional = "B";  
				}
					
				if (crit.getAttrName().equals("-AdmAttrNames.lcstatetrans_is_pending"))
				{ // I=5
					// Same pattern as is_optional, but with the bound C, which matches column 4's
					// Y.
					if (((Boolean)crit.getValue()).booleanValue())
					{
						sb.append(" AND ((bypass_flag LIKE 'D') OR (bypass_flag LIKE :I5))");
					}
					else
					{
						sb.append(" AND NVL(bypass_flag, 'N') NOT LIKE 'D' AND NVL(bypass_flag, 'N') NOT LIKE :I5");
					}
					isPending = "C";
				}
			
				if (crit.getAttrName().equals("-AdmAttrNames.lcstatetrans_role"))
				{	// I=6
					// The role criterion is compared with LIKE against the role column.
					sb.append(" AND role LIKE :I6");
					role = (String)crit.getValue();  
				}
			}
			
			// ORDER
			if (filter.orders().size() > 0)
			{
				// Each order becomes a select-list position: from_state is 1, is_norm 2,
				// is_optional 3, is_pending 4, role 5 and to_state 6.
				sb.append(" ORDER BY ");
				boolean first = true;
				for (Iterator it = filter.orders().iterator(); it.hasNext();)
				{
					if (first)
					{
					   first = false;
					}
					else
					{
					   sb.append(", ");
					}

					FilterOrder order = (FilterOrder)it.next();
					if (order.getAttrName().equals("-AdmAttrNames.lcstatetrans_from_state"))
					{
						sb.append("1");
					}
					else if (order.getAttrName().equals("-AdmAttrNames.lcstatetrans_is_norm"))
					{
						sb.append("2");
					}
							
					if (order.getAttrName().equals("-AdmAttrNames.lcstatetrans_is_optional"))
					{
						sb.append("3");
					}
					else if (order.getAttrName().equals("-AdmAttrNames.lcstatetrans_is_pending"))
					{
						sb.append("4");
					}
								
					if (order.getAttrName().equals("-AdmAttrNames.lcstatetrans_role"))
					{
						sb.append("5");
					}
					else if (order.getAttrName().equals("-AdmAttrNames.lcstatetrans_to_state"))
					{
						sb.append("6");
					}

					// 1 = ascending, 2 = descending
					switch (order.getFlags()){
					case 1:
						sb.append(" ASC");
						break;
					case 2:
						sb.append(" DESC");
						break;
					// Any other flag value appends nothing, which leaves SQL's default ascending
					// order.
					default:
					}
				}								
			}
		}
		String queryStr = sb.toString();
		DBIO query = new DBIO(queryStr);
		// Inputs are bound in the order I1 to I7: lifecycle id, from state, is-norm, is-optional,
		// is-pending, role and to state; without a filter only the lifecycle id is bound.
		query.bindInput(lifecycleId);
		if (null != filter)
		{
			query.bindInput(fromState);
			query.bindInput(isNorm);
			query.bindInput(isOptional);
			query.bindInput(isPending);
			query.bindInput(role);
			query.bindInput(toState);
		}
			
		return query;
	}
}
