<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Example sheet</h1>
<html:errors/>
<form action="example.do">
  <select name="method"><option>view</option><option>lock</option><option>fail</option></select>
  code <input name="codeId" value="PO"/> sheet <input name="sheetFlowNO" value="S-1"/>
  <input type="submit"/>
</form>
</body></html>
