package solsario.adm.dimensions.objects.collections;

import java.util.Collection;

/**
 * Filter for queries: criteria that the result objects must meet and
 * orders in which they are returned.
 *
 * @see solsario.adm.dimensions.objects.userattrs.FilterImpl
 */
public interface Filter {

	/**
	 * Gets a view of the collection of criteria in the filter.
	 * Any modifications to the collection are applied to the filter.
	 *
	 * @return Collection of FilterCriterion
	 */
	Collection criteria();

	/**
	 * Gets a view of the collection of orders in the filter.
	 * Any modifications to the collection are applied to the filter.
	 *
	 * @return Collection of FilterOrder
	 */
	Collection orders();
}
