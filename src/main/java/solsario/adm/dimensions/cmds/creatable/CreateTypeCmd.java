/*
 * Creates a new object type in a product for one of five object classes: item, change document,
 * baseline, part or work set. The constructor declares the accepted arguments, and validateAttr
 * narrows the object class to those five. execute reads and validates every argument, checks the
 * user's privilege and that the lifecycle exists and the type name is free, then fills in
 * class-specific defaults. It writes the type rows inside a single DBIO transaction. For item
 * types, setDefaulLibrary then assigns a default library in that same transaction, using the
 * answer productHasDefaultNormalItemLibrary gave before the transaction started.
 */
package solsario.adm.dimensions.cmds.creatable;

import java.util.ArrayList;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.cmds.helper.ValidationHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.exception.DimNotExistsException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.server.dbio.DBIOTransactionManager;
import solsario.adm.exception.AdmException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

/**
 * Command registered under the alias Creatable.Create; its inputs are attribute values set by name
 * before execute is called.
 */
public class CreateTypeCmd extends DBIOCmd {

  /**
   * Declares the arguments the command accepts. Object class, product, id and description are
   * required; the rest are optional. A default of -1 for super type and options is a marker
   * meaning "not given", which execute replaces per class; both flags default to false.
   */
  public CreateTypeCmd () throws AttrException {
    super();
    this.setAlias("Creatable.Create");
    // Add the Dimensions arguments we need.

    this.setAttrDef(new CmdArgDef("-CmdArguments.AdmObjectClass",
      true, Class.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.product_name",
      true, String.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.id",
      true, String.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.description",
      true, String.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.chdoc_super_type",
      false, new Integer(-1), Integer.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.lifecycle_id",
      false, String.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.type_options",
      false, new Integer(-1), Integer.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.type_buildable",
      false, Boolean.FALSE, Boolean.class));
    this.setAttrDef(new CmdArgDef("-AdmAttrNames.type_disabled",
      false, Boolean.FALSE, Boolean.class));

    // Internally set int_spec attribute; it is set properly during execution.
    this.setAttrDef(new CmdArgDef("-CmdArguments.int_spec", false, String.class));
  }

  /**
   * Runs the inherited checks first, then rejects any object class other than the five supported
   * ones with an AttrException carrying the offending value.
   */
  public void validateAttr(String attrName, AttrDef attrDef, Object attrValue)
    throws AttrException {

    super.validateAttr(attrName, attrDef, attrValue);

    if (attrName.equals("-CmdArguments.AdmObjectClass") &&
      !attrValue.equals(solsario.adm.dimensions.objects.Item.class)
      && !attrValue.equals(solsario.adm.dimensions.objects.ChangeDocument.class)
      && !attrValue.equals(solsario.adm.dimensions.objects.Baseline.class)
      && !attrValue.equals(solsario.adm.dimensions.objects.Part.class)
      && !attrValue.equals(solsario.adm.dimensions.objects.WorkSet.class)) {

      throw new AttrException("Error: Object type is not supported!",
        attrDef, attrValue);
    }
  }

  /**
   * Returns an AdmResult once the transaction finishes. It throws before any write if the
   * privilege, the name, the lifecycle or the uniqueness checks fail.
   */
  public Object execute () throws DBIOException, DimBaseException, 
    AdmException {

    validateAllAttrs();

    // Get the attrs.
    final Class typeObjectClass =
      (Class)this.getAttrValue("-CmdArguments.AdmObjectClass");

    final String productName = 
        ValidationHelper.validateProductId((String)this.getAttrValue("-AdmAttrNames.product_name"));

    // Qualification of the type name
    final String tempTypeName = (String)this.getAttrValue("-AdmAttrNames.id");
    // Item type ids go through their own validator; every other class shares validateTypeId.
    final String typeName = Item.class.equals (typeObjectClass) ? 
        ValidationHelper.validateItemTypeId(tempTypeName) : ValidationHelper.validateTypeId(tempTypeName);

    final String desc = 
      ValidationHelper.validateDescription(
      (String)this.getAttrValue("-AdmAttrNames.description"),
      false);

    // The lifecycle is optional here and may stay null, except for parts, which are forced to
    // LC_PART further down.
    String tempLifecycleId = 
      ValidationHelper.validateLifecycleId(
      (String)this.getAttrValue("-AdmAttrNames.lifecycle_id"),
      true);

    int tempSuperType =
      ((Integer)this.getAttrValue("-AdmAttrNames.chdoc_super_type")).intValue();

    int tempOptions =
      ((Integer)this.getAttrValue("-AdmAttrNames.type_options")).intValue();

    final boolean isTypeBuildable =
      ((Boolean)this.getAttrValue("-AdmAttrNames.type_buildable")).booleanValue();

    final boolean isTypeDisabled =
      ((Boolean)this.getAttrValue("-AdmAttrNames.type_disabled")).booleanValue();

    //check for privileges
    if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
      // The privilege check comes before the name checks, so a user without the right gets this
      // error even for an invalid name.
      throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
    }

    // The literal "*" passes id validation but is refused as a type name.
    if(typeName.equals("*")){
      throw new DimInvalidAttributeException("Error: * is not avalid type name.");
    }

    // Now that product and type have been qualified, set the int_spec.
    this.setAttrValue("-CmdArguments.int_spec",
      productName + ":" + typeName + "-" + typeObjectClass.getName());

    // Object specific settings.
    final String typeFlag = TypeUtils.getTypeFlag(typeObjectClass);

    // These start with neutral values that only some branches override; library stays null for
    // every class except ChangeDocument.
    int tempObjClass = 0;
    String tempLibrary = null;

    if (typeObjectClass.equals(solsario.adm.dimensions.objects.Item.class)) {
      tempObjClass = 59;
      // Item options default to 4129 only when the caller left the -1 marker; an explicit value is
      // kept as given.
      if (tempOptions == -1) {
        tempOptions = 4129;
      }

    }
    else if (typeObjectClass.equals(solsario.adm.dimensions.objects.ChangeDocument.class)) {
      tempObjClass = 40;
      tempLibrary = "$DATABASE";
      if (tempOptions == -1) {
        tempOptions = 2048;
      }

      // The super type is derived from the options bits only when none was passed. For options
      // 2064, 2064 & 0x810 = 2064, so the super type is 4. For the default 2048, the first test
      // gives 2048, not 2064, and the second matches, so it is 2. For 0, neither bit test matches,
      // and the test at 160 gives 1.
      if (tempSuperType == -1) {
        if ((tempOptions & 0x810) == 2064) {
          tempSuperType = 4;
        }
        else if ((tempOptions & 0x800) == 2048) {
          tempSuperType = 2;
        }
        else if ((tempOptions & 0) == 0) {
          tempSuperType = 1;
        }
        else if ((tempOptions & 0x800) == 2048) {
          tempSuperType = 3;
        }
        else {
          tempSuperType = 2;
        }
      }
    }
    else if (typeObjectClass.equals(solsario.adm.dimensions.objects.Baseline.class)) {
      if (tempOptions == -1) {
        tempOptions = 0;
      }

    }
    else if (typeObjectClass.equals(solsario.adm.dimensions.objects.Part.class)) {
      // Part types always get LC_PART, overriding any lifecycle argument, which is then checked
      // for existence like any other.
      tempLifecycleId = "LC_PART";
      if (tempOptions == -1) {
        tempOptions = 0;
      }

    }
    else if (typeObjectClass.equals(solsario.adm.dimensions.objects.WorkSet.class)) {
      if (tempOptions == -1) {
        tempOptions = 0;
      }
    }
           
    // Final copies for use inside the transaction.
    final String lifecycleId = tempLifecycleId;
    final int objClass = tempObjClass;
    final String library = tempLibrary;
    final int superType = tempSuperType;
    final int options = tempOptions;    
    // The sequence value bound at 261 is 1 for change document types and 0 for all others.
    final int seq = typeObjectClass.equals(solsario.adm.dimensions.objects.ChangeDocument.class) ? 1 : 0;    
    // The library lookup runs only for item types and before the transaction, so its result is
    // fixed by the time setDefaulLibrary uses it.
    final boolean hasDefaultNormalItemLibrary = typeObjectClass.equals(solsario.adm.dimensions.objects.Item.class) ?
        productHasDefaultNormalItemLibrary(productName) : false;
    if(lifecycleId != null){
      // A non-null but empty lifecycle id is rejected here, separately from the existence check.
      if(lifecycleId.length() == 0){
        throw new DimInvalidAttributeException("Error: lifecycle name must be specified.");
      }
      if(!DoesExistHelper.lifecycleExists(lifecycleId)){
        throw new DimNotExistsException ("Dimensions lifecycle " +
                                              lifecycleId + " does not exist.");
      }
    }
    // Uniqueness is judged per product, name and type flag, so the same name can exist for a
    // different object class.
    if(DoesExistHelper.typeExists(productName, typeName, typeFlag)){
      throw new DimAlreadyExistsException ("Dimensions Type " +
                                              productName + ":" + typeName +
                                              " already exists!");
    }
    // Item type names must also not clash with an item type group name.
    if(Item.class.equals (typeObjectClass) && itemTypeGroupExists(typeName)) {
      throw new DimAlreadyExistsException("Error: There is currently an item type group used within "
        + "Release Templates with the name " + typeName + ". Please use a different name.");
    }

    // Because && binds tighter than ||, parts always enter this branch, while the other four
    // classes enter only if the name has none of : - . ; characters. Parts are then checked
    // against : . ; only, so a part type name may contain '-'.
    if((!typeObjectClass.equals(solsario.adm.dimensions.objects.Item.class)) &&
        (!typeObjectClass.equals(solsario.adm.dimensions.objects.ChangeDocument.class))  &&
        (!typeObjectClass.equals(solsario.adm.dimensions.objects.Baseline.class) ) &&
        (!typeObjectClass.equals(solsario.adm.dimensions.objects.WorkSet.class) ) ||
        !containsSpecialChars(typeName, ":-.;")){
      if(typeObjectClass.equals(solsario.adm.dimensions.objects.Part.class) && containsSpecialChars(typeName, ":.;")){
    	  throw new DimInvalidAttributeException("Error: You cannot use the characters :.; in this type.");
      } else {
        (new DBIOTransactionManager()).execute
          (new DBIOTransactionManager.DBIOTransaction() {
	     // Runs inside the transaction manager. The type uid is fetched first, so both inserts
	     // below use the same uid.
	     public void execute(DBIO dbCtx) throws Exception {
	       // Get new uid for type.
	       long typeUid = getNewUid(dbCtx);
	       // Begin create type.
	       if(typeObjectClass.equals(solsario.adm.dimensions.objects.Item.class) ||
    	          typeObjectClass.equals(solsario.adm.dimensions.objects.ChangeDocument.class)){
	         // Only item and change document types get this first row, which carries the uid,
	         // name, object class, product and description.
	         dbCtx.resetMessage(1032);
	         dbCtx.bindInput(typeUid);
	         dbCtx.bindInput(typeName);
	         dbCtx.bindInput(objClass);
	         dbCtx.bindInput(productName);
	         dbCtx.bindInput(desc);
	         long rows;
	         rows = dbCtx.write(65536);
	         // If no row was written, the error is thrown inside the transaction before the second
	         // insert runs.
	         if (rows == 0) {
	           throw new DimBaseCmdException("Failed to create type " + 
	             productName + ":" + typeName);
	         }
	         dbCtx.close(131072);
	         // End create type.
	       }

	       // Every class gets this row. Nullable values such as lifecycleId and library are bound
	       // with an explicit String class.
	       dbCtx.resetMessage
		 (1033);
	       dbCtx.bindInput(productName);
	       dbCtx.bindInput(typeName);
	       dbCtx.bindInput(typeFlag);
	       dbCtx.bindInput("N"); // typeDeletable
	       dbCtx.bindInput(typeUid);
	       dbCtx.bindInput(lifecycleId, String.class);
	       // A super type still at -1 is bound as an empty string. For example, an item type
	       // created without a super type argument stores "".
	       dbCtx.bindInput
		 (superType != -1 ? String.valueOf(superType) : "",
		  String.class);
	       dbCtx.bindInput(seq);
	       dbCtx.bindInput(library, String.class);
	       dbCtx.bindInput(desc);
	       dbCtx.bindInput(options);
	       // Both booleans are stored as single-letter Y/N flags.
	       dbCtx.bindInput(isTypeBuildable ? "Y" : "N");
	       dbCtx.bindInput(isTypeDisabled ? "Y" : "N");
	       dbCtx.write(65536);
	       dbCtx.close(131072);
               // Uses the same dbCtx, so the default library rows belong to the same transaction
               // as the type rows.
               if(typeObjectClass.equals(solsario.adm.dimensions.objects.Item.class)){
                 setDefaulLibrary(dbCtx,productName,typeName,hasDefaultNormalItemLibrary);
               }
	     }
	   });

          // Result
          AdmResult retResult =  new AdmResult("Operation completed"); 
          // Runs only after the transaction returns, with int_spec already set to
          // product:type-className, e.g. "PRD:SRC-solsario.adm.dimensions.objects.Item".
          populateBaseIdFromAdmResult(this, retResult, Type.class);
	  return retResult;
      }
    } else { 
      throw new DimInvalidAttributeException("Error: You cannot use the characters :-.; in this type.");
    }    
  }
  
  /**
   * When the database type is not 2, one write per case does the work, using message 1375 or 1376.
   * When it is 2, a query first reads the product's library path, protection and node name, and a
   * write copies them to the new type. Nothing is written if that query returns no row.
   */
  private void setDefaulLibrary(DBIO dbCtx, final String productName, final String typeName,final boolean hasDefaultNormalItemLibrary) throws Exception {
    if (dbCtx.getDBType() != 2) {
      if (hasDefaultNormalItemLibrary) {
        dbCtx.resetMessage(1375);
        dbCtx.bindInput(productName);
        dbCtx.bindInput(typeName);
        dbCtx.write(65536);
        dbCtx.close(131072);
      } else {
          // Here there is no default normal item library in existence
        dbCtx.resetMessage(1376);
        dbCtx.bindInput(productName);
        dbCtx.bindInput(typeName);
        dbCtx.write(65536);
        dbCtx.close(131072);
      }
    }
    else {
      if (hasDefaultNormalItemLibrary) {
        dbCtx.resetMessage(1580);
        dbCtx.bindInput(productName);
        dbCtx.readStart();
        // Only the first row is read; columns are fetched by the 1-based indexes defined at the
        // end of the class.
        boolean hasDefaultLibrary = dbCtx.read(512);
        if (hasDefaultLibrary) {
          String libraryPath = dbCtx.getString(DIMENSIONS_DEFAULT_LIBRARY_PATH_COL_NUMBER);
          String protection = dbCtx.getString(DIMENSIONS_DEFAULT_LIBRARY_PROTECTION_COL_NUMBER);
          String nodeName = dbCtx.getString(DIMENSIONS_DEFAULT_LIBRARY_NODE_NAME_COL_NUMBER);
          // The read cursor is closed before the message is reset for the write; the close after
          // the if also runs when no row was found.
          dbCtx.close(131072);
          dbCtx.resetMessage(1579);
          dbCtx.bindInput(productName);
          dbCtx.bindInput(typeName);
          dbCtx.bindInput(libraryPath,String.class);
          dbCtx.bindInput(protection, String.class);
          dbCtx.bindInput(nodeName,String.class);
          dbCtx.write(65536);
        }
        dbCtx.close(131072);
      } else {
        // Same read-then-write pattern as above, with the queries used when the product has no
        // default normal item library.
        dbCtx.resetMessage(1582);
        dbCtx.bindInput(productName);
        dbCtx.readStart();
        boolean hasDefaultLibrary = dbCtx.read(512);
        if (hasDefaultLibrary) {
          String libraryPath = dbCtx.getString(DIMENSIONS_DEFAULT_LIBRARY_PATH_COL_NUMBER);
          String protection = dbCtx.getString(DIMENSIONS_DEFAULT_LIBRARY_PROTECTION_COL_NUMBER);
          String nodeName = dbCtx.getString(DIMENSIONS_DEFAULT_LIBRARY_NODE_NAME_COL_NUMBER);
          dbCtx.close(131072);
          dbCtx.resetMessage(1581);
          dbCtx.bindInput(productName);
          dbCtx.bindInput(typeName);
          dbCtx.bindInput(libraryPath,String.class);
          dbCtx.bindInput(protection,String.class);
          dbCtx.bindInput(nodeName,String.class);
          dbCtx.write(65536);
        }
        dbCtx.close(131072);
      }
    }
  }

  
  /**
   * Delegates to the Auditable.DoesExist command with stored query 1374 and the product name as
   * its only input, and unboxes the Boolean it returns.
   */
  private boolean productHasDefaultNormalItemLibrary(String productName) throws DBIOException, DimBaseException, 
    AdmException {
    ArrayList inputs = new ArrayList(1);
    inputs.add(productName);
    Cmd cmd = AdmCmd.getCmd("Auditable.DoesExist");
    cmd.setAttrValue("-CmdArguments.sqlQueryNo",
      new Integer(1374));
    cmd.setAttrValue("-CmdArguments.sqlInputs", inputs);
    return ((Boolean)cmd.execute()).booleanValue();
  }
  
  /**
   * Uses a literal query bound by :I1 through the same existence command; rownum = 1 limits the
   * scan to the first match.
   */
  private boolean itemTypeGroupExists(String typeName) throws DBIOException, DimBaseException, AdmException {
    String queryStr = "select null from item_type_groups where item_type_group = :I1 and rownum = 1";
    ArrayList inputs = new ArrayList(1);
    inputs.add(typeName);          
    Cmd cmd = AdmCmd.getCmd ("Auditable.DoesExist");
    cmd.setAttrValue ("-CmdArguments.sqlQueryStr", queryStr);
    cmd.setAttrValue ("-CmdArguments.sqlInputs", inputs);   
    return ((Boolean)cmd.execute()).booleanValue ();
  }

  /**
   * Stops at the first character found in specialCharacters and returns true; an empty string
   * returns false. For "A-B" with ":.;" no character matches, so the result is false.
   */
  private boolean containsSpecialChars(String string, String specialCharacters){
    boolean containsSpecialChar = false;
    int charIndex = -1;
    for (int i = 0; i < string.length() && charIndex == -1; ++i) {
      char currentChar = string.charAt(i);
      charIndex = specialCharacters.indexOf(currentChar);
      containsSpecialChar = (charIndex != -1);
    }
    return containsSpecialChar;
  }

  // Column indexes of the default library query: path, protection and node name
  private static final int DIMENSIONS_DEFAULT_LIBRARY_PATH_COL_NUMBER = 1;
  /*package*/ static final int DIMENSIONS_DEFAULT_LIBRARY_PROTECTION_COL_NUMBER = 2;
  private static final int DIMENSIONS_DEFAULT_LIBRARY_NODE_NAME_COL_NUMBER = 3;
}
