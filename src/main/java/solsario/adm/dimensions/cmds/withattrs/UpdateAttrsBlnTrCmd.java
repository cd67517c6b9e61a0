/*
 * Updates the minimum status and status selector flag of a baseline template rule by writing them
 * straight to the baseline_templates_def table. validateAttr accepts only BaselineTemplateRule
 * objects. When either of the two rule attributes is requested, internalPreExecute refuses
 * templates that already have baselines and checks the template-admin privilege. It then runs an
 * internal validation command and builds an UPDATE from only the supplied values. It returns its
 * working copy of the attribute names to the inherited execute flow.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInUseException;
import solsario.adm.dimensions.exception.DimInvalidRuleException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.BaselineTemplateRule;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Template;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

public class UpdateAttrsBlnTrCmd extends UpdateAttrsCmd {
  public UpdateAttrsBlnTrCmd() throws AttrException {
    super();
  }

  public void validateAttr(String name, AttrDef attrDef, Object attrValue)
      throws AttrException {
    super.validateAttr(name, attrDef, attrValue);
    // Only the target-object argument gets the extra type check; all other arguments are checked
    // only by the superclass.
    if (name.equals("-CmdArguments.AdmObject")) {
      if (!(attrValue instanceof BaselineTemplateRule)) {
        throw new AttrException("Error: Object type is not supported!", attrDef,
            attrValue);
      }
    }
  } // validateAttr

  protected List internalPreExecute(AdmObject admObj, List origAttrNames)
      throws DBIOException, DimBaseException, AdmException {
    // Works on a copy so the caller's list is left as it was.
    List attrNames = new ArrayList(origAttrNames);
    Set attrSet = null;
    attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.blinetr_minstatus");
    attrSet = updateAttrSet(attrSet, attrNames,
        "-AdmAttrNames.blinetr_bline_code_obj");
    // When neither rule attribute was requested, nothing is validated or written and the names are
    // returned as they came.
    if ((attrSet != null) && (!attrSet.isEmpty())) {
      String templateId = (String) AdmHelperCmd.getAttributeValue(admObj,
          "-AdmAttrNames.template_id");

      // Rules of a template that has already produced baselines are frozen.
      if (DoesExistHelper.baselineTemplateIsInUse(templateId)) {
        throw new DimInUseException("Error: Baseline Template " + templateId
            + " has been used to create baselines - it cannot be modified.");
      }

      AdmObject admTemplateObj = (AdmObject) AdmHelperCmd.getObject(AdmHelperCmd
          .newAdmBaseId(templateId, Template.class));
      // The template's parent class is the scope: it chooses the WHERE column below and triggers
      // the change-document selector check.
      Class scopeClass = (Class) AdmHelperCmd.getAttributeValue(admTemplateObj,
          "-AdmAttrNames.parent_class");

      if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_TEMPLATEMAN")) {
        throw new DimNoPrivilegeException("ADMIN_TEMPLATEMAN");
      }

      String typeName = admObj.getId();
      String minStatus = (String) getAttrValue(admObj,
          "-AdmAttrNames.blinetr_minstatus", attrSet);
      String _minStatus = minStatus;
      // Validation needs a full rule, so a status not being updated falls back to the stored one;
      // the SQL still uses only the requested minStatus.
      if (_minStatus == null)
        _minStatus = (String) AdmHelperCmd.getAttributeValue(admObj,
            "-AdmAttrNames.blinetr_minstatus");

      AdmObject ruleStateSelector = (AdmObject) getAttrValue(admObj,
          "-AdmAttrNames.blinetr_bline_code_obj", attrSet);
      AdmObject _ruleStateSelector = ruleStateSelector;
      Cmd cmd = AdmCmd.getCmd("_internal_validate_baseline_template_rule");
      cmd.setAttrValue("-AdmAttrNames.template_id", templateId);
      cmd.setAttrValue("-AdmAttrNames.id", typeName);
      cmd.setAttrValue("-AdmAttrNames.parent_class", scopeClass);
      cmd.setAttrValue("-AdmAttrNames.blinetr_minstatus", _minStatus);
      cmd.setAttrValue("-AdmAttrNames.blinetr_bline_code_obj", _ruleStateSelector);
      cmd.setAttrValue("-CmdArguments.update", Boolean.TRUE);
      // The selector's flag is read only when validation passed and a selector was supplied, so
      // baselineCodeFlag stays null otherwise.
      boolean isValidNormalStatus = ((Boolean) cmd.execute()).booleanValue();

      String baselineCodeFlag = null;
      if (isValidNormalStatus && (ruleStateSelector != null))
        baselineCodeFlag = (String) AdmHelperCmd.getAttributeValue(ruleStateSelector,
            "-AdmAttrNames.blinecode_flag");

      // In case of Change Doc if selector other than Eqs or Sup then throw
      // exception
      if (ChangeDocument.class.equals(scopeClass)
          && (null != baselineCodeFlag)
          && !"1".equals(baselineCodeFlag)
          && !"3".equals(baselineCodeFlag)) {
        throw new DimInvalidRuleException(
            "Error: only EQS and SUP status selectors can be used with request baseline template rules.");
      }
      StringBuffer buf = new StringBuffer();
      buf.append("UPDATE baseline_templates_def SET ");

      boolean addComma = false;
      // Each call adds its column only for a non-null value, e.g. status omitted and selector
      // given yields "SET flag=:I2".
      addComma = updateSQL(minStatus, buf, addComma, "minimum_status", ":I1");
      // Whether the flag column is written depends on the selector object, but the value bound to
      // :I2 is the flag read from it.
      addComma = updateSQL(ruleStateSelector, buf, addComma, "flag", ":I2");

      // Item scopes key on item_type; every other scope keys on chdoc_type.
      if (Item.class.equals(scopeClass))
        buf.append(" WHERE template_id=:I3 AND item_type=:I4");
      else
        buf.append(" WHERE template_id=:I3 AND chdoc_type=:I4");

      String queryStr = buf.toString();
      DBIO query = new DBIO(queryStr);

      // Inputs are bound in marker order :I1 to :I4, even for columns left out of the SET clause.
      query.bindInput(minStatus, String.class);
      query.bindInput(baselineCodeFlag, String.class);
      query.bindInput(templateId);
      query.bindInput(typeName);

      // The row is written and committed at once, before user-defined attributes are handled.
      query.write();
      query.commit();
    } // if
    return attrNames;
  } // internalPreExecute

  /**
   * Appends "column=marker", with a leading comma when an earlier column was added. It returns
   * whether any column has been added so far, so callers chain the flag through successive calls.
   */
  private boolean updateSQL(Object columnValue, StringBuffer buf,
      boolean bAddComma, String column, String marker) {
    if (columnValue != null) {
      if (bAddComma)
        buf.append(',');
      buf.append(column);
      buf.append('=');
      buf.append(marker);
      bAddComma = true;
    }
    return bAddComma;
  }
} // UpdateAttrsBlnTrCmd
