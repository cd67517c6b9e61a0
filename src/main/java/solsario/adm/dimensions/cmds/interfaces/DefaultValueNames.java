package solsario.adm.dimensions.cmds.interfaces;

/**
 * Names to be used in calls to getDefaultValue and similar methods that want to return other data.
 */

public class DefaultValueNames
{
   // Return the ID of the Part with which a new object should be associated.
   public static final String OWNING_PART_ID = "-DefaultValueNames.owning_part_id";

   // As above, but for the Variant
   public static final String OWNING_PART_VARIANT = "-DefaultValueNames.owning_part_variant";
}
