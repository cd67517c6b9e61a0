package solsario.adm.dimensions.cmds;

import java.lang.reflect.Field;
import java.util.List;

import solsario.adm.framework.Cmd;
import solsario.adm.framework.FMLException;
import solsario.adm.framework.FrameWorkMessaging;

import org.w3c.dom.Element;

public class AdmMessaging extends FrameWorkMessaging 
{
    boolean _dressServer=false;

    //*********************************************************************************************
    // Constructors...
    //*********************************************************************************************
    public AdmMessaging() throws FMLException
    {
        super();
    }

    public AdmMessaging(boolean dressServer) throws FMLException
    {
        super();

        _dressServer=dressServer;
    }

    //*********************************************************************************************
    // Service methods...
    //*********************************************************************************************

    //---------------------------------------------------------------------------------------------
    // This method is in charge of extracting the full alias for a cmd from an xml element. This
    // means taking the alias for the element and resolving in reference to the optional interface
    // attribute. Let's say 'Query' has to be resolved in the context of AdmCmdContexts, this method
    // will locate the AdmCmdContexts class and locate the QUERY static field, which will contain
    // the contextual name which will then be used for the actual execution of the cmd.
    //---------------------------------------------------------------------------------------------
    protected static String getFullAliasFromElement(Element element)
    {
        String strInterface=element.getAttribute("interface");
        String strAlias=element.getAttribute("alias");

        if (strInterface==null||strInterface.length()==0) return(strAlias);

        Class cmdInterface=null;
        try { cmdInterface=Class.forName("solsario.adm.dimensions.cmds.interfaces."+strInterface); } catch (Exception e) {}
        if (cmdInterface==null) return(strAlias);

        Field cmdAlias=null;
        try { cmdAlias=cmdInterface.getField(strAlias.toUpperCase()); } catch (Exception e) {}
        if (cmdAlias==null) return(strAlias);

        try { return((String)cmdAlias.get(null)); }
        catch (Exception e) { return(strAlias); }
    }

    //---------------------------------------------------------------------------------------------
    // Resolves the name attribute of an argument element against the static field of the same
    // (upper-cased) name in the optional interface class; falls back to the raw name.
    //---------------------------------------------------------------------------------------------
    protected static String getFullNameFromElement(Element element)
    {
        String strInterface=element.getAttribute("interface");
        String strName=element.getAttribute("name");

        if (strInterface==null||strInterface.length()==0) return(strName);

        Class argInterface=null;
        try {
            if (strInterface.equals("AdmAttrNames"))
            {
                argInterface=Class.forName("solsario.adm.dimensions.objects.core."+strInterface);
            }
            else if (strInterface.equals("CmdArguments"))
            {
                argInterface=Class.forName("solsario.adm.dimensions.cmds.interfaces."+strInterface);
            }
            else
            {
                argInterface=Class.forName(strInterface);
            }
        } catch (Exception e) {}
        if (argInterface==null) return(strName);

        Field argName=null;
        try { argName=argInterface.getField(strName.toUpperCase()); } catch (Exception e) {}
        if (argName==null) return(strName);

        try { return((String)argName.get(null)); }
        catch (Exception e) { return(strName); }
    }

    //---------------------------------------------------------------------------------------------
    // This method responds to FMLMessaging processing event. At this point all inner elements have
    // been rendered and processed in-order. This means that their placeholders have been replaced
    // by values which we can extract. In the check we allow for different patterns like raw values
    // using attribute values directly, or get elements or tags which actually get the placeholder
    // value from the in memory table.
    //---------------------------------------------------------------------------------------------
    public void onProcessedCmd(Element element,Object object)
    {
        String fullAlias;
        Cmd cmd=null;
        
        try {
            fullAlias=getFullAliasFromElement(element);
            Element kid=null;
            Object value=null;
            Object primaryObjArg=null;
            Class secObjClass=null;
            boolean ok=false;
            
            List kids=(List)object;
              
            if (kids!=null&&kids.size()>1)
            {
                for (int i=0;i<kids.size()&&(primaryObjArg==null||secObjClass==null);i+=2)
                {
                    kid=(Element)kids.get(i);
                    value=kids.get(i+1);

                    if (value!=null&&(kid.getAttribute("name")==null||kid.getAttribute("name").length()==0||
                        getFullNameFromElement(kid).equals("-CmdArguments.AdmCmdObject")||
                        getFullNameFromElement(kid).equals("-CmdArguments.SecAdmObjectClass")))
                    {
                        if (kid.getTagName().equals("get"))
                        {
                            if (value!=null&&((String)value).length()>0)
                                value=getAttrValue((String)value);
                            else
                                value=getAttrValue("$last");
                        }
                    
                        if (kid.getAttribute("name")!=null&&kid.getAttribute("name").length()!=0)
                        {
                            if (getFullNameFromElement(kid).equals("-CmdArguments.AdmCmdObject"))
                                primaryObjArg=value;
                            else
                                secObjClass=(Class)value;
                        }
                        else
                        {
                            if (primaryObjArg==null)
                                primaryObjArg=value;
                            else
                                secObjClass=(Class)value;
                        }
                    }
                }
            }
            
            // a dress server only allows the super query commands
            if (_dressServer)
            {
                if (fullAlias.equals("Server.SuperQuerySqlAttrs")||fullAlias.equals("Server.SuperQuerySqlRels"))
                    ok=true;
            }
            else ok=true;

            if (ok)
            {
                if (primaryObjArg!=null)
                {
                    if (primaryObjArg instanceof Class)
                    {
                        if (secObjClass!=null)
                            cmd=AdmCmd.getCmd(fullAlias,(Class)primaryObjArg,(Class)secObjClass);
                        else
                            cmd=AdmCmd.getCmd(fullAlias,(Class)primaryObjArg);
                    }
                    else if (primaryObjArg instanceof List)
                        if (secObjClass!=null)
                            cmd=AdmCmd.getCmd(fullAlias,(List)primaryObjArg,(Class)secObjClass);
                        else
                            cmd=AdmCmd.getCmd(fullAlias,(List)primaryObjArg);
                    else
                        if (secObjClass!=null)
                            cmd=AdmCmd.getCmd(fullAlias,primaryObjArg,(Class)secObjClass);
                        else
                            cmd=AdmCmd.getCmd(fullAlias,primaryObjArg);
                }
                else
                    cmd=AdmCmd.getCmd(fullAlias);
            }

            if (cmd!=null)
            {
                if (kids!=null)
                {
                    for (int i=0;i<kids.size();i+=2)
                    {
                        kid=(Element)kids.get(i);
                        value=kids.get(i+1);
                      
                        if (kid.getAttribute("name")!=null&&kid.getAttribute("name").length()!=0&&
                            !getFullNameFromElement(kid).equals("-CmdArguments.AdmCmdObject")&&
                            (!getFullNameFromElement(kid).equals("-CmdArguments.SecAdmObjectClass")||
                             getFullNameFromElement(kid).equals("-CmdArguments.SecAdmObjectClass")&&primaryObjArg==null)) // preserve primary object if not defined
                        {
                            if (kid.getTagName().equals("get"))
                            {
                                if (value!=null&&((String)value).length()>0)
                                    value=getAttrValue((String)value);
                                else
                                    value=getAttrValue("$last");
                            }
                            cmd.setAttrValue(getFullNameFromElement(kid),value);
                        }
                    }
                }
                
                Object result=cmd.execute();
                setAttrValue("$last",result);
                String attrName=element.getAttribute("put");
                addResult(element.getTagName(),attrName,result);
                if (attrName!=null&&attrName.length()>0)
                    setAttrValue(attrName,result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // the failure is the command's result, so that the caller and a later get see it
            try {
                String attrName=element.getAttribute("put");
                setAttrValue("$last",e);
                addResult(element.getTagName(),attrName,e);
                if (attrName!=null&&attrName.length()>0)
                    setAttrValue(attrName,e);
            } catch (Exception f) { f.printStackTrace(); }
        }
    }
}
