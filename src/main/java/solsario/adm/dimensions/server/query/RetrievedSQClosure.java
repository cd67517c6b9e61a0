/*
 * Declares an empty package-private class with no members or behavior.
 */
package solsario.adm.dimensions.server.query;

class RetrievedSQClosure {}
