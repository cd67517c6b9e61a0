/*
 * Updates a MailNotificationRule by turning its attributes into one UMNR command line and running
 * it through the inherited RPCExecCmd execution. The constructor declares the arguments and
 * validateAttr accepts only a MailNotificationRule object. execute reads the object's attributes
 * and appends one qualifier for each non-null value. It then stores the text in _cmdStr, runs it
 * and wraps the returned string in an AdmResult.
 */
package solsario.adm.dimensions.cmds.withattrs;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.objects.MailNotificationRule;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

public class UpdateAttrsMailNotificationRuleCmd extends RPCExecCmd {

    /**
     * Registers the command under the alias WithBody.Update with two arguments: the object to
     * update, and an id that execute treats as optional.
     */
    public UpdateAttrsMailNotificationRuleCmd() throws AttrException {
        setAlias("WithBody.Update");
        setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, AdmObject.class));
        setAttrDef(new CmdArgDef("-AdmAttrNames.id", false, String.class));
    }

    public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
        super.validateAttr(attrName, attrDef, attrValue);
        if(attrName.equals("-CmdArguments.AdmObject") && !(attrValue instanceof MailNotificationRule))
            throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
    }

    public Object execute() throws DBIOException, DimBaseException, AdmException {
        validateAllAttrs();

        AdmObject notifObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
        String ruleId = (String) getAttrValue("-AdmAttrNames.id");
        // A null id argument falls back to the object's own id attribute, so an explicit argument
        // takes precedence over the object's id.
        if(ruleId == null)
            ruleId = (String) notifObj.getAttrValue("-AdmAttrNames.id");

        // Each qualifier is appended only when its attribute is non-null, so unset attributes are
        // left out. For example, id R1 with only a description x gives "UMNR R1 /DESC = " followed
        // by x passed through Encoding.escapeDMCLI.
        StringBuffer sb = new StringBuffer();
        sb.append("UMNR ");
        sb.append(ruleId);

        String s;

        s = (String) notifObj.getAttrValue("-AdmAttrNames.notif_display_text");
        if(s != null) {
            sb.append(" /DISPLAY_TEXT = ");
            sb.append(Encoding.escapeDMCLI(s));
        }

        s = (String) notifObj.getAttrValue("-AdmAttrNames.description");
        if(s != null) {
            sb.append(" /DESC = ");
            sb.append(Encoding.escapeDMCLI(s));
        }

        s = (String) notifObj.getAttrValue("-AdmAttrNames.notif_subject");
        if(s != null) {
            sb.append(" /MAIL_TEMPLATE_SUBJECT_ID = ");
            sb.append(Encoding.escapeDMCLI(s));
        }

        s = (String) notifObj.getAttrValue("-AdmAttrNames.notif_body");
        if(s != null) {
            sb.append(" /MAIL_TEMPLATE_BODY_ID = ");
            sb.append(Encoding.escapeDMCLI(s));
        }

        // The private flag is matched case-insensitively: N or n gives /NOPRIVATE, Y or y gives
        // /PRIVATE, and any other non-null value adds no qualifier.
        s = (String) notifObj.getAttrValue("-AdmAttrNames.notif_private");
        if(s != null) {
            if (s.equalsIgnoreCase("N"))
                sb.append(" /NOPRIVATE ");
            else if (s.equalsIgnoreCase("Y"))
                sb.append(" /PRIVATE ");
        }

        s = (String) notifObj.getAttrValue("-AdmAttrNames.notif_prestatus");
        if(s != null) {
            sb.append(" /PRE_STATUS = ");
            sb.append(Encoding.escapeDMCLI(s));
        }

        s = (String) notifObj.getAttrValue("-AdmAttrNames.notif_poststatus");
        if(s != null) {
            sb.append(" /POST_STATUS = ");
            sb.append(Encoding.escapeDMCLI(s));
        }

        _cmdStr = sb.toString();
        Object retObj = super.execute();
        // The inherited execute result is cast to String and wrapped. populateBaseIdFromAdmResult
        // then receives this command, that result and the MailNotificationRule class.
        AdmResult retResult = new AdmResult((String)retObj);
        AdmCmd.populateBaseIdFromAdmResult(this, retResult, MailNotificationRule.class);
        return retResult;
    }
}
