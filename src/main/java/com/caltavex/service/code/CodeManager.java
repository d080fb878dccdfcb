/*
 * Looks up general codes by type alone, or by type and ID. BEAN_ID gives the bean name.
 */
package com.caltavex.service.code;

import java.util.List;

public interface CodeManager{
    String BEAN_ID = "codeManager";
    /**
     * 获取GeneralCode List
     */
    public List getGeneralCodeList(String codeType);

    /**
     * 获取GeneralCode
     */
    public GeneralCode getGeneralCode(String codeType, String codeID);

}
