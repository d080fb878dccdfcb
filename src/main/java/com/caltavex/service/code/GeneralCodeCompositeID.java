/*
 * Serializable composite key of codeID and codeType. Equality and hashing use both fields.
 */
package com.caltavex.service.code;

import java.io.Serializable;

public class GeneralCodeCompositeID implements Serializable 
{

    private String codeID;


    private String codeType;


    public GeneralCodeCompositeID() 
    {

    }

    public GeneralCodeCompositeID(String codeID, String codeType)
    {

        this.codeID     = codeID;

        this.codeType   = codeType;
    }

    public boolean equals(Object obj){

        if(obj instanceof GeneralCodeCompositeID){
            GeneralCodeCompositeID that = (GeneralCodeCompositeID)obj;
            // If this object has a null codeID or codeType, equals returns false even when
            // comparing with itself. Non-null fields are compared with String.equals.
            return this.codeID != null &&
                   this.codeType != null &&
                   this.codeID.equals(that.codeID) &&
                   this.codeType.equals(that.codeType);
        }else{
            return false;
        }
    }

    public int hashCode(){
        // Joins ID and type with "+", so ID "1" and type "SEX" hash "1+SEX". Equal objects
        // therefore get equal hashes, and null fields appear as "null".
        return (this.codeID + "+" + this.codeType).hashCode();
    }

    public String getCodeID() {

        return codeID;

    }


    public String getCodeType() {

        return codeType;

    }


    public void setCodeID(String string) {

        codeID = string;

    }


    public void setCodeType(String string) {

        codeType = string;

    }


}
