package solsario.adm.dimensions.exception;

/**
  * This exception signals an error at the database level: a query
  * or update run through DBIO failed, or its results could not be read.
  */

public class DBIOException extends DimBaseException {

	public DBIOException() {
		super();
	}

	public DBIOException(String msg) {
		super(msg);
	}
}
