<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.caltavex.com/tags/framework" prefix="cx" %>
<html><body>
<h1>Sheet ${exampleForm.map.sheetFlowNO}</h1>
<html:errors/>
<html:messages id="message" message="true"><p>${message}</p></html:messages>
<p>Code: <cx:codeLabel name="exampleForm" codeType="${exampleForm.map.codeType}" codeKeyProperty="codeId"/></p>
<cx:checkLock sheetType="${exampleForm.map.codeType}" sheetFlowNO="${exampleForm.map.sheetFlowNO}">
  <p>Locked by ${locker}</p>
</cx:checkLock>
<p>Hibernate session open: ${hibernateSession.open}</p>
</body></html>
