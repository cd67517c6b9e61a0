package solsario.adm.dimensions.util;

// (almost) serves as definition of null
class CacheNull {
    /**
     * A marker only. Cache stores one shared instance in place of null values.
     */
    public CacheNull() {
    }
}
