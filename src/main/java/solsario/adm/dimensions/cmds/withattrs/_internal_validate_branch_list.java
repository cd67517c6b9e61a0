package solsario.adm.dimensions.cmds.withattrs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimInvalidBranchException;
import solsario.adm.dimensions.objects.Branch;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.core.AdmDmLengths;
import solsario.adm.dimensions.server.core.SpecialCharacters;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

/**
 * Validates a list of branches to be assigned to a replication configuration.
 * <p>
 * The following attributes are required:
 * <p>
 * -CmdArguments.branches - List of Branch objects
 * <p>
 * Valid optional attributes:
 * <p>
 * -CmdArguments.dbioQuery - the database context of the running transaction (not committed here)
 * -CmdArguments.repl_basedb_uid - uid of the base database (site) the branches belong to
 * -CmdArguments.repl_is_remote - the branches belong to a remote site: they cannot be looked up
 *                                in the local base database
 * <p>
 * A branch name must not be empty, longer than the maximum branch id length or contain any of
 * the characters not allowed in branch names; a name may appear only once; the special branches
 * &lt;ALL_LOCAL_BRANCHES&gt; and &lt;ALL_NAMED_BRANCHES&gt; cannot be combined with other branches;
 * a branch of the local site must exist.
 * Returns <code>Boolean.TRUE</code> when the list is valid; otherwise an exception is thrown.
 */
public class _internal_validate_branch_list extends DBIOCmd {

    /**
     * Constructs the command and defines valid attributes
     * @throws AttrException if there is a system issue with the attributes passed to the command
     */
    public _internal_validate_branch_list() throws AttrException {
        super();
        setAlias("_internal_validate_branch_list");
        setAttrDef(new CmdArgDef("-CmdArguments.dbioQuery", false, DBIO.class));
        setAttrDef(new CmdArgDef("-CmdArguments.branches", true, List.class));
        setAttrDef(new CmdArgDef("-CmdArguments.repl_basedb_uid", false, Long.class));
        setAttrDef(new CmdArgDef("-CmdArguments.repl_is_remote", false, Boolean.FALSE, Boolean.class));
    }

    /**
     * Validates the branches.
     *
     * @return Boolean.TRUE
     * @throws DBIOException if an error occurs while querying the database.
     * @throws DimBaseException if a branch is not valid.
     * @throws AdmException if an error occurs.
     */
    @Override
    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        DBIO dbCtx = (DBIO)getAttrValue("-CmdArguments.dbioQuery");
        List branches = (List)getAttrValue("-CmdArguments.branches");
        boolean isRemote = ((Boolean)getAttrValue("-CmdArguments.repl_is_remote")).booleanValue();

        Set names = new HashSet();
        boolean hasSpecial = false;
        for (int i = 0; i < branches.size(); i++) {
            Object o = branches.get(i);
            if (!(o instanceof Branch))
                throw new DimInvalidAttributeException("Error: the branch list must contain only Branch objects");

            String name = ((AdmObject)o).getId();
            if (name == null || name.trim().length() == 0)
                throw new DimInvalidBranchException("Error: branch name not specified");

            if (!names.add(name.toUpperCase()))
                throw new DimInvalidBranchException("Error: branch " + name + " is specified more than once.");

            if (name.equalsIgnoreCase("<ALL_LOCAL_BRANCHES>") || name.equalsIgnoreCase("<ALL_NAMED_BRANCHES>")) {
                hasSpecial = true;
                continue;
            }

            if (name.length() > AdmDmLengths.DM_L_BRANCH_ID)
                throw new DimInvalidBranchException("Error: branch name " + name + " is longer than " + AdmDmLengths.DM_L_BRANCH_ID + " characters.");
            for (int c = 0; c < name.length(); c++) {
                if (SpecialCharacters.INVALID_BRANCH_CHARS.indexOf(name.charAt(c)) >= 0 || Character.isWhitespace(name.charAt(c)))
                    throw new DimInvalidBranchException("Error: branch name " + name + " contains the invalid character '" + name.charAt(c) + "'.");
            }

            if (!isRemote && !branchExists(dbCtx, name))
                throw new DimInvalidBranchException("Error: branch " + name + " does not exist.");
        }

        if (hasSpecial && branches.size() > 1)
            throw new DimInvalidBranchException("Error: <ALL_LOCAL_BRANCHES> and <ALL_NAMED_BRANCHES> cannot be combined with other branches.");

        return Boolean.TRUE;
    }

    /**
     * Checks that a branch is defined in the local base database.
     */
    private boolean branchExists(DBIO dbCtx, String name) throws AdmException {
        String sql = "SELECT obj_uid FROM sysobj_catalogue WHERE obj_id = LOWER(:I1) AND obj_class = 101";
        boolean exists;
        if (dbCtx == null) {
            DBIO query = new DBIO(sql);
            query.bindInput(name);
            query.readStart();
            exists = query.read();
            query.close();
        } else {
            dbCtx.resetSQL(sql);
            dbCtx.bindInput(name);
            dbCtx.readStart();
            exists = dbCtx.read(DBIO.DB_DONT_CLOSE);
            dbCtx.close(DBIO.DB_DONT_RELEASE);
        }
        return exists;
    }
}
