<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<body>
<h1>Desktop page</h1>
</body>
</html>
