/*
 * Holds an AdmComplexSpec together with a reference to a twin object, set and read through setTwin
 * and getTwin; the constructors pass everything else to the superclass.
 */
package solsario.adm.dimensions.objects.core;

import java.util.List;

/**
 * Twin of AdmComplexSpec
 * @see solsario.adm.dimensions.objects.core.AdmTwin
 */
public class AdmComplexSpecTwin extends AdmComplexSpec implements AdmTwin
{

   public AdmComplexSpecTwin() { }

   public AdmComplexSpecTwin(List specComponents, Class objType) {
      super(specComponents, objType);
   }

   public AdmComplexSpecTwin(List specComponents, Class objType, AdmBaseId scope) {
      super(specComponents, objType, scope);
   }

   public AdmComplexSpecTwin(List specComponents, Class objType, List scopeObjects) {
      super(specComponents, objType, scopeObjects);
   }

   public Object clone() throws CloneNotSupportedException {
      // The copy gets spec components, type, scope objects and scope, but not the twin link, so
      // its getTwin returns null until setTwin is called.
      AdmComplexSpecTwin clone = new AdmComplexSpecTwin(this.getSpecComponents(), this.getObjType(), this.getScopeObjects());
      clone.setScope(this.getScope());
      return clone;
   }

   /**
    * Any object may be stored here without a check; linking the partner back is up to the caller.
    */
   private Object _twin = null;

   /* (non-Javadoc)
    * @see solsario.adm.dimensions.objects.core.AdmTwin#setTwin(java.lang.Object)
    */
   public void setTwin(Object twin) {
      this._twin = twin;
   }

   /* (non-Javadoc)
    * @see solsario.adm.dimensions.objects.core.AdmTwin#getTwin()
    */
   public Object getTwin() {
      return this._twin;
   }

}
