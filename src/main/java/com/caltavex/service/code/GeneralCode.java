/*
 * Code-table entry keyed by a composite of code type and code ID, with a display name and a
 * validity flag.
 */
package com.caltavex.service.code;

import java.io.Serializable;

/**
 * 通用代码，以代码类型和代码ID为复合主键
 */
public class GeneralCode implements Serializable {

    private GeneralCodeCompositeID compID;

    private String codeName;

    /** 是否有效: 1-有效 */
    private String isValid;

    public GeneralCodeCompositeID getCompID() {
        return compID;
    }

    public void setCompID(GeneralCodeCompositeID compID) {
        this.compID = compID;
    }

    /**
     * Reads through the composite key and gives null, instead of throwing, while no key is set.
     */
    public String getCodeID() {
        return compID == null ? null : compID.getCodeID();
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }
}
