package solsario.adm.dimensions.dao;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.framework.Cmd;

/**
 * This class acts as a base class for other DAO classes in the admin package.
 *
 */
public class AdmDAO {
	/**
	 * May be null, since setDBIO accepts null; getNewUid copes with that, but the subclass methods
	 * call it directly.
	 */
	protected DBIO dbCtx;

	/**
	 * Constructs a new DAO object.
	 *
	 * @param db Database io object to use for queries.
	 */
	public AdmDAO( DBIO db ) {
		dbCtx = db;
	}

	/**
	 * Get the DBIO object that is used for database access.
	 *
	 * @return The DBIO object that is used for database access.
	 * */
	public DBIO getDBIO()
	{
		return dbCtx;
	}

	/**
	 * Set the DBIO object used by this instance to make database queries.
	 *
	 * @param dbCtx A DBIO object or <code>null</code>.
	 */
	public void setDBIO( DBIO dbCtx )
	{
		this.dbCtx = dbCtx;
	}

	/**
	 * Get the next unique identifier.
	 * @return New uid.
	 * @throws Exception
	 */
	public long getNewUid() throws Exception
	{
		// The command is given this DBIO only when one is set; with null it runs without the
		// dbioQuery argument.
		Cmd cmd = AdmCmd.getCmd( "Auditable.GetNewUid" );
		if( dbCtx != null )
			cmd.setAttrValue( "-CmdArguments.dbioQuery", dbCtx );

		// The result is cast to Integer and then widened, so a null result throws
		// NullPointerException.
		Integer uid = (Integer) cmd.execute();
		return uid.longValue();
	}

	/**
	 * Update string buffer.
	 *
	 * @param value New value or <code>null</code> if don't change.
	 * @param buf StringBuffer to update.
	 * @param bAddComma Add a comma to the buffer before the next column update
	 * string if this flag is set. It will be set if any value is appended.
	 * @param column1 column name to add to update string.
	 * @param markerName Name of marker to add to update string.
	 * @return <code>true</code> if a column has been appended to the buffer so far
	 * (so a comma is needed before the next one), <code>false</code> otherwise.
	 */
	protected static boolean updateSQL( Object value, StringBuffer buf, boolean bAddComma, String column1, String markerName )
	{
		// A null value appends nothing and returns bAddComma unchanged. For example, with
		// bAddComma false, column vs_name and marker :I2, the buffer gets vs_name=:I2 and true is
		// returned; a following call for no_cols then adds ,no_cols=:I3.
		if( value != null)
		{
			if( bAddComma )
				buf.append( ',' );
			buf.append( column1 ).append( '=' ).append( markerName );
			bAddComma = true;
		}

		return bAddComma;
	}
}
