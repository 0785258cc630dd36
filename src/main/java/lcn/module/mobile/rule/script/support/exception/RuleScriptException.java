/*
 * Unchecked exception for rule-script errors, so callers need not declare it; each constructor
 * passes its cause or message to RuntimeException.
 */
package lcn.module.mobile.rule.script.support.exception;

public class RuleScriptException extends RuntimeException{

    private static final long serialVersionUID = -2842218028670730588L;

    public RuleScriptException() {
        super();
    }

    public RuleScriptException(Throwable t) { super(t); }

    public RuleScriptException(String e) { super(e); }
}
