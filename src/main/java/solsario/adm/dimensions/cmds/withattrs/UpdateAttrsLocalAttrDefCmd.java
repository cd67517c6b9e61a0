/*
 * Validates a requested change to a local attribute definition of an object type and writes it to
 * the database. validateAttr admits only LocalAttributeDefinition objects. internalPreExecute
 * gathers which of the recognised attribute names were supplied and passes them to executeUpdate.
 * executeUpdate checks privileges, sensitivity authentication and value ranges, then runs several
 * UPDATE statements through one shared DBIO context, which it commits or rolls back as a unit. The
 * SQL builders use updateSQL to add "column=marker" pairs only for non-null values, while they
 * bind one input for every possible marker in numbering order.
 */
package solsario.adm.dimensions.cmds.withattrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import solsario.adm.dimensions.cmds.AdmCmd;
import solsario.adm.dimensions.cmds.AdmHelperCmd;
import solsario.adm.dimensions.cmds.AdmResult;
import solsario.adm.dimensions.cmds.CmdUtils;
import solsario.adm.dimensions.cmds.helper.DBLimits;
import solsario.adm.dimensions.cmds.helper.DoesExistHelper;
import solsario.adm.dimensions.cmds.helper.SensitivityHelper;
import solsario.adm.dimensions.exception.DBIOException;
import solsario.adm.dimensions.exception.DimAlreadyExistsException;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.exception.DimBaseException;
import solsario.adm.dimensions.exception.DimInvalidAttributeException;
import solsario.adm.dimensions.exception.DimNoPrivilegeException;
import solsario.adm.dimensions.objects.BaseDatabase;
import solsario.adm.dimensions.objects.Item;
import solsario.adm.dimensions.objects.LocalAttributeDefinition;
import solsario.adm.dimensions.objects.Part;
import solsario.adm.dimensions.objects.Type;
import solsario.adm.dimensions.objects.TypeUtils;
import solsario.adm.dimensions.objects.UpdateRulesObject;
import solsario.adm.dimensions.objects.User;
import solsario.adm.dimensions.objects.collections.Filter;
import solsario.adm.dimensions.objects.collections.FilterCriterion;
import solsario.adm.dimensions.objects.core.AdmBaseId;
import solsario.adm.dimensions.objects.core.AdmObject;
import solsario.adm.dimensions.objects.core.AdmUidObject;
import solsario.adm.dimensions.objects.userattrs.FilterImpl;
import solsario.adm.dimensions.server.dbio.DBIO;
import solsario.adm.dimensions.system.PasswordAuthPointParam;
import solsario.adm.dimensions.util.Debug;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.Cmd;

/**
 * Command specialised to local attribute definitions; it adds to the parent's validation and
 * pre-execution hooks rather than replacing them.
 */
public class UpdateAttrsLocalAttrDefCmd extends UpdateAttrsCmd {
	public UpdateAttrsLocalAttrDefCmd() throws AttrException {
	}

	@Override
	public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
		// The parent's checks run first, so the type restriction below applies only to values the
		// general validation already accepted.
		super.validateAttr(attrName, attrDef, attrValue);

		// Only the target-object argument is restricted here; every other attribute is left to the
		// parent's rules.
		if (attrName.equals("-CmdArguments.AdmObject")) {
			if (!(attrValue instanceof LocalAttributeDefinition)) {
				throw new AttrException("Error: Object type is not supported!", attrDef, attrValue);
			}
		}
	}

	@Override
	protected List internalPreExecute(AdmObject admObj, List origAttrNames) throws DBIOException, DimBaseException,
			AdmException {
		// Works on a copy of the caller's list, so any change updateAttrSet makes affects only the
		// list returned at the end and never origAttrNames.
		List attrNames = new ArrayList(origAttrNames);
		// Each updateAttrSet call returns the set used from then on; if none of the calls produces
		// one, it stays null and no update runs.
		Set attrSet = null;

		// check for attributes that are set
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.id");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_DATATYPE");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_ATTRTYPE");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_MVATYPE");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_ACTUALWIDTH");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_DISPLAYLENGTH");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_DISPLAYWIDTH");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_DISPLAYHEIGHT");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_DISPLAYORDER");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrdef_default_value");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrdef_help_message");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_PROMPT");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_KEEP_UPDATE_HISTORY");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_IS_SENSITIVE");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.attrdef_is_display");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_IS_CATDISP");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_IS_ALLREVS");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_IS_PREVREV");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_IS_MANDATORY");

		// The date-window settings (fixed dates, day marks and link tags) are collected the same
		// way, so they can trigger an update on their own.
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_START_FIXED_DATE");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_END_FIXED_DATE");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_START_DAYS");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_END_DAYS");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_LINK_AS_START_TO");
		attrSet = updateAttrSet(attrSet, attrNames, "-AdmAttrNames.ATTRDEF_LINK_AS_END_TO");

		// if need to, execute
		if (attrSet != null && !attrSet.isEmpty()) {
			executeUpdate(admObj, attrSet);
		}

		// Returns the working copy of the names, not the caller's original list.
		return attrNames;
	}

	/**
	 * Validates the requested changes of a local attribute definition and
	 * writes them to user_obj_attributes and global_attributes in one
	 * transaction. For the $GENERIC:PRODUCT part type the product level
	 * attributes are updated as well, for user attributes the mandatory rule.
	 */
	private void executeUpdate(AdmObject admObj, Set attrSet) throws DBIOException, DimBaseException, AdmException {

		// attrNo and typeUid come from the passed-in object and are the keys for every statement
		// below; the casts expect Integer and Long values, so a missing value fails here with an
		// exception.
		int attrNo = ((Integer) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.ATTRDEF_ATTRNO")).intValue();
		long typeUid = ((Long) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.attrdef_type_uid")).longValue();

		// re-read the object by its spec
		AdmObject clonedObj = AdmHelperCmd.getObject(admObj.getAdmSpec());
		List attrs = AdmHelperCmd.getAttributeValues(clonedObj, Arrays.asList(new Object[] { "-AdmAttrNames.id",
				"-AdmAttrNames.parent_class", "-AdmAttrNames.product_name", "-AdmAttrNames.ATTRDEF_TYPE_NAME" }));

		// Exactly four values are expected, in the order they were requested; any other count
		// stops the command before any check or write.
		if (attrs == null || attrs.size() != 4) {
			throw new DimBaseCmdException("Error: failed to query attribute details (" + typeUid + ":" + attrNo + ")");
		}

		String attrName = (String) attrs.get(0);
		Class scopeClass = (Class) attrs.get(1);
		String productName = (String) attrs.get(2);
		String typeName = (String) attrs.get(3);
		// typeFlag is derived from the scope class and is used to key the global_attributes
		// update, the duplicate-name query and the link statements.
		String typeFlag = TypeUtils.getTypeFlag(scopeClass);

		// check privileges
		if (User.class.equals(scopeClass)) {
			if (!CmdUtils.hasCurrUserAdminPrivilege("ADMIN_USERMAN"))
				throw new DimNoPrivilegeException("ADMIN_USERMAN");
		} else if (!CmdUtils.hasCurrUserApplicationPrivilege("PRODUCT_OBJTYPEMAN", productName)) {
			throw new DimNoPrivilegeException("PRODUCT_OBJTYPEMAN", productName);
		}

		// the following attributes is not updatable at all
		if (attrNo == 10000 || "PCMS_CHDOC_DETAIL_DESC".equals(attrName))
			throw new DimInvalidAttributeException("Error: system attribute PCMS_CHDOC_DETAIL_DESC is not updatable.");

		// first: check it exists, querying the db for its existence
		if (!DoesExistHelper.localAttributeExists(attrName, typeUid))
			throw new DimAlreadyExistsException("Error: " + TypeUtils.getClassName(scopeClass) + " Type "
					+ productName + ":" + typeName + " attribute + " + attrName + " does not exist.");

		// Query the Update Rule object
		AdmObject typeObj = getTypeFromUID(typeUid);
		// This runs before any value checks, so a missing rules object is created even when
		// validation below later rejects the update.
		long rulesObjUid = getRuleObjectUid(typeObj);

		// look for the new attrib info
		String newAttrName = (String) getAttrValue(admObj, "-AdmAttrNames.id", attrSet);
		// Each text value passes through StringUtils.adjustValue with its own numeric argument,
		// and every check below sees the adjusted result, not the raw input.
		newAttrName = StringUtils.adjustValue(newAttrName, 25, true);

		Class attrDataType = (Class) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_DATATYPE", attrSet);

		Integer attrType = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_ATTRTYPE", attrSet);
		Integer mvaType = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_MVATYPE", attrSet);
		String userPrompt = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_PROMPT", attrSet);
		userPrompt = StringUtils.adjustValue(userPrompt, 50, false);
		String defaultValue = (String) getAttrValue(admObj, "-AdmAttrNames.attrdef_default_value", attrSet);
		defaultValue = StringUtils.adjustValue(defaultValue, 256, false);
		String helpMessage = (String) getAttrValue(admObj, "-AdmAttrNames.attrdef_help_message", attrSet);
		helpMessage = StringUtils.adjustValue(helpMessage, 80, false);

		Integer maxLength = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_ACTUALWIDTH", attrSet);
		Integer displayLength = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_DISPLAYLENGTH", attrSet);
		Integer displayWidth = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_DISPLAYWIDTH", attrSet);
		Integer displayHeight = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_DISPLAYHEIGHT", attrSet);
		Integer displayOrder = (Integer) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_DISPLAYORDER", attrSet);
		Boolean isDisplayable = (Boolean) getAttrValue(admObj, "-AdmAttrNames.attrdef_is_display", attrSet);
		Boolean isCatalog = (Boolean) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_IS_CATDISP", attrSet);

		Boolean keepUpdateHistory = (Boolean) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_KEEP_UPDATE_HISTORY",
				attrSet);
		Boolean isAllRevisions = (Boolean) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_IS_ALLREVS", attrSet);
		Boolean isPrevRevision = (Boolean) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_IS_PREVREV", attrSet);

		Boolean isMandatory = (Boolean) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_IS_MANDATORY", attrSet);
		Boolean isSensitive = (Boolean) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_IS_SENSITIVE", attrSet);

		String startFixedDate = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_START_FIXED_DATE", attrSet);
		startFixedDate = StringUtils.adjustValue(startFixedDate, 25, false);
		String endFixedDate = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_END_FIXED_DATE", attrSet);
		endFixedDate = StringUtils.adjustValue(endFixedDate, 25, false);
		String startMark = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_START_DAYS", attrSet);
		startMark = StringUtils.adjustValue(startMark, 4, false);
		String endMark = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_END_DAYS", attrSet);
		endMark = StringUtils.adjustValue(endMark, 4, false);
		String startTag = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_LINK_AS_START_TO", attrSet);
		startTag = StringUtils.adjustValue(startTag, 25, false);
		String endTag = (String) getAttrValue(admObj, "-AdmAttrNames.ATTRDEF_LINK_AS_END_TO", attrSet);
		endTag = StringUtils.adjustValue(endTag, 25, false);

		// check sensitivity
		boolean sensitivityChanged = false;
		// A change of sensitivity is only evaluated when the caller supplied the sensitive flag.
		if (isSensitive != null) {
			sensitivityChanged = SensitivityHelper.hasAttributeSensitivityChanged(isSensitive.booleanValue(), attrNo,
					typeUid);
		}
		// Authentication is required if sensitivity is changing or the attribute is already
		// sensitive, so editing any field of a sensitive attribute goes through it, even when the
		// flag itself is not supplied.
		if (sensitivityChanged || SensitivityHelper.isAttributeSensitive(attrNo, typeUid)) {
			PasswordAuthPointParam paramObj = new PasswordAuthPointParam("UPDATE");
			paramObj.setTypeUid(typeUid);
			paramObj.setAttrNo(attrNo);

			// The new flag goes into the parameters only when it actually differs from the stored
			// one.
			if (sensitivityChanged) {
				paramObj.setSensitive(isSensitive.booleanValue());
			}
			SensitivityHelper.getAuthentication(this, paramObj);
		}

		// if not string names provided, nothing to change
		if (newAttrName == null && attrDataType == null && attrType == null && mvaType == null && displayLength == null
				&& maxLength == null && userPrompt == null && isDisplayable == null && isCatalog == null
				&& displayWidth == null && displayHeight == null && displayOrder == null && defaultValue == null
				&& helpMessage == null && keepUpdateHistory == null && isSensitive == null && isAllRevisions == null
				&& isPrevRevision == null && isMandatory == null && startFixedDate == null && endFixedDate == null
				&& startMark == null && endMark == null && startTag == null && endTag == null)
			throw new DimInvalidAttributeException("Must specify attributes to be updated");

		// check for duplicate attribute names
		if (newAttrName != null) {
			// A new name equal to the stored one is dropped to null, so global_attributes is not
			// renamed and no duplicate check runs.
			if (attrName.equals(newAttrName))
				newAttrName = null;
			else // value is new
			{
				// The empty-string check comes before the character and duplicate checks, so an
				// empty name always gets this specific message.
				if (newAttrName.length() == 0)
					throw new DimInvalidAttributeException(
							"Error: attribute name cannot be a zero-length string.");

				// The name is tested against the listed disallowed characters, which include
				// space, quotes, percent, slashes, dollar, dot, semicolon, minus, equals and all
				// brackets.
				if (StringUtils.containsSpecialChars(newAttrName, " \"%/\\$.;-=()[]{} '"))
					throw new DimInvalidAttributeException(
							"Error: The attribute name must not contain one or more of the following disallowed characters: "
									+ " \"%/\\$.;-=()[]{} '");

				// otherAttributeExists excludes this attribute's own number, so only a different
				// attribute with the same name and type flag counts as a clash.
				if (otherAttributeExists(newAttrName, typeFlag, attrNo))
					throw new DimAlreadyExistsException("Error: " + TypeUtils.getClassName(scopeClass)
							+ " attribute " + newAttrName + " already exists.");
			}
		}

		// check types
		if (attrType != null) {
			// Only types 1, 2 and 3 are accepted; any other value, including 0, is rejected.
			if (attrType.intValue() != 1
					&& attrType.intValue() != 2
					&& attrType.intValue() != 3)
				throw new DimInvalidAttributeException("Error: invalid attribute type value.");

			// user attributes are always sva!
			if (User.class.equals(scopeClass)) {
				// For user scope the only permitted type is 1, the single-field, single-value form
				// named in the error message.
				if (attrType.intValue() != 1)
					throw new DimInvalidAttributeException(
							"Error: only single-field, single-value attributes can be defined for users.");
			}
		}

		if (attrDataType != null) {
			// Only String, Number, Integer and Date classes are accepted; these four map to the
			// attr_class letters chosen further down.
			if (!String.class.equals(attrDataType) && !Number.class.equals(attrDataType)
					&& !Integer.class.equals(attrDataType) && !Date.class.equals(attrDataType))
				throw new DimInvalidAttributeException("Error: invalid attribute data type value.");
		}

		// mvaTypeFlag stays null when no MVA type was requested, which keeps mva_type out of the
		// local UPDATE.
		String mvaTypeFlag = null;
		if (mvaType != null) {
			// Accepted MVA types are 0 to 6; the order of the comparisons does not matter.
			if (mvaType.intValue() != 3
					&& mvaType.intValue() != 6
					&& mvaType.intValue() != 2
					&& mvaType.intValue() != 1
					&& mvaType.intValue() != 0
					&& mvaType.intValue() != 4
					&& mvaType.intValue() != 5)
				throw new DimInvalidAttributeException("Error: invalid attribute MVA type value.");

			// Type 0 is stored as an empty string and any other accepted value as its digit, so 5
			// becomes "5".
			mvaTypeFlag = mvaType.intValue() == 0 ? "" : String.valueOf(mvaType);
		}

		// This block runs only when no new prompt was given, so it always checks the stored
		// prompt. Example: making an attribute visible with no prompt supplied fails if the stored
		// prompt is null or empty.
		if (isDisplayable != null && isDisplayable.booleanValue() && userPrompt == null) {
			String prompt = (userPrompt != null ? userPrompt : (String) AdmHelperCmd.getAttributeValue(admObj,
					"-AdmAttrNames.ATTRDEF_PROMPT"));
			if (prompt == null || prompt.length() == 0)
				throw new DimInvalidAttributeException("Error: user prompt value is not specified.");
		}

		// fall back to the stored maximum length if not specified
		Integer _maxLength = (maxLength != null ? maxLength : (Integer) AdmHelperCmd.getAttributeValue(admObj,
				"-AdmAttrNames.ATTRDEF_ACTUALWIDTH"));
		// If no new maximum is given, the stored width is checked instead. For example, with a
		// limit of 200 and a stored width of 0, an unrelated change such as a new help message is
		// still rejected.
		int maxAttrLen = DBLimits.getLimits().getMaxAttrLength();
		if (_maxLength == null || _maxLength.intValue() < 1 || _maxLength.intValue() > maxAttrLen)
			throw new DimInvalidAttributeException("Error: maximum length must be in range 1 to " + maxAttrLen);

		// The display length is range-checked only when supplied; the stored value is not
		// consulted.
		Integer _displayLength = displayLength;
		if (_displayLength != null
				&& (_displayLength.intValue() < 1 || _displayLength.intValue() > 240))
			throw new DimInvalidAttributeException("Error: display length must be in range 1 to 240.");

		// The display height must be between 1 and 24 when supplied.
		Integer _displayHeight = displayHeight;
		if (_displayHeight != null
				&& (_displayHeight.intValue() < 1 || _displayHeight.intValue() > 24))
			throw new DimInvalidAttributeException("Error: display height must be in range 1 to 24.");

		// The effective default value is checked against the effective maximum. Example: with a
		// stored default of 12 characters, requesting a maximum length of 10 is rejected even
		// though no new default was sent.
		String _defaultValue = (defaultValue != null ? defaultValue : (String) AdmHelperCmd.getAttributeValue(admObj,
				"-AdmAttrNames.attrdef_default_value"));
		if (_defaultValue != null && (_maxLength == null || _defaultValue.length() > _maxLength.intValue()))
			throw new DimInvalidAttributeException(
					"Error: the length of the supplied default value exceeds the maximum attribute length");

		// now check if attributes must be reset as they are not available for
		// this scopeclass
		if (!Part.class.equals(scopeClass) && !Item.class.equals(scopeClass)) {
			isAllRevisions = (isAllRevisions != null ? Boolean.FALSE : null);
			isPrevRevision = (isPrevRevision != null ? Boolean.FALSE : null);
		}

		// The $GENERIC:PRODUCT part type gets the same treatment, so these flags are written as
		// "N" both here and in the product-level propagation.
		if (Part.class.equals(scopeClass) && "$GENERIC".equals(productName)
				&& "PRODUCT".equals(typeName)) {
			isAllRevisions = (isAllRevisions != null ? Boolean.FALSE : null);
			isPrevRevision = (isPrevRevision != null ? Boolean.FALSE : null);
		}

		// Any requested attribute type is rejected while the stored definition names a block, even
		// if the requested type equals the current one.
		if (attrType != null) {
			String blockName = (String) AdmHelperCmd.getAttributeValue(admObj, "-AdmAttrNames.ATTRDEF_BLOCK");
			if (blockName != null)
				throw new DimInvalidAttributeException("Error: attribute " + attrName
						+ " must be defined as single-field, multi-value as it is used to form"
						+ " a column of block " + blockName);
		}

		// attrClass stays null unless a data type was requested, which keeps attr_class out of the
		// global UPDATE.
		String attrClass = null;
		if (attrDataType != null) {
			// note this attribute is different from Schema.Datatype in
			// Attribute relationship record (C,N,D,I)
			attrClass = "C";
			// String falls through to the initial "C"; the other three accepted classes each get
			// their own letter.
			if (Number.class.equals(attrDataType))
				attrClass = "N";
			else if (Date.class.equals(attrDataType))
				attrClass = "D";
			else if (Integer.class.equals(attrDataType))
				attrClass = "I";
		}

		// Now update the entity in the database

		DBIO query = null;
		// Commit needs both flags: doCommit is cleared on failure, and attrsUpdated is true once
		// any write method has reported a write.
		boolean doCommit = true;
		boolean attrsUpdated = false;

		try {
			// context to use
			query = new DBIO(false);

			// doupdate all separate
			// remove all links if changed to date
			if (Date.class.equals(attrDataType)) {
				doCleanAttributeLinkes(query, attrNo, typeFlag, typeUid);
			}

			// Each write method returns false when it has nothing to set, so attrsUpdated becomes
			// true only after a statement has actually run.
			attrsUpdated |= doUpdateLocalDefinition(query, attrNo, typeUid, attrType, mvaTypeFlag, userPrompt,
					helpMessage, defaultValue, displayLength, displayWidth, displayHeight, displayOrder,
					isDisplayable, isCatalog, keepUpdateHistory, isSensitive, isAllRevisions, isPrevRevision,
					startFixedDate, endFixedDate, startMark, endMark, startTag, endTag);

			// Only one tag is linked, and a non-empty start tag wins. The start tag is passed in
			// the endTag parameter, so doUpdateLinkedAttribute takes its second branch for it, and
			// an end tag takes the first.
			if (startTag != null && startTag.length() != 0)
				doUpdateLinkedAttribute(query, attrName, typeFlag, typeUid, null, startTag);
			else if (endTag != null && endTag.length() != 0)
				doUpdateLinkedAttribute(query, attrName, typeFlag, typeUid, endTag, null);

			// This writes the rename, data class and maximum length; the row is keyed by attribute
			// number and type flag rather than type uid.
			attrsUpdated |= doUpdateGlobalProperties(query, attrNo, typeFlag, attrClass, maxLength, newAttrName);

			// if it is the $GENERIC:PRODUCT parent model attribute
			// then we need also to update the PRODUCT type attributes
			// of the other products
			if (Part.class.equals(scopeClass) && "$GENERIC".equals(productName)
					&& "PRODUCT".equals(typeName)) {
				attrsUpdated |= doUpdateProductLevelAttributes(query, attrNo, keepUpdateHistory, isAllRevisions,
						isPrevRevision, attrType, userPrompt, isDisplayable);
			}

			// change the mandatory setting
			if (User.class.equals(scopeClass) && isMandatory != null) {
				attrsUpdated = true;
				doRules(query, attrNo, isMandatory.booleanValue(), rulesObjUid);
			}
		} catch (Exception e) {
			// A rollback is only issued when an earlier write completed; either way, doCommit is
			// then cleared so the finally block does not commit.
			if (query != null) {
				try {
					if (attrsUpdated)
						query.rollback();
				} catch (Exception ex) {
					Debug.println(ex);
				}

				// even rollback already done! cannot - do it again!
				doCommit = false;
			}

			Debug.println(e);
			// Every failure is re-thrown wrapped in AdmException, including the checked exceptions
			// from the write methods.
			throw new AdmException(e);
		} finally {
			try {
				// The cache refresh runs only after a successful commit. A failure in the commit
				// or the refresh becomes a DimBaseCmdException.
				if (query != null && doCommit && attrsUpdated) {
					query.commit();

					// to update cache
					AdmCmd.getCmd("Server.RefreshAttrCache", typeObj).execute();
				}
			} catch (Exception ex) {
				Debug.println(ex);
				throw new DimBaseCmdException(ex.toString());
			}
		}

	}

	/**
	 * Repeats a subset of the changes (type, prompt, visibility, revision flags, history) on the
	 * PRODUCT types of every product except $GENERIC; it returns false without writing when none
	 * of them is set.
	 */
	private boolean doUpdateProductLevelAttributes(DBIO query, int attrNo, Boolean keepUpdateHistory,
			Boolean isAllRevisions, Boolean isPrevRevision, Integer attrType, String userPrompt,
			Boolean displayable) throws Exception {
		if (attrType == null && userPrompt == null && displayable == null && keepUpdateHistory == null
				&& isAllRevisions == null && isPrevRevision == null)
			return false;

		// NOTE: we do not build the sql using TypeUtils, instead we hardcode
		// the attribute table name
		StringBuffer buf = new StringBuffer();
		// The table name is written directly here instead of being built through TypeUtils.
		buf.append("UPDATE user_obj_attributes SET ");

		boolean addComma = false;
		addComma = updateSQL(attrType, buf, addComma, "attr_type", ":I1");
		addComma = updateSQL(userPrompt, buf, addComma, "prompt", ":I2");
		addComma = updateSQL(displayable, buf, addComma, "visible", ":I3");
		addComma = updateSQL(isAllRevisions, buf, addComma, "all_revisions", ":I4");
		addComma = updateSQL(isPrevRevision, buf, addComma, "copy_prev_rev", ":I5");
		addComma = updateSQL(keepUpdateHistory, buf, addComma, "keep_history", ":I6");

		// The subquery limits the update to rows with the same attribute number that belong to
		// PRODUCT types with flag 'P' outside $GENERIC.
		buf.append(" WHERE attr_no = :I7 AND type_flag='P'"
				+ " AND type_uid IN (SELECT type_uid"
				+ " FROM obj_types WHERE type_name = 'PRODUCT'" + " AND type_flag = 'P'"
				+ " AND product_id != '$GENERIC')");

		String queryStr = buf.toString();
		query.resetSQL(queryStr);

		// input parameters in the sequence declared by updateSQL
		query.bindInput(attrType != null ? attrType.intValue() : 0L);
		query.bindInput(userPrompt != null ? userPrompt : "");
		query.bindInput(displayable != null ? (displayable.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(isAllRevisions != null ? (isAllRevisions.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(isPrevRevision != null ? (isPrevRevision.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(keepUpdateHistory != null ? (keepUpdateHistory.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(attrNo);

		// Each statement in this class is written and closed with the same pair of numeric
		// arguments.
		query.write(65536);
		query.close(131072);
		return true;
	}

	/**
	 * Appends "column=marker" only for a non-null value and returns whether a comma is needed
	 * next. Example: attrType 2, prompt null and visible TRUE give "attr_type=:I1,visible=:I3".
	 */
	private boolean updateSQL(Object columnValue, StringBuffer buf, boolean bAddComma, String column, String marker) {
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

	/**
	 * Replaces the attribute's mandatory rule in two steps: stored statement 1217 deletes by rules
	 * uid and attribute number, then 1218 inserts "Y" or "N". The delete must come first or it
	 * would remove the new row.
	 */
	private void doRules(DBIO query, int attrNo, boolean isMandatory, long rulesObjUid) throws Exception {

		// 1) delete the existing rule of the attribute
		query.resetMessage(1217);
		query.bindInput(rulesObjUid);
		query.bindInput(attrNo);
		query.write(65536);
		query.close(131072);

		// 2) insert as new rule
		query.resetMessage(1218);
		query.bindInput(rulesObjUid);
		query.bindInput(attrNo);
		query.bindInput(isMandatory ? "Y" : "N");
		query.write(65536);
		query.close(131072);

	}

	/**
	 * Builds one UPDATE of user_obj_attributes for this attribute number and type uid, with a SET
	 * clause listing only the non-null values; it returns false without writing when the values
	 * checked first are all null.
	 */
	private boolean doUpdateLocalDefinition(DBIO query, int attrNo, long typeUid, Integer attrType,
			String mvaTypeFlag, String userPrompt, String helpMessage, String defaultValue, Integer displayLength,
			Integer displayWidth, Integer displayHeight, Integer displayOrder, Boolean isDisplayable,
			Boolean isCatalog, Boolean keepUpdateHistory, Boolean isSensitive, Boolean isAllRevisions,
			Boolean isPrevRevision, String startFixedDate, String endFixedDate, String startMark,
			String endMark, String startTag, String endTag) throws DBIOException, DimBaseException,
			AdmObjectException {
		if (attrType == null && mvaTypeFlag == null && userPrompt == null && helpMessage == null && defaultValue == null
				&& displayLength == null && displayWidth == null && displayHeight == null && displayOrder == null
				&& isDisplayable == null && isCatalog == null && keepUpdateHistory == null && isAllRevisions == null
				&& isPrevRevision == null && startFixedDate == null && endFixedDate == null && startMark == null
				&& endMark == null && startTag == null && endTag == null)
			return false;

		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE user_obj_attributes SET ");

		boolean addComma = false;

		addComma = updateSQL(attrType, buf, addComma, "attr_type", ":I1");
		addComma = updateSQL(mvaTypeFlag, buf, addComma, "mva_type", ":I2");
		addComma = updateSQL(userPrompt, buf, addComma, "prompt", ":I3");
		addComma = updateSQL(helpMessage, buf, addComma, "help_message", ":I4");
		addComma = updateSQL(defaultValue, buf, addComma, "default_value", ":I5");
		addComma = updateSQL(displayLength, buf, addComma, "display_len", ":I6");
		addComma = updateSQL(displayWidth, buf, addComma, "width", ":I7");
		addComma = updateSQL(displayHeight, buf, addComma, "height", ":I8");
		addComma = updateSQL(displayOrder, buf, addComma, "ordered_by", ":I9");
		addComma = updateSQL(isDisplayable, buf, addComma, "visible", ":I10");
		addComma = updateSQL(isCatalog, buf, addComma, "pending_display", ":I11");
		addComma = updateSQL(keepUpdateHistory, buf, addComma, "keep_history", ":I12");
		addComma = updateSQL(isAllRevisions, buf, addComma, "all_revisions", ":I13");
		addComma = updateSQL(isPrevRevision, buf, addComma, "copy_prev_rev", ":I14");
		addComma = updateSQL(isSensitive, buf, addComma, "sensitive", ":I15");

		// start fixed date special: a non-empty value is converted by TO_DATE
		if (startFixedDate != null && startFixedDate.length() > 0)
			addComma = updateSQL(startFixedDate, buf, addComma, "start_date",
					"TO_DATE(:I16, 'DD-MON-YYYY HH24:MI', 'NLS_DATE_LANGUAGE=AMERICAN')");
		else
			addComma = updateSQL(startFixedDate, buf, addComma, "start_date", ":I16");

		// end fixed date special: a non-empty value is converted by TO_DATE
		if (endFixedDate != null && endFixedDate.length() > 0)
			addComma = updateSQL(endFixedDate, buf, addComma, "end_date",
					"TO_DATE(:I17, 'DD-MON-YYYY HH24:MI:SS', 'NLS_DATE_LANGUAGE=AMERICAN')");
		else
			addComma = updateSQL(endFixedDate, buf, addComma, "end_date", ":I17");

		addComma = updateSQL(startMark, buf, addComma, "start_mark", ":I18");
		addComma = updateSQL(endMark, buf, addComma, "end_mark", ":I19");
		addComma = updateSQL(startTag, buf, addComma, "start_date_tag", ":I20");
		addComma = updateSQL(endTag, buf, addComma, "end_date_tag", ":I21");

		// I22 and I23 carry the key, so they must stay as the last two binds below.
		buf.append(" WHERE attr_no=:I22 AND type_uid=:I23");

		String queryStr = buf.toString();
		query.resetSQL(queryStr);

		// input parameters in the sequence declared by updateSQL
		query.bindInput(attrType != null ? attrType.intValue() : 0L);
		query.bindInput(mvaTypeFlag != null ? mvaTypeFlag : "");
		query.bindInput(userPrompt != null ? userPrompt : "");
		query.bindInput(helpMessage != null ? helpMessage : "");
		query.bindInput(defaultValue != null ? defaultValue : "");
		query.bindInput(displayLength != null ? displayLength.intValue() : 0L);
		query.bindInput(displayWidth != null ? displayWidth.intValue() : 0L);
		query.bindInput(displayHeight != null ? displayHeight.intValue() : 0L);
		query.bindInput(displayOrder != null ? displayOrder.intValue() : 0L);
		query.bindInput(isDisplayable != null ? (isDisplayable.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(isCatalog != null ? (isCatalog.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(keepUpdateHistory != null ? (keepUpdateHistory.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(isAllRevisions != null ? (isAllRevisions.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(isPrevRevision != null ? (isPrevRevision.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(isSensitive != null ? (isSensitive.booleanValue() ? "Y" : "N") : "N");
		query.bindInput(startFixedDate != null ? startFixedDate : "");
		query.bindInput(endFixedDate != null ? endFixedDate : "");
		query.bindInput(startMark != null ? startMark : "");
		query.bindInput(endMark != null ? endMark : "");
		query.bindInput(startTag != null ? startTag : "");
		query.bindInput(endTag != null ? endTag : "");
		query.bindInput(attrNo);
		query.bindInput(typeUid);

		query.write(65536);
		query.close(131072);

		return true;
	}

	/**
	 * Public and static, so other commands can reuse it. Stored statement 19124 removes the date
	 * links for the given attribute number, type flag and type uid.
	 */
	public static void doCleanAttributeLinkes(DBIO query, int attrNo, String typeFlag, long typeUid) throws Exception {
		// remove the date links of the attribute
		query.resetMessage(19124);
		query.bindInput(attrNo);
		query.bindInput(typeFlag);
		query.bindInput(typeUid);
		query.write(65536);
		query.close(131072);
	}

	/**
	 * Picks statement 19125 for a value in the startTag parameter or 19126 for one in endTag, in
	 * that order. With both null it returns before binding, so nothing is written.
	 */
	private void doUpdateLinkedAttribute(DBIO query, String attrName, String typeFlag, long typeUid,
			String startTag, String endTag) throws Exception {
		String tag = null;

		if (startTag != null) {
			query.resetMessage(19125);
			tag = startTag;
		} else if (endTag != null) {
			query.resetMessage(19126);
			tag = endTag;
		} else
			return;

		query.bindInput(attrName);
		query.bindInput(typeFlag);
		query.bindInput(typeUid);
		query.bindInput(tag);

		query.write(65536);
		query.close(131072);

	}

	/**
	 * Updates the shared global_attributes row for the attribute number and type flag; it returns
	 * false when there is no new name, data class or maximum length.
	 */
	private boolean doUpdateGlobalProperties(DBIO query, int attrNo, String typeFlag, String attrClass,
			Integer maxLength, String newAttrName) throws DBIOException, DimBaseException, AdmObjectException {
		if (maxLength == null && attrClass == null && newAttrName == null)
			return false;

		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE global_attributes SET ");
		boolean addComma = false;
		addComma = updateSQL(attrClass, buf, addComma, "attr_class", ":I1");
		addComma = updateSQL(maxLength, buf, addComma, "max_len", ":I2");
		addComma = updateSQL(newAttrName, buf, addComma, "variable_name", ":I3");
		buf.append(" WHERE attr_no=:I4 AND type_flag=:I5");

		String queryStr = buf.toString();
		query.resetSQL(queryStr);

		// input parameters in the sequence declared by updateSQL
		query.bindInput(attrClass);
		query.bindInput(maxLength != null ? maxLength.intValue() : 0L);
		query.bindInput(newAttrName != null ? newAttrName : "");
		query.bindInput(attrNo);
		query.bindInput(typeFlag);

		query.write(65536);
		query.close(131072);
		return true;
	}

	/**
	 * Queries the Type children of the current root database, filtered by object uid, and re-reads
	 * the first match with its spec, product, id and parent class; it returns null when nothing
	 * matches.
	 */
	private AdmObject getTypeFromUID(long typeUid) throws AdmException {
		AdmObject typeObj = null;

		// search in the context of the current database
		Cmd cmd = AdmCmd.getCmd("Relatable.QueryChildren", AdmCmd.getCurRootObj(BaseDatabase.class), Type.class);
		Filter f = new FilterImpl();
		f.criteria().add(new FilterCriterion("-AdmAttrNames.object_uid", new Long(typeUid)));
		cmd.setAttrValue("-CmdArguments.filter", f);

		// search in all products/types to find the matching type
		List baseIds = (List) cmd.execute();
		if (baseIds != null && baseIds.size() > 0) {
			// get the first found item
			AdmBaseId baseId = (AdmBaseId) baseIds.get(0);

			// query the corresponding object and extract the type
			if (baseId != null) {
				typeObj = AdmHelperCmd.getObject(baseId, Arrays.asList(new String[] { "-AdmAttrNames.object_spec",
						"-AdmAttrNames.product_name", "-AdmAttrNames.id", "-AdmAttrNames.parent_class" }));
			}
		}

		return typeObj;
	}

	/**
	 * Returns the uid of the type's update-rules child, creating that child first if the query
	 * finds none; a failed creation throws a DBIOException.
	 */
	private long getRuleObjectUid(AdmObject typeObj) throws AdmException {
		Cmd cmd = AdmCmd.getCmd("Relatable.QueryChild", typeObj);
		cmd.setAttrValue("-CmdArguments.SecAdmObjectClass", UpdateRulesObject.class);
		AdmBaseId ruleBaseId = (AdmBaseId) cmd.execute();

		if (ruleBaseId == null) {
			// create a new rule object as child of the given type
			cmd = AdmCmd.getCmd("Creatable.Create", UpdateRulesObject.class);
			cmd.setAttrValue("-AdmAttrNames.type", typeObj);
			AdmResult cmdResult = (AdmResult) cmd.execute();
			ruleBaseId = (AdmBaseId) cmdResult.getUserData();

			if (ruleBaseId == null)
				throw new DBIOException("Error: failed to create attribute update rules object");
		}

		AdmObject rulesObj = AdmHelperCmd.getObject(ruleBaseId, "-AdmAttrNames.object_uid");
		long rulesObjectUid = ((AdmUidObject) rulesObj).getAdmUid().getUid();

		return rulesObjectUid;

	}

	/**
	 * Runs stored query 1573 with the name, type flag and attribute number; the first read reports
	 * whether any row exists, and the context is closed before the result is returned.
	 */
	private boolean otherAttributeExists(String newAttrName, String typeFlag, int attrNo) throws AdmException {
		DBIO dbCtx = new DBIO(1573);
		dbCtx.bindInput(newAttrName);
		dbCtx.bindInput(typeFlag);
		dbCtx.bindInput(attrNo);

		dbCtx.readStart();
		boolean otherExists = dbCtx.read();
		dbCtx.close();

		return otherExists;
	}

}
