package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.cmds.helper.ValidationHelper;
import solsario.adm.dimensions.dao.ValidsetDAO;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInUseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.Validset;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * 
 * Implements the WithAttrs.Update command for VALIDSET objects.
 * Optional command arguments:
 * -CmdArguments.update             Indicates whether existing VALIDSET values
 *                                  should be updated. Values that do not
 *                                  exist yet are added to the set.
 * -CmdArguments.remove             Indicates whether VALIDSET values should be
 *                                  removed.
 * -CmdArguments.replace            Indicates whether VALIDSET values should be
 *                                  replaced. The values at the specified
 *                                  display orders are removed and the new
 *                                  values specified in the command are added
 *                                  to the set.
 *
 * @see         solsario.adm.dimensions.objects.Validset
 *
 */

public class UpdateAttrsValidsetCmd extends UpdateAttrsCmd
{

    /**
     * Constructor
     * @exception AttrException
     */
    public UpdateAttrsValidsetCmd() throws AttrException
    {
        // The three flags select how supplied values are applied to the validset rows (see
        // updateValidsetValues).
        super();
        // VALIDSET-specific optional args
        setAttrDef( new CmdArgDef("-CmdArguments.update",    false, false, Boolean.class) );
        setAttrDef( new CmdArgDef("-CmdArguments.remove",    false, false, Boolean.class) );
        setAttrDef( new CmdArgDef("-CmdArguments.replace",    false, false, Boolean.class) );
    }

    /**
     * Checks that AdmObject type is VALIDSET.
     *
     */
    public void validateAttr(String theAttr, AttrDef def, Object val) throws AttrException
    {
        super.validateAttr(theAttr, def, val);
        // Any object other than a Validset is rejected up front, so later code can rely on
        // Validset attributes being present.
        if (theAttr.equals("-CmdArguments.AdmObject"))
        {
            if (!(val instanceof Validset))
            {
                throw new AttrException("Error: Object type is not supported!", def, val);
            }
        }

    }


    /**
     * InternalPreExecute is called before the generic execute has been called.
     * This method is responsible for updating the validset properties, and validating them.
     * Attributes handled here are:
     *  -AdmAttrNames.description
     *  -AdmAttrNames.validset_name
     *  -AdmAttrNames.validset_num_cols
     *  -AdmAttrNames.validset_validation_err_msg
     *  -AdmAttrNames.validset_column1_values
     *  -AdmAttrNames.validset_column2_values
     *  -AdmAttrNames.validset_column3_values
     *  -AdmAttrNames.validset_column4_values
     *  -AdmAttrNames.validset_column5_values
     *  -AdmAttrNames.validset_column6_values
     *  -AdmAttrNames.validset_column7_values
     *  -AdmAttrNames.validset_column8_values
     *  -AdmAttrNames.validset_display_order
     * Consequently remaining attributes are handled generically:
     *
     * @param admObj
     * @param origAttrNames The supplied attributes
     * @throws DBIOException A generic DBIO exception.
     * @throws AdmException An AdmException.
     * @return List The list of remaining attribute names
     */

    protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException, AdmException
    {

        // Privilege is checked against the product before anything is read or changed.
        String productName = (String) admObj.getAttrValue("-AdmAttrNames.product_name");

        if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_VALIDSETMAN", productName))
        {
            throw new DimNoPrivilegeException("PRODUCT_VALIDSETMAN", productName);
        }

        // Works on a copy so the caller's list is left unchanged. The returned list holds what
        // remains for generic handling.
        List attrNames = new ArrayList(origAttrNames);

        // keep a copy of which attributes were supplied by caller.
        Set attrSet = null;

        // collect the supplied validset attributes one by one; the
        // consistency checks between them are done in executeUpdate.
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.description");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_name");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_num_cols");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_validation_err_msg");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column1_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column2_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column3_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column4_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column5_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column6_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column7_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_column8_values");
        attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.validset_display_order");

        // When no validset attribute was supplied, nothing is validated or written here.
        if (attrSet != null && !attrSet.isEmpty())
        {
            executeUpdate(admObj, attrSet);
        }

        return attrNames;
    }

    /**
     * @param admObj     The admObject
     * @param attrSet    The set of user attributes supplied by caller.
     * @exception DBIOException A generic DBIO exception.
     * @exception AdmException An AdmException.
     */
    private void executeUpdate(final AdmObject admObj, final Set attrSet)
            throws DBIOException, DimBaseException, AdmException
    {


        // The object must be an AdmUidObject, since its uid keys every DAO call below.
        final long vsUid = ((AdmUidObject)admObj).getAdmUid().getUid();
        final String productName = (String)admObj.getAttrValue("-AdmAttrNames.product_name");
        final String validsetName = (String)admObj.getAttrValue("-AdmAttrNames.id");
        final String newValidsetName = ValidationHelper.validateValidsetId(((String)getAttrValue(admObj, "-AdmAttrNames.validset_name", attrSet)), true);
        final Integer numColumns = ValidationHelper.validateValidsetNumCols(((Integer)getAttrValue(admObj, "-AdmAttrNames.validset_num_cols", attrSet)), true);
        final String description = ValidationHelper.validateDescription(((String)getAttrValue(admObj, "-AdmAttrNames.description", attrSet)), true);
        final String validationMessage = ValidationHelper.validateDescription(((String)getAttrValue(admObj, "-AdmAttrNames.validset_validation_err_msg", attrSet)), true);
        final List displayOrders = (List)getAttrValue(admObj, "-AdmAttrNames.validset_display_order", attrSet);
        final List column1Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column1_values", attrSet);
        final List column2Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column2_values", attrSet);
        final List column3Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column3_values", attrSet);
        final List column4Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column4_values", attrSet);
        final List column5Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column5_values", attrSet);
        final List column6Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column6_values", attrSet);
        final List column7Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column7_values", attrSet);
        final List column8Values = (List)getAttrValue(admObj, "-AdmAttrNames.validset_column8_values", attrSet);
        // Each of these three arguments must resolve to a non-null Boolean here, because unboxing
        // a null value throws NullPointerException before any check or write is made.
        final boolean bUpdate = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();
        final boolean bRemove = ((Boolean)getAttrValue("-CmdArguments.remove")).booleanValue();
        final boolean bReplace = ((Boolean)getAttrValue("-CmdArguments.replace")).booleanValue();

        // Rejects a call where validset attributes were named but every one of them resolved to
        // null, so the update would change nothing.
        if (newValidsetName == null && numColumns == null
            && description == null && validationMessage == null
            && displayOrders == null
            && column1Values == null && column2Values == null
            && column3Values == null && column4Values == null
            && column5Values == null && column6Values == null
            && column7Values == null && column8Values == null
            && !attrSet.isEmpty())
        {
            throw new DimInvalidAttributeException("Must specify validset attributes to be updated");
        }

        // Column values are placed by display order, so supplying any column without display
        // orders is rejected rather than guessing which rows they belong to.
        if (displayOrders == null
            && (column1Values != null || column2Values != null
                || column3Values != null || column4Values != null
                || column5Values != null || column6Values != null
                || column7Values != null || column8Values != null))
        {
            throw new DimInvalidAttributeException("Must specify DISPLAY_ORDER of validset values if COLUMN<x>_VALUES are specified.");
        }

        // A display order list without any column values is accepted only for remove. For replace,
        // update or plain insert there would be nothing to write for those display orders.
        if (displayOrders != null
            && column1Values == null && column2Values == null
            && column3Values == null && column4Values == null
            && column5Values == null && column6Values == null
            && column7Values == null && column8Values == null
            && !bRemove)
        {
            throw new DimInvalidAttributeException("Must specify COLUMN<x>_VALUES if DISPLAY_ORDER is specified.");
        }

        // If the number of columns is reduced then make sure no attribute
        // using this validset is mapped to a column that would no longer
        // exist.

        if (numColumns != null)
        {
            AdmObject validset = new Validset(((AdmUidObject)admObj).getAdmUid());
            Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", validset);
            cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.validset_num_cols");
            cmd.execute();

            Integer currentNumColumns = (Integer)validset.getAttrValue("-AdmAttrNames.validset_num_cols");

            if (numColumns.intValue()  < currentNumColumns.intValue())
            {
                // The new column count is passed as the upper bound. Any attribute mapped above it
                // makes the count greater than 0.
                int count = countValidsetAttrsMapppedToHigherColumnNumber(vsUid, numColumns.intValue());

                if (count > 0)
                {
                    throw new DimInUseException("Error: found "+count+" attribute(s) using validset "+productName+":"+validsetName
                            +" which are mapped to a column greater than "+numColumns.intValue()+".");
                }
            }
        }

        // make sure no other validset in same product has same desired name
        if (newValidsetName != null && newValidsetName.length() > 0)
        {
            // The validset's own uid is passed so that keeping or re-sending the current name does
            // not count as a clash.
            if (DoesExistHelper.otherValidsetExists(vsUid, productName, newValidsetName))
            {
                throw new DimAlreadyExistsException("Error: there is another validset with name "+newValidsetName+" in product "+productName);
            }
        }

        // do the update operations in a single transaction.
        new DBIOTransactionManager().execute(new DBIOTransactionManager.DBIOTransaction()
        {
            public void execute(DBIO dbCtx) throws Exception
            {
                ValidsetDAO dao = new ValidsetDAO(dbCtx);

                // update the VALIDSET record - this does not update the
                // validset values
                dao.update(vsUid, newValidsetName, numColumns, description, validationMessage);

                // if supplied attributes included VALIDSET_DISPLAY_ORDER,
                // then do the update operations on the validset values
                // defined in the set.
                if (displayOrders != null && !displayOrders.isEmpty())
                {
                    updateValidsetValues(dao, vsUid, displayOrders,
                                         column1Values, column2Values,
                                         column3Values, column4Values,
                                         column5Values, column6Values,
                                         column7Values, column8Values,
                                         bUpdate, bRemove, bReplace);
                }

                // renumber the validset values so that the display order
                // values have no gaps after any add/update/remove operation.
                dao.renumberValues(vsUid);
            }
        });

        // This runs only after the transaction has completed. It tests whether the caller supplied
        // the name attribute, not whether the name is non-null, then re-reads object_spec so the
        // in-memory object reflects the new id.
        if (attrSet.contains("-AdmAttrNames.validset_name"))
        {
            // set the object id to the new validset name.
            admObj.setAttrValue("-AdmAttrNames.id", newValidsetName);

            // refresh the object spec.
            Cmd cmd = AdmCmd.getCmd("WithAttrs.Query", admObj);
            cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.object_spec");
            cmd.execute();
        }
    }


    /**
     * Insert, update, remove VALIDSET values if VALIDSET_DISPLAY_ORDER was
     * specifed in arguments.
     *
     */

    private void updateValidsetValues(

        final ValidsetDAO dao,
        final long vsUid,
        final List displayOrders,
        final List column1Values,
        final List column2Values,
        final List column3Values,
        final List column4Values,
        final List column5Values,
        final List column6Values,
        final List column7Values,
        final List column8Values,
        final boolean bUpdate,
        final boolean bRemove,
        final boolean bReplace

    ) throws DBIOException, DimBaseException, AdmObjectException
    {
        // If we are removing value definitions then simply remove the
        // value definitions for the specified display order. Otherwise, we
        // will update the existing display order or insert the new display
        // order.


        if (bRemove)
        {
            // just delete the validset values for specified display order.
            dao.removeValues(vsUid, displayOrders);
        }
        else if (bReplace)
        {
            // Replace first deletes the rows at these display orders, then inserts with
            // updateValues false, so each row is written fresh via insertValue.
            dao.removeValues(vsUid, displayOrders);
            doAddValues(dao, vsUid, displayOrders, column1Values, column2Values, column3Values, column4Values, column5Values,
                column6Values, column7Values, column8Values, false);
        }
        else
        {
            doAddValues(dao, vsUid, displayOrders, column1Values, column2Values, column3Values, column4Values, column5Values,
                column6Values, column7Values, column8Values, bUpdate);
        }

    }

    /**
     * Inserts or updates validset values for the specified display orders.
     * 
     */
    private void doAddValues(
    
        final ValidsetDAO dao,
        final long vsUid,
        final List displayOrders,
        final List column1Values,
        final List column2Values,
        final List column3Values,
        final List column4Values,
        final List column5Values,
        final List column6Values,
        final List column7Values,
        final List column8Values,
        final boolean updateValues)
        throws DBIOException, DimBaseException, AdmObjectException
    {
        String column1Value = null;
        Iterator column1It = column1Values != null ? column1Values.iterator() : null;

        String column2Value = null;
        Iterator column2It = column2Values != null ? column2Values.iterator() : null;

        String column3Value = null;
        Iterator column3It = column3Values != null ? column3Values.iterator() : null;

        String column4Value = null;
        Iterator column4It = column4Values != null ? column4Values.iterator() : null;

        String column5Value = null;
        Iterator column5It = column5Values != null ? column5Values.iterator() : null;

        String column6Value = null;
        Iterator column6It = column6Values != null ? column6Values.iterator() : null;

        String column7Value = null;
        Iterator column7It = column7Values != null ? column7Values.iterator() : null;

        String column8Value = null;
        Iterator column8It = column8Values != null ? column8Values.iterator() : null;

        // The i-th display order is paired with the i-th element of every supplied column list.
        // For example, displayOrders [1,2], column1 ["A","B"] and column2 null give row 1 = (A,
        // null) and row 2 = (B, null). Column elements beyond the number of display orders are
        // ignored.
        Iterator it = displayOrders.iterator();

        while (it.hasNext())
        {
            int displayOrder = ((Integer)it.next()).intValue();

            // A supplied column list that is shorter than displayOrders throws
            // NoSuchElementException partway through the loop, after earlier rows have already
            // been written.
            column1Value = getColumnValue(column1It);
            column2Value = getColumnValue(column2It);
            column3Value = getColumnValue(column3It);
            column4Value = getColumnValue(column4It);
            column5Value = getColumnValue(column5It);
            column6Value = getColumnValue(column6It);
            column7Value = getColumnValue(column7It);
            column8Value = getColumnValue(column8It);

            // Existence is checked per row. Without updateValues, an existing row still goes to
            // insertValue.
            boolean alreadyExists = dao.hasValue(vsUid, displayOrder);

            if (updateValues && alreadyExists)
            {
                // just update the validset values for specified display order
                dao.updateValue(vsUid, displayOrder,
                            column1Value,  column2Value, column3Value, column4Value, column5Value,
                            column6Value, column7Value, column8Value);
            }
            else
            {
                dao.insertValue(vsUid, displayOrder,
                            column1Value,  column2Value, column3Value, column4Value, column5Value,
                            column6Value, column7Value, column8Value);
            }

        }
    }

    /**
     * Returns next value from iterator where iterator may be null. If iterator
     * is null then null value is returned. If the iterator is not null and
     * does not have a "next" value (eg it is exhausted because caller didnt
     * specify enough values for this particular column) then a
     * NoSuchElementException is thrown.
     */
    private String getColumnValue(Iterator it)
    {
        String value = null;
        if (it != null)
        {
            value = (String)it.next();
        }

        return value;
    }

    /**
     * This method is called when the validset value definition is being
     * updated such that it is removing columns from the current value
     * definition. Any attributes mapped to a column which would no longer
     * exist will prevent the update. For example, if a value definition has
     * 5 columns and an attribute is mapped to column #4 then we cannot update
     * the value definition to only 3 columns.
     */
    private int countValidsetAttrsMapppedToHigherColumnNumber(long vsUid, long columnNumber)
        throws AdmObjectException, DBIOException, DimBaseException
    {
        // Inputs are bound positionally: first the validset uid, then the column number.
        DBIO query = new DBIO(1164);

        query.bindInput(vsUid);
        query.bindInput(columnNumber);

        int count = 0;

        query.readStart();

        // With no result row, the count stays 0, which lets the column reduction go ahead.
        if (query.read())
        {
            count = query.getInt(1);
        }

        query.close();

        return count;
    }

}
