package solsario.adm.dimensions.cmds.withattrs;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.DBIOCmd;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.objects.Baseline;
import solsario.adm.dimensions.objects.ChangeDocument;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.ItemFile;
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Product;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.WorkSet;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmSpec;
import solsario.adm.dimensions.objects.core.AdmUid;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.AttributeBlock;
import solsario.adm.dimensions.objects.userattrs.AttributeDefinition;
import solsario.adm.dimensions.objects.userattrs.AttributeLovDefinition;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;
import solsario.adm.framework.CmdArgDef;

public class QueryAttrDefsCmd extends DBIOCmd {

// PUBLIC METHODS:

	public QueryAttrDefsCmd() throws AttrException {

		setAlias("WithAttrs.QueryDefs");

		setAttrDef(new CmdArgDef("-CmdArguments.AdmObject", true, 
			solsario.adm.dimensions.objects.core.AdmObject.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributeNames", true));
		setAttrDef(new CmdArgDef("-CmdArguments.filter", false, Filter.class));
		setAttrDef(new CmdArgDef("-CmdArguments.multiple", false, Boolean.FALSE, Boolean.class));
	} //QueryAttrDefsCmd


	public void validateAttr(String attr, AttrDef def, Object attrval) throws AttrException {

		super.validateAttr(attr, def, attrval);
		if (attr.equals("-CmdArguments.AdmObject")) {
			if ((!(attrval instanceof Item))
			&& (!(attrval instanceof Baseline))
			&& (!(attrval instanceof Part))
			&& (!(attrval instanceof Product))
			&& (!(attrval instanceof ChangeDocument))
			&& (!(attrval instanceof Type))
			&& (!(attrval instanceof User))
			&& (!(attrval instanceof WorkSet))) {
				throw new AttrException("Error: Object type is not supported!", def, attrval);
			}
		} else if (attr.equals("-CmdArguments.attributeNames")) {
			if ((!(attrval instanceof String)) && (!(attrval instanceof List))) {
				throw new AttrException("Error: Attribute name should be a singular String or a List of String's", def, attrval);
			}
		}

	} //validateAttr

	public Object execute() throws DBIOException, DimBaseException, AdmException {

		this.validateAllAttrs();

		AdmObject admObj = (AdmObject)getAttrValue("-CmdArguments.AdmObject");
		FilterImpl filter = (FilterImpl)getAttrValue("-CmdArguments.filter");
		boolean isMultiple = ((Boolean)getAttrValue("-CmdArguments.multiple")).booleanValue();

		List attrNames = null;
		if (getAttrValue("-CmdArguments.attributeNames") instanceof String) {
			attrNames = new Vector(); 
			attrNames.add(getAttrValue("-CmdArguments.attributeNames"));
		} else {
			attrNames = new Vector((List)getAttrValue("-CmdArguments.attributeNames"));
		}

		// remove from the requested attributes the following info only
		boolean removeUserDefs = false;
		boolean foundUserAttr = false;
		boolean useNumbers = false;
		String attrName = null;
		for(int i=0; i < attrNames.size(); i++) {
			attrName = (String)attrNames.get(i);
			if(attrName != null && attrName.length() > 0) {
				if(attrName.equals("-AdmAttrNames.user_defined_attributes_numbers")) {
					useNumbers = true;
					attrNames.remove(i);
					i--; // don't go to next one (since list is now one shorter)
				} else if(attrName.equals("-AdmAttrNames.user_defined_attributes") || attrName.charAt(0) != '-') {
					if(attrName.equals("-AdmAttrNames.user_defined_attributes")) {
						removeUserDefs = true;
					}
					foundUserAttr = true;
					attrNames.remove(i);
					i--; // don't go to next one (since list is now one shorter)
				}
			}
		}

		// in case they chose -AdmAttrNames.user_defined_attributes, remove all the user defined
		// attr defs that you currently have before setting the new ones
		if(removeUserDefs) {
			List attrDefs = admObj.getAllAttrDefs();
			if(attrDefs != null) {
				AttrDef attrDef = null;
				List attrsToRemove = new Vector();
				for(int i=0; i < attrDefs.size(); i++) {
					// get all the ATTRDEF NAMES
					attrDef = (AttrDef)attrDefs.get(i);
					attrName = attrDef.getName();
					if(attrName != null && attrName.length() > 0 && attrName.charAt(0) != '-') {
						// it's a user defined attr, put it on list ready to be removed
						attrsToRemove.add(attrName);
					}
				}
				attrDefs = null;
				// now remove the definitions
				for(int i=0; i < attrsToRemove.size(); i++) {
					attrName = (String)attrsToRemove.get(i);
					admObj.setAttrDef(attrName, null);
				}
			}
		}

		// if you needed the user defined info - get it
		if(foundUserAttr) {
			// this will set these certain attrdefs for this particular object
			getUserDefinedAttrDefs((AdmUidObject)admObj, filter, useNumbers, removeUserDefs, isMultiple);
		}
		
		// anything still left on the list is not a supported attribute
		if(attrNames.size() > 0) {
			throw new DimInvalidAttributeException((String)attrNames.get(0));
		}

		return null;

	} //execute

// PRIVATE METHODS:

	private String getAttrDefault(String s) throws AdmObjectException {

		String stringval = s;
		DateFormat dateformatter;
		if(stringval != null) {
			if (stringval.equals("$USER_NAME")) {
				stringval = AdmCmd.getCurRootObj(User.class).getId();
			} else if (stringval.equals("$TODAYS_DATE")) {
				dateformatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				stringval = dateformatter.format(new Date(), new StringBuffer(), new FieldPosition(0)).toString();
			}
		}
		return stringval;

	} //getAttrDefault

	private static int displayAttr(List rsAttrs, int attrno) {

		if(rsAttrs == null) {
			return -1;
		}
		int i=0;
		int ret = -1;
		for(i=0; i < rsAttrs.size() && ret == -1; i++) {
			if(((Integer)rsAttrs.get(i)).intValue() == attrno) {
				ret = i;
			}
		}
		return ret;

	} //displayAttr

	private void getUserDefinedAttrDefs(
		AdmUidObject admUidObj,
		FilterImpl filter,
		boolean useNumbers,
		boolean getAll,
		boolean isMultiple)
		throws DBIOException, DimBaseException, AdmException {

		AdmUidObject type = null;
		if(admUidObj instanceof Type) {
			type = admUidObj;
		} else {
			type = (AdmUidObject)AdmHelperCmd.getAttributeValue(admUidObj, "-AdmAttrNames.type");
		}
		String productName = (String)AdmHelperCmd.getAttributeValue(type, "-AdmAttrNames.product_name");
		String typeName = (String)AdmHelperCmd.getAttributeValue(type, "-AdmAttrNames.id");
		Class parentClass = (Class)AdmHelperCmd.getAttributeValue(type, "-AdmAttrNames.parent_class");
		long typeUid = type.getAdmUid().getUid();

		if(typeName.equals("$GLOBAL") && parentClass.equals(User.class)) {
			typeName = "U";
		}

		// type uid 6 is mapped to 54
		if(type.getAdmUid().getUid() == 6) {
			type.getAdmUid().setUid(54);
		}

		// need a string for the DBIO call
		String objClass = null;
		if(parentClass.equals(Baseline.class)) {
			objClass = "B";
		} else if(parentClass.equals(ChangeDocument.class)) {
			objClass = "C";
		} else if(parentClass.equals(Item.class) || parentClass.equals(ItemFile.class)) {
			objClass = "I";
		} else if(parentClass.equals(Part.class) || parentClass.equals(Product.class)) {
			objClass = "P";
		} else if(parentClass.equals(User.class)) {
			objClass = "U";
		} else if(parentClass.equals(WorkSet.class)) {
			objClass = "W";
		} else {
			throw new DBIOException("Unrecognized object class!");
		}

		List rsAttrs = null;
		List rsUpdatables = null;
		List rsMandatories = null;

		if(filter != null && filter.hasAttr("-CmdArguments.roleDefinition")) {
			String status = null;
			String user = AdmCmd.getCurRootObj(User.class).getId();
			if(filter.hasAttr("-AdmAttrNames.status")) {
				status = (String)filter.get("-AdmAttrNames.status");
			} else {
				status = (String) AdmHelperCmd.getAttributeValue(admUidObj, "-AdmAttrNames.status");
			}
			
			AdmUidObject uidObject = null;
			if (!status.equals("$TO_BE_DEFINED")) {
				uidObject = admUidObj;
			}
			
			Cmd cmd = null;
			cmd = AdmCmd.getCmd("RPC GetRSAttrs");
			cmd.setAttrValue("uidObject", uidObject);
			cmd.setAttrValue("typeObject", type);
			cmd.setAttrValue("status", status);
			cmd.setAttrValue("role", ((AdmObject)filter.get("-CmdArguments.roleDefinition")).getId());
			cmd.setAttrValue("user", user);
			String result = (String)cmd.execute();
			if (result.startsWith("SUCCESS: ")) {
				result = result.substring("SUCCESS: ".length());
				rsAttrs = new Vector();
				StringTokenizer st = new StringTokenizer(result, " ");
				while (st.hasMoreTokens()) rsAttrs.add(new Integer(st.nextToken()));
				
				if(rsAttrs.size() > 0 && !isMultiple) {
					String partUids = "1";
				
					String nextState = null;
					if (filter.hasAttr("-CmdArguments.status")) {
						nextState = (String)filter.get("-CmdArguments.status");
					} else {
						List nextStates = (List)AdmHelperCmd.getAttributeValue(admUidObj, "-AdmAttrNames.next_states");
						if (nextStates != null && nextStates.size() > 0) {
							nextState = (String)nextStates.get(0);
						}
					}
					if (nextState == null) nextState = "";

					cmd = AdmCmd.getCmd("RPC EvaluateAttrRules");
					cmd.setAttrValue("uidObject", uidObject);
					cmd.setAttrValue("typeObject", type);
					cmd.setAttrValue("prodname", productName);
					cmd.setAttrValue("typename", typeName);
					cmd.setAttrValue("admclass", objClass);
					cmd.setAttrValue("status", status);
					cmd.setAttrValue("nextstatus", nextState);
					cmd.setAttrValue("attrnums", result);
					cmd.setAttrValue("partuids", partUids);
					try {
						result = (String)cmd.execute();

						if(!result.startsWith("SUCCESS: ")) {
							throw new DBIOException("Failed to query attribute rules!");
						}
						result = result.substring("SUCCESS: ".length());
						rsUpdatables = new Vector();
						rsMandatories = new Vector();
						st = new StringTokenizer(result, "\u0007");
						String token = null;
						while (st.hasMoreTokens()) {
							token = st.nextToken();
							if (token.length() < 2) {
								rsUpdatables.add(Boolean.TRUE);
								rsMandatories.add(Boolean.FALSE);
							} else {
								rsUpdatables.add(Boolean.valueOf(token.charAt(0) == 'Y'));
								rsMandatories.add(Boolean.valueOf(token.charAt(1) == 'Y'));
							}
						}

						if(rsUpdatables.size() != rsAttrs.size() || rsMandatories.size() != rsAttrs.size()) {
							throw new DBIOException("Rule count does not match the attributes count!");
						}
					} catch(Exception e) {
						Debug.println("QueryAttrDefsCmd exception: " + e.toString());
						rsUpdatables = new Vector();
						rsMandatories = new Vector();
						for(int i=0; i < rsAttrs.size(); i++) {
							rsUpdatables.add(Boolean.TRUE);
							rsMandatories.add(Boolean.FALSE);
						}
					}
				}
			}
		}

		Cmd cmd = null;
		DBIO query = null;

		List allAttrDefs = new Vector();
		AttributeDefinition attrdef = null;

		if (type.getAdmUid().getUid() >= 2 && type.getAdmUid().getUid() <= 7) {
			query = new DBIO(1281);
		} else {
			query = new DBIO(1280);
			query.bindInput(typeUid);
		}

		query.bindInput(objClass);
		query.readStart();
		int rsIndex = -1;
		while(query.read()) {
			if (parentClass.equals(ChangeDocument.class) && getAll && query.getInt(1) == 1) {
				continue;
			}
			rsIndex = displayAttr(rsAttrs, query.getInt(1));
			if(rsIndex != -1 || rsAttrs == null) {
			
				attrdef = new AttributeDefinition();

			if(parentClass.equals(Baseline.class)) {
				if(query.getString(6).startsWith("B")) {
					attrdef.setDimensionsClass(4);
				} else {
					continue;
				}
			} else if(parentClass.equals(ChangeDocument.class)) {
				if(query.getString(6).startsWith("C")) {
					attrdef.setDimensionsClass(8);
				} else {
					continue;
				}
			} else if(parentClass.equals(Item.class)) {
				if(query.getString(6).startsWith("I")) {
					attrdef.setDimensionsClass(2);
				} else {
					continue;
				}
			} else if(parentClass.equals(Part.class)) {
				if(query.getString(6).startsWith("P")) {
					attrdef.setDimensionsClass(1);
				} else {
					continue;
				}
			} else if(parentClass.equals(Product.class)) {
				if(query.getString(6).startsWith("P")) {
					attrdef.setDimensionsClass(12);
				} else {
					continue;
				}
			} else if(parentClass.equals(User.class)) {
				if(query.getString(6).startsWith("U")) {
					attrdef.setDimensionsClass(256);
				} else {
					continue;
				}
			} else if(parentClass.equals(WorkSet.class)) {
				if(query.getString(6).startsWith("W")) {
					attrdef.setDimensionsClass(64);
				} else {
					continue;
				}
			}

			attrdef.setAttrNo(query.getInt(1));

			attrdef.setMaxLength(query.getInt(2));
			attrdef.setName(query.getString(3));
			attrdef.setPrompt(query.getString(4));
			attrdef.setTypeOfAttr(query.getString(5));
			attrdef.setisDisplayed(query.getString(7).startsWith("Y"));
			attrdef.setisAllRevisions(query.getString(8).startsWith("Y"));
			attrdef.setisPrevRevision(query.getString(31).startsWith("Y"));
		
			// filled in from above
			if(rsMandatories != null) {
				attrdef.setMandatory(((Boolean)rsMandatories.get(rsIndex)).booleanValue());
			} else {
				// for user attributes, query the attr for mandatory
				if(parentClass.equals(User.class)) {
					AdmBaseId attrId = AdmHelperCmd.newAdmBaseId(typeUid + ":" + attrdef.getAttrNo(), LocalAttributeDefinition.class);
					AdmObject attrObj = AdmHelperCmd.getObject(attrId);
					attrdef.setMandatory(CmdUtils.queryForIsMandatory(attrObj));
				} else {
					attrdef.setMandatory(false);
				}
			}
			if(rsUpdatables != null) {
				attrdef.setIsUpdatable(((Boolean)rsUpdatables.get(rsIndex)).booleanValue());
			} else {
				attrdef.setIsUpdatable(true);
			}

			attrdef.setisUniqueValue(query.getString(12).startsWith("Y"));
			attrdef.setDefaultValue(getAttrDefault(query.getString(13)));
			attrdef.setHelpMsg(query.getString(14));
			attrdef.setisValidated(query.getString(15).startsWith("Y"));
			attrdef.setisProgramAttribute(!query.getString(16).startsWith("Y"));

			// attach the list of values, if any
			if(query.getInt(17) > 0) {
				cmd = AdmCmd.getCmd("Creatable.GetObject", AttributeLovDefinition.class);
				cmd.setAttrValue("-CmdArguments.AdmBaseId", new AdmUid(query.getLong(17), AttributeLovDefinition.class));
				AttributeLovDefinition lov = (AttributeLovDefinition)cmd.execute();
				lov.setAttrValue("-AdmAttrNames.attrlovdef_group_name", query.getString(19));
				cmd = AdmCmd.getCmd("WithAttrs.Query", lov);
				cmd.setAttrValue("-CmdArguments.attributeNames", "-AdmAttrNames.attrlovdef_valid_set_values");
				cmd.execute();
				attrdef.setLov(lov);
				attrdef.setLovColumn(query.getInt(18));
				attrdef.setisLovPresent(true);
			} else {
				attrdef.setLov(null);
				attrdef.setisLovPresent(false);
			}

			
			attrdef.setisMultiValued(query.getString(21).startsWith("Y"));
			attrdef.setDisplayWidth(query.getInt(23));
			
			String blockSpec = query.getString(24);
			if(blockSpec != null && blockSpec.length() > 0) {
				List attrNames = new Vector();
				attrNames.add("-AdmAttrNames.attrblock_prompt");
				attrNames.add("-AdmAttrNames.attrblock_append_only");
				cmd = AdmCmd.getCmd("Creatable.GetObject", AttributeBlock.class);
				cmd.setAttrValue("-CmdArguments.AdmBaseId", new AdmSpec(productName+":"+blockSpec, AttributeBlock.class));
				cmd.setAttrValue("-CmdArguments.attributeNames", attrNames);
				attrdef.setBlock((AttributeBlock)cmd.execute());
			}

			attrdef.setisMultiLined(query.getString(26).startsWith("Y"));
			attrdef.setDisplayHeight(query.getInt(27));
			attrdef.setDisplayOrder(query.getInt(28));
			attrdef.setisCatalogDisplay(query.getString(29).startsWith("Y"));

			attrdef.setMcbColumn(query.getInt(30));

			if(useNumbers) {
				admUidObj.setAttrDef(String.valueOf(attrdef.getAttrNo()), attrdef);
			} else {
				admUidObj.setAttrDef(attrdef.getName(), attrdef);
			}
			allAttrDefs.add(attrdef);

			}
		}

		// if there is a change document to prime from in the filter, set its values as the defaults
        if(filter != null && filter.hasAttr("-CmdArguments.PrimeBasedOnChangeDocument")) {
			AdmUidObject basedOn = (AdmUidObject)filter.get("-CmdArguments.PrimeBasedOnChangeDocument");
			
			Type basedOnType = (Type)AdmHelperCmd.getAttributeValue(basedOn, "-AdmAttrNames.type");
			
			query = new DBIO(1083);
			query.bindInput(basedOnType.getAdmUid().getUid());
			query.bindInput(typeUid);
			query.readStart();

			Hashtable toAttrToFromAttr = new Hashtable();
			Hashtable toAttrToPrimedValue = new Hashtable();
			
			while(query.read()) {
				toAttrToFromAttr.put(new Integer(query.getString(2)), new Integer(query.getString(1)));
			}

			Integer fromAttr = null;
			Integer toAttr = null;
			Enumeration keys = toAttrToFromAttr.keys();
			
			Vector primedValues = null;
			String primedValue = null;
			String sql = null;
			StringBuffer buff = null;
			while(keys.hasMoreElements()) {
				toAttr = (Integer)keys.nextElement();
				fromAttr = (Integer)toAttrToFromAttr.get(toAttr);

				// we have the ToAttr and the FromAttr, now we need to go out and get the values set
				buff = new StringBuffer();
				buff.append("SELECT attr_");
				buff.append(fromAttr.toString());
				buff.append(" FROM cm_attributes WHERE ch_uid = :I1");
				sql = new String(buff);
				buff = null;

				query = new DBIO(sql);
				query.bindInput(basedOn.getAdmUid().getUid());
				query.readStart();

				int i=0;
				int j=0;
				primedValues = new Vector();
				while(query.read()) {
					i++;
					primedValue = query.getString(1);
					if(primedValue == null) {
						primedValue = "";
					} else {
						j = i; // keep track of last non-null value
					}
					primedValues.add(primedValue);
				}
				// drop the trailing empty values
				primedValues.setSize(j);
				if(primedValues.size() > 0) {
					toAttrToPrimedValue.put(toAttr, primedValues);
				}
				
			}

			for(int i=0; i < allAttrDefs.size(); i++) {
				// loop through attr defs and if you have a primed value for one of the attributes, put it as its
				// default
				attrdef = (AttributeDefinition)allAttrDefs.get(i);
				primedValues = (Vector)toAttrToPrimedValue.get(new Integer(attrdef.getAttrNo()));
				if(primedValues != null) {
					boolean foundAny = true; // assume true if no lov
					List lovValues = attrdef.getValidSet();
					if(lovValues != null) {
						// this attr has a validset associated to it, you need to prune off all
						// the items that are not in the lov
						foundAny = false; // assume false unless found
						boolean found = false;
						for(int j=0; j < primedValues.size(); j++) {
							found = false;
							for(int k=0; k < lovValues.size() && !found; k++) {
								if(primedValues.get(j).equals(lovValues.get(k).toString())) {
									found = true;
								}
							}
							if(found) {
								foundAny = true; // genuine found
							} else {
								primedValues.set(j, "");
							}
						}
					}
					
					if(!foundAny) {
						continue;
					}
					
					attrdef.setDefaultValue(primedValues);
				}
			}
		}

	} //getUserDefinedAttrDefs

} //QueryAttrDefsCmd
