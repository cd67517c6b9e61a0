/*
 * UserReportDefinition identifies a report definition by report name and operating system, joined
 * by a semicolon. setAdmSpec parses with the last parseSpec flag set, which puts the part after
 * the semicolon in revision. It then moves that value into urd_op_sys and clears revision.
 * getAdmSpec and getDisplayId both read id and urd_op_sys back, in different formats.
 */
package solsario.adm.dimensions.objects;

import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.exception.AdmObjectException;

public class UserReportDefinition extends AdmObjectImpl
{
    private static final String CLASS_NAME_SHORT   = "UserReportDefition";

    public String getShortClassName()
    {
      return CLASS_NAME_SHORT;
    }


    /**
     * Empty ctor
     */
    public UserReportDefinition()
    {
        super();
    }

    public UserReportDefinition( AdmBaseId admBaseId )
        throws AdmObjectException
    {
        super( admBaseId );
    }

    public UserReportDefinition( AdmSpec admSpec )
        throws AdmObjectException
    {
        super( admSpec );
    }

    /**
     * Construct from ReportName and OpSys
     */
    public UserReportDefinition(String reportName, String opSys)
        throws AdmObjectException
    {
        // The name and OS are joined with ";", the same separator getAdmSpec uses. For example,
        // ("R1", "UNIX") becomes "R1;UNIX".
        setAdmSpec( new AdmSpec(reportName + ";" + opSys, UserReportDefinition.class) );
    }

    @Override
    public void setAdmSpec(AdmSpec admSpec)
        throws AdmObjectException
    {
        super.setAdmSpec( admSpec );

        // The last flag is true, as in UserReportFile, whose spec is also "id;revision". That flag
        // is why the OS part first lands in the revision attribute.
        AdmObjectImpl.parseSpec(
            admSpec.getSpec(),
            this,
            false,
            true,
            false,
            false,
            true
        );

        /**
         * After parse, op sys is in AdmAttr for Spec is "revision"
         * Convert to AdmAttr for urd_op_sys
         */
        setAttrValue( "-AdmAttrNames.urd_op_sys",   getAttrValue( "-AdmAttrNames.revision" ) );
        // revision is cleared only after its value has been copied. For "R1;UNIX" this leaves id
        // R1, urd_op_sys UNIX and no revision.
        setAttrValue( "-AdmAttrNames.revision", null );

    }

    @Override
    public AdmSpec getAdmSpec()
        throws AdmObjectException
    {
        super.getAdmSpec();

        /**
         * AdmAttr for Spec is "id" and "-AdmAttrNames.urd_op_sys"
         */
        String reportName = (String)getAttrValue( "-AdmAttrNames.id" );
        String opSys      = (String)getAttrValue( "-AdmAttrNames.urd_op_sys" );

        // Rebuilds "R1;UNIX" from the two attributes; an unset part shows as "null".
        String spec = reportName + ";" + opSys;
        _admSpec.setSpec( spec );

        _admSpec.setObjType( this.getClass() );

        return _admSpec;
    }

    /**
     * Display id is "<reportname> (<OpSys>)"
     */

    @Override
    public String getDisplayId()
        throws AdmObjectException
    {
        String reportName = (String) getAttrValue("-AdmAttrNames.id");
        String opSys      = (String) getAttrValue("-AdmAttrNames.urd_op_sys");
        // The same values display as "R1 (UNIX)", a readable form rather than the parseable spec.
        String spec       = reportName + " (" + opSys + ")";

        return spec;
    }

}
