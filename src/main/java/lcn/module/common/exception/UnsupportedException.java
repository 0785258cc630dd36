/*
 * Checked exception that carries only a caller-supplied message.
 */
package lcn.module.common.exception;

@SuppressWarnings("serial")
public class UnsupportedException extends Exception {

	public UnsupportedException(String msg) {
		super(msg);
	}

}
