/*
 * Rebuilds a stored super query from two parallel lists: a token list of integer codes and a
 * values list of strings. A negative token opens a clause whose kind is its absolute value. Each
 * non-negative token after it names one parameter and takes the next entry of the values list,
 * while marker tokens take no value. The constructor hands each marker to a make method, which
 * reads parameters until the next negative token; all of them share one cursor pair, so both lists
 * stay aligned. The resulting select, where, relationship, order and report clauses, plus the
 * query-wide settings, are then exposed through getters and lookup methods.
 */
package solsario.adm.dimensions.server.query;

import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.objects.TypeUtils;

/**
 * Contains all the details of a stored Super Query.
 *
 */

public class RetrievedSQ
{
	/**
	 * Two numbering schemes share this class. Codes 1 to 11 name clause kinds and appear negated
	 * in the token stream, while codes 0 to 32 name parameters and appear as non-negative tokens.
	 * Equal numbers such as addSelect and attr_no never clash, because the sign of the token tells
	 * them apart.
	 */
	private static final class InternalQueryConstants
    {
        static final int addSelect = 1;
        static final int addSelectLiteral = 2;
        static final int addRel = 3;
        static final int addWhere = 4;
        static final int addOrder = 5;
        static final int setupFlags = 6;
        static final int addRelSql = 7;        
        static final int addReport = 8;
        static final int getItemSql = 9;
        static final int getDefaultOrder = 10;
        static final int unknownRequest = 11;
    	static final int attr_str = 0;
    	static final int attr_no = 1;
    	static final int objType = 2;
    	static final int flags = 3;
    	static final int len = 4;
    	static final int spec = 5;
    	static final int type = 6;
    	static final int val_str = 7;
    	static final int val_num = 8;
    	static final int op = 9;
    	static final int literal = 10;
    	static final int scope = 11;
    	static final int scopeUid = 12;
    	static final int userUid = 13;
    	static final int optType = 14;
    	static final int addDef = 15;
    	static final int uid = 16;
    	static final int relSql = 17;
    	static final int getSqlType = 18;
    	static final int userBranch = 19;
    	static final int wsetBranch = 20;
    	static final int classId = 21;
    	static final int branchLatest = 22;
    	static final int attrType = 23;
    	static final int encoding = 24;    	    	
    	static final int multi_val_str = 25;        
        static final int uidSpec = 26;
        static final int scopeSpec = 27;
        static final int userSpec = 28;        
        static final int reportType = 29;
        static final int groupBy = 30;
        static final int dateSpan = 31;        
        
        static final int unknownParam = 32;
        
    };
    
    public static final int REPORT_DATESPAN_DAY     = 1;
    public static final int REPORT_DATESPAN_WEEK    = 2;
    public static final int REPORT_DATESPAN_MONTH   = 3;
    public static final int REPORT_DATESPAN_YEAR	= 4;   

    public static final int REPORT_TYPE_LISTING = 1;
    public static final int REPORT_TYPE_DIST_TABLE = 2;    
    public static final int REPORT_TYPE_PIE = 3;
    public static final int REPORT_TYPE_3D_PIE = 4;
    public static final int REPORT_TYPE_BAR = 5;
    public static final int REPORT_TYPE_3D_BAR = 6;
    public static final int REPORT_TYPE_STACKED_BAR = 7;
    public static final int REPORT_TYPE_STACKED_3D_BAR = 8;

    /**
     * The query-wide values returned by these getters are filled only by setupFlags parameters;
     * each stays 0 when the stream carried none.
     */
    public int getObjectType()
    {
        return m_objectType;
    }
    
    public int getScope()
    {
        return m_scope;
    }
    
    public long getScopeUid()
    {
        return m_scopeUid;
    }

    public int getFlags()
    {
        return m_flags;
    }
    
    public long getUserUid()
    {
        return m_userUid;
    }
    
    /**
     * Inherent to a super query.  May contain 1 or more items.
     * To be written (although not looked at by the client) back
     * to the server.
     */
    public static final class SelectClause
    {
        // Implementation
    	private int m_attrNo = 0;
    	private int m_flags = 0;
    	private int m_type = 0;
    	private String m_literal = null;
    	// Public access methods
    	public int getAttrNo()
    	{
    	    return m_attrNo;
    	}
    	
    	public int getFlags()
    	{
    	    return m_flags;
    	}
    	
    	public int getType()
    	{
    	    return m_type;
    	}
    	
    	public String getLiteral()
    	{
    	    return m_literal;
    	}
    }


    /**
     * Inherent to a super query.  May contain 0 or more items.
     * To be written (although not looked at by the client) back
     * to the server.
     */
    public abstract static class ConditionClause
    {
        /**
         * Position of this clause among all where and relationship clauses in parse order. Both
         * kinds draw from one counter in the enclosing query, so the sequence runs across them:
         * where, rel, where get 0, 1, 2.
         */
        public int m_index;
		public ConditionClause()
		{
			m_index = 0;
		}
    }
    
    /**
     * Inherent to a super query.  May contain 0 or more items.
     * To be written (although not looked at by the client) back
     * to the server.
     */
    public static final class WhereClause extends ConditionClause
    {
    	private int m_attrNo = 0;
    	private int m_logicalOp = 0;
    	private String m_precedenceOp = null;
    	/**
    	 * String values collected in stream order from every val_str or multi_val_str parameter; a
    	 * clause with neither keeps this empty.
    	 */
    	private Vector m_values = new Vector();
    	// Public access methods
    	public int getAttrNo()
    	{
    	    return m_attrNo;
    	}
    	
    	public int getLogicalOp()
    	{
    	    return m_logicalOp;
    	}
    	
    	public String getPrecedenceOp()
    	{
    	    return m_precedenceOp;
    	}
    	
    	public List getValues()
    	{
    	    return m_values;
    	}
    }

    
    /**
     * Inherent to a super query.  May contain 0 or more items.
     * To be written (although not looked at by the client) back
     * to the server.
     */
    public static final class RelClause extends ConditionClause
    {
        // Implementation
    	private int m_objType = 0;
    	private int m_flags = 0;
    	/**
    	 * Stays -1 when the clause carries no uid parameter.
    	 */
    	private long m_uid = -1;
        private String m_spec = null;
        private String m_relType = null;
    	private Vector m_relNames = new Vector();
    	/**
    	 * Ids built from val_num parameters, each tagged with the object type known at the moment
    	 * it was read.
    	 */
    	private Vector m_uidSet = new Vector();
    	// Public access methods
        public int getObjType()
    	{
    	    return m_objType;
    	}
    	public int getFlags()
    	{
    	    return m_flags;
    	}
    	public String getSpec()
    	{
    	    return m_spec;
    	}
    	public String getRelType()
    	{
    	    return m_relType;
    	}
    	public List getRelNames()
    	{
    	    return m_relNames;
    	}
    	public List getRelUids()
    	{
    	    return m_uidSet;
    	}
    	public long getUid()
    	{
    	    return m_uid;
    	}
    }
    
    /**
     * Inherent to a super query.  May contain 0 or more items.
     * To be written (although not looked at by the client) back
     * to the server.
     */
    public static final class OrderClause
    {
        // Implementation
    	private int m_attrNo = 0;
        private int m_flags = 0;
        
        // Public interface
        public int getAttrNo()
    	{
    	    return m_attrNo;
    	}
    	public int getFlags()
    	{
    	    return m_flags;
    	}
    }
    
    /**
     * Inherent to a super query.  May contain 0 or 1 items.
     * To be written (although not looked at by the client) back
     * to the server.
     */
    public static final class ReportClause
    {
    	private int m_chartType = 0;
        /**
         * Raw strings from groupBy and flags parameters, kept in stream order and never parsed.
         */
        private Vector m_groupBy = new Vector();
        private Vector m_flags = new Vector();
        private int m_dateSpan = 0;        
    	
    	// Public interface
        public int getChartType()
        {
            return m_chartType;
        }
        
        public List getGroupByAttributes()
        {
            return m_groupBy;
        }

        public List getFlags()
        {
            return m_flags;
        }

        public int getDateSpan()
        {
            return m_dateSpan;
        }
        
    }    
    
    
    /**
     * Clauses are kept in the order their markers appear in the token stream, and the find methods
     * return the first match in that order.
     */
    private Vector m_selects = new Vector();
    private Vector m_wheres = new Vector();
    private Vector m_rels = new Vector();
    private Vector m_orders = new Vector();
    /**
     * Null until an addReport marker is seen.
     */
    private ReportClause m_report = null;
    private int m_objectType = 0;
    private int m_scope = 0;
    private long m_scopeUid = 0;
    private long m_userUid = 0;
    private int m_flags = 0;
    
    /**
     * Next index handed to a where or relationship clause; one counter serves both kinds so they
     * share a single ordering.
     */
    private int m_conditionIndex = 0;

    
    /**
     * Cursor pair passed by reference to every make method, so the constructor resumes where the
     * method stopped. valueIter advances only on non-negative tokens, so it lags tokenIter by the
     * number of markers already passed.
     */
    private static final class SQTokenIterators
    {
		int tokenIter;
		int valueIter;
		
		public SQTokenIterators()
		{
			tokenIter = 0;
			valueIter = 0;
		}
    };
    
    
    /**
     * Builds the query from parallel token and value lists; both lists are cleared afterwards.
     */
    public RetrievedSQ(List tokens, List values)
    {
    	SQTokenIterators iters = new SQTokenIterators();
        iters.tokenIter = 0;
        iters.valueIter = 0;
    	// Example: tokens [-1, 1, 3, -4, 1, 7] with values ["12", "0", "12", "abc"] yield a select
    	// with attribute 12 and flags 0, then a where with attribute 12 and value "abc". After the
    	// select, tokenIter is 3 but valueIter is 2, because the marker consumed no value.
    	while (iters.tokenIter < tokens.size())
    	{
            int token = ((Integer)tokens.get(iters.tokenIter)).intValue();
            if (token < 0)
            {
	    		// Math.abs turns the marker back into a clause kind code; parameter codes are
	    		// never seen here because the sign check above filters them out.
	    		switch (Math.abs(token))
	    		{
		    		case InternalQueryConstants.addSelect:
                    // Both select markers are parsed by makeSelect; a literal, if present, arrives
                    // as a literal parameter.
                    case InternalQueryConstants.addSelectLiteral:
		    		{
		    			SelectClause sc;
		    			sc = makeSelect(iters, tokens, values);
		    			if (sc != null)
		    			{
		    			    m_selects.add(sc);
		    			}
		    			break;
		    		}
		    		case InternalQueryConstants.addRel:
					{
		    			RelClause rc;
		    			rc = makeRel(iters, tokens, values);
						if (rc != null)
						{
						    m_rels.add(rc);
						}
						break;
					}
		    		case InternalQueryConstants.addWhere:
					{
		    			WhereClause wc;
		    			wc = makeWhere(iters, tokens, values);
						if (wc != null)
						{
						    m_wheres.add(wc);
						}
						break;
					}
		    		case InternalQueryConstants.addOrder:
		    		{
		    			OrderClause oc;
		    			oc = makeOrder(iters, tokens, values);
						if (oc != null)
						{
						    m_orders.add(oc);
						}
						break;
		    		}
                    case InternalQueryConstants.addReport:
                    {
                        ReportClause rc;
                        rc = makeReport(iters, tokens, values);
						// Assigned unconditionally, so a later report marker replaces an earlier
						// one.
						m_report = rc;
						break;
		    		}
		    		case InternalQueryConstants.setupFlags:
		    		{
		    			handleSetupFlags(iters, tokens, values);
		    			break;
		    		}
		    		default:
		    		{
		    		    // Unknown markers and kinds such as getItemSql advance past the marker
		    		    // only; any parameters that follow are skipped by the else branch below.
		    		    iters.tokenIter++;
		    		    break;
		    		}
		    	}                
            }
            else
            {
				// Non-negative tokens reached here belong to no parsed clause; both cursors still
				// advance so each remaining token keeps its own value.
				iters.tokenIter++;
				iters.valueIter++;
            } 
        }
        // Both caller lists are emptied once parsing finishes. If a parse method throws first, for
        // example NumberFormatException on a non-numeric value, they are left uncleared.
        tokens.clear();
        values.clear();
    }

    /**
     * Skips the marker, then reads parameters until the next negative token or the end of the
     * list. Known codes are stored and others are ignored, and each token's value is the entry at
     * valueIter. Integer.parseInt throws on a non-numeric or out-of-range string.
     */
    private SelectClause makeSelect(SQTokenIterators iters, List tokens, List values)
    {
		SelectClause sc= new SelectClause();
		iters.tokenIter++;
		while (iters.tokenIter < tokens.size() &&
				((Integer)tokens.get(iters.tokenIter)).intValue() >= 0)
		{
			int token =  ((Integer)tokens.get(iters.tokenIter)).intValue();
		    switch (token)
		    {
		    	case InternalQueryConstants.attr_no:
		    	{
					sc.m_attrNo = Integer.parseInt((String)values.get(iters.valueIter));
					break;
		    	}
                case InternalQueryConstants.flags:
		    	{
					sc.m_flags = Integer.parseInt((String)values.get(iters.valueIter));
					break;
		    	}
                case InternalQueryConstants.type:
                {
					sc.m_type = Integer.parseInt((String)values.get(iters.valueIter));
					break;
                }
                case InternalQueryConstants.literal:
                {
					sc.m_literal = (String)values.get(iters.valueIter);
					break;
                }
                default:
		    		break;
		    }
			// Every non-negative token, known or not, consumes one value so the two lists stay
			// aligned.
			iters.tokenIter++;
			iters.valueIter++;
		}
		return sc;
	}

	/**
	 * Reads a where clause the same way as makeSelect, taking the next shared condition index
	 * before any parameter is parsed.
	 */
	private WhereClause makeWhere(SQTokenIterators iters, List tokens, List values)
	{
		WhereClause wc= new WhereClause();
		wc.m_index = m_conditionIndex++;
		iters.tokenIter++;
		while (iters.tokenIter < tokens.size() &&
			((Integer)tokens.get(iters.tokenIter)).intValue() >= 0)
		{
			int token =  ((Integer)tokens.get(iters.tokenIter)).intValue();
			switch (token)
			{
				case InternalQueryConstants.attr_no:
				{
					wc.m_attrNo = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.op:
				{
					wc.m_logicalOp = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.attr_str:
				{
					// The attr_str parameter is stored as the precedence operator string without
					// parsing.
					wc.m_precedenceOp = (String)values.get(iters.valueIter);
					break;
				}
				case InternalQueryConstants.val_str:
                case InternalQueryConstants.multi_val_str:
				{
			    	// Both codes append, so a condition with several values keeps every one in
			    	// stream order.
			    	wc.m_values.add(values.get(iters.valueIter));
					break;
				}
				default:
				{
		    		break;
				}
			}
			iters.tokenIter++;
			iters.valueIter++;
		}
		return wc;
	}

	/**
	 * Reads a relationship clause like the other make methods and takes the next shared condition
	 * index.
	 */
	private RelClause makeRel(SQTokenIterators iters, List tokens, List values)
	{
		RelClause rc= new RelClause();
		rc.m_index = m_conditionIndex++;
		iters.tokenIter++;
		while (iters.tokenIter < tokens.size() &&
			((Integer)tokens.get(iters.tokenIter)).intValue() >= 0)
		{
			int token =  ((Integer)tokens.get(iters.tokenIter)).intValue();
			switch (token)
			{
				case InternalQueryConstants.objType:
				{
					rc.m_objType = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.flags:
				{
					rc.m_flags = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.uid:
				{
					// Parsed as long, matching the field's range.
					rc.m_uid = Long.parseLong((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.spec:
				{
					rc.m_spec = (String)values.get(iters.valueIter);
					break;
				}
				case InternalQueryConstants.val_str:
				{
					// A single val_str sets the relationship type and a later one overwrites it,
					// unlike multi_val_str, which appends names.
					rc.m_relType = (String)values.get(iters.valueIter);
					break;
				}
                case InternalQueryConstants.multi_val_str:
				{
			    	rc.m_relNames.add(values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.val_num:
				{
			    	// The class comes from m_objType as set so far in this clause. An objType
			    	// parameter must therefore precede any val_num parameter, otherwise type 0 is
			    	// used.
			    	rc.m_uidSet.add(AdmHelperCmd.newAdmBaseId(
			    			Long.parseLong((String)values.get(iters.valueIter)), TypeUtils.getClassFromInt(rc.m_objType)));
					break;
				}
				default:
				{
		    		break;
				}
			}
			iters.tokenIter++;
			iters.valueIter++;
		}
		return rc;
	}

	/**
	 * Reads an order clause the same way as makeSelect, keeping only the attribute number and
	 * flags.
	 */
	private OrderClause makeOrder(SQTokenIterators iters, List tokens, List values)
	{
		OrderClause oc= new OrderClause();
		iters.tokenIter++;
		while (iters.tokenIter < tokens.size() &&
			((Integer)tokens.get(iters.tokenIter)).intValue() >= 0)
		{
			int token =  ((Integer)tokens.get(iters.tokenIter)).intValue();
		    switch (token)
		    {
		    	case InternalQueryConstants.attr_no:
		    	{
					oc.m_attrNo = Integer.parseInt((String)values.get(iters.valueIter));
					break;
		    	}
                case InternalQueryConstants.flags:
		    	{
					oc.m_flags = Integer.parseInt((String)values.get(iters.valueIter));
					break;
		    	}
                default:
                {
		    		break;
                }
		    }
			iters.tokenIter++;
			iters.valueIter++;
		}
		return oc;
	}
    
    /**
     * Chart type and date span are parsed as ints, while group-by and flag entries are stored as
     * raw strings.
     */
    private ReportClause makeReport(SQTokenIterators iters, List tokens, List values)
    {
        ReportClause rc = new ReportClause();
        iters.tokenIter++;
        while (iters.tokenIter < tokens.size() &&
        	((Integer)tokens.get(iters.tokenIter)).intValue() >= 0)
        {
            switch (((Integer)tokens.get(iters.tokenIter)).intValue())
            {
            	case InternalQueryConstants.reportType:
            	{
            	    rc.m_chartType = Integer.parseInt((String)values.get(iters.valueIter));
            	    break;
            	}
            	case InternalQueryConstants.groupBy:
            	{
            	    rc.m_groupBy.add(values.get(iters.valueIter));
            	    break;
            	}
            	case InternalQueryConstants.flags:
            	{
            	    rc.m_flags.add(values.get(iters.valueIter));
            	    break;
            	}
            	case InternalQueryConstants.dateSpan:
            	{
					rc.m_dateSpan = Integer.parseInt((String)values.get(iters.valueIter));
					break;
            	}
            	default:
            	{
            	    break;
            	}
            }
            
            iters.tokenIter++;
            iters.valueIter++;
        }
        return rc;
    }    

	/**
	 * Writes query-wide settings straight into this object instead of building a clause. A
	 * repeated setupFlags marker overwrites earlier values field by field, and settings never
	 * supplied keep their default 0.
	 */
	private void handleSetupFlags(SQTokenIterators iters, List tokens, List values)
	{
		iters.tokenIter++;
		while (iters.tokenIter < tokens.size() &&
			((Integer)tokens.get(iters.tokenIter)).intValue() >= 0)
		{
			int token =  ((Integer)tokens.get(iters.tokenIter)).intValue();
			switch (token)
			{
				case InternalQueryConstants.objType:
				{
					m_objectType = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.flags:
				{
					m_flags = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.scope:
				{
					m_scope = Integer.parseInt((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.scopeUid:
				{
					m_scopeUid = Long.parseLong((String)values.get(iters.valueIter));
					break;
				}
				case InternalQueryConstants.userUid:
				{
					m_userUid = Long.parseLong((String)values.get(iters.valueIter));
					break;
				}
				default:
				{
		    		break;
				}
			}
			iters.tokenIter++;
			iters.valueIter++;
		}
	}

    /**
     * Linear search returning the first select with this attribute number, or null if none; later
     * duplicates are not reachable through this method.
     */
    public SelectClause findSelect(int attrNo)
    {
        for (int i = 0; i < m_selects.size(); i++)
        {
			SelectClause sc = (SelectClause)m_selects.get(i);
			if (sc.getAttrNo() == attrNo)
			{
			    return sc;
			}
		}
		return null;
    }
    
    WhereClause findWhere(int attrNo)
    {
        for (int i = 0; i < m_wheres.size(); i++)
        {
			WhereClause wc = (WhereClause)m_wheres.get(i);
		    if (wc.getAttrNo() == attrNo)
			{
			    return wc;
			}
		}
		return null;
    }
    
    /**
     * Matches on object type rather than attribute number, returning the first relationship clause
     * found or null.
     */
    RelClause findRel(int obj)
    {
        for (int i = 0; i < m_rels.size(); i++)
        {
			RelClause rc = (RelClause)m_rels.get(i);
		    if (rc.getObjType() == obj)
			{
			    return rc;
			}
		}
		return null;
    }
    
    OrderClause findOrder(int attrNo)
    {
        for (int i = 0; i < m_orders.size(); i++)
        {
			OrderClause oc = (OrderClause)m_orders.get(i);
			if (oc.getAttrNo() == attrNo)
			{
			    return oc;
			}
		}
		return null;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this query; the other
     * list getters behave the same way.
     */
    public List getSelects()
    {
        return m_selects;
    }
    
    public List getWheres()
    {
        return m_wheres;
    }
    
    public List getRels()
    {
        return m_rels;
    }
    
     public List getOrders()
    {
        return m_orders;
    }
    
   public ReportClause getReport()
    {
        return m_report;
    }
 }
