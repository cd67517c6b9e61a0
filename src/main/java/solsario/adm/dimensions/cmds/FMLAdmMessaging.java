package solsario.adm.dimensions.cmds;

import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.collections.FilterOrder;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.framework.DomUtils;
import solsario.adm.framework.FMLException;
import solsario.adm.framework.FMLListener;
import solsario.adm.framework.FMLMessaging;

import org.w3c.dom.Element;

public class FMLAdmMessaging extends FMLMessaging
{
    //*********************************************************************************************
    // Constructors...
    //*********************************************************************************************
    public FMLAdmMessaging()
    {
        super();
    }

    public FMLAdmMessaging(FMLListener listener) throws FMLException
    {
        super(listener);    
    }

    public FMLAdmMessaging(List listeners)
    {
        super(listeners);
    }

    public FMLAdmMessaging(String fileName) throws FMLException,Exception
    {
        super(fileName);
    }

    public FMLAdmMessaging(String fileName,FMLListener listener) throws FMLException,Exception
    {
        super(fileName,listener);
    }

    public FMLAdmMessaging(String fileName,List listeners) throws FMLException,Exception
    {
        super(fileName,listeners);
    }

    public FMLAdmMessaging(InputStream in) throws FMLException,Exception
    {
        super(in);
    }

    public FMLAdmMessaging(InputStream in,FMLListener listener) throws FMLException,Exception
    {
        super(in,listener);
    }

    public FMLAdmMessaging(InputStream in,List listeners) throws FMLException,Exception
    {
        super(in,listeners);
    }

    //*********************************************************************************************
    // Service Methods...
    //*********************************************************************************************
    public String discoverTag(Object obj)
    {
        if (obj instanceof AdmBaseId) return("AdmBaseId");
        else if (obj instanceof AdmObject) return("AdmObject");
        else return(super.discoverTag(obj));
    }

    //*********************************************************************************************
    // FMLMessaging implementor (document) methods
    //*********************************************************************************************
    public List documentAdmBaseId(Element element,Object value) throws FMLException,Exception
    {
        // The base id is written as its clone string, which processAdmBaseId reverses with
        // fromCloneString; returning null adds no child elements.
        if (element!=null&&value!=null)
            DomUtils.addText(element,((AdmBaseId)value).toCloneString());

        return(null);
    }

    public List documentAdmObject(Element element,Object value) throws FMLException,Exception
    {
        // An AdmObject is written as a one-item list holding its base id, so it is stored as a
        // child AdmBaseId that processAdmObject reads back.
        if (element!=null&&value!=null&&value instanceof AdmObject)
        {
            List ret=new Vector();

            ret.add(((AdmObject)value).getAdmBaseId());

            return(ret);
        }
        else return(null);
    }

    /**
     * Spec and uid share the AdmBaseId clone-string format.
     */
    public List documentAdmSpec(Element element,Object value) throws FMLException,Exception
    {
        return(documentAdmBaseId(element,value));
    }

    public List documentAdmUid(Element element,Object value) throws FMLException,Exception
    {
        return(documentAdmBaseId(element,value));
    }

    //*********************************************************************************************
    // FMLMessaging implementor (process) methods
    //*********************************************************************************************
    public Object processAdmBaseId(Element element,Boolean fire) throws FMLException,Exception
    {
        return(AdmBaseId.fromCloneString((String)processString(element,fire)));
    }

    public Object processAdmObject(Element element,Boolean fire) throws FMLException,Exception
    {
        AdmObject ret=null;
        List kids=fmlProcessKids(element,null);

        // The child list alternates element and value, so index 1 is the first child's value,
        // expected to be an AdmBaseId. A missing child or a failed lookup throws.
        if (kids!=null&&kids.size()>1) ret=AdmHelperCmd.getObject((AdmBaseId)kids.get(1));

        if (ret==null) throw new FMLException("Invalid AdmObject base identifier!");

        return(ret);
    }

    public Object processAdmSpec(Element element,Boolean fire) throws FMLException,Exception
    {
        return(processAdmBaseId(element,fire));
    }

    public Object processAdmUid(Element element,Boolean fire) throws FMLException,Exception
    {
        return(processAdmBaseId(element,fire));
    }

    public Object processClass(Element element,Boolean fire) throws FMLException,Exception
    {
        String className=(String)processString(element,fire);

        // A name containing a dot is treated as fully qualified and passed to the parent; a bare
        // name X becomes solsario.adm.dimensions.objects.X.
        if (className.indexOf(".")!=-1) return(super.processClass(element,fire));
        else return(Class.forName("solsario.adm.dimensions.objects."+className));
    }

    public Object processFilter(Element element,Boolean fire) throws FMLException,Exception
    {
        List kids=fmlProcessKids(element,null);

        // At least one element/value pair is needed. With fewer, the method returns null rather
        // than an empty filter.
        if (kids!=null&&kids.size()>=2)
        {
            FilterImpl ret=new FilterImpl();

            // i walks the values; i-1 is the element that carries the cat, flags and name
            // attributes.
            for (int i=1;i<kids.size();i+=2)
            {
                String catStr=((Element)kids.get(i-1)).getAttribute("cat");
                // A missing cat means criterion. A cat other than criterion or order is silently
                // ignored.
                if (catStr==null||catStr.length()<1) catStr="criterion";
                
                String flagsStr=((Element)kids.get(i-1)).getAttribute("flags");
                String filterValue="";
                
                // Flags must parse as an int; a non-numeric value throws NumberFormatException out
                // of this method.
                if (flagsStr!=null&&flagsStr.length()>0)
                {
                    if (catStr.equals("criterion")) {
                        filterValue=(String)kids.get(i);
                        // A null criterion value becomes an empty string.
                        if (filterValue==null) filterValue="";
                        ret.criteria().add(new FilterCriterion(AdmMessaging.getFullNameFromElement((Element)kids.get(i-1)),
                            filterValue,Integer.parseInt(flagsStr)));
                    } else if (catStr.equals("order")) {
                        ret.orders().add(new FilterOrder(AdmMessaging.getFullNameFromElement((Element)kids.get(i-1)),Integer.parseInt(flagsStr)));
                    }
                }
                else
                {
                    if (catStr.equals("criterion")) {
                        filterValue=(String)kids.get(i);
                        if (filterValue==null) filterValue="";
                        ret.criteria().add(new FilterCriterion(AdmMessaging.getFullNameFromElement((Element)kids.get(i-1)),filterValue));
                    } else if (catStr.equals("order")) {
                        ret.orders().add(new FilterOrder(AdmMessaging.getFullNameFromElement((Element)kids.get(i-1))));
                    }
                }
            }

            return(ret);
        }
        else return(null);
    }

    public Object processGetCurRootObj(Element element,Boolean fire) throws FMLException,Exception
    {
        // The string is always prefixed with the objects package. Unlike processClass, a fully
        // qualified name is not passed through unchanged.
        return(AdmCmd.getCurRootObj(Class.forName("solsario.adm.dimensions.objects."+(String)processString(element,fire))));
    }

    public Object processGetDefRootObj(Element element,Boolean fire) throws FMLException,Exception
    {
        return(AdmCmd.getDefRootObj(Class.forName("solsario.adm.dimensions.objects."+(String)processString(element,fire))));
    }
}
