/*
 * Throws RuleScriptException; the message form wraps the text between ##BEGIN## and ##END##
 * markers.
 */
package lcn.module.mobile.rule.script.support.exception;

public class RuleScriptExceptionUtils {

    public void throwRuleScriptException() {
        throw new RuleScriptException();
    }

    public void throwRuleScriptException(String errMessage) {
        throw new RuleScriptException("##BEGIN##" + errMessage + "##END##");
    }
}
