/*
 * Declares a package-private class in this package with no fields, methods or constructors.
 */
package solsario.adm.dimensions.objects.userattrs;

class FilterImplClosure {
}
