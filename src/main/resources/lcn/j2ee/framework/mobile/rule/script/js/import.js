// Java support classes that rule scripts call.
var XmlToJson = Java.type("lcn.module.mobile.rule.script.support.XmlToJson");
