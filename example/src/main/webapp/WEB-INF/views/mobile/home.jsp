<%@ page contentType="text/html; charset=UTF-8" import="lcn.module.mobile.MobileMetaSession" %>
<html>
<body>
<h1>Mobile page</h1>
<p>Phone number: <%= MobileMetaSession.getUserAgentInfo().getPhoneNumber() %></p>
</body>
</html>
