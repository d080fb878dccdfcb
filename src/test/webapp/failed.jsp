<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Failed</h1>
<html:errors/>
<p>Form in session: ${not empty sessionScope.exampleForm}</p>
</body></html>
